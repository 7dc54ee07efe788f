/*
 * Static per-player caches shared by the shop and sell screens; nothing here clears them, so
 * entries stay until other code removes or replaces them.
 */
package ralnenia.vexrpg.shop.data;

import java.util.HashMap;
import java.util.List;

import lk.vexview.gui.VexGui;
import lk.vexview.gui.components.DynamicComponent;
import lk.vexview.gui.components.VexText;

/**
 * The sell handler reads sellMap and loreMap by player name: sellMap gives a key into
 * SellData.data, and loreMap gives a two-element price array with money first and points second.
 */
public class PlayerData {

    /** 玩家购买物品所处的货物分类名字和数量 */
    public static HashMap<String, HashMap<String, Integer>> data = new HashMap<>();
    /** 商店界面需要缓存的描述组件 */
    public static HashMap<String, List<DynamicComponent>> descMap = new HashMap<>();
    /** 商店界面需要缓存的文本组件 */
    public static HashMap<String, List<VexText>> textMap = new HashMap<>();

    /** 出售界面需要缓存的物品 */
    public static HashMap<String, String> itemMap = new HashMap<>();
    /** 出售界面需要缓存的物品说明: 说明line */
    public static HashMap<String, String> sellMap = new HashMap<>();
    /** 出售界面需要缓存的物品说明: lore中的价值 */
    public static HashMap<String, Integer[]> loreMap = new HashMap<>();

    /** 购买完成时，播放动画并发送的对应界面 */
    public static HashMap<String, VexGui> newGuiMap = new HashMap<>();
}
