// Stand-in for Minecraft's CompoundTag: named values (strings, ints, int arrays, nested tags, lists and codec trees).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Stores plain Java values in insertion order, where the game's CompoundTag keeps Tag objects in a
 * HashMap and neither copies a put tag nor clones int arrays on the way in or out.
 */
public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public Set<String> getAllKeys() {
        return values.keySet();
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        return values.get(key) instanceof Number value ? value.intValue() : 0;
    }

    public void putIntArray(String key, int[] value) {
        values.put(key, value.clone());
    }

    public int[] getIntArray(String key) {
        return values.get(key) instanceof int[] value ? value.clone() : new int[0];
    }

    /** Stores a nested tag, a list or a codec tree; it is copied, so later changes to it stay out of this tag. */
    public void put(String key, Object value) {
        values.put(key, copyOf(value));
    }

    @Nullable
    public Object get(String key) {
        return values.get(key);
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach(copy::put);
        return copy;
    }

    private static Object copyOf(Object value) {
        if (value instanceof CompoundTag tag) return tag.copy();
        if (value instanceof int[] array) return array.clone();
        if (value instanceof List<?> list) {
            List<Object> copy = new ArrayList<>(list.size());
            for (Object element : list) copy.add(copyOf(element));
            return copy;
        }
        if (value instanceof Map<?, ?> map) {
            Map<Object, Object> copy = new LinkedHashMap<>();
            map.forEach((k, v) -> copy.put(k, copyOf(v)));
            return copy;
        }
        return value;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
