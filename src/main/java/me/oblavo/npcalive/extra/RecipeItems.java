/*
 * Builds two shaped crafting recipes whose results are enchanted items named from config entries:
 * a ring made from a nether star and a whistle made from a tripwire hook. Each call creates a new
 * recipe object under a fixed plugin-namespaced key and returns it without registering it.
 */
package me.oblavo.npcalive.extra;

import me.oblavo.npcalive.NPCAlive;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class RecipeItems {

    private NPCAlive plugin;

    public RecipeItems(NPCAlive plugin){
        this.plugin = plugin;
    }

    public ShapedRecipe getRingRecipe() {
        FileConfiguration config = plugin.getConfig();
        ItemStack ring = new ItemStack(Material.NETHER_STAR);
        ItemMeta meta = ring.getItemMeta();
        meta.setDisplayName(config.getString("ring-name"));
        // The true flag allows level 10, above the normal maximum for this enchantment; it marks
        // the item with the enchanted glint.
        meta.addEnchant(Enchantment.DURABILITY, 10, true);
        ring.setItemMeta(meta);
        // The key is the same on every call, so both recipes share a fixed identity within the
        // plugin's namespace.
        NamespacedKey key = new NamespacedKey(plugin, "nether_star");
        ShapedRecipe netherstar = new ShapedRecipe(key, ring);
        // Four nether stars in the corners, diamonds on the edges and an emerald block in the
        // center; crafting one ring uses up four nether stars.
        netherstar.shape("NDN", "DED", "NDN");
        netherstar.setIngredient('D', Material.DIAMOND);
        netherstar.setIngredient('N', Material.NETHER_STAR);
        netherstar.setIngredient('E', Material.EMERALD_BLOCK);
        return netherstar;
    }

    public ShapedRecipe getWhistleRecipe(){
        FileConfiguration config = plugin.getConfig();
        ItemStack whistle = new ItemStack(Material.TRIPWIRE_HOOK);
        ItemMeta meta = whistle.getItemMeta();
        meta.setDisplayName(config.getString("whistle-name"));
        meta.addEnchant(Enchantment.DURABILITY, 10, true);
        whistle.setItemMeta(meta);
        NamespacedKey key = new NamespacedKey(plugin, "tripwire_hook");
        ShapedRecipe tripWireHook = new ShapedRecipe(key, whistle);
        // Iron ingots on the four edges, a diamond in the center and the corners empty.
        tripWireHook.shape(" I ", "IDI", " I ");
        tripWireHook.setIngredient('D', Material.DIAMOND);
        tripWireHook.setIngredient('I', Material.IRON_INGOT);
        return tripWireHook;
    }



}
