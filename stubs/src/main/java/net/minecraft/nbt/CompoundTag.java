// Stand-in of Minecraft: named values; an absent key reads as zero, false, "" or empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public void put(String key, Tag value) { tags.put(key, value); }
    public void putInt(String key, int value) { tags.put(key, value); }
    public void putLong(String key, long value) { tags.put(key, value); }
    public void putFloat(String key, float value) { tags.put(key, value); }
    public void putDouble(String key, double value) { tags.put(key, value); }
    public void putBoolean(String key, boolean value) { tags.put(key, value); }
    public void putString(String key, String value) { tags.put(key, value); }
    public void putUUID(String key, UUID value) { tags.put(key, value); }
    /**
     * The array is copied in here and copied out by getIntArray; Minecraft's tag shares it with
     * the caller.
     */
    public void putIntArray(String key, int[] value) { tags.put(key, value.clone()); }

    private Number number(String key) { return tags.get(key) instanceof Number n ? n : 0; }

    public int getInt(String key) { return number(key).intValue(); }
    public long getLong(String key) { return number(key).longValue(); }
    public float getFloat(String key) { return number(key).floatValue(); }
    public double getDouble(String key) { return number(key).doubleValue(); }
    /**
     * Only a stored boolean reads true; Minecraft reads booleans as bytes, so numeric values can
     * read true there.
     */
    public boolean getBoolean(String key) { return Boolean.TRUE.equals(tags.get(key)); }
    public String getString(String key) { return tags.get(key) instanceof String s ? s : ""; }
    public UUID getUUID(String key) { return (UUID) tags.get(key); }
    public int[] getIntArray(String key) { return tags.get(key) instanceof int[] a ? a.clone() : new int[0]; }

    /** The list stored under key (type 10: of compounds), or a new empty one. */
    public ListTag getList(String key, int type) { return tags.get(key) instanceof ListTag l ? l : new ListTag(); }

    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public boolean contains(String key) { return tags.containsKey(key); }
    public void remove(String key) { tags.remove(key); }
    public Set<String> getAllKeys() { return tags.keySet(); }
}
