package engine;

import adapter.GLRenderer;
import adapter.Platform2;
import core.Vector4;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game engine, which is not rebuilt here. It runs no game: it keeps what the
 * shell hands it (calls, touches, accelerometer values, messages) so that a caller can see it
 * arrived.
 */
public class GameEngine {
	private static GameEngine current;
	public static final List<Integer> usedAttributes = new CopyOnWriteArrayList<>();

	public final Platform2 platform;
	public Vector4 outlineColor = new Vector4();
	/** Each call, as its name and arguments, e.g. "touchDown 0 10.0 20.0". */
	public final List<String> calls = new CopyOnWriteArrayList<>();
	/** The messages the shell sent to the game. */
	public final List<Object[]> actions = new CopyOnWriteArrayList<>();
	/** How many game updates the shell has run. */
	public volatile int updates;

	public GameEngine(Platform2 platform) {
		this.platform = platform;
		current = this;
	}

	public static void useAttribute(int attribute) {
		usedAttributes.add(attribute);
	}

	public static GameEngine current() {
		return current;
	}

	public void onAction(Object[] args) {
		actions.add(args);
	}

	public void destroy() {
		calls.add("destroy");
	}

	public void pause() {
		calls.add("pause");
	}

	public void resume() {
		calls.add("resume");
	}

	public void releaseRenderer(GLRenderer renderer) {
		calls.add("releaseRenderer");
	}

	public boolean shouldDraw() {
		return true;
	}

	public void draw(GLRenderer renderer) {
	}

	public void update() {
		updates++;
	}

	public int getFps() {
		return 60;
	}

	public void postEvent(int event) {
		calls.add("postEvent " + event);
	}

	public void sendEvent(int event) {
		calls.add("sendEvent " + event);
	}

	public void onTouchDown(int id, float x, float y) {
		calls.add("touchDown " + id + " " + x + " " + y);
	}

	public void onTouchMove(int id, float x, float y) {
		calls.add("touchMove " + id + " " + x + " " + y);
	}

	public void onTouchUp(int id, float x, float y) {
		calls.add("touchUp " + id + " " + x + " " + y);
	}

	public void onAcceleration(float x, float y, float z) {
		calls.add("acceleration " + x + " " + y + " " + z);
	}
}
