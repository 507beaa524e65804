// Stand-in of Minecraft: a particle kind (nothing is drawn: no renderer).
package net.minecraft.core.particles;

public class ParticleOptions {}
