/*
 * Handles VexView GUI events for the sell screen. Closing a GUI clears the player's per-player GUI
 * state, then opens any GUI queued in newGuiMap. A slot click while the player is in selling mode
 * classifies the clicked item in one of three ways. A SellData key match fills sellMap, a price
 * read from the item's lore fills loreMap, and otherwise both are cleared. Every path ends with
 * SellGuiUtils.updateText, so the displayed text follows the latest click.
 */
package ralnenia.vexrpg.shop.listener;

import lk.vexview.api.VexViewAPI;
import lk.vexview.event.VexSlotClickEvent;
import lk.vexview.event.gui.VexGuiCloseEvent;

import ralnenia.vexrpg.shop.data.PlayerData;
import ralnenia.vexrpg.shop.data.SellData;
import ralnenia.vexrpg.shop.utils.SellGuiUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class VexListener implements Listener {

	//关闭界面释放数据
	@EventHandler
	public void onClose(VexGuiCloseEvent e) {
		Player player = e.getPlayer();
		PlayerData.descMap.remove(player.getName());
		PlayerData.textMap.remove(player.getName());
		PlayerData.itemMap.remove(player.getName());
		PlayerData.sellMap.remove(player.getName());
		PlayerData.loreMap.remove(player.getName());
		SellGuiUtils.selling.remove(player.getName());

		// The queued GUI is removed after opening, so the close of that GUI does not reopen it.
		if(PlayerData.newGuiMap.get(player.getName()) != null) {
			VexViewAPI.openGui(player, PlayerData.newGuiMap.get(player.getName()));
			PlayerData.newGuiMap.remove(player.getName());
		}
	}

	//出售模式点击
	@EventHandler
	public void onClick(VexSlotClickEvent e) {
		boolean noItem = e.getItem() == null || e.getItem().getType().equals(Material.AIR);
		// Clicks are ignored unless the player is in SellGuiUtils.selling and the slot holds a
		// non-air item.
		if(!SellGuiUtils.selling.contains(e.getPlayer().getName()) || noItem) {
			return;
		}
		// Falls back to the material's enum name when there is no meta or display name; lore
		// becomes the list's toString, such as "[a, b]", or an empty string.
		String name = e.getItem().hasItemMeta() ?
				(e.getItem().getItemMeta().hasDisplayName() ? e.getItem().getItemMeta().getDisplayName() : e.getItem().getType().name()) :
				e.getItem().getType().name();
		String lore = e.getItem().hasItemMeta() ?
				(e.getItem().getItemMeta().hasLore() ? e.getItem().getItemMeta().getLore().toString() : "") :
				"";

		// Keys are tried in the key set's iteration order and the first match wins.
		for(String key : SellData.data.keySet()) {
			if(key.startsWith("id:")) {
				// An "id:" key has the form "id:<typeId>/<data>"; "id:264/0" matches type id 264
				// with durability 0.
				String[] split = key.replace("id:", "").split("/");
				int id = Integer.parseInt(split[0]);
				int data = Integer.parseInt(split[1]);
				if(e.getItem().getTypeId() == id && e.getItem().getDurability() == data) {
					PlayerData.loreMap.remove(e.getPlayer().getName());
					PlayerData.sellMap.put(e.getPlayer().getName(), key);
					SellGuiUtils.updateText(e.getPlayer());
					return;
				}
			}
			else if(key.startsWith("name:") || key.startsWith("lore:")) {
				// "name:" and "lore:" keys share one test. The stripped key is searched in both
				// strings, and the replace that finds no prefix leaves the whole key. So
				// "name:Sword" matches if the name contains "Sword" or the lore contains
				// "name:Sword".
				if(name.contains(key.replace("name:", "")) || lore.contains(key.replace("lore:", ""))) {
					PlayerData.sellMap.put(e.getPlayer().getName(), key);
					PlayerData.loreMap.remove(e.getPlayer().getName());
					SellGuiUtils.updateText(e.getPlayer());
					return;
				}
			}
		}
		// With no key match, prices come from lore lines wrapped in the prefix and suffix pairs
		// SellData.lore[0] (vault) and SellData.lore[1] (point). The text between them is parsed
		// as an integer.
		if(e.getItem().hasItemMeta() && e.getItem().getItemMeta().hasLore()) {
			// -233 marks a price not yet found. Finding one price sets the other to 0 if it is
			// still unset, so a lone vault line of 50 yields [50, 0].
			int vault = -233;
			int point = -233;
			for(String line : e.getItem().getItemMeta().getLore()) {
				if(line.startsWith(SellData.lore[0][0]) && line.endsWith(SellData.lore[0][1])) {
					line = line.replace(SellData.lore[0][0], "").replace(SellData.lore[0][1], "");
					vault = Integer.parseInt(line);
					if(point == -233) {
						point = 0;
					}
				}
				else if(line.startsWith(SellData.lore[1][0]) && line.endsWith(SellData.lore[1][1])) {
					line = line.replace(SellData.lore[1][0], "").replace(SellData.lore[1][1], "");
					point = Integer.parseInt(line);
					if(vault == -233) {
						vault = 0;
					}
				}
			}
			if(vault >= 0 || point >= 0) {
				PlayerData.sellMap.remove(e.getPlayer().getName());
				PlayerData.loreMap.put(e.getPlayer().getName(), new Integer[] {vault, point});
				SellGuiUtils.updateText(e.getPlayer());
				return;
			}
		}
		// Nothing matched, so both selections are cleared before the text refresh.
		PlayerData.sellMap.remove(e.getPlayer().getName());
		PlayerData.loreMap.remove(e.getPlayer().getName());
		SellGuiUtils.updateText(e.getPlayer());
	}
}
