// Stand-in for the Paper API (not the real server): nested keys named by dotted paths. A getter
// given its own default answers it for a missing key; getString(path) and the section lookups fall
// back to the defaults section.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ConfigurationSection {

    protected final Map<String, Object> values;
    private ConfigurationSection defaults;

    public ConfigurationSection(Map<String, Object> values) {
        this.values = values;
    }

    public void setDefaults(ConfigurationSection defaults) { this.defaults = defaults; }

    /** The value at {@code path} in this section itself, or null. */
    private Object find(String path) {
        Object current = values;
        for (String key : path.split("\\.")) {
            if (!(current instanceof Map<?, ?> map)) return null;
            current = map.get(key);
        }
        return current;
    }

    public Object get(String path) {
        Object value = find(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    /** A null value removes the key. */
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> map = values;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = map.get(keys[i]);
            if (!(child instanceof Map)) {
                if (value == null) return;
                child = new LinkedHashMap<String, Object>();
                map.put(keys[i], child);
            }
            map = (Map<String, Object>) child;
        }
        if (value == null) map.remove(keys[keys.length - 1]);
        else map.put(keys[keys.length - 1], value);
    }

    public boolean isConfigurationSection(String path) { return get(path) instanceof Map; }

    /**
     * The section given has no defaults, while a Bukkit child section still reads the root's
     * defaults.
     */
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> map ? new ConfigurationSection((Map<String, Object>) map) : null;
    }

    /** The keys of this level; the plugin never asks for the deep ones. */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(values.keySet()); }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public String getString(String path, String def) {
        Object value = find(path);
        return value == null ? def : value.toString();
    }

    public int getInt(String path, int def) { return find(path) instanceof Number n ? n.intValue() : def; }
    public long getLong(String path, long def) { return find(path) instanceof Number n ? n.longValue() : def; }
    public double getDouble(String path, double def) { return find(path) instanceof Number n ? n.doubleValue() : def; }
    public boolean getBoolean(String path, boolean def) { return find(path) instanceof Boolean b ? b : def; }

    /**
     * Every element becomes its String.valueOf text; Bukkit keeps only strings and primitive
     * wrappers.
     */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            for (Object value : values) list.add(String.valueOf(value));
        }
        return list;
    }
}
