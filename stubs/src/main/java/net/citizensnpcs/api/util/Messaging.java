// Stand-in for the host (Citizens): sends a message key with its arguments as one plain line (no translations).
package net.citizensnpcs.api.util;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.bukkit.command.CommandSender;

public final class Messaging {
    public static void sendTr(CommandSender sender, String key, Object... args) {
        sender.sendMessage(line(key, args));
    }

    public static void sendErrorTr(CommandSender sender, String key, Object... args) {
        sender.sendMessage(line(key, args));
    }

    private static String line(String key, Object... args) {
        return args.length == 0 ? key
                : key + " " + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(" "));
    }
}
