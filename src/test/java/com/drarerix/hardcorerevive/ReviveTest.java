/*
 * Runs the revive cycle across server and client: a player dies, ReviveLogic.revive queues the
 * revive, and its effects are checked after the next server tick, while the client side is read
 * through the Minecraft stub and ClientHooks. The shared data() store is changed mid-test to
 * switch delays, revive limits and spawn modes. The tests cover the countdown sent to a dead
 * player and its negative codes, max health per revive mode, and placement by spawn mode. They
 * also cover how dead spectators are held, purple-heart absorption, the death HUD, the client
 * movement lock and the delay and limit arithmetic.
 */
package com.drarerix.hardcorerevive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarerix.hardcorerevive.client.ClientHooks;
import com.drarerix.hardcorerevive.network.TimerPayload;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RespawnAnchorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class ReviveTest extends HostTest {
    /**
     * Placed under spawn spots; the expected positions below stand on it.
     */
    static final BlockState STONE = Blocks.STONE.defaultBlockState();

    /** Dies, is revived with those hearts, and is applied on its next tick. */
    BlockPos reviveAt(ServerPlayer p, int hearts) {
        die(p, null);
        // The hearts argument also takes ReviveLogic.MODE_NORMAL or MODE_TIMER; a plain number
        // such as 5 sets max health to 10, as reviveModesSetMaxHealth shows.
        ReviveLogic.revive(server, p.getUUID(), hearts, null);
        tick(1);
        // Read after the tick, so it is where the spawn mode put the player.
        return p.blockPosition();
    }

    @Test
    void deadPlayersAreSentTheTimeLeftAndComeBackWhenItRunsOut() throws InterruptedException {
        ServerPlayer alex = join("Alex");
        ServerPlayer bob = join("Bob");
        // A +6 bonus taken into death; the timer revive at the end keeps it, giving 26 max health.
        ReviveLogic.addToModifier(alex, ReviveLogic.BONUS_ID, 6);
        die(alex, null);
        MC.play(alex);
        // With two players online the normal 3600 s delay runs, so just under 3,600,000 ms are
        // left after twenty ticks.
        tick(20);
        assertTrue(ClientHooks.remainingMs > 3_590_000 && ClientHooks.remainingMs <= 3_600_000);
        // With Bob gone only the dead Alex is listed, so the solo delay of 300 s applies instead.
        server.getPlayerList().remove(bob);
        tick(20);
        assertTrue(ClientHooks.remainingMs > 290_000 && ClientHooks.remainingMs <= 300_000);
        // Both delays must be 0 to get -2 (shown as "No automatic revive"): a solo delay of 0
        // alone falls back to the normal delay, as delaysAndRevivesLeft checks.
        data().setSoloDelaySeconds(0);
        data().setDelaySeconds(0);
        tick(20);
        assertEquals(-2, ClientHooks.remainingMs);
        // A limit of 1 with one recorded use gives -3, shown as "No revives left".
        data().setReviveLimit(1);
        data().addUsed(alex.getUUID());
        tick(20);
        assertEquals(-3, ClientHooks.remainingMs);
        // A limit of 0 lifts the block even with the use still recorded, as the revive below
        // shows.
        data().setReviveLimit(0);
        // The real one-second sleep lets the 1 s delay run out before the next ticks.
        data().setDelaySeconds(1);
        Thread.sleep(1000);
        tick(21);
        assertFalse(data().isDead(alex.getUUID()));
        assertFalse(alex.isSpectator());
        // 26 = 20 + the 6 bonus kept by the timer revive.
        assertEquals(26, alex.getMaxHealth());
    }

    @Test
    void reviveIsAppliedOnTheNextTick() {
        ServerPlayer alex = join("Alex");
        ServerPlayer bob = join("Bob");
        MC.play(alex);
        // Food is set low so the refill to 20 on revive is visible.
        alex.getFoodData().setFoodLevel(3);
        reviveAt(alex, ReviveLogic.MODE_NORMAL);
        assertFalse(alex.isSpectator());
        assertEquals(20, alex.getHealth());
        assertEquals(20, alex.getFoodData().getFoodLevel());
        // Amplifier 4 is Resistance V.
        assertEquals(4, alex.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
        // Only a visual-only bolt counts, so the revive strike deals no damage.
        assertTrue(alex.level().getEntities().stream().anyMatch(e -> e instanceof LightningBolt b && b.isVisualOnly()));
        // The title goes to every online player, both the revived Alex and Bob.
        for (ServerPlayer p : List.of(alex, bob))
            assertTrue(p.connection.sent.stream().anyMatch(k -> k instanceof ClientboundSetTitleTextPacket t && t.text().getString().equals("Alex is back!")));
        assertTrue(alex.messages.stream().anyMatch(m -> m.getString().equals("You are back from the dead!")));
        assertTrue(has(alex, "back_from_dead"));
        // -1 tells the client the player is no longer dead; hud(-1, 0) draws nothing.
        assertEquals(-1, ClientHooks.remainingMs);
    }

    @Test
    void reviveModesSetMaxHealth() {
        ServerPlayer alex = join("Alex");
        // Before death: 20 - 4 + 6 = 22.
        ReviveLogic.addToModifier(alex, ReviveLogic.PENALTY_ID, -4);
        ReviveLogic.addToModifier(alex, ReviveLogic.BONUS_ID, 6);
        // Normal mode keeps the penalty and drops the bonus: 20 - 4 = 16.
        reviveAt(alex, ReviveLogic.MODE_NORMAL);
        assertEquals(16, alex.getMaxHealth());
        // Timer mode keeps both: 20 - 4 + 6 = 22.
        ReviveLogic.addToModifier(alex, ReviveLogic.BONUS_ID, 6);
        reviveAt(alex, ReviveLogic.MODE_TIMER);
        assertEquals(22, alex.getMaxHealth());
        // A plain heart count sets max health directly: 5 hearts give 10.
        reviveAt(alex, 5);
        assertEquals(10, alex.getMaxHealth());
        // Penalties far past 20 still leave 2, one heart, in normal mode; the extra -1 below shows
        // the same floor in timer mode.
        ReviveLogic.addToModifier(alex, ReviveLogic.BONUS_ID, 20);
        ReviveLogic.addToModifier(alex, ReviveLogic.PENALTY_ID, -26);
        reviveAt(alex, ReviveLogic.MODE_NORMAL);
        assertEquals(2, alex.getMaxHealth());
        ReviveLogic.addToModifier(alex, ReviveLogic.PENALTY_ID, -1);
        reviveAt(alex, ReviveLogic.MODE_TIMER);
        assertEquals(2, alex.getMaxHealth());
    }

    @Test
    void revivedPlayersArePlacedBySpawnMode() {
        ServerPlayer alex = join("Alex");
        ServerLevel overworld = server.overworld(), nether = server.getLevel(Level.NETHER);
        // With spawn mode 0 and no bed spawn the player lands on top of the stone at x 0, z 0, so
        // y 70 becomes 71.
        overworld.setBlock(new BlockPos(0, 70, 0), STONE, 3);
        assertEquals(new BlockPos(0, 71, 0), reviveAt(alex, 0));

        // With bed spawn on, a set bed or a charged anchor is used when it is present.
        data().setBedSpawn(true);
        // The player is placed beside the bed, on the side where stone was set below, giving 20,
        // 64, 19.
        BlockPos bed = new BlockPos(20, 64, 20);
        overworld.setBlock(bed, Blocks.RED_BED.defaultBlockState(), 3);
        overworld.setBlock(new BlockPos(20, 63, 19), STONE, 3);
        alex.setRespawnPosition(Level.OVERWORLD, bed, 0, false);
        assertEquals(new BlockPos(20, 64, 19), reviveAt(alex, 0));
        BlockPos anchor = new BlockPos(5, 40, 5);
        // A charged anchor in the Nether works the same way and also moves the player into that
        // dimension.
        nether.setBlock(anchor, Blocks.RESPAWN_ANCHOR.defaultBlockState().setValue(RespawnAnchorBlock.CHARGE, 1), 3);
        nether.setBlock(new BlockPos(5, 39, 4), STONE, 3);
        alex.setRespawnPosition(Level.NETHER, anchor, 0, false);
        assertEquals(new BlockPos(5, 40, 4), reviveAt(alex, 0));
        assertSame(nether, alex.level());
        // With the bed gone the revive falls back to 0, 71, 0 and tells the player why.
        overworld.removeBlock(bed, false);
        alex.setRespawnPosition(Level.OVERWORLD, bed, 0, false);
        assertEquals(new BlockPos(0, 71, 0), reviveAt(alex, 0));
        assertTrue(alex.messages.stream().anyMatch(m -> m.getString().startsWith("Your bed or anchor was missing")));

        // A custom spot gives that exact block and yaw, even in another dimension.
        data().setCustom("minecraft:the_nether", 7, 50, 7, 90f);
        assertEquals(new BlockPos(7, 50, 7), reviveAt(alex, 0));
        assertEquals(90f, alex.getYRot());
        // Lava at the spot brings Fire Resistance; water, below, brings Water Breathing, and the
        // earlier Fire Resistance is not carried over.
        nether.setBlock(new BlockPos(7, 50, 7), Blocks.LAVA.defaultBlockState(), 3);
        reviveAt(alex, 0);
        assertNotNull(alex.getEffect(MobEffects.FIRE_RESISTANCE));
        nether.setBlock(new BlockPos(7, 50, 7), Blocks.WATER.defaultBlockState(), 3);
        reviveAt(alex, 0);
        assertNotNull(alex.getEffect(MobEffects.WATER_BREATHING));
        assertNull(alex.getEffect(MobEffects.FIRE_RESISTANCE));
    }

    @Test
    void deadSpectatorsAreHeldWhereTheyFell() {
        ServerPlayer alex = join("Alex");
        // Alex dies at 3, 70, 3, and that is where each tick must hold the spectator.
        alex.moveTo(3, 70, 3);
        die(alex, null);
        // The game rule is turned off and the camera handed to Bob; after one tick the rule is on
        // again and the camera is back on Alex.
        GameRules.BooleanValue chunks = server.overworld().getGameRules().getRule(GameRules.RULE_SPECTATORSGENERATECHUNKS);
        chunks.set(false, server);
        alex.setCamera(join("Bob"));
        tick(1);
        // A move away is undone on the next tick, back to the exact spot.
        alex.moveTo(50, 80, 50);
        tick(1);
        assertEquals(0, alex.position().distanceToSqr(new Vec3(3, 70, 3)));
        assertSame(alex, alex.getCamera());
        assertTrue(chunks.get());
        // A revive removes the player from ReviveEvents.FROZEN, so nothing holds them afterward.
        ReviveLogic.revive(server, alex.getUUID(), 0, null);
        tick(1);
        assertFalse(ReviveEvents.FROZEN.containsKey(alex.getUUID()));
    }

    @Test
    void yellowHeartsGoAsAbsorptionIsLost() {
        ServerPlayer alex = join("Alex");
        // A purple heart gives 10 absorption, five yellow hearts.
        eat(alex, HardcoreRevive.HEART_PURPLE);
        AttributeInstance max = alex.getAttribute(Attributes.MAX_ABSORPTION);
        assertEquals(10, alex.getAbsorptionAmount());
        // After a tick the absorption cap shrinks to the 4 that are left.
        alex.setAbsorptionAmount(4);
        tick(1);
        assertEquals(4, max.getValue());
        // At 0 the temporary modifier is removed altogether.
        alex.setAbsorptionAmount(0);
        tick(1);
        assertNull(max.getModifier(ReviveLogic.TEMP_ID));
    }

    List<String> hud(long ms, long age) {
        // Sends the time as the server would, to the first listed player.
        PacketDistributor.sendToPlayer((ServerPlayer) server.getPlayerList().getPlayers().get(0), new TimerPayload(ms));
        // The stub client runs queued tasks on tick, so the payload is handled here.
        MC.tick();
        // Moves the receive time back by age ms, as if that long had passed since the payload
        // arrived.
        ClientHooks.receivedAt -= age;
        GuiGraphics g = MC.render();
        // A drawn HUD always has its two fills, and no text means nothing at all was drawn.
        assertEquals(g.texts.isEmpty() ? 0 : 2, g.fills.size());
        return g.texts.stream().map(GuiGraphics.Text::text).toList();
    }

    @Test
    void hudShowsTheCountdownOrWhyThereIsNone() {
        // Alex is alive here, so the HUD text comes only from the received time.
        MC.play(join("Alex"));
        // 3,725,900 ms is 1 h 2 min 5.9 s, shown truncated as 01:02:05; received 2000 ms earlier
        // it shows 01:02:03.
        assertEquals(List.of("YOU ARE DEAD", "01:02:05"), hud(3_725_900, 0));
        assertEquals(List.of("YOU ARE DEAD", "01:02:03"), hud(3_725_900, 2000));
        // The negative codes map to their reasons, and -1 draws nothing.
        assertEquals(List.of("YOU ARE DEAD", "No automatic revive"), hud(-2, 0));
        assertEquals(List.of("YOU ARE DEAD", "No revives left"), hud(-3, 0));
        assertEquals(List.of(), hud(-1, 0));
        // A time received 6 s ago draws nothing even though 54 s remain, while the 2 s old one
        // above still showed.
        assertEquals(List.of(), hud(60_000, 6000));
    }

    @Test
    void incapacitatedPlayersCannotMove() {
        ServerPlayer alex = join("Alex");
        die(alex, null);
        // The client now plays the dead Alex; after the server ticks, neither forward input nor a
        // set velocity moves him.
        MC.play(alex);
        tick(20);
        LocalPlayer me = MC.player;
        me.input.up = true;
        me.setDeltaMovement(new Vec3(1, 0, 0));
        Vec3 at = me.position();
        MC.tick();
        assertEquals(0, me.position().distanceToSqr(at));
        // A living player with the same input does move, here by a squared distance of 1, so the
        // lock above comes from the death.
        MC.play(join("Bob"));
        MC.player.input.up = true;
        at = MC.player.position();
        MC.tick();
        assertEquals(1, MC.player.position().distanceToSqr(at));
    }

    @Test
    void delaysAndRevivesLeft() {
        DeadPlayersData d = data();
        UUID a = UUID.randomUUID();
        // A player who is not in the dead list has no countdown: -1.
        assertEquals(-1, d.remainingMs(a, false));
        d.addDead(a, "A");
        // activeDelay(true) is the solo delay, 300 s; false gives the normal one, 3600 s.
        assertEquals(300, d.activeDelay(true));
        assertEquals(3600, d.activeDelay(false));
        // A solo delay of 0 falls back to the normal delay.
        d.setSoloDelaySeconds(0);
        assertEquals(3600, d.activeDelay(true));
        // With both delays at 0 there is no countdown, and remaining is -1 before any limit is
        // set.
        d.setDelaySeconds(0);
        assertEquals(-1, d.remainingMs(a, true));
        assertEquals(-1, d.remaining(a));
        // A limit of 1 with one use leaves none; one extra revive leaves 1, and a further -5 in
        // extras brings it to 0, not below.
        d.setReviveLimit(1);
        d.addUsed(a);
        assertFalse(d.canRevive(a));
        d.addExtra(a, 1);
        assertTrue(d.canRevive(a));
        assertEquals(1, d.remaining(a));
        d.addExtra(a, -5);
        assertEquals(0, d.remaining(a));
    }
}
