// Stand-in of Minecraft: the particle kinds the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final ParticleOptions TOTEM_OF_UNDYING = new ParticleOptions();
    public static final ParticleOptions END_ROD = new ParticleOptions();
}
