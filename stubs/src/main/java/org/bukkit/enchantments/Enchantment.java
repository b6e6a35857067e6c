// Stand-in for the host (Bukkit API): enchantment kinds.
package org.bukkit.enchantments;

public class Enchantment {
    public static final Enchantment DURABILITY = new Enchantment();
}
