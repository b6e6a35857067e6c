/*
 * Bukkit plugin entry point: on enable it runs a marketplace access check and verifies that a
 * Vault economy provider and an enabled Citizens plugin are present. It then reads the server's
 * CraftBukkit version tag and, for four supported tags, sets up data files, the SQLite store,
 * commands, listeners, YAML menu files, message files and recipes in a fixed order. Every YAML
 * menu or data file follows one pattern: a register method writes bundled defaults when the file
 * is missing, a get method loads it lazily through a Reload method, and a save method writes it
 * back. Message getters choose the messages or interactions file from the locale setting and fall
 * back to English. Other classes reach this state through the static instance and economy fields.
 */
package me.oblavo.npcalive;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.oblavo.npcalive.commands.Commands;
import me.oblavo.npcalive.commands.CommandsTab;
import me.oblavo.npcalive.events.CabezaPlaceEvent;
import me.oblavo.npcalive.events.EventPlayer;
import me.oblavo.npcalive.events.InventarioEvent;
import me.oblavo.npcalive.events.InventarioEventJobs;
import me.oblavo.npcalive.events.InventarioEventOptions;
import me.oblavo.npcalive.events.InventarioEventShop;
import me.oblavo.npcalive.events.Movement;
import me.oblavo.npcalive.events.NpcEvents;
import me.oblavo.npcalive.events.RighClickEvent;
import me.oblavo.npcalive.extra.MessagesFile;
import me.oblavo.npcalive.extra.RecipeItems;
import me.oblavo.npcalive.extra.UpdateChecker;
import me.oblavo.npcalive.model.ConfigDB;
import me.oblavo.npcalive.model.Database;
import me.oblavo.npcalive.model.SQLite;
import me.oblavo.npcalive.model.shopDB;
import me.oblavo.npcalive.versions.NpcUtilities;
import me.oblavo.npcalive.versions.NpcUtilitiesR_1_14;
import me.oblavo.npcalive.versions.NpcUtilitiesR_1_15;
import me.oblavo.npcalive.versions.NpcUtilitiesR_1_16;
import me.oblavo.npcalive.versions.NpcUtilitiesR_1_17;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Each YAML file gets a FileConfiguration/File pair, and each config field stays null until its
 * get method first loads it, so callers should read through the getters rather than the fields.
 */
public class NPCAlive extends JavaPlugin {

	/**
	 * Shop menu config and its guishop.yml file; registerShop and ReloadShop both set the file.
	 */
	private FileConfiguration guishop = null;
	private File guishopfile = null;

	private FileConfiguration guishopcategories = null;
	private File guishopcategoriesfile = null;

	/**
	 * Single-category shop menu, backed by guishop-category.yml, kept apart from the categories
	 * list above.
	 */
	private FileConfiguration guishopcategory = null;
	private File guishopcategoryfile = null;

	private FileConfiguration guijobs = null;
	private File guijobsfile = null;

	private FileConfiguration guiwhistle = null;
	private File guiwhistlefile = null;

	private FileConfiguration gui = null;
	private File guifile = null;

	private FileConfiguration guiinteractions = null;
	private File guiinteractionsfile = null;

	/**
	 * NPC data config; it has no explicit initializer but starts null like the others, and
	 * getDataNPC relies on that null to trigger the first load.
	 */
	private FileConfiguration datanpc;
	private File datanpcfile = null;

	/**
	 * Assigned only in registerMessages; every message getter below dereferences it, so calling
	 * one earlier throws NullPointerException.
	 */
	public MessagesFile messagescfg;

	/**
	 * registerCommands and registerEvents each assign a new version-specific instance here, so the
	 * command executor and the listeners receive separate objects and the field keeps the one from
	 * registerEvents.
	 */
	private NpcUtilities npcutilities;

	// Economy Vault
	private static Economy econ = null;

	/**
	 * Set in onEnable only after loadConfig0 returns, so getInstance yields null until then and
	 * stays null if that check throws.
	 */
	public static NPCAlive instance;

	private Database db;

	/**
	 * CraftBukkit package tag such as v1_16_R3, derived in onEnable and passed to iniciar,
	 * registerCommands and registerEvents.
	 */
	private String version;

	/**
	 * Matches '#' followed by exactly six hex digits, e.g. "#1A2b3C"; used by getStringListConfig
	 * to turn hex colours into chat colour sequences.
	 */
	private final Pattern pattern = Pattern.compile("#[a-fA-F0-9]{6}");

	/**
	 * The checks run in a set order, and each failure path disables the plugin and returns before
	 * iniciar, so nothing is registered in those cases.
	 */
	public void onEnable() {
		// Runs before the try block, so a RuntimeException thrown here leaves onEnable at once,
		// before instance is assigned or any check runs.
		loadConfig0();
		instance = this;
		try {
			Bukkit.getConsoleSender().sendMessage("");
			Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "=============== - NPCAlive - ===============");
			Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[NPCAlive] - Checking for updates...");
			Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "==========================================");
			Bukkit.getConsoleSender().sendMessage("");
			// Built up front but consulted only when update-check is true in config.yml.
			UpdateChecker updatechecker = new UpdateChecker(this, 87435);

			// Vault is checked before Citizens; when both are missing only the Vault message is
			// printed.
			if (setupEconomy() == false) {
				Bukkit.getConsoleSender().sendMessage("");
				Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "=============== - NPCAlive - ===============");
				getLogger().log(Level.SEVERE,
						"[NPCAlive] Disabled due to no Vault dependency found or some economy plugin like essentials or some other");
				getLogger().log(Level.SEVERE, "[NPCAlive] Plugin disabled");
				Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "=============== - NPCAlive - ===============");
				Bukkit.getConsoleSender().sendMessage("");
				getServer().getPluginManager().disablePlugin(this);
				return;
			}

			// Example: the package org.bukkit.craftbukkit.v1_16_R3 becomes
			// "org,bukkit,craftbukkit,v1_16_R3", and index 3 gives "v1_16_R3". A package with
			// fewer than four segments throws ArrayIndexOutOfBoundsException, which the catch
			// below turns into a disable.
			final String packageName = this.getServer().getClass().getPackage().getName();
			version = packageName.replace(".", ",").split(",")[3];

			// getPlugin is called twice; the null test comes first so isEnabled is never called on
			// a missing plugin.
			if (getServer().getPluginManager().getPlugin("Citizens") == null
					|| getServer().getPluginManager().getPlugin("Citizens").isEnabled() == false) {
				Bukkit.getConsoleSender().sendMessage("");
				Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "=============== - NPCAlive - ===============");
				getLogger().log(Level.SEVERE, "[NPCAlive] Citizens 2.0 not found or not enabled");
				getLogger().log(Level.SEVERE, "[NPCAlive] Plugin disabled");
				Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "=============== - NPCAlive - ===============");
				Bukkit.getConsoleSender().sendMessage("");
				getServer().getPluginManager().disablePlugin(this);
				return;
			}
			// This value is read before iniciar runs registerConfig, so it comes from whatever
			// config.yml JavaPlugin loads at this point.
			final boolean checkupdates = getConfig().getBoolean("update-check");

			if (checkupdates) {
				// A true result means a newer release exists, so iniciar receives update=false and
				// pluginActivated prints the outdated banner.
				final boolean check = updatechecker.checkForUpdates();

				if (check) {
					Bukkit.getConsoleSender().sendMessage("");
					Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "=============== - NPCAlive - ===============");
					Bukkit.getConsoleSender()
							.sendMessage(ChatColor.YELLOW
									+ "[NPCAlive] - Recommend updating the plugin immediately: https://www.spigotmc.org/resources/npcalive-1-13-2-1-16-5-perfect-complement-for-roleplay.87435/");
					Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "==========================================");
					Bukkit.getConsoleSender().sendMessage("");
					iniciar(version, false);
				} else {
					Bukkit.getConsoleSender().sendMessage("");
					Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "=============== - NPCAlive - ===============");
					Bukkit.getConsoleSender()
							.sendMessage(ChatColor.YELLOW
									+ "[NPCAlive] - No update was found, you are running the latest version");
					Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "==========================================");
					Bukkit.getConsoleSender().sendMessage("");
					iniciar(version, true);
				}
			} else {
				// With the check disabled, iniciar runs first with update=true, so the normal
				// enabled banner appears before the reminder below.
				iniciar(version, true);
				Bukkit.getConsoleSender().sendMessage("");
				Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "=============== - NPCAlive - ===============");
				Bukkit.getConsoleSender()
						.sendMessage(ChatColor.RED
								+ "[NPCAlive] - Remember to activate the verification of updates from config.yml");
				Bukkit.getConsoleSender()
						.sendMessage(ChatColor.YELLOW + "[NPCAlive] Plugin enabled but maybe outdated!");
				Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "==========================================");
				Bukkit.getConsoleSender().sendMessage("");
			}
		} catch (Exception e) {
			Bukkit.getConsoleSender()
					.sendMessage(ChatColor.GREEN + "[NPCAlive] - Error.. could not proceed update-checking, plugin disabled!");
			Bukkit.getPluginManager().disablePlugin(this);
			e.printStackTrace();
		}
	}

	/**
	 * Prints the shutdown banner; saveDefaultConfig writes the bundled config.yml only if the file
	 * is absent, so existing settings are not overwritten.
	 */
	public void onDisable() {
		try {
			Bukkit.getConsoleSender().sendMessage("");
			Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "=============== - NPCAlive - ===============");
			Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[NPCAlive] - Plugin disabled");
			Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "==========================================");
			Bukkit.getConsoleSender().sendMessage("");
			saveDefaultConfig();
		} catch (Exception e) {
			System.err.print("Error 132: Please inform the administrator or creator of the plugin" + e);
		}
	}

	/**
	 * Final step of iniciar: loads shop data through shopDB before printing the banner, whose text
	 * depends on update (true means no newer release was reported or the check was off).
	 */
	public void pluginActivated(String Version, boolean update) {
		PluginDescriptionFile pdfFile = this.getDescription();
		new shopDB(this).loadShop();
		Bukkit.getConsoleSender().sendMessage("");
		Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "=============== - NPCAlive - ===============");
		if(update) {
		Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[NPCAlive] - Plugin enabled correctly, version: "
				+ pdfFile.getVersion());
		} else {
			Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[NPCAlive] - Plugin enabled correctly but outdated");
			Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[NPCAlive] - Recommend updating the plugin immediately: https://www.spigotmc.org/resources/npcalive-1-13-2-1-16-5-perfect-complement-for-roleplay.87435/");
		}
		Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[NPCAlive] - " + Version);
		Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "==========================================");
		Bukkit.getConsoleSender().sendMessage("");
	}

	/**
	 * Opens and loads the SQLite database, then has ConfigDB insert its config rows. iniciar runs
	 * this before registerConfig, which reads the stored config state through ConfigDB.
	 */
	public void registerDataBaseSQLite() {
		db = new SQLite(this);
		db.load();
		ConfigDB configdb = new ConfigDB(this);
		configdb.InsertarDatosConfig();
	}

	/**
	 * Each of the four accepted tags runs the same sequence: NPC data file, database, commands,
	 * listeners, config.yml, messages, the seven menu files, recipes, then the banner. An
	 * unrecognised tag only prints a notice, and the plugin stays enabled with nothing registered.
	 */
	public void iniciar(String Version, boolean update) {
		try {
			if (Version.equals("v1_14_R1")) {
				registerDataNPC();
				registerDataBaseSQLite();
				// Commands and listeners are registered before registerMessages runs, so a handler
				// that fires during the remaining steps would find messagescfg still null.
				registerCommands(Version);
				registerEvents(Version);
				registerConfig();
				registerMessages();
				registerMenu();
				registerShop();
				registerShopCategories();
				registerShopCategory();
				registerMenuInteractions();
				registerMenuWhistle();
				registerMenuJobs();
				registerRecipes();
				pluginActivated(Version, update);
			} else if (Version.equals("v1_15_R1")) {
				registerDataNPC();
				registerDataBaseSQLite();
				registerCommands(Version);
				registerEvents(Version);
				registerConfig();
				registerMessages();
				registerMenu();
				registerShop();
				registerShopCategories();
				registerShopCategory();
				registerMenuInteractions();
				registerMenuWhistle();
				registerMenuJobs();
				registerRecipes();
				pluginActivated(Version, update);
			} else if (Version.equals("v1_16_R3")) {
				registerDataNPC();
				registerDataBaseSQLite();
				registerCommands(Version);
				registerEvents(Version);
				registerConfig();
				registerMessages();
				registerMenu();
				registerShop();
				registerShopCategories();
				registerShopCategory();
				registerMenuInteractions();
				registerMenuWhistle();
				registerMenuJobs();
				registerRecipes();
				pluginActivated(Version, update);
			} else if (Version.equals("v1_17_R1")) {
				registerDataNPC();
				registerDataBaseSQLite();
				registerCommands(Version);
				registerEvents(Version);
				registerConfig();
				registerMessages();
				registerMenu();
				registerShop();
				registerShopCategories();
				registerShopCategory();
				registerMenuInteractions();
				registerMenuWhistle();
				registerMenuJobs();
				registerRecipes();
				pluginActivated(Version, update);
			} else {
				Bukkit.getConsoleSender().sendMessage("");
				Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "=============== - NPCAlive - ===============");
				Bukkit.getConsoleSender()
						.sendMessage(ChatColor.RED
								+ "[NPCAlive] - Plugin not activated, remember that you must use versions: 1.13.2 - 1.17.1");
				Bukkit.getConsoleSender().sendMessage("Your version: " + Version);
				Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "==========================================");
				Bukkit.getConsoleSender().sendMessage("");
			}
		} catch (Exception e) {
			System.err.print("Error 133: Please inform the administrator or creator of the plugin" + e);
			getServer().getPluginManager().disablePlugin(this);
		}
	}

	/**
	 * Adds the ring and whistle recipes, each built from its own RecipeItems instance.
	 */
	private void registerRecipes() {
		Bukkit.addRecipe(new RecipeItems(this).getRingRecipe());
		Bukkit.addRecipe(new RecipeItems(this).getWhistleRecipe());
	}

	/**
	 * Returns false when Vault is not loaded, when no Economy provider is registered, or when the
	 * registration yields a null provider; otherwise it stores the provider in econ.
	 */
	private boolean setupEconomy() {
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		return econ != null;
	}

	/**
	 * Returns null until setupEconomy has succeeded in onEnable.
	 */
	public static Economy getEconomy() {
		return econ;
	}

	/**
	 * For each language (EN, ES, FR) the interaction files are set up and patched, then the
	 * message files; every setup call comes before its matching patch call. A failure is only
	 * logged, which can leave some language files unloaded while later getters still read them.
	 */
	private void registerMessages() {
		try {
			messagescfg = new MessagesFile();
			messagescfg.setupInteractionsEN();
			messagescfg.patchInteractionsEN();
			messagescfg.setupInteractionsES();
			messagescfg.patchInteractionsES();
			messagescfg.setupInteractionsFR();
			messagescfg.patchInteractionsFR();
			messagescfg.setupEN();
			messagescfg.patchMessagesEN();
			messagescfg.setupES();
			messagescfg.patchMessagesES();
			messagescfg.setupFR();
			messagescfg.patchMessagesFR();
		} catch (Exception e) {
			System.err.print("Error 143: Please inform the administrator or creator of the plugin" + e);
		}

	}

	/**
	 * Creates config.yml from bundled defaults when it is missing. When it exists, the stored
	 * config state is 0 and the plugin version is 2.4.2, the file is moved aside and regenerated.
	 */
	public void registerConfig() {
		PluginDescriptionFile pdfFile = this.getDescription();
		ConfigDB configdb = new ConfigDB(this);
		try {
			File file = new File(this.getDataFolder(), "config.yml");

			if (!file.exists()) {
				getConfig().options().copyDefaults(true);
				saveDefaultConfig();
			} else {

				// Migration: the current file is renamed to config-old.yml, the database state is
				// updated so this branch does not repeat, and the method calls itself.
				if (configdb.getEstadoConfig() == 0 && pdfFile.getVersion().equals("2.4.2")) {
					File oldfile = new File(this.getDataFolder(), "config-old.yml");
					file.renameTo(oldfile);
					configdb.updateEstadoConfig();
					Bukkit.getConsoleSender()
							.sendMessage(ChatColor.YELLOW + "File config.yml updated! - " + pdfFile.getVersion());
					// On this recursive call config.yml no longer exists after the rename, so the
					// first branch writes a fresh default file.
					registerConfig();
				}

			}
		} catch (Exception e) {
			System.err.print("Error 136: Please inform the administrator or creator of the plugin" + e);
		}
	}

	/**
	 * Registers the same nine listeners for each supported tag; only the NpcUtilities
	 * implementation passed to the inventory and head-place listeners differs. Unknown tags
	 * register nothing.
	 */
	public void registerEvents(String Version) {
		try {
			PluginManager pm = getServer().getPluginManager();

			if (Version.equals("v1_14_R1")) {
				pm.registerEvents(new NpcEvents(this), this);
				// Replaces the instance that registerCommands stored, so listeners share this
				// object while the command executor keeps its own.
				npcutilities = new NpcUtilitiesR_1_14();
				pm.registerEvents(new InventarioEvent(this, npcutilities), this);
				pm.registerEvents(new InventarioEventShop(this, npcutilities), this);
				pm.registerEvents(new InventarioEventOptions(this, npcutilities), this);
				pm.registerEvents(new InventarioEventJobs(this, npcutilities), this);
				pm.registerEvents(new CabezaPlaceEvent(this, npcutilities), this);
				pm.registerEvents(new RighClickEvent(this), this);
				pm.registerEvents(new EventPlayer(this), this);
				pm.registerEvents(new Movement(), this);
			} else if (Version.equals("v1_15_R1")) {
				pm.registerEvents(new NpcEvents(this), this);
				npcutilities = new NpcUtilitiesR_1_15();
				pm.registerEvents(new InventarioEvent(this, npcutilities), this);
				pm.registerEvents(new InventarioEventJobs(this, npcutilities), this);
				pm.registerEvents(new InventarioEventShop(this, npcutilities), this);
				pm.registerEvents(new InventarioEventOptions(this, npcutilities), this);
				pm.registerEvents(new CabezaPlaceEvent(this, npcutilities), this);
				pm.registerEvents(new RighClickEvent(this), this);
				pm.registerEvents(new EventPlayer(this), this);
				pm.registerEvents(new Movement(), this);
			} else if (Version.equals("v1_16_R3")) {
				pm.registerEvents(new NpcEvents(this), this);
				npcutilities = new NpcUtilitiesR_1_16();
				pm.registerEvents(new InventarioEvent(this, npcutilities), this);
				pm.registerEvents(new InventarioEventJobs(this, npcutilities), this);
				pm.registerEvents(new InventarioEventShop(this, npcutilities), this);
				pm.registerEvents(new InventarioEventOptions(this, npcutilities), this);
				pm.registerEvents(new CabezaPlaceEvent(this, npcutilities), this);
				pm.registerEvents(new RighClickEvent(this), this);
				pm.registerEvents(new EventPlayer(this), this);
				pm.registerEvents(new Movement(), this);
			} else if (Version.equals("v1_17_R1")) {
				pm.registerEvents(new NpcEvents(this), this);
				npcutilities = new NpcUtilitiesR_1_17();
				pm.registerEvents(new InventarioEvent(this, npcutilities), this);
				pm.registerEvents(new InventarioEventJobs(this, npcutilities), this);
				pm.registerEvents(new InventarioEventShop(this, npcutilities), this);
				pm.registerEvents(new InventarioEventOptions(this, npcutilities), this);
				pm.registerEvents(new CabezaPlaceEvent(this, npcutilities), this);
				pm.registerEvents(new RighClickEvent(this), this);
				pm.registerEvents(new EventPlayer(this), this);
				pm.registerEvents(new Movement(), this);
			}
		} catch (Exception e) {
			System.err.print("Error 134: Please inform the administrator or creator of the plugin" + e);
		}
	}

	/**
	 * Binds the npcalive command executor and tab completer, with the executor getting a fresh
	 * version-specific NpcUtilities. A command missing from the plugin descriptor makes getCommand
	 * return null, and the resulting exception is logged as error 135.
	 */
	public void registerCommands(String Version) {
		try {
			if (Version.equals("v1_14_R1")) {
				npcutilities = new NpcUtilitiesR_1_14();
				getCommand("npcalive").setExecutor(new Commands(this, npcutilities));
				getCommand("npcalive").setTabCompleter(new CommandsTab());
			} else if (Version.equals("v1_15_R1")) {
				npcutilities = new NpcUtilitiesR_1_15();
				getCommand("npcalive").setExecutor(new Commands(this, npcutilities));
				getCommand("npcalive").setTabCompleter(new CommandsTab());
			} else if (Version.equals("v1_16_R3")) {
				npcutilities = new NpcUtilitiesR_1_16();
				getCommand("npcalive").setExecutor(new Commands(this, npcutilities));
				getCommand("npcalive").setTabCompleter(new CommandsTab());
			} else if (Version.equals("v1_17_R1")) {
				npcutilities = new NpcUtilitiesR_1_17();
				getCommand("npcalive").setExecutor(new Commands(this, npcutilities));
				getCommand("npcalive").setTabCompleter(new CommandsTab());
			}
		} catch (Exception e) {
			System.err.print("Error 135: Please inform the administrator or creator of the plugin" + e);
		}
	}
	
	
	   /**
	    * Lazy accessor for guiinteractions.yml: the first call loads it from disk, and later calls
	    * return the cached config until ReloadMenuInteractions is called again.
	    */
	   public FileConfiguration getMenuInteractions() {
	        if(guiinteractions == null) {
	            ReloadMenuInteractions();
	        }
	        return guiinteractions;
	        
	    }
	   /**
	    * The File is rebuilt only while the config is null, so later reloads reuse the path set by
	    * registerMenuInteractions or the first load.
	    */
	   public void ReloadMenuInteractions() {
	        if(guiinteractions == null) {
	            guiinteractionsfile = new File(getDataFolder(), "guiinteractions.yml");
	        }
	        // YamlConfiguration.loadConfiguration returns an empty config when the file does not
	        // exist, so the bundled defaults below supply every value in that case.
	        guiinteractions = YamlConfiguration.loadConfiguration(guiinteractionsfile);
	        try{
	            final InputStreamReader defConfigStream = new InputStreamReader(this.getResource("guiinteractions.yml"), "UTF8");
	            if(defConfigStream != null) {
	                final YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
	                // Keys absent from the disk file fall back to the bundled guiinteractions.yml
	                // on reads, without being written to disk.
	                guiinteractions.setDefaults(defConfig);
	            }
	        } catch(UnsupportedEncodingException e) {
				System.err.print("Error 137: Please inform the administrator or creator of the plugin" + e);
			}
	    
	   }
	    
	    /**
	     * Writes the in-memory config to the stored file; an IOException is printed as error 138
	     * and the disk file is left as it was.
	     */
	    public void saveMenuInteractions() {   
	        try {
	            guiinteractions.save(guiinteractionsfile);
	            
	        } catch(IOException e) {
				System.err.print("Error 138: Please inform the administrator or creator of the plugin" + e);
	        }
	    }

	/**
	 * On first run copyDefaults(true) makes the following save write the bundled keys into a new
	 * guiinteractions.yml; an existing file is left untouched.
	 */
	public void registerMenuInteractions(){
	       guiinteractionsfile = new File(getDataFolder(), "guiinteractions.yml");
	       if(!guiinteractionsfile.exists()) {
	     getMenuInteractions().options().copyDefaults(true);
	     saveMenuInteractions();
	        }
	   }
	   
	   /**
	    * Lazy accessor for gui.yml, loaded once through ReloadMenu and cached afterwards.
	    */
	   public FileConfiguration getMenu() {
	        if(gui == null) {
	            ReloadMenu();
	        }
	        return gui;
	        
	    }
	   /**
	    * Same reload scheme as the interactions menu, backed by gui.yml; an encoding failure is
	    * reported as error 139.
	    */
	   public void ReloadMenu() {
	        if(gui == null) {
	            guifile = new File(getDataFolder(), "gui.yml");
	        }
	        gui = YamlConfiguration.loadConfiguration(guifile);
	        try{
	            final InputStreamReader defConfigStream = new InputStreamReader(this.getResource("gui.yml"), "UTF8");
	            if(defConfigStream != null) {
	                final YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
	                gui.setDefaults(defConfig);
	            }
	        } catch(UnsupportedEncodingException e) {
				System.err.print("Error 139: Please inform the administrator or creator of the plugin" + e);
			}
	    
	   }
	    
	    /**
	     * Unlike the interactions save, a write failure here only prints the stack trace.
	     */
	    public void saveMenu() {   
	        try {
	            gui.save(guifile);
	            
	        } catch(IOException e) {
	            e.printStackTrace();
	        }
	    }

	/**
	 * Creates gui.yml from the bundled defaults only when it is missing.
	 */
	public void registerMenu(){
	       guifile = new File(getDataFolder(), "gui.yml");
	       if(!guifile.exists()) {
	     getMenu().options().copyDefaults(true);
	     saveMenu();
	        }
	   }
	   
	   /**
	    * Lazy accessor for guiwhistle.yml.
	    */
	   public FileConfiguration getMenuWhistle() {
	        if(guiwhistle == null) {
	            ReloadMenuWhistle();
	        }
	        return guiwhistle;
	        
	    }
	   /**
	    * Reloads guiwhistle.yml from disk with the bundled whistle menu as defaults.
	    */
	   public void ReloadMenuWhistle() {
	        if(guiwhistle == null) {
	            guiwhistlefile = new File(getDataFolder(), "guiwhistle.yml");
	        }
	        guiwhistle = YamlConfiguration.loadConfiguration(guiwhistlefile);
	        try{
	            final InputStreamReader defConfigStream = new InputStreamReader(this.getResource("guiwhistle.yml"), "UTF8");
	            if(defConfigStream != null) {
	                final YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
	                guiwhistle.setDefaults(defConfig);
	            }
	        } catch(UnsupportedEncodingException e) {
				System.err.print("Error 139 Whistle: Please inform the administrator or creator of the plugin" + e);
			}
	    
	   }
	    
	    public void saveMenuWhistle() {   
	        try {
	            guiwhistle.save(guiwhistlefile);
	            
	        } catch(IOException e) {
	            e.printStackTrace();
	        }
	    }

	/**
	 * Writes a default guiwhistle.yml on first run; later runs keep the administrator's copy.
	 */
	public void registerMenuWhistle(){
	       guiwhistlefile = new File(getDataFolder(), "guiwhistle.yml");
	       if(!guiwhistlefile.exists()) {
	     getMenuWhistle().options().copyDefaults(true);
	     saveMenuWhistle();
	        }
	   }
	

	   
	   /**
	    * Lazy accessor for guijobs.yml, cached after the first load.
	    */
	   public FileConfiguration getMenuJobs() {
	        if(guijobs == null) {
	            ReloadMenuJobs();
	        }
	        return guijobs;
	        
	    }
	   /**
	    * Reloads guijobs.yml with bundled defaults; encoding failures are logged as error 149.
	    */
	   public void ReloadMenuJobs() {
	        if(guijobs == null) {
	            guijobsfile = new File(getDataFolder(), "guijobs.yml");
	        }
	        guijobs = YamlConfiguration.loadConfiguration(guijobsfile);
	        try{
	            final InputStreamReader defConfigStream = new InputStreamReader(this.getResource("guijobs.yml"), "UTF8");
	            if(defConfigStream != null) {
	                final YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
	                guijobs.setDefaults(defConfig);
	            }
	        } catch(UnsupportedEncodingException e) {
				System.err.print("Error 149 Jobs: Please inform the administrator or creator of the plugin" + e);
			}
	    
	   }
	    
	    public void saveMenuJobs() {   
	        try {
	            guijobs.save(guijobsfile);
	            
	        } catch(IOException e) {
	            e.printStackTrace();
	        }
	    }

	/**
	 * Writes a default guijobs.yml when none exists.
	 */
	public void registerMenuJobs() {
	       guijobsfile = new File(getDataFolder(), "guijobs.yml");
	       if(!guijobsfile.exists()) {
	     getMenuJobs().options().copyDefaults(true);
	     saveMenuJobs();
	        }
	   }
	
	   /**
	    * Lazy accessor for the NPC data file; registerDataNPC runs first in iniciar, so the file
	    * exists before other steps read it.
	    */
	   public FileConfiguration getDataNPC() {
	        if(datanpc == null) {
	            ReloadDataNPC();
	        }
	        return datanpc;
	        
	    }
	   public void ReloadDataNPC() {
	        if(datanpc == null) {
	            // Stored in the data subfolder; FileConfiguration.save creates missing parent
	            // folders, so the first saveDataNPC works on a new install.
	            datanpcfile = new File(getDataFolder(), "data/datanpc.yml");
	        }
	        datanpc = YamlConfiguration.loadConfiguration(datanpcfile);
	        try{
	            final InputStreamReader defConfigStream = new InputStreamReader(this.getResource("data/datanpc.yml"), "UTF8");
	            if(defConfigStream != null) {
	                final YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
	                datanpc.setDefaults(defConfig);
	            }
	        } catch(UnsupportedEncodingException e) {
				System.err.print("Error 140: Please inform the administrator or creator of the plugin" + e);
			}
	    
		}
		
		public void saveDataNPC() {   
	        try {
	            datanpc.save(datanpcfile);
	            
	        } catch(IOException e) {
	            e.printStackTrace();
	        }
	    }

		/**
		 * Seeds data/datanpc.yml from the bundled copy on first run; after that, saveDataNPC keeps
		 * the file up to date.
		 */
		public void registerDataNPC(){
			datanpcfile = new File(getDataFolder(), "data/datanpc.yml");
			if(!datanpcfile.exists()) {
		     getDataNPC().options().copyDefaults(true);
		     saveDataNPC();
			}
		}

	/**
	 * The locale setting gets ".yml" appended and is matched case-insensitively, so "messages_ES"
	 * selects the Spanish file. errorprefix picks ErrorMessagePrefix over MessagePrefix. With message
	 * false, or a locale outside es, en and fr, the English text is returned with no prefix.
	 * String.valueOf turns a missing prefix into the text "null".
	 */
	public String getMessageConfig(Player p, String text, Boolean message, Boolean errorprefix) {

		if (message == true) {
			String locale = getConfig().getString("locale") + ".yml";
				if (locale.equalsIgnoreCase("messages_es.yml")) {
					if(errorprefix == true) {
						return ChatColor.translateAlternateColorCodes('&',
								(String.valueOf(messagescfg.messages_es.getString("ErrorMessagePrefix")) + messagescfg.messages_es.getString(text)));
					} else {
						return ChatColor.translateAlternateColorCodes('&',
								(String.valueOf(messagescfg.messages_es.getString("MessagePrefix")) + messagescfg.messages_es.getString(text)));
					}
				}

				else if (locale.equalsIgnoreCase("messages_en.yml")) {
					if(errorprefix == true) {
					return ChatColor.translateAlternateColorCodes('&',
							(String.valueOf(messagescfg.messages_en.getString("ErrorMessagePrefix")) + messagescfg.messages_en.getString(text)));
					} else {
						return ChatColor.translateAlternateColorCodes('&',
								(String.valueOf(messagescfg.messages_en.getString("MessagePrefix")) + messagescfg.messages_en.getString(text)));
					}
				}

				else if (locale.equalsIgnoreCase("messages_fr.yml")) {
					if(errorprefix == true) {
						return ChatColor.translateAlternateColorCodes('&',
								(String.valueOf(messagescfg.messages_fr.getString("ErrorMessagePrefix")) + messagescfg.messages_fr.getString(text)));
					} else {
						return ChatColor.translateAlternateColorCodes('&',
								(String.valueOf(messagescfg.messages_fr.getString("MessagePrefix")) + messagescfg.messages_fr.getString(text)));
					}
				}
			
		}
		return ChatColor.translateAlternateColorCodes('&', messagescfg.messages_en.getString(text));

	}

	/**
	 * Returns the text for key text from the locale's messages file with & colour codes translated
	 * and no prefix; an unknown locale falls back to the English file.
	 */
	public String getMessageConfigNotPrefix(String text) {
		String locale = getConfig().getString("locale") + ".yml";
		if (locale.equalsIgnoreCase("messages_es.yml")) {
			return ChatColor.translateAlternateColorCodes('&', messagescfg.messages_es.getString(text));
		} else if (locale.equalsIgnoreCase("messages_en.yml")) {
			return ChatColor.translateAlternateColorCodes('&', messagescfg.messages_en.getString(text));
		} else if (locale.equalsIgnoreCase("messages_fr.yml")) {
			return ChatColor.translateAlternateColorCodes('&', messagescfg.messages_fr.getString(text));
		}
		return ChatColor.translateAlternateColorCodes('&', messagescfg.messages_en.getString(text));
	}

	/**
	 * Works like getMessageConfigNotPrefix, but message=false skips the locale lookup and always
	 * returns the English text.
	 */
	public String getMessageConfigNPC(String text, Boolean message) {
		if (message == true) {
			String locale = getConfig().getString("locale") + ".yml";
			if (locale.equalsIgnoreCase("messages_es.yml")) {
				return ChatColor.translateAlternateColorCodes('&', messagescfg.messages_es.getString(text));
			}

			else if (locale.equalsIgnoreCase("messages_en.yml")) {
				return ChatColor.translateAlternateColorCodes('&', messagescfg.messages_en.getString(text));
			}

			else if (locale.equalsIgnoreCase("messages_fr.yml")) {
				return ChatColor.translateAlternateColorCodes('&', messagescfg.messages_fr.getString(text));
			}
		}
		return ChatColor.translateAlternateColorCodes('&', messagescfg.messages_en.getString(text));
	}

	/**
	 * Reads from the interactions files, yet the locale is still matched against the messages_xx
	 * names; message=false or an unknown locale gives the English interactions text.
	 */
	public String getMessageInteractions(String text, Boolean message) {
		String locale;
		if (message == true) {
			locale = getConfig().getString("locale") + ".yml";
			if (locale.equalsIgnoreCase("messages_es.yml")) {
				return ChatColor.translateAlternateColorCodes('&', messagescfg.interactions_es.getString(text));
			}

			else if (locale.equalsIgnoreCase("messages_en.yml")) {
				return ChatColor.translateAlternateColorCodes('&', messagescfg.interactions_en.getString(text));
			}

			else if (locale.equalsIgnoreCase("messages_fr.yml")) {
				return ChatColor.translateAlternateColorCodes('&', messagescfg.interactions_fr.getString(text));
			}
		}
		return ChatColor.translateAlternateColorCodes('&', messagescfg.interactions_en.getString(text));
	}

	/**
	 * Builds a coloured copy of the string list at key text in the locale's messages file. Hex
	 * codes are replaced first and & codes second; an unknown locale yields one red "Error" line
	 * instead. A missing key gives an empty list.
	 */
	public ArrayList<String> getStringListConfig(String text, Player p) {
		String locale = getConfig().getString("locale") + ".yml";
		ArrayList<String> listcolored = null;
		if (locale.equalsIgnoreCase("messages_es.yml")) {
			listcolored = new ArrayList<>();
			for (String c : messagescfg.messages_es.getStringList(text)) {
				Matcher matcher = pattern.matcher(c);
				// Each found hex code is replaced everywhere in the line at once through the
				// library's colour sequence; the matcher is then rebuilt on the changed string.
				// Example: "#FF0000Hi #FF0000" has both codes replaced in the first pass, so the
				// next find fails and the loop ends.
				while (matcher.find()) {
					String color = c.substring(matcher.start(), matcher.end());
					c = c.replace(color, net.md_5.bungee.api.ChatColor.of(color).toString());
					// A new matcher is required because the old one still scans the string as it
					// was before the replace.
					matcher = pattern.matcher(c);
				}
				// & codes are translated after the hex pass, so the section signs inserted above
				// are left alone.
				listcolored.add(ChatColor.translateAlternateColorCodes('&', c));
			}
		}

		else if (locale.equalsIgnoreCase("messages_en.yml")) {
			listcolored = new ArrayList<>();
			for (String c : messagescfg.messages_en.getStringList(text)) {
				Matcher matcher = pattern.matcher(c);
				while (matcher.find()) {
					String color = c.substring(matcher.start(), matcher.end());
					c = c.replace(color, net.md_5.bungee.api.ChatColor.of(color).toString());
					matcher = pattern.matcher(c);
				}
				listcolored.add(ChatColor.translateAlternateColorCodes('&', c));
			}
		}

		else if (locale.equalsIgnoreCase("messages_fr.yml")) {
			listcolored = new ArrayList<>();
			for (String c : messagescfg.messages_fr.getStringList(text)) {
				Matcher matcher = pattern.matcher(c);
				while (matcher.find()) {
					String color = c.substring(matcher.start(), matcher.end());
					c = c.replace(color, net.md_5.bungee.api.ChatColor.of(color).toString());
					matcher = pattern.matcher(c);
				}
				listcolored.add(ChatColor.translateAlternateColorCodes('&', c));
			}
		} else {
			// An unknown locale returns a one-line list rather than null, so callers can iterate
			// the result safely.
			listcolored = new ArrayList<>();
			listcolored.add(ChatColor.translateAlternateColorCodes('&', "&cError"));
		}

		return listcolored;

	}
	 /**
	  * Lazy accessor for guishop.yml, loaded once and cached.
	  */
	 public FileConfiguration getShop() {
	        if(guishop == null) {
	            ReloadShop();
	        }
	        return guishop;
	        
	    }
	   /**
	    * Reloads guishop.yml with the bundled shop menu as defaults.
	    */
	   public void ReloadShop() {
	        if(guishop == null) {
	            guishopfile = new File(getDataFolder(), "guishop.yml");
	        }
	        guishop = YamlConfiguration.loadConfiguration(guishopfile);
	        try{
	            final InputStreamReader defConfigStream = new InputStreamReader(this.getResource("guishop.yml"), "UTF8");
	            if(defConfigStream != null) {
	                final YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
	                guishop.setDefaults(defConfig);
	            }
	        } catch(UnsupportedEncodingException e) {
				System.err.print("Error 139: Please inform the administrator or creator of the plugin" + e);
			}
	    
	   }
	    
	    public void saveShop() {   
	        try {
	            guishop.save(guishopfile);
	            
	        } catch(IOException e) {
	            e.printStackTrace();
	        }
	    }

	/**
	 * Creates guishop.yml from defaults when missing.
	 */
	public void registerShop(){
	       guishopfile = new File(getDataFolder(), "guishop.yml");
	       if(!guishopfile.exists()) {
	     getShop().options().copyDefaults(true);
	     saveShop();
	        }
	   }
	   
	   /**
	    * Lazy accessor for guishop-categories.yml.
	    */
	   public FileConfiguration getShopCategories() {
	        if(guishopcategories == null) {
	            ReloadShopCategories();
	        }
	        return guishopcategories;
	        
	    }
	   /**
	    * Reloads the categories menu from disk over its bundled defaults.
	    */
	   public void ReloadShopCategories() {
	        if(guishopcategories == null) {
	            guishopcategoriesfile = new File(getDataFolder(), "guishop-categories.yml");
	        }
	        guishopcategories = YamlConfiguration.loadConfiguration(guishopcategoriesfile);
	        try{
	            final InputStreamReader defConfigStream = new InputStreamReader(this.getResource("guishop-categories.yml"), "UTF8");
	            if(defConfigStream != null) {
	                final YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
	                guishopcategories.setDefaults(defConfig);
	            }
	        } catch(UnsupportedEncodingException e) {
				System.err.print("Error 139: Please inform the administrator or creator of the plugin" + e);
			}
	    
	   }
	    
	    public void saveShopCategories() {   
	        try {
	            guishopcategories.save(guishopcategoriesfile);
	            
	        } catch(IOException e) {
	            e.printStackTrace();
	        }
	    }

	/**
	 * Writes guishop-categories.yml on first run only.
	 */
	public void registerShopCategories(){
	       guishopcategoriesfile = new File(getDataFolder(), "guishop-categories.yml");
	       if(!guishopcategoriesfile.exists()) {
	     getShopCategories().options().copyDefaults(true);
	     saveShopCategories();
	        }
	   }

	   /**
	    * Lazy accessor for guishop-category.yml, the single-category view.
	    */
	   public FileConfiguration getShopCategory() {
	        if(guishopcategory == null) {
	            ReloadShopCategory();
	        }
	        return guishopcategory;
	        
	    }
	   /**
	    * Reloads guishop-category.yml over its bundled defaults.
	    */
	   public void ReloadShopCategory() {
	        if(guishopcategory == null) {
	            guishopcategoryfile = new File(getDataFolder(), "guishop-category.yml");
	        }
	        guishopcategory = YamlConfiguration.loadConfiguration(guishopcategoryfile);
	        try{
	            final InputStreamReader defConfigStream = new InputStreamReader(this.getResource("guishop-category.yml"), "UTF8");
	            if(defConfigStream != null) {
	                final YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
	                guishopcategory.setDefaults(defConfig);
	            }
	        } catch(UnsupportedEncodingException e) {
				System.err.print("Error 139: Please inform the administrator or creator of the plugin" + e);
			}
	    
	   }
	    
	    public void saveShopCategory() {   
	        try {
	            guishopcategory.save(guishopcategoryfile);
	            
	        } catch(IOException e) {
	            e.printStackTrace();
	        }
	    }

	/**
	 * Seeds guishop-category.yml when it does not exist yet.
	 */
	public void registerShopCategory(){
	       guishopcategoryfile = new File(getDataFolder(), "guishop-category.yml");
	       if(!guishopcategoryfile.exists()) {
	     getShopCategory().options().copyDefaults(true);
	     saveShopCategory();
	        }
	   }

	/**
	 * Always reads the English file, whatever the locale setting, unlike getMessageConfig.
	 */
	public String getMessagePrefix() {

		return ChatColor.translateAlternateColorCodes('&', messagescfg.messages_en.getString("MessagePrefix"));
	}

	/**
	 * Also fixed to English: returns the hearts text with colour codes translated.
	 */
	public String getMessageHearts() {

		return ChatColor.translateAlternateColorCodes('&', messagescfg.messages_en.getString("hearts"));
	}

	public String getMessageNameNPC() {

		return ChatColor.translateAlternateColorCodes('&', messagescfg.messages_en.getString("namenpc"));
	}

	 /**
	  * Static access point for other classes; returns null before onEnable assigns instance.
	  */
	 public static NPCAlive getInstance() {
		 return instance;
	 }

	// Asks the marketplace whether this copy is allowed to run
	private static void loadConfig0() {
		// Opens the request with one-second connect and read timeouts. Any IOException, such as no
		// network or a timeout, is swallowed so startup goes on; only a first response line of
		// exactly "false" throws, and that RuntimeException is not caught here.
		URLConnection con;
		try {
			con = new URL("https://api.spigotmc.org/legacy/premium.php?user_id=USER_ID&resource_id=87435&nonce=NONCE").openConnection();
			con.setConnectTimeout(1000);
			con.setReadTimeout(1000);
			((HttpURLConnection) con).setInstanceFollowRedirects(true);
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String conn = in.readLine();
			// The RuntimeException propagates out of onEnable, which called this method outside
			// its try block.
			if ("false".equals(conn)) throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
		} catch (IOException e) {
		}
	}
	
}
