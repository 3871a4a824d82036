package ru.ralravel.shelfwits;

import com.mojang.math.Transformation;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows one client-side text display naming the item in the targeted shelf slot.
 */
public class ShelfWitsClient implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("shelf-wits");

    /**
     * -1 means no managed entity. currentTargetBlockPos is the shelf that entity was spawned for.
     * managedDisplayLevel is the level that id belongs to.
     */
    private static int managedDisplayEntityId = -1;
    private static ClientLevel managedDisplayLevel = null;
    private static BlockPos currentTargetBlockPos = null;

    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Runs only on even tickCount values, so the display refreshes every other player
            // tick.
            if (client.player != null && client.level != null && client.player.tickCount % 2 == 0) {
                tick(client);
            }
        });

        DebugCommand.register();

        LOGGER.info("WITS (shelf-wits) initialized using Display Entity approach!");
    }

    private void tick(Minecraft client) {
        // This method is the heart of the logic.
        // It's called every other tick.
        TargetInfo currentTarget = getCurrentTargetInfo(client);

        // Now, this single method will manage the entity's state based on the current target.
        manageDisplayEntity(client, currentTarget);
    }

    private void manageDisplayEntity(Minecraft client, TargetInfo target) {
        ClientLevel level = client.level;
        if (level == null) return;
        if (level != managedDisplayLevel) {
            managedDisplayEntityId = -1;
            managedDisplayLevel = level;
        }

        Entity existingEntity = level.getEntity(managedDisplayEntityId);

        // Case 1: No valid target is being looked at.
        if (target == null) {
            // Removes the display when the player looks away. The id is reset so the next target
            // spawns a new entity.
            if (existingEntity != null) {
                existingEntity.discard();
                managedDisplayEntityId = -1;
            }
            currentTargetBlockPos = null;
            return;
        }

        // Case 2: We are still looking at the same shelf.
        if (target.pos().equals(currentTargetBlockPos) && existingEntity instanceof Display.TextDisplay display && !existingEntity.isRemoved()) {
            // Update the text. This is very cheap.
            display.setText(target.text());
        }
        // Case 3: We are looking at a new shelf.
        else {
            // Discard the old one if it exists.
            if (existingEntity != null) {
                existingEntity.discard();
            }

            // Create a new entity.
            var newDisplay = new Display.TextDisplay(EntityType.TEXT_DISPLAY, level);
            // Case 2 only changes text, so moving between slots of the same shelf keeps the entity
            // and its position. Position and rotation are set only here.
            newDisplay.setText(target.text());
            newDisplay.setPos(getDisplayPosition(target.pos(), target.state()));
            
            // Set a constant y-rotation based on the block's facing direction for a fixed view.
            Direction facing = target.state().getValue(BlockStateProperties.HORIZONTAL_FACING);
            // The facing is always horizontal here because getCurrentTargetInfo checked the
            // property, so no default is needed.
            switch (facing) {
                case NORTH: newDisplay.setYRot(180f); break;
                case SOUTH: newDisplay.setYRot(0f); break;
                case WEST: newDisplay.setYRot(90f); break;
                case EAST: newDisplay.setYRot(-90f); break;
            }
            
            // Use FIXED billboard to lock the rotation relative to the entity's spawn rotation (which is now static).
            newDisplay.setBillboardConstraints(Display.BillboardConstraints.FIXED);

            // Add Vanilla-like rendering properties
            newDisplay.setBackgroundColor(0x00000000); // Fully transparent background
            // (byte) -1 is 0xFF, which is full opacity.
            newDisplay.setTextOpacity((byte) -1);     // Fully opaque text (0xFF)
            
            // Create and apply the transformation to scale the display
            float scale = 0.37f;
            // Uniform scale, so text keeps its proportions at 37% of normal size.
            Vector3f scaleVector = new Vector3f(scale, scale, scale);
            Transformation transformation = new Transformation(
                new Vector3f(0, 0, 0),      // No translation
                new Quaternionf(),          // No left rotation
                scaleVector,                // Scale
                new Quaternionf()           // No right rotation
            );
            newDisplay.setTransformation(transformation);

            // Spawn it.
            level.addEntity(newDisplay);
            // The id is kept to find this entity next tick, and the position is kept to detect a
            // change of shelf.
            managedDisplayEntityId = newDisplay.getId();
            currentTargetBlockPos = target.pos();
        }
    }

    private record TargetInfo(BlockPos pos, Component text, BlockState state) {}

    private TargetInfo getCurrentTargetInfo(Minecraft client) {
        if (client.level == null || client.player == null) return null;

        HitResult hit = client.hitResult;
        if (!(hit instanceof BlockHitResult blockHit)) return null;

        BlockPos pos = blockHit.getBlockPos();
        // Squared distance against 36 avoids a square root. That is a 6-block radius from the
        // player's feet to the block centre.
        if (client.player.position().distanceToSqr(pos.getCenter()) > 6.0 * 6.0) return null;

        BlockState state = client.level.getBlockState(pos);
        Identifier blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());

        if (!blockId.getPath().endsWith("_shelf") || !state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            return null;
        }

        var blockEntity = client.level.getBlockEntity(pos);
        if (blockEntity == null) return null;

        int slot = ShelfUtils.getTargetedSlot(blockHit, state);
        // Drops the out-of-range 3 and -1 values that getTargetedSlot can return at block edges.
        if (slot < 0 || slot > 2) return null;

        var items = ShelfUtils.getItemsFromBlockEntity(blockEntity);
        var stackData = items.get(slot);

        if (stackData == null || stackData.stack().isEmpty()) return null;

        String rawName = stackData.stack().getHoverName().getString();
        // Names longer than 15 characters become 12 characters plus "...", so at most 15 in total.
        // For example, a 20-character name shows as 15.
        String displayName = (rawName.length() > 15) ? rawName.substring(0, 12) + "..." : rawName;
        MutableComponent namePart = Component.literal(displayName);

        // Get the rarity format (e.g., WHITE, YELLOW, etc.)
        ChatFormatting rarityFormatting = stackData.stack().getRarity().color();
        // Convert the formatting to a TextColor that Minecraft understands
        TextColor color = TextColor.fromLegacyFormat(rarityFormatting);
        // fromLegacyFormat gives null for formats that are not colours, and then the name keeps
        // the default style.
        if (color != null) {
            namePart.setStyle(Style.EMPTY.withColor(color));
        }
        int count = stackData.stack().getCount();
        // Grey count suffix, for example " (64)".
        MutableComponent countPart = Component.literal(" (" + count + ")").setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0x888888)));
        Component displayText = namePart.append(countPart);

        return new TargetInfo(pos, displayText, state);
    }

    private Vec3 getDisplayPosition(BlockPos shelfPos, BlockState shelfState) {
        Direction facing = shelfState.getValue(BlockStateProperties.HORIZONTAL_FACING);

        Vec3 pos = shelfPos.getCenter();
        // Moves 0.18 opposite the facing. For example, block 0,0,0 facing NORTH (step z=-1) has
        // centre 0.5,0.5,0.5, which becomes 0.5,0.5,0.68.
        pos = pos.add(new Vec3(facing.getStepX(), facing.getStepY(), facing.getStepZ()).scale(-0.18));
        // Lifts the text to 0.85 above the block's base, for example 0.5,0.85,0.68.
        pos = pos.add(0.0, 0.35, 0.0); 
        return pos;
    }
}
