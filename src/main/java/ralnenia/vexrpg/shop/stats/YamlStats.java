/*
 * Keeps each player's counts in players/<name>.yml, nested under one section per shop. Goods
 * counts live in the shared FileData.stats config and are written to stats.yml only by
 * saveGoodsStats. Player map keys are "shop.item" paths. This lets savePlayerStats write them back
 * with yaml.set, which splits on the dot into the same nesting that getPlayerStats reads.
 */
package ralnenia.vexrpg.shop.stats;

import java.io.File;
import java.util.HashMap;

import ralnenia.vexrpg.shop.Main;
import ralnenia.vexrpg.shop.data.FileData;
import ralnenia.vexrpg.shop.data.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class YamlStats implements Manager {
	@Override
	public HashMap<String, Integer> getPlayerStats(String name) {
		HashMap<String, Integer> map = new HashMap<>(16);
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(new File(Main.plugin.getDataFolder(), "players/" + name + ".yml"));
		for(String shop : yaml.getKeys(false)) {
			// Every top-level key is treated as a shop section whose children are integer counts.
			ConfigurationSection items = (ConfigurationSection) yaml.get(shop);
			for(String item : items.getKeys(false)) {
				map.put(shop + "." + item, items.getInt(item));
			}
		}
		return map;
	}

	@Override
	public void setPlayerStats(String name, String item, Integer value) {
		PlayerData.data.get(name).put(item, value);
	}

	@Override
	public void savePlayerStats(String name) {
		try {
			File file = new File(Main.plugin.getDataFolder(), "players/" + name + ".yml");
			// The existing file is loaded first, so keys absent from memory are kept and only
			// in-memory keys are overwritten.
			YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
			HashMap<String, Integer> stats = PlayerData.data.get(name);
			for(String itemName : stats.keySet()) {
				yaml.set(itemName, stats.get(itemName));
			}
			yaml.save(file);
		} catch (Exception e) {
			Bukkit.getConsoleSender().sendMessage("§c存储玩家[§f" + name + "§c]Yaml数据时 发生错误 以下为错误报告.");
			e.printStackTrace();
		}
	}

	@Override
	public Integer getGoodsStats(String name) {
		// getInt gives 0 for a missing item.
		return FileData.stats.getInt(name);
	}

	@Override
	public void setGoodsStats(String item, Integer value) {
		// Changes only the in-memory config until saveGoodsStats writes it.
		FileData.stats.set(item, value);
	}

	@Override
	public void saveGoodsStats() {
		try {
			FileData.stats.save(new File(Main.plugin.getDataFolder(), "stats.yml"));
		} catch (Exception e) {
			Bukkit.getConsoleSender().sendMessage("§c存储商品Yaml数据时 发生错误 以下为错误报告.");
			e.printStackTrace();
		}
	}
}
