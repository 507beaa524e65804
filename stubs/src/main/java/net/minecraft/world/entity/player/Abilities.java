// Stand-in of Minecraft: a player's abilities (instabuild: creative).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
