/*
 * Replies to a player's interaction with an NPC using a random line from a positive or a negative
 * message list, then changes the player's hearts with that NPC. A single roll from 1 to 10 picks
 * the branch: 5 to 10 sends a positive line and adds that many hearts, 1 to 4 sends a negative
 * line and removes them. Afterwards the inventory is closed and the player is removed from
 * NpcEvents.map.
 */
package me.oblavo.npcalive.extra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.controller.Hearts;
import me.oblavo.npcalive.events.NpcEvents;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.entity.Player;

public class Messages {

    private final NPCAlive plugin;

    public Messages(NPCAlive plugin){
        this.plugin = plugin;
    }

    public void EnviarMensaje(Player player,String positivekey,String negativekey,NPC npc)
    {
        Hearts hearts = new Hearts(plugin);
        // Each configured message is one comma-separated string; square brackets are stripped from
        // the chosen entry when it is sent.
        List<String> listpositive = new ArrayList<String>(Arrays.asList(plugin.getMessageInteractions(positivekey, true).split(",")));
        int lengthpositive = listpositive.size();
        List<String> listnegative = new ArrayList<String>(Arrays.asList(plugin.getMessageInteractions(negativekey, true).split(",")));
        int lengthnegative = listnegative.size();

        int mensajeal_positive =(int) (Math.random() * lengthpositive);
        int mensajeal_negative=(int) (Math.random() * lengthnegative);
        // Range 1 to 10 inclusive. The same value is the heart change and the branch selector, so
        // exactly one message is sent per call.
        int number = 1 + (int) (Math.random() * 10);
        String simbols = plugin.getMessagePrefix();
        String heartsmessage = plugin.getMessageHearts();
        String namenpc = plugin.getMessageNameNPC();
        // Only the randomly chosen index sends anything; both loops run, but the number test lets
        // just one of them act.
        for (int i = 0; i < listpositive.size(); i++)
        {
            if (i == mensajeal_positive)
            {
                if (number >= 5)
                {

                    player.sendMessage(simbols +" "+ namenpc.replace("%namenpc%", npc.getFullName())+listpositive.get(i).replace("[", "").replace("]", "") + " " + heartsmessage.replace("%hearts%", "+" + number + ""));
                    hearts.SumarCorazones(player, number, npc.getId());

                }
            }
        }
        for (int i = 0; i < listnegative.size(); i++)
        {
            if (i == mensajeal_negative)
            {
                if (number < 5)
                {
                    player.sendMessage( simbols+ " "+namenpc.replace("%namenpc%",npc.getFullName())+listnegative.get(i).replace("[", "").replace("]", "")+ " " + heartsmessage.replace("%hearts%", "-" + number + ""));
                    hearts.RestarCorazones(player, number, npc.getId());
                }
            }
        }
        player.closeInventory();
        NpcEvents.map.remove(player);
    }

}
