// Stand-in of Minecraft: the attributes the mod changes.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    private Attributes() {}

    public static final Attribute MAX_HEALTH = new Attribute("max_health", 20);
    public static final Attribute MAX_ABSORPTION = new Attribute("max_absorption", 0);
}
