// Stand-in of Minecraft: how an item in use looks.
package net.minecraft.world.item;

public enum UseAnim { NONE, EAT }
