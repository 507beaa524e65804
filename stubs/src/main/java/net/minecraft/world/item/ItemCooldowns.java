// Stand-in of Minecraft: per-item cooldowns in ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> ticks = new HashMap<>();

    public void addCooldown(Item item, int duration) { ticks.put(item, duration); }

    public boolean isOnCooldown(Item item) { return ticks.containsKey(item); }

    public void tick() { ticks.replaceAll((i, t) -> t - 1); ticks.values().removeIf(t -> t <= 0); }
}
