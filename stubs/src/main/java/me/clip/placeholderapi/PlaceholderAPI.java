/* Stand-in for PlaceholderAPI: fills the %player_name% placeholder. */
package me.clip.placeholderapi;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class PlaceholderAPI {

    public static List<String> setPlaceholders(Player player, List<String> text) {
        List<String> filled = new ArrayList<>();
        // Only %player_name% is filled in here, unlike PlaceholderAPI, which replaces every
        // registered placeholder.
        for (String line : text) filled.add(line.replace("%player_name%", player.getName()));
        return filled;
    }
}
