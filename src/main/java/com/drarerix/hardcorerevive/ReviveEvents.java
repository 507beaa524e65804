package com.drarerix.hardcorerevive;

import com.drarerix.hardcorerevive.network.TimerPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.entity.SkullBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RotationSegment;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public class ReviveEvents {

    /** Posición congelada de cada jugador muerto (para que no vague por el mundo). */
    public static final Map<UUID, Vec3> FROZEN = new HashMap<>();

    /** Una vez por segundo: resuelve los timers vencidos y envía la cuenta atrás a los muertos conectados. */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post e) {
        MinecraftServer server = e.getServer();
        // Work runs once every 20 ticks, which is once per second at the standard 20 ticks per
        // second.
        if (server.getTickCount() % 20 != 0) return;
        DeadPlayersData data = DeadPlayersData.get(server);
        // Computed once and shared by both loops, so the countdown sent to clients matches the one
        // used to resolve timers.
        boolean alone = server.getPlayerList().getPlayerCount() <= 1;

        // Resolver timers vencidos
        for (UUID id : new ArrayList<>(data.dead().keySet())) {
            if (data.canRevive(id) && data.remainingMs(id, alone) == 0L) {
                ReviveLogic.revive(server, id, ReviveLogic.MODE_TIMER, null);
            }
        }
        // Actualizar la UI de todos los muertos conectados
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (data.isDead(p.getUUID())) {
                long ms = data.remainingMs(p.getUUID(), alone);
                // The payload packs three states into one long: -3 means this player can no longer
                // be revived, -2 means the remaining time is negative, and anything else is the
                // milliseconds left.
                PacketDistributor.sendToPlayer(p,
                        new TimerPayload(!data.canRevive(p.getUUID()) ? -3L : (ms < 0 ? -2L : ms)));
            }
        }
    }

    /** El jugador muere en hardcore: registrar, guardar sus modificadores de vida y (opcional) dar coordenadas. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDeath(LivingDeathEvent e) {
        // Runs at LOWEST priority so other handlers decide first; a cancelled death registers
        // nothing.
        if (e.isCanceled()) return;
        if (e.getEntity() instanceof ServerPlayer p && p.server.isHardcore()) {
            DeadPlayersData data = DeadPlayersData.get(p.server);
            data.addDead(p.getUUID(), p.getGameProfile().getName());

            // The three modifier amounts are stored at death time; a player without a max health
            // attribute saves nothing.
            AttributeInstance inst = p.getAttribute(Attributes.MAX_HEALTH);
            if (inst != null) {
                data.saveMods(p.getUUID(),
                        ReviveLogic.amt(inst, ReviveLogic.PENALTY_ID),
                        ReviveLogic.amt(inst, ReviveLogic.BONUS_ID),
                        ReviveLogic.amt(inst, ReviveLogic.REVIVED_ID));
            }

            if (data.deathCoords()) {
                p.server.getPlayerList().broadcastSystemMessage(
                        Component.translatable("msg.hardcorerevive.death_at",
                                p.getGameProfile().getName(),
                                p.getBlockX(), p.getBlockY(), p.getBlockZ(),
                                p.level().dimension().location().toString()).withStyle(ChatFormatting.DARK_RED),
                        false);
            }
            // Checked after addDead, so it reflects the state with this death already counted.
            if (!data.canRevive(p.getUUID())) {
                p.server.getPlayerList().broadcastSystemMessage(
                        Component.translatable("msg.hardcorerevive.perma_dead", p.getGameProfile().getName()).withStyle(ChatFormatting.DARK_GRAY),
                        false);
            }
        }
    }

    /**
     * Justo después de soltar los drops:
     *  - si es un jugador en hardcore con la tumba activa, recoge los drops y los guarda en una cabeza;
     *  - si es un mob hostil matado por un jugador, puede añadir monedas a los drops.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onDrops(LivingDropsEvent e) {
        // Qué pasó justo después de soltar los objetos.
        if (e.getEntity() instanceof ServerPlayer dp) {
            // receiveCanceled lets this log line run even when another handler cancelled the
            // drops.
            HardcoreRevive.LOGGER.info("[HardcoreRevive] Muerte de {}: hardcore={}, tumba={}, objetos={}",
                    dp.getGameProfile().getName(), dp.server.isHardcore(),
                    DeadPlayersData.get(dp.server).keepItems(), e.getDrops().size());
        }
        if (e.isCanceled()) {
            // Otro mod (p. ej. uno de tumbas) se bebió el evento: los drops no se tocaron.
            if (e.getEntity() instanceof ServerPlayer dp) {
                HardcoreRevive.LOGGER.warn("[HardcoreRevive] Otro mod canceló los drops de {} (¿otro mod de tumbas?). No se creó la cabeza.",
                        dp.getGameProfile().getName());
            }
            return;
        }

        // --- Tumba: jugador hardcore muerto con la tumba activa (la monetización no cuenta) ---
        if (e.getEntity() instanceof ServerPlayer p) {
            // A player death never reaches the coin logic below. Outside hardcore, or with the
            // grave off, the drops are left alone.
            if (!p.server.isHardcore()) return;
            DeadPlayersData data = DeadPlayersData.get(p.server);
            if (!data.keepItems()) return;

            ListTag list = new ListTag();
            for (ItemEntity ie : e.getDrops()) {
                ItemStack st = ie.getItem();
                if (!st.isEmpty()) list.add(st.save(p.registryAccess()));
            }
            // With nothing to store, no head is placed and the normal drops stay.
            if (list.isEmpty()) return;

            ServerLevel lvl = p.serverLevel();
            BlockPos pos = p.blockPosition();
            // Clamps the height inside the buildable range. For example, with a minimum build
            // height of -64, a death at y = -80 is moved to y = -63.
            int minY = lvl.getMinBuildHeight() + 1, maxY = lvl.getMaxBuildHeight() - 1;
            pos = new BlockPos(pos.getX(), Math.max(minY, Math.min(maxY, pos.getY())), pos.getZ());
            // buscar hueco libre verticalmente para no tapar otra cabeza / tumba
            for (int dy = 0; dy < 12 && pos.getY() + 1 < maxY; dy++, pos = pos.above()) {
                BlockState st = lvl.getBlockState(pos);
                if (st.canBeReplaced() && !data.hasGrave(DeadPlayersData.key(lvl.dimension().location().toString(), pos)))
                    break;
            }
            BlockState head = Blocks.PLAYER_HEAD.defaultBlockState()
                    .setValue(SkullBlock.ROTATION, RotationSegment.convertToSegment(p.getYRot())); // orientada como miraba el jugador
            // Flag 3 triggers a block update and sends the change to clients.
            lvl.setBlock(pos, head, 3);
            if (lvl.getBlockEntity(pos) instanceof SkullBlockEntity skull) {
                skull.setOwner(new ResolvableProfile(p.getGameProfile()));
                skull.setChanged();
            }

            CompoundTag g = new CompoundTag();
            g.putUUID("owner", p.getUUID());
            g.put("items", list);
            // The key includes the dimension, so graves at the same coordinates in different
            // dimensions do not collide.
            data.addGrave(DeadPlayersData.key(lvl.dimension().location().toString(), pos), g);

            p.sendSystemMessage(Component.translatable("msg.hardcorerevive.grave",
                    pos.getX(), pos.getY(), pos.getZ()).withStyle(ChatFormatting.GRAY));
            // Cancelling keeps the item entities from spawning; from now on the items exist only
            // in the grave record.
            e.setCanceled(true);
            return;
        }

        // --- Monetización: jugador mata un mob y hay que decidir si deja monedas ---
        if (!Config.COIN_DROPS.get()) return;
        DamageSource src = e.getSource();
        // Coins only drop for non-player entities whose damage source is a server player.
        if (!(src.getEntity() instanceof ServerPlayer killer)) return;
        DeadPlayersData cdata = DeadPlayersData.get(killer.server);
        LivingEntity mob = e.getEntity();
        if (!(mob instanceof Enemy)) return; // solo mobs hostiles
        float hp = mob.getMaxHealth();
        RandomSource r = mob.getRandom();

        java.util.function.BiConsumer<Item, Integer> add = (it, n) -> {
            // Gold maps to 2, silver to 1 and anything else to 0. allowCoins returns how many of
            // the n coins may actually drop, and nothing is added when that is zero.
            int type = (it == HardcoreRevive.COIN_GOLD.get()) ? 2 : (it == HardcoreRevive.COIN_SILVER.get()) ? 1 : 0;
            int ok = cdata.allowCoins(killer.getUUID(), type, n);
            if (ok > 0) e.getDrops().add(new ItemEntity(mob.level(), mob.getX(), mob.getY(), mob.getZ(), new ItemStack(it, ok)));
        };

        // The gold tier returns early. A kill that qualifies for silver can still roll bronze as
        // well.
        if (hp >= Config.GOLD_MIN_HEALTH.get()) {                    // jefes
            add.accept(HardcoreRevive.COIN_GOLD.get(), Config.GOLD_BOSS_AMOUNT.get());
            return;
        }
        if (hp >= Config.SILVER_MIN_HEALTH.get()) {                  // hostiles grandes
            if (r.nextDouble() < Config.SILVER_CHANCE.get()) add.accept(HardcoreRevive.COIN_SILVER.get(), 1);
        }
        // bronce: probabilidad para cualquier hostil que no sea jefe
        if (r.nextDouble() >= Config.BRONZE_CHANCE.get()) return;
        // nextInt(2) yields 0 or 1, so bronze drops as 1 or 2 coins.
        add.accept(HardcoreRevive.COIN_BRONZE.get(), 1 + r.nextInt(2));
    }

    /** Romper una cabeza-tumba suelta los objetos. */
    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent e) {
        if (!(e.getLevel() instanceof ServerLevel lvl)) return;
        BlockState state = e.getState();
        if (!state.is(Blocks.PLAYER_HEAD) && !state.is(Blocks.PLAYER_WALL_HEAD)) return;
        DeadPlayersData data = DeadPlayersData.get(lvl.getServer());
        // removeGrave returns null for heads that are not graves, and those break normally.
        CompoundTag g = data.removeGrave(DeadPlayersData.key(lvl.dimension().location().toString(), e.getPos()));
        if (g == null) return;
        // Entries that fail to parse are skipped.
        for (Tag t : g.getList("items", Tag.TAG_COMPOUND)) {
            ItemStack.parse(lvl.registryAccess(), t)
                    .ifPresent(st -> Block.popResource(lvl, e.getPos(), st));
        }
    }

    /** Las explosiones NO deben destruir cabezas-tumba. */
    @SubscribeEvent
    public static void onExplode(ExplosionEvent.Detonate e) {
        if (!(e.getLevel() instanceof ServerLevel lvl)) return;
        DeadPlayersData data = DeadPlayersData.get(lvl.getServer());
        String dim = lvl.dimension().location().toString();
        // Removing a position from the affected list leaves that block standing after the
        // explosion.
        e.getAffectedBlocks().removeIf(pos -> data.hasGrave(DeadPlayersData.key(dim, pos)));
    }

    /**
     * Por tick: aplica revivos pendientes, ancla a los muertos en espectador donde cayeron
     * y recorta el modificador temporal de absorción según lo que queda de ella.
     */
    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;

        // Aplicar el revivo pendiente.
        if (p.isAlive() && !p.isDeadOrDying()) {
            DeadPlayersData data = DeadPlayersData.get(p.server);
            if (data.hasPending(p.getUUID())) {
                Integer hearts = data.consumePending(p.getUUID());
                // Applied only once the player is alive again. A null pending value is treated as
                // 0 hearts.
                ReviveLogic.applyRevive(p, hearts == null ? 0 : hearts);
            }
        }

        if (p.gameMode.getGameModeForPlayer() == GameType.SPECTATOR
                && DeadPlayersData.get(p.server).isDead(p.getUUID())) {
            // Cámara propia y generación de chunks para el espectador muerto.
            if (p.getCamera() != p) p.setCamera(p);
            GameRules.BooleanValue rule = p.serverLevel().getGameRules().getRule(GameRules.RULE_SPECTATORSGENERATECHUNKS);
            // This turns on the spectatorsGenerateChunks game rule for the whole level, not just
            // for this player.
            if (!rule.get()) rule.set(true, p.server);
            // anclar donde cayó (congelado)
            Vec3 pos = FROZEN.computeIfAbsent(p.getUUID(), k -> p.position());
            if (p.position().distanceToSqr(pos) > 0.01) {
                p.connection.teleport(pos.x, pos.y, pos.z, p.getYRot(), p.getXRot());
            }
        } else {
            // Clearing the anchor lets the next death set a new one.
            FROZEN.remove(p.getUUID());
        }

        // Reducir el modificador temporal de absorción a la parte que el jugador aún conserva.
        AttributeInstance maxAbs = p.getAttribute(Attributes.MAX_ABSORPTION);
        if (maxAbs != null) {
            AttributeModifier mod = maxAbs.getModifier(ReviveLogic.TEMP_ID);
            if (mod != null) {
                double others = maxAbs.getValue() - mod.amount();                          // absorción base + otros mods
                // Example: with a modifier of 8, no other absorption sources and 5 absorption
                // left, ours is min(8, 5) = 5, so the modifier shrinks to 5.
                double ours = Math.min(mod.amount(), Math.max(0, p.getAbsorptionAmount() - others)); // parte nuestra
                // The modifier only ever shrinks here. The 0.01 tolerance avoids rebuilding it on
                // every tick because of rounding.
                if (ours < mod.amount() - 0.01) {   // remover+añadir solo si ha bajado
                    maxAbs.removeModifier(ReviveLogic.TEMP_ID);
                    // When almost none of it is left, the modifier is removed entirely.
                    if (ours > 0.01)
                        maxAbs.addPermanentModifier(new AttributeModifier(ReviveLogic.TEMP_ID, ours,
                                AttributeModifier.Operation.ADD_VALUE));
                }
            }
        }
    }
}
