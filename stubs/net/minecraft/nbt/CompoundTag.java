// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public boolean contains(String key) { return values.containsKey(key); }
    /**
     * get returns null for byte, int and string entries here; Minecraft keeps every entry as a
     * Tag.
     */
    public Tag get(String key) { return read(key, Tag.class).orElse(null); }
    public void put(String key, Tag value) { values.put(key, value); }
    public void putByte(String key, byte value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }
    public Optional<Byte> getByte(String key) { return read(key, Byte.class); }
    public Optional<Integer> getInt(String key) { return read(key, Integer.class); }
    public Optional<String> getString(String key) { return read(key, String.class); }

    private <T> Optional<T> read(String key, Class<T> type) {
        return Optional.ofNullable(values.get(key)).filter(type::isInstance).map(type::cast);
    }
}
