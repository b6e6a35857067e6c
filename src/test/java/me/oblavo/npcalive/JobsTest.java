/*
 * Covers the life of a job through the scripted server: a contract is filled in by chat, the
 * contract paper hires an NPC, and the jobs hub opens the upgrades menu. There a level is bought,
 * a shift of work is paid and later collected, and the NPC is finally dismissed. Helpers build the
 * fixture (shop), write and use contracts (contract, hire) and reopen the upgrades menu (UPGRADES,
 * upgrades). Shift timing is checked by rewriting the start time stored under cooldownPath in
 * datanpc.yml instead of waiting. Money is read back through balance after each paid step.
 */
package me.oblavo.npcalive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import net.citizensnpcs.api.CitizensAPI;

import org.junit.jupiter.api.Test;

/** Hiring NPCs by contract, the jobs hub, job levels, shifts of work with their rewards, and dismissal. */
class JobsTest extends ServerTestBase {

    /**
     * Opens the hub, clicks Sakura's head at slot 10 and the job icon at slot 1, then waits 20
     * ticks so the upgrades menu refreshes before the next click.
     */
    private static final String[] UPGRADES = {"Steve /npcalive jobs", "Steve click 10", "Steve click 1", "tick 20"};

    /** Steve buys Sakura (NPC 1) and Nova (NPC 2) in the shop, places them and gets them to 30 hearts; money left over. */
    private void shop(int money) {
        // The two purchases cost 3500 in all, since after shop(0) a player given 150 and charged
        // 100 has 50 left. money is therefore the exact balance left over. The 30 hearts are
        // enough to hire, while 10 are not. The final "hold 0" selects the slot where the contract
        // paper later lands, so the hiring right-click holds it.
        run("join Steve", "op Steve", "console /eco give Steve " + (3500 + money), "Steve /npcalive shop", "Steve click 3",
                "Steve click 10", "Steve /npcalive shop", "Steve click 3", "Steve click 11", "Steve hold 0", "Steve place",
                "Steve hold 1", "Steve place", "Steve /npcalive set Steve 1 30", "Steve /npcalive set Steve 2 30", "Steve hold 0");
    }

    private String contract(String player, int npc, String job, String salary, String hours) {
        // A field is filled only when its letter comes first: A then the job, B then the salary, C
        // then the hours, and D writes the contract paper.
        return run(player + " rightclick " + npc, player + " click 41", player + " click 14", player + " say A",
                player + " say " + job, player + " say B", player + " say " + salary, player + " say C",
                player + " say " + hours, player + " say D");
    }

    private String hire(int npc, String job, String salary, String hours) {
        contract("Steve", npc, job, salary, hours);
        // The second right-click, holding the paper from slot 0, is what hires the NPC.
        return run("Steve rightclick " + npc);
    }

    /** Opens Sakura's upgrades menu from the hub, lets it refresh once and returns the view it shows. */
    private String upgrades() {
        // run(UPGRADES) ends with the 20-tick refresh; lastIndexOf keeps only the latest view, so
        // older inventory listings cannot satisfy a check.
        String out = run(UPGRADES) + run("show Steve");
        return out.substring(out.lastIndexOf("[view Steve]"));
    }

    private String balance() {
        // Giving 0 changes nothing and prints the balance, so this serves as a read.
        return run("console /eco give Steve 0");
    }

    private String date(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        // Uses the dd-MM-yyyy form stored in fechacontrato: date(0) is today, date(7) the
        // dismissal date and date(-7) a backdated contract.
        return new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());
    }

    /** The start of the shift stored in data/datanpc.yml, in epoch milliseconds. */
    private long started() {
        // The value is stored as text and parsed, so a missing entry throws here rather than
        // yielding 0.
        return Long.parseLong(plugin.getDataNPC().getString(cooldownPath()));
    }

    private String cooldownPath() {
        // One entry per player UUID holds the start of that player's shift.
        return "Players." + server.getPlayer("Steve").getUniqueId() + ".cooldown-npcjob";
    }

    @Test
    void contractIsStartedFromTheOptionsMenuAndFilledByChat() throws SQLException {
        shop(0);
        String out = run("Steve rightclick 1", "Steve click 41", "Steve click 14");
        assertTrue(out.contains("A) Enter job name"), out);
        assertEquals(1, query("SELECT ishire FROM npc WHERE idnpccatch = 1"));
        assertEquals(1, query("SELECT COUNT(*) FROM contrato_estado WHERE idcontrato = 1"));
        out = run("Steve say A", "Steve say miner", "Steve say B", "Steve say 2.5", "Steve say 50", "Steve say C", "Steve say 6h",
                "Steve say D", "show Steve");
        // While the contract is being written, chat lines are not broadcast.
        assertFalse(out.contains("<Steve>"), out);
        assertTrue(out.contains("Salary cannot contain letters"), out);
        assertTrue(out.contains("Contract generated correctly! Check your inventory!"), out);
        assertTrue(out.contains("0: PAPER 'Contract #1'"), out);
        assertEquals("miner", query("SELECT nombretrabajo FROM contrato WHERE idcontrato = 1"));
        assertEquals(50, query("SELECT sueldo FROM contrato WHERE idcontrato = 1"));
        assertEquals("6h", query("SELECT horastrabajo FROM contrato WHERE idcontrato = 1"));
        // Writing the contract with D clears the ishire flag again.
        assertEquals(0, query("SELECT ishire FROM npc WHERE idnpccatch = 1"));
    }

    @Test
    void contractInputIsCheckedAndCanBeCancelled() throws SQLException {
        shop(0);
        run("Steve /npcalive set Steve 2 10");
        // At 10 hearts slot 14 shows no writable book, and clicking it creates no contract.
        assertFalse(run("Steve rightclick 2", "Steve click 41").contains("14: WRITABLE_BOOK"));
        run("Steve click 14");
        assertEquals(0, query("SELECT COUNT(*) FROM contrato"));
        String out = contract("Steve", 1, "baker", "abc", "7h");
        assertTrue(out.contains("Salary cannot contain letters"), out);
        assertTrue(out.contains("The contract cannot be generated due to missing data to complete!!"), out);
        // The bad salary leaves the new contract at its initial empty name, salary 0 and empty
        // hours, so D refuses to write it.
        assertEquals("", query("SELECT nombretrabajo FROM contrato WHERE idcontrato = 1"));
        assertEquals(0, query("SELECT sueldo FROM contrato WHERE idcontrato = 1"));
        assertEquals("", query("SELECT horastrabajo FROM contrato WHERE idcontrato = 1"));
        assertFalse(run("show Steve").contains("PAPER 'Contract"));
        assertTrue(run("Steve /npcalive cancel").contains("Action canceled"));
        assertEquals(0, query("SELECT COUNT(*) FROM contrato"));
        assertEquals(0, query("SELECT COUNT(*) FROM contrato_estado"));
        assertEquals(0, query("SELECT ishire FROM npc WHERE idnpccatch = 1"));
        // After cancel, chat is broadcast normally again.
        assertTrue(run("Steve say hello").contains("<Steve> hello"));
    }

    @Test
    void contractPaperHiresTheNpcOnceAndOnlyAnNpcWithoutJob() throws SQLException {
        shop(0);
        String out = hire(1, "miner", "50", "6h");
        assertTrue(out.contains("NPC successfully hired as miner"), out);
        assertEquals("miner", query("SELECT nombre FROM job WHERE idnpc = 1"));
        assertEquals(50, query("SELECT sueldo FROM job WHERE idnpc = 1"));
        // "6h" is stored as seconds: 6 × 3600 = 21600.
        assertEquals(21600, query("SELECT tiempotrabajo FROM job WHERE idnpc = 1"));
        assertEquals(date(0), query("SELECT fechacontrato FROM job WHERE idnpc = 1"));
        // The paper is used up by the hire.
        assertFalse(run("show Steve").contains("PAPER 'Contract"));
        out = run("Steve rightclick 1", "Steve click 41", "Steve click 14");
        assertTrue(out.contains("Sakura already has an active job"), out);
        contract("Steve", 2, "farmer", "70", "8h");
        out = run("Steve rightclick 1", "show Steve");
        // A right-click on Sakura, who already has a job, keeps Contract #2 in the inventory, so
        // it can still hire Nova.
        assertTrue(out.contains("Sakura already has an active job"), out);
        assertTrue(out.contains("PAPER 'Contract #2'"), out);
        assertTrue(run("Steve rightclick 2").contains("NPC successfully hired as farmer"));
        assertEquals("farmer", query("SELECT nombre FROM job WHERE idnpc = 2"));
        assertEquals(2, query("SELECT COUNT(*) FROM job"));
    }

    @Test
    void dismissalWaitsForTheDateAndTakesTheSeverancePay() throws SQLException {
        shop(0);
        hire(1, "miner", "50", "6h");
        String out = run("Steve rightclick 1", "Steve click 41", "Steve click 14 right");
        // Dismissal is refused until 7 days after the contract date.
        assertTrue(out.contains("you must wait until date " + date(7)), out);
        execute("UPDATE job SET fechacontrato = '" + date(-7) + "'");
        out = run("Steve rightclick 1", "Steve click 41", "Steve click 14 right");
        // With the date moved back by 7 days, a balance of 0 cannot pay the severance.
        assertTrue(out.contains("You don't have enough money to fire Sakura"), out);
        assertEquals(1, query("SELECT COUNT(*) FROM job"));
        run("console /eco give Steve 150");
        out = run("Steve rightclick 1", "Steve click 41", "Steve click 14 right");
        assertTrue(out.contains("You have successfully fired Sakura from his job, $100"), out);
        assertEquals(0, query("SELECT COUNT(*) FROM job"));
        // 150 given minus the $100 severance leaves 50.
        assertTrue(balance().contains("Steve now has 50.0"));
    }

    @Test
    void jobsHubAndNpcMenuOpenTheSelectedNpcsJobs() {
        shop(0);
        hire(1, "miner", "50", "6h");
        hire(2, "farmer", "70", "8h");
        String out = run("Steve /npcalive jobs");
        assertTrue(out.contains("[menu Steve] NPC Jobs (27 slots)"), out);
        // The hub places the NPCs' heads in order from slot 10.
        assertTrue(out.contains("10: PLAYER_HEAD 'Sakura'") && out.contains("11: PLAYER_HEAD 'Nova'"), out);
        out = run("Steve click 11");
        assertTrue(out.contains("1: IRON_HOE 'Farmer'"), out);
        assertTrue(run("Steve click 1").contains("Nova is at level 0"));
        out = run("Steve rightclick 1");
        // Slot 49 of the NPC menu opens only that NPC's jobs, so Nova's farmer job is absent.
        assertTrue(out.contains("NPC - Sakura (54 slots)") && out.contains("49: IRON_PICKAXE 'Jobs'"), out);
        out = run("Steve click 49");
        assertTrue(out.contains("1: IRON_PICKAXE 'Miner'") && !out.contains("Farmer"), out);
        assertTrue(run("Steve click 1").contains("Sakura is at level 0"));
    }

    @Test
    void permissionsAndForbiddenWorldsGuardTheJobMenus() throws SQLException {
        run("join Alex", "perm Alex npcalive.shop", "perm Alex npcalive.shop.buy", "perm Alex npcalive.shop.buy.5",
                "perm Alex npcalive.interact", "perm Alex npcalive.option", "perm Alex npcalive.admin.sethearts",
                "console /eco give Alex 2000", "Alex /npcalive shop", "Alex click 3", "Alex click 10", "Alex hold 0",
                "Alex place", "Alex /npcalive set Alex 1 30");
        String denied = "You do not have permission to perform this action!";
        // Alex starts with only the shop, interaction, option and set-hearts permissions.
        assertTrue(run("Alex /npcalive jobs").contains(denied));
        assertTrue(run("Alex rightclick 1", "Alex click 41", "Alex click 14").contains(denied));
        assertEquals(0, query("SELECT COUNT(*) FROM contrato"));
        run("perm Alex npcalive.options.hire");
        contract("Alex", 1, "miner", "50", "6h");
        assertTrue(run("Alex rightclick 1").contains("NPC successfully hired as miner"));
        // npcalive.options.hire is enough to hire, but the Jobs entry at slot 49 still needs
        // npcalive.jobs.
        assertTrue(run("Alex click 49").contains(denied));
        run("perm Alex npcalive.jobs");
        String out = run("Alex /npcalive jobs", "Alex click 10", "Alex click 1");
        // The upgrades menu also needs the permission for the job, npcalive.jobs.miner.
        assertTrue(out.contains(denied) && !out.contains("NPC Job Upgrades"), out);
        run("perm Alex npcalive.jobs.miner");
        assertTrue(run("Alex click 1").contains("NPC Job Upgrades"));
        assertTrue(run("Alex click 3").contains(denied));
        // Raising the level at slot 3 is still denied, so the level stays 0.
        assertEquals(0, query("SELECT joblevel FROM job"));
        plugin.getConfig().set("world-not-allowed.list", List.of(server.getPlayer("Alex").getWorld().getName()));
        // The forbidden-world list is read live from config and blocks both the jobs command and
        // the NPC menu.
        assertTrue(run("Alex /npcalive jobs").contains("Interaction with npc is not allowed in this world!"));
        out = run("Alex rightclick 1");
        assertTrue(out.contains("Interaction with npc is not allowed in this world!") && !out.contains("[menu Alex]"), out);
    }

    @Test
    void upgradesRaiseForThePriceAndLowerWithinTheLevelBounds() throws SQLException {
        shop(400);
        hire(1, "miner", "50", "6h");
        // The icon type is read from the menu config each time the menu opens, so EMERALD shows at
        // once.
        plugin.getMenuJobs().set("GUI.upgrade-abilities.items.toWork.type", "EMERALD");
        String out = upgrades();
        assertTrue(out.contains("Sakura is at level 0") && out.contains("6: EMERALD 'Start work'"), out);
        // A right click lowers the level, which is refused at level 0.
        assertTrue(run("Steve click 3 right").contains("You can no longer lower the level of work"));
        assertTrue(run(UPGRADES).contains("Sakura is at level 0"));
        // 400 is not enough to raise the level.
        assertTrue(run("Steve click 3 left").contains("You don't have enough money to improve this skill"));
        run("console /eco give Steve 600");
        run(UPGRADES);
        assertTrue(run("Steve click 3 left").contains("You raised the level of work successfully"));
        assertEquals(1, query("SELECT joblevel FROM job"));
        // With 1000 in hand, a balance of 500 after the raise shows it costs 500.
        assertTrue(balance().contains("Steve now has 500.0"));
        // At maxJobLevel 1, level 1 cannot be raised.
        plugin.getConfig().set("maxJobLevel", 1);
        assertTrue(run(UPGRADES).contains("Sakura is at level 1"));
        assertTrue(run("Steve click 3 left").contains("You have reached the maximum work level"));
        assertEquals(1, query("SELECT joblevel FROM job"));
        // Switching locale changes the message language at once; lowering brings the level back to
        // 0.
        plugin.getConfig().set("locale", "messages_es");
        run(UPGRADES);
        assertTrue(run("Steve click 3 right").contains("Bajaste el nivel de trabajo"));
        assertEquals(0, query("SELECT joblevel FROM job"));
    }

    @Test
    void workShiftPaysTheSalaryAndReturnsWithItemsPerLevel() throws SQLException {
        // 1100 pays two level raises at 500 each, which leaves 100 for two shifts at a salary of
        // 50.
        shop(1100);
        plugin.getConfig().set("miner.items", List.of("DIAMOND;1"));
        hire(1, "miner", "50", "6h");
        run(UPGRADES);
        run("Steve click 3 left");
        run(UPGRADES);
        run("Steve click 3 left");
        String out = upgrades();
        assertTrue(out.contains("Sakura is at level 2") && out.contains("6: CHEST_MINECART 'Start work' Salary: 50"), out);
        long before = System.currentTimeMillis();
        assertTrue(run("Steve click 6").contains("Sakura:I come soon!"));
        // The stored start time is taken when the shift begins, so it is at least the time read
        // just before the click.
        assertTrue(started() >= before);
        // The NPC is despawned for the shift, and estado is 1.
        assertFalse(CitizensAPI.getNPCRegistry().getById(1).isSpawned());
        assertEquals(1, query("SELECT estado FROM job"));
        assertTrue(balance().contains("Steve now has 50.0"));
        // Moving the start back one hour leaves 5h of the 6h shift; "4h 59min" also passes,
        // because the remainder depends on how many milliseconds have passed since.
        plugin.getDataNPC().set(cooldownPath(), started() - 3_600_000L);
        out = run("tick 20", "show Steve");
        assertTrue(out.matches("(?s).*6: CHEST_MINECART 'Working' Time left: (5h|4h 59min).*"), out);
        assertTrue(run("Steve click 6").contains("I'm still at work :("));
        // Moving the start back six hours in all completes the shift, so slot 6 becomes Collect.
        plugin.getDataNPC().set(cooldownPath(), started() - 6 * 3_600_000L);
        out = upgrades();
        assertTrue(out.contains("6: CRAFTING_TABLE 'Collect'"), out);
        out = run("Steve click 6", "show Steve");
        assertTrue(out.contains("Awesome ! I'm done for today and brought you some things.."), out);
        // At level 2 the configured "DIAMOND;1" yields six diamonds.
        assertTrue(out.contains("DIAMOND x6"), out);
        assertTrue(CitizensAPI.getNPCRegistry().getById(1).isSpawned());
        // The NPC is respawned at the player's position.
        assertEquals(server.getPlayer("Steve").getLocation(), CitizensAPI.getNPCRegistry().getById(1).getStoredLocation());
        assertEquals(0, query("SELECT estado FROM job"));
        out = upgrades();
        assertTrue(out.contains("6: CHEST_MINECART 'Start work'"), out);
        assertTrue(run("Steve click 6").contains("Sakura:I come soon!"));
        assertEquals(1, query("SELECT estado FROM job"));
        // The second shift takes the last 50.
        assertTrue(balance().contains("Steve now has 0.0"));
    }

    @Test
    void workNeedsTheSalaryAndHandsOutNothingBeforeTheTime() throws SQLException {
        shop(0);
        hire(2, "farmer", "70", "8h");
        run("Steve /npcalive jobs", "Steve click 11", "Steve click 1", "tick 20");
        // shop(0) leaves no money for the salary of 70.
        assertTrue(run("Steve click 6").contains("You don't have enough money to send the npc to work"));
        assertNull(plugin.getDataNPC().get(cooldownPath()));
        assertTrue(CitizensAPI.getNPCRegistry().getById(2).isSpawned());
        // A refused start stores no shift time, keeps the NPC spawned and leaves estado 0.
        assertEquals(0, query("SELECT estado FROM job"));
    }
}
