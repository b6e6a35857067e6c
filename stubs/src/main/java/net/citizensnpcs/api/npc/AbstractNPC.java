// Stand-in for the host (Citizens): the NPC base: id, names, data and traits.
package net.citizensnpcs.api.npc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.citizensnpcs.api.trait.Trait;
import net.citizensnpcs.api.trait.trait.MobType;
import net.citizensnpcs.api.util.DataKey;

import org.bukkit.ChatColor;
import org.bukkit.entity.EntityType;

public abstract class AbstractNPC implements NPC {
    private final int id;
    private final UUID uuid = UUID.randomUUID();
    private String name;
    private final Map<Class<?>, Trait> traits = new LinkedHashMap<>();
    private final MetadataStore data = new SimpleMetadataStore();

    protected AbstractNPC(int id, String name, EntityType type) {
        this.id = id;
        this.name = name;
        getOrAddTrait(MobType.class).setType(type);
    }

    @Override
    public int getId() {
        return id;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getName() {
        return ChatColor.stripColor(name);
    }

    @Override
    public String getFullName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public MetadataStore data() {
        return data;
    }

    @Override
    public <T extends Trait> T getTrait(Class<T> type) {
        return getOrAddTrait(type);
    }

    @Override
    public <T extends Trait> T getOrAddTrait(Class<T> type) {
        Trait trait = traits.get(type);
        if (trait == null) {
            try {
                // Built from the no-argument constructor and never linked to this NPC, whereas
                // Citizens makes traits through its trait factory and attaches them to the NPC.
                trait = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create trait " + type.getName(), e);
            }
            traits.put(type, trait);
        }
        return type.cast(trait);
    }

    public Iterable<Trait> getTraits() {
        return new ArrayList<>(traits.values());
    }

    // Saved data is never read back here, so persistent and transient values share one map.
    private static class SimpleMetadataStore implements MetadataStore {
        private final Map<String, Object> values = new HashMap<>();

        @Override
        @SuppressWarnings("unchecked")
        public <T> T get(String key) {
            return (T) values.get(key);
        }

        @Override
        public <T> T get(String key, T def) {
            T value = get(key);
            return value == null ? def : value;
        }

        @Override
        public void set(String key, Object value) {
            values.put(key, value);
        }

        @Override
        public void setPersistent(String key, Object value) {
            values.put(key, value);
        }

        /**
         * Writes nothing, whereas Citizens writes the persistent values under the given key.
         */
        @Override
        public void saveTo(DataKey key) {
        }
    }
}
