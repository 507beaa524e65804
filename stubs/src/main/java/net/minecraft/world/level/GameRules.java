// Stand-in of Minecraft: a level's game rules.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<BooleanValue> RULE_SPECTATORSGENERATECHUNKS = new Key<>("spectatorsGenerateChunks", () -> new BooleanValue(true));

    private final Map<Key<?>, Object> rules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getRule(Key<T> key) { return (T) rules.computeIfAbsent(key, k -> k.factory().get()); }

    public record Key<T>(String id, Supplier<T> factory) {}

    public static class BooleanValue {
        private boolean value;

        public BooleanValue(boolean value) { this.value = value; }

        public boolean get() { return value; }

        /**
         * Ignores the server and runs no change callback, unlike Minecraft, whose set notifies the
         * rule's listener.
         */
        public void set(boolean value, MinecraftServer server) { this.value = value; }
    }
}
