/*
 * Defines the resurrection items, where each item's kind decides who it revives, how that player
 * is chosen, and how many hearts it costs and grants. On use, the server collects the other dead
 * players who can still be revived and checks that the user can pay the kind's cost. It then
 * revives directly (all of them, or one at random) or sends a menu of names to the client. A menu
 * choice comes back through handleSelection, which re-checks the held item, the target and the
 * cost before paying and reviving. Costs and rewards are read from DeadPlayersData on every call,
 * so they follow the server's current settings.
 */
package com.drarerix.hardcorerevive;

import com.drarerix.hardcorerevive.network.OpenMenuPayload;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Items de resurrección. Cada uno fija su COSTE y su RECOMPENSA:
 *  - ALL           -> revive a todos; sin coste, sin recompensa.
 *  - RANDOM_COST   -> revive a uno al azar; cuesta X hearts, recompensa Y.
 *  - SELECT_FREE   -> abre menú; sin coste, sin recompensa.
 *  - SELECT_COST   -> abre menú; cuesta X hearts, recompensa Y.
 */
public class ReviveItem extends Item {

    public enum Kind { SELECT_FREE, SELECT_COST, ALL, RANDOM_COST }

    private final Kind kind;

    public ReviveItem(Kind kind, Properties props) {
        super(props);
        this.kind = kind;
    }

    public Kind kind() { return kind; }

    /**
     * Returns the hearts the user must pay. The switch lists every kind with no default, so adding
     * a kind will not compile until its cost is set here.
     */
    public int heartCost(MinecraftServer server) {
        DeadPlayersData d = DeadPlayersData.get(server);
        return switch (kind) {
            case RANDOM_COST -> d.randomCost();
            case SELECT_COST -> d.sacrificeCost();
            case SELECT_FREE, ALL -> 0;
        };
    }

    /**
     * Hands this value to ReviveLogic.revive as its third argument, the slot where other callers
     * pass a mode constant. Kinds without a reward fall to the default 0.
     */
    public int heartGive(MinecraftServer server) {
        DeadPlayersData d = DeadPlayersData.get(server);
        return switch (kind) {
            case RANDOM_COST -> d.randomGive();
            case SELECT_COST -> d.sacrificeGive();
            default -> 0;
        };
    }

    /**
     * Always shows the enchantment glint.
     */
    @Override public boolean isFoil(ItemStack stack) { return true; }

    /**
     * Keeps the iteration order of data.dead() and leaves out the user and anyone canRevive
     * rejects, so an empty map means there is no one to revive.
     */
    private static Map<UUID, String> revivable(ServerPlayer sp) {
        DeadPlayersData data = DeadPlayersData.get(sp.server);
        Map<UUID, String> dead = new LinkedHashMap<>();
        data.dead().forEach((id, n) -> {
            if (!id.equals(sp.getUUID()) && data.canRevive(id)) dead.put(id, n);
        });
        return dead;
    }

    /**
     * Shrinks the stack by one only when the config asks for it and the player is not in
     * instant-build mode.
     */
    private static void consume(ServerPlayer sp, ItemStack stack) {
        if (Config.CONSUME_ITEM.get() && !sp.getAbilities().instabuild) stack.shrink(1);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // On the client this just reports success; every check and effect runs on the server.
        if (level.isClientSide || !(player instanceof ServerPlayer sp)) return InteractionResultHolder.success(stack);

        Map<UUID, String> dead = revivable(sp);
        if (dead.isEmpty()) {
            sp.sendSystemMessage(Component.translatable("msg.hardcorerevive.none").withStyle(ChatFormatting.GRAY));
            return InteractionResultHolder.fail(stack);
        }
        // Checked before branching, so the free kinds always pass with a cost of 0.
        int cost = heartCost(sp.server);
        if (!ReviveLogic.canPay(sp, cost)) {
            sp.sendSystemMessage(Component.translatable("msg.hardcorerevive.not_enough", cost).withStyle(ChatFormatting.RED));
            return InteractionResultHolder.fail(stack);
        }

        switch (kind) {
            // Nothing is revived or consumed yet. The hand flag lets handleSelection find the same
            // stack later.
            case SELECT_FREE, SELECT_COST -> {
                List<OpenMenuPayload.Entry> list = new ArrayList<>();
                dead.forEach((id, name) -> list.add(new OpenMenuPayload.Entry(id, name)));
                PacketDistributor.sendToPlayer(sp, new OpenMenuPayload(list, hand == InteractionHand.MAIN_HAND, cost));
                return InteractionResultHolder.consume(stack);
            }
            // Arrow cases do not fall through. After counting successful revives, control leaves
            // the switch and consumes the item; zero successes returns fail and keeps the item.
            case ALL -> {
                int n = 0;
                for (UUID id : dead.keySet()) if (ReviveLogic.revive(sp.server, id, ReviveLogic.MODE_NORMAL, sp)) n++;
                if (n == 0) return InteractionResultHolder.fail(stack);
                ReviveLogic.award(sp, "mass_revive");
            }
            case RANDOM_COST -> {
                List<UUID> ids = new ArrayList<>(dead.keySet());
                // Picks uniformly among the candidates; ids is never empty because the empty case
                // returned earlier. Hearts are paid only after the revive succeeds.
                UUID chosen = ids.get(sp.getRandom().nextInt(ids.size()));
                if (!ReviveLogic.revive(sp.server, chosen, heartGive(sp.server), sp)) return InteractionResultHolder.fail(stack);
                ReviveLogic.payHearts(sp, cost);
            }
        }
        consume(sp, stack);
        return InteractionResultHolder.consume(stack);
    }

    /** Llamado desde el paquete del menú: el jugador eligió a un muerto. */
    public static void handleSelection(ServerPlayer sp, UUID target, boolean mainHand) {
        // Re-reads the hand because the held stack may have changed since the menu opened. A stack
        // that is not a selecting ReviveItem ends the call silently.
        InteractionHand hand = mainHand ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        ItemStack stack = sp.getItemInHand(hand);
        if (!(stack.getItem() instanceof ReviveItem item)) return;
        if (item.kind != Kind.SELECT_FREE && item.kind != Kind.SELECT_COST) return;

        DeadPlayersData data = DeadPlayersData.get(sp.server);
        // Checks the target again, since it may have been revived or changed while the menu was
        // open.
        if (!data.isDead(target) || target.equals(sp.getUUID())) {
            sp.sendSystemMessage(Component.translatable("msg.hardcorerevive.invalid").withStyle(ChatFormatting.RED));
            return;
        }
        if (!data.canRevive(target)) {
            sp.sendSystemMessage(Component.translatable("msg.hardcorerevive.no_lives", data.dead().get(target)).withStyle(ChatFormatting.RED));
            return;
        }
        int cost = item.heartCost(sp.server);
        if (!ReviveLogic.canPay(sp, cost)) {
            sp.sendSystemMessage(Component.translatable("msg.hardcorerevive.not_enough", cost).withStyle(ChatFormatting.RED));
            return;
        }
        int give = item.kind == Kind.SELECT_COST ? item.heartGive(sp.server) : 0;
        // Here the cost is taken before the revive call, and the item is used up only if the
        // revive succeeds.
        ReviveLogic.payHearts(sp, cost);
        if (ReviveLogic.revive(sp.server, target, give, sp)) {
            if (item.kind == Kind.SELECT_COST) ReviveLogic.award(sp, "sacrifice");
            consume(sp, stack);
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        // Builds keys such as tooltip.hardcorerevive.select_cost, plus a second line with the .2
        // suffix. Locale.ROOT keeps the lowercasing independent of the default locale.
        String k = "tooltip.hardcorerevive." + kind.name().toLowerCase(Locale.ROOT);
        tooltip.add(Component.translatable(k).withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable(k + ".2").withStyle(ChatFormatting.DARK_GRAY));
    }
}
