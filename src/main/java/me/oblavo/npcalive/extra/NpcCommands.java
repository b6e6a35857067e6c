/*
 * Moves a Citizens NPC to the player who ran the command, spawning it there if it is not spawned
 * and teleporting it otherwise. The argument picks the target: "cursor" uses the block above the
 * block the player looks at, "c" centers on the player's block, and anything else keeps the
 * player's exact location. Command errors are printed as stack traces and not passed on.
 */
package me.oblavo.npcalive.extra;

import me.oblavo.npcalive.NPCAlive;

import net.citizensnpcs.api.command.exception.ServerCommandException;
import net.citizensnpcs.api.event.SpawnReason;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.util.Messaging;
import net.citizensnpcs.util.Util;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandException;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;

public class NpcCommands {

    private NPCAlive plugin;

    public NpcCommands(NPCAlive plugin){
        this.plugin = plugin;
    }

    public void tphere(String args,final NPC npc, Player player) {
        try {
            Location loc = player.getLocation();
            if (loc == null)
                throw new ServerCommandException();

            // The length test keeps "c" out of the cursor branch; "c" is handled below.
            if (args.length() > 1) {
                if (args.equalsIgnoreCase("cursor")) {

                    // A null transparent set makes only air see-through, up to 64 blocks away.
                    Block block = player.getTargetBlock(null, 64);
                    if (block == null)
                        throw new CommandException("citizens.commands.npc.tphere.missing-cursor-block");

                    loc = block.getRelative(BlockFace.UP).getLocation();
                }
            }

            if (args.equalsIgnoreCase("c")) {
                // The block location drops fractions, yaw and pitch. Adding 0.5 then centers it: x
                // 10.7 becomes 10, then 10.5.
                loc = loc.getBlock().getLocation();
                loc.setX(loc.getX() + 0.5);
                loc.setZ(loc.getZ() + 0.5);
            }
            // spawn is used for an unspawned NPC because a teleport acts on a spawned entity.
            if (!npc.isSpawned()) {
                npc.spawn(loc, SpawnReason.COMMAND);
            } else {
                npc.teleport(loc, PlayerTeleportEvent.TeleportCause.COMMAND);
            }

            // The location shown is the player's own, not loc.
            Messaging.sendTr(player,
                    "citizens.commands.npc.tphere.teleported",
                    npc.getName(), Util.prettyPrintLocation(player.getLocation()));
        } catch (net.citizensnpcs.api.command.exception.CommandException e) {
            e.printStackTrace();
        } catch (CommandException e) {
            e.printStackTrace();
        }

    }

}
