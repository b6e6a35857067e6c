/*
 * Checks how the plug-in starts: the data file and SQLite tables after a first start, a full
 * enable on each supported server revision, and a refusal to enable when Vault or Citizens is
 * absent or the revision is not one it knows. Each case reads its evidence through inherited
 * helpers: query for the database, output for console text, run for scripted console lines, and
 * restart to bring the server back with a chosen revision and set of dependencies.
 */
package me.oblavo.npcalive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.SQLException;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class StartTest extends ServerTestBase {

    @Test
    void firstStepsWriteTheDataFileAndEveryTable() throws SQLException {
        assertTrue(new File(plugin.getDataFolder(), "data/datanpc.yml").isFile());
        for (String table : new String[] {"jugador", "npc", "whistle", "job", "locationnpc", "config", "categories",
                "shop", "shop_jugador", "contrato", "contrato_estado"}) {
            // sqlite_master is SQLite's own catalogue, so a table that was not created leaves the
            // query without the expected name.
            assertEquals(table, query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = '" + table + "'"));
        }
        // The stored schema version must match the version printed on enable in the next test.
        assertEquals("2.4.2", query("SELECT version FROM config"));
    }

    /**
     * These four revisions are expected to enable; v1_13_R2, which has its own CraftServer class
     * among the tests, is checked for refusal further down.
     */
    @ParameterizedTest
    @ValueSource(strings = {"v1_14_R1", "v1_15_R1", "v1_16_R3", "v1_17_R1"})
    void enablesOnEachRevision(String revision) throws SQLException {
        restart(revision, true, true);
        assertTrue(plugin.isEnabled());
        assertTrue(output().contains("Plugin enabled correctly, version: 2.4.2"));
        assertTrue(output().contains("[NPCAlive] - " + revision));
        assertNotNull(server.getCommand("npcalive").getExecutor());
        assertNotNull(server.getCommand("npcalive").getTabCompleter());
        // Compared as a set of simple class names, so a listener added, dropped or renamed fails
        // the test, while registration order does not matter.
        assertEquals(Set.of("NpcEvents", "InventarioEvent", "InventarioEventJobs", "InventarioEventShop",
                "InventarioEventOptions", "CabezaPlaceEvent", "RighClickEvent", "EventPlayer", "Movement"),
                server.getRegisteredListeners(plugin).stream().map(l -> l.getClass().getSimpleName()).collect(Collectors.toSet()));
        for (String file : new String[] {"config.yml", "gui.yml", "guiinteractions.yml", "guiwhistle.yml", "guijobs.yml",
                "guishop.yml", "guishop-categories.yml", "guishop-category.yml", "language/messagescfg_en.yml",
                "language/messagescfg_es.yml", "language/messagescfg_fr.yml", "language/interactions_en.yml",
                "language/interactions_es.yml", "language/interactions_fr.yml", "data/NPCAlive.db"}) {
            assertTrue(new File(plugin.getDataFolder(), file).isFile(), file);
        }
        assertNotNull(server.getRecipe("nether_star"));
        assertNotNull(server.getRecipe("tripwire_hook"));
        String help = run("join Steve", "op Steve", "Steve /npcalive help");
        assertTrue(help.contains("[to Steve] /npcalive shop : Access the NPC shop."), help);
    }

    @Test
    void disablesItselfWithoutVaultOrCitizens() throws SQLException {
        // Judging by the messages asserted, a false last flag leaves Vault out and a false middle
        // flag leaves Citizens out.
        restart("v1_16_R3", true, false);
        assertFalse(plugin.isEnabled());
        assertTrue(output().contains("Disabled due to no Vault dependency found"));
        restart("v1_16_R3", false, true);
        assertFalse(plugin.isEnabled());
        assertTrue(output().contains("Citizens 2.0 not found or not enabled"));
    }

    @Test
    void unknownRevisionIsNotActivated() throws SQLException {
        restart("v1_13_R2", true, true);
        assertTrue(output().contains("Plugin not activated"), output());
        assertTrue(output().contains("Your version: v1_13_R2"));
        // The command is still known to the server, since getCommand must not return null here,
        // but with activation refused no executor is set on it.
        assertEquals(null, server.getCommand("npcalive").getExecutor());
    }
}
