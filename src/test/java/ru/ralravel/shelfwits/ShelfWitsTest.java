/*
 * Checks ShelfWits through GameHost scenario steps and through ShelfUtils directly. The usual
 * scene holds 3 epic enchanted golden apples in slot 0 and 64 netherite ingots in slot 1, and each
 * test adds steps and compares the printed display line, the /witsdebug report, the slot chosen
 * for hit points on each facing, or the stacks read back from a saved tag.
 */
package ru.ralravel.shelfwits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import host.GameHost;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

// Jobs 1 to 3 through the example host, job 4 as a caller uses ShelfUtils.
class ShelfWitsTest {
    /**
     * Hits the north face of 0 64 0 at x 0.9, which the slot test maps to slot 0.
     */
    private static final String LEFT = "look 0 64 0 0.9 64.5 0";
    /**
     * Hits the centre of the north face of 3 64 0, a block the scene leaves empty until a step
     * places one.
     */
    private static final String AT_3_64_0 = "look 3 64 0 3.5 64.5 0";
    private static final ItemStack DIAMONDS = new ItemStack(Identifier.parse("diamond"), 2, Rarity.RARE);
    private static final ItemStack BREAD = new ItemStack(Identifier.parse("bread"), 5, Rarity.COMMON);

    /** An oak shelf facing north at 0 64 0 with stacks in slots 0 and 1, the player 2 blocks in front, then the steps. */
    private static GameHost shelfInView(String... steps) {
        // A new host per scene; the entrypoints ran once in its static initializer and keep
        // serving it.
        GameHost host = new GameHost();
        List.of("shelf 0 64 0 minecraft:oak_shelf north", "item 0 64 0 0 minecraft:enchanted_golden_apple 3 epic",
                "item 0 64 0 1 minecraft:netherite_ingot 64", "player 0.5 64 2.5").forEach(host::step);
        List.of(steps).forEach(host::step);
        return host;
    }

    /** The display's id and the rest of its line. */
    private static String[] display(GameHost host) {
        // Two ticks, since one tick from a fresh host shows no label; splitting into three parts
        // gives "display", "#id" and the rest of the line.
        return host.step("tick 2").split(" ", 3);
    }

    /** The slot hit at offsets x and z inside a shelf at -3 64 7 with that facing. */
    private static int slot(String facing, double x, double z) {
        // A shelf at negative x checks the slot maths off the origin; the hit is at the block
        // corner plus x, 0.5, z and goes straight to getTargetedSlot with no look step.
        GameHost host = new GameHost();
        host.step("shelf -3 64 7 minecraft:oak_shelf " + facing);
        BlockPos pos = new BlockPos(-3, 64, 7);
        return ShelfUtils.getTargetedSlot(new BlockHitResult(new Vec3(-3 + x, 64.5, 7 + z), pos), host.getLevel().getBlockState(pos));
    }

    private static Map<Integer, ItemStack> stacks(BlockEntity shelf) {
        Map<Integer, ItemStack> stacks = new HashMap<>();
        // Keeps only each entry's stack so maps compare by ItemStack record equality.
        ShelfUtils.getItemsFromBlockEntity(shelf).forEach((slot, item) -> stacks.put(slot, item.stack()));
        return stacks;
    }

    /** What is read from a placed block entity that saves this value under this key. */
    private static Map<Integer, ItemStack> read(String key, Tag value) {
        // Saves nothing but the given key and value, so the read sees exactly that tag.
        BlockEntity shelf = new BlockEntity(new BlockPos(0, 0, 0)) {
            @Override
            protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
                tag.put(key, value);
            }
        };
        // Placing it gives it a level and so registries; an unplaced one reads nothing.
        new ClientLevel().setBlockEntity(shelf);
        return stacks(shelf);
    }

    private static CompoundTag entry(Integer slot, ItemStack stack) {
        CompoundTag entry = stack.save(new CompoundTag());
        // A slot of -1 becomes byte -1, which the read below expects back as slot 255.
        if (slot != null) entry.putByte("Slot", slot.byteValue());
        return entry;
    }

    @Test
    void loaderStartsTheClientEntrypointThatRegistersTheTickAndTheCommand() {
        GameHost host = shelfInView(LEFT);
        // The command returning 1 and the tick making a display show that both registrations
        // happened.
        assertTrue(host.step("/witsdebug").endsWith("result 1"));
        assertNotEquals("display none", host.step("tick 2"));
    }

    @Test
    void labelNamesTheStackInTheSlotLookedAt() {
        // The colour #FF55FF is EPIC's LIGHT_PURPLE; the long name is shortened with "..." and the
        // count follows in brackets.
        assertEquals("\"Enchanted Go... (3)\" #FF55FF at 0.50, 64.85, 0.68 yRot 180.0", display(shelfInView(LEFT))[2]);
    }

    @Test
    void labelKeepsItsEntityOnOneShelfAndIsReplacedForAnother() {
        GameHost host = shelfInView(LEFT);
        String apple = display(host)[1];
        host.step("look 0 64 0 0.5 64.5 0");
        // Looking at x 0.5 selects slot 1; the same display id is kept while only the text
        // changes.
        assertEquals(List.of(apple, "\"Netherite Ingot (64)\" #FFFFFF at 0.50, 64.85, 0.68 yRot 180.0"), List.of(display(host)).subList(1, 3));
        // A spruce shelf facing east, hit on its east face at z offset 0.1, which targets slot 2
        // where the bread is.
        List.of("shelf 1 64 2 minecraft:spruce_shelf east", "item 1 64 2 2 minecraft:bread 5", "look 1 64 2 2 64.5 2.1").forEach(host::step);
        String[] bread = display(host);
        assertNotEquals(apple, bread[1]);
        // A new id and a single display line, facing yRot -90 for east.
        assertEquals("\"Bread (5)\" #FFFFFF at 1.32, 64.85, 2.50 yRot -90.0", bread[2], "one display, the old one gone");
    }

    @Test
    void noLabelOnAnOddTickOrWithNothingToShow() {
        // A fresh host after one tick has no label yet.
        assertEquals("display none", shelfInView(LEFT).step("tick 1"));
        // With the player at z 6.5 the label still shows, while 6.6 below removes it.
        assertNotEquals("display none", shelfInView(LEFT, "player 0.5 64.5 6.5").step("tick 2"), "6 blocks away");
        // Each case starts with a label showing, then changes one thing: too far away, empty slot
        // 2 (x 0.1), slot 3 (x 0), no target, a furnace, a shelf with no facing, and a shelf with
        // no block entity.
        for (String[] away : new String[][] {{"player 0.5 64.5 6.6"}, {"look 0 64 0 0.1 64.5 0"}, {"look 0 64 0 0 64.5 0"}, {"look none"},
                {"block 3 64 0 minecraft:furnace north", AT_3_64_0}, {"block 3 64 0 minecraft:oak_shelf", AT_3_64_0},
                {"block 3 64 0 minecraft:oak_shelf north", AT_3_64_0}}) {
            GameHost host = shelfInView(LEFT, "tick 2");
            List.of(away).forEach(host::step);
            assertEquals("display none", host.step("tick 2"), away[0]);
        }
    }

    @Test
    void witsdebugReportsTheShelfUnderTheCrosshair() {
        // Relative Hit Pos is the hit point minus the block corner: 0.9 - 0, 64.5 - 64, 0 - 0.
        assertEquals(String.join("\n", "--- ShelfWits Debug Report ---", "Block: minecraft:oak_shelf", "Block Coords: 0, 64, 0",
                "Relative Hit Pos: 0.90, 0.50, 0.00", "Facing: north", "Targeted Slot: 0", "--- Shelf Contents ---",
                "  Slot 0: Enchanted Golden Apple x3", "  Slot 1: Netherite Ingot x64", "----------------------",
                "Visual display is handled by the main tick loop.", "result 1"), shelfInView(LEFT).step("/witsdebug"));
    }

    @Test
    void witsdebugReportsAnEmptyShelfAndEndsWithAnErrorLineOffAShelf() {
        assertTrue(shelfInView("shelf 3 64 0 minecraft:oak_shelf north", AT_3_64_0).step("/witsdebug").contains("\n  [Empty]\n"));
        // Off a shelf the report stops at the failing check and the command returns 0.
        assertTrue(shelfInView("look none").step("/witsdebug").endsWith("\nTarget: Not a block\nresult 0"));
        assertTrue(shelfInView("block 3 64 0 minecraft:stone", AT_3_64_0).step("/witsdebug").endsWith("\nStatus: Not a valid shelf.\nresult 0"));
        assertTrue(shelfInView("block 3 64 0 minecraft:oak_shelf north", AT_3_64_0).step("/witsdebug").endsWith("\nBlockEntity: null!\nresult 0"));
    }

    @Test
    void slotIsTheThirdHitFromTheLeftAsSeenFromTheFront() {
        // On the north face x falls from 0.9 to 0.1 for slots 0 to 2, and x exactly 0 gives 3.
        assertEquals(List.of(0, 1, 2, 3), List.of(slot("north", 0.9, 0), slot("north", 0.5, 0), slot("north", 0.1, 0), slot("north", 0, 0)));
        assertEquals(List.of(0, 1, 2), List.of(slot("south", 0.1, 1), slot("south", 0.5, 1), slot("south", 0.9, 1)));
        assertEquals(List.of(0, 1, 2), List.of(slot("west", 0, 0.1), slot("west", 0, 0.5), slot("west", 0, 0.9)));
        // East face at x 1: z 0.9 is slot 0, since the front faces east.
        assertEquals(List.of(0, 1, 2), List.of(slot("east", 1, 0.9), slot("east", 1, 0.5), slot("east", 1, 0.1)));
    }

    @Test
    void stacksBySlotFromTheSavedDataSkippingOddEntries() {
        BlockEntity unplaced = new BlockEntity(new BlockPos(0, 0, 0));
        unplaced.setItem(0, BREAD);
        // The stack set on an unplaced block entity is not read back.
        assertEquals(Map.of(), stacks(unplaced), "no level, no registries to read with");
        CompoundTag noId = new CompoundTag();
        noId.putByte("Slot", (byte) 0);
        ListTag items = new ListTag();
        // Not a compound, no id, an empty stack and no slot are skipped; the later slot 2 stays.
        items.addAll(List.of(new ListTag(), noId, entry(1, new ItemStack(Identifier.parse("apple"), 0, Rarity.COMMON)),
                entry(null, BREAD), entry(-1, BREAD), entry(2, BREAD), entry(2, DIAMONDS)));
        // Of all seven entries only the slot -1 bread, read as 255, and the last slot 2 entry
        // remain.
        assertEquals(Map.of(255, BREAD, 2, DIAMONDS), read("Items", items));
        // Nothing is read when the list is saved under any key but "Items".
        assertEquals(Map.of(), read("Stacks", items));
        // Nor when "Items" holds a compound instead of a list.
        assertEquals(Map.of(), read("Items", new CompoundTag()));
    }
}
