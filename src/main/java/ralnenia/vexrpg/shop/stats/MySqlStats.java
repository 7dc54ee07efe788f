/*
 * Stores each player's stats as one serialized string per player name in the MySQL table. Goods
 * counts go in the same table as integer strings keyed by item. Player stats are edited in memory
 * in PlayerData.data and reach the database only through savePlayerStats.
 */
package ralnenia.vexrpg.shop.stats;

import java.util.HashMap;

import ralnenia.vexrpg.shop.data.PlayerData;
import ralnenia.vexrpg.shop.mysql.MySqlManager;

public class MySqlStats implements Manager {
	@Override
	public HashMap<String, Integer> getPlayerStats(String name) {
		String sel = MySqlManager.get().selData(name);
		HashMap<String, Integer> map = new HashMap<>(16);
		if(sel != null && !sel.isEmpty()) {
			// The stored format is "key {&} value <&> key {&} value", so "a.b {&} 3 <&> a.c {&} 1"
			// yields {a.b=3, a.c=1}.
			String[] split = sel.split(" <&> ");
			for(String key : split) {
				String[] sub = key.split(" \\{&} ");
				map.put(sub[0], Integer.parseInt(sub[1]));
			}
		}
		return map;
	}

	@Override
	public void setPlayerStats(String name, String item, Integer value) {
		// The player's map must already be loaded into PlayerData.data.
		PlayerData.data.get(name).put(item, value);
	}

	@Override
	public void savePlayerStats(String name) {
		HashMap<String, Integer> stats = PlayerData.data.get(name);
		StringBuilder builder = new StringBuilder();
		for(String key : stats.keySet()) {
			builder.append(key);
			builder.append(" {&} ");
			builder.append(stats.get(key));
			builder.append(" <&> ");
		}
		// strip the trailing separator
		if(builder.length() > 0) {
			// Removes 5 characters, the length of the " <&> " separator.
			builder.delete(builder.length() - 5, builder.length());
		}
		MySqlManager.get().setData(name, builder.toString());
	}

	@Override
	public Integer getGoodsStats(String name) {
		String sel = MySqlManager.get().selData(name);
		if(sel != null) {
			// Missing goods count as 0; a stored value must be an integer string.
			return Integer.parseInt(sel);
		}
		return 0;
	}

	@Override
	public void setGoodsStats(String item, Integer value) {
		MySqlManager.get().setData(item, Integer.toString(value));
	}

	@Override
	public void saveGoodsStats() {

	}
}
