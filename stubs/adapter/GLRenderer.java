package adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's GL renderer, which is not rebuilt here. It draws nothing: it keeps
 * its size and state and records what was bound and drawn.
 */
public class GLRenderer {
	public int width, height;
	public float[] color = { 1, 1, 1, 1 };
	public int cullMode, blendMode;
	public float[] uniform;
	/** "bind <texture>" and "draw <shader> cull=<mode> blend=<mode> pass=<index>" lines. */
	public final List<String> log = new ArrayList<>();

	public GLRenderer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void flush() {
	}

	public float[] getColor() {
		return color;
	}

	public int getCullMode() {
		return cullMode;
	}

	public void setCullMode(int cullMode) {
		this.cullMode = cullMode;
	}

	public void setBlendMode(int blendMode) {
		this.blendMode = blendMode;
	}

	public void setUniform(int index, float x, float y, float z, float w) {
		uniform = new float[] { index, x, y, z, w };
	}
}
