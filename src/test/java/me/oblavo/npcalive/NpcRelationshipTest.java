/*
 * Drives the plug-in's NPC relationship features by feeding console lines through run, then checks
 * the printed output and rows read back from the plug-in's SQLite database. Each test gets a new
 * server in a new folder, joins and ops players, creates Citizens NPCs, then right-clicks them and
 * clicks menu slots. A slot click acts on whichever menu the preceding rightclick or click opened,
 * so the order of lines matters. npcRow finds a player's npc row by Citizens id, while marry and
 * npcCommands wrap two setups that several tests repeat.
 */
package me.oblavo.npcalive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import me.oblavo.npcalive.model.JobsDB;
import me.oblavo.npcalive.model.LocationNPCDB;
import me.oblavo.npcalive.model.npcDB;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.trait.FollowTrait;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.CraftPlayer;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** NPC right-click, the NPC menus, gifts, marriage, children, options, heart particles and NPC death. */
class NpcRelationshipTest extends ServerTestBase {

    @Test
    void firstRightClickMakesRowsLooksAtPlayerAndOpensMainMenu() throws SQLException {
        // The first rightclick on Citizens NPC 1 creates both the player's jugador row and an npc
        // row for that NPC, starting at Unknown and 0 hearts.
        String out = run("join Steve", "op Steve", "Steve /npc create Alice", "Steve rightclick 1");
        // The plug-in runs Citizens commands as CONSOLE to select the NPC and make it look at the
        // player.
        assertTrue(out.contains("[command] CONSOLE: npc select 1") && out.contains("[command] CONSOLE: npc lookclose"), out);
        assertTrue(out.contains("[menu Steve] NPC - Alice ("), out);
        // Slot 4's book joins three fields with bars, here the role, the heart count and the
        // relation; 20, 22 and 41 are the Interact, Follow and Options buttons.
        assertTrue(out.contains("4: BOOK 'Citizen | 0 hearts | Unknown'") && out.contains("20: PAPER 'Interact'")
                && out.contains("22: LEAD 'Follow me'") && out.contains("41: COMPASS 'Options'"), out);
        assertTrue(out.contains("[to Steve] [NPCAlive]NPC selected correctly"), out);
        assertEquals("Steve", query("SELECT nombre FROM jugador WHERE uuid = '" + uuid("Steve") + "'"));
        assertEquals("Unknown", npcRow("relacion", "Steve", 1));
        assertEquals(0, npcRow("corazones", "Steve", 1));
        // A second rightclick reopens the menu without running lookclose again and without adding
        // another npc row, as the row count of 1 confirms.
        out = run("Steve rightclick 1");
        assertTrue(out.contains("[menu Steve] NPC - Alice (") && !out.contains("lookclose"), out);
        assertEquals(1, num("SELECT COUNT(*) FROM npc"));
    }

    @Test
    void rightClickHonoursPermissionNpcAndWorldListsAndInteractionSetting() throws SQLException {
        run("join Steve", "op Steve", "join Max", "Steve /npc create Alice", "Steve /npc create Bob");
        // Max has neither op nor any npcalive permission, so nothing opens.
        assertFalse(run("Max rightclick 1").contains("[menu"));
        // npc-not-allowed.list holds Citizens ids as strings; listing "2" blocks Bob even for an
        // operator.
        plugin.getConfig().set("npc-not-allowed.list", List.of("2"));
        assertFalse(run("Steve rightclick 2").contains("[menu"));
        // Blocking the world named "world", where the players stand, gives a message instead of
        // the menu.
        plugin.getConfig().set("world-not-allowed.list", List.of("world"));
        assertTrue(run("Steve rightclick 1").contains("[to Steve] [NPCAlive]Interaction with npc is not allowed in this world!"));
        // Changing the list to another world name lets later clicks in "world" through.
        plugin.getConfig().set("world-not-allowed.list", List.of("world_disabled"));
        // None of the refused clicks left an npc row behind.
        assertNull(query("SELECT id_npc FROM npc"));
        // npc-interaction.enable: only NPCs that already have rows open the menu
        plugin.getConfig().set("npc-interaction.enable", true);
        // With npc-interaction.enable on and no row yet for Alice, the click is ignored and still
        // creates no row.
        assertFalse(run("Steve rightclick 1").contains("[menu"));
        assertNull(query("SELECT id_npc FROM npc"));
        plugin.getConfig().set("npc-interaction.enable", false);
        // Turning the setting off creates the row, and once the row exists the menu opens again
        // with the setting back on.
        assertTrue(run("Steve rightclick 1").contains("[menu Steve] NPC - Alice ("));
        plugin.getConfig().set("npc-interaction.enable", true);
        assertTrue(run("Steve rightclick 1").contains("[menu Steve] NPC - Alice ("));
    }

    @Test
    void mainMenuFollowStayInteractionsOptionsAndGiftButtons() throws SQLException {
        run("join Steve", "op Steve", "Steve /npc create Alice", "Steve rightclick 1");
        NPC alice = CitizensAPI.getNPCRegistry().getById(1);
        // Slot 22 runs the Citizens follow command for Alice and Steve and sets currentfollow to
        // 1.
        String out = run("Steve click 22");
        assertTrue(out.contains("citizens.commands.npc.follow.set Alice Steve")
                && out.contains("[to Steve] [NPCAlive]I follow you wherever you want"), out);
        assertEquals(1, npcRow("currentfollow", "Steve", 1));
        assertTrue(alice.getTrait(FollowTrait.class).isFollowing(server.getCraftPlayer("Steve")));
        // Each button click here comes after a fresh rightclick, so it acts on a newly opened main
        // menu; a second follow gives a message instead.
        assertTrue(run("Steve rightclick 1", "Steve click 22").contains("Im already following you"));
        // Slot 21 unsets the follow and sets currentfollow back to 0; a repeat reports that Alice
        // is not following.
        out = run("Steve rightclick 1", "Steve click 21");
        assertTrue(out.contains("citizens.commands.npc.follow.unset Alice Steve") && out.contains("Ok i will stay here"), out);
        assertEquals(0, npcRow("currentfollow", "Steve", 1));
        assertFalse(alice.getTrait(FollowTrait.class).isFollowing(server.getCraftPlayer("Steve")));
        assertTrue(run("Steve rightclick 1", "Steve click 21").contains("Im not following you anymore"));
        // Slots 20 and 41 open the 27-slot Interactions and Options menus.
        assertTrue(run("Steve rightclick 1", "Steve click 20").contains("[menu Steve] NPC Interactions (27 slots)"));
        assertTrue(run("Steve rightclick 1", "Steve click 41").contains("[menu Steve] NPC Options (27 slots)"));
        // Slot 23 arms gift mode by setting currentinventory to 1, so the next rightclick hands
        // the held item to the NPC instead of opening the menu.
        assertTrue(run("Steve rightclick 1", "Steve click 23").contains("Click the item in hand to npc"));
        assertEquals(1, npcRow("currentinventory", "Steve", 1));
        // a player with npcalive.interact alone sees no follow button and may not open the options
        out = run("join Max", "perm Max npcalive.interact", "Max rightclick 1");
        assertTrue(out.contains("[menu Max]") && !out.contains("22: LEAD"), out);
        assertTrue(run("Max click 41").contains("[to Max] [NPCAlive]You do not have permission to perform this action!"));
    }

    @Test
    void interactionsAnswerChangeHeartsAndTiersFollowThresholds() throws SQLException {
        run("join Steve", "op Steve", "Steve /npc create Alice", "Steve rightclick 1");
        String menu = run("Steve click 20");
        // At 0 hearts the Interactions menu offers only Chat at slot 10.
        assertTrue(menu.contains("10: PAPER 'Chat'") && !menu.contains("11:"), menu);
        String out = run("Steve click 10");
        int hearts = (Integer) npcRow("corazones", "Steve", 1);
        // Chat changes hearts at random; starting from 0, the result must be a gain of 5 to 10 or
        // a loss of 1 to 4.
        assertTrue(hearts >= 5 && hearts <= 10 || hearts >= -4 && hearts <= -1, out);
        // Because hearts started at 0, the new value equals the change, so the reply must show it
        // signed, for example " +7" or " -3".
        assertTrue(out.contains("[to Steve] [NPCAlive] Alice:") && out.contains(" " + (hearts > 0 ? "+" : "") + hearts), out);
        // Each row holds a heart count to set, the relation expected for it, a button expected in
        // the Interactions menu and a slot that must stay empty; for example, at 50 hearts the
        // relation is Partner, Flirt sits at slot 14 and slot 16 is empty.
        String[][] tiers = {{"10", "Acquaintances", "13: COOKIE 'Tell a joke'", "12:"}, {"25", "Friends", "12: PINK_DYE", "14:"},
            {"50", "Partner", "14: POPPY 'Flirt'", "16:"}, {"75", "Committed", "15: ROSE_BUSH 'Kiss'", "16:"},
            {"100", "Committed", "11: BOOK 'Tell a story'", "16:"}};
        for (String[] tier : tiers) {
            // The relation is read only after the add of 0, which leaves the heart count as set.
            run("Steve /npcalive set Steve 1 " + tier[0], "Steve /npcalive add Steve 1 0");
            assertEquals(tier[1], npcRow("relacion", "Steve", 1));
            menu = run("Steve rightclick 1", "Steve click 20");
            // Searching only after the "NPC Interactions" title keeps slots of the main menu
            // printed by the rightclick from matching.
            assertTrue(menu.contains(tier[2]) && !menu.substring(menu.indexOf("NPC Interactions")).contains(tier[3]), menu);
        }
        // At 100 hearts, slot 14 still answers with an Alice line and moves the hearts off 100 in
        // either direction.
        out = run("Steve click 14");
        assertTrue(out.contains("[to Steve] [NPCAlive] Alice:") && (Integer) npcRow("corazones", "Steve", 1) != 100, out);
    }

    @Test
    void giftsTheShopListsRaiseHeartsOtherItemsLowerThem() throws SQLException {
        // Gift mode is armed before two cakes land in Steve's hand.
        run("join Steve", "op Steve", "Steve /npc create Sakura", "Steve rightclick 1", "Steve click 23", "give Steve CAKE 2");
        String out = run("Steve rightclick 1");
        // Cake given to Sakura takes her from 0 to 6 hearts, and count confirms a single reply
        // line.
        assertEquals(6, npcRow("corazones", "Steve", 1));
        assertEquals(1, count(out, "Sakura:"), out);
        // The whole stack of two is taken, and gift mode is cleared.
        assertEquals(Material.AIR, hand("Steve"));
        assertEquals(0, npcRow("currentinventory", "Steve", 1));
        // With gift mode cleared, the next rightclick opens the menu again.
        assertTrue(run("Steve rightclick 1").contains("[menu Steve] NPC - Sakura ("));
        // Dirt is a gift Sakura dislikes, so her hearts fall below the 6 she had.
        out = run("Steve click 23", "give Steve DIRT 1", "Steve rightclick 1");
        assertTrue((Integer) npcRow("corazones", "Steve", 1) < 6, out);
        assertEquals(1, count(out, "Sakura:"), out);
        assertEquals(Material.AIR, hand("Steve"));
        assertEquals(0, npcRow("currentinventory", "Steve", 1));
        // Gift mode with Alice (Citizens id 2) and an empty hand still gives one Alice line and
        // clears currentinventory.
        out = run("Steve /npc create Alice", "Steve rightclick 2", "Steve click 23", "Steve rightclick 2");
        assertTrue(out.contains("[to Steve] [NPCAlive] Alice:"), out);
        assertEquals(0, npcRow("currentinventory", "Steve", 2));
    }

    @Test
    void ringMarriesAtMarriedHeartsStartsHeartParticlesUntilQuit() throws SQLException {
        run("join Steve", "op Steve", "Steve /npc create Sakura");
        String out = marry(1);
        assertTrue(out.contains("[to Steve] [NPCAlive] Sakura: Congratulations to Steve for marrying with Sakura"), out);
        assertTrue(out.contains("[to Steve] [NPCAlive] Sakura: This is the best day of my life"), out);
        assertEquals("Married", npcRow("relacion", "Steve", 1));
        // Marriage adds a whistle row keyed by the npc row's id_npc, not by the Citizens id.
        assertEquals(npcRow("id_npc", "Steve", 1), query("SELECT idnpc FROM whistle"));
        assertEquals(Material.AIR, hand("Steve"));
        CraftWorld world = (CraftWorld) server.getWorld("world");
        // Forty ticks of the scheduler must spawn at least four heart particles around the married
        // NPC.
        run("tick 40");
        int spawned = world.getParticleSpawns(Particle.HEART);
        assertTrue(spawned >= 4, String.valueOf(spawned));
        // After Steve quits, sixty more ticks add no particles, so the effect stops with the
        // player.
        run("quit Steve", "tick 60");
        assertEquals(spawned, world.getParticleSpawns(Particle.HEART));
    }

    @Test
    void marriageChecksHeartsRingNamePermissionLimitAndAlreadyMarried() throws SQLException {
        run("join Steve", "op Steve", "Steve /npc create Sakura", "Steve /npc create Bob", "Steve rightclick 1",
                "Steve rightclick 2", "Steve /npcalive add Steve 1 99");
        // A nether star is the ring; at 99 hearts it is refused, stays in hand, and the relation
        // stays Committed.
        String out = run("Steve rightclick 1", "Steve click 23", "Steve craft nether_star", "Steve rightclick 1");
        assertEquals(1, count(out, "Im not ready yet to get married"), out);
        assertEquals(Material.NETHER_STAR, hand("Steve"));
        assertEquals("Committed", npcRow("relacion", "Steve", 1));
        assertEquals(0, npcRow("currentinventory", "Steve", 1));
        // A tripwire hook crafted into slot 1 and held is rejected as an unknown gift.
        out = run("Steve craft tripwire_hook", "Steve hold 1", "Steve rightclick 1", "Steve click 23", "Steve rightclick 1");
        assertEquals(1, count(out, "I dont recognize this gift"), out);
        out = run("join Max", "perm Max npcalive.interact", "perm Max npcalive.gift", "Max rightclick 1", "Max click 23",
                "Max craft nether_star", "Max rightclick 1");
        // Max lacks npcalive.getmarry, and the refusal names that permission; his own row stays
        // Unknown.
        assertTrue(out.contains("[to Max] [NPCAlive]You do not have permission to perform this action!: npcalive.getmarry"), out);
        assertEquals("Unknown", npcRow("relacion", "Max", 1));
        // One more heart reaches 100; holding slot 0 again puts the star back in hand, and the
        // marriage succeeds.
        out = run("Steve /npcalive add Steve 1 1", "Steve hold 0", "Steve rightclick 1", "Steve click 23", "Steve rightclick 1");
        assertEquals("Married", npcRow("relacion", "Steve", 1));
        out = run("Steve /npcalive add Steve 2 100", "Steve craft nether_star", "Steve rightclick 2", "Steve click 23",
                "Steve rightclick 2");
        // Bob at 100 hearts with a second ring is refused by the default limit on marriages per
        // player.
        assertTrue(out.contains("You have exceeded the maximum limit of allowed handcuffs"), out);
        assertEquals("Committed", npcRow("relacion", "Steve", 2));
        plugin.getConfig().set("wife-allowed-per-player", 2);
        // With the limit raised to 2, a ring offered to Sakura again is refused as already married
        // and stays in hand.
        out = run("Steve rightclick 1", "Steve click 23", "Steve rightclick 1");
        assertEquals(1, count(out, "were already married"), out);
        assertEquals(Material.NETHER_STAR, hand("Steve"));
        // With the broadcast option on, the congratulation is sent through the console bc command.
        plugin.getConfig().set("message-married-broadcast.enable", true);
        out = run("Steve rightclick 2", "Steve click 23", "Steve rightclick 2");
        assertTrue(out.contains("[command] CONSOLE: bc ") && out.contains("Congratulations to Steve for marrying with Bob"), out);
        assertEquals("Married", npcRow("relacion", "Steve", 2));
    }

    @Test
    void procreateSetnameAndPlacedHeadMakeTheChild() throws SQLException {
        run("join Steve", "op Steve", "Steve /npc create Sakura");
        marry(1);
        String out = run("Steve rightclick 1", "Steve click 20");
        // A married NPC offers Have a child at slot 16 of its Interactions menu.
        assertTrue(out.contains("16: CAKE 'Have a child'"), out);
        assertTrue(run("Steve click 16").contains("Set a name for your child using: /npcalive setname (name)"));
        assertTrue(run("Steve /npcalive setname").contains("You must assign a name to your son or daughter"));
        // A named setname puts a Junior head in slot 0 whose lore names both parents.
        out = run("Steve /npcalive setname Junior", "show Steve");
        assertTrue(out.contains("0: PLAYER_HEAD 'Junior' Child of Steve and Sakura | NPCAlive - Child"), out);
        // Placing that head spawns Citizens NPC 2 named Junior with a child row for Steve, marked
        // Son or Daughter, with isSon 1 and both parents' names.
        out = run("Steve place");
        assertTrue(out.contains("[to Steve] [NPCAlive]Congratulations to Steve for being the father of Junior"), out);
        assertEquals("Junior", CitizensAPI.getNPCRegistry().getById(2).getName());
        assertTrue(List.of("Son", "Daughter").contains(npcRow("relacion", "Steve", 2)));
        assertEquals(1, npcRow("isSon", "Steve", 2));
        assertEquals("Sakura", npcRow("namemother", "Steve", 2));
        assertEquals("Steve", npcRow("namefather", "Steve", 2));
        // The child also gets the newest whistle row.
        assertEquals(npcRow("id_npc", "Steve", 2), query("SELECT MAX(idnpc) FROM whistle"));
        // A second setname without the Have a child option first is refused.
        assertTrue(run("Steve /npcalive setname Other").contains("you must access from the corresponding option"));
        out = run("Steve rightclick 2");
        // The child's menu adds an Inventory chest at slot 31, and its book reads Son or Daughter
        // of both parents.
        assertTrue(out.contains("31: CHEST 'Inventory'") && out.contains("4: BOOK '"
                + (npcRow("relacion", "Steve", 2).equals("Son") ? "Son" : "Daughter") + " of: Steve and Sakura"), out);
        out = run("Steve click 31");
        // Unlike lookclose, these Citizens commands run as Steve himself.
        assertTrue(out.contains("[command] Steve: npc select 2") && out.contains("[command] Steve: npc inventory"), out);
        // a player who is no operator runs them with the two Citizens permissions alone, and keeps neither
        List<String> commands = npcCommands();
        CraftPlayer steve = server.getCraftPlayer("Steve");
        steve.setOp(false);
        steve.addPermission("npcalive.interact");
        steve.addPermission("npcalive.inventory");
        run("Steve rightclick 2", "Steve click 31");
        // Each command is recorded without " op" and as allowed, so the plug-in granted the
        // Citizens permissions during the call; afterwards Steve no longer holds them.
        assertEquals(List.of("select allowed", "inventory allowed"), commands);
        assertFalse(steve.hasPermission("citizens.npc.inventory"));
        steve.setOp(true);
        // Options slot 12 sets a home for the child, since the child counts as family, storing its
        // id_npc in locationnpc.
        assertTrue(run("Steve rightclick 2", "Steve click 41", "Steve click 12").contains("NPC home successfully established"));
        assertEquals(npcRow("id_npc", "Steve", 2), query("SELECT idnpc FROM locationnpc"));
        plugin.getConfig().set("children-allowed-per-player", 1);
        out = run("Steve rightclick 1", "Steve click 20", "Steve click 16");
        // With the children limit at 1 and Junior already born, slot 16 is refused and gift mode
        // stays off.
        assertTrue(out.contains("You cannot have more children"), out);
        assertEquals(0, npcRow("currentinventory", "Steve", 1));
        out = run("Steve /npcalive add Steve 2 100", "Steve rightclick 2", "Steve click 20");
        out = out.substring(out.indexOf("NPC Interactions"));
        // At 100 hearts the child's Interactions menu offers Give advice at slot 14 and nothing at
        // 15 or 16.
        assertTrue(out.contains("14: WRITABLE_BOOK 'Give advice'") && !out.contains("15:") && !out.contains("16:"), out);
        assertTrue(run("Steve click 14").contains("[to Steve] [NPCAlive] Junior:"));
        plugin.getConfig().set("wife-allowed-per-player", 2);
        out = run("Steve craft nether_star", "Steve rightclick 2", "Steve click 23",
                "Steve rightclick 2");
        // Even with two wives allowed, a ring offered to the child is refused.
        assertTrue(out.contains("You cannot marry your child"), out);
    }

    @Test
    void optionsRenameEquipHomeAndSkin() throws SQLException {
        // Steve buys the first store entry, Sakura, for $2000 and places the head, so Citizens NPC
        // 1 is a shop NPC.
        run("join Steve", "op Steve", "console /eco give Steve 5000", "Steve /npcalive shop", "Steve click 3", "Steve click 10",
                "Steve place");
        // The skin texture stored for the first shop entry, used later to check that Restore puts
        // it back.
        String texture = plugin.getShop().getString("GUI.npc-store.items.NPC-Shop.1.texture");
        NPC sakura = CitizensAPI.getNPCRegistry().getById(1);
        // Options slot 11 runs Citizens select and equip as Steve.
        String out = run("Steve rightclick 1", "Steve click 41", "Steve click 11");
        assertTrue(out.contains("[command] Steve: npc select 1") && out.contains("[command] Steve: npc equip"), out);
        // Slot 12 sets a home only for family, so an unmarried NPC is refused and no locationnpc
        // row is written.
        out = run("Steve rightclick 1", "Steve click 41", "Steve click 12");
        assertTrue(out.contains("This npc is not part of your family"), out);
        assertNull(query("SELECT idlocation FROM locationnpc"));
        marry(1);
        assertTrue(run("Steve rightclick 1", "Steve click 41", "Steve click 12").contains("NPC home successfully established"));
        // The home row stores the location in "world" at height 64.
        assertEquals(npcRow("id_npc", "Steve", 1), query("SELECT idnpc FROM locationnpc WHERE world = 'world' AND y = 64"));
        // A left click on slot 13 prompts for setskin, which stores the skin name in the NPC's
        // Citizens data and clears gift mode.
        out = run("Steve rightclick 1", "Steve click 41", "Steve click 13 left");
        assertTrue(out.contains("Use the command: /npcalive setskin (name)"), out);
        assertTrue(run("Steve /npcalive setskin Notch").contains("Npc skin successfully changed!"));
        assertEquals("Notch", sakura.data().get("player-skin-name"));
        assertEquals(0, npcRow("currentinventory", "Steve", 1));
        out = run("Steve rightclick 1", "Steve click 41", "Steve click 10");
        assertTrue(out.contains("Use the / npcalive rename (name) command"), out);
        // rename changes the Citizens name, stores the npc row name in lower case, and keeps the
        // case in shop_jugador.
        assertTrue(run("Steve /npcalive rename Sakuri").contains("NPC name changed correctly"));
        assertEquals("Sakuri", sakura.getName());
        assertEquals("sakuri", npcRow("nombre", "Steve", 1));
        assertEquals("Sakuri", query("SELECT nombre FROM shop_jugador WHERE uuidjugador = '" + uuid("Steve") + "'"));
        // A right click on slot 13 restores the texture from the shop entry.
        out = run("Steve rightclick 1", "Steve click 41", "Steve click 13 right");
        assertTrue(out.contains("Skin restored successfully"), out);
        assertEquals(texture, sakura.data().get("player-skin-textures"));
        // npcalive.option opens the options, yet Rename at slot 10 still needs its own permission.
        out = run("join Max", "perm Max npcalive.interact", "perm Max npcalive.option", "Max rightclick 1", "Max click 41",
                "Max click 10");
        assertTrue(out.contains("[to Max] [NPCAlive]You do not have permission to perform this action!"), out);
        List<String> commands = npcCommands();
        // With npcalive.options.equip, equip goes through as Steve's own command with the Citizens
        // permission granted for the call.
        run("perm Max npcalive.options.equip", "Max rightclick 1", "Max click 41", "Max click 11");
        assertEquals(List.of("select allowed", "equip allowed"), commands);
    }

    @Test
    void joinAddsPlayerRowAndDeathDeletesOnlyThatNpcsRows() throws SQLException {
        run("join Steve", "op Steve", "join Alex", "op Alex");
        // Each join adds a jugador row.
        assertEquals(2, num("SELECT COUNT(*) FROM jugador"));
        // Alex's row for Bob gets id_npc 1, the Citizens id of Sakura; both players have rows for Sakura
        run("Steve /npc create Sakura", "Steve /npc create Bob", "Alex rightclick 2", "Steve rightclick 1", "Alex rightclick 1");
        CraftPlayer steve = server.getCraftPlayer("Steve");
        CraftPlayer alex = server.getCraftPlayer("Alex");
        // These helpers take a player and a Citizens id and store the player's id_npc: Alex and
        // Bob map to 1, Steve and Sakura to 2, and Alex and Sakura to 3.
        npcDB db = new npcDB(plugin);
        db.InsertarDatosWhistle(2, alex);
        db.InsertarDatosWhistle(1, steve);
        new LocationNPCDB(plugin).InsertarLocationNPC(alex, 2);
        new LocationNPCDB(plugin).InsertarLocationNPC(steve, 1);
        new JobsDB(plugin).InsertarDatosJob(alex, 2, "miner", 10, 8, "8h", "01-01-2026");
        new JobsDB(plugin).InsertarDatosJob(steve, 1, "farmer", 10, 8, "8h", "01-01-2026");
        new JobsDB(plugin).InsertarDatosJob(alex, 1, "hunter", 10, 8, "8h", "01-01-2026");
        // Killing Citizens NPC 1 removes Sakura and both of her npc rows, along with whistle, home
        // and job rows under id_npc 2 and 3; only Alex's Bob rows under id_npc 1 remain, which
        // include the miner job.
        run("kill 1");
        assertNull(CitizensAPI.getNPCRegistry().getById(1));
        assertEquals(0, num("SELECT COUNT(*) FROM npc WHERE idnpccatch = 1"));
        for (String table : new String[] {"whistle", "locationnpc", "job"}) {
            assertEquals(1, num("SELECT COUNT(*) FROM " + table), table);
            assertEquals(1, num("SELECT idnpc FROM " + table), table);
        }
        assertEquals("miner", query("SELECT nombre FROM job"));
    }

    /**
     * Creates the row, sets 100 hearts, reopens the menu, arms gift mode, crafts a nether star
     * into hand and gives it; returns the output of all of these lines.
     */
    private String marry(int id) {
        return run("Steve rightclick " + id, "Steve /npcalive add Steve " + id + " 100", "Steve rightclick " + id, "Steve click 23",
                "Steve craft nether_star", "Steve rightclick " + id);
    }

    /** Each Citizens npc command a player runs from now on: its name, "op" if run as operator, and whether its permission is held. */
    private List<String> npcCommands() {
        // The list keeps filling as commands run after this method returns.
        List<String> commands = new ArrayList<>();
        PluginCommand npc = server.getCommand("npc");
        CommandExecutor citizens = npc.getExecutor();
        // Wraps the Citizens executor so each player's npc command is recorded and then still
        // runs; console commands pass through unrecorded.
        npc.setExecutor((sender, command, label, args) -> {
            if (sender instanceof Player) {
                // Permission is checked while the command runs, so a permission granted only for
                // the call still shows, for example "select allowed".
                commands.add(args[0] + (((Player) sender).isOp() ? " op" : "")
                        + (sender.hasPermission("citizens.npc." + args[0]) ? " allowed" : " denied"));
            }
            return citizens.onCommand(sender, command, label, args);
        });
        return commands;
    }

    private int num(String sql) throws SQLException {
        // The count query must return a row; its value may come back as any Number type.
        return ((Number) query(sql)).intValue();
    }

    private Material hand(String player) {
        return server.getCraftPlayer(player).getInventory().getItemInMainHand().getType();
    }

    private static int count(String text, String part) {
        // Pattern.quote makes the text match literally, and the limit of -1 keeps trailing empty
        // pieces, so "a x a" split on "a" gives three pieces, meaning two matches.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
