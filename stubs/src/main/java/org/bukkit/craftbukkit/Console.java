// Stand-in for the host (CraftBukkit): the server console; one line at a time, all output to the server's stream.
package org.bukkit.craftbukkit;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.NPCDeathEvent;
import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Material;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

/**
 * Turns each console line into a simulated server action. A first word that is a built-in verb
 * (join, quit, op, perm, show, tick, kill, stop, console) runs it directly, and a wrong word count
 * for it prints the usage. A registered command name or give is dispatched as the console. A
 * player name followed by a slash command or an action word acts for that player if online. Bad
 * numbers or missing words print the usage, and other runtime exceptions print their stack trace.
 * After every non-empty line, flushMenus prints any menu a player opened while it ran.
 */
public class Console {
    private static final String USAGE = "[console] usage: join|quit|op|show <player> | perm <player> <permission>"
            + " | give <player> <MATERIAL> [amount] | kill <npc id> | tick <n> | stop | <command line> | console /<command>"
            + " | <player> /<command> | <player> tab /<command> | <player> say <text> | <player> click <slot> [left|right]"
            + " | <player> rightclick <npc id> | <player> use | <player> place | <player> hold <slot> | <player> craft <recipe>";
    private static final List<String> ACTIONS = List.of("tab", "say", "click", "rightclick", "use", "place", "hold", "craft");
    private static final Map<String, Integer> ARITY = Map.of("join", 1, "quit", 1, "op", 1, "show", 1, "tick", 1, "kill", 1,
            "perm", 2, "stop", 0);

    private final CraftServer server;

    public Console(CraftServer server) {
        this.server = server;
    }

    public void execute(String line) {
        String text = line.stripLeading();
        String[] w = text.trim().split("\\s+");
        if (w[0].isEmpty()) {
            return;
        }
        try {
            if (!run(text, w)) {
                server.print(USAGE);
            }
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            server.print(USAGE);
        } catch (RuntimeException e) {
            e.printStackTrace(server.out());
        }
        server.flushMenus();
    }

    private boolean run(String text, String[] w) {
        String rest = text.substring(w[0].length()).stripLeading();
        Integer arity = ARITY.get(w[0]);
        if (arity != null && w.length != arity + 1) {
            return false;
        }
        switch (w[0]) {
            case "join" -> server.join(w[1]);
            case "quit" -> server.quit(w[1]);
            case "op" -> server.getCraftPlayer(w[1]).setOp(true);
            case "perm" -> server.getCraftPlayer(w[1]).addPermission(w[2]);
            case "show" -> show(server.getCraftPlayer(w[1]));
            case "tick" -> server.tick(Integer.parseInt(w[1]));
            case "stop" -> server.shutdown();
            case "kill" -> {
                NPC npc = npc(w[1]);
                if (npc != null) {
                    server.callEvent(new NPCDeathEvent(npc));
                }
            }
            case "console" -> {
                if (!rest.startsWith("/")) {
                    return false;
                }
                server.dispatchCommand(server.getConsoleSender(), rest.substring(1).trim());
            }
            default -> {
                if (server.getCommand(w[0]) != null || w[0].equalsIgnoreCase("give")) {
                    server.dispatchCommand(server.getConsoleSender(), text.trim());
                    return true;
                }
                if (w.length < 2 || !rest.startsWith("/") && !ACTIONS.contains(w[1])) {
                    return false;
                }
                CraftPlayer player = (CraftPlayer) server.getPlayerExact(w[0]);
                if (player == null) {
                    server.print("[console] " + w[0] + " is not online");
                    return true;
                }
                return act(player, w, rest);
            }
        }
        return true;
    }

    private boolean act(CraftPlayer player, String[] w, String rest) {
        if (rest.startsWith("/")) {
            server.dispatchCommand(player, rest.substring(1).trim());
            return true;
        }
        String arg = rest.substring(w[1].length()).stripLeading();
        switch (w[1]) {
            case "tab" -> {
                return arg.startsWith("/") && tab(player, arg.substring(1));
            }
            case "say" -> {
                AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, arg.trim());
                server.callEvent(chat);
                if (!chat.isCancelled()) {
                    server.getOnlinePlayers().forEach(p -> p.sendMessage("<" + player.getName() + "> " + chat.getMessage()));
                }
            }
            case "click" -> {
                return w.length <= 4 && click(player, Integer.parseInt(w[2]), w.length == 4 ? w[3] : "left");
            }
            case "rightclick" -> {
                NPC npc = npc(w[2]);
                if (npc != null) {
                    server.callEvent(new NPCRightClickEvent(npc, player));
                }
            }
            case "use" -> server.callEvent(
                    new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
            case "place" -> place(player);
            case "hold" -> {
                int slot = Integer.parseInt(w[2]);
                if (slot < 0 || slot > 8) {
                    return false;
                }
                player.getInventory().setHeldItemSlot(slot);
            }
            default -> {
                ShapedRecipe recipe = server.getRecipe(w[2]);
                if (recipe == null) {
                    server.print("[console] no recipe " + w[2]);
                } else {
                    player.getInventory().addItem(recipe.getResult());
                }
            }
        }
        return true;
    }

    private NPC npc(String id) {
        NPC npc = CitizensAPI.getNPCRegistry().getById(Integer.parseInt(id));
        if (npc == null) {
            server.print("[console] no NPC " + id);
        }
        return npc;
    }

    private boolean tab(Player player, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        PluginCommand command = server.getCommand(parts[0]);
        List<String> result = command == null || command.getTabCompleter() == null ? null
                : command.getTabCompleter().onTabComplete(player, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        server.print(("[tab " + player.getName() + "] " + (result == null ? "" : String.join(", ", result))).trim());
        return true;
    }

    private boolean click(Player player, int slot, String button) {
        if (!button.equals("left") && !button.equals("right")) {
            return false;
        }
        InventoryView view = player.getOpenInventory();
        Inventory top = view.getTopInventory();
        boolean inTop = slot < top.getSize();
        Inventory clicked = inTop ? top : view.getBottomInventory();
        int index = inTop ? slot : slot - top.getSize();
        if (slot < 0 || index >= clicked.getSize()) {
            server.print("[console] no slot " + slot + " in the view of " + player.getName());
            return true;
        }
        InventoryType.SlotType type = !inTop && index < 9 ? InventoryType.SlotType.QUICKBAR : InventoryType.SlotType.CONTAINER;
        server.callEvent(new InventoryClickEvent(player, view, clicked, type, index,
                button.equals("right") ? ClickType.RIGHT : ClickType.LEFT));
        return true;
    }

    private void place(CraftPlayer player) {
        if (player.getInventory().getItemInMainHand().getType() == Material.AIR) {
            server.print("[console] " + player.getName() + " holds nothing to place");
            return;
        }
        BlockPlaceEvent event = new BlockPlaceEvent(player.getTargetBlock(null, 64), player);
        server.callEvent(event);
        ItemStack hand = player.getInventory().getItemInMainHand();
        if (!event.isCancelled() && hand.getType() != Material.AIR) {
            if (hand.getAmount() > 1) {
                hand.setAmount(hand.getAmount() - 1);
            } else {
                player.getInventory().setItemInMainHand(null);
            }
        }
    }

    private void show(CraftPlayer player) {
        server.print("[inventory " + player.getName() + "] held slot " + player.getInventory().getHeldItemSlot());
        server.printSlots(player.getInventory());
        InventoryView view = player.getOpenInventory();
        server.print("[view " + player.getName() + "] " + view.getTitle() + " (" + view.getTopInventory().getSize() + " slots)");
        server.printSlots(view.getTopInventory());
    }
}
