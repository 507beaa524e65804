// Stand-in of Minecraft: HUD layers.
package net.minecraft.client.gui;

public class LayeredDraw {
    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics guiGraphics, float partialTick);
    }
}
