/*
 * Checks that with mysql.yml enabled the counts live in MySQL across a restart, and that a failed
 * connection falls back to YAML files. start writes mysql.yml before the Host is built, since the
 * connection result already shows in the startup output.
 */
package ralnenia.vexrpg.shop;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Counts in the MariaDB on localhost that test.sh starts (database, user and password vshop). */
class MySqlTest {
    @TempDir
    File folder;

    private Host start(String password) throws Exception {
        Host.write(new File(folder, "plugins/VexRPG-Shop"), "mysql.yml", "enable: true\nurl: jdbc:mysql://localhost:3306/vshop\n"
                + "user: vshop\npassword: " + password + "\ntable: vshop_test\n");
        // A second start in the same folder gets the same mysql.yml, and so the same database and
        // table as the first.
        return new Host(folder);
    }

    @Test
    void countsOfCommandsAndPurchasesSurviveARestartInMySql() throws Exception {
        Host host = start("vshop");
        assertTrue(host.all().contains("MySql连接成功"));
        // Steve buys one diamond through the shop GUI before stop, adding 1 to both counts: 5
        // becomes 6 and 2 becomes 3.
        host.run("vshop goods base.diamond set 5", "join Steve", "vshop player Steve set base.diamond 2", "points give Steve 5",
                "as Steve vshop open base", "click Steve 101", "click Steve 11", "stop");
        assertTrue(host.all().contains("正在与MySql断开连接"));
        host = start("vshop");
        assertTrue(host.run("vshop goods base.diamond").contains("6/100"));
        assertTrue(host.run("join Steve", "vshop player Steve").contains("base.diamond 当前的购买数量为 3/5"));
        // With MySQL in use, neither YAML count file is written.
        assertFalse(new File(host.data, "stats.yml").exists() || new File(host.data, "players").exists());
    }

    @Test
    void aFailedConnectionIsReportedAndTheCountsGoToYaml() throws Exception {
        // A wrong password makes the connection fail.
        Host host = start("wrong");
        assertTrue(host.all().contains("MySql连接失败,现在将使用Yaml存储购买数据"));
        host.run("vshop goods base.diamond set 4", "join Steve", "vshop player Steve set base.diamond 1", "stop");
        assertTrue(host.file("stats.yml").contains("diamond: 4"));
        assertTrue(host.file("players/Steve.yml").contains("diamond: 1"));
    }
}
