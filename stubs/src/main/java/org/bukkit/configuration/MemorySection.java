// Stand-in for the host (Bukkit API): in-memory configuration section; getters fall back to the root's defaults.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();
    private final MemorySection root;
    private final String path;

    protected MemorySection() {
        root = this;
        path = "";
    }

    private MemorySection(MemorySection parent, String key) {
        root = parent.root;
        path = parent.path.isEmpty() ? key : parent.path + "." + key;
    }

    protected Configuration defaults() {
        return null;
    }

    protected boolean copiesDefaults() {
        return false;
    }

    protected void load(Map<?, ?> values) {
        for (Map.Entry<?, ?> e : values.entrySet()) {
            set(String.valueOf(e.getKey()), e.getValue());
        }
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String key : getKeys(false)) {
            Object v = get(key);
            m.put(key, v instanceof MemorySection s ? s.toMap() : v);
        }
        return m;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        // Only top-level keys: nothing asks for deep ones.
        Set<String> keys = new LinkedHashSet<>(map.keySet());
        Configuration defaults = root.defaults();
        if (defaults != null && root.copiesDefaults()) {
            ConfigurationSection d = path.isEmpty() ? defaults : defaults.getConfigurationSection(path);
            if (d != null) {
                keys.addAll(d.getKeys(false));
            }
        }
        return keys;
    }

    @Override
    public Object get(String p) {
        MemorySection s = this;
        // Bukkit returns the section itself for an empty path; here "" is looked up as an ordinary
        // key, then in the defaults.
        String[] keys = p.split("\\.");
        for (int i = 0; i < keys.length - 1 && s != null; i++) {
            s = s.map.get(keys[i]) instanceof MemorySection child ? child : null;
        }
        Object v = s == null ? null : s.map.get(keys[keys.length - 1]);
        Configuration defaults = root.defaults();
        if (v == null && defaults != null) {
            v = defaults.get(path.isEmpty() ? p : path + "." + p);
        }
        return v;
    }

    @Override
    public void set(String p, Object value) {
        MemorySection s = this;
        // Bukkit throws for an empty path; this stub stores the value under the key "".
        String[] keys = p.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = s.map.get(keys[i]);
            if (!(child instanceof MemorySection)) {
                if (value == null) {
                    return;
                }
                child = new MemorySection(s, keys[i]);
                s.map.put(keys[i], child);
            }
            s = (MemorySection) child;
        }
        String last = keys[keys.length - 1];
        if (value == null) {
            s.map.remove(last);
        } else if (value instanceof Map<?, ?> m) {
            MemorySection child = new MemorySection(s, last);
            child.load(m);
            s.map.put(last, child);
        } else {
            s.map.put(last, value);
        }
    }

    @Override
    public String getString(String p) {
        Object v = get(p);
        return v == null || v instanceof ConfigurationSection ? null : String.valueOf(v);
    }

    @Override
    public int getInt(String p) {
        return get(p) instanceof Number n ? n.intValue() : 0;
    }

    @Override
    public boolean getBoolean(String p) {
        return get(p) instanceof Boolean b && b;
    }

    @Override
    public List<String> getStringList(String p) {
        List<String> list = new ArrayList<>();
        if (get(p) instanceof List<?> values) {
            for (Object o : values) {
                if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
                    list.add(String.valueOf(o));
                }
            }
        }
        return list;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String p) {
        // When only the defaults hold a section at this path, Bukkit creates an empty section here
        // and returns it; this stub returns the defaults' own section.
        return get(p) instanceof ConfigurationSection s ? s : null;
    }

    @Override
    public boolean isConfigurationSection(String p) {
        return get(p) instanceof ConfigurationSection;
    }

    @Override
    public boolean contains(String p) {
        return get(p) != null;
    }
}
