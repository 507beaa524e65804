// Stand-in of Minecraft: a player's game mode, and breaking blocks and using items as the game does.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    public GameType getGameModeForPlayer() { return gameMode; }

    public boolean changeGameModeForPlayer(GameType type) {
        boolean changed = gameMode != type;
        gameMode = type;
        return changed;
    }

    /** BlockEvent.BreakEvent, then, unless cancelled, the block goes. */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.level();
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.getBlockState(pos), player)).isCanceled()) return false;
        return level.removeBlock(pos, false);
    }

    /** A right click: nothing for a spectator or while the item cools down; else its use(), and the hand gets the resulting stack. */
    public InteractionResult useItem(ServerPlayer p, Level level, ItemStack stack, InteractionHand hand) {
        if (gameMode == GameType.SPECTATOR || p.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> r = stack.getItem().use(level, p, hand);
        p.setItemInHand(hand, r.getObject());
        return r.getResult();
    }
}
