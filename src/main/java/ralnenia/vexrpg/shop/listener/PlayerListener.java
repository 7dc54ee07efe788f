/*
 * On player quit, saves the player's loaded stats, then drops that player's entries from the
 * per-player maps in PlayerData.
 */
package ralnenia.vexrpg.shop.listener;

import ralnenia.vexrpg.shop.data.PlayerData;
import ralnenia.vexrpg.shop.utils.BaseUtils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		// Saving is skipped when no stats are loaded, because both savePlayerStats implementations
		// read PlayerData.data.get(name) and iterate it.
		if(PlayerData.data.get(e.getPlayer().getName()) != null) {
			BaseUtils.getStatsManager().savePlayerStats(e.getPlayer().getName());
		}
		// Removal comes after saving because the save reads PlayerData.data.
		PlayerData.data.remove(e.getPlayer().getName());
		PlayerData.textMap.remove(e.getPlayer().getName());
		PlayerData.descMap.remove(e.getPlayer().getName());
		PlayerData.itemMap.remove(e.getPlayer().getName());
	}
}
