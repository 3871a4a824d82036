// Stand-in for Minecraft's container BlockEntity, saved as the game saves a container's stacks.
package net.minecraft.world.level.block.entity;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BlockEntity {
    private final BlockPos pos;
    private final Map<Integer, ItemStack> items = new TreeMap<>();
    private Level level;

    /**
     * Takes only a position, unlike Minecraft, whose constructor also takes the block entity type
     * and block state.
     */
    public BlockEntity(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos getBlockPos() { return pos; }
    public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public void setItem(int slot, ItemStack stack) { items.put(slot, stack); }

    public final CompoundTag saveCustomOnly(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        items.forEach((slot, stack) -> {
            if (stack.isEmpty()) return;
            CompoundTag item = stack.save(new CompoundTag());
            item.putByte("Slot", slot.byteValue());
            list.add(item);
        });
        tag.put("Items", list);
    }
}
