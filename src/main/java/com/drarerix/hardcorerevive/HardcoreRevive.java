/*
 * Serves as the mod entry point that NeoForge constructs with the mod event bus and container. Its
 * static fields declare twelve items on one deferred register: four ReviveItem totems that differ
 * by Kind, five HeartItem hearts whose amounts come from Config entries or fixed(0), and three
 * coins. The constructor attaches the register to the mod bus so that these suppliers run during
 * registration. It also adds the network payload and creative-tab listeners, registers Config.SPEC
 * as a server config, and hooks ReviveEvents and command registration onto the game event bus.
 * DeferredItem values resolve only after registration, which is why get() is called inside
 * addCreative and not at class load.
 */
package com.drarerix.hardcorerevive;

import com.drarerix.hardcorerevive.network.ModNetwork;
import com.mojang.logging.LogUtils;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(HardcoreRevive.MODID)
public class HardcoreRevive {

    public static final String MODID = "hardcorerevive";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Holds item suppliers under the "hardcorerevive" namespace; none of them is built until
     * ITEMS.register(modBus) in the constructor has attached it to the registration event.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);

    public static final DeferredItem<ReviveItem> REVIVE_TOTEM =
            ITEMS.register("revive_totem", () -> new ReviveItem(ReviveItem.Kind.SELECT_FREE,
                    new Item.Properties().stacksTo(16).rarity(Rarity.RARE)));
    public static final DeferredItem<ReviveItem> SACRIFICE_TOTEM =
            ITEMS.register("sacrifice_totem", () -> new ReviveItem(ReviveItem.Kind.SELECT_COST,
                    new Item.Properties().stacksTo(16).rarity(Rarity.UNCOMMON)));
    /**
     * Unlike the other totems, this one stacks to a single item.
     */
    public static final DeferredItem<ReviveItem> MASS_REVIVE_TOTEM =
            ITEMS.register("mass_revive_totem", () -> new ReviveItem(ReviveItem.Kind.ALL,
                    new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)));
    public static final DeferredItem<ReviveItem> RANDOM_TOTEM =
            ITEMS.register("random_totem", () -> new ReviveItem(ReviveItem.Kind.RANDOM_COST,
                    new Item.Properties().stacksTo(16).rarity(Rarity.UNCOMMON)));

    /**
     * Each heart takes three value sources in the same slot order: the max-heart entry, the heal
     * entry and the yellow-heart entry. A heart that does not use a slot gets fixed(0) there.
     */
    public static final DeferredItem<HeartItem> HEART_BIG =
            ITEMS.register("heart_big", () -> new HeartItem(
                    new Item.Properties().stacksTo(16).rarity(Rarity.EPIC),
                    HeartItem.cfg(Config.HEART_BIG), HeartItem.fixed(0), HeartItem.fixed(0)));
    public static final DeferredItem<HeartItem> HEART_MEDIUM =
            ITEMS.register("heart_medium", () -> new HeartItem(
                    new Item.Properties().stacksTo(16).rarity(Rarity.RARE),
                    HeartItem.cfg(Config.HEART_MEDIUM), HeartItem.fixed(0), HeartItem.fixed(0)));
    public static final DeferredItem<HeartItem> HEART_SMALL =
            ITEMS.register("heart_small", () -> new HeartItem(
                    new Item.Properties().stacksTo(16).rarity(Rarity.UNCOMMON),
                    HeartItem.cfg(Config.HEART_SMALL), HeartItem.fixed(0), HeartItem.fixed(0)));
    /**
     * The purple and green hearts fill the second and third slots from Config and leave the first
     * slot at fixed(0), the reverse of the three sized hearts.
     */
    public static final DeferredItem<HeartItem> HEART_PURPLE =
            ITEMS.register("heart_purple", () -> new HeartItem(
                    new Item.Properties().stacksTo(16).rarity(Rarity.RARE),
                    HeartItem.fixed(0), HeartItem.cfg(Config.PURPLE_HEAL), HeartItem.cfg(Config.PURPLE_YELLOW)));
    public static final DeferredItem<HeartItem> HEART_GREEN =
            ITEMS.register("heart_green", () -> new HeartItem(
                    new Item.Properties().stacksTo(16).rarity(Rarity.UNCOMMON),
                    HeartItem.fixed(0), HeartItem.cfg(Config.GREEN_HEAL), HeartItem.cfg(Config.GREEN_YELLOW)));

    // Mob coin drops
    public static final DeferredItem<CoinItem> COIN_BRONZE = ITEMS.register("coin_bronze",
            () -> new CoinItem(new Item.Properties()));
    public static final DeferredItem<CoinItem> COIN_SILVER = ITEMS.register("coin_silver",
            () -> new CoinItem(new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final DeferredItem<CoinItem> COIN_GOLD = ITEMS.register("coin_gold",
            () -> new CoinItem(new Item.Properties().rarity(Rarity.RARE)));

    /**
     * NeoForge passes the mod event bus and container to this constructor. Registration must be
     * attached to modBus here, before registry events fire, or the DeferredItem fields never
     * resolve.
     */
    public HardcoreRevive(IEventBus modBus, ModContainer container) {
        ITEMS.register(modBus);
        modBus.addListener(ModNetwork::register);
        modBus.addListener(this::addCreative);
        // Server-type config is loaded per world, so its values are available once a world's
        // server is running.
        container.registerConfig(ModConfig.Type.SERVER, Config.SPEC);
        // Registering the class rather than an instance subscribes its static event handler
        // methods.
        NeoForge.EVENT_BUS.register(ReviveEvents.class);
        // The event type comes from ReviveCommand.register's parameter, so the commands are added
        // each time the game builds its command dispatcher.
        NeoForge.EVENT_BUS.addListener(ReviveCommand::register);
    }

    private void addCreative(BuildCreativeModeTabContentsEvent e) {
        // Only the tools and utilities tab receives these items, and the order of the accept calls
        // is the order in which they appear in the tab.
        if (e.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            e.accept(REVIVE_TOTEM.get());
            e.accept(SACRIFICE_TOTEM.get());
            e.accept(MASS_REVIVE_TOTEM.get());
            e.accept(RANDOM_TOTEM.get());
            e.accept(HEART_BIG.get());
            e.accept(HEART_MEDIUM.get());
            e.accept(HEART_SMALL.get());
            e.accept(HEART_PURPLE.get());
            e.accept(HEART_GREEN.get());
            e.accept(COIN_BRONZE.get());
            e.accept(COIN_SILVER.get());
            e.accept(COIN_GOLD.get());
        }
    }
}
