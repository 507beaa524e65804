// Stand-in of Minecraft: an entity with health, attributes, effects, item use and death.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health, absorption;
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand;
    private int useItemRemaining;

    protected LivingEntity(Level level) {
        super(level);
        attributes.put(Attributes.MAX_HEALTH, new AttributeInstance(Attributes.MAX_HEALTH));
        attributes.put(Attributes.MAX_ABSORPTION, new AttributeInstance(Attributes.MAX_ABSORPTION));
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Attribute a) { return attributes.get(a); }

    public float getMaxHealth() { return (float) getAttribute(Attributes.MAX_HEALTH).getValue(); }
    public float getHealth() { return health; }
    public void setHealth(float h) { health = Math.max(0, Math.min(h, getMaxHealth())); }

    public void heal(float amount) {
        if (health > 0) setHealth(health + amount);
    }

    public float getAbsorptionAmount() { return absorption; }

    public void setAbsorptionAmount(float a) {
        absorption = (float) Math.max(0, Math.min(a, getAttribute(Attributes.MAX_ABSORPTION).getValue()));
    }

    public boolean isAlive() { return !isRemoved() && health > 0; }
    public boolean isDeadOrDying() { return health <= 0; }

    public boolean addEffect(MobEffectInstance e) {
        // Replaces any effect of the same kind; the game merges with an existing one, keeping the
        // stronger or longer, and can refuse the effect.
        effects.put(e.getEffect(), e);
        return true;
    }

    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }

    public boolean removeAllEffects() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    /**
     * Always empty here; the game reads the entity's equipment for that hand.
     */
    public ItemStack getItemInHand(InteractionHand hand) { return ItemStack.EMPTY; }

    /**
     * Ignores the stack; the game stores it in that hand's equipment slot.
     */
    public void setItemInHand(InteractionHand hand, ItemStack stack) {}

    /** Starts using the stack in that hand; it finishes after its use duration in ticks. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack s = getItemInHand(hand);
        if (s.isEmpty() || isUsingItem()) return;
        useItem = s;
        usedHand = hand;
        useItemRemaining = s.getUseDuration(this);
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    @Override
    public void tick() {
        if (!isUsingItem()) return;
        if (getItemInHand(usedHand) != useItem) useItem = ItemStack.EMPTY;
        else if (--useItemRemaining <= 0) {
            ItemStack used = useItem;
            useItem = ItemStack.EMPTY;
            setItemInHand(usedHand, used.finishUsingItem(level, this));
        }
    }

    /** Death as the game runs it: LivingDeathEvent, then the drops through LivingDropsEvent. */
    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        health = 0;
        List<ItemEntity> drops = new ArrayList<>();
        dropAllDeathLoot(drops);
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops)).isCanceled()) drops.forEach(level::addFreshEntity);
    }

    protected void dropAllDeathLoot(List<ItemEntity> drops) {}
}
