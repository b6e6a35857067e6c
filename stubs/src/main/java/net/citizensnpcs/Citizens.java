// Stand-in for the host (Citizens): the plug-in; keeps the NPC registry and answers `npc create <name...>`.
package net.citizensnpcs;

import java.util.Arrays;

import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCRegistry;
import net.citizensnpcs.api.util.Colorizer;
import net.citizensnpcs.npc.CitizensNPCRegistry;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Citizens extends JavaPlugin {
    private NPCRegistry registry;

    @Override
    public void onEnable() {
        registry = new CitizensNPCRegistry();
        ((CraftServer) getServer()).registerCommand("npc", this, this::onNpcCommand);
    }

    public NPCRegistry getNPCRegistry() {
        return registry;
    }

    private boolean onNpcCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only create is handled; Citizens itself serves many other npc subcommands, which this
        // stub rejects by returning false.
        if (args.length < 2 || !args[0].equalsIgnoreCase("create")) {
            return false;
        }
        String name = Colorizer.parseColors(String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
        NPC npc = registry.createNPC(EntityType.PLAYER, name);
        npc.spawn(sender instanceof Player ? ((Player) sender).getLocation()
                : new Location(getServer().getWorld("world"), 0, 64, 0));
        sender.sendMessage("Created " + npc.getName() + " (ID " + npc.getId() + ")");
        return true;
    }
}
