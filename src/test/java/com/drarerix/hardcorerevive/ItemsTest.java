/*
 * Drives the totems and hearts through the client as well as the server. Alex joins and is bound
 * to the local client; using a totem ticks once so the server's menu reaches the client and opens
 * a screen, and pressing a button sends the choice back. Tests then read the rendered texts,
 * button labels, stored death data, max health and advancements. Other tests check tooltips,
 * payload codecs round-tripped through a byte buffer, and the rule that paying hearts must leave
 * one heart.
 */
package com.drarerix.hardcorerevive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarerix.hardcorerevive.network.OpenMenuPayload;
import com.drarerix.hardcorerevive.network.SelectPayload;
import com.drarerix.hardcorerevive.network.TimerPayload;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ItemsTest extends HostTest {
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    ServerPlayer alex;

    @BeforeEach
    void alexPlays() {
        alex = join("Alex");
        // Binds the client to Alex, so screens and client-to-server payloads act for him.
        MC.play(alex);
    }

    int held() { return alex.getItemInHand(MAIN).getCount(); }

    InteractionResult useTotem(ItemLike totem) {
        // A stack of 2, so held() shows whether one was used up; the single tick lets the menu
        // payload reach the client.
        alex.setItemInHand(MAIN, new ItemStack(totem, 2));
        InteractionResult r = use(alex, MAIN);
        tick(1);
        return r;
    }

    static List<String> shown() { return MC.render().texts.stream().map(GuiGraphics.Text::text).toList(); }

    static List<String> buttons() { return MC.screen.children().stream().map(b -> b.getMessage().getString()).toList(); }

    void press(String label) {
        // Fails the test if no button has that label; the tick afterwards lets the server handle
        // the selection.
        Button b = MC.screen.children().stream().filter(x -> x.getMessage().getString().equals(label)).findFirst().orElseThrow();
        b.onPress();
        tick(1);
    }

    @Test
    void reviveTotemListsTheRevivableAndRevivesTheChosenOneForFree() {
        ServerPlayer bob = dead("Bob");
        dead("Carl");
        dead("Dave");
        data().setReviveLimit(1);
        // Eve has used her one allowed revive, so she is left off the list.
        data().addUsed(dead("Eve").getUUID());
        // Alex, the user, is recorded dead but is not offered.
        data().addDead(alex.getUUID(), "Alex");
        useTotem(HardcoreRevive.REVIVE_TOTEM);
        assertEquals(List.of("☠ Bob", "☠ Carl", "☠ Dave", "Cancel"), buttons());
        // The plain totem is free, so no cost line is drawn.
        assertFalse(shown().stream().anyMatch(t -> t.startsWith("Costs")));
        press("☠ Bob");
        assertNull(MC.screen);
        assertFalse(data().isDead(bob.getUUID()));
        assertEquals(1, held());
        // A free revive leaves the user at 20 max health.
        assertEquals(20, alex.getMaxHealth());
        assertTrue(has(alex, "revive_someone"));
        // With item use-up off the stack stays at 2.
        Config.CONSUME_ITEM.set(false);
        useTotem(HardcoreRevive.REVIVE_TOTEM);
        press("☠ Carl");
        assertEquals(2, held());
        Config.CONSUME_ITEM.set(true);
        // Creative mode (instabuild) also keeps the stack, even with use-up back on.
        alex.getAbilities().instabuild = true;
        useTotem(HardcoreRevive.REVIVE_TOTEM);
        press("☠ Dave");
        assertEquals(2, held());
    }

    @Test
    void sacrificeTotemCostsTheUserHeartsAndGivesTheRevivedHearts() {
        ServerPlayer bob = dead("Bob");
        useTotem(HardcoreRevive.SACRIFICE_TOTEM);
        press("☠ Bob");
        tick(1);
        // The default sacrifice takes 5 hearts: Alex goes from 20 to 10 max health, and Bob also
        // ends at 10.
        assertEquals(10, alex.getMaxHealth());
        assertEquals(10, bob.getMaxHealth());
        assertTrue(has(alex, "sacrifice"));
        ServerPlayer carl = dead("Carl");
        // At 10 health, paying 5 hearts (10 health) would leave none, so the use fails before any
        // menu opens and nothing changes.
        assertEquals(InteractionResult.FAIL, useTotem(HardcoreRevive.SACRIFICE_TOTEM));
        assertEquals("Not enough hearts: this costs 5 and you must keep one", last(alex));
        assertNull(MC.screen);
        assertEquals(10, alex.getMaxHealth());
        assertTrue(data().isDead(carl.getUUID()));
    }

    @Test
    void massReviveTotemRevivesEveryone() {
        dead("Bob");
        dead("Carl");
        alex.setItemInHand(MAIN, new ItemStack(HardcoreRevive.MASS_REVIVE_TOTEM));
        // The mass totem acts at once on use, with no menu, and its single item is used up.
        assertEquals(InteractionResult.CONSUME, use(alex, MAIN));
        assertTrue(data().dead().isEmpty());
        assertTrue(alex.getItemInHand(MAIN).isEmpty());
        assertTrue(has(alex, "mass_revive"));
    }

    @Test
    void totemOfFateRevivesOneAtRandomForItsCost() {
        dead("Bob");
        dead("Carl");
        // Fate takes 2 hearts and gives 3: Alex goes 20 → 16 and the revived player ends at 6.
        data().setRandom(2, 3);
        useTotem(HardcoreRevive.RANDOM_TOTEM);
        assertEquals(1, data().dead().size());
        assertEquals(16, alex.getMaxHealth());
        // The revived player is found as the only other player who is not a spectator.
        ServerPlayer revived = server.getPlayerList().getPlayers().stream().filter(p -> p != alex && !p.isSpectator()).findFirst().orElseThrow();
        assertEquals(6, revived.getMaxHealth());
        assertEquals(1, held());
    }

    @Test
    void totemsWithNobodyToReviveAreKept() {
        for (ItemLike totem : List.of(HardcoreRevive.REVIVE_TOTEM, HardcoreRevive.SACRIFICE_TOTEM, HardcoreRevive.MASS_REVIVE_TOTEM, HardcoreRevive.RANDOM_TOTEM)) {
            // Each totem fails with nobody to revive and keeps both items.
            assertEquals(InteractionResult.FAIL, useTotem(totem));
            assertEquals(2, held());
            assertEquals("Nobody is dead", last(alex));
        }
    }

    void select(ServerPlayer target) {
        // Sends the selection straight to the server, without the menu, so the server-side checks
        // are tested on their own.
        PacketDistributor.sendToServer(new SelectPayload(target.getUUID(), true));
        tick(1);
    }

    @Test
    void theChoiceIsCheckedAgainOnTheServer() {
        ServerPlayer bob = dead("Bob");
        ServerPlayer carl = dead("Carl");
        useTotem(HardcoreRevive.REVIVE_TOTEM);
        // Bob is revived by other means after the menu opened, so the stale button must be
        // refused.
        ReviveLogic.revive(server, bob.getUUID(), 0, null);
        press("☠ Bob");
        assertEquals("That player can no longer be revived", last(alex));
        alex.messages.clear();
        // Selecting a living player (Alex himself) gets the same refusal.
        select(alex);
        assertEquals("That player can no longer be revived", last(alex));
        data().setReviveLimit(1);
        data().addUsed(carl.getUUID());
        select(carl);
        assertEquals("Carl has no revives left", last(alex));
        data().setReviveLimit(0);
        // With the totem moved out of the main hand, a selection revives nobody and the off-hand
        // stack stays whole.
        alex.setItemInHand(InteractionHand.OFF_HAND, alex.getItemInHand(MAIN));
        alex.setItemInHand(MAIN, ItemStack.EMPTY);
        select(carl);
        assertTrue(data().isDead(carl.getUUID()));
        assertEquals(2, alex.getItemInHand(InteractionHand.OFF_HAND).getCount());
    }

    @Test
    void heartsRaiseMaxHealthOrHealAndGiveYellowHearts() {
        alex.setHealth(10);
        eat(alex, HardcoreRevive.HEART_BIG);
        // The greater heart adds 5 hearts: max health 20 → 30, and current health 10 → 20.
        assertEquals(30, alex.getMaxHealth());
        assertEquals(20, alex.getHealth());
        assertEquals(1, held());
        assertEquals("+5 max heart(s)", last(alex));
        assertTrue(has(alex, "eat_heart"));
        eat(alex, HardcoreRevive.HEART_GREEN);
        // At full health the green heart heals 5 hearts (20 → 30) and adds 2 yellow hearts, which
        // is 4 absorption.
        assertEquals(30, alex.getHealth());
        assertEquals(4, alex.getAbsorptionAmount());
        alex.getAbilities().instabuild = true;
        eat(alex, HardcoreRevive.HEART_MEDIUM);
        // The medium heart adds 3 hearts (30 → 36); in creative the stack stays at 2.
        assertEquals(36, alex.getMaxHealth());
        assertEquals(2, held());
        use(alex, MAIN);
        tick(32);
        // A use attempted 32 ticks after the previous one returns PASS instead of starting
        // another.
        assertEquals(InteractionResult.PASS, use(alex, MAIN));
    }

    static List<String> tooltip(ItemLike item) {
        // Built with an empty context and no player, so only the item's own lines and the current
        // config values appear.
        return new ItemStack(item).getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    @Test
    void tooltipsShowTheirLinesAndTheCurrentValues() {
        assertEquals(List.of("Revive Totem", "Revives a dead player of your choice", "Free"), tooltip(HardcoreRevive.REVIVE_TOTEM));
        assertEquals(List.of("Sacrifice Totem", "Revives a dead player of your choice", "Costs you hearts; gives the revived hearts"),
                tooltip(HardcoreRevive.SACRIFICE_TOTEM));
        assertEquals(List.of("Mass Revive Totem", "Revives every dead player", "Free"), tooltip(HardcoreRevive.MASS_REVIVE_TOTEM));
        assertEquals(List.of("Totem of Fate", "Revives a dead player at random", "Costs you hearts; gives the revived hearts"),
                tooltip(HardcoreRevive.RANDOM_TOTEM));
        assertTrue(new ItemStack(HardcoreRevive.RANDOM_TOTEM).hasFoil());
        assertEquals(List.of("Purple Heart", "Heals 10 heart(s)", "+5 yellow heart(s)"), tooltip(HardcoreRevive.HEART_PURPLE));
        assertEquals(List.of("Green Heart", "Heals 5 heart(s)", "+2 yellow heart(s)"), tooltip(HardcoreRevive.HEART_GREEN));
        assertEquals(List.of("Medium Heart", "+3 max heart(s)"), tooltip(HardcoreRevive.HEART_MEDIUM));
        assertEquals(List.of("Lesser Heart", "+1 max heart(s)"), tooltip(HardcoreRevive.HEART_SMALL));
        // Tooltips read the config at the time they are built, so changing HEART_BIG to 7 shows
        // "+7".
        Config.HEART_BIG.set(7);
        assertEquals(List.of("Greater Heart", "+7 max heart(s)"), tooltip(HardcoreRevive.HEART_BIG));
    }

    @Test
    void theMenuShowsSixNamesAPageAndWraps() {
        // Seven dead players with six to a page: page one holds P1–P6 and page two holds P7.
        for (int i = 1; i <= 7; i++) dead("P" + i);
        useTotem(HardcoreRevive.SACRIFICE_TOTEM);
        assertTrue(shown().containsAll(List.of("Who will you revive?", "Costs 5 heart(s)")));
        List<String> first = List.of("☠ P1", "☠ P2", "☠ P3", "☠ P4", "☠ P5", "☠ P6", "<", ">", "Cancel");
        assertEquals(first, buttons());
        press(">");
        assertEquals(List.of("☠ P7", "<", ">", "Cancel"), buttons());
        // Next on the last page wraps back to the first, and previous on the first wraps to the
        // last.
        press(">");
        assertEquals(first, buttons());
        press("<");
        assertEquals("☠ P7", buttons().get(0));
        // Cancel closes the menu and revives nobody.
        press("Cancel");
        assertNull(MC.screen);
        assertEquals(7, data().dead().size());
    }

    static <T> T crossed(StreamCodec<ByteBuf, T> codec, T value) {
        ByteBuf wire = Unpooled.buffer();
        codec.encode(wire, value);
        T back = codec.decode(wire);
        // Requires the decoder to read exactly what the encoder wrote, so the two agree on length.
        assertEquals(0, wire.readableBytes());
        return back;
    }

    @Test
    void payloadsCrossTheWire() {
        // A non-ASCII name checks that text survives the round trip.
        OpenMenuPayload open = new OpenMenuPayload(List.of(new OpenMenuPayload.Entry(UUID.randomUUID(), "Bob"),
                new OpenMenuPayload.Entry(UUID.randomUUID(), "Zoë ☠")), false, 300);
        assertEquals(open, crossed(OpenMenuPayload.CODEC, open));
        // Edge values, including negatives, zero and Long.MAX_VALUE.
        for (long ms : new long[]{-3, -2, -1, 0, 3_600_000, Long.MAX_VALUE})
            assertEquals(new TimerPayload(ms), crossed(TimerPayload.CODEC, new TimerPayload(ms)));
        SelectPayload select = new SelectPayload(UUID.randomUUID(), true);
        assertEquals(select, crossed(SelectPayload.CODEC, select));
    }

    @Test
    void payingHeartsKeepsOneHeart() {
        // At 20 health, 9 hearts (18) can be paid and 10 hearts (20) cannot, since one heart must
        // remain; a negative amount is allowed.
        assertTrue(ReviveLogic.canPay(alex, 9));
        assertFalse(ReviveLogic.canPay(alex, 10));
        assertTrue(ReviveLogic.canPay(alex, -1));
        ReviveLogic.payHearts(alex, 2);
        ReviveLogic.payHearts(alex, 3);
        ReviveLogic.payHearts(alex, 0);
        // 2 + 3 hearts give a -10 penalty modifier and leave 10 health; paying 0 sends no message,
        // so three calls give 2 messages.
        assertEquals(-10, mod(alex, ReviveLogic.PENALTY_ID));
        assertEquals(10, alex.getHealth());
        assertEquals(2, alex.messages.size());
    }
}
