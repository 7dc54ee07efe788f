/*
 * Drives the test.yml shop as Alex and other players through clicks, typing and console commands,
 * and checks the description text, purchases, refusals and the order of the checks. The setup
 * copies test.yml, reloads so the shop exists and opens it for Alex, so every test starts with his
 * GUI open. As the expected texts show, the gem's description lists the player's name, the
 * personal count over its limit 5 and the server count over its limit 7. It then lists what one
 * gem costs by default: 10 money, 3 points and 2 papers.
 */
package ralnenia.vexrpg.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The shop GUI of test.yml: picking goods, buying with each check, closing, and the parts a file declares. */
class ShopTest {
    @TempDir
    File folder;
    Host host;

    @BeforeEach
    void openTheTestShop() throws Exception {
        host = new Host(folder);
        Files.copy(getClass().getResourceAsStream("/test.yml"), new File(host.data, "shop/test.yml").toPath());
        host.run("vshop reload", "join Alex", "as Alex vshop open test");
    }

    /** Picks the gem, types the amount and clicks buy; the description text, or the message in its place. */
    private String buy(String player, String amount) {
        // Button 100 picks the gem and button 11 buys; the amount is typed into the text field
        // between them.
        host.run("click " + player + " 100", "type " + player + " " + amount, "click " + player + " 11");
        String gui = host.run("gui " + player);
        // Forty ticks let a refusal message give way to the description again before the next
        // call.
        host.tick(40);
        // Dynamic texts pile up in the listing, so the last one at (5,5) is what the player sees
        // now.
        return gui.substring(gui.lastIndexOf("dynamic text (5,5)"));
    }

    private void affordTwo() {
        // Exactly enough for two gems at the default tier: 2 × 10 money, 2 × 3 points and 2 × 2
        // papers named Gem with the lore rare.
        host.run("eco give Alex 20", "points give Alex 6", "give Alex paper 4 0 Gem rare");
    }

    @Test
    void pickingGoodsShowsItsDescriptionWithPlaceholdersFilled() {
        String gui = host.run("click Alex 100", "gui Alex");
        assertTrue(gui.contains("dynamic VexImage big.png"), gui);
        assertTrue(gui.contains("dynamic text (5,5) [Alex 0/5 0/7 10.0 3.0 2]"), gui);
    }

    @Test
    void buyingTakesThePriceRunsTheCommandsAndRaisesTheCounts() throws Exception {
        // logs: true makes the plugin write purchase lines under logs, which are read at the end.
        Host.write(host.data, "config.yml", "debug: false\nlogs: true\n");
        host.run("vshop reload");
        affordTwo();
        // An empty amount buys one: 1/5 and 1/7, then 2/5 and 2/7.
        assertTrue(buy("Alex", "").contains("[Alex 1/5 1/7"));
        assertTrue(buy("Alex", "1").contains("[Alex 2/5 2/7"));
        String inv = host.run("inv Alex");
        assertTrue(inv.contains("DIAMOND(264:0) x2") && inv.contains("APPLE(260:0) x2") && !inv.contains("PAPER"), inv);
        // Two purchases spend all that affordTwo gave: money 20 and points 6 go to 0, and no paper
        // is left.
        assertTrue(inv.contains("money 0.0, points 0"), inv);
        assertTrue(host.all().contains("[Alex] VexRPG-Shop > 商店不存在."));
        // Alex still gets no op help after the purchases.
        assertFalse(host.run("as Alex vshop").contains("查看商品相关指令"));
        assertTrue(host.run("vshop goods test.gem").contains("2/7"));
        assertTrue(host.run("vshop player Alex").contains("test.gem 当前的购买数量为 2/5"));
        String gui = host.run("gui Alex");
        assertTrue(gui.contains("dynamic text (2,2) [sold 2]"));
        // split with -1 gives one more part than there are matches, so 2 means exactly one big.png
        // image.
        assertEquals(2, gui.split("dynamic VexImage big.png", -1).length, "one description image after picking again: " + gui);
        File[] logs = new File(host.data, "logs").listFiles();
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("玩家 Alex 购买了 test.gem 数量为 1 个"));
    }

    @Test
    void aHeldTierIsUsedBeforeDefaultAndATypedAmountBuysThatMany() throws Exception {
        // Alex holds vip.gold, whose tier costs 1 money and no points; Bob is given no node and
        // only 3 money.
        host.run("join Bob", "as Bob vshop open test", "eco give Bob 3", "perm Alex vip.gold", "eco give Alex 3");
        // Typing 3 buys three at once: 3/5 and 3/7, with 3 money spent at 1 each.
        assertTrue(buy("Alex", "3").contains("[Alex 3/5 3/7 1.0 0.0 "));
        String inv = host.run("inv Alex");
        assertTrue(inv.contains("DIAMOND(264:0) x3") && inv.contains("APPLE(260:0) x3") && inv.contains("money 0.0"), inv);
        assertTrue(buy("Bob", "1").contains("[§c购买条件不足]"));
        // The regex drops the newline and the rest of each default: line; .* stops at the line
        // end, so other lines stay.
        Host.write(host.data, "shop/test.yml", host.file("shop/test.yml").replaceAll("\n +default:.*", ""));
        host.run("vshop reload", "as Bob vshop open test");
        assertTrue(buy("Bob", "1").contains("[§c购买条件不足]"), "no default tier and no node held");
        assertFalse(host.run("inv Bob").contains("DIAMOND"));
    }

    @Test
    void eachRefusalShowsItsMessageThenTheDescriptionAgain() {
        affordTwo();
        // abc is not a positive integer, so its message replaces the description until forty ticks
        // pass.
        host.run("click Alex 100", "type Alex abc", "click Alex 11");
        assertTrue(host.run("gui Alex").contains("dynamic text (5,5) [§c请输入一个正整数]"));
        host.tick(40);
        assertTrue(host.run("gui Alex").contains("dynamic text (5,5) [Alex 0/5"));
        // 6 is over the personal limit of 5.
        assertTrue(buy("Alex", "6").contains("[§c商品已达到限购数量]"));
        host.run("vshop goods test.gem set 6");
        // 6 on the server plus 2 would be 8, over the limit of 7.
        assertTrue(buy("Alex", "2").contains("[§c商品已达到限购数量]"));
        host.run("vshop goods test.gem set 0");
        // These two purchases use up what affordTwo gave and raise Alex's count to 2.
        buy("Alex", "");
        buy("Alex", "");
        host.run("eco give Alex 10", "points give Alex 3", "give Alex paper 2 0 Gem rare");
        assertTrue(buy("Alex", "").contains("[§c购买条件不足]"), "%goods_single_now% < 2 is false at 2");
        host.run("vshop player Alex set test.gem 0", "as Alex vshop open test");
        assertTrue(buy("Alex", "").contains("[Alex 1/5"));
        host.run("eco give Alex 10", "points give Alex 3", "give Alex paper 2 0 Stone rare");
        // The Stone papers have the lore but not the name Gem.
        assertTrue(buy("Alex", "").contains("[§c购买条件不足]"), "no item by that name");
        host.run("give Alex paper 2 0 Gem plain");
        assertTrue(buy("Alex", "").contains("[§c购买条件不足]"), "no item with that lore");
        // 2112 dirt is 33 stacks of 64, which leaves the inventory no room for the gem.
        host.run("give Alex dirt 2112");
        assertTrue(buy("Alex", "").contains("[§c背包空间不足]"));
    }

    @Test
    void theChecksComeInOrder() throws Exception {
        // debug: true logs each check by name, and the regex at the end reads their order from the
        // whole output.
        Host.write(host.data, "config.yml", "debug: true\n");
        // Alex starts at both limits with a nearly full inventory (2240 dirt is 35 stacks), so
        // each later step gets past one check and fails the next.
        host.run("vshop reload", "vshop player Alex set test.gem 5", "vshop goods test.gem set 7", "give Alex dirt 2240");
        // x fails the integer check, and 1 then fails the personal limit.
        String steps = buy("Alex", "x") + buy("Alex", "1");
        host.run("vshop player Alex set test.gem 2");
        // Under the personal limit, the server limit of 7 fails next.
        steps += buy("Alex", "1");
        host.run("vshop goods test.gem set 0");
        // With both counts free, the full inventory fails the slot check.
        steps += buy("Alex", "1");
        host.run("join Bob", "as Bob vshop open test", "vshop player Bob set test.gem 2");
        // Bob has room but no money, so he fails vault; with money he fails points; with points he
        // fails the PAPI condition at count 2; at count 0 the missing papers fail items.
        steps += buy("Bob", "1");
        host.run("eco give Bob 10");
        steps += buy("Bob", "1");
        host.run("points give Bob 3");
        steps += buy("Bob", "1");
        host.run("vshop player Bob set test.gem 0");
        steps += buy("Bob", "1");
        // Each name must appear after the one before it, since .* allows anything in between.
        String expected = "没有填入一个整数.*个人限购.*全服限购.*slot条件.*vault条件.*point条件.*PAPI条件.*items条件";
        assertTrue(host.all().replace("\n", " ").matches(".*" + expected + ".*"), host.all());
        assertTrue(steps.contains("背包空间不足"));
    }
}
