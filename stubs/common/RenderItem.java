package common;

/**
 * Stand-in for the engine's render item, which is not rebuilt here.
 */
public class RenderItem {
	public MaterialInfo material;
	public int passIndex;

	public RenderItem(MaterialInfo material) {
		this.material = material;
	}
}
