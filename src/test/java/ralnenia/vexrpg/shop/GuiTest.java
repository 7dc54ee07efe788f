/*
 * Checks the sell GUI's prices and sales, closing a GUI, and the components that a shop file
 * declares, each test from a fresh Host. The setup writes a sell.yml that prices by item id, by
 * name and by lore. It also declares lore prefixes and suffixes that read a price from an item's
 * own lore lines. The setup then copies the test.yml resource in as a shop, gives Alex five stacks
 * and opens the sell GUI for him.
 */
package ralnenia.vexrpg.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The sell GUI, closing GUIs, and the buttons, images and slots that a file declares. */
class GuiTest {
    @TempDir
    File folder;
    Host host;

    @BeforeEach
    void start() throws Exception {
        host = new Host(folder);
        // 'id:264/0' matches the diamonds, 'name:Gem' the papers named Gem and 'lore:rare' the
        // paper with that lore line; the Plain paper has no entry and is priced only by its own
        // lore lines.
        Host.write(host.data, "sell/sell.yml", "lore:\n  vault: {start: '回收价:', end: '金币'}\n  point: {start: '回收点券:', end: '点'}\n"
                + "item:\n  'id:264/0': {vault: 100, point: 0, commands: ['<console>give %player% apple %amount%']}\n"
                + "  'name:Gem': {vault: 7, point: 1, commands: []}\n  'lore:rare': {vault: 2, point: 0, commands: []}\n");
        Files.copy(getClass().getResourceAsStream("/test.yml"), new File(host.data, "shop/test.yml").toPath());
        // The expected prices rely on these gives filling inventory slots 0 to 4 in order:
        // diamonds, Gem paper, rare Stone paper, Plain paper with price lines, then dirt.
        host.run("vshop reload", "join Alex", "give Alex diamond 3", "give Alex paper 2 0 Gem", "give Alex paper 1 0 Stone rare",
                "give Alex paper 2 0 Plain 回收价:5金币 回收点券:3点", "give Alex dirt 1", "vshop sell Alex");
    }

    /** The money and points that the sell GUI shows for the stack of that inventory slot. */
    private String price(int slot) {
        // slot puts the stack of that inventory slot into the GUI's sell slot, and the regex then
        // reads the two price texts from the listing.
        String gui = host.run("slot Alex " + slot, "gui Alex");
        Matcher texts = Pattern.compile("dynamic text \\(160,40\\) \\[§e可得金币: (.*)]\n  dynamic text \\(160,55\\) \\[§b可得点券: (.*)]").matcher(gui);
        // When the texts are missing it returns the whole GUI, so a failed assertEquals shows what
        // was there.
        return texts.find() ? texts.group(1) + " " + texts.group(2) : gui;
    }

    @Test
    void theSellSlotPricesByIdNameLoreAndLoreLines() {
        // Per stack: 3 diamonds at 100 give 300; 2 Gem at 7 and 1 give 14 and 2; 1 rare at 2 gives
        // 2; 2 Plain at 5 and 3 from their lore give 10 and 6; dirt has no price.
        assertEquals("300.0 0.0", price(0));
        assertEquals("14.0 2.0", price(1));
        assertEquals("2.0 0.0", price(2));
        assertEquals("10.0 6.0", price(3));
        assertEquals("0.0 0.0", price(4));
    }

    @Test
    void sellingTakesTheItemsPaysRunsTheCommandsAndReopens() {
        // Button 1 sells what is in the sell slot; the checks come after three ticks, by which
        // time the sale and the reopen must be done.
        host.run("slot Alex 0", "click Alex 1");
        host.tick(3);
        String gui = host.run("gui Alex");
        assertTrue(gui.contains("slot #0 (130,40) null") && !gui.contains("dynamic"), gui);
        String inv = host.run("inv Alex");
        assertFalse(inv.contains("DIAMOND"), inv);
        // The console command ran with %amount% as 3, giving three apples, and 300 was paid.
        assertTrue(inv.contains("APPLE(260:0) x3") && inv.contains("money 300.0"), inv);
        host.run("slot Alex 3", "click Alex 1");
        host.tick(3);
        // The Plain papers then add 10 money and 6 points on top of the 300.
        assertTrue(host.run("inv Alex").contains("money 310.0, points 6"));
    }

    @Test
    void closingFreesTheCacheAndOpensTheGuiThatWaited() {
        host.run("close Alex");
        assertTrue(host.run("gui Alex").contains("no GUI open"));
        // test is opened a second time while its goods is picked; the purchase must then leave a
        // plain test.png GUI with no dynamic parts carried over.
        host.run("as Alex vshop open test", "click Alex 100", "as Alex vshop open test");
        host.run("type Alex 1", "click Alex 11");
        String gui = host.run("gui Alex");
        assertTrue(gui.startsWith("gui test.png") && !gui.contains("dynamic"), gui);
        // After passing through base to the sell GUI, the diamonds still price at 300.
        host.run("as Alex vshop open base", "vshop sell Alex");
        assertEquals("300.0 0.0", price(0));
    }

    @Test
    void buttonsImagesAndSlotsThatAFileDeclares() {
        host.run("as Alex vshop open test");
        String gui = host.run("gui Alex");
        assertTrue(gui.contains("button #3 'web' a.png b.png (0,0 9x9) web https://shop.example"), gui);
        assertTrue(gui.contains("VexGifImage moving.gif (1,1 9x9) hover [moving]"), gui);
        // Clicks on buttons 2, 4 and 5 do what the file gives them: a give command, a request for
        // VexView's own GUI 'menu', and closing. The web button's click prints nothing.
        assertTrue(host.run("click Alex 2").contains("Given PAPER(339:0) x2 to Alex"));
        assertEquals("", host.run("click Alex 3"));
        assertTrue(host.run("click Alex 4").contains("asks for VexView's own GUI 'menu'"));
        assertTrue(host.run("click Alex 5", "gui Alex").contains("no GUI open"));
        gui = host.run("as Alex vshop open base", "gui Alex");
        // The base shop's goods slot carries the item's name, lore, enchantment and hidden flag.
        assertTrue(gui.contains("slot #0 (320,200) DIAMOND(264:0) x1 '§b钻石' [§7商店里的珍宝] {DURABILITY=1} [HIDE_ENCHANTS]"), gui);
        assertTrue(gui.contains("button #1 '关闭' [local]close.png [local]close_.png (380,5 15x15) hover [§7关闭商店]"), gui);
        assertTrue(gui.contains("VexImage [local]logo.png (10,5 60x20) hover [§6VexRPG-Shop]"), gui);
    }
}
