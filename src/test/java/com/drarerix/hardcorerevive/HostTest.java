/*
 * Shared base for the tests. It loads the mod once per JVM on the client side, and before each
 * test it resets all config values and the static frozen-player and client-timer state, then
 * builds a new hardcore server in a per-test temporary folder. Helpers run command lines and
 * return the reply, make joined or already-dead players, and kill entities while collecting the
 * item stacks those deaths put in the level. They also step the server and the local client
 * together.
 */
package com.drarerix.hardcorerevive;

import com.drarerix.hardcorerevive.client.ClientHooks;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** The mod loaded once through the stand-in loader (client side), and a new hardcore server per test. */
abstract class HostTest {
    /**
     * Runs in static initialization; a failed load is wrapped in ExceptionInInitializerError, so
     * every test in the class fails.
     */
    static final ModContainer MOD = load();
    /**
     * One client instance is shared by all tests, which is why start() detaches it from any player
     * first.
     */
    static final Minecraft MC = Minecraft.getInstance();

    /**
     * JUnit gives each test its own folder; tests that restart reuse it for the second server.
     */
    @TempDir
    Path world;
    MinecraftServer server;

    private static ModContainer load() {
        try {
            return ModLoader.load(HardcoreRevive.class, Dist.CLIENT);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @BeforeEach
    void start() {
        // Config values are static and outlive a test, so each is set back to its default before
        // the next test runs.
        Config.SPEC.getValues().forEach(HostTest::reset);
        ReviveEvents.FROZEN.clear();
        ClientHooks.remainingMs = -1;
        // Detaches the local client from any player left by an earlier test.
        MC.play(null);
        // A new server on the folder is made for every test, so data() and join() always act on
        // this test's world.
        server = new MinecraftServer(world, true);
    }

    private static <T> void reset(ModConfigSpec.ConfigValue<T> v) { v.set(v.getDefault()); }

    /**
     * Looked up on the current server at each call, so a test that replaces `server` sees that
     * server's data.
     */
    DeadPlayersData data() { return DeadPlayersData.get(server); }

    ServerPlayer join(String name) { return server.getPlayerList().join(name); }

    ServerPlayer dead(String name) {
        ServerPlayer p = join(name);
        // A damage source without an attacker; on a hardcore server this records the player as
        // dead.
        p.die(new DamageSource(null));
        return p;
    }

    /** Ticks the server and the local client. */
    void tick(int n) {
        for (int i = 0; i < n; i++) {
            // One server tick followed by one client tick per step.
            server.tick();
            MC.tick();
        }
    }

    /** Runs a command line as the console (null) or as the player; gives the last reply. */
    String run(ServerPlayer p, String line) {
        // Console replies go to server.console, player replies to that player's messages; an empty
        // string means no new message arrived.
        List<Component> out = p == null ? server.console : p.messages;
        int before = out.size();
        server.getCommands().performPrefixedCommand(p == null ? server.createCommandSourceStack() : p.createCommandSourceStack(), line);
        return out.size() == before ? "" : out.get(out.size() - 1).getString();
    }

    boolean said(String text) { return server.console.stream().anyMatch(c -> c.getString().equals(text)); }

    /**
     * Throws if the player has received no message.
     */
    static String last(ServerPlayer p) { return p.messages.get(p.messages.size() - 1).getString(); }

    boolean has(ServerPlayer p, String advancement) {
        return p.getAdvancements().isDone(server.getAdvancements().get(ResourceLocation.fromNamespaceAndPath(HardcoreRevive.MODID, advancement)));
    }

    /**
     * Reads the amount of the max-health modifier with the given id.
     */
    static double mod(LivingEntity e, ResourceLocation id) { return ReviveLogic.amt(e.getAttribute(Attributes.MAX_HEALTH), id); }

    InteractionResult use(ServerPlayer p, InteractionHand hand) { return p.gameMode.useItem(p, p.level(), p.getItemInHand(hand), hand); }

    /** Eats one from the main hand and waits out the use and the cooldown. */
    void eat(ServerPlayer p, ItemLike heart) {
        // A stack of 2, so the count afterwards shows whether one was eaten.
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(heart, 2));
        use(p, InteractionHand.MAIN_HAND);
        tick(41);
    }

    Monster monster(double maxHealth) {
        // Built with a chosen max health because DeathTest expects the coin type to follow the
        // mob's strength.
        Monster m = new Monster(server.overworld());
        m.getAttribute(Attributes.MAX_HEALTH).setBaseValue(maxHealth);
        return m;
    }

    /** The stacks that the action made lie in the level. */
    static List<ItemStack> dropped(Level level, Runnable action) {
        // The list is read before the action and again afterwards, past its old size. This works
        // only because it is the level's own list, growing in place, so the tail holds just the
        // new entities; only item entities are kept.
        List<Entity> all = level.getEntities();
        int before = all.size();
        action.run();
        return all.subList(before, all.size()).stream().filter(ItemEntity.class::isInstance).map(i -> ((ItemEntity) i).getItem()).toList();
    }

    /** Kills the entity (by killer, or by nothing). */
    static List<ItemStack> die(LivingEntity e, Entity killer) { return dropped(e.level(), () -> e.die(new DamageSource(killer))); }
}
