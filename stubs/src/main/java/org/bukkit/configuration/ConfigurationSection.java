/*
 * Stand-in for Bukkit's ConfigurationSection: a YAML map read and written by dotted paths. Nested maps
 * are sections, key order is kept; a missing string is null (or the default given), a missing number 0, a missing list empty.
 */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return map.get(path);
        Object child = map.get(path.substring(0, dot));
        return child instanceof ConfigurationSection ? ((ConfigurationSection) child).get(path.substring(dot + 1)) : null;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) map.remove(path);
            else map.put(path, wrap(value));
            return;
        }
        Object child = map.get(path.substring(0, dot));
        if (!(child instanceof ConfigurationSection)) map.put(path.substring(0, dot), child = new ConfigurationSection());
        ((ConfigurationSection) child).set(path.substring(dot + 1), value);
    }

    /**
     * The deep argument is ignored and only this section's own keys come back, while Bukkit's
     * getKeys(true) also lists every nested path.
     */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(map.keySet());
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : String.valueOf(value);
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            // Every element becomes a string here, where Bukkit keeps only strings, numbers,
            // booleans and characters.
            for (Object line : (List<?>) value) list.add(String.valueOf(line));
        }
        return list;
    }

    protected void fill(Map<?, ?> values) {
        values.forEach((key, value) -> map.put(String.valueOf(key), wrap(value)));
    }

    private static Object wrap(Object value) {
        if (!(value instanceof Map)) return value;
        ConfigurationSection section = new ConfigurationSection();
        section.fill((Map<?, ?>) value);
        return section;
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> plain = new LinkedHashMap<>();
        map.forEach((key, value) -> plain.put(key, value instanceof ConfigurationSection ? ((ConfigurationSection) value).toMap() : value));
        return plain;
    }
}
