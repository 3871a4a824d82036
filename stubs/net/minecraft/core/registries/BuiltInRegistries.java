// Stand-in for Minecraft's BuiltInRegistries: a block is known by its own id.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = Block::id;
}
