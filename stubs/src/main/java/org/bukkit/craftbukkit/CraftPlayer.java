// Stand-in for the host (CraftBukkit): a player known to the server, online or not.
package org.bukkit.craftbukkit;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

/**
 * The position never moves from 0.5, 64, 0.5 in world, messages print only while online, and a
 * menu opened with openInventory is printed at the next flushMenu if it is still open.
 */
public class CraftPlayer implements Player {
    private final CraftServer server;
    private final String name;
    private final UUID uuid;
    private final Set<String> permissions = new HashSet<>();
    private final List<PermissionAttachment> attachments = new ArrayList<>();
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer();
    private final InventoryView craftingView;
    private final Location location;
    private InventoryView view;
    private Inventory pendingMenu;
    private boolean online;
    private boolean op;

    public CraftPlayer(CraftServer server, String name) {
        this.server = server;
        this.name = name;
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        location = new Location(server.getWorld("world"), 0.5, 64, 0.5);
        craftingView = new CraftInventoryView(new CraftInventory(5, "Crafting"), inventory);
        view = craftingView;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public void sendMessage(String message) {
        if (online) {
            server.print("[to " + name + "] " + message);
        }
    }

    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission)
                || attachments.stream().anyMatch(a -> Boolean.TRUE.equals(a.getPermissions().get(permission)));
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin) {
        PermissionAttachment attachment = new PermissionAttachment();
        attachments.add(attachment);
        return attachment;
    }

    @Override
    public void removeAttachment(PermissionAttachment attachment) {
        attachments.remove(attachment);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public CraftInventoryPlayer getInventory() {
        return inventory;
    }

    @Override
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        // Ignores both arguments and returns the block two east of the fixed spot, where Bukkit
        // traces the player's line of sight.
        return getWorld().getBlockAt(location.getBlockX() + 2, location.getBlockY(), location.getBlockZ());
    }

    @Override
    public InventoryView getOpenInventory() {
        return view;
    }

    @Override
    public InventoryView openInventory(Inventory top) {
        view = new CraftInventoryView((CraftInventory) top, inventory);
        pendingMenu = top;
        return view;
    }

    @Override
    public void closeInventory() {
        view = craftingView;
        pendingMenu = null;
    }

    /**
     * Plays nothing in this stub, where Bukkit sends the sound to the client.
     */
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    void flushMenu() {
        if (pendingMenu != null && view.getTopInventory() == pendingMenu) {
            server.print("[menu " + name + "] " + view.getTitle() + " (" + pendingMenu.getSize() + " slots)");
            server.printSlots(pendingMenu);
        }
        pendingMenu = null;
    }
}
