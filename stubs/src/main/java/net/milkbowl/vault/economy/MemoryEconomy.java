// Stand-in for the host (Vault): an in-memory economy keyed by player name (case-insensitive).
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class MemoryEconomy implements Economy {
    private final Map<String, Double> balances = new HashMap<>();

    private double getBalance(String playerName) {
        return balances.getOrDefault(playerName.toLowerCase(Locale.ROOT), 0.0);
    }

    @Override
    public double getBalance(OfflinePlayer player) {
        return getBalance(player.getName());
    }

    @Override
    public EconomyResponse withdrawPlayer(String playerName, double amount) {
        double balance = getBalance(playerName);
        if (amount < 0) {
            return new EconomyResponse(balance, EconomyResponse.ResponseType.FAILURE, "Cannot withdraw negative funds");
        }
        if (amount > balance) {
            return new EconomyResponse(balance, EconomyResponse.ResponseType.FAILURE, "Insufficient funds");
        }
        balances.put(playerName.toLowerCase(Locale.ROOT), balance - amount);
        return new EconomyResponse(balance - amount, EconomyResponse.ResponseType.SUCCESS, null);
    }

    @Override
    public EconomyResponse depositPlayer(String playerName, double amount) {
        double balance = getBalance(playerName);
        if (amount < 0) {
            return new EconomyResponse(balance, EconomyResponse.ResponseType.FAILURE, "Cannot deposit negative funds");
        }
        balances.put(playerName.toLowerCase(Locale.ROOT), balance + amount);
        return new EconomyResponse(balance + amount, EconomyResponse.ResponseType.SUCCESS, null);
    }
}
