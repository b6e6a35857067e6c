// Stand-in for the host (Bukkit API): a shaped crafting recipe; only key and result are kept (nothing crafts by shape).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe {
    private final NamespacedKey key;
    private final ItemStack result;

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    public NamespacedKey getKey() {
        return key;
    }

    public ItemStack getResult() {
        return result.clone();
    }

    public ShapedRecipe shape(String... shape) {
        return this;
    }

    public ShapedRecipe setIngredient(char symbol, Material material) {
        return this;
    }
}
