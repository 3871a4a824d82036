// Stand-in for Minecraft's ItemStack: an item id, a count and a rarity.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public record ItemStack(Identifier item, int count, Rarity rarity) {
    public static final ItemStack EMPTY = new ItemStack(Identifier.parse("air"), 0, Rarity.COMMON);
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            if (!(input instanceof CompoundTag tag) || tag.getString("id").isEmpty()) return DataResult.error();
            Rarity rarity = tag.getString("rarity").map(name -> Rarity.valueOf(name.toUpperCase(Locale.ROOT))).orElse(Rarity.COMMON);
            ItemStack stack = new ItemStack(Identifier.parse(tag.getString("id").get()), tag.getInt("count").orElse(1), rarity);
            return DataResult.success(stack.isEmpty() ? EMPTY : stack);
        }
    };

    public boolean isEmpty() { return count <= 0 || item.equals(EMPTY.item); }
    public int getCount() { return count; }
    public Rarity getRarity() { return rarity; }

    /**
     * Name comes from the id path, not Minecraft's translated name.
     */
    public Component getHoverName() {
        return Component.literal(Arrays.stream(item.getPath().split("_"))
                .map(word -> word.isEmpty() ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" ")));
    }

    /**
     * Writes id, count and non-common rarity only; Minecraft also saves components.
     */
    public CompoundTag save(CompoundTag tag) {
        tag.putString("id", item.toString());
        tag.putInt("count", count);
        if (rarity != Rarity.COMMON) tag.putString("rarity", rarity.name().toLowerCase(Locale.ROOT));
        return tag;
    }
}
