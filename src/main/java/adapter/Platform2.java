/*
 * Interface only: the implementer supplies the screen size, render requests, URL opening and named
 * service lookup.
 */
package adapter;

/**
 * What the engine calls on its platform.
 */
public interface Platform2 {
	int[] getRunInfo();

	int[] getScreenSize();

	void requestRender();

	boolean openUrl(String httpURL);

	Object queryService(String service_name);
}
