// Stand-in of Minecraft: a sound (nothing is played: no audio).
package net.minecraft.sounds;

public record SoundEvent(String location) {}
