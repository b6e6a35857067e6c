/*
 * Opens a 27-slot whistle menu when a player right-clicks air while holding a tripwire hook. The
 * hook's display name must match whistle-name, ignoring case, it must carry Unbreaking, and the
 * player needs npcalive.whistle. The title comes from the whistle config, and ActualizaInventario
 * fills the contents after the inventory is opened.
 */
package me.oblavo.npcalive.events;

import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.controller.ActualizaInventario;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class RighClickEvent implements Listener{

    private final NPCAlive plugin;

    public RighClickEvent(NPCAlive plugin){
        this.plugin = plugin;
    }

    public void inventoryWhistle(Player player){

        try {
            FileConfiguration confWhist = plugin.getMenuWhistle();
            player.openInventory(Bukkit.createInventory(null, 27,
                    ChatColor.translateAlternateColorCodes('&',
                            confWhist.getString("namegui"))));

            //Update Inventory
            ActualizaInventario ainv = new ActualizaInventario(plugin);
            ainv.inventoryWhistle(player, confWhist);

        }catch (Exception e){
            // An exception in opening or filling the menu is logged as 800E.
            plugin.getLogger().log(Level.SEVERE,"Error 800E: Please inform the administrator or creator of the plugin" + e);
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        // Only RIGHT_CLICK_AIR counts, so using the hook on a block does not open the menu.
        if (player.getInventory().getItemInMainHand().getType() == Material.TRIPWIRE_HOOK && event.getAction() == Action.RIGHT_CLICK_AIR) {

            if (player.getInventory().getItemInMainHand().getItemMeta().getDisplayName().equalsIgnoreCase(plugin.getConfig().getString("whistle-name")) &&
                    player.getInventory().getItemInMainHand().getEnchantments().containsKey(Enchantment.DURABILITY) &&
                    player.hasPermission("npcalive.whistle")) {

                inventoryWhistle(player);
            }
        }
    }
}
