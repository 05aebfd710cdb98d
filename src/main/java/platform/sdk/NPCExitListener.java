/*
 * Implemented by whoever calls SdkInterface.exit, which takes it as its listener argument.
 */
package platform.sdk;

/**
 * Tells Platform whether the channel shows its own exit screen.
 */
public interface NPCExitListener {
	void onNo3rdExiterProvide();

	void onHas3rdExiterProvide(int code);
}
