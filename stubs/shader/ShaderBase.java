package shader;

import adapter.GLRenderer;
import common.MaterialInfo;
import common.RenderItem;

/**
 * Stand-in for the engine's shader base, which is not rebuilt here: binding and drawing are
 * recorded on the renderer instead of reaching GL.
 */
public abstract class ShaderBase {
	public void render(GLRenderer renderer, RenderItem item) {
		for (String texture : item.material.textureNames) {
			if (texture != null) {
				renderer.log.add("bind " + texture);
			}
		}
		draw(renderer, item);
	}

	public abstract int getPassId();

	public RenderItem createItem(GLRenderer renderer, String shaderName, RenderItem item) {
		return new RenderItem(new MaterialInfo(shaderName));
	}

	public void draw(GLRenderer renderer, RenderItem item) {
		renderer.log.add("draw " + item.material.shaderName + " cull=" + renderer.cullMode + " blend="
				+ renderer.blendMode + " pass=" + item.passIndex);
	}
}
