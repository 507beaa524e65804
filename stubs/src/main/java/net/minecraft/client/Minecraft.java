// Stand-in of Minecraft: the one local client: the player it plays, its screen, HUD layers, ticks and frames.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft implements Executor {
    public static final int GUI_WIDTH = 320, GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();
    /** The HUD layers, drawn in order. */
    public final Map<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static Minecraft getInstance() { return INSTANCE; }

    /** Plays that server player (null: none). */
    public void play(ServerPlayer serverPlayer) {
        player = serverPlayer == null ? null : new LocalPlayer(serverPlayer);
        screen = null;
    }

    public void setScreen(Screen s) {
        screen = s;
        if (s != null) s.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** Runs the task on the client thread, at the start of the next tick. */
    @Override
    public void execute(Runnable task) { tasks.add(task); }

    public void tick() {
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        if (player != null) player.aiStep();
    }

    /** One frame: the HUD layers, then the screen; what was drawn is kept in the result. */
    public GuiGraphics render() {
        GuiGraphics g = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
        layers.values().forEach(l -> l.render(g, 1f));
        if (screen != null) screen.render(g, 0, 0, 1f);
        return g;
    }
}
