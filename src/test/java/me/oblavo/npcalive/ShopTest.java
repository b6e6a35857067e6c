/*
 * Drives the NPC shop: loading shop and category rows from the shop config, the shop, store,
 * category and owned-NPC menus, buying with Vault money, placing a bought head, and selling. Tests
 * click by slot: shop slot 3 opens the store, slot 5 the owned NPCs, store slot 49 the categories,
 * and slot 45 goes back. "console /eco give X 0" prints a balance without changing it. Each
 * purchase adds a shop_jugador row for the player.
 */
package me.oblavo.npcalive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;

import me.oblavo.npcalive.model.shopDB;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;

import org.junit.jupiter.api.Test;

class ShopTest extends ServerTestBase {

    /**
     * Store lines for the first two entries, used to check that an entry is listed and then gone
     * after purchase.
     */
    private static final String SAKURA = "  10: PLAYER_HEAD 'Sakura' Price: $2000 | Click to buy";
    private static final String NOVA = "  11: PLAYER_HEAD 'Nova' Price: $1500 | Click to buy";

    @Test
    void loadsTheShopEntriesAtStart() throws SQLException {
        // Six shop entries and five categories are loaded at start.
        assertEquals(6, query("SELECT COUNT(*) FROM shop"));
        assertEquals(5, query("SELECT COUNT(*) FROM categories"));
        // Entry 4 joined as name, buy price, sale price and category name.
        assertEquals("Pixel|2500|1250|videogames", query("SELECT s.nombre || '|' || s.buy || '|' || s.sale || '|' || c.nombre"
                + " FROM shop s JOIN categories c ON c.idcategory = s.idcategory WHERE s.idshop = 4"));
        assertEquals(2, query("SELECT COUNT(*) FROM shop s JOIN categories c ON c.idcategory = s.idcategory WHERE c.nombre = 'misc'"));
        plugin.getShop().set("GUI.npc-store.items.NPC-Shop.4.category", "misc");
        // Moving entry 4 to misc in the config and loading again changes the stored category, so
        // misc goes from 2 entries to 3.
        new shopDB(plugin).loadShop();
        assertEquals(3, query("SELECT COUNT(*) FROM shop s JOIN categories c ON c.idcategory = s.idcategory WHERE c.nombre = 'misc'"));
    }

    @Test
    void shopMenuOpensStoreAndOwnedViewsAndBackReturns() {
        String out = run("join Steve", "op Steve", "Steve /npcalive shop");
        assertTrue(out.contains("[menu Steve] NPC Shop (9 slots)\n  3: EMERALD 'Buy NPCs'"), out);
        out = run("Steve click 3");
        assertTrue(out.contains("[menu Steve] NPC Store (54 slots)"), out);
        // The Information book's count matches the six shop rows.
        assertTrue(out.contains("  4: BOOK 'Information' NPCs for sale: 6"), out);
        assertTrue(out.contains(SAKURA) && out.contains("  15: PLAYER_HEAD 'Luna' Price: $1200 | Click to buy"), out);
        assertTrue(run("Steve click 45").contains("[menu Steve] NPC Shop (9 slots)"));
        out = run("Steve click 5");
        // A new player owns nothing, so Back at slot 45 is the only item listed.
        assertTrue(out.contains("[menu Steve] Owned NPCs (54 slots)\n  45: ARROW 'Back'"), out);
        assertTrue(run("Steve click 45").contains("[menu Steve] NPC Shop (9 slots)"));
    }

    @Test
    void categoriesShowCountsAndListTheirNpcs() {
        String out = run("join Steve", "op Steve", "Steve /npcalive shop", "Steve click 3", "Steve click 49");
        assertTrue(out.contains("[menu Steve] NPC Categories (54 slots)"), out);
        // Category buttons show counts matching the table: Anime 1, Misc 2.
        assertTrue(out.contains("  20: PLAYER_HEAD 'Anime' NPCs: 1") && out.contains("  24: PLAYER_HEAD 'Misc' NPCs: 2"), out);
        // The Misc view lists only its own entries, Miller and Luna, and not Sakura.
        out = run("Steve click 24");
        assertTrue(out.contains("[menu Steve] Misc (54 slots)"), out);
        assertTrue(out.contains("  14: PLAYER_HEAD 'Miller'") && out.contains("  15: PLAYER_HEAD 'Luna'"), out);
        assertFalse(out.contains("'Sakura'"), out);
        assertTrue(run("Steve click 45").contains("[menu Steve] NPC Categories (54 slots)"));
        assertTrue(run("Steve click 45").contains("[menu Steve] NPC Shop (9 slots)"));
    }

    @Test
    void buysFromTheStoreAndFromACategoryView() throws SQLException {
        run("join Steve", "op Steve", "console /eco give Steve 5000");
        // Store slot 10 is Sakura at $2000.
        String out = run("Steve /npcalive shop", "Steve click 3", "Steve click 10");
        assertTrue(out.contains("[to Steve] [NPCAlive]You successfully purchased the npc for: $2000"), out);
        out = run("Steve /npcalive shop", "Steve click 3");
        // Once bought, Sakura no longer appears in the buyer's store.
        assertFalse(out.contains(SAKURA), out);
        // Category button 21 opens a view with Nova at slot 11 for $1500.
        out = run("Steve click 49", "Steve click 21", "Steve click 11", "console /eco give Steve 0", "show Steve");
        assertTrue(out.contains("purchased the npc for: $1500"), out);
        // 5000 - 2000 - 1500 leaves 1500.
        assertTrue(out.contains("Steve now has 1500.0"), out);
        assertTrue(out.contains("  0: PLAYER_HEAD 'Sakura' Place this head to spawn your NPC | NPCAlive - Shop"), out);
        assertTrue(out.contains("  1: PLAYER_HEAD 'Nova' Place this head to spawn your NPC | NPCAlive - Shop"), out);
        // Purchases are stored in buy order with their shop ids.
        assertEquals("Sakura:1,Nova:2", query("SELECT group_concat(nombre || ':' || idshop) FROM shop_jugador"));
    }

    @Test
    void placedHeadSpawnsTheOwnedNpcWithTheShopSkin() throws SQLException {
        // Store slot 13 is Pixel, shop entry 4.
        run("join Steve", "op Steve", "console /eco give Steve 5000", "Steve /npcalive shop", "Steve click 3", "Steve click 13");
        // With two heads in the stack, placing one uses it and leaves the other in slot 0.
        server.getCraftPlayer("Steve").getInventory().getItem(0).setAmount(2);
        String out = run("Steve hold 0", "Steve place", "show Steve");
        assertTrue(out.contains("[to Steve] [NPCAlive]NPC successfully created"), out);
        assertTrue(out.contains("  0: PLAYER_HEAD 'Pixel' Place"), out);
        // Only one NPC spawns from the single placement.
        assertNull(CitizensAPI.getNPCRegistry().getById(2));
        NPC npc = CitizensAPI.getNPCRegistry().getById(1);
        assertEquals("Pixel", npc.getName());
        assertTrue(npc.isSpawned());
        assertEquals(query("SELECT texture FROM shop WHERE idshop = 4"), npc.data().get("player-skin-textures"));
        assertEquals(query("SELECT signature FROM shop WHERE idshop = 4"), npc.data().get("player-skin-signature"));
        // The npc row stores the name in lower case and links it to Steve.
        assertEquals("pixel:Steve", query("SELECT n.nombre || ':' || j.nombre FROM npc n JOIN jugador j ON j.uuid = n.uuidjugador"
                + " WHERE n.idnpccatch = 1"));
    }

    @Test
    void sellsAPlacedNpcAndAHeadNeverPlaced() throws SQLException {
        // Sakura is bought for $2000 and placed; Nova is bought for $1500 and never placed,
        // leaving $1500.
        run("join Steve", "op Steve", "console /eco give Steve 5000", "Steve /npcalive shop", "Steve click 3", "Steve click 10",
                "Steve /npcalive shop", "Steve click 3", "Steve click 11", "Steve hold 0", "Steve place");
        String out = run("Steve /npcalive shop", "Steve click 5");
        // Owned entries list sale prices from the shop rows, here half of each buy price.
        assertTrue(out.contains("  10: PLAYER_HEAD 'Sakura' Sell for: $1000\n  11: PLAYER_HEAD 'Nova' Sell for: $750"), out);
        // A left click sells: 1500 + 1000 gives 2500, and the placed Citizens NPC and its npc row
        // are removed.
        out = run("Steve click 10 left", "console /eco give Steve 0");
        assertTrue(out.contains("[to Steve] [NPCAlive]NPC successfully sold by: $1000"), out);
        assertTrue(out.contains("Steve now has 2500.0"), out);
        assertNull(CitizensAPI.getNPCRegistry().getById(1));
        assertEquals(0, query("SELECT COUNT(*) FROM npc"));
        out = run("Steve /npcalive shop", "Steve click 5", "Steve click 10 left", "console /eco give Steve 0", "show Steve");
        // Selling the unplaced Nova adds $750 for 3250, takes its head from the inventory, and
        // empties shop_jugador.
        assertTrue(out.contains("NPC successfully sold by: $750") && out.contains("Steve now has 3250.0"), out);
        assertFalse(out.substring(out.indexOf("[inventory Steve]")).contains("PLAYER_HEAD"), out);
        assertEquals(0, query("SELECT COUNT(*) FROM shop_jugador"));
    }

    @Test
    void saleRemovesTheSoldNpcsRowsAndNoOthers() throws SQLException {
        // Alice takes Citizens id 1, so Sakura is Citizens id 2 with id_npc 1 and Alex's Nova is id 3 with id_npc 2;
        // Alex's row of Sakura is id_npc 3.
        run("join Steve", "op Steve", "join Alex", "op Alex", "console /eco give Steve 5000", "console /eco give Alex 5000",
                "Steve /npc create Alice", "Steve /npcalive shop", "Steve click 3", "Steve click 10", "Steve hold 0", "Steve place",
                "Alex /npcalive shop", "Alex click 3", "Alex click 11", "Alex hold 0", "Alex place", "Alex rightclick 2");
        assertEquals(1, query("SELECT id_npc FROM npc WHERE idnpccatch = 2"));
        assertEquals(2, query("SELECT id_npc FROM npc WHERE idnpccatch = 3"));
        assertEquals(3, npcRow("id_npc", "Alex", 2));
        // Whistle, home and job rows are inserted directly, one for each id_npc from 1 to 3.
        for (int idnpc = 1; idnpc <= 3; idnpc++) {
            execute("INSERT INTO whistle (idwhistle, idnpc) VALUES (" + idnpc + ", " + idnpc + ")");
            execute("INSERT INTO locationnpc (idlocation, x, y, z, world, idnpc) VALUES (" + idnpc + ", 0, 64, 0, 'world', " + idnpc + ")");
            execute("INSERT INTO job (idjob, nombre, joblevel, estado, idnpc, sueldo, tiempotrabajo, tiempotrabajofull, fechacontrato)"
                    + " VALUES (" + idnpc + ", 'miner', 1, 0, " + idnpc + ", 10, 60, '1h', '17-12-2026')");
        }
        run("Steve /npcalive shop", "Steve click 5", "Steve click 10 left");
        for (String table : new String[] {"whistle", "locationnpc", "job"}) {
            // Selling Sakura removes the rows of both npc rows for her, Steve's id_npc 1 and
            // Alex's id_npc 3, leaving only Nova's id_npc 2.
            assertEquals("2", String.valueOf(query("SELECT group_concat(idnpc) FROM " + table)), table);
        }
    }

    @Test
    void buyAndSaleGuards() throws SQLException {
        String noPermission = "[to Alex] [NPCAlive]You do not have permission to perform this action!";
        String limit = "[to Alex] [NPCAlive]You are not allowed to buy more npc";
        // Without npcalive.shop even the shop menu is refused.
        assertTrue(run("join Alex", "Alex /npcalive shop").contains(noPermission));
        String out = run("perm Alex npcalive.shop", "Alex /npcalive shop", "Alex click 3", "Alex click 10");
        // npcalive.shop opens the store, but buying needs npcalive.shop.buy.
        assertTrue(out.contains("[menu Alex] NPC Store") && out.contains(noPermission), out);
        out = run("perm Alex npcalive.shop.buy", "Alex /npcalive shop", "Alex click 3", "Alex click 10");
        assertTrue(out.contains("[to Alex] [NPCAlive]You do not have enough money to perform this action"), out);
        // With money, npcalive.shop.buy alone allows no purchases; npcalive.shop.buy.1 allows one.
        assertTrue(run("console /eco give Alex 5000", "Alex /npcalive shop", "Alex click 3", "Alex click 10").contains(limit));
        out = run("perm Alex npcalive.shop.buy.1", "Alex /npcalive shop", "Alex click 3", "Alex click 10");
        assertTrue(out.contains("purchased the npc for: $2000"), out);
        out = run("Alex /npcalive shop", "Alex click 3", "Alex click 11", "console /eco give Alex 0");
        // The second purchase hits the limit of 1 and charges nothing: 5000 - 2000 = 3000.
        assertTrue(out.contains(limit) && out.contains("Alex now has 3000.0"), out);
        // 2304 stone is 36 stacks of 64, filling every storage slot, so the buy allowed by buy.3
        // is refused before any charge.
        out = run("perm Alex npcalive.shop.buy.3", "give Alex STONE 2304", "Alex /npcalive shop", "Alex click 3", "Alex click 11",
                "console /eco give Alex 0");
        assertTrue(out.contains("[to Alex] [NPCAlive]You have the complete inventory, free up a space and try again"), out);
        assertTrue(out.contains("Alex now has 3000.0"), out);
        assertEquals(1, query("SELECT COUNT(*) FROM shop_jugador"));
        out = run("Alex /npcalive shop", "Alex click 5", "Alex click 10 left", "console /eco give Alex 0");
        // These permissions do not allow selling, so the sale is refused and the balance and
        // purchase row are unchanged.
        assertTrue(out.contains(noPermission) && out.contains("Alex now has 3000.0"), out);
        assertEquals(1, query("SELECT COUNT(*) FROM shop_jugador"));
    }
}
