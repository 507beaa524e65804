// Stand-in of Minecraft: what killed an entity, and who caused it (or null).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(Entity getEntity) {}
