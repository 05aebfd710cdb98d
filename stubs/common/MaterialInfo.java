package common;

/**
 * Stand-in for the engine's material description, which is not rebuilt here.
 */
public class MaterialInfo {
	public String shaderName;
	public String[] textureNames = new String[3];
	public int renderMode;
	public int materialType;

	public MaterialInfo(String shaderName) {
		this.shaderName = shaderName;
	}
}
