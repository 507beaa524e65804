// Stand-in of Minecraft: a button that can be pressed.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public record Button(Component getMessage, OnPress action, int x, int y, int width, int height) {
    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public void onPress() { action.onPress(this); }

    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // This stub draws only the centred message, with no background or hover state, unlike
        // Minecraft's button.
        g.drawCenteredString(Minecraft.getInstance().font, getMessage, x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() { return new Button(message, onPress, x, y, width, height); }
    }
}
