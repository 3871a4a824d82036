// Stand-in for Minecraft's Level: blocks and block entities by position.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    private static final BlockState AIR = new BlockState(new Block(Identifier.parse("air")), Map.of());

    private final Map<BlockPos, BlockState> blockStates = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {};

    public BlockState getBlockState(BlockPos pos) { return blockStates.getOrDefault(pos, AIR); }
    /**
     * No neighbour updates, unlike Minecraft.
     */
    public void setBlockAndUpdate(BlockPos pos, BlockState state) { blockStates.put(pos, state); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * Stores it on any block; Minecraft requires a block that has a block entity.
     */
    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public HolderLookup.Provider registryAccess() { return registries; }
}
