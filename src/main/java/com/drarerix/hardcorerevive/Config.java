/*
 * Declares the mod's server config entries on one shared builder: revive-item consumption, heart
 * item amounts, and coin drop chances and thresholds. Each static field registers its key on the
 * builder when the class initializes, and SPEC is built last from everything registered above it.
 * HardcoreRevive registers SPEC as a SERVER config and passes the heart entries into its heart
 * items.
 */
package com.drarerix.hardcorerevive;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {

    /**
     * Static initializers run in textual order, so every define call must come before B.build() at
     * the bottom or its key will be left out of SPEC.
     */
    private static final ModConfigSpec.Builder B = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue CONSUME_ITEM = B
            .comment("Si el objeto se consume al usarlo")
            .define("consumeItem", true);

    /**
     * The allowed range is 0 to 1000 with a default of 5; the heart entries below follow the same
     * pattern with their own defaults.
     */
    public static final ModConfigSpec.IntValue HEART_BIG = B
            .comment("Corazones máximos que da el Corazón Mayor")
            .defineInRange("heartBigMax", 5, 0, 1000);
    public static final ModConfigSpec.IntValue HEART_MEDIUM = B
            .comment("Corazones máximos que da el Corazón Medio")
            .defineInRange("heartMediumMax", 3, 0, 1000);
    public static final ModConfigSpec.IntValue HEART_SMALL = B
            .comment("Corazones máximos que da el Corazón Menor")
            .defineInRange("heartSmallMax", 1, 0, 1000);

    public static final ModConfigSpec.IntValue PURPLE_HEAL = B
            .comment("Corazones que cura el Corazón Púrpura")
            .defineInRange("purpleHeal", 10, 0, 1000);
    public static final ModConfigSpec.IntValue PURPLE_YELLOW = B
            .comment("Corazones amarillos que da el Corazón Púrpura")
            .defineInRange("purpleYellow", 5, 0, 1000);
    public static final ModConfigSpec.IntValue GREEN_HEAL = B
            .comment("Corazones que cura el Corazón Verde")
            .defineInRange("greenHeal", 5, 0, 1000);
    public static final ModConfigSpec.IntValue GREEN_YELLOW = B
            .comment("Corazones amarillos que da el Corazón Verde")
            .defineInRange("greenYellow", 2, 0, 1000);

    public static final ModConfigSpec.BooleanValue COIN_DROPS = B
            .comment("Coins drop from hostile mobs killed by players")
            .define("coinDrops", true);
    /**
     * Chances are fractions from 0.0 to 1.0, so the default 0.08 means an 8% chance.
     */
    public static final ModConfigSpec.DoubleValue BRONZE_CHANCE = B
            .comment("Chance (0-1) of 1-2 bronze coins from any hostile mob")
            .defineInRange("bronzeChance", 0.08, 0.0, 1.0);
    public static final ModConfigSpec.DoubleValue SILVER_CHANCE = B
            .comment("Chance (0-1) of a silver coin from strong mobs")
            .defineInRange("silverChance", 0.20, 0.0, 1.0);
    public static final ModConfigSpec.IntValue SILVER_MIN_HEALTH = B
            .comment("Min max-health for a mob to count as strong (40 = 20 hearts)")
            .defineInRange("silverMinHealth", 40, 1, 100000);
    /**
     * Nothing here makes this threshold exceed silverMinHealth; the defaults just happen to be 150
     * against 40.
     */
    public static final ModConfigSpec.IntValue GOLD_MIN_HEALTH = B
            .comment("Min max-health for a mob to count as a boss (always drops gold)")
            .defineInRange("goldMinHealth", 150, 1, 100000);
    public static final ModConfigSpec.IntValue GOLD_BOSS_AMOUNT = B
            .comment("Gold coins dropped by bosses")
            .defineInRange("goldBossAmount", 2, 0, 64);

    /**
     * Must stay the last field so that it sees every entry defined above.
     */
    public static final ModConfigSpec SPEC = B.build();
}
