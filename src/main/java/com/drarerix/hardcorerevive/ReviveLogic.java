/*
 * Handles reviving dead players in a hardcore setting and charging hearts for it. revive checks
 * DeadPlayersData for a remaining life and moves the player from the dead list to a pending heart
 * count. applyRevive restores a ServerPlayer's max-health modifiers, teleports them to a custom
 * point, a bed or anchor, or the world spawn, then resets their state and returns stored items.
 * Max health is changed only through ADD_VALUE modifiers on MAX_HEALTH keyed by the ids below.
 * Shared state lives in DeadPlayersData and ReviveEvents.FROZEN.
 */
package com.drarerix.hardcorerevive;

import com.drarerix.hardcorerevive.network.TimerPayload;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RespawnAnchorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ReviveLogic {
    private ReviveLogic() {}

    public static final ResourceLocation PENALTY_ID = id("revive_penalty");
    public static final ResourceLocation BONUS_ID = id("heart_bonus");
    public static final ResourceLocation REVIVED_ID = id("revived_hearts");
    public static final ResourceLocation TEMP_ID = id("temp_hearts");
    /**
     * Special newHearts values for applyRevive; any positive value is instead an exact heart
     * count. MODE_NORMAL keeps only the penalty modifier, while MODE_TIMER also keeps the bonus
     * and revived modifiers.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_TIMER = -2;

    private static ResourceLocation id(String p) {
        return ResourceLocation.fromNamespaceAndPath("hardcorerevive", p);
    }

    /**
     * Same as the four-argument form with no intervener, so a failure sends no message and no
     * advancement is granted.
     */
    public static boolean revive(MinecraftServer server, UUID uuid, int newHearts) {
        return revive(server, uuid, newHearts, null);
    }

    /**
     * Returns false and leaves the data unchanged when no life is left. Otherwise it removes the
     * player from the dead list, queues the heart count as pending and marks a life as used. The
     * name falls back to "?" when the uuid is not in the dead map.
     */
    public static boolean revive(MinecraftServer server, UUID uuid, int newHearts,
                                 ServerPlayer intervener) {
        DeadPlayersData data = DeadPlayersData.get(server);
        String name = data.dead().getOrDefault(uuid, "?");
        if (!data.canRevive(uuid)) {
            if (intervener != null)
                intervener.sendSystemMessage(Component.translatable("msg.hardcorerevive.no_lives", name)
                        .withStyle(ChatFormatting.RED));
            return false;
        }
        data.removeDead(uuid);
        data.addPending(uuid, newHearts);
        data.addUsed(uuid);
        server.getPlayerList().broadcastSystemMessage(
                Component.translatable("msg.hardcorerevive.revived", name)
                        .withStyle(ChatFormatting.GOLD), false);
        // Reviving yourself earns no advancement.
        if (intervener != null && !intervener.getUUID().equals(uuid)) {
            award(intervener, "revive_someone");
        }
        return true;
    }

    /**
     * Looks up the advancement in the hardcorerevive namespace and does nothing if it is not
     * loaded; otherwise it grants its "done" criterion.
     */
    public static void award(ServerPlayer player, String advPath) {
        AdvancementHolder adv = player.server.getAdvancements().get(id(advPath));
        if (adv != null) player.getAdvancements().award(adv, "done");
    }

    /**
     * Returns 0 when no modifier with that id exists, so callers can treat a missing modifier as a
     * zero amount.
     */
    public static double amt(AttributeInstance a, ResourceLocation t) {
        AttributeModifier m = a.getModifier(t);
        return m == null ? 0.0 : m.amount();
    }

    private static void setMod(AttributeInstance a, ResourceLocation id, double amt) {
        // Replaces any modifier with that id. Amounts within 0.001 of zero are skipped, so no
        // near-zero modifier is stored.
        a.removeModifier(id);
        if (Math.abs(amt) > 0.001)
            a.addPermanentModifier(new AttributeModifier(id, amt, AttributeModifier.Operation.ADD_VALUE));
    }

    /**
     * Restores max health, picks a place and teleports, resets health, food, fire and effects,
     * then returns saved items and plays effects. Modifiers are set before setHealth so the player
     * is healed to the new maximum.
     */
    public static void applyRevive(ServerPlayer player, int newHearts) {
        DeadPlayersData data = DeadPlayersData.get(player.server);
        AttributeInstance a = player.getAttribute(Attributes.MAX_HEALTH);
        if (a != null) {
            CompoundTag pd = data.pd(player.getUUID());
            // Prefer the modifier values saved at death, if any
            boolean snap = pd.getBoolean("mods");
            double pen = snap ? pd.getDouble("pen") : amt(a, PENALTY_ID);
            double bon = snap ? pd.getDouble("bon") : amt(a, BONUS_ID);
            double rev = snap ? pd.getDouble("rev") : amt(a, REVIVED_ID);
            // All three are removed first, so a.getValue() below reflects only the base and any
            // other modifiers. Example: newHearts 5 gives a target of 10; if the value is 20 after
            // removal, REVIVED becomes -10, for a max of 10.
            a.removeModifier(PENALTY_ID);
            a.removeModifier(BONUS_ID);
            a.removeModifier(REVIVED_ID);
            if (newHearts > 0) {
                setMod(a, REVIVED_ID, newHearts * 2.0 - a.getValue());
            } else {
                setMod(a, PENALTY_ID, pen);
                if (newHearts == MODE_TIMER) {
                    setMod(a, BONUS_ID, bon);
                    setMod(a, REVIVED_ID, rev);
                }
                // Keeps at least one heart. setMod replaces the modifier, so the current revived
                // amount is added back. Example: value 1 with rev -4 means 5 without it; setting
                // -3 gives 2.
                if (a.getValue() < 2.0)
                    setMod(a, REVIVED_ID, 2.0 - a.getValue() + amt(a, REVIVED_ID));
            }
            // With the snapshot keys cleared, a later call reads the live modifiers unless new
            // values are saved into pd again.
            pd.remove("mods");
            pd.remove("pen");
            pd.remove("bon");
            pd.remove("rev");
            data.setDirty();
        }

        // Placement order: spawnMode 2 uses the custom point, spawnMode 1 uses the respawn point,
        // and anything else, or a failed choice, falls back to the overworld spawn.
        ServerLevel ov = player.server.overworld();
        boolean placed = false;
        if (data.spawnMode() == 2) {
            ResourceKey<Level> key =
                    ResourceKey.create(Registries.DIMENSION,
                            ResourceLocation.parse(data.customDim()));
            ServerLevel cdim = player.server.getLevel(key);
            // If the custom dimension is not loaded, placed stays false. Because spawnMode is not
            // 1, the player then goes to the overworld spawn.
            if (cdim != null) {
                BlockPos p = data.customPos();
                // Loads the target chunk before teleporting; shifting right by 4 turns block
                // coordinates into chunk coordinates.
                cdim.getChunk(p.getX() >> 4, p.getZ() >> 4);
                player.teleportTo(cdim, p.getX() + 0.5, p.getY(), p.getZ() + 0.5, data.customYaw(), 0f);
                placed = true;
            }
        }
        if (!placed && data.spawnMode() == 1
                && player.getRespawnPosition() != null) {
            ServerLevel rlevel = player.server.getLevel(player.getRespawnDimension());
            if (rlevel != null) {
                BlockPos rp = player.getRespawnPosition();
                rlevel.getChunk(rp.getX() >> 4, rp.getZ() >> 4);
                Optional<Vec3> r = findBedPos(rlevel, rp, player.isRespawnForced());
                if (r.isPresent()) {
                    Vec3 v = r.get();
                    player.teleportTo(rlevel, v.x, v.y, v.z, player.getRespawnAngle(), 0f);
                    placed = true;
                } else {
                    player.sendSystemMessage(Component.translatable("msg.hardcorerevive.no_bed")
                            .withStyle(ChatFormatting.GRAY));
                }
            }
        }
        if (!placed) {
            // safeSpawn turns the shared spawn into a standable column position.
            BlockPos safe = safeSpawn(ov, ov.getSharedSpawnPos());
            player.teleportTo(ov, safe.getX() + 0.5, safe.getY(), safe.getZ() + 0.5,
                    player.getYRot(), player.getXRot());
        }

        player.setGameMode(GameType.SURVIVAL);
        player.setHealth(player.getMaxHealth());
        player.getFoodData().setFoodLevel(20);
        player.getFoodData().setSaturation(5f);
        player.clearFire();
        player.removeAllEffects();
        // Added after removeAllEffects so it is not cleared: 100 ticks (5 s) of Resistance at
        // amplifier 4 (level V).
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 100, 4, false, true));

        ServerLevel lvlHere = player.serverLevel();
        BlockPos feet = player.blockPosition();
        boolean lava = false, water = false;
        // Checks the feet block and the blocks below and above; lava or water in any of them
        // grants 1200 ticks (60 s) of Fire Resistance or Water Breathing.
        for (BlockPos bp : new BlockPos[]{feet, feet.below(), feet.above()}) {
            FluidState fl = lvlHere.getFluidState(bp);
            if (fl.is(FluidTags.LAVA)) lava = true;
            if (fl.is(FluidTags.WATER)) water = true;
        }
        if (lava)
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 1200, 0, false, true));
        if (water)
            player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 1200, 0, false, true));
        // Resets accumulated fall distance so the teleport does not end in fall damage on landing.
        player.fallDistance = 0f;

        player.serverLevel().playSound(null, player.blockPosition(),
                SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1f, 1f);

        ReviveEvents.FROZEN.remove(player.getUUID());
        PacketDistributor.sendToPlayer(player, new TimerPayload(-1L));
        player.sendSystemMessage(Component.translatable("msg.hardcorerevive.you_revived")
                .withStyle(ChatFormatting.GREEN));

        // Each stored item tag is parsed; entries that fail to parse are skipped, and items that
        // do not fit in the inventory are dropped at the player.
        for (Tag t : data.takeItems(player.getUUID())) {
            ItemStack.parse(player.registryAccess(), t).ifPresent(s -> {
                if (!player.getInventory().add(s)) player.drop(s, false);
            });
        }

        reviveEffects(player);
        award(player, "back_from_dead");
    }

    /**
     * Spawns a visual-only lightning bolt and particles at the player, then shows a title to every
     * online player, including the revived one. The title fades in over 10 ticks, stays 60 and
     * fades out over 20.
     */
    private static void reviveEffects(ServerPlayer p) {
        ServerLevel lvl = p.serverLevel();
        LightningBolt b = EntityType.LIGHTNING_BOLT.create(lvl);
        if (b != null) {
            b.moveTo(p.getX(), p.getY(), p.getZ());
            b.setVisualOnly(true);
            lvl.addFreshEntity(b);
        }
        lvl.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                p.getX(), p.getY() + 1, p.getZ(), 150, 0.6, 1.0, 0.6, 0.6);
        lvl.sendParticles(ParticleTypes.END_ROD,
                p.getX(), p.getY() + 1, p.getZ(), 40, 0.3, 1.5, 0.3, 0.05);
        Component title = Component.translatable("title.hardcorerevive.back", p.getGameProfile().getName())
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD);
        Component sub = Component.translatable("title.hardcorerevive.back_sub")
                .withStyle(ChatFormatting.YELLOW);
        for (ServerPlayer other : p.server.getPlayerList().getPlayers()) {
            other.connection.send(new ClientboundSetTitlesAnimationPacket(10, 60, 20));
            other.connection.send(new ClientboundSetTitleTextPacket(title));
            other.connection.send(new ClientboundSetSubtitleTextPacket(sub));
            other.playNotifySound(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.PLAYERS, 0.8f, 1f);
        }
    }

    /**
     * Returns the top of the motion-blocking heightmap when it sits above the lowest usable Y.
     * Otherwise it scans down from near the build limit for a solid block beneath two
     * non-colliding blocks. If none is found, it uses the given Y or one above sea level,
     * whichever is higher.
     */
    private static BlockPos safeSpawn(ServerLevel lvl, BlockPos bed) {
        lvl.getChunk(bed.getX() >> 4, bed.getZ() >> 4);
        BlockPos top = lvl.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, bed);
        int minY = lvl.getMinBuildHeight() + 1;
        if (top.getY() > minY) return top;
        for (int y = lvl.getMaxBuildHeight() - 2; y > minY; y--) {
            BlockPos pos = new BlockPos(bed.getX(), y, bed.getZ());
            if (!lvl.getBlockState(pos.below()).getCollisionShape(lvl, pos.below()).isEmpty()
                    && lvl.getBlockState(pos).getCollisionShape(lvl, pos).isEmpty()
                    && lvl.getBlockState(pos.above()).getCollisionShape(lvl, pos.above()).isEmpty())
                return pos;
        }
        return new BlockPos(bed.getX(), Math.max(bed.getY(), lvl.getSeaLevel() + 1), bed.getZ());
    }

    /**
     * A charged anchor or a bed counts only where its dimension allows setting spawn. Any other
     * block yields its bottom center when the respawn is forced, else empty. The anchor's charge
     * is read but not spent here.
     */
    private static Optional<Vec3> findBedPos(ServerLevel level, BlockPos bed, boolean forced) {
        BlockState st = level.getBlockState(bed);
        Block b = st.getBlock();
        if (b instanceof RespawnAnchorBlock
                && st.getValue(RespawnAnchorBlock.CHARGE) > 0
                && RespawnAnchorBlock.canSetSpawn(level)) {
            return RespawnAnchorBlock.findStandUpPosition(EntityType.PLAYER, level, bed);
        } else if (b instanceof BedBlock
                && BedBlock.canSetSpawn(level)) {
            return BedBlock.findStandUpPosition(EntityType.PLAYER, level, bed,
                    st.getValue(BedBlock.FACING), 0f);
        } else {
            return forced ? Optional.of(Vec3.atBottomCenterOf(bed)) : Optional.empty();
        }
    }

    /**
     * Non-positive amounts are always payable. Otherwise at least 2 health (one heart) must
     * remain. Example: with max 20, paying 9 hearts leaves 2 and passes; paying 10 leaves 0 and
     * fails.
     */
    public static boolean canPay(ServerPlayer player, int hearts) {
        return hearts <= 0 || player.getMaxHealth() - hearts * 2.0 >= 2.0;
    }

    /**
     * Adds to the existing amount rather than replacing it, and unlike setMod it stores even a
     * near-zero sum. Current health is then clamped so it never exceeds the lowered maximum.
     */
    public static void addToModifier(ServerPlayer player, ResourceLocation id, double amt) {
        AttributeInstance a = player.getAttribute(Attributes.MAX_HEALTH);
        if (a == null) return;
        double cur = 0;
        AttributeModifier m = a.getModifier(id);
        if (m != null) {
            cur = m.amount();
            a.removeModifier(id);
        }
        a.addPermanentModifier(new AttributeModifier(id, cur + amt, AttributeModifier.Operation.ADD_VALUE));
        if (player.getHealth() > player.getMaxHealth()) player.setHealth(player.getMaxHealth());
    }

    /**
     * Each heart is 2 health points added as a negative penalty, and amounts of zero or less do
     * nothing. This method does not call canPay, so callers must check it first.
     */
    public static void payHearts(ServerPlayer player, int hearts) {
        if (hearts <= 0) return;
        addToModifier(player, PENALTY_ID, -hearts * 2.0);
        player.sendSystemMessage(Component.translatable("msg.hardcorerevive.paid", hearts)
                .withStyle(ChatFormatting.RED));
    }
}
