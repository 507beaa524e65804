package com.drarerix.hardcorerevive;

import net.minecraft.world.item.Item;

/**
 * Mob coin (bronze, silver, gold): a plain stackable item, dropped by hostile mobs in ReviveEvents.
 */
public class CoinItem extends Item {
    public CoinItem(Properties props) {
        super(props);
    }
}
