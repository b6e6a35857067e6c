// Stand-in for the host (Bukkit API): an online player.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit's Player, which declares many more methods and also extends Conversable and
 * PluginMessageRecipient, this stub lists only these.
 */
public interface Player extends HumanEntity, OfflinePlayer, CommandSender {
    Location getLocation();

    World getWorld();

    PlayerInventory getInventory();

    Block getTargetBlock(Set<Material> transparent, int maxDistance);

    InventoryView getOpenInventory();

    InventoryView openInventory(Inventory inventory);

    void closeInventory();

    void playSound(Location location, Sound sound, float volume, float pitch);

    boolean isOp();

    void setOp(boolean op);

    PermissionAttachment addAttachment(Plugin plugin);

    void removeAttachment(PermissionAttachment attachment);

    boolean performCommand(String command);
}
