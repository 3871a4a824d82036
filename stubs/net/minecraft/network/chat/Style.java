// Stand-in for Minecraft's chat Style: its colour.
package net.minecraft.network.chat;

public record Style(TextColor color) {
    public static final Style EMPTY = new Style(null);

    public Style withColor(TextColor color) { return new Style(color); }
    public TextColor getColor() { return color; }
}
