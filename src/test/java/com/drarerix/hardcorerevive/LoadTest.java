/*
 * Checks that loading the mod in the test host registers its twelve items, fills one creative tab,
 * and registers the network payloads, the server config spec, two command roots and a HUD layer.
 * It also checks that config values changed at runtime take effect on the next heart eaten and the
 * next monster drop. Both tests work through the server, client and mod handles inherited from
 * HostTest.
 */
package com.drarerix.hardcorerevive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

class LoadTest extends HostTest {
    /**
     * Builds an id in the mod's namespace, so "timer" becomes HardcoreRevive.MODID:timer for
     * registry and payload lookups.
     */
    static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath(HardcoreRevive.MODID, path); }

    @Test
    void loadingRegistersItemsTabPayloadsConfigCommandsAndHud() {
        // Looks up all twelve item ids in the order the tab check below expects; assertFalse then
        // requires every lookup to give an item.
        List<Item> items = List.of("revive_totem", "sacrifice_totem", "mass_revive_totem", "random_totem", "heart_big", "heart_medium",
                "heart_small", "heart_purple", "heart_green", "coin_bronze", "coin_silver", "coin_gold").stream().map(n -> BuiltInRegistries.ITEM.get(id(n))).toList();
        assertFalse(items.contains(null));
        // Every creative tab is compared: TOOLS_AND_UTILITIES must list exactly these twelve items
        // in this order, since List equality is ordered, and every other tab must be empty.
        CreativeModeTabs.TABS.forEach((key, tab) -> assertEquals(key == CreativeModeTabs.TOOLS_AND_UTILITIES ? items : List.of(),
                tab.getDisplayItems().stream().map(ItemStack::getItem).toList()));
        // Exact sets, so an extra or missing payload in either direction fails: two go to the
        // client and one to the server.
        assertEquals(Set.of(id("open_menu"), id("timer")), PayloadRegistrar.TO_CLIENT.keySet());
        assertEquals(Set.of(id("select")), PayloadRegistrar.TO_SERVER.keySet());
        // Same instance, not an equal copy: the mod must register Config.SPEC itself as its server
        // config.
        assertSame(Config.SPEC, MOD.getConfigs().get(ModConfig.Type.SERVER));
        // The root's children are cast to literal builders, so both registered commands must be
        // literals, and the set must be exactly revive and revivir.
        assertEquals(Set.of("revive", "revivir"), server.getCommands().getDispatcher().getRoot().getArguments().stream()
                .map(n -> ((LiteralArgumentBuilder<?>) n).getLiteral()).collect(Collectors.toSet()));
        assertTrue(MC.layers.containsKey(id("revive_timer")));
    }

    @Test
    void changedConfigValuesDriveTheNextHeartAndDrop() {
        ServerPlayer alex = join("Alex");
        // From 20 max health the first small heart gives 22; after HEART_SMALL is set to 3 the
        // next gives 28, so the value counts hearts of 2 health each and is read again on each
        // eat.
        eat(alex, HardcoreRevive.HEART_SMALL);
        assertEquals(22, alex.getMaxHealth());
        Config.HEART_SMALL.set(3);
        eat(alex, HardcoreRevive.HEART_SMALL);
        assertEquals(28, alex.getMaxHealth());
        // A bronze chance of 1.0 makes the killed monster's first drop the bronze coin, and 0.0
        // leaves no drops; die's result is read as the list of dropped stacks.
        Config.BRONZE_CHANCE.set(1.0);
        assertSame(HardcoreRevive.COIN_BRONZE.get(), die(monster(20), alex).get(0).getItem());
        Config.BRONZE_CHANCE.set(0.0);
        assertTrue(die(monster(20), alex).isEmpty());
    }
}
