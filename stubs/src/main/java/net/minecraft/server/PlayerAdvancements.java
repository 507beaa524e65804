// Stand-in of Minecraft: the advancements a player has earned.
package net.minecraft.server;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;

public class PlayerAdvancements {
    private final Set<AdvancementHolder> done = new HashSet<>();

    /**
     * Unlike Minecraft, the criterion is ignored: one award completes it.
     */
    public boolean award(AdvancementHolder advancement, String criterion) { return done.add(advancement); }

    public boolean isDone(AdvancementHolder advancement) { return done.contains(advancement); }
}
