// Stand-in of Minecraft: who runs a command: the console or a player, with its permission level.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public record CommandSourceStack(MinecraftServer getServer, ServerPlayer getPlayer, int permission, Vec3 getPosition, Vec2 getRotation,
                                 ServerLevel getLevel) implements SharedSuggestionProvider {
    public boolean hasPermission(int level) { return permission >= level; }

    /**
     * allowLogging is ignored here; in Minecraft a true value also relays the message to other
     * operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { send(message.get()); }

    public void sendFailure(Component message) { send(message); }

    private void send(Component message) {
        if (getPlayer != null) getPlayer.sendSystemMessage(message);
        else getServer.sendSystemMessage(message);
    }
}
