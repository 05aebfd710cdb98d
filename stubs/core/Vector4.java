package core;

/**
 * Stand-in for the engine's vector type, which is not rebuilt here.
 */
public class Vector4 {
	public float x, y, z, w;
}
