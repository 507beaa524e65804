// Stand-in of Minecraft: an effect with its duration (ticks) and amplifier.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffect getEffect, int getDuration, int getAmplifier, boolean ambient, boolean visible) {}
