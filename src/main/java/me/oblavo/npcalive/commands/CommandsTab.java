/*
 * Suggests subcommand names for the first argument of the plugin command, matching the typed
 * prefix case-insensitively.
 */
package me.oblavo.npcalive.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class CommandsTab implements TabCompleter {
    /**
     * Filled once, on the first completion request, and then reused for every later call on this
     * instance.
     */
    List<String> arguments = new ArrayList<>();

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {

        if (arguments.isEmpty()) {
            arguments.add("reload");
            arguments.add("cancel");
            arguments.add("reset");
            arguments.add("add");
            arguments.add("remove");
            arguments.add("set");
            arguments.add("jobs");
            arguments.add("release");
            arguments.add("shop");
            arguments.add("rename");
            arguments.add("toggle");
            arguments.add("setskin");
            arguments.add("setname");
        }

        List<String> result = new ArrayList<>();
        if (args.length == 1) {
            for (String a : arguments) {
                // For example, "re" matches reset, remove, release and rename.
                if (a.toLowerCase().startsWith(args[0].toLowerCase())) result.add(a);
            }
            return result;
        }
        // Returning null lets Bukkit use its default suggestions, which are online player names.
        return null;
    }
}
