// Stand-in for Minecraft's ChatFormatting, with the game's colours.
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xAAAAAA), GREEN(0x55FF55), AQUA(0x55FFFF), RED(0xFF5555), LIGHT_PURPLE(0xFF55FF),
    YELLOW(0xFFFF55), WHITE(0xFFFFFF), GOLD(0xFFAA00), ITALIC(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public Integer getColor() { return color; }
}
