/*
 * Exercises the `revive` command tree and its `revivir` forms by running lines as the console or
 * as a player through HostTest.run and comparing the last reply text. Each test gets a fresh
 * hardcore server, so every setting starts from its default. Assertions also read DeadPlayersData
 * directly, to confirm that a command changed the stored state and not just the reply. The restart
 * test saves, builds a second server on the same world folder and checks that each value set
 * before is read back. The last test writes a bare NBT save to check how an older delay key is
 * converted.
 */
package com.drarerix.hardcorerevive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class CommandTest extends HostTest {
    /**
     * Asks the dispatcher for completions of a partial line as the console; get() waits on the
     * future. The order of the returned list is compared exactly, so that order is part of what is
     * tested.
     */
    List<String> suggest(String line) throws Exception {
        return server.getCommands().getDispatcher().getCompletionSuggestions(line, server.createCommandSourceStack()).get().getList();
    }

    @Test
    void playerAndAllReviveTheDead() {
        dead("Bob");
        // Name lookup ignores case: "BOB" matches the recorded "Bob", and the reply uses the
        // stored spelling.
        assertEquals("Bob has been revived!", run(null, "revive player BOB"));
        // A second revive of the same player is refused as "not dead" instead of acting again.
        assertEquals("Bob is not dead", run(null, "revive player Bob"));
        assertEquals("Nobody is dead", run(null, "revive all"));
        dead("Carl");
        dead("Dave");
        run(null, "revivir todos");
        assertTrue(data().dead().isEmpty());
    }

    @Test
    void timeAndHeartsAreShownAndSet() {
        assertEquals("Revive delay: 1h (alone: 5m)", run(null, "revive time"));
        // A bare number is read as seconds: 3725 = 3600 + 120 + 5 gives "1h 2m 5s", and units that
        // come to zero are left out, as in "30s" and "3h".
        assertEquals("Revive delay set to 1h 2m 5s", run(null, "revive time normal 3725"));
        assertEquals("Revive delay set to 30s", run(null, "revive time normal 30 seconds"));
        assertEquals("Revive delay set to 3h", run(null, "revive time normal 3 hours"));
        assertEquals("Revive delay when alone set to 2m", run(null, "revive time solo 2 minutes"));
        // A solo delay of 0 is shown as "off".
        assertEquals("Revive delay when alone set to off", run(null, "revivir tiempo solo 0"));
        // The delay is stored in seconds, so "3 hours" is kept as 3 × 3600 = 10800.
        assertEquals(10800, data().delaySeconds());
        assertEquals("Sacrifice: takes 5, gives 5 | Fate: takes 1, gives 1", run(null, "revive hearts"));
        run(null, "revive hearts sacrifice take 3");
        run(null, "revive hearts fate take 2");
        run(null, "revive hearts fate give 4");
        // Each hearts subcommand sets one of four values on its own; the final reply shows all
        // four together.
        assertEquals("Sacrifice: takes 3, gives 6 | Fate: takes 2, gives 4", run(null, "revive hearts sacrifice give 6"));
    }

    @Test
    void spawnLimitTogglesAndCoinsAreShownAndSet() {
        assertEquals("Revived players appear at the world spawn", run(null, "revive spawn"));
        assertEquals("Revived players appear at their bed or anchor", run(null, "revive spawn bed"));
        // The relative `~` is resolved against the console source, which yields a Y of 64 here.
        assertEquals("Revived players appear at 1 64 -3 (minecraft:overworld)", run(null, "revive spawn point 1 ~ -3"));
        ServerPlayer alex = join("Alex");
        // Alex must be an operator first, because non-operators cannot see the command at all (see
        // badNumbersAndNonOperatorsAreRefused).
        server.getPlayerList().op(alex.getGameProfile());
        alex.moveTo(5.5, 70, -2.5, 90f, 10f);
        // `here` floors the player's position (5.5 → 5, -2.5 → -3) and also keeps his yaw, which
        // the next line checks.
        assertEquals("Revived players appear at 5 70 -3 (minecraft:overworld)", run(alex, "revive spawn here"));
        assertEquals(90f, data().customYaw());
        assertEquals("Revived players appear at the world spawn", run(null, "revive spawn world"));
        assertEquals("Revive limit per player: unlimited", run(null, "revive limit"));
        assertEquals("Revive limit per player: 3", run(null, "revive limit 3"));
        // A limit of 0 means unlimited.
        assertEquals("Revive limit per player: unlimited", run(null, "revive limit 0"));
        assertEquals("Grave for the items of the dead: on", run(null, "revive inventory"));
        assertEquals("Grave for the items of the dead: off", run(null, "revive inventory off"));
        assertEquals("Death coordinates: off", run(null, "revivir coordenadas no"));
        assertEquals("Death coordinates: on", run(null, "revive deathcoords on"));
        assertEquals("Coins per hour: bronze 16, silver 4, gold 4", run(null, "revive coins"));
        run(null, "revive coins bronze 3");
        run(null, "revive coins silver 2");
        // A coin cap of 0 is shown as "unlimited"; bronze and silver keep the values set just
        // before it.
        assertEquals("Coins per hour: bronze 3, silver 2, gold unlimited", run(null, "revive coins gold 0"));
    }

    @Test
    void livesOfDeadOnlineAndKnownPlayers() {
        // With a limit of 2, the "left" count starts from 2 plus any extra lives.
        data().setReviveLimit(2);
        dead("Bob");
        join("Carl");
        // Dave joins and leaves again, so he is neither online nor dead but still known from his
        // profile.
        server.getPlayerList().remove(join("Dave"));
        // The reply echoes the name as typed ("bob"), not the stored "Bob".
        assertEquals("bob: 0 revive(s) used, 2 left", run(null, "revive lives bob"));
        assertEquals("Carl: 0 revive(s) used, 2 left", run(null, "revive lives Carl"));
        // Adding 3 to the limit of 2 gives 5 left; removing 1 afterwards leaves 4.
        assertEquals("Dave: 0 revive(s) used, 5 left", run(null, "revive lives Dave add 3"));
        assertEquals("Dave: 0 revive(s) used, 4 left", run(null, "revive lives Dave remove 1"));
        assertEquals("Unknown player: Nobody", run(null, "revive lives Nobody"));
        // A dead record under a new UUID that also carries the name "Carl" wins over the online
        // Carl: the extra life goes to that record's UUID, and the online player's stays 0.
        UUID renamed = UUID.randomUUID();
        data().addDead(renamed, "Carl");
        run(null, "revive lives Carl add 1");
        assertEquals(1, data().extra(renamed));
        assertEquals(0, data().extra(server.getPlayerList().getPlayerByName("Carl").getUUID()));
    }

    @Test
    void nameSuggestionsGiveTheDeadThenOnlinePlayers() throws Exception {
        join("Alex");
        dead("Bob");
        join("Abby");
        dead("Anna");
        // Dead players come first, in order of death, then online players in join order, filtered
        // by the typed prefix; Anna appears once even though she also joined.
        assertEquals(List.of("Anna", "Alex", "Abby"), suggest("revive lives A"));
        // `revive player` offers only the dead.
        assertEquals(List.of("Bob", "Anna"), suggest("revive player "));
        assertEquals(List.of("here"), suggest("revive spawn h"));
    }

    @Test
    void badNumbersAndNonOperatorsAreRefused() {
        // Numeric arguments are range-checked by the parser (limit at most 10000000, lives add at
        // least 1), and its error text becomes the reply.
        assertEquals("Integer must not be more than 10000000, found 10000001", run(null, "revive limit 10000001"));
        assertEquals("Integer must not be less than 1, found 0", run(null, "revive lives Bob add 0"));
        ServerPlayer alex = join("Alex");
        // For a non-operator the whole `revive` branch is unavailable, so the parser reports an
        // unknown command.
        assertEquals("Unknown or incomplete command: <--[HERE]", run(alex, "revive time"));
        server.getPlayerList().op(alex.getGameProfile());
        assertEquals("Revive delay: 1h (alone: 5m)", run(alex, "revivir tiempo"));
    }

    @Test
    void everythingSurvivesARestart() throws Exception {
        ServerPlayer bob = join("Bob");
        bob.getInventory().add(new ItemStack(HardcoreRevive.COIN_GOLD, 2));
        // Bob dies carrying 2 gold coins, which leaves a grave; the grave's record is checked
        // after the reload.
        die(bob, null);
        UUID carl = dead("Carl").getUUID();
        // The revive passes 4 as its third argument. After the reload that 4 is returned by
        // consumePending, and the revive counts as 1 used.
        ReviveLogic.revive(server, carl, 4, null);
        run(null, "revive time normal 90");
        run(null, "revive spawn point 1 2 3");
        run(null, "revive coins silver 9");
        run(null, "revive inventory off");
        run(null, "revive lives Bob add 2");
        // Carl takes 3 of the bronze cap of 16 this hour, so after the reload a request for 20
        // gets 16 − 3 = 13.
        data().allowCoins(carl, 0, 3);
        // The remaining time is captured before saving so that, after the reload, it can be
        // compared within one second; this shows the deadline itself was stored.
        long left = data().remainingMs(bob.getUUID(), false);
        server.saveAllChunks();

        // A new server on the same temporary folder reads everything back from disk.
        server = new MinecraftServer(world, true);
        DeadPlayersData d = data();
        // Carl was revived before the save, so only Bob is still dead.
        assertEquals(List.of("Bob"), List.copyOf(d.dead().values()));
        assertTrue(Math.abs(d.remainingMs(bob.getUUID(), false) - left) < 1000);
        assertEquals(4, d.consumePending(carl));
        assertEquals(1, d.used(carl));
        assertEquals(2, d.extra(bob.getUUID()));
        assertEquals(13, d.allowCoins(carl, 0, 20));
        assertEquals(90, d.delaySeconds());
        assertEquals("Revived players appear at 1 2 3 (minecraft:overworld)", run(null, "revive spawn"));
        assertEquals("Coins per hour: bronze 16, silver 9, gold 4", run(null, "revive coins"));
        assertEquals("Grave for the items of the dead: off", run(null, "revive inventory"));
        assertTrue(d.hasGrave(DeadPlayersData.key("minecraft:overworld", bob.blockPosition())));
    }

    @Test
    void oldSavesGiveTheDelayInMinutes() throws Exception {
        CompoundTag old = new CompoundTag();
        old.putInt("delayMinutes", 7);
        // The file is written before data() first loads it, and it holds only the old
        // `delayMinutes` key; 7 minutes must come back as 420 seconds.
        NbtIo.write(old, world.resolve("data/hardcorerevive_dead.dat"));
        assertEquals(420, data().delaySeconds());
    }
}
