/*
 * Drives the plugin through console lines with Host and checks what it prints and which files it
 * writes. Each test gets a new Host in its own temporary folder, so counts, players and files
 * never carry over between tests. Lines such as join, quit and "as X" act for a player, and tab
 * names console or a player as the sender. Plain vshop lines run as the console, which holds op
 * rights that the joined players lack, as helpIsForOps shows.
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

/** Start, stop, the commands and their refusals, and quit, through the real plugin in the stand-in server. */
class CommandTest {
    @TempDir
    File folder;
    Host host;

    @BeforeEach
    void start() throws Exception {
        host = new Host(folder);
    }

    @Test
    void startShowsTheBannerAndWritesTheDefaultFiles() {
        // The startup banner reports the enabled state, and with mysql.yml left at its defaults
        // the counts go to YAML.
        assertTrue(host.all().contains("状态: true"));
        assertTrue(host.all().contains("现在将使用Yaml存储购买数据"));
        // Every one of these defaults must be written on the first start; the file name is the
        // assertion message, so a failure names the missing one.
        for (String file : new String[]{"config.yml", "mysql.yml", "stats.yml", "message.yml", "shop/base.yml", "sell/gui.yml", "sell/sell.yml"}) {
            assertTrue(new File(host.data, file).exists(), file);
        }
    }

    @Test
    void withoutVexViewTheBannerSaysWhyAndThePluginDisablesItself() throws Exception {
        // The trailing argument leaves VexView out of this server, and the subfolder keeps its
        // files apart from those of host.
        Host without = new Host(new File(folder, "other"), "VexView");
        String started = without.all();
        assertTrue(started.contains("状态: false") && started.contains("插件需要VexView作为前置"));
        // The banner must not get as far as the storage line.
        assertFalse(started.contains("MySql"));
        // The command still answers, but with a disabled-plugin reply instead of the help.
        assertTrue(without.run("vshop").contains("plugin is disabled"));
    }

    @Test
    void stopSavesPlayersAndGoods() throws Exception {
        // stop is the last line, so both files are read only after shutdown has written them; the
        // goods count 5 and Steve's count 2 must both be in them.
        host.run("vshop goods base.diamond set 5", "join Steve", "vshop player Steve set base.diamond 2", "stop");
        assertTrue(host.file("stats.yml").contains("diamond: 5"));
        assertTrue(host.file("players/Steve.yml").contains("diamond: 2"));
    }

    @Test
    void helpIsForOps() {
        assertTrue(host.run("vshop").contains("/vshop goods - 查看商品相关指令"));
        // Alex joins without op, so his vshop gets none of the help lines the console sees.
        assertFalse(host.run("join Alex", "as Alex vshop").contains("查看商品相关指令"));
    }

    @Test
    void saveWritesTheCounts() throws Exception {
        // save writes the server count at once, with no stop.
        assertTrue(host.run("vshop goods base.apple set 7", "vshop save").contains("保存完毕"));
        assertTrue(host.file("stats.yml").contains("apple: 7"));
    }

    @Test
    void reloadLoadsNewShops() throws Exception {
        // The goods name is the shop file's name and the goods key, so extra.apple is unknown
        // until extra.yml exists.
        assertTrue(host.run("vshop goods extra.apple").contains("商品不存在"));
        // Copying base.yml gives a shop extra with the same goods, but it is picked up only after
        // reload.
        Files.copy(new File(host.data, "shop/base.yml").toPath(), new File(host.data, "shop/extra.yml").toPath());
        assertTrue(host.run("vshop reload").contains("重载配置文件完毕"));
        assertTrue(host.run("vshop goods extra.apple").contains("当前的购买数量为 0/0"));
    }

    @Test
    void goodsShowsAndChangesTheServerCount() {
        // Traced: the count starts at 0, add 2 gives 2, del 1 gives 1 and set 5 gives 5, each
        // shown against the limit 100.
        String out = host.run("vshop goods base.diamond", "vshop goods base.diamond add 2",
                "vshop goods base.diamond del 1", "vshop goods base.diamond set 5");
        assertTrue(out.contains("0/100\n") && out.contains("2/100\n") && out.contains("1/100\n") && out.contains("5/100\n"), out);
    }

    @Test
    void goodsRefusesUnknownGoodsNumbersAndPlayers() {
        assertTrue(host.run("vshop goods base.diamond add abc").contains("[Number]只允许输入数字"));
        assertTrue(host.run("vshop goods base.nothing").contains("商品不存在"));
        // Alex is not op, so his set 9 must not take effect, and the console then still sees 0.
        assertFalse(host.run("join Alex", "as Alex vshop goods base.diamond set 9").contains("9/100"));
        assertTrue(host.run("vshop goods base.diamond").contains("0/100"));
    }

    @Test
    void playerShowsAndChangesTheirCounts() {
        // set 3 then add 1 gives 4, shown against Steve's limit of 5 for base.diamond.
        String out = host.run("join Steve", "vshop player Steve set base.diamond 3", "vshop player Steve add base.diamond 1",
                "vshop player Steve");
        assertTrue(out.contains("商品 base.diamond 当前的购买数量为 4/5"), out);
        // A player who never joined counts as unknown.
        assertTrue(host.run("vshop player Nobody").contains("玩家不存在"));
        assertTrue(host.run("vshop player Steve set base.nothing 1").contains("商品不存在"));
        assertTrue(host.run("vshop player Steve set base.diamond x").contains("[Number]只允许输入数字"));
    }

    @Test
    void sellOpensTheSellGui() {
        // The console opens the sell GUI for Alex; gui prints what Alex has open.
        host.run("join Alex", "vshop sell Alex");
        assertTrue(host.run("gui Alex").contains("gui [local]sell.png"));
        assertTrue(host.run("vshop sell Nobody").contains("玩家不存在"));
    }

    @Test
    void openOpensAShopAndOnlyOpsOpenItForOthers() {
        // Alex, without op, may open base for himself; the title has his name filled into the
        // shop's text.
        host.run("join Alex", "join Steve", "as Alex vshop open base");
        String gui = host.run("gui Alex");
        assertTrue(gui.contains("gui [local]shop.png") && gui.contains("button #101") && gui.contains("text (80,10) [§6Alex 的商店]"), gui);
        // Without op, naming another player opens nothing for Steve.
        host.run("as Alex vshop open base Steve");
        assertTrue(host.run("gui Steve").contains("no GUI open"));
        assertTrue(host.run("vshop open nothing Steve").contains("商店不存在"));
        // The console, with op, can open the shop for Steve.
        host.run("vshop open base Steve");
        assertTrue(host.run("gui Steve").contains("gui [local]shop.png"));
    }

    @Test
    void tabCompletesForOps() {
        host.run("join Alex");
        // Each tab line prints the completions of the last word as a list; a trailing space
        // completes an empty word, so all three actions are offered for the player.
        assertEquals("[goods]\n", host.run("tab console vshop g"));
        assertEquals("[base.diamond]\n", host.run("tab console vshop goods base.d"));
        assertEquals("[add, del, set]\n", host.run("tab console vshop player Alex "));
        assertEquals("[Alex]\n", host.run("tab console vshop player A"));
        assertEquals("[base]\n", host.run("tab console vshop open "));
        // Alex is not op, so he gets no completions at all.
        assertEquals("[]\n", host.run("tab Alex vshop g"));
    }

    @Test
    void quitSavesThePlayersCounts() throws Exception {
        // quit on its own must write Steve's file, with no stop or save.
        host.run("join Steve", "vshop player Steve set base.apple 3", "quit Steve");
        assertTrue(host.file("players/Steve.yml").contains("apple: 3"));
    }
}
