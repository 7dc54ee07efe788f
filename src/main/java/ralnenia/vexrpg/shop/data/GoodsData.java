/*
 * Value object for one shop item: its single and total purchase limits, the commands run after
 * buying and its ordered costs; instances are registered under a string key in the static data
 * map.
 */
package ralnenia.vexrpg.shop.data;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class GoodsData {

    public static HashMap<String, GoodsData> data = new HashMap<>();

    /** 单次限购数量 */
    public Integer single;
    /** 全局限购数量 */
    public Integer all;
    /** 购买后指令 */
    public List<String> commands;
    /** 购买所需 */
    public LinkedHashMap<String, NeedsData> needs;

    GoodsData(Integer single, Integer all, List<String> commands,
              LinkedHashMap<String, NeedsData> needs) {
        this.single = single;
        this.all = all;
        this.commands = commands;
        this.needs = needs;
    }
}
