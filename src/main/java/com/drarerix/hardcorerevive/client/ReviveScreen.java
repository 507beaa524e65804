/*
 * Shows the server-supplied list of revivable players as buttons, six per page, with wrap-around
 * paging. Clicking one sends that player's UUID back to the server with the hand flag it received,
 * then closes the screen. Cancel just closes it. The game keeps running while the screen is open.
 */
package com.drarerix.hardcorerevive.client;

import com.drarerix.hardcorerevive.network.OpenMenuPayload;
import com.drarerix.hardcorerevive.network.SelectPayload;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class ReviveScreen extends Screen {
    private static final int PER_PAGE = 6;
    private final OpenMenuPayload data;
    private int page = 0;

    public ReviveScreen(OpenMenuPayload data) {
        super(Component.translatable("screen.hardcorerevive.title"));
        this.data = data;
    }

    @Override
    protected void init() {
        // The paging buttons call init again, so widgets are cleared first to avoid stacking
        // duplicate buttons.
        this.clearWidgets();
        List<OpenMenuPayload.Entry> list = data.entries();
        // This is ceiling division with a floor of one page. For example, 13 entries give (13+5)/6
        // = 3 pages, and an empty list still gives 1, so the clamp below never goes negative.
        int pages = Math.max(1, (list.size() + PER_PAGE - 1) / PER_PAGE);
        page = Math.min(page, pages - 1);

        int x = this.width / 2 - 100;
        int y = this.height / 2 - 70;

        for (int i = page * PER_PAGE; i < Math.min(list.size(), (page + 1) * PER_PAGE); i++) {
            var e = list.get(i);
            this.addRenderableWidget(Button.builder(Component.literal("☠ " + e.name()), b -> {
                // The mainHand flag is echoed unchanged from the open-menu payload.
                PacketDistributor.sendToServer(new SelectPayload(e.id(), data.mainHand()));
                onClose();
            }).bounds(x, y, 200, 20).build());
            y += 22;
        }

        int by = this.height / 2 + 66;
        if (pages > 1) {
            this.addRenderableWidget(Button.builder(Component.literal("<"), b -> {
                // Adding pages before the modulo keeps the index non-negative, so going back from
                // page 0 of 3 wraps to page 2.
                page = (page - 1 + pages) % pages;
                init();
            }).bounds(x, by, 30, 20).build());
            this.addRenderableWidget(Button.builder(Component.literal(">"), b -> {
                page = (page + 1) % pages;
                init();
            }).bounds(x + 170, by, 30, 20).build());
        }
        this.addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> onClose())
                .bounds(x + 50, by, 100, 20).build());
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        super.render(g, mx, my, pt);
        g.drawCenteredString(font, title, this.width / 2, this.height / 2 - 100, 0xFFD700);
        if (data.cost() > 0) {
            g.drawCenteredString(font, Component.translatable("screen.hardcorerevive.cost", data.cost()),
                    this.width / 2, this.height / 2 - 86, 0xFF5555);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
