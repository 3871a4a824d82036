package ru.ralravel.shelfwits;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Helpers that turn a shelf hit and its block entity data into a slot index and per-slot stacks.
 */
public class ShelfUtils {

    /**
     * getItemsFromBlockEntity always fills textColor with white.
     */
    public record ItemStackWithColor(ItemStack stack, TextColor textColor) {}

    /**
     * Calculates the hit slot on a shelf based on the precise hit location and the block's facing direction.
     * @param hit The BlockHitResult from a raycast.
     * @param state The BlockState of the shelf.
     * @return The targeted slot index (0, 1, or 2), or -1 if invalid.
     */
    public static int getTargetedSlot(BlockHitResult hit, BlockState state) {
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        Vec3 hitPos = hit.getLocation();
        BlockPos blockPos = hit.getBlockPos();

        double lx = hitPos.x() - blockPos.getX();
        double lz = hitPos.z() - blockPos.getZ();

        return switch (facing) {
            // Slot 0 is the left third as seen from the front. For example, facing NORTH with
            // lx=0.9 gives floor(0.3) = 0. An offset of exactly 0 (NORTH) or 1 (SOUTH) gives 3, so
            // callers must range-check.
            case NORTH -> (int) Math.floor((1.0 - lx) * 3.0);
            case SOUTH -> (int) Math.floor(lx * 3.0);
            case WEST -> (int) Math.floor(lz * 3.0);
            case EAST -> (int) Math.floor((1.0 - lz) * 3.0);
            // Never taken for HORIZONTAL_FACING values. It is needed because the switch covers all
            // of Direction.
            default -> -1;
        };
    }

    /**
     * Retrieves all items from a shelf's BlockEntity data.
     * @param be The BlockEntity of the shelf.
     * @return A map of slot indices to ItemStackWithColor records.
     */
    public static Map<Integer, ItemStackWithColor> getItemsFromBlockEntity(BlockEntity be) {
        Map<Integer, ItemStackWithColor> map = new HashMap<>();
        Level level = be.getLevel();
        // The registry lookup comes from the level, so a block entity without one yields an empty
        // map.
        if (level == null) {
            return map;
        }

        HolderLookup.Provider lookup = level.registryAccess();
        // Reads a serialized snapshot of the block entity, not its live inventory.
        CompoundTag nbt = be.saveCustomOnly(lookup);

        if (!nbt.contains("Items")) {
            return map;
        }

        var itemsEl = nbt.get("Items");
        if (!(itemsEl instanceof ListTag nbtList)) {
            return map;
        }

        for (var el : nbtList) {
            if (!(el instanceof CompoundTag itemNbt)) continue;

            Optional<ItemStack> stackOpt = ItemStack.OPTIONAL_CODEC
                .parse(lookup.createSerializationContext(NbtOps.INSTANCE), itemNbt)
                .result();

            // Skips entries that fail to parse and empty stacks.
            if (stackOpt.isEmpty() || stackOpt.get().isEmpty()) continue;

            ItemStack stack = stackOpt.get();
            Optional<Byte> slotOpt = itemNbt.getByte("Slot");

            // Entries without a "Slot" byte are dropped. If a slot repeats, the later entry
            // overwrites the earlier one.
            if (slotOpt.isPresent()) {
                // Masks the signed byte to 0..255, for example byte -1 becomes 255.
                int slot = slotOpt.get() & 0xFF;
                TextColor textColor = TextColor.fromRgb(0xFFFFFF);
                map.put(slot, new ItemStackWithColor(stack, textColor));
            }
        }

        return map;
    }
}
