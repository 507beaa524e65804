/*
 * Checks what follows a death. For players: the hardcore death record with its timer, stored
 * modifiers and coordinate broadcast. Graves: player heads that hold the dropped items. For
 * hostile mobs: coin drops under per-hour caps. Deaths go through HostTest.die, which returns the
 * item stacks the death added to the level. An empty list therefore means the drops were taken,
 * either into a grave or by a cancelled event. A listener registered for the whole class plays
 * another mod that cancels LivingDropsEvent, switched by a static flag.
 */
package com.drarerix.hardcorerevive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.entity.SkullBlockEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import org.junit.jupiter.api.Test;

class DeathTest extends HostTest {
    /**
     * Players who join without being moved stand here, so their graves are expected at this block.
     */
    static final BlockPos SPAWN = new BlockPos(0, 64, 0);
    /** Another mod that takes the drops. */
    static boolean otherModCancels;

    static {
        // Registered once for the class, so it runs on every LivingDropsEvent in every test here;
        // the flag must stay false except inside the one test that sets it.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, LivingDropsEvent.class, e -> e.setCanceled(otherModCancels));
    }

    /**
     * Gives the player a non-empty inventory, so that a death has something to drop or to bury.
     */
    ServerPlayer withGold(String name, int gold) {
        ServerPlayer p = join(name);
        p.getInventory().add(new ItemStack(HardcoreRevive.COIN_GOLD, gold));
        return p;
    }

    @Test
    void hardcoreDeathIsRecordedWithItsModifiersAndCoordinates() {
        ServerPlayer alex = join("Alex");
        alex.moveTo(10.5, 70, -3.5);
        // The -4 max-health penalty must be stored with the death; the assertions below read it
        // back under "pen".
        ReviveLogic.addToModifier(alex, ReviveLogic.PENALTY_ID, -4);
        die(alex, null);
        assertEquals("Alex", data().dead().get(alex.getUUID()));
        // Alex is the only player, and the remaining time is just under the 5-minute solo delay of
        // 300,000 ms.
        assertTrue(data().remainingMs(alex.getUUID(), true) > 299_000);
        assertEquals(-4, data().pd(alex.getUUID()).getDouble("pen"));
        // Coordinates are floored, so -3.5 becomes -4.
        assertTrue(said("Alex died at 10 70 -4 (minecraft:overworld)"));
        assertTrue(alex.isSpectator());
    }

    @Test
    void noCoordinatesWhenOffAndPermanentDeathWithoutRevives() {
        data().setDeathCoords(false);
        // With a limit of 1 and one revive already used, this death is final.
        data().setReviveLimit(1);
        ServerPlayer alex = join("Alex");
        data().addUsed(alex.getUUID());
        die(alex, null);
        assertFalse(server.console.stream().anyMatch(c -> c.getString().contains("died at")));
        assertTrue(said("Alex has no revives left and stays dead"));
    }

    @Test
    void outsideHardcoreNothingIsRecordedAndDropsStay() {
        // A non-hardcore server in a subfolder: the gold drops as one ordinary stack, nothing is
        // recorded and nothing is said.
        server = new MinecraftServer(world.resolve("soft"), false);
        ServerPlayer alex = withGold("Alex", 3);
        assertEquals(1, die(alex, null).size());
        assertTrue(data().dead().isEmpty());
        assertTrue(server.console.isEmpty());
    }

    @Test
    void graveHoldsTheItemsAtTheDeathSpot() {
        ServerPlayer alex = withGold("Alex", 3);
        alex.moveTo(5.5, 70, 5.5, 90f, 0f);
        // An empty drop list means the grave took the items.
        assertTrue(die(alex, null).isEmpty());
        ServerLevel level = server.overworld();
        BlockPos grave = new BlockPos(5, 70, 5);
        // The skull ROTATION property has 16 steps; a yaw of 90° gives 90 / 22.5 = 4.
        assertEquals(4, level.getBlockState(grave).getValue(SkullBlock.ROTATION));
        assertEquals(alex.getGameProfile(), ((SkullBlockEntity) level.getBlockEntity(grave)).getOwnerProfile().gameProfile());
        assertTrue(data().hasGrave(DeadPlayersData.key("minecraft:overworld", grave)));
        assertEquals("Your items are in your grave at 5 70 5", last(alex));
        ServerPlayer bob = withGold("Bob", 1);
        bob.moveTo(5.5, 70, 5.5);
        // A second death on an occupied grave spot puts the new head one block above it.
        die(bob, null);
        assertTrue(level.getBlockState(grave.above()).is(Blocks.PLAYER_HEAD));
        ServerPlayer carl = withGold("Carl", 1);
        carl.moveTo(0, -80, 0);
        // A death at y -80 puts the grave at y -63, not at the death height.
        die(carl, null);
        assertTrue(level.getBlockState(new BlockPos(0, -63, 0)).is(Blocks.PLAYER_HEAD));
    }

    @Test
    void dropsStayWithGraveOffOrEmptyInventoryAndGoWhenAnotherModTakesThem() {
        data().setKeepItems(false);
        // With graves off the gold drops normally, as one stack.
        assertEquals(1, die(withGold("Alex", 1), null).size());
        data().setKeepItems(true);
        // Bob has nothing to drop, so the list is empty and no head is placed.
        assertTrue(die(join("Bob"), null).isEmpty());
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error is captured so the warning logged for the cancelled drops can be checked;
        // the original stream is restored in finally.
        System.setErr(new PrintStream(log, true));
        otherModCancels = true;
        try {
            assertTrue(die(withGold("Carl", 1), null).isEmpty());
        } finally {
            otherModCancels = false;
            System.setErr(err);
        }
        assertTrue(log.toString().contains("WARN") && log.toString().contains("drops de Carl"));
        // SPAWN is still air: neither Bob's empty death nor Carl's cancelled one placed a head
        // there.
        assertTrue(server.overworld().getBlockState(SPAWN).is(Blocks.AIR));
    }

    @Test
    void breakingAGraveGivesItsItemsOnce() {
        die(withGold("Alex", 3), null);
        ServerPlayer bob = join("Bob");
        // Breaking the grave yields the stored gold as one stack of 3.
        List<ItemStack> got = dropped(bob.level(), () -> bob.gameMode.destroyBlock(SPAWN));
        assertEquals(1, got.size());
        assertEquals(3, got.get(0).getCount());
        // A fresh head placed on the same spot yields nothing, so the stored contents are handed
        // out only once.
        server.overworld().setBlock(SPAWN, Blocks.PLAYER_HEAD.defaultBlockState(), 3);
        assertTrue(dropped(bob.level(), () -> bob.gameMode.destroyBlock(SPAWN)).isEmpty());
    }

    @Test
    void explosionsLeaveGravesStanding() {
        die(withGold("Alex", 1), null);
        ServerLevel level = server.overworld();
        level.setBlock(SPAWN.below(), Blocks.STONE.defaultBlockState(), 3);
        // The blast removes the stone under the head but the grave stays.
        level.explode(null, 0.5, 64.5, 0.5, 3);
        assertTrue(level.getBlockState(SPAWN).is(Blocks.PLAYER_HEAD));
        assertTrue(level.getBlockState(SPAWN.below()).is(Blocks.AIR));
    }

    @Test
    void hostileMobsKilledByPlayersDropCoinsByStrength() {
        ServerPlayer alex = join("Alex");
        // Chances forced to 1.0 make the drops certain, and a bronze cap of 1 per hour lets the
        // second weak monster drop nothing.
        Config.BRONZE_CHANCE.set(1.0);
        Config.SILVER_CHANCE.set(1.0);
        data().setCoinCap(0, 1);
        List<ItemStack> bronze = die(monster(20), alex);
        assertSame(HardcoreRevive.COIN_BRONZE.get(), bronze.get(0).getItem());
        assertEquals(1, bronze.get(0).getCount());
        assertTrue(die(monster(20), alex).isEmpty());
        List<ItemStack> silver = die(monster(40), alex);
        assertSame(HardcoreRevive.COIN_SILVER.get(), silver.get(0).getItem());
        assertEquals(1, silver.size());
        // A 150-health monster drops gold, 2 at once, within the default gold cap of 4.
        List<ItemStack> gold = die(monster(150), alex);
        assertSame(HardcoreRevive.COIN_GOLD.get(), gold.get(0).getItem());
        assertEquals(2, gold.get(0).getCount());
    }

    @Test
    void noCoinsWhenOffOrNotHostileOrNotKilledByAPlayer() {
        ServerPlayer alex = join("Alex");
        Config.BRONZE_CHANCE.set(1.0);
        // No coins from a plain Mob (not hostile), from a death without a killer, or from a kill
        // by another monster.
        assertTrue(die(new Mob(server.overworld()), alex).isEmpty());
        assertTrue(die(monster(20), null).isEmpty());
        assertTrue(die(monster(20), monster(20)).isEmpty());
        Config.COIN_DROPS.set(false);
        assertTrue(die(monster(20), alex).isEmpty());
    }

    @Test
    void coinCapsCountPerPlayerTypeAndHour() {
        DeadPlayersData d = data();
        UUID a = UUID.randomUUID();
        // allowCoins returns how many coins of a type (0 bronze, 1 silver, 2 gold) may still drop
        // this hour. Silver's default cap is 4, so asking for 3 gets 3, then 1, then 0.
        assertEquals(3, d.allowCoins(a, 1, 3));
        assertEquals(1, d.allowCoins(a, 1, 3));
        assertEquals(0, d.allowCoins(a, 1, 1));
        assertEquals(2, d.allowCoins(a, 2, 2));
        // Each player has a count of their own.
        assertEquals(1, d.allowCoins(UUID.randomUUID(), 1, 1));
        d.setCoinCap(1, 0);
        // A cap of 0 allows any amount, but the count keeps growing: the later cap of 2 then
        // allows nothing.
        assertEquals(50, d.allowCoins(a, 1, 50));
        d.setCoinCap(1, 2);
        assertEquals(0, d.allowCoins(a, 1, 1));
        // Moving the window start back an hour begins a new window, so 2 of the 3 are allowed
        // under the cap of 2.
        d.pd(a).putLong("coinWin", System.currentTimeMillis() - 3_600_000L);
        assertEquals(2, d.allowCoins(a, 1, 3));
    }
}
