/*
 * Answers two questions about a player for NPC jobs: whether the inventory has an empty storage
 * slot, and how much of a job cooldown remains. getCooldown reads the last job time, stored as a
 * millisecond string under the player's UUID in the plugin's NPC data file. It gets the cooldown
 * length in seconds from JobsDB for the given NPC id and returns "-1" or a text such as "1h 2min
 * 5s".
 */
package me.oblavo.npcalive.extra;

import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.model.JobsDB;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CooldownManagerNPCJobs {

    private NPCAlive plugin;

    public CooldownManagerNPCJobs(NPCAlive plugin) {
        this.plugin = plugin;
    }

    /**
     * Any null slot in getStorageContents() counts as free space, and the scan stops at the first one.
     */
    public boolean TieneEspacio(Player player){
        Inventory inv = player.getInventory();
        for(ItemStack item : inv.getStorageContents()){
            if(item == null)
                return true;
        }
        return false;
    }

    /**
     * Returns "-1" in four cases: no time is stored, the cooldown has run out, the stored time is
     * 0, or anything throws (for example a stored value that is not a number).
     */
    public String getCooldown(Player player, String pathjob, int idnpc) {
        try {
            FileConfiguration data = plugin.getDataNPC();
            JobsDB db = new JobsDB(plugin);
            String info = "Players."+player.getUniqueId()+"."+"cooldown-npcjob";

            long cooldownTime = db.getTimeJobNPC(idnpc,player);
            String message = "";

            if(!data.contains(info))
                return "-1";

            long lastTime = Long.valueOf(data.getString(info));

            long currentTime = System.currentTimeMillis();
            long millisecondsDiff = 1000 * cooldownTime;
            // Elapsed milliseconds are truncated to whole seconds before subtracting, so 1.9 s
            // elapsed of a 10 s cooldown leaves 9 s.
            long secondsDiff = cooldownTime - (currentTime - lastTime) / 1000;
            long minutesDiff = secondsDiff / 60;
            long hoursDiff = minutesDiff / 60;

            if ((lastTime + millisecondsDiff) <= currentTime || lastTime == 0) {
                return "-1";
            }
            // Example: 3725 s left gives 62 minutes and 1 hour. Seconds become 3725 - 3720 = 5 and
            // minutes 62 - 60 = 2, so the result is "1h 2min 5s". A part equal to zero is left
            // out.
            if(secondsDiff > 59){
                secondsDiff -= (60 * minutesDiff);
            }
            if(secondsDiff!=0)
                message = secondsDiff + "s";
            if(minutesDiff > 59){
                minutesDiff -= (60 * hoursDiff);
            }
            if (minutesDiff > 0)
                message = minutesDiff + "min " + message;
            if (hoursDiff > 0)
                message = hoursDiff + "h " + message;
            return message;
        } catch (Exception e) {
            plugin.getLogger().log(Level.SEVERE, "Error 600Cooldown: Please inform the administrator or creator of the plugin"+e);
        }
        return "-1";
    }

}
