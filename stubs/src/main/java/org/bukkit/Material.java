// Stand-in for the host (Bukkit API): item and block kinds the plug-in and its YAML resources name.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public enum Material {
    AIR, STONE, DIRT, COAL, IRON_INGOT, GOLD_INGOT, DIAMOND, EMERALD, EMERALD_BLOCK, REDSTONE, NETHER_STAR,
    TRIPWIRE_HOOK, PAPER, BOOK, WRITABLE_BOOK, NAME_TAG, PLAYER_HEAD, CHEST, CHEST_MINECART, CRAFTING_TABLE, ARROW,
    BARRIER, CLOCK, COMPASS, LEAD, RED_BED, POPPY, ROSE_BUSH, SUGAR_CANE, CAKE, COOKIE, BREAD, WHEAT, CARROT,
    POTATO, GOLDEN_APPLE, COD, SALMON, TROPICAL_FISH, PUFFERFISH, BEEF, PORKCHOP, FEATHER, LEATHER, FISHING_ROD,
    IRON_PICKAXE, IRON_HOE, IRON_SWORD, IRON_CHESTPLATE, EXPERIENCE_BOTTLE, ENDER_PEARL, PINK_DYE,
    GRAY_STAINED_GLASS_PANE;

    private static final Map<String, Material> BY_NAME = new HashMap<>();

    static {
        for (Material m : values()) {
            BY_NAME.put(m.name(), m);
        }
    }

    /**
     * Only the listed names resolve; other real material names give null here, unlike Bukkit.
     */
    public static Material getMaterial(String name) {
        return BY_NAME.get(name);
    }
}
