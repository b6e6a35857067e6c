// Stand-in for the host (BungeeCord chat API, shipped with the server): hex chat colours.
package net.md_5.bungee.api;

public final class ChatColor {
    private final String code;

    private ChatColor(String code) {
        this.code = code;
    }

    /** A colour "#rrggbb" as the server writes it: the colour char and x, then the colour char before each digit. */
    public static ChatColor of(String string) {
        StringBuilder code = new StringBuilder(org.bukkit.ChatColor.COLOR_CHAR + "x");
        for (char c : string.substring(1).toCharArray()) {
            code.append(org.bukkit.ChatColor.COLOR_CHAR).append(c);
        }
        return new ChatColor(code.toString());
    }

    @Override
    public String toString() {
        return code;
    }
}
