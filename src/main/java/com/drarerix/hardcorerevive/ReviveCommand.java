/*
 * Builds the /revive admin command tree twice from the same handlers: once with English literals
 * and once with Spanish ones. Every handler fetches DeadPlayersData for the server and reads or
 * changes one setting or one player's record. Most setters end by calling the matching show
 * method, so the reply always shows the value just stored. Revives are passed to
 * ReviveLogic.revive. Handlers return 1 on success and 0 on failure, except reviveAll, which
 * returns how many players came back.
 */
package com.drarerix.hardcorerevive;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.IntFunction;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class ReviveCommand {
    private ReviveCommand() {}

    /**
     * build takes every subcommand literal from these fields, so the English and Spanish trees
     * differ only in their words and share identical structure and handlers.
     */
    private record Words(String root, String player, String all, String time, String normal, String solo,
                         String sec, String min, String hour, String hearts, String sacrifice, String fate,
                         String take, String give, String spawn, String world, String bed, String limit,
                         String lives, String add, String remove, String items, String coords, String on, String off,
                         String coins, String bronze, String silver, String gold, String here, String point) {}

    /**
     * Field order must match the record components one to one, because the positional constructor
     * would silently swap two words if they were out of order.
     */
    private static final Words EN = new Words(
        "revive", "player", "all", "time", "normal", "solo", "seconds", "minutes", "hours",
        "hearts", "sacrifice", "fate", "take", "give", "spawn", "world", "bed", "limit",
        "lives", "add", "remove", "inventory", "deathcoords", "on", "off", "coins", "bronze", "silver", "gold",
        "here", "point");

    /**
     * "quitar" fills both take and remove, which is allowed because take sits under the hearts
     * branches and remove under lives, so the two never share a parent node; on/off become
     * "si"/"no".
     */
    private static final Words ES = new Words(
        "revivir", "jugador", "todos", "tiempo", "normal", "solo", "segundos", "minutos", "horas",
        "corazones", "sacrificio", "destino", "quitar", "dar", "aparecer", "mundo", "cama", "limite",
        "vidas", "agregar", "quitar", "inventario", "coordenadas", "si", "no", "monedas", "bronce", "plata", "oro",
        "aqui", "punto");

    /**
     * Each root gets its own full tree, so both /revive and /revivir stay available together and
     * give the same results.
     */
    public static void register(RegisterCommandsEvent e) {
        e.getDispatcher().register(build(EN));
        e.getDispatcher().register(build(ES));
    }

    /** Autocompletado: nombres de los muertos y, si !deadOnly, tambien los jugadores conectados. */
    private static RequiredArgumentBuilder<CommandSourceStack, String> nameArg(boolean deadOnly) {
        // The suggestion set is rebuilt from the dead list on every completion request. The
        // LinkedHashSet lists dead names first and drops an online name that already appears as
        // dead. Suggestions only help typing, so any single word is still accepted at run time.
        return Commands.argument("name", StringArgumentType.word()).suggests((ctx, b) -> {
            Set<String> names = new LinkedHashSet<>(DeadPlayersData.get(ctx.getSource().getServer()).dead().values());
            if (!deadOnly) names.addAll(Arrays.asList(ctx.getSource().getServer().getPlayerNames()));
            return SharedSuggestionProvider.suggest(names, b);
        });
    }

    /**
     * Caps every numeric argument at 10,000,000; min is 0 where zero means off or unlimited, and 1
     * for lives add/remove so a change of zero is rejected.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, Integer> num(int min) {
        return Commands.argument("amount", IntegerArgumentType.integer(min, 10000000));
    }

    private static String name(CommandContext<CommandSourceStack> c) { return StringArgumentType.getString(c, "name"); }
    private static int n(CommandContext<CommandSourceStack> c) { return IntegerArgumentType.getInteger(c, "amount"); }

    // ===== /revive ===== (rama por idioma, logica compartida)
    private static LiteralArgumentBuilder<CommandSourceStack> build(Words w) {
        // The permission check sits on the root node, so it gates every subcommand below it.
        // "here" floors the source position to a block with BlockPos.containing and keeps the
        // source's yaw, while "point" always stores yaw 0.
        return Commands.literal(w.root()).requires(s -> s.hasPermission(2))
            .then(Commands.literal(w.player())                                    // /revive player <name>
                .then(nameArg(true).executes(c -> revivePlayer(c.getSource(), name(c)))))
            .then(Commands.literal(w.all()).executes(c -> reviveAll(c.getSource())))
            .then(Commands.literal(w.time()).executes(c -> showTime(c.getSource())) // /revive time …
                .then(timeBranch(w, w.normal(), false))
                .then(timeBranch(w, w.solo(), true)))
            .then(Commands.literal(w.hearts()).executes(c -> showHearts(c.getSource()))   // /revive hearts …
                .then(heartBranch(w, w.sacrifice(), true))
                .then(heartBranch(w, w.fate(), false)))
            .then(Commands.literal(w.spawn()).executes(c -> showSpawn(c.getSource()))   // /revive spawn …
                .then(Commands.literal(w.world()).executes(c -> setSpawn(c.getSource(), false)))
                .then(Commands.literal(w.bed()).executes(c -> setSpawn(c.getSource(), true)))
                .then(Commands.literal(w.here())                               // here → dir + posicion del jugador
                    .executes(c -> setPoint(c.getSource(), BlockPos.containing(c.getSource().getPosition()),
                            c.getSource().getRotation().y)))
                .then(Commands.literal(w.point())                              // point <x y z> → zona especifica
                    .then(Commands.argument("pos", BlockPosArgument.blockPos())
                        .executes(c -> setPoint(c.getSource(), BlockPosArgument.getBlockPos(c, "pos"), 0f)))))
            .then(Commands.literal(w.limit()).executes(c -> showLimit(c.getSource())) // /revive limit <n> (0 inf)
                .then(num(0).executes(c -> setLimit(c.getSource(), n(c)))))
            .then(Commands.literal(w.lives())                                     // /revive lives <name> [add|remove <n>]
                .then(nameArg(false).executes(c -> showLives(c.getSource(), name(c)))
                    .then(Commands.literal(w.add())
                        .then(num(1).executes(c -> addLives(c.getSource(), name(c), n(c)))))
                    .then(Commands.literal(w.remove())
                        .then(num(1).executes(c -> addLives(c.getSource(), name(c), -n(c)))))))
            .then(toggle(w, w.items(), true))                                     // /revive inventory [on|off]
            .then(toggle(w, w.coords(), false))                                   // /revive deathcoords [on|off]
            .then(Commands.literal(w.coins())                                     // /revive coins [bronce|plata|oro <n>]
                .executes(c -> showCoins(c.getSource()))
                .then(Commands.literal(w.bronze()).then(num(0).executes(c -> setCoins(c.getSource(), 0, n(c)))))
                .then(Commands.literal(w.silver()).then(num(0).executes(c -> setCoins(c.getSource(), 1, n(c)))))
                .then(Commands.literal(w.gold()).then(num(0).executes(c -> setCoins(c.getSource(), 2, n(c))))));
    }

    // revive <name>: revives ONLY a player in the dead list (use /revive all for everyone)
    private static int revivePlayer(CommandSourceStack src, String name) {
        // The name match ignores case and the first match wins. The revive call gets MODE_NORMAL and
        // the caller, and a false result is reported as no lives left.
        for (var en : DeadPlayersData.get(src.getServer()).dead().entrySet()) {
            if (en.getValue().equalsIgnoreCase(name)) {
                // src.getPlayer() is null when the command comes from the console or a command
                // block, so ReviveLogic.revive receives no reviving player in that case.
                if (!ReviveLogic.revive(src.getServer(), en.getKey(), ReviveLogic.MODE_NORMAL, src.getPlayer())) {
                    src.sendFailure(Component.translatable("msg.hardcorerevive.no_lives", en.getValue()));
                    return 0;
                }
                return 1;
            }
        }
        src.sendFailure(Component.translatable("cmd.hardcorerevive.not_dead", name));
        return 0;
    }

    private static int reviveAll(CommandSourceStack src) {
        // The ids are copied into a list before any revive runs, so the loop walks a snapshot
        // instead of the dead() map that the revive calls work against.
        var ids = new ArrayList<>(DeadPlayersData.get(src.getServer()).dead().keySet());
        if (ids.isEmpty()) {
            src.sendFailure(Component.translatable("msg.hardcorerevive.none"));   // nadie esta muerto -> no es un exito
            return 0;
        }
        int ok = 0;
        // Passes null as the reviver and counts only successful revives. If every revive fails,
        // the command returns 0 with no failure message.
        for (var id : ids) if (ReviveLogic.revive(src.getServer(), id, ReviveLogic.MODE_NORMAL, null)) ok++;
        return ok;
    }

    // ===== time =====

    private static LiteralArgumentBuilder<CommandSourceStack> timeBranch(Words w, String lit, boolean solo) {
        // A bare number is taken as seconds. The unit literals below it multiply that number, so
        // "time normal 90 minutes" stores 5400.
        var amount = num(0);   // plain number = SECONDS
        amount.executes(c -> setTime(c.getSource(), solo, n(c)));
        // units and mult are parallel arrays, so index i pairs a unit word with its factor:
        // seconds 1, minutes 60, hours 3600.
        String[] units = {w.sec(), w.min(), w.hour()};
        int[] mult = {1, 60, 3600};
        for (int i = 0; i < 3; i++) {
            final int m = mult[i];
            // The product is computed as a long and clamped, because 10,000,000 hours is
            // 36,000,000,000 seconds, which would overflow an int; it becomes Integer.MAX_VALUE
            // instead.
            amount.then(Commands.literal(units[i]).executes(c -> setTime(c.getSource(), solo, (int) Math.min(Integer.MAX_VALUE, (long) n(c) * m))));
        }
        return Commands.literal(lit).then(amount);
    }

    private static int setTime(CommandSourceStack src, boolean solo, int secs) {
        DeadPlayersData d = DeadPlayersData.get(src.getServer());
        // Normal and solo delays are stored separately, and the solo flag comes from whichever
        // branch literal was typed.
        if (solo) d.setSoloDelaySeconds(secs); else d.setDelaySeconds(secs);
        src.sendSuccess(() -> Component.translatable(solo ? "cmd.hardcorerevive.set_solo" : "cmd.hardcorerevive.set_normal", fmt(secs)), true);
        return 1;
    }

    private static int showTime(CommandSourceStack src) {
        DeadPlayersData d = DeadPlayersData.get(src.getServer());
        src.sendSuccess(() -> Component.translatable("cmd.hardcorerevive.show_time", fmt(d.delaySeconds()), fmt(d.soloDelaySeconds())), false);
        return 1;
    }

    private static Component fmt(int s) {
        // Zero or a negative value is shown as the translated "off" text, not as a duration.
        if (s <= 0) return Component.translatable("cmd.hardcorerevive.off");
        // Splits seconds into hours, minutes and remaining seconds. For example, 3725 gives h=1,
        // m=2, sec=5, which renders as "1h 2m 5s".
        int h = s / 3600, m = (s / 60) % 60, sec = s % 60;
        StringBuilder b = new StringBuilder();
        if (h > 0) b.append(h).append("h ");
        if (m > 0) b.append(m).append("m ");
        // Seconds are printed only when nonzero or when nothing came before them, so 60 prints
        // "1m" and 3600 prints "1h". The trim removes the trailing space left by an "h " or "m "
        // part.
        if (sec > 0 || b.isEmpty()) b.append(sec).append("s");
        return Component.literal(b.toString().trim());
    }

    // ===== hearts (sacrifice / fate) =====

    private static LiteralArgumentBuilder<CommandSourceStack> heartBranch(Words w, String lit, boolean sacrifice) {
        // take sends only the cost and give sends only the give value, with null in the other
        // slot. This lets one command change one of the two numbers.
        return Commands.literal(lit)
            .then(Commands.literal(w.take()).then(num(0).executes(c -> setHearts(c.getSource(), sacrifice, n(c), null))))
            .then(Commands.literal(w.give()).then(num(0).executes(c -> setHearts(c.getSource(), sacrifice, null, n(c)))));
    }

    private static int setHearts(CommandSourceStack src, boolean sacrifice, Integer cost, Integer give) {
        DeadPlayersData d = DeadPlayersData.get(src.getServer());
        // The sacrifice branch writes the sacrifice pair and the fate branch writes the random
        // pair. The reply then shows all four values.
        if (sacrifice) d.setSacrifice(cost, give); else d.setRandom(cost, give);
        return showHearts(src);
    }

    private static int showHearts(CommandSourceStack src) {
        DeadPlayersData d = DeadPlayersData.get(src.getServer());
        src.sendSuccess(() -> Component.translatable("cmd.hardcorerevive.show_hearts",
            d.sacrificeCost(), d.sacrificeGive(), d.randomCost(), d.randomGive()), false);
        return 1;
    }

    // ===== spawn =====

    private static int setSpawn(CommandSourceStack src, boolean bed) {
        DeadPlayersData.get(src.getServer()).setBedSpawn(bed);
        src.sendSuccess(() -> Component.translatable(bed ? "cmd.hardcorerevive.spawn_bed" : "cmd.hardcorerevive.spawn_world"), true);
        return 1;
    }

    // custom spawn point (here → dir del jugador; point → zona especifica con yaw 0)
    private static int setPoint(CommandSourceStack src, BlockPos pos, float yaw) {
        // The dimension comes from the level the command runs in, so "point x y z" stores those
        // coordinates in the sender's current dimension.
        String dim = src.getLevel().dimension().location().toString();
        DeadPlayersData.get(src.getServer()).setCustom(dim, pos.getX(), pos.getY(), pos.getZ(), yaw);
        return showSpawn(src);
    }

    private static int showSpawn(CommandSourceStack src) {
        DeadPlayersData d = DeadPlayersData.get(src.getServer());
        // Mode 1 is bed spawn and 2 is the custom point; any other value, including 0, falls back
        // to the world spawn message.
        Component msg = switch (d.spawnMode()) {
            case 1 -> Component.translatable("cmd.hardcorerevive.spawn_bed");
            case 2 -> Component.translatable("cmd.hardcorerevive.spawn_point",
                d.customPos().getX(), d.customPos().getY(), d.customPos().getZ(), d.customDim());
            default -> Component.translatable("cmd.hardcorerevive.spawn_world");
        };
        // The message is built before the call, and passing true also broadcasts the change to
        // other operators and the log.
        src.sendSuccess(() -> msg, true);
        return 1;
    }

    // ===== general =====

    private static int setLimit(CommandSourceStack src, int n) {
        DeadPlayersData.get(src.getServer()).setReviveLimit(n);
        return showLimit(src);
    }

    private static int showLimit(CommandSourceStack src) {
        int l = DeadPlayersData.get(src.getServer()).reviveLimit();
        // num(0) allows 0, and any limit of zero or below is shown as unlimited.
        Component v = l <= 0 ? Component.translatable("cmd.hardcorerevive.unlimited") : Component.literal(String.valueOf(l));
        src.sendSuccess(() -> Component.translatable("cmd.hardcorerevive.limit", v), true);
        return 1;
    }

    // ===== lives: resolve a name to a UUID =====
    // (dead list first, then online players, then the server's profile cache)

    private static Optional<UUID> resolve(CommandSourceStack src, String name) {
        // Lookup order matters: a dead player matches first, ignoring case, then an online player,
        // then the profile cache. This way offline players can still be found by name.
        DeadPlayersData d = DeadPlayersData.get(src.getServer());
        for (var en : d.dead().entrySet()) if (en.getValue().equalsIgnoreCase(name)) return Optional.of(en.getKey());
        ServerPlayer online = src.getServer().getPlayerList().getPlayerByName(name);
        if (online != null) return Optional.of(online.getUUID());
        // profile cache, by name
        var cache = src.getServer().getProfileCache();
        // getProfileCache can return null, in which case the lookup skips straight to the empty
        // result.
        if (cache != null) {
            var gp = cache.get(name);
            if (gp.isPresent()) return Optional.of(gp.get().getId());
        }
        return Optional.empty();
    }

    // /revive lives <name> : shows the revives they have used and remaining ones (unlimited if negative)
    private static int showLives(CommandSourceStack src, String name) {
        var id = resolve(src, name);
        if (id.isEmpty()) { src.sendFailure(Component.translatable("cmd.hardcorerevive.unknown", name)); return 0; }
        DeadPlayersData d = DeadPlayersData.get(src.getServer());
        // A negative remaining count stands for unlimited revives and is shown with the translated
        // unlimited text.
        int rem = d.remaining(id.get());
        Component v = rem < 0 ? Component.translatable("cmd.hardcorerevive.unlimited") : Component.literal(String.valueOf(rem));
        src.sendSuccess(() -> Component.translatable("cmd.hardcorerevive.lives", name, d.used(id.get()), v), false);
        return 1;
    }

    // /revive lives <name> add|remove <n> : +/- extra lives for that player
    private static int addLives(CommandSourceStack src, String name, int delta) {
        var id = resolve(src, name);
        if (id.isEmpty()) { src.sendFailure(Component.translatable("cmd.hardcorerevive.unknown", name)); return 0; }
        // remove reaches this point with the amount negated in build, so one addExtra call covers
        // both adding and removing.
        DeadPlayersData.get(src.getServer()).addExtra(id.get(), delta);
        return showLives(src, name);
    }

    // ===== coin caps (bronce/plata/oro) =====
    private static int setCoins(CommandSourceStack src, int type, int n) {
        DeadPlayersData.get(src.getServer()).setCoinCap(type, n);
        return showCoins(src);
    }

    private static int showCoins(CommandSourceStack src) {
        DeadPlayersData d = DeadPlayersData.get(src.getServer());
        // The type index matches the order in build: 0 bronze, 1 silver, 2 gold. A cap of zero or
        // below is shown as unlimited, and a positive cap as its number.
        IntFunction<Component> v = t -> d.coinCap(t) <= 0
            ? Component.translatable("cmd.hardcorerevive.unlimited") : Component.literal(String.valueOf(d.coinCap(t)));
        src.sendSuccess(() -> Component.translatable("cmd.hardcorerevive.coins", v.apply(0), v.apply(1), v.apply(2)), true);
        return 1;
    }

    // ===== toggles items / deathcoords =====
    private static LiteralArgumentBuilder<CommandSourceStack> toggle(Words w, String lit, boolean items) {
        // The bare literal only shows the current state. The items flag picks whether the
        // keep-items setting or the death-coordinates setting is read and written.
        return Commands.literal(lit)
            .executes(c -> showToggle(c.getSource(), items))
            .then(Commands.literal(w.on()).executes(c -> setToggle(c.getSource(), items, true)))
            .then(Commands.literal(w.off()).executes(c -> setToggle(c.getSource(), items, false)));
    }

    private static int setToggle(CommandSourceStack src, boolean items, boolean v) {
        DeadPlayersData d = DeadPlayersData.get(src.getServer());
        // The same on/off handler serves both toggles. The items flag chooses which stored boolean
        // changes, and the reply then reads it back.
        if (items) d.setKeepItems(v); else d.setDeathCoords(v);
        return showToggle(src, items);
    }

    private static int showToggle(CommandSourceStack src, boolean items) {
        DeadPlayersData d = DeadPlayersData.get(src.getServer());
        boolean v = items ? d.keepItems() : d.deathCoords();
        src.sendSuccess(() -> Component.translatable(items ? "cmd.hardcorerevive.items" : "cmd.hardcorerevive.coords",
            Component.translatable(v ? "cmd.hardcorerevive.on" : "cmd.hardcorerevive.off")), true);
        return 1;
    }
}
