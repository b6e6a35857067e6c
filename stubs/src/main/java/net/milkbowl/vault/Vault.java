// Stand-in for the host (Vault): the plug-in; registers the in-memory economy and answers `eco give <player> <amount>`.
package net.milkbowl.vault;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.MemoryEconomy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {
    private final Economy economy = new MemoryEconomy();

    @Override
    public void onEnable() {
        // Vault provides no economy of its own; this stub registers an in-memory one, plus an eco
        // command Vault lacks.
        getServer().getServicesManager().register(Economy.class, economy, this, ServicePriority.Normal);
        ((CraftServer) getServer()).registerCommand("eco", this, this::onEcoCommand);
    }

    private boolean onEcoCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 3 || !args[0].equalsIgnoreCase("give")) {
            return false;
        }
        double amount;
        try {
            amount = Double.parseDouble(args[2]);
        } catch (NumberFormatException e) {
            return false;
        }
        EconomyResponse response = economy.depositPlayer(args[1], amount);
        sender.sendMessage(response.transactionSuccess()
                ? args[1] + " now has " + response.balance
                : "Could not give " + args[2] + " to " + args[1] + ": " + response.errorMessage);
        return true;
    }
}
