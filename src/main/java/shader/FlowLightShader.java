/*
 * Shader pass 146 enables vertex attributes 3 and 1 when constructed. For materials whose shader
 * name contains "flowlight", it renders through ShaderBase with texture slots 1 and 2 emptied,
 * then puts them back. Other materials render unchanged.
 */
package shader;

import common.MaterialInfo;

import adapter.GLRenderer;
import common.RenderItem;
import engine.GameEngine;

public final class FlowLightShader extends ShaderBase {
	public FlowLightShader() {
		GameEngine.useAttribute(3);
		GameEngine.useAttribute(1);
	}

	@Override
	public void render(GLRenderer renderer, RenderItem item) {
		MaterialInfo material = item.material;
		if(material.shaderName.indexOf("flowlight") >= 0) {
			// hide the second and third textures while rendering, then restore them
			String mapName1 = material.textureNames[1];
			String mapName2 = material.textureNames[2];
			material.textureNames[1] = null;
			material.textureNames[2] = null;
			super.render(renderer, item);
			material.textureNames[1] = mapName1;
			material.textureNames[2] = mapName2;
		} else
			super.render(renderer, item);
	}
	@Override
	public int getPassId() {
		return 146;
	}
	
}
