// Stand-in of Minecraft: the advancements whose data files exist (data/<ns>/advancement/<path>.json).
package net.minecraft.server;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    public AdvancementHolder get(ResourceLocation id) {
        String file = "data/" + id.getNamespace() + "/advancement/" + id.getPath() + ".json";
        return getClass().getClassLoader().getResource(file) == null ? null : new AdvancementHolder(id);
    }
}
