/*
 * Holds one cost option for a goods entry: a slot number, money and point amounts, and lists of
 * item strings and placeholderAPI strings.
 */
package ralnenia.vexrpg.shop.data;

import java.util.List;

public class NeedsData {

    public Integer slot;

    public Double vault;
    public Double point;
    public List<String> items;
    public List<String> placeholderAPI;

    public NeedsData(Integer slot, Double vault, Double point,
                     List<String> items, List<String> placeholderAPI) {
        this.slot = slot;
        this.vault = vault;
        this.point = point;
        this.items = items;
        this.placeholderAPI = placeholderAPI;
    }
}
