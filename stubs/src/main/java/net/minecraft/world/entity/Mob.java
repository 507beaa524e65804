// Stand-in of Minecraft: a mob; its max health is its MAX_HEALTH attribute's base value.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(Level level) { super(level); }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (isDeadOrDying()) discard();
    }
}
