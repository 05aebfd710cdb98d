/*
 * Shader pass 255 enables attributes 3, 1 and 2. render first tries renderOutline and uses the
 * ShaderBase render only when that returns false.
 */
package shader;

import common.MaterialInfo;

import adapter.GLRenderer;
import common.RenderItem;
import core.Vector4;
import engine.GameEngine;

public final class OutlineShader extends ShaderBase {
	public OutlineShader() {
		GameEngine.useAttribute(3);
		GameEngine.useAttribute(1);
		GameEngine.useAttribute(2);
	}
	@Override
	public void render(GLRenderer renderer, RenderItem item) {
		if(!renderOutline(renderer, item))
			super.render(renderer, item);
	}
	@Override
	public int getPassId() {
		return 255;
	}
	
	/**
	 * Returns false without drawing for render mode 2, or when the renderer color's alpha is below
	 * 1. With an outline alpha above 0 and a type-1 material in mode 0 or 1, it draws twice. The
	 * first draw uses the geometry_outline shader with cull mode 1 and the outline color in
	 * uniform 4. The second uses the material's own shader.
	 */
	public final boolean renderOutline(GLRenderer renderer, RenderItem item) {
		MaterialInfo mInfo = item.material;
		if(mInfo.renderMode == 2 || renderer.getColor()[3] < 1.0f)
			return false;
		if(GameEngine.current().outlineColor.w > 0 && mInfo.renderMode < 2 && mInfo.materialType == 1) {
			RenderItem renderItem = createItem(renderer, "geometry_outline", item);
			this.render(renderer, renderItem);
			// draw the outline with the engine's outline color, then restore the cull mode
			int cullMode = renderer.getCullMode();
			renderer.setCullMode(1);
			Vector4 color = GameEngine.current().outlineColor;
			renderer.setUniform(4, color.x, color.y, color.z, color.w);
			draw(renderer, item);
			renderer.setCullMode(cullMode);
			
			renderItem = createItem(renderer, item.material.shaderName, item);
			this.render(renderer, renderItem);
			draw(renderer, item);
			
			return true;
		} else if(mInfo.renderMode == 1 && mInfo.materialType != 8) {
			RenderItem renderItem = createItem(renderer, mInfo.shaderName, item);
			this.render(renderer, renderItem);
			draw(renderer, item);
			
			renderer.setBlendMode(1);
			item.passIndex = 1;
			draw(renderer, item);
			
			return true;
		}
		return false;
	}
}
