/*
 * Turns the placing of a marked player head into the creation of an NPC instead of a block. A head
 * counts only if it is a PLAYER_HEAD with a display name, lore and the DURABILITY enchant, and
 * only while NPCAdmin.npccreation exists. The lore picks the path: a shop head creates an NPC with
 * the skin data of the matching shop entry, a child head goes to Procrear, and any other head
 * creates a plain NPC. After that one head is taken from the hand and the player's UUID is removed
 * from NPCAdmin.npccreation.
 */
package me.oblavo.npcalive.events;

import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.controller.NPCAdmin;
import me.oblavo.npcalive.controller.Procrear;
import me.oblavo.npcalive.versions.NpcUtilities;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class CabezaPlaceEvent implements Listener {
    private final NPCAlive plugin;
    private NpcUtilities npcutilities;

    public CabezaPlaceEvent(NPCAlive plugin, NpcUtilities npcutilities){
        this.plugin = plugin;
        this.npcutilities = npcutilities;
    }

    @EventHandler
    public void onBlockPlaceEvent(BlockPlaceEvent event){
        Player p = event.getPlayer();
        try {
            // The AIR check comes first because the later calls read the item meta; the type check
            // makes sure that only marked player heads go on.
            if (!p.getInventory().getItemInMainHand().getType().equals(Material.AIR) && p.getInventory().getItemInMainHand().getItemMeta().hasDisplayName() && p.getInventory().getItemInMainHand().getItemMeta().hasLore() && p.getInventory().getItemInMainHand().getEnchantments().containsKey(Enchantment.DURABILITY) && p.getInventory().getItemInMainHand().getType().equals(Material.PLAYER_HEAD)) {
                // NPCAdmin.npccreation is static, shared state; this checks only that it exists,
                // not that this player is in it.
                if (NPCAdmin.npccreation != null){
                    String nombre = p.getInventory().getItemInMainHand().getItemMeta().getDisplayName();
                    NPCAdmin npcadmin = new NPCAdmin(plugin, npcutilities);
                    Location ubicacion = event.getBlock().getLocation();
                    List<String> lore = p.getInventory().getItemInMainHand().getItemMeta().getLore();
                    if (lore.contains("NPCAlive - Shop")) {
                        FileConfiguration shop = plugin.getShop();
                        Set<String> items = shop.getConfigurationSection("GUI.npc-store.items.NPC-Shop").getKeys(false);
                        // Every shop entry whose color-translated name equals the head's display
                        // name creates an NPC with that entry's signature and texture, so two
                        // entries with the same name would give two NPCs.
                        for (String item : items) {
                            if (ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.npc-store.items.NPC-Shop." + item + ".name")).equals(nombre)) {
                                String signature = "";
                                String texture = shop.getString("GUI.npc-store.items.NPC-Shop." + item + ".texture");
                                signature = shop.getString("GUI.npc-store.items.NPC-Shop." + item + ".signature");
                                npcadmin.crearNPC(ubicacion, nombre, p, 1, signature, texture);
                            }
                        }
                    } else if (lore.contains(plugin.getConfig().getString("npc-head-lore"))) {
                        Procrear hijo = new Procrear(plugin);
                        // Math.random() * 2 lies in [0, 2), so the cast gives 0 or 1 and relacion is 1
                        // (son) or 2 (daughter) with equal chance.
                        int relacion = (int) (Math.random() * 2) + 1;
                        hijo.crearNPC(ubicacion, nombre, p, relacion);
                    } else {
                        // A head that is neither a shop head nor a child head creates an NPC with
                        // empty signature and texture.
                        npcadmin.crearNPC(ubicacion, nombre, p, 0, "", "");
                    }
                    // Cancelling keeps the head from being placed as a block; one head is taken
                    // from the hand instead.
                    event.setCancelled(true);
                    ItemStack mano = p.getInventory().getItemInMainHand();
                    mano.setAmount(mano.getAmount() - 1);
                    p.getInventory().setItemInMainHand(mano.getAmount() > 0 ? mano : new ItemStack(Material.AIR));
                    // The key is the UUID as a string, removed after the NPC has been created.
                    NPCAdmin.npccreation.remove(p.getUniqueId().toString());
                }
            }
        }catch (Exception e){
            // Any failure keeps the head in the hand and off the ground.
            plugin.getLogger().log(Level.SEVERE, "Error 100HeadPlace: Please inform the administrator or creator of the plugin" + e);
            event.setCancelled(true);
        }
    }
}
