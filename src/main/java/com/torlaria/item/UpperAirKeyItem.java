package com.torlaria.item;

import net.minecraft.world.item.Item;

/**
 * The key that lights an Upper Air portal frame. The frame block does the work in its
 * useItemOn: it checks for the key, lights the ring, wears the key and sends the player.
 */
public class UpperAirKeyItem extends Item {
    public UpperAirKeyItem(Properties properties) {
        super(properties);
    }
}
