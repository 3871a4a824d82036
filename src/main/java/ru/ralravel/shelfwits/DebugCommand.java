/*
 * Registers a client-side "witsdebug" chat command that raycasts 10 blocks from the player and
 * reports the hit block's id, coordinates and hit offset. For blocks whose id path ends in
 * "_shelf" and that have a horizontal facing, it also reports the facing, the slot from
 * ShelfUtils.getTargetedSlot and every stack read by ShelfUtils.getItemsFromBlockEntity. The
 * command returns 1 only after a complete shelf report and 0 on every early exit.
 */
package ru.ralravel.shelfwits;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Map;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.ChatFormatting;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class DebugCommand {

    /**
     * Adds a listener to the Fabric client command registration event, so the command tree is
     * built whenever that event fires rather than at the time of this call.
     */
    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(LiteralArgumentBuilder.<FabricClientCommandSource>literal("witsdebug")
                        .executes(context -> {
                            FabricClientCommandSource source = context.getSource();
                            LocalPlayer player = source.getPlayer();
                            ClientLevel level = source.getLevel();

                            // Raycast for 10 blocks
                            HitResult target = player.pick(10.0, 0.0f, false);

                            source.sendFeedback(Component.literal("--- ShelfWits Debug Report ---").withStyle(ChatFormatting.GOLD));

                            // Any hit result that is not a BlockHitResult ends the report with
                            // result 0.
                            if (target instanceof BlockHitResult blockHit) {
                                BlockPos pos = blockHit.getBlockPos();
                                BlockState state = level.getBlockState(pos);
                                Identifier blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());

                                source.sendFeedback(Component.literal("Block: ").append(Component.literal(blockId.toString()).withStyle(ChatFormatting.AQUA)));
                                source.sendFeedback(Component.literal("Block Coords: ").append(Component.literal(String.format("%d, %d, %d", pos.getX(), pos.getY(), pos.getZ())).withStyle(ChatFormatting.AQUA)));
                                
                                Vec3 hitVec = blockHit.getLocation();
                                // Subtracting the block's corner turns the world hit point into an
                                // offset inside the block. For example, a hit at x = 10.75 on
                                // block x = 10 gives relX = 0.75.
                                double relX = hitVec.x() - pos.getX();
                                double relY = hitVec.y() - pos.getY();
                                double relZ = hitVec.z() - pos.getZ();
                                source.sendFeedback(Component.literal("Relative Hit Pos: ").append(Component.literal(String.format("%.2f, %.2f, %.2f", relX, relY, relZ)).withStyle(ChatFormatting.AQUA)));

                                // This is the same shelf test as
                                // ShelfWitsClient.getCurrentTargetInfo. The HORIZONTAL_FACING
                                // check also matters because getTargetedSlot reads that property
                                // with getValue, which only works when the state has it.
                                if (blockId.getPath().endsWith("_shelf") && state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
                                    Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
                                    // For example, with relX = 0.75, SOUTH gives floor(0.75 * 3) =
                                    // 2, while NORTH mirrors it to floor(0.25 * 3) = 0. Unlike the
                                    // tick loop, this path does not reject results outside 0 to 2,
                                    // so the raw value is printed.
                                    int slot = ShelfUtils.getTargetedSlot(blockHit, state);

                                    source.sendFeedback(Component.literal("Facing: ").append(Component.literal(facing.toString()).withStyle(ChatFormatting.YELLOW)));
                                    source.sendFeedback(Component.literal("Targeted Slot: ").append(Component.literal(String.valueOf(slot)).withStyle(ChatFormatting.GREEN)));

                                    BlockEntity be = level.getBlockEntity(pos);
                                    // Facing and slot have already been printed at this point, so
                                    // the report stops part-way and returns 0.
                                    if (be == null) {
                                        source.sendFeedback(Component.literal("BlockEntity: ").append(Component.literal("null!").withStyle(ChatFormatting.RED)));
                                        return 0;
                                    }

                                    // Keys are the unsigned "Slot" bytes from the block entity's
                                    // saved "Items" list. Empty stacks and entries without a slot
                                    // are left out, and the map is empty when the block entity has
                                    // no level.
                                    Map<Integer, ShelfUtils.ItemStackWithColor> items = ShelfUtils.getItemsFromBlockEntity(be);

                                    source.sendFeedback(Component.literal("--- Shelf Contents ---").withStyle(ChatFormatting.GOLD));
                                    if (items.isEmpty()) {
                                        source.sendFeedback(Component.literal("  [Empty]").withStyle(ChatFormatting.GRAY));
                                    } else {
                                        items.forEach((slotNum, itemStackData) -> {
                                            ItemStack stack = itemStackData.stack();
                                            source.sendFeedback(
                                                Component.literal(String.format("  Slot %d: ", slotNum))
                                                    .append(stack.getHoverName().copy().withStyle(ChatFormatting.WHITE))
                                                    .append(Component.literal(" x" + stack.getCount()).withStyle(ChatFormatting.GRAY))
                                            );
                                        });
                                    }
                                    source.sendFeedback(Component.literal("----------------------").withStyle(ChatFormatting.GOLD));
                                    // The command never spawns the text display itself;
                                    // ShelfWitsClient does that from END_CLIENT_TICK on every
                                    // second player tick.
                                    source.sendFeedback(Component.literal("Visual display is handled by the main tick loop.").withStyle(ChatFormatting.ITALIC, ChatFormatting.GRAY));

                                } else {
                                    source.sendFeedback(Component.literal("Status: ").append(Component.literal("Not a valid shelf.").withStyle(ChatFormatting.RED)));
                                    return 0;
                                }

                            } else {
                                source.sendFeedback(Component.literal("Target: ").append(Component.literal("Not a block").withStyle(ChatFormatting.RED)));
                                return 0;
                            }

                            // A return of 1 tells Brigadier the command succeeded.
                            return 1;
                        })
                )
        );
    }
}
