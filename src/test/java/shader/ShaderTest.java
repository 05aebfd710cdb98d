/*
 * Checks what OutlineShader and FlowLightShader record on a logging GLRenderer, with each item
 * built by item() to carry the three textures t0, t1 and t2. The outline test sets the engine's
 * outline colour alpha, then expects three cases: four draws for render mode 0 with material type
 * 1, three draws with a blended second pass for mode 1 with type 2, and otherwise the base render
 * of three binds and one draw. The flow-light test expects only t0 bound for any shader name
 * containing flowlight, with the material's texture list left as it was.
 */
package shader;

import static org.junit.Assert.assertEquals;

import adapter.GLRenderer;
import common.MaterialInfo;
import common.RenderItem;
import engine.GameEngine;

import java.util.Arrays;

import org.junit.Test;

public class ShaderTest {
    /**
     * Every item carries three textures, so a render that binds them all logs three bind lines
     * before its draw, and a shader that binds fewer shows it in the log.
     */
    private static RenderItem item(String shader, int renderMode, int materialType) {
        MaterialInfo material = new MaterialInfo(shader);
        material.textureNames = new String[] { "t0", "t1", "t2" };
        material.renderMode = renderMode;
        material.materialType = materialType;
        return new RenderItem(material);
    }

    @Test
    public void outlineShaderDrawsOutlineTwoPassOrPlain() {
        // The engine gets a null platform, and its constructor makes it the current engine, so the
        // shader can reach the outlineColor whose alpha is set next.
        GameEngine engine = new GameEngine(null);
        engine.outlineColor.w = 1f;
        GLRenderer renderer = new GLRenderer(10, 10);
        new OutlineShader().render(renderer, item("mat", 0, 1));
        assertEquals(Arrays.asList("draw geometry_outline cull=0 blend=0 pass=0", "draw mat cull=1 blend=0 pass=0",
                "draw mat cull=0 blend=0 pass=0", "draw mat cull=0 blend=0 pass=0"), renderer.log);
        // The stub's setUniform keeps only the last call as {index, x, y, z, w}, so element 4 is
        // the outline alpha of 1 set on the engine above.
        assertEquals(1f, renderer.uniform[4], 0f);

        renderer = new GLRenderer(10, 10);
        RenderItem twoPass = item("mat", 1, 2);
        new OutlineShader().render(renderer, twoPass);
        assertEquals(Arrays.asList("draw mat cull=0 blend=0 pass=0", "draw mat cull=0 blend=0 pass=0",
                "draw mat cull=0 blend=1 pass=1"), renderer.log);

        // Render mode 2, a see-through renderer color, or no path that applies: the plain render.
        for (RenderItem plain : new RenderItem[] { item("mat", 2, 1), item("mat", 1, 8) }) {
            renderer = new GLRenderer(10, 10);
            new OutlineShader().render(renderer, plain);
            assertEquals(Arrays.asList("bind t0", "bind t1", "bind t2", "draw mat cull=0 blend=0 pass=0"), renderer.log);
        }
        renderer = new GLRenderer(10, 10);
        // An alpha of 0.5 is the see-through renderer colour, which the comment above says gives
        // the plain render.
        renderer.color[3] = 0.5f;
        new OutlineShader().render(renderer, item("mat", 0, 1));
        assertEquals(4, renderer.log.size());
    }

    @Test
    public void flowLightShaderBindsOnlyTheFirstTextureForAnyFlowlightName() {
        // Both the exact name and a name that ends in flowlight take the one-texture path. The
        // second assert shows that the shader's names are left in place, so it does not get there
        // by clearing them.
        for (String name : new String[] { "flowlight", "river_flowlight" }) {
            GLRenderer renderer = new GLRenderer(10, 10);
            RenderItem flow = item(name, 0, 0);
            new FlowLightShader().render(renderer, flow);
            assertEquals(Arrays.asList("bind t0", "draw " + name + " cull=0 blend=0 pass=0"), renderer.log);
            assertEquals(Arrays.asList("t0", "t1", "t2"), Arrays.asList(flow.material.textureNames));
        }
        // A name without flowlight falls back to binding all three textures.
        GLRenderer renderer = new GLRenderer(10, 10);
        new FlowLightShader().render(renderer, item("wall", 0, 0));
        assertEquals(Arrays.asList("bind t0", "bind t1", "bind t2", "draw wall cull=0 blend=0 pass=0"), renderer.log);
    }
}
