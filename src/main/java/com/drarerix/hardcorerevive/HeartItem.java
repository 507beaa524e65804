package com.drarerix.hardcorerevive;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Heart item, eaten on right-click. Tooltip is built from the current config values.
 *
 * Each use can raise max health, heal full hearts and/or add temporary yellow hearts.
 * One item is consumed per use (not in creative), followed by a 0.5s cooldown.
 * Values come from Suppliers so config changes apply without a restart.
 */
public class HeartItem extends Item {

    // lectores de config (live): cada uso lee el valor actual
    private final Supplier<Integer> maxHearts;   // corazones permanentes -> aumentan la vida maxima
    private final Supplier<Integer> heal;        // curan corazones llenos
    private final Supplier<Integer> yellow;      // corazones amarillos (absorcion)

    /** maxHearts/heal/yellow son supplier que leen el config EN VIVO. */
    public HeartItem(Properties props, Supplier<Integer> maxHearts, Supplier<Integer> heal, Supplier<Integer> yellow) {
        super(props);
        this.maxHearts = maxHearts;
        this.heal = heal;
        this.yellow = yellow;
    }

    /** Adapta un ConfigValue (se lee al usar) a Supplier. */
    public static Supplier<Integer> cfg(ModConfigSpec.IntValue v) { return v::get; }

    /** Supplier que devuelve siempre el MISMO valor (constante, jamas cambia por config). */
    public static Supplier<Integer> fixed(int v) { return () -> v; }

    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Right-click only starts eating. The effects run in finishUsingItem once the 32-tick (1.6
        // s) use finishes.
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }

    @Override public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.EAT; }

    @Override public int getUseDuration(ItemStack stack, LivingEntity entity) { return 32; }

    @Override public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Effects, consumption and cooldown happen only on the server. The client returns the
        // stack untouched.
        if (!level.isClientSide && entity instanceof ServerPlayer sp) {
            int max = maxHearts.get();
            int h = heal.get();
            int y = yellow.get();

            // Permanente: +max corazon(es) permanente(s)
            if (max > 0) {
                // Hearts become health points at ×2, so max=3 adds 6 to the bonus modifier. The
                // heal that follows fills the new capacity.
                ReviveLogic.addToModifier(sp, ReviveLogic.BONUS_ID, max * 2.0);
                sp.heal(max * 2.0f);
                sp.sendSystemMessage(Component.translatable("msg.hardcorerevive.max_gain", max).withStyle(ChatFormatting.LIGHT_PURPLE));
            }
            // Curacion: cura h corazones llenos
            if (h > 0) {
                // h=2 gives 4 points. Healing never goes past max health.
                sp.heal(h * 2.0f);
            }
            // Temporal: +y corazones amarillos (sube MAX_ABSORPTION y rellena la absorcion)
            if (y > 0) {
                AttributeInstance maxAbs = sp.getAttribute(Attributes.MAX_ABSORPTION);
                if (maxAbs != null) {
                    // El modificador temporal se reemplaza por uno nuevo que suma el valor previo + este item
                    double prev = 0.0;
                    AttributeModifier old = maxAbs.getModifier(ReviveLogic.TEMP_ID);
                    if (old != null) { prev = old.amount(); maxAbs.removeModifier(ReviveLogic.TEMP_ID); }
                    // The same ID cannot be added twice to an attribute, so the old modifier is
                    // removed and replaced by one holding the sum. For example, an earlier 4.0
                    // plus y=2 gives 8.0.
                    maxAbs.addPermanentModifier(new AttributeModifier(ReviveLogic.TEMP_ID, prev + y * 2.0, AttributeModifier.Operation.ADD_VALUE));
                    // This runs after MAX_ABSORPTION is raised because setAbsorptionAmount clamps
                    // to the max absorption. Each yellow heart is 2 points, so y=3 adds 6.
                    sp.setAbsorptionAmount(sp.getAbsorptionAmount() + y * 2.0f);   // el item da amarillo YA
                }
            }
            // Feedback: sonido de recompensa + logro
            level.playSound(null, sp.blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.7f, 1.4f);
            ReviveLogic.award(sp, "eat_heart");
            // In creative mode (instabuild) the item is never consumed.
            if (!sp.getAbilities().instabuild) stack.shrink(1);
            // The cooldown is 10 ticks, which is 0.5 s at 20 ticks per second.
            sp.getCooldowns().addCooldown(this, 10);   // 0.5s anti doble-uso
        }
        return stack;
    }

    /**
     * Suppliers are read on every render, so the tooltip follows config changes. As in
     * finishUsingItem, values of zero or less show no line.
     */
    @Override public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tip, TooltipFlag flag) {
        int max = maxHearts.get();
        int h = heal.get();
        int y = yellow.get();
        if (max > 0) tip.add(Component.translatable("tooltip.hardcorerevive.heart_max", max).withStyle(ChatFormatting.RED));
        if (h > 0) tip.add(Component.translatable("tooltip.hardcorerevive.heart_heal", h).withStyle(ChatFormatting.GREEN));
        if (y > 0) tip.add(Component.translatable("tooltip.hardcorerevive.heart_yellow", y).withStyle(ChatFormatting.YELLOW));
    }
}
