// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer;

public class LightTexture {
	public static int pack(int block, int sky) { return block << 4 | sky << 20; }
	/**
	 * Both light layer toggles do nothing here.
	 */
	public void turnOnLightLayer() {}
	public void turnOffLightLayer() {}
}
