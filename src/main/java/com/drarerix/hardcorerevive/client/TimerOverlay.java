/*
 * Registers a HUD layer above all others that draws a centered panel with a title and either a
 * countdown or a status message, taken from the timer in ClientHooks. The countdown subtracts the
 * time since the last server update on every frame, so it keeps ticking between packets. The panel
 * hides when there is no timer or when the update is stale.
 */
package com.drarerix.hardcorerevive.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

@EventBusSubscriber(modid = "hardcorerevive", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class TimerOverlay {
    private TimerOverlay() {}

    @SubscribeEvent
    public static void registerLayers(RegisterGuiLayersEvent e) {
        e.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath("hardcorerevive", "revive_timer"),
                (g, delta) -> render(g));
    }

    private static void render(GuiGraphics g) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || ClientHooks.remainingMs == -1L) return;
        long since = System.currentTimeMillis() - ClientHooks.receivedAt;
        if (since > 5000L) return; // stale timer, no recent update from the server

        Component line2;
        if (ClientHooks.remainingMs == -3L) {
            line2 = Component.translatable("overlay.hardcorerevive.no_lives");
        } else if (ClientHooks.remainingMs == -2L) {
            line2 = Component.translatable("overlay.hardcorerevive.no_auto");
        } else {
            // Elapsed time is subtracted locally and clamped at zero. For example, 3,725,000 ms
            // remaining with 500 ms elapsed gives 3724 s, shown as 01:02:04.
            long secs = Math.max(0L, (ClientHooks.remainingMs - since) / 1000L);
            line2 = Component.literal(String.format("%02d:%02d:%02d",
                    secs / 3600, (secs / 60) % 60, secs % 60));
        }
        Component line1 = Component.translatable("overlay.hardcorerevive.title");

        Font font = mc.font;
        int w = Math.max(font.width(line1), font.width(line2)) + 30;
        int h = 44;
        int x = (g.guiWidth() - w) / 2;
        int y = g.guiHeight() / 4 - h / 2;

        // A dark red border two pixels wide is filled first, then the translucent inner box is
        // drawn over it.
        g.fill(x - 2, y - 2, x + w + 2, y + h + 2, 0xFF8B0000);
        g.fill(x, y, x + w, y + h, 0xD0101010);
        g.drawCenteredString(font, line1, x + w / 2, y + 8, 0xFFFF5555);

        // timer text scaled x1.5
        g.pose().pushPose();
        // Translating before scaling keeps the enlarged text centered on this point, because
        // drawing at 0,0 is then scaled around the new origin.
        g.pose().translate(x + w / 2f, y + 24, 0);
        g.pose().scale(1.5f, 1.5f, 1.0f);
        g.drawCenteredString(font, line2, 0, 0, 0xFFFFD700);
        g.pose().popPose();
    }
}
