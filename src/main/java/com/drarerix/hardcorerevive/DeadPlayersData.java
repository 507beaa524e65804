/*
 * Keeps one per-world record in the overworld's saved-data storage under the name
 * "hardcorerevive_dead". The record holds the dead players with their death timestamps, pending
 * heart grants, and spawn, delay, cost and limit settings. It also holds a per-player tag of
 * counters, saved items and coin windows, plus grave tags keyed by dimension and position. Each
 * mutator calls setDirty so that the game writes the record through save(), and load() rebuilds it
 * from that tag. Death times and coin windows use wall-clock milliseconds, so cooldowns keep
 * running while the server is offline.
 */
package com.drarerix.hardcorerevive;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persistent, server-side registry of currently-dead players plus all
 * configurable settings (revive delay, sacrifice behaviour).
 */
public class DeadPlayersData extends SavedData {

    /**
     * A LinkedHashMap keeps players in the order they died; dead() and the "dead" list in save()
     * expose that order.
     */
    private final Map<UUID, String> dead = new LinkedHashMap<>();
    /**
     * Epoch milliseconds from System.currentTimeMillis, kept in step with dead by addDead and
     * removeDead.
     */
    private final Map<UUID, Long> deathTime = new HashMap<>();
    private boolean bedSpawn = false;
    private int delaySeconds = 3600;   // 1 hour before respawn (0 = instant)
    private int soloDelaySeconds = 300; // shorter wait when alone
    private int sacrificeCost = 5;
    private int sacrificeGive = 5;

    private int randomCost = 1;
    private int randomGive = 1;
    /**
     * Hearts waiting to be granted, keyed by player; addDead discards any entry for a player who
     * dies again.
     */
    private final Map<UUID, Integer> pending = new HashMap<>();

    /**
     * Returns the stored instance, creating it from the no-argument constructor on a fresh world
     * or from load() when a saved tag exists.
     */
    public static DeadPlayersData get(MinecraftServer server) {
        return server.overworld().getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(DeadPlayersData::new, DeadPlayersData::load, null), "hardcorerevive_dead");
    }

    /**
     * The returned view is read-only, so changes must go through addDead and removeDead, which
     * also update the death times.
     */
    public Map<UUID, String> dead() {
        return Collections.unmodifiableMap(dead);
    }

    public boolean isDead(UUID id) {
        return dead.containsKey(id);
    }

    /**
     * Calling this for a player who is already dead overwrites the timestamp and restarts the
     * cooldown.
     */
    public void addDead(UUID id, String name) {
        dead.put(id, name);
        deathTime.put(id, System.currentTimeMillis());
        pending.remove(id);
        setDirty();
    }

    /**
     * Pending hearts and the per-player tag are left in place.
     */
    public void removeDead(UUID id) {
        dead.remove(id);
        deathTime.remove(id);
        setDirty();
    }

    /**
     * A value of -1 means no mode was ever set; spawnMode() then falls back to the bedSpawn field,
     * and setCustom switches the mode to 2.
     */
    private int spawnMode = -1;
    private String customDim = "minecraft:overworld";
    private int cx, cy, cz;
    private float cyaw;

    public int spawnMode() {
        // For example, a stored -1 with bedSpawn true yields 1, and any stored value of 0 or more
        // is returned as it is.
        return spawnMode < 0 ? (bedSpawn ? 1 : 0) : spawnMode;
    }

    public void setSpawnMode(int m) {
        this.spawnMode = m;
        setDirty();
    }

    public boolean bedSpawn() {
        return spawnMode() == 1;
    }

    /**
     * Writes spawnMode only; the bedSpawn field itself is never changed after load.
     */
    public void setBedSpawn(boolean b) {
        setSpawnMode(b ? 1 : 0);
    }

    public void setCustom(String dim, int x, int y, int z, float yaw) {
        this.customDim = dim;
        this.cx = x;
        this.cy = y;
        this.cz = z;
        this.cyaw = yaw;
        this.spawnMode = 2;
        setDirty();
    }

    public String customDim() {
        return customDim;
    }

    public BlockPos customPos() {
        return new BlockPos(cx, cy, cz);
    }

    public float customYaw() {
        return cyaw;
    }

    public int delaySeconds() {
        return delaySeconds;
    }

    public void setDelaySeconds(int s) {
        delaySeconds = s;
        setDirty();
    }

    public int soloDelaySeconds() {
        return soloDelaySeconds;
    }

    public void setSoloDelaySeconds(int s) {
        soloDelaySeconds = s;
        setDirty();
    }

    public int sacrificeCost() {
        return sacrificeCost;
    }

    public int sacrificeGive() {
        return sacrificeGive;
    }

    public int randomCost() {
        return randomCost;
    }

    public int randomGive() {
        return randomGive;
    }

    /**
     * A null argument leaves that value untouched, so one value can be changed without the other,
     * but the record is marked dirty either way.
     */
    public void setSacrifice(Integer cost, Integer give) {
        if (cost != null) sacrificeCost = cost;
        if (give != null) sacrificeGive = give;
        setDirty();
    }

    public void setRandom(Integer cost, Integer give) {
        if (cost != null) randomCost = cost;
        if (give != null) randomGive = give;
        setDirty();
    }

    /** Alone → the solo cooldown if positive; otherwise the main one. */
    public int activeDelay(boolean alone) {
        // For example, alone with soloDelaySeconds 300 gives 300, while soloDelaySeconds 0 falls
        // back to delaySeconds (3600 by default).
        return (alone && soloDelaySeconds > 0) ? soloDelaySeconds : delaySeconds;
    }

    /** Remaining cooldown in ms, or -1 when instant or not dead. */
    public long remainingMs(UUID id, boolean alone) {
        int d = activeDelay(alone);
        if (d <= 0 || !dead.containsKey(id)) return -1;
        // A missing timestamp counts as now, which yields the full delay.
        long t = deathTime.getOrDefault(id, System.currentTimeMillis());
        // With d = 300 and a death 120 s ago, the result is 300000 - 120000 = 180000 ms; once the
        // time has passed it clamps to 0, which signals ready, unlike -1.
        return Math.max(0, (t + d * 1000L) - System.currentTimeMillis());
    }

    public void addPending(UUID id, int hearts) {
        pending.put(id, hearts);
        setDirty();
    }

    public boolean hasPending(UUID id) {
        return pending.containsKey(id);
    }

    /**
     * Returns null when nothing is pending and marks dirty only if an entry was really removed.
     */
    public Integer consumePending(UUID id) {
        Integer r = pending.remove(id);
        if (r != null) setDirty();
        return r;
    }

    private boolean keepItems = true;
    private boolean deathCoords = true;
    private int reviveLimit = 0;
    /**
     * Per-player tags, saved under "players" with UUID strings as keys; they hold "used", "extra",
     * "items", modifier values and coin window fields.
     */
    private final Map<UUID, CompoundTag> pdata = new HashMap<>();

    public CompoundTag pd(UUID id) {
        // Even a read creates and stores an empty tag for an unknown player, and that tag is saved
        // at the next write, although this method does not mark the record dirty.
        return pdata.computeIfAbsent(id, k -> new CompoundTag());
    }

    public boolean keepItems() {
        return keepItems;
    }

    public void setKeepItems(boolean b) {
        keepItems = b;
        setDirty();
    }

    public boolean deathCoords() {
        return deathCoords;
    }

    public void setDeathCoords(boolean b) {
        deathCoords = b;
        setDirty();
    }

    public int reviveLimit() {
        return reviveLimit;
    }

    public void setReviveLimit(int n) {
        reviveLimit = n;
        setDirty();
    }

    public int used(UUID id) {
        // A missing key reads as 0, so a new player starts with zero revives used.
        return pd(id).getInt("used");
    }

    public int extra(UUID id) {
        return pd(id).getInt("extra");
    }

    public void addExtra(UUID id, int n) {
        pd(id).putInt("extra", extra(id) + n);
        setDirty();
    }

    public void addUsed(UUID id) {
        pd(id).putInt("used", used(id) + 1);
        setDirty();
    }

    public boolean canRevive(UUID id) {
        // A limit of 0 or less means unlimited. With limit 3, extra 1 and used 3, the test 3 < 4
        // passes.
        return reviveLimit <= 0 || used(id) < reviveLimit + extra(id);
    }

    public int remaining(UUID id) {
        // Returns -1 when unlimited. With the same numbers, max(0, 3 + 1 - 3) = 1.
        return reviveLimit <= 0 ? -1 : Math.max(0, reviveLimit + extra(id) - used(id));
    }

    public void saveItems(UUID id, ListTag items) {
        pd(id).put("items", items);
        setDirty();
    }

    public ListTag takeItems(UUID id) {
        CompoundTag c = pd(id);
        // An empty list is returned when nothing was saved, and
        // the key is removed so the items come back only once.
        ListTag l = c.getList("items", Tag.TAG_COMPOUND);
        c.remove("items");
        setDirty();
        return l;
    }

    /**
     * Stores the three values plus a "mods" flag in the player's tag; nothing in this class reads
     * them back.
     */
    public void saveMods(UUID id, double pen, double bon, double rev) {
        CompoundTag c = pd(id);
        c.putDouble("pen", pen);
        c.putDouble("bon", bon);
        c.putDouble("rev", rev);
        c.putBoolean("mods", true);
        setDirty();
    }

    /**
     * Per-hour caps indexed 0 to 2, matching the "coin0" to "coin2" counters; any other index
     * throws ArrayIndexOutOfBoundsException.
     */
    private final int[] coinCap = {16, 4, 4};

    public int coinCap(int type) {
        return coinCap[type];
    }

    public void setCoinCap(int type, int n) {
        coinCap[type] = n;
        setDirty();
    }

    public int allowCoins(UUID id, int type, int want) {
        // A cap of 0 or less disables the limit and grants the full request.
        if (coinCap[type] <= 0) return want;
        CompoundTag c = pd(id);
        long now = System.currentTimeMillis();
        // A missing "coinWin" reads as 0, so the first call always opens a new window. After an
        // hour all three counters reset together.
        if (now - c.getLong("coinWin") >= 3600_000L) {
            c.putLong("coinWin", now);
            c.putInt("coin0", 0);
            c.putInt("coin1", 0);
            c.putInt("coin2", 0);
        }
        int got = c.getInt("coin" + type);
        // With cap 4, got 3 and want 2: min(2, 4 - 3) = 1 coin is allowed. A negative want yields
        // 0.
        int ok = Math.max(0, Math.min(want, coinCap[type] - got));
        c.putInt("coin" + type, got + ok);
        // A window reset alone does not mark the record dirty; it is written only along with a
        // later grant or another change.
        if (ok > 0) setDirty();
        return ok;
    }

    private final Map<String, CompoundTag> graves = new HashMap<>();

    public static String key(String dim, BlockPos p) {
        // Produces a key such as "minecraft:overworld|10|64|-5", so each block position in a
        // dimension has at most one grave.
        return dim + "|" + p.getX() + "|" + p.getY() + "|" + p.getZ();
    }

    /**
     * A grave added at an existing key replaces the earlier tag.
     */
    public void addGrave(String k, CompoundTag g) {
        graves.put(k, g);
        setDirty();
    }

    public boolean hasGrave(String k) {
        return graves.containsKey(k);
    }

    public CompoundTag removeGrave(String k) {
        CompoundTag g = graves.remove(k);
        if (g != null) setDirty();
        return g;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider p) {
        ListTag list = new ListTag();
        dead.forEach((id, name) -> {
            CompoundTag t = new CompoundTag();
            t.putUUID("id", id);
            t.putString("name", name);
            // A player without a timestamp is saved with the current time, which fixes the
            // cooldown to start from this save.
            t.putLong("time", deathTime.getOrDefault(id, System.currentTimeMillis()));
            list.add(t);
        });
        tag.put("dead", list);
        tag.putInt("delaySeconds", delaySeconds);
        tag.putInt("soloDelaySeconds", soloDelaySeconds);
        tag.putInt("sacrificeCost", sacrificeCost);
        tag.putInt("sacrificeGive", sacrificeGive);
        tag.putInt("randomCost", randomCost);
        tag.putInt("randomGive", randomGive);
        tag.putBoolean("bedSpawn", bedSpawn);
        // Writes the resolved mode, so after a reload spawnMode is 0, 1 or 2 rather than -1.
        tag.putInt("spawnMode", spawnMode());
        tag.putString("customDim", customDim);
        tag.putIntArray("customPos", new int[]{cx, cy, cz});
        tag.putFloat("customYaw", cyaw);
        ListTag pl = new ListTag();
        pending.forEach((id, h) -> {
            CompoundTag t = new CompoundTag();
            t.putUUID("id", id);
            t.putInt("hearts", h);
            pl.add(t);
        });
        tag.put("pending", pl);
        tag.putBoolean("keepItems", keepItems);
        tag.putBoolean("deathCoords", deathCoords);
        tag.putInt("reviveLimit", reviveLimit);
        CompoundTag players = new CompoundTag();
        pdata.forEach((id, c) -> players.put(id.toString(), c));
        tag.put("players", players);
        CompoundTag gr = new CompoundTag();
        // Grave keys become tag keys unchanged, so load() can read them back with getAllKeys.
        graves.forEach(gr::put);
        tag.put("graves", gr);
        tag.putIntArray("coinCap", coinCap);
        return tag;
    }

    public static DeadPlayersData load(CompoundTag tag, HolderLookup.Provider p) {
        DeadPlayersData d = new DeadPlayersData();
        // A "delayMinutes" key is converted to seconds (60 becomes 3600); a "delaySeconds" key
        // read next takes precedence when both exist.
        if (tag.contains("delayMinutes")) d.delaySeconds = tag.getInt("delayMinutes") * 60;
        if (tag.contains("delaySeconds")) d.delaySeconds = tag.getInt("delaySeconds");
        if (tag.contains("soloDelaySeconds")) d.soloDelaySeconds = tag.getInt("soloDelaySeconds");
        if (tag.contains("sacrificeCost")) d.sacrificeCost = tag.getInt("sacrificeCost");
        if (tag.contains("sacrificeGive")) d.sacrificeGive = tag.getInt("sacrificeGive");
        if (tag.contains("randomCost")) d.randomCost = tag.getInt("randomCost");
        if (tag.contains("randomGive")) d.randomGive = tag.getInt("randomGive");
        // Unlike most settings, bedSpawn, customYaw and reviveLimit have no contains check, so a
        // missing key sets them to false or 0 instead of the field default.
        d.bedSpawn = tag.getBoolean("bedSpawn");
        if (tag.contains("spawnMode")) d.spawnMode = tag.getInt("spawnMode");
        if (tag.contains("customDim")) d.customDim = tag.getString("customDim");
        int[] cp = tag.getIntArray("customPos");
        // Only an array of exactly three ints is applied; otherwise the position stays at 0, 0, 0.
        if (cp.length == 3) {
            d.cx = cp[0];
            d.cy = cp[1];
            d.cz = cp[2];
        }
        d.cyaw = tag.getFloat("customYaw");
        for (Tag t : tag.getList("dead", Tag.TAG_COMPOUND)) {
            CompoundTag c = (CompoundTag) t;
            d.dead.put(c.getUUID("id"), c.getString("name"));
            // A dead entry with no "time" gets the load time, so its cooldown starts over.
            d.deathTime.put(c.getUUID("id"), c.contains("time") ? c.getLong("time") : System.currentTimeMillis());
        }
        for (Tag t : tag.getList("pending", Tag.TAG_COMPOUND)) {
            CompoundTag c = (CompoundTag) t;
            d.pending.put(c.getUUID("id"), c.getInt("hearts"));
        }
        if (tag.contains("keepItems")) d.keepItems = tag.getBoolean("keepItems");
        if (tag.contains("deathCoords")) d.deathCoords = tag.getBoolean("deathCoords");
        d.reviveLimit = tag.getInt("reviveLimit");
        CompoundTag players = tag.getCompound("players");
        for (String k : players.getAllKeys()) {
            try {
                d.pdata.put(UUID.fromString(k), players.getCompound(k));
            } catch (IllegalArgumentException ignored) {
                // keys that are not UUIDs are skipped
            }
        }
        int[] cc = tag.getIntArray("coinCap");
        // A cap array of any length other than three leaves the defaults 16, 4, 4 in place.
        if (cc.length == 3) System.arraycopy(cc, 0, d.coinCap, 0, 3);
        CompoundTag gr = tag.getCompound("graves");
        for (String k : gr.getAllKeys()) d.graves.put(k, gr.getCompound(k));
        return d;
    }
}
