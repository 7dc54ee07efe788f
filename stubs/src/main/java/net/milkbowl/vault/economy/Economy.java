/* Stand-in for Vault's Economy: a money balance a player, which a withdrawal may not overdraw. */
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Economy {
    private final Map<String, Double> balances = new HashMap<>();

    public double getBalance(Player player) {
        return balances.getOrDefault(player.getName(), 0.0);
    }

    public void depositPlayer(Player player, double amount) {
        balances.put(player.getName(), getBalance(player) + amount);
    }

    /**
     * Gives a boolean here, unlike Vault, whose withdrawPlayer gives an EconomyResponse.
     */
    public boolean withdrawPlayer(Player player, double amount) {
        if (getBalance(player) < amount) return false;
        depositPlayer(player, -amount);
        return true;
    }
}
