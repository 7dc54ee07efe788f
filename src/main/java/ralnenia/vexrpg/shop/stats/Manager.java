/*
 * Storage contract for per-player purchase counts keyed by item, and for global per-item goods
 * counts.
 */
package ralnenia.vexrpg.shop.stats;

import java.util.HashMap;

public interface Manager {
	HashMap<String, Integer> getPlayerStats(String name);

	void setPlayerStats(String name, String item, Integer value);

	void savePlayerStats(String name);

	Integer getGoodsStats(String name);

	void setGoodsStats(String item, Integer value);

	void saveGoodsStats();
}
