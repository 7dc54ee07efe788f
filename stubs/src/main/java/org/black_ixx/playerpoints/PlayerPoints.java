/* Stand-in for the PlayerPoints plugin: it hands out its points API. */
package org.black_ixx.playerpoints;

import org.bukkit.plugin.java.JavaPlugin;

public class PlayerPoints extends JavaPlugin {
    private final PlayerPointsAPI api = new PlayerPointsAPI();

    public PlayerPointsAPI getAPI() {
        return api;
    }
}
