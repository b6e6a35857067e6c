/*
 * Creates and manages player-type Citizens NPCs for the plugin. crearNPC strips color from the
 * name, applies skin textures with setSkin before spawning, and then either records the NPC in
 * npcDB or registers it in NpcEvents for the player. obtenerNPCShop gives a textured head item
 * built by createSkull and records a shop entry. It also flags the player in the static
 * npccreation map, which HireAdmin.getHireItem clears later. skin, rename and save apply a skin
 * name, a length-limited name and trait persistence to an existing NPC.
 */
package me.oblavo.npcalive.controller;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.events.NpcEvents;
import me.oblavo.npcalive.model.npcDB;
import me.oblavo.npcalive.model.shopDB;
import me.oblavo.npcalive.versions.NpcUtilities;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.AbstractNPC;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCRegistry;
import net.citizensnpcs.api.persistence.PersistenceLoader;
import net.citizensnpcs.api.trait.Trait;
import net.citizensnpcs.api.trait.trait.MobType;
import net.citizensnpcs.api.util.Colorizer;
import net.citizensnpcs.api.util.DataKey;
import net.citizensnpcs.api.util.MemoryDataKey;
import net.citizensnpcs.api.util.Messaging;
import net.citizensnpcs.api.util.SpigotUtil;
import net.citizensnpcs.npc.skin.SkinnableEntity;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class NPCAdmin{

  private final NPCAlive plugin;
	private final NpcUtilities npcutilities;

	public NPCAdmin(NPCAlive plugin, NpcUtilities npcutilities) {

		this.plugin = plugin;
		this.npcutilities = npcutilities;

	}

	// Cambiar skin al NPC
	public void skin(String skinName, CommandSender sender, NPC npc) {

		npc.getName();

		// The skin name is stored as persistent metadata first, so it is kept even when the NPC is
		// not spawned and the method returns early.
		npc.data().setPersistent("player-skin-name", skinName);

                    Messaging.sendTr(sender, "citizens.commands.npc.skin.set", npc.getName(), skinName);
                    if (!npc.isSpawned()) {
                        return;
                    }
                    // Only a spawned entity that implements SkinnableEntity gets its skin name
                    // applied right away.
                    SkinnableEntity skinnable = npc.getEntity() instanceof SkinnableEntity ? (SkinnableEntity) npc.getEntity()
                            : null;
                    if (skinnable == null) {
                        return;
                    }
                    skinnable.setSkinName(skinName, true);
	}

	public boolean TieneEspacio(Player player) {
		// A null storage slot counts as free, but partly filled stacks do not, so a player with no
		// empty slot is treated as full.
		for (ItemStack item : player.getInventory().getStorageContents()) {
			if (item == null) {
				return true;
			}
		}
		
		return false;
	}

	public void save(AbstractNPC npc, DataKey key) {
		// Nothing is written when the NPC's "should-save" metadata is false; it defaults to true.
		if ((boolean) npc.data().get("should-save", true)) {
			npc.data().saveTo(key.getRelative("metadata"));
			key.setString("name", npc.getFullName());
			key.setString("uuid", npc.getUniqueId().toString());

			StringBuilder traitnames = new StringBuilder();
			// Each trait is written under traits.<name>, both by its own save and by
			// PersistenceLoader.
			for (Trait trait : npc.getTraits()) {
				DataKey traitKey = key.getRelative("traits." + trait.getName());
				trait.save(traitKey);
				PersistenceLoader.save(trait, traitKey);
				traitnames.append(trait.getName() + ",");
			}
			// The trailing comma is trimmed, so traits a and b give "a,b"; no traits give an empty
			// string.
			if (traitnames.length() > 0) {
				key.setString("traitnames", traitnames.substring(0, traitnames.length() - 1));
			} else {
				key.setString("traitnames", "");
			}
		}
	}

	public void crearNPC(Location ubicacion, String NombreNPC, Player player, int type,
			String SkinSignature, String SkinValue) {
		try {

			npcDB SQL = new npcDB(plugin);
			NPCRegistry registry = CitizensAPI.getNPCRegistry();

			String strippedName = "";

			strippedName = ChatColor.stripColor(NombreNPC);

			NPC npc = registry.createNPC(EntityType.PLAYER, strippedName);

			// Asignamos los valores de la skin
			setSkin(SkinValue, SkinSignature, npc);

			npc.spawn(ubicacion);

			// Type 0 stores the NPC in npcDB. Type 1 links it to the player in NpcEvents and saves
			// its traits to a memory key. Any other value only spawns it.
			if (type == 0) {

				SQL.InsertarDatosWhistle(npc.getId(), player);
				player.sendMessage(plugin.getMessageConfig(player,
						"npc-created", true, false));
			}

			if (type == 1) {
				// Agregar al HashMap para identificar el NPC por el jugador y trabajar con lo NPCs.
				NpcEvents insert = new NpcEvents(plugin);
				insert.InsertDataPlayer(player, npc);
				player.sendMessage(plugin.getMessageConfig(player,
						"npc-created", true, false));
				// Guardando traits en memoria
				MemoryDataKey memory = new MemoryDataKey();
				this.save((AbstractNPC) npc, memory);


			}
		} catch (Exception e) {
			plugin.getLogger().log(Level.SEVERE, "Error 1001NPCAdmin: "
							+ "Please inform the administrator or creator of the plugin"
							+ e);
		}
	}

	public void obtenerNPCShop(Player player, String NombreNPC, String Skin) {
		try {

			ArrayList<String> Loreitem = new ArrayList<>();

			// The head is given only when TieneEspacio finds an empty slot. The shop ID is looked
			// up by the color-stripped name.
			if (TieneEspacio(player)) {
				Loreitem.add(plugin.getConfig().getString("npc-creation-lore"));
				Loreitem.add("NPCAlive - Shop");
				player.getInventory().addItem(createSkull(Skin, NombreNPC, Loreitem));


				// Identifica que el jugador tiene un ticket de compra.
				npccreation.put(player.getUniqueId().toString(), true);

				// Registra en la base de datos un NPC especial para el jugador.
				shopDB shop = new shopDB(plugin);
				shop.InsertShopJugador(player, shop.getIDShop(ChatColor.stripColor(NombreNPC)),
						ChatColor.stripColor(NombreNPC));

			} else {

				player.sendMessage(plugin.getMessageConfig(player,
						"inventory-full", true, false));

			}

		} catch (Exception e) {

			plugin.getLogger().log(Level.SEVERE,
					"Error 1002NPCAdmin: " + "Please inform the administrator or creator of the plugin" + e);

		}

	}
	/**
	 * Keyed by the player's UUID string, where true marks that the player holds a shop ticket.
	 * Being static, it is shared by every instance and by HireAdmin.
	 */
	public static HashMap<String, Boolean> npccreation = new HashMap<>();
	@SuppressWarnings("deprecation")
	public static ItemStack createSkull(String texture, String displayName, List<String> lore) {
		final ItemStack skull;
		
		skull = new ItemStack(Material.PLAYER_HEAD, 1);

		// An empty texture returns a plain head with no name, lore or enchantment.
		if (texture.isEmpty()) {
			return skull;
		}

		SkullMeta meta = (SkullMeta) skull.getItemMeta();
		meta.setDisplayName(displayName);
		meta.setLore(lore);
		meta.addEnchant(Enchantment.DURABILITY, 10, true);

		// The texture goes into a fresh GameProfile with a random UUID, which is set on the meta's
		// private "profile" field by reflection. If that fails, the stack trace is printed and the
		// head keeps its name, lore and enchantment but no texture.
		GameProfile profile = new GameProfile(UUID.randomUUID(), null);
		profile.getProperties().put("textures", new Property("textures", texture));
		try {
			Field profileField = meta.getClass().getDeclaredField("profile");
			profileField.setAccessible(true);
			profileField.set(meta, profile);
		} catch (IllegalArgumentException | NoSuchFieldException | SecurityException | IllegalAccessException error) {
			error.printStackTrace();
		}
		skull.setItemMeta(meta);
		return skull;

	}

	public void setSkin(String skinValue, String skinSignature, NPC npc) {
		try {
			// Stores the given value and signature directly, sets the name-based skin fields to
			// placeholder entries, and turns off latest-skin updates. Any Throwable is printed
			// instead of thrown.
			npc.data().set("player-skin-textures", skinValue);
			npc.data().set("player-skin-signature", skinSignature);
			npc.data().set("cached-skin-uuid-name", "null");
			npc.data().set("player-skin-name", "null");
			npc.data().set("cached-skin-uuid", UUID.randomUUID().toString());
			npc.data().set("player-skin-use-latest-skin", false);

			// Skin trackers are notified on whichever of the NPC or its entity implements
			// SkinnableEntity. Before spawn the entity is null, so the second check fails.
			if (npc instanceof SkinnableEntity) {
				((SkinnableEntity) npc).getSkinTracker().notifySkinChange(true);
			}

			if (npc.getEntity() instanceof SkinnableEntity) {
				((SkinnableEntity) npc.getEntity()).getSkinTracker().notifySkinChange(true);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void rename(NPC npc, Player player, String NuevoNombre) {
		npc.getName();
		NuevoNombre = Colorizer.parseColors(NuevoNombre);
		// getOrAddTrait adds a MobType trait if it is missing. The length is measured after color
		// parsing. A name over the limit is cut and an error is sent, but the NPC is still
		// renamed: with a limit of 16, a 20-character name keeps its first 16.
		int maxLength = SpigotUtil.getMaxNameLength(npc.getOrAddTrait(MobType.class).getType());
		if (NuevoNombre.length() > maxLength) {
			Messaging.sendErrorTr(player,
					"citizens.commands.npc.create.npc-name-too-long", maxLength);
			NuevoNombre = NuevoNombre.substring(0, maxLength);
		}
		npc.setName(NuevoNombre);
	}
}
