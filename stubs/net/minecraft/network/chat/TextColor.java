// Stand-in for Minecraft's TextColor: an RGB value.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record TextColor(int value) {
    public static TextColor fromRgb(int value) { return new TextColor(value & 0xFFFFFF); }

    public static TextColor fromLegacyFormat(ChatFormatting format) {
        return format.getColor() == null ? null : fromRgb(format.getColor());
    }

    public int getValue() { return value; }
}
