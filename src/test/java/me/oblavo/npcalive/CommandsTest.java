/*
 * Drives the /npcalive commands through the scripted run calls of ServerTestBase, then checks the
 * chat lines each player received and the SQLite rows left behind. Most tests first build a
 * fixture with twoPlayersTwoNpcs or hire, then issue a command as a permitted and as an
 * unpermitted player. Output is matched on prefixes such as "[to Steve]", "[menu Steve]" and "[tab
 * Steve]", so a check tells which player saw a line. Config values are changed in memory through
 * plugin.getConfig() wherever a test needs the other branch of a setting.
 */
package me.oblavo.npcalive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.List;

import org.bukkit.Particle;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.CraftWorld;
import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTestBase {

    /**
     * Matched as a substring, so it holds with or without the "[NPCAlive]" prefix in front.
     */
    private static final String NO_PERMISSION = "You do not have permission to perform this action!";

    /** Steve (op) makes Alice (1) and Bob (2); Steve and Alex (op or not) each select both, so both own rows. */
    private void twoPlayersTwoNpcs(boolean alexOp) {
        // Set in memory before any click, so every test built on this fixture runs with
        // npc-interaction turned off.
        plugin.getConfig().set("npc-interaction.enable", false);
        // Each player right-clicks both NPCs, which leaves four npc rows: two per player, as
        // resetOfAPlayerTakesOnlyHisRowsAndPurchases counts for Alex. With alexOp false, Alex
        // holds only npcalive.interact, which the guard tests rely on to get the permission
        // notice.
        run("join Steve", "join Alex", "op Steve", alexOp ? "op Alex" : "perm Alex npcalive.interact",
                "Steve /npc create Alice", "Steve /npc create Bob",
                "Alex rightclick 2", "Steve rightclick 1", "Steve rightclick 2", "Alex rightclick 1");
    }

    /** Writes a contract through the options menu and chat, then hires the NPC with it. */
    private String hire(String player, int npc) {
        // The script opens the NPC menu, goes to the options at slot 41 and starts a contract at
        // slot 14. The chat letters A, B and C pick the name, salary and hours fields, filled here
        // with "miner", 10 and "8h", and D writes the contract. The last right-click, made while
        // holding the contract, hires the NPC.
        return run(player + " rightclick " + npc, player + " click 41", player + " click 14 left",
                player + " say A", player + " say miner", player + " say B", player + " say 10", player + " say C",
                player + " say 8h", player + " say D", player + " rightclick " + npc);
    }

    private Object count(String tableAndWhere) throws SQLException {
        // tableAndWhere is pasted straight after FROM, so it may carry a WHERE clause, as in
        // count("npc WHERE corazones <> 0").
        return query("SELECT COUNT(*) FROM " + tableAndWhere);
    }

    private void edit(String file, String from, String to) throws IOException {
        Path path = new File(plugin.getDataFolder(), file).toPath();
        String text = Files.readString(path);
        // Fails the test when the text to replace is absent, so a changed default file cannot
        // leave the edit silently undone.
        assertTrue(text.contains(from), file);
        Files.writeString(path, text.replace(from, to));
    }

    @Test
    void helpListsTheLocaleCommandList() {
        // Alex never gets op.
        String out = run("join Steve", "op Steve", "join Alex", "Steve /npcalive help", "Alex /npcalive help");
        assertTrue(out.contains("[to Steve] /npcalive help : Shows this command list."), out);
        assertTrue(out.contains("[to Steve] /npcalive release (npcname) : Free an npc."), out);
        // Alex is sent nothing at all, not even the permission notice.
        assertFalse(out.contains("[to Alex]"), out);
        // The in-memory CommandList changes the next help output; the colour codes "#ff0000" and
        // "&7" are gone from the text the test sees, which reads "Red help".
        plugin.messagescfg.messages_en.set("CommandList", List.of("#ff0000Red &7help"));
        assertTrue(run("Steve /npcalive help").contains("[to Steve] Red help"));
    }

    @Test
    void consoleGetsItsNotice() {
        String out = run("console /npcalive help", "console /npcalive reset");
        // The -1 limit keeps trailing empty pieces, so the number of pieces minus one counts every
        // occurrence, including one at the very end; two console commands must give exactly two
        // notices.
        assertEquals(2, out.split("You cannot execute commands from console", -1).length - 1, out);
    }

    @Test
    void tabCompletesFromItsList() {
        // The prefix "re" must offer all five subcommands, in this order.
        assertTrue(run("join Steve", "Steve tab /npcalive re").contains("[tab Steve] reload, reset, remove, release, rename"));
        assertTrue(run("Steve tab /npcalive to").contains("[tab Steve] toggle"));
    }

    @Test
    void reloadReadsTheEditedFilesFromDisk() throws IOException {
        run("join Steve", "op Steve", "Steve /npc create Alice");
        // Checks the default title first, so the later change can only come from the reload.
        assertTrue(run("Steve /npcalive shop").contains("[menu Steve] NPC Shop"));
        File config = new File(plugin.getDataFolder(), "config.yml");
        // config.yml is changed through YamlConfiguration and saved, while the gui files are
        // changed as raw text through edit.
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(config);
        yaml.set("npc-interaction.enable", false);
        yaml.save(config);
        edit("gui.yml", "title: '&8NPC - '", "title: '&8Friend - '");
        edit("guiinteractions.yml", "title: '&8NPC Interactions'", "title: '&8Talk'");
        edit("guishop.yml", "title: '&8NPC Shop'", "title: '&8Market'");
        assertTrue(run("Steve /npcalive reload").contains("[to Steve] [NPCAlive]Reloaded configuration"));
        // With interaction now off, slot 20 of the NPC menu opens the interactions menu. Each
        // title is checked with its slot count: the NPC menu shows "Friend - " followed by the
        // NPC's name.
        String out = run("Steve rightclick 1", "Steve click 20", "Steve /npcalive shop");
        assertTrue(out.contains("[menu Steve] Friend - Alice (54 slots)"), out);
        assertTrue(out.contains("[menu Steve] Talk (27 slots)"), out);
        assertTrue(out.contains("[menu Steve] Market (9 slots)"), out);
    }

    @Test
    void resetEmptiesTheTables() throws SQLException {
        twoPlayersTwoNpcs(false);
        assertTrue(run("Steve /npcalive reset").contains("You have successfully removed all data from the database!"));
        // A reset with no argument empties both npc and jugador for every player.
        assertEquals(0, count("npc"));
        assertEquals(0, count("jugador"));
    }

    @Test
    void resetOfAPlayerTakesOnlyHisRowsAndPurchases() throws SQLException {
        twoPlayersTwoNpcs(false);
        // The $5000 covers one shop purchase, which leaves exactly one shop_jugador row.
        run("console /eco give Steve 5000", "Steve /npcalive shop", "Steve click 3", "Steve click 10");
        assertEquals(1, count("shop_jugador"));
        String out = run("Steve /npcalive reset Steve");
        assertTrue(out.contains("You deleted all player Steve data from the database with successfully!"), out);
        // The UUID is quoted into the SQL text, because count takes no bound values.
        assertEquals(0, count("npc WHERE uuidjugador = '" + uuid("Steve") + "'"));
        assertEquals(0, count("jugador WHERE uuid = '" + uuid("Steve") + "'"));
        // Steve's purchase row goes as well as his npc and jugador rows.
        assertEquals(0, count("shop_jugador"));
        // Alex's two npc rows and one jugador row are untouched.
        assertEquals(2, count("npc WHERE uuidjugador = '" + uuid("Alex") + "'"));
        assertEquals(1, count("jugador WHERE uuid = '" + uuid("Alex") + "'"));
    }

    @Test
    void resetOfAPlayerGuards() throws SQLException {
        twoPlayersTwoNpcs(false);
        assertTrue(run("Alex /npcalive reset").contains(NO_PERMISSION));
        // A name with no online player gets the same "not online" notice as a player who quit.
        assertTrue(run("Steve /npcalive reset Nobody").contains("[to Steve] [NPCAlive]The player is not online!"));
        run("quit Alex");
        assertTrue(run("Steve /npcalive reset Alex").contains("The player is not online!"));
        // The refused reset must leave Alex's two npc rows in place.
        assertEquals(2, count("npc WHERE uuidjugador = '" + uuid("Alex") + "'"));
        run("Steve /npcalive reset");
        // Steve is online but has no rows after the full reset, which gives a different notice,
        // "Player not found".
        assertTrue(run("Steve /npcalive reset Steve").contains("[to Steve] [NPCAlive]Player not found"));
    }

    @Test
    void addRemoveAndSetChangeThatPlayersHearts() throws SQLException {
        twoPlayersTwoNpcs(false);
        assertTrue(run("Steve /npcalive add Alex 1 30").contains("[to Steve] [NPCAlive]Hearts added successfully!"));
        // The relation label follows the heart count: 30 hearts read "Friends" and 15 read
        // "Acquaintances".
        assertEquals(30, npcRow("corazones", "Alex", 1));
        assertEquals("Friends", npcRow("relacion", "Alex", 1));
        assertTrue(run("Steve /npcalive remove Alex 1 15").contains("Hearts removed successfully!"));
        assertEquals(15, npcRow("corazones", "Alex", 1));
        assertEquals("Acquaintances", npcRow("relacion", "Alex", 1));
        assertTrue(run("Steve /npcalive set Alex 2 77").contains("Hearts set successfully!"));
        assertEquals(77, npcRow("corazones", "Alex", 2));
        // The commands touch only the named player's rows, so Steve's hearts on both NPCs stay 0.
        assertEquals(0, npcRow("corazones", "Steve", 1));
        assertEquals(0, npcRow("corazones", "Steve", 2));
    }

    @Test
    void heartCommandGuards() throws SQLException {
        twoPlayersTwoNpcs(false);
        for (String sub : new String[] {"add", "remove", "set"}) {
            // Seven commands per subcommand: each missing argument in turn, a non-numeric id,
            // non-numeric hearts, an offline name and a player without permission.
            String out = run("Steve /npcalive " + sub, "Steve /npcalive " + sub + " Alex", "Steve /npcalive " + sub + " Alex 1",
                    "Steve /npcalive " + sub + " Alex x 5", "Steve /npcalive " + sub + " Alex 1 y",
                    "Steve /npcalive " + sub + " Nobody 1 5", "Alex /npcalive " + sub + " Alex 1 5");
            assertTrue(out.contains("you have not entered the name of player! use: /npcalive " + sub), out);
            assertTrue(out.contains("you have not entered the id of the npc! use: /npcalive " + sub), out);
            // The missing-hearts notice says "delete" for remove and "set" for add and set.
            assertTrue(out.contains("you have not entered the number of hearts to " + (sub.equals("remove") ? "delete" : "set") + "! use: /npcalive " + sub), out);
            assertTrue(out.contains("Error, the id of the npc entered must be a numeric value!"), out);
            assertTrue(out.contains("Error, the number of hearts to set must be a numeric value!"), out);
            assertTrue(out.contains("The player is not online!"), out);
            assertTrue(out.contains("[to Alex] [NPCAlive]" + NO_PERMISSION), out);
        }
        // None of the 21 failed commands may have changed any heart value.
        assertEquals(0, count("npc WHERE corazones <> 0"));
    }

    @Test
    void cancelEndsTheContractSkinChangeOrGiftAndForgetsTheHeadCreation() throws SQLException {
        twoPlayersTwoNpcs(true);
        // 30 hearts are given so that the hire option is offered; a left click at slot 14 starts
        // the contract, which sets ishire and creates a contrato row.
        run("Steve /npcalive add Alex 1 30", "Alex rightclick 1", "Alex click 41", "Alex click 14 left");
        assertEquals(1, npcRow("ishire", "Alex", 1));
        assertEquals(1, count("contrato"));
        assertTrue(run("Alex /npcalive cancel").contains("[to Alex] [NPCAlive]Action canceled"));
        // Cancel clears ishire and currentinventory and deletes the contract together with its
        // contrato_estado row.
        assertEquals(0, npcRow("ishire", "Alex", 1));
        assertEquals(0, npcRow("currentinventory", "Alex", 1));
        assertEquals(0, count("contrato"));
        assertEquals(0, count("contrato_estado"));
        // Slot 13 of the options menu marks a skin change with currentinventory 1, which cancel
        // resets to 0.
        run("Alex rightclick 2", "Alex click 41", "Alex click 13");
        assertEquals(1, npcRow("currentinventory", "Alex", 2));
        assertTrue(run("Alex /npcalive cancel").contains("Action canceled"));
        assertEquals(0, npcRow("currentinventory", "Alex", 2));
        // Slot 23 of the NPC menu marks a gift the same way.
        run("Alex rightclick 2", "Alex click 23");
        assertEquals(1, npcRow("currentinventory", "Alex", 2));
        assertTrue(run("Alex /npcalive cancel").contains("[to Alex] [NPCAlive]Action canceled"));
        assertEquals(0, npcRow("currentinventory", "Alex", 2));
        // Cancel with nothing pending gives the "click on an NPC" error instead of "Action
        // canceled".
        assertTrue(run("Alex /npcalive cancel").contains("[to Alex] [NPCAlive]Error, click on an NPC"));
        String out = run("console /eco give Alex 5000", "Alex /npcalive shop", "Alex click 3", "Alex click 10",
                "Alex /npcalive cancel", "Alex /npcalive cancel");
        assertTrue(out.contains("[to Alex] [NPCAlive]You successfully purchased the npc for: $2000"), out);
        // endsWith fixes the order of the last two lines: the first cancel ends the pending head
        // creation, and the second finds nothing left to cancel.
        assertTrue(out.endsWith("[to Alex] [NPCAlive]Action canceled\n[to Alex] [NPCAlive]Error, click on an NPC\n"), out);
    }

    @Test
    void toggleStartsAndStopsTheHeartParticles() {
        run("join Steve", "op Steve", "join Alex");
        CraftWorld world = (CraftWorld) server.getCraftPlayer("Steve").getWorld();
        // Alex lacks the permission, so after 40 ticks no HEART particle has been spawned in the
        // world.
        assertTrue(run("Alex /npcalive toggle", "tick 40").contains(NO_PERMISSION));
        assertEquals(0, world.getParticleSpawns(Particle.HEART));
        run("Steve /npcalive toggle", "tick 40");
        int spawned = world.getParticleSpawns(Particle.HEART);
        // Only a lower bound is checked, so the test does not depend on the exact period of the
        // particle task.
        assertTrue(spawned >= 4, "spawns: " + spawned);
        assertTrue(run("Steve /npcalive toggle").contains("[to Steve] [NPCAlive]Particles disabled!"));
        run("tick 60");
        // After the second toggle, 60 more ticks must add no spawns, which shows the repeating
        // task was cancelled.
        assertEquals(spawned, world.getParticleSpawns(Particle.HEART));
    }

    @Test
    void releaseDeletesOnlyThatNpcsRowsOrDestroysIt() throws SQLException {
        twoPlayersTwoNpcs(true);
        // 100 hearts let both players hire; Alex is hired for Bob and Steve for Alice.
        run("Steve /npcalive add Alex 2 100", "Steve /npcalive add Steve 1 100");
        assertTrue(hire("Alex", 2).contains("NPC successfully hired as miner"));
        assertTrue(hire("Steve", 1).contains("NPC successfully hired as miner"));
        Object alexBob = npcRow("id_npc", "Alex", 2);
        Object steveAlice = npcRow("id_npc", "Steve", 1);
        Object alexAlice = npcRow("id_npc", "Alex", 1);
        // These rows are inserted by hand, so the test can check that release deletes whistle and
        // locationnpc rows too.
        execute("INSERT INTO whistle (idwhistle, idnpc) VALUES (1, " + alexAlice + ")");
        execute("INSERT INTO locationnpc (idlocation, x, y, z, world, idnpc) VALUES (1, 0, 64, 0, 'world', " + alexAlice + ")");
        assertEquals(1, count("job WHERE idnpc = " + steveAlice));
        // With npc-remove-command off, release only deletes rows and the NPC stays.
        plugin.getConfig().set("npc-remove-command.enable", false);
        assertTrue(run("Steve /npcalive release Alice").contains("[to Steve] [NPCAlive]The npc has been successfully released"));
        // Steve's release of Alice removes the npc rows of both players for NPC 1, along with
        // Steve's job and Alex's whistle and location rows.
        assertEquals(0, count("npc WHERE idnpccatch = 1"));
        assertEquals(0, count("job WHERE idnpc = " + steveAlice));
        assertEquals(0, count("whistle WHERE idnpc = " + alexAlice));
        assertEquals(0, count("locationnpc WHERE idnpc = " + alexAlice));
        // Bob's job, a different NPC, survives.
        assertEquals(1, count("job WHERE idnpc = " + alexBob));
        plugin.getConfig().set("npc-remove-command.enable", true);
        assertTrue(run("Alex /npcalive release Bob").contains("The npc has been successfully released"));
        // With npc-remove-command on, the NPC itself is gone, yet its two npc rows remain.
        assertTrue(run("Alex rightclick 2").contains("no NPC 2"));
        assertEquals(2, count("npc WHERE idnpccatch = 2"));
    }

    @Test
    void releaseGuards() {
        twoPlayersTwoNpcs(false);
        // Three cases: no name given, an unknown name, and a player without permission.
        String out = run("Steve /npcalive release", "Steve /npcalive release Nobody", "Alex /npcalive release Alice");
        assertTrue(out.contains("[to Steve] [NPCAlive]Error, you have not entered the name of npc!"), out);
        assertTrue(out.contains("[to Steve] [NPCAlive]NPC not found"), out);
        assertTrue(out.contains("[to Alex] [NPCAlive]" + NO_PERMISSION), out);
        // Alice must still exist after the refused releases.
        assertFalse(run("Steve rightclick 1").contains("no NPC 1"));
    }

    @Test
    void reloadNeedsItsPermission() throws IOException {
        run("join Alex");
        edit("guishop.yml", "title: '&8NPC Shop'", "title: '&8Market'");
        // The denied reload must not read the edited guishop.yml from disk.
        assertTrue(run("Alex /npcalive reload").contains(NO_PERMISSION));
        run("op Alex");
        // Even after Alex gets op, the shop keeps the old title, which proves the denied reload
        // changed nothing.
        assertTrue(run("Alex /npcalive shop").contains("[menu Alex] NPC Shop"));
    }
}
