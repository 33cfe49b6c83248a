/*
 * String keys for NBT tags, defined in one place so every reader and writer uses the same
 * spelling.
 */
package com.briderix.dynamicchestloot.common.util;

public final class NbtKeys {

    public static final String PLAYER_PLACED = "playerPlaced";
    
    public static final String PROCESSED = "processed";

    public static final String VANILLA_LOOT_TABLE = "LootTable";
    public static final String VANILLA_LOOT_SEED = "LootTableSeed";

    private NbtKeys() {
    }
}
