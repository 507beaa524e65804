// Stand-in of Minecraft: a frame's drawing; keeps the text and fills drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public record Text(String text, int x, int y, int color) {}

    public final List<Text> texts = new ArrayList<>();
    public final List<int[]> fills = new ArrayList<>();
    private final int width, height;
    private final PoseStack pose = new PoseStack();

    /**
     * The size is passed in here; the real class reads it from the client window.
     */
    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }
    public PoseStack pose() { return pose; }

    public void fill(int x1, int y1, int x2, int y2, int color) { fills.add(new int[]{x1, y1, x2, y2, color}); }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        texts.add(new Text(text.getString(), x - font.width(text) / 2, y, color));
    }
}
