/*
 * Exercises the whistle end to end through scripted console lines: crafting the ring and whistle,
 * marrying NPCs, the 27-slot whistle menu, and what its left and right clicks do to each NPC. The
 * family helper builds a shared scene. Results are checked three ways: the text returned by run,
 * NPC state read from the Citizens registry, and rows in the whistle and locationnpc tables. Tests
 * rely on Citizens ids following creation order, so Alice is 1, Bella 2 and the child 3.
 */
package me.oblavo.npcalive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Location;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

/** Recipes, the whistle menu, calling NPCs and sending them home, driven through the console. */
class WhistleTest extends ServerTestBase {

    /**
     * Lore the menu dump prints after each NPC head's quoted name.
     */
    private static final String LORE = " Left click to call npc | Right click to hide the npc or send it home";
    /**
     * Border filler; the menu assertions check it at the four corner slots 0, 8, 18 and 26.
     */
    private static final String PANE = "GRAY_STAINED_GLASS_PANE ''";

    /** Steve marries Alice (1), has the child Tim (3) with her, knows Bella (2), and holds the whistle. */
    private void family() {
        // Set on the in-memory config before the script, so every right-click in it already sees
        // the value.
        plugin.getConfig().set("npc-interaction.enable", false);
        // Order matters: Alice and Bella take ids 1 and 2 by creation, and the child becomes 3
        // only when placed after setname. The whistle is crafted last, and it is the item the
        // tests then use.
        run("join Steve", "op Steve", "Steve /npc create Alice", "Steve /npc create Bella", "Steve rightclick 2",
                "Steve rightclick 1", "Steve /npcalive set Steve 1 100", "Steve click 23", "Steve craft nether_star",
                "Steve rightclick 1", "Steve rightclick 1", "Steve click 20", "Steve click 16",
                "Steve /npcalive setname Tim", "Steve place", "Steve craft tripwire_hook");
    }

    /** The given player, holding the ring in slot 0, marries NPC id after an op sets the hearts. */
    private String marry(String player, int id) {
        // Steve is op in every caller, so he sets the hearts and the given player needs no op.
        return run(player + " rightclick " + id, "Steve /npcalive set " + player + " " + id + " 100", player + " click 23",
                player + " craft nether_star", player + " rightclick " + id);
    }

    /**
     * Goes to the Citizens registry itself, so tests see real spawn state and stored location, not
     * just chat text.
     */
    private static NPC npc(int id) {
        return CitizensAPI.getNPCRegistry().getById(id);
    }

    private static void assertAt(double x, double y, double z, NPC npc) {
        Location at = npc.getStoredLocation();
        // Compared as text so a failure shows all three coordinates; doubles print with a decimal,
        // so assertAt(2, 64, 0, ...) expects 2.0,64.0,0.0.
        assertEquals(x + "," + y + "," + z, at.getX() + "," + at.getY() + "," + at.getZ(), npc.getName());
    }

    @Test
    void craftedRingAndWhistleAreNamedEnchantedAndRecognised() {
        String out = run("join Steve", "op Steve", "Steve craft nether_star", "Steve craft tripwire_hook", "show Steve");
        assertTrue(out.contains("  0: NETHER_STAR 'Wedding Ring'\n  1: TRIPWIRE_HOOK 'NPC Whistle'\n"), out);
        PlayerInventory inventory = server.getPlayerExact("Steve").getInventory();
        // Level 10 of this enchantment marks the crafted items; a plain hook given later does not
        // open the menu.
        assertEquals(10, inventory.getItem(0).getEnchantments().get(Enchantment.DURABILITY));
        assertEquals(10, inventory.getItem(1).getEnchantments().get(Enchantment.DURABILITY));

        plugin.getConfig().set("npc-interaction.enable", false);
        run("Steve /npc create Alice");
        out = marry("Steve", 1) + run("Steve hold 1", "Steve use");
        assertTrue(out.contains("Alice: This is the best day of my life"), out);
        assertTrue(out.contains("[menu Steve] NPC Whistle (27 slots)"), out);
    }

    @Test
    void whistleListsMarriedAndChildNpcsBetweenThePanes() throws SQLException {
        family();
        String out = run("Steve use");
        // Only Alice and Tim get heads, in slots 10 and 11; Bella is known but not married, so she
        // is left out.
        assertTrue(out.contains(String.join("\n", "[menu Steve] NPC Whistle (27 slots)", "  0: " + PANE, "  8: " + PANE,
                "  10: PLAYER_HEAD 'alice'" + LORE, "  11: PLAYER_HEAD 'tim'" + LORE, "  18: " + PANE, "  26: " + PANE, "")),
                out);
        assertFalse(out.contains("bella"), out);
        // One whistle row for each NPC listed.
        assertEquals(2, query("SELECT COUNT(*) FROM whistle"));
    }

    @Test
    void leftClickSpawnsOrTeleportsEachNpcToThePlayer() {
        family();
        // Right-clicking Alice's head hides her, since she has no home, while Tim stays where he
        // was placed, at 2,64,0.
        run("Steve use", "Steve click 10 right");
        assertFalse(npc(1).isSpawned());
        assertAt(2, 64, 0, npc(3));
        String out = run("Steve use", "Steve click 10", "Steve click 11");
        // Citizens reports the block position 0,64,0, while the stored location checked below is
        // 0.5,64,0.5.
        assertTrue(out.contains("[to Steve] citizens.commands.npc.tphere.teleported Alice world 0,64,0\n"
                + "[to Steve] citizens.commands.npc.tphere.teleported Tim world 0,64,0"), out);
        assertTrue(npc(1).isSpawned());
        assertAt(0.5, 64, 0.5, npc(1));
        assertAt(0.5, 64, 0.5, npc(3));
    }

    @Test
    void rightClickSendsAnNpcHomeOrHidesOneWithoutHome() throws SQLException {
        family();
        // Right-clicking Tim and then clicking slots 41 and 12 sets his home at Steve's position.
        // The whistle right-click then puts him there at 0,64,0 rather than hiding him.
        String out = run("Steve rightclick 3", "Steve click 41", "Steve click 12", "Steve use", "Steve click 11 right");
        assertTrue(out.contains("[to Steve] [NPCAlive]NPC home successfully established"), out);
        assertTrue(out.contains("[to Steve] [NPCAlive]See you at home"), out);
        assertEquals("0,64,0,world", query("SELECT x || ',' || y || ',' || z || ',' || world FROM locationnpc l, npc n"
                + " WHERE l.idnpc = n.id_npc AND n.idnpccatch = 3"));
        assertTrue(npc(3).isSpawned());
        assertAt(0, 64, 0, npc(3));

        out = run("Steve use", "Steve click 10 right", "show Steve");
        assertTrue(out.contains("[to Steve] [NPCAlive]This npc is not a home set, therefore it has been hidden"), out);
        // Crafting is the player's own inventory view, so the whistle menu is no longer open once
        // the NPC is hidden.
        assertTrue(out.contains("[view Steve] Crafting"), out);
        assertFalse(npc(1).isSpawned());
        assertTrue(npc(3).isSpawned());
    }

    @Test
    void twoPlayersMarriedToOneNpcEachSetTheirHome() throws SQLException {
        family();
        run("join Bob", "op Bob");
        marry("Bob", 1);
        String out = run("Steve rightclick 1", "Steve click 41", "Steve click 12", "Bob rightclick 1", "Bob click 41",
                "Bob click 12");
        assertTrue(out.contains("[to Bob] [NPCAlive]NPC home successfully established"), out);
        // Each of the two players keeps a separate home row for the same NPC.
        assertEquals(2, query("SELECT COUNT(*) FROM locationnpc l, npc n WHERE l.idnpc = n.id_npc AND n.idnpccatch = 1"));
    }

    @Test
    void whistleNeedsTheEnchantedItemAndEachActionItsPermission() {
        family();
        // Bob gets every permission needed to marry Bella through marry, except npcalive.whistle.
        run("join Bob", "perm Bob npcalive.interact", "perm Bob npcalive.gift", "perm Bob npcalive.getmarry");
        marry("Bob", 2);
        // Neither the crafted whistle without npcalive.whistle nor a plain unenchanted hook with
        // it opens the menu, and neither may throw.
        String out = run("Bob craft tripwire_hook", "Bob use", "perm Bob npcalive.whistle", "give Bob TRIPWIRE_HOOK",
                "Bob hold 1", "Bob use");
        assertFalse(out.contains("[menu Bob]"), out);
        assertFalse(out.contains("Exception"), out);

        // Slot 0 now holds the crafted whistle. Both clicks on Bella's head are refused until the
        // tpnpc and hide permissions are granted.
        out = run("Bob hold 0", "Bob use", "Bob click 10", "Bob click 10 right");
        assertTrue(out.contains("[menu Bob] NPC Whistle (27 slots)"), out);
        assertTrue(out.contains("  10: PLAYER_HEAD 'bella'" + LORE), out);
        assertFalse(out.contains("alice") || out.contains("tim"), out);
        assertTrue(out.contains("[to Bob] [NPCAlive]You do not have permission to perform this action!\n"
                + "[to Bob] [NPCAlive]You do not have permission to perform this action!"), out);
        assertFalse(out.contains("teleported"), out);
        assertTrue(npc(2).isSpawned());

        out = run("perm Bob npcalive.whistle.tpnpc", "Bob click 10", "perm Bob npcalive.whistle.hide", "Bob use",
                "Bob click 10 right");
        assertTrue(out.contains("[to Bob] citizens.commands.npc.tphere.teleported Bella world 0,64,0"), out);
        assertTrue(out.contains("[to Bob] [NPCAlive]This npc is not a home set, therefore it has been hidden"), out);
        assertFalse(npc(2).isSpawned());
    }

    @Test
    void clicksOffTheHeadsChangeNothingAndOwnInventoryIsRefused() {
        family();
        run("Steve use", "Steve click 10 right");
        // Slot 0 is a pane, 12 is empty past the two heads, and 27 is the first slot of Steve's
        // own inventory under the 27-slot menu. None of these may call or hide anyone; the menu
        // must stay open and Alice must stay hidden.
        String out = run("Steve use", "Steve click 0", "Steve click 12", "Steve click 27",
                "show Steve");
        assertTrue(out.contains("[to Steve] [NPCAlive]Interaction with npc is not allowed in this world!"), out);
        assertFalse(out.contains("null"), out);
        assertFalse(out.contains("teleported") || out.contains("hidden"), out);
        assertTrue(out.contains("[view Steve] NPC Whistle (27 slots)"), out);
        assertFalse(npc(1).isSpawned());
    }
}
