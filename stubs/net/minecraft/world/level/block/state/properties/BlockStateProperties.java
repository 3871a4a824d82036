// Stand-in for Minecraft's BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    /**
     * Accepts any Direction here, unlike Minecraft's horizontal-only facing property.
     */
    public static final Property<Direction> HORIZONTAL_FACING = new Property<>("facing");
}
