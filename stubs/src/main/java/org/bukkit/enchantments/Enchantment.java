// Stand-in for the host (Bukkit API): enchantment kinds.
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment DURABILITY = new Enchantment("DURABILITY") {
    };

    private final String name;

    protected Enchantment(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
