package ralnenia.vexrpg.shop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Server;

/** The plugin from target/classes, enabled by its plugin.yml in a stand-in server in a work folder. */
class Host {
    /**
     * The plugin's data folder, under plugins/VexRPG-Shop of the work folder.
     */
    final File data;
    private final Server server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    Host(File folder, String... without) throws Exception {
        data = new File(folder, "plugins/VexRPG-Shop");
        // Autoflush puts each printed line into the buffer before it is read.
        server = new Server(folder, new PrintStream(out, true, "UTF-8"), Arrays.asList(without));
        // The plugin is loaded from target/classes, so it must be compiled first.
        server.load(new File("target/classes"));
    }

    /** Console lines, a tick after each as the console reads them; what they printed. */
    String run(String... lines) {
        // run returns only the output after this point.
        int from = all().length();
        for (String line : lines) {
            server.line(line);
            // The tick after each line runs what that command scheduled before the next line.
            server.scheduler.tick();
        }
        return all().substring(from);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.scheduler.tick();
    }

    String all() {
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    String file(String path) throws IOException {
        return new String(Files.readAllBytes(new File(data, path).toPath()), StandardCharsets.UTF_8);
    }

    /** Writes a file of the plugin's data folder, before or after the start. */
    static void write(File data, String path, String text) throws IOException {
        // Creates shop/, sell/ and so on before the plugin has made them.
        new File(data, path).getParentFile().mkdirs();
        Files.write(new File(data, path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
