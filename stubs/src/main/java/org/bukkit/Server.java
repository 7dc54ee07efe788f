/*
 * The stand-in server: the host's part that VexRPG-Shop runs in. It loads the plugin from its jar as
 * a Bukkit server would, beside stand-in VexView, Vault, PlayerPoints and PlaceholderAPI plugins
 * (-Dwithout=VexView,... leaves some out), and reads console lines: commands, players' actions and
 * their clients' clicks, and what their screens show. There is no Minecraft world.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import lk.vexview.event.VexSlotClickEvent;
import lk.vexview.gui.OpenedVexGui;
import lk.vexview.gui.components.VexButton;
import lk.vexview.gui.components.VexScrollingList;
import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File folder;
    private final PrintStream out;
    final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    public final BukkitScheduler scheduler = new BukkitScheduler();
    final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    /** Vault's balances, or null when Vault is left out. */
    private final Economy economy;
    final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println(message.replaceAll("§.", ""));
        }

        @Override
        public boolean isOp() {
            return true;
        }
    };

    /** A server in the work folder, with the stand-in plugins that are not left out. */
    public Server(File folder, PrintStream out, Collection<String> without) {
        this.folder = folder;
        this.out = out;
        Bukkit.server = this;
        economy = without.contains("Vault") ? null : new Economy();
        if (economy != null) servicesManager.register(Economy.class, economy);
        Map<String, JavaPlugin> standIns = new LinkedHashMap<>();
        standIns.put("VexView", new JavaPlugin() { });
        standIns.put("Vault", new JavaPlugin() { });
        standIns.put("PlayerPoints", new PlayerPoints());
        standIns.put("PlaceholderAPI", new JavaPlugin() { });
        standIns.forEach((name, plugin) -> {
            if (without.contains(name)) return;
            plugin.init(new PluginDescriptionFile(name, "stand-in"), new File(folder, "plugins/" + name));
            pluginManager.enablePlugin(plugin);
        });
    }

    /** Loads and enables a plugin from its jar (or classes folder) by its plugin.yml. */
    public void load(File jar) throws Exception {
        ClassLoader loader = new PluginClassLoader(jar.toURI().toURL(), getClass().getClassLoader());
        YamlConfiguration yml;
        try (Reader reader = new InputStreamReader(loader.getResource("plugin.yml").openStream(), StandardCharsets.UTF_8)) {
            yml = YamlConfiguration.loadConfiguration(reader);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(yml.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(new PluginDescriptionFile(yml.getString("name"), yml.getString("version")), new File(folder, "plugins/" + yml.getString("name")));
        ConfigurationSection declared = (ConfigurationSection) yml.get("commands");
        for (String name : declared.getKeys(false)) {
            String usage = declared.getString(name + ".usage");
            Command command = new Command(usage == null ? "/" + name : usage, plugin);
            commands.put(name.toLowerCase(), command);
            declared.getStringList(name + ".aliases").forEach(alias -> commands.put(alias.toLowerCase(), command));
        }
        pluginManager.enablePlugin(plugin);
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public Player getPlayer(String name) {
        Player player = players.get(name.toLowerCase());
        return player != null && player.online ? player : null;
    }

    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" ");
        String label = words[0].toLowerCase();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        Command command = commands.get(label);
        try {
            if (command != null) {
                if (!command.owner.isEnabled()) {
                    // Only the plugin's name appears here, where Bukkit's message gives its full
                    // name with the version.
                    sender.sendMessage("Cannot execute command '" + label + "' in plugin " + command.owner.getName() + " - plugin is disabled.");
                } else if (!command.getExecutor().onCommand(sender, command, label, args)) {
                    sender.sendMessage(command.usage.replace("<command>", label));
                }
                return true;
            }
            PlayerPoints points = (PlayerPoints) pluginManager.getPlugin("PlayerPoints");
            boolean known = label.equals("op") || label.equals("give") || label.equals("eco") && economy != null || label.equals("points") && points != null;
            if (!known) {
                sender.sendMessage("Unknown command. Type \"/help\" for help.");
                return false;
            }
            if (!sender.isOp()) {
                sender.sendMessage("I'm sorry, but you do not have permission to perform this command.");
                return false;
            }
            if (label.equals("op")) {
                players.computeIfAbsent(args[0].toLowerCase(), key -> new Player(args[0])).setOp(true);
                sender.sendMessage("Opped " + args[0]);
                return true;
            }
            int at = label.equals("give") ? 0 : 1;
            Player player = getPlayer(args[at]);
            if (player == null) {
                sender.sendMessage("Player " + args[at] + " is not online");
                return false;
            }
            // The first argument is never read, so eco and points only ever add the amount;
            // PlayerPoints' own points command also has take, set and look.
            if (label.equals("eco")) {
                economy.depositPlayer(player, Double.parseDouble(args[2]));
                sender.sendMessage(player.getName() + " has " + economy.getBalance(player));
            } else if (label.equals("points")) {
                points.getAPI().give(player.getUniqueId(), Integer.parseInt(args[2]));
                sender.sendMessage(player.getName() + " has " + points.getAPI().look(player.getUniqueId()) + " points");
            } else {
                Material type = Material.matchMaterial(args[1]);
                if (type == null) {
                    sender.sendMessage("There is no such item: " + args[1]);
                    return false;
                }
                ItemStack item = new ItemStack(type.getId(), args.length > 2 ? Integer.parseInt(args[2]) : 1, args.length > 3 ? Short.parseShort(args[3]) : 0);
                // Here a fifth argument sets the display name and any after it the lore, where the
                // vanilla give command takes an NBT data tag in that place.
                if (args.length > 4) {
                    ItemMeta meta = item.getItemMeta();
                    meta.setDisplayName(args[4]);
                    meta.setLore(Arrays.asList(args).subList(5, args.length));
                    item.setItemMeta(meta);
                }
                player.getInventory().addItem(item);
                sender.sendMessage("Given " + item + " to " + player.getName());
            }
            return true;
        } catch (Exception e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            e.printStackTrace();
            return false;
        }
    }

    /** One console line; false when it stops the server. */
    public boolean line(String line) {
        String[] words = line.split(" ", 3);
        String rest = words.length > 2 ? words[2] : "";
        if (words[0].equals("stop")) {
            pluginManager.disablePlugins();
            out.println("Server stopped");
            return false;
        }
        if (words[0].equals("join")) {
            Player player = players.computeIfAbsent(words[1].toLowerCase(), key -> new Player(words[1]));
            player.online = true;
            out.println(player.getName() + " joined the game");
            return true;
        }
        if (!Arrays.asList("quit", "as", "perm", "tab", "click", "type", "slot", "close", "gui", "inv").contains(words[0])) {
            if (!line.trim().isEmpty()) dispatch(console, line);
            return true;
        }
        CommandSender sender = words.length > 1 && words[1].equals("console") ? console : getPlayer(words.length > 1 ? words[1] : "");
        if (sender == null) {
            out.println("No such player online");
            return true;
        }
        if (words[0].equals("tab")) {
            tab(sender, rest);
            return true;
        }
        Player player = (Player) sender;
        OpenedVexGui gui = player.vexGui;
        switch (words[0]) {
            case "quit":
                pluginManager.callEvent(new PlayerQuitEvent(player));
                player.online = false;
                player.vexGui = null;
                out.println(player.getName() + " left the game");
                return true;
            case "as":
                dispatch(player, rest);
                return true;
            case "perm":
                player.permissions.add(rest);
                return true;
            case "close":
                player.closeInventory();
                return true;
            case "inv":
                ItemStack[] stacks = player.getInventory().getStorageContents();
                for (int i = 0; i < stacks.length; i++) {
                    if (stacks[i] != null) out.println(i + ": " + stacks[i]);
                }
                PlayerPoints points = (PlayerPoints) pluginManager.getPlugin("PlayerPoints");
                out.println("money " + (economy == null ? "-" : economy.getBalance(player)) + ", points " + (points == null ? "-" : points.getAPI().look(player.getUniqueId())));
                return true;
        }
        if (gui == null) {
            out.println(player.getName() + " has no GUI open");
            return true;
        }
        switch (words[0]) {
            case "gui":
                out.println(gui.getVexGui());
                gui.getVexGui().components.forEach(component -> out.println("  " + component));
                gui.dynamic.forEach(component -> out.println("  dynamic " + component));
                break;
            case "type":
                gui.getVexGui().getTextField().setTypedText(rest);
                break;
            case "slot":
                ItemStack item = player.getInventory().getItem(Integer.parseInt(rest));
                item = item == null ? null : item.clone();
                gui.getVexGui().getSlotById(0).setItem(item);
                pluginManager.callEvent(new VexSlotClickEvent(player, item));
                break;
            case "click":
                VexButton button = button(gui.getVexGui().components, Integer.parseInt(rest));
                if (button == null) out.println("No button #" + rest);
                else if (button.getFunction() != null) button.getFunction().run(player);
                break;
        }
        return true;
    }

    private VexButton button(List<?> components, int id) {
        for (Object component : components) {
            if (component instanceof VexButton && ((VexButton) component).getId() == id) return (VexButton) component;
            VexButton inList = component instanceof VexScrollingList ? button(((VexScrollingList) component).components, id) : null;
            if (inList != null) return inList;
        }
        return null;
    }

    /** What the client completes for a partial command line; a null completion lists online players. */
    private void tab(CommandSender sender, String partial) {
        String[] words = partial.split(" ", -1);
        String[] args = words.length > 1 ? Arrays.copyOfRange(words, 1, words.length) : new String[]{""};
        Command command = commands.get(words[0].toLowerCase());
        List<String> completions = new ArrayList<>();
        if (command != null && command.owner.isEnabled()) {
            completions = command.getExecutor().onTabComplete(sender, command, words[0], args);
            if (completions == null) {
                // Names come in join order here, while Bukkit's default completion sorts them
                // ignoring case and keeps only players the sender can see.
                completions = players.values().stream().filter(player -> player.online)
                        .map(Player::getName).filter(name -> name.toLowerCase().startsWith(args[args.length - 1].toLowerCase()))
                        .collect(Collectors.toList());
            }
        }
        out.println(completions);
    }

    /** Finds the plugin's own classes and files in its jar before the server's. */
    private static class PluginClassLoader extends URLClassLoader {
        PluginClassLoader(URL jar, ClassLoader parent) {
            super(new URL[]{jar}, parent);
        }

        @Override
        protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            try {
                // The plugin jar is searched before the parent, so its own copy of a class wins,
                // whereas Bukkit's plugin loader asks the server's loader first.
                return findClass(name);
            } catch (ClassNotFoundException e) {
                return super.loadClass(name, resolve);
            }
        }

        @Override
        public URL getResource(String name) {
            URL url = findResource(name);
            return url != null ? url : super.getResource(name);
        }
    }

    /** java org.bukkit.Server &lt;plugin jar&gt;, in the work folder -Ddir (run); -Dwithout=VexView,... */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(System.getProperty("dir", "run")), System.out,
                new HashSet<>(Arrays.asList(System.getProperty("without", "").split(","))));
        server.load(new File(args[0]));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            try {
                if (line != null && !server.line(line)) return;
            } catch (RuntimeException e) {
                System.out.println("Cannot do '" + line + "': " + e);
            }
            // A tick runs after every console line as well as after each empty 50 ms wait, so
            // ticks can come faster than a Bukkit server's twenty per second.
            server.scheduler.tick();
        }
    }
}
