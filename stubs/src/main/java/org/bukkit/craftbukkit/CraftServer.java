// Stand-in for the host (CraftBukkit): the server, also serving as plug-in manager, services manager and scheduler.
package org.bukkit.craftbukkit;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Keeps players, plug-ins, commands, event handlers, services, recipes and repeating tasks in maps
 * and lists, and writes all output, stripped of colour codes, to one print stream. Console lines
 * reach it through join, quit, dispatchCommand, callEvent and tick, and plug-ins reach it through
 * Bukkit, which create points at it. Time moves only when tick is called, never on its own.
 */
public abstract class CraftServer implements Server, PluginManager, ServicesManager, BukkitScheduler {
    private record Handler(Plugin plugin, Listener listener, Method method) {
    }

    private static final class Task {
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long next;

        Task(Plugin plugin, Runnable runnable, long next, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }

    private final File root;
    private final PrintStream out;
    private final Map<String, CraftWorld> worlds = new LinkedHashMap<>();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();
    private final List<RegisteredServiceProvider<?>> services = new ArrayList<>();
    private final Map<Integer, Task> tasks = new TreeMap<>();
    private final Map<String, ShapedRecipe> recipes = new LinkedHashMap<>();
    private int nextTaskId = 1;
    private long currentTick;
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    protected CraftServer(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        worlds.put("world", new CraftWorld("world"));
    }

    public static CraftServer create(String revision, File root, PrintStream out) {
        try {
            CraftServer server = (CraftServer) Class.forName("org.bukkit.craftbukkit." + revision + ".CraftServer")
                    .getConstructor(File.class, PrintStream.class).newInstance(root, out);
            Bukkit.setServer(server);
            return server;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No server for revision " + revision, e);
        }
    }

    public PrintStream out() {
        return out;
    }

    public void print(String line) {
        out.println(ChatColor.stripColor(line));
        out.flush();
    }

    void printSlots(Inventory inventory) {
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item == null) {
                continue;
            }
            ItemMeta meta = item.getItemMeta();
            String name = meta != null && meta.hasDisplayName() ? meta.getDisplayName() : "";
            String lore = meta != null && meta.hasLore() ? " " + String.join(" | ", meta.getLore()) : "";
            print("  " + i + ": " + item.getType() + (item.getAmount() != 1 ? " x" + item.getAmount() : "") + " '" + name
                    + "'" + lore);
        }
    }

    public void flushMenus() {
        for (CraftPlayer player : players.values()) {
            player.flushMenu();
        }
    }

    // ---- players and worlds

    public CraftPlayer getCraftPlayer(String name) {
        return players.computeIfAbsent(name.toLowerCase(Locale.ROOT), k -> new CraftPlayer(this, name));
    }

    public void join(String name) {
        CraftPlayer player = getCraftPlayer(name);
        if (!player.isOnline()) {
            player.setOnline(true);
            callEvent(new PlayerJoinEvent(player));
        }
    }

    public void quit(String name) {
        CraftPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        if (player != null && player.isOnline()) {
            player.closeInventory();
            callEvent(new PlayerQuitEvent(player));
            player.setOnline(false);
        }
    }

    public List<CraftPlayer> getOnlinePlayers() {
        return players.values().stream().filter(CraftPlayer::isOnline).toList();
    }

    @Override
    public Player getPlayerExact(String name) {
        CraftPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        return player != null && player.isOnline() ? player : null;
    }

    @Override
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) {
            return exact;
        }
        String prefix = name.toLowerCase(Locale.ROOT);
        return getOnlinePlayers().stream().filter(p -> p.getName().toLowerCase(Locale.ROOT).startsWith(prefix))
                .min(Comparator.comparingInt(p -> p.getName().length())).orElse(null);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        return getCraftPlayer(name);
    }

    @Override
    public World getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        // Any size is accepted here, while Bukkit rejects sizes that are not a multiple of 9
        // between 9 and 54.
        return new CraftInventory(size, title);
    }

    @Override
    public boolean addRecipe(Recipe recipe) {
        // Only shaped recipes are accepted; any other Recipe fails this cast, while Bukkit accepts
        // them.
        ShapedRecipe shaped = (ShapedRecipe) recipe;
        return recipes.putIfAbsent(shaped.getKey().toString(), shaped) == null;
    }

    public ShapedRecipe getRecipe(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        if (k.contains(":")) {
            return recipes.get(k);
        }
        return recipes.values().stream().filter(r -> r.getKey().getKey().equals(k)).findFirst().orElse(null);
    }

    // ---- commands

    public void registerCommand(String name, Plugin owner, CommandExecutor executor) {
        PluginCommand command = new PluginCommand(name, owner);
        command.setExecutor(executor);
        commands.put(name.toLowerCase(Locale.ROOT), command);
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] parts = line.split(" ");
        String label = parts[0].toLowerCase(Locale.ROOT);
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        PluginCommand command = commands.get(label);
        if (command != null && command.getExecutor() != null && command.getPlugin().isEnabled()) {
            try {
                if (command.getExecutor().onCommand(sender, command, label, args)) {
                    return true;
                }
            } catch (RuntimeException | LinkageError e) {
                print("Unhandled exception executing '" + line + "' in " + command.getPlugin().getName());
                e.printStackTrace(out);
                return true;
            }
        } else if (label.equals("give") && give(sender, args)) {
            return true;
        }
        // When an executor returns false or no command matches, only this line is printed, while
        // Bukkit sends the usage or an unknown-command message to the sender.
        print("[command] " + sender.getName() + ": " + line);
        return false;
    }

    private boolean give(CommandSender sender, String[] args) {
        Player player = args.length >= 2 ? getPlayerExact(args[0]) : null;
        Material material = args.length >= 2 ? Material.getMaterial(args[1].toUpperCase(Locale.ROOT)) : null;
        if (player == null || material == null || args.length > 3 || args.length == 3 && !args[2].matches("\\d+")) {
            return false;
        }
        int amount = args.length == 3 ? Integer.parseInt(args[2]) : 1;
        player.getInventory().addItem(new ItemStack(material, amount));
        sender.sendMessage("Gave " + amount + " " + material + " to " + player.getName());
        return true;
    }

    // ---- plug-ins

    public void enableStandIn(JavaPlugin plugin, String name) {
        add(plugin, new PluginDescriptionFile(name, "1.0", plugin.getClass().getName()), plugin.getClass().getClassLoader());
        enablePlugin(plugin);
    }

    public JavaPlugin loadPlugin(ClassLoader loader) {
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("plugin.yml not found");
            }
            YamlConfiguration yml = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
            PluginDescriptionFile description = new PluginDescriptionFile(yml.getString("name"), yml.getString("version"),
                    yml.getString("main"));
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
            add(plugin, description, loader);
            for (String name : yml.getConfigurationSection("commands").getKeys(false)) {
                commands.put(name.toLowerCase(Locale.ROOT), new PluginCommand(name, plugin));
            }
            return plugin;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load plugin: " + e, e);
        }
    }

    private void add(JavaPlugin plugin, PluginDescriptionFile description, ClassLoader loader) {
        plugin.init(this, description, new File(new File(root, "plugins"), description.getName()), loader);
        plugins.put(description.getName(), plugin);
    }

    public void enablePlugin(Plugin plugin) {
        JavaPlugin p = (JavaPlugin) plugin;
        if (p.isEnabled()) {
            return;
        }
        p.setEnabled(true);
        try {
            p.onEnable();
        } catch (RuntimeException | LinkageError e) {
            print("Error occurred while enabling " + p.getName() + " (" + e + ")");
            e.printStackTrace(out);
            disablePlugin(p);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        JavaPlugin p = (JavaPlugin) plugin;
        if (!p.isEnabled()) {
            return;
        }
        p.setEnabled(false);
        try {
            p.onDisable();
        } catch (RuntimeException | LinkageError e) {
            e.printStackTrace(out);
        }
        handlers.removeIf(h -> h.plugin() == p);
        listeners.values().removeIf(owner -> owner == p);
        tasks.values().removeIf(t -> t.plugin == p);
        services.removeIf(s -> s.getPlugin() == p);
    }

    public void shutdown() {
        List<JavaPlugin> list = new ArrayList<>(plugins.values());
        Collections.reverse(list);
        list.forEach(this::disablePlugin);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, plugin);
        // Only public methods are found here, while Bukkit also registers non-public EventHandler
        // methods declared on the listener class.
        Method[] methods = listener.getClass().getMethods();
        // Handlers run in the registration order of their listeners and, within one listener, by
        // method name; Bukkit orders them by EventHandler priority and honours ignoreCancelled,
        // both of which this stub ignores.
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method m : methods) {
            if (m.isAnnotationPresent(EventHandler.class)) {
                m.setAccessible(true);
                handlers.add(new Handler(plugin, listener, m));
            }
        }
    }

    public List<Listener> getRegisteredListeners(Plugin plugin) {
        List<Listener> list = new ArrayList<>();
        listeners.forEach((listener, owner) -> {
            if (owner == plugin) {
                list.add(listener);
            }
        });
        return list;
    }

    public void callEvent(Event event) {
        for (Handler h : new ArrayList<>(handlers)) {
            if (!h.plugin().isEnabled() || !h.method().getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                h.method().invoke(h.listener(), event);
            } catch (InvocationTargetException e) {
                print("Could not pass event " + event.getClass().getSimpleName() + " to " + h.plugin().getName());
                e.getCause().printStackTrace(out);
            } catch (IllegalAccessException e) {
                e.printStackTrace(out);
            }
        }
    }

    // ---- services

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        // The priority is ignored and getRegistration returns the first provider registered for a
        // service, while Bukkit returns the one with the highest priority.
        services.add(new RegisteredServiceProvider<>(service, provider, plugin));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        for (RegisteredServiceProvider<?> r : services) {
            if (r.getService() == service) {
                return (RegisteredServiceProvider<T>) r;
            }
        }
        return null;
    }

    // ---- scheduler

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        int id = nextTaskId++;
        // Tasks run only when tick is called, unlike Bukkit, which advances ticks by itself; a
        // delay or period below one counts as one here.
        tasks.put(id, new Task(plugin, task, currentTick + Math.max(1, delay), Math.max(1, period)));
        return id;
    }

    @Override
    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            currentTick++;
            for (Map.Entry<Integer, Task> e : new ArrayList<>(tasks.entrySet())) {
                Task t = e.getValue();
                if (tasks.get(e.getKey()) != t || t.next > currentTick) {
                    continue;
                }
                t.next += t.period;
                try {
                    t.runnable.run();
                } catch (RuntimeException | LinkageError ex) {
                    print("Task #" + e.getKey() + " for " + t.plugin.getName() + " threw an exception");
                    ex.printStackTrace(out);
                }
            }
        }
    }
}
