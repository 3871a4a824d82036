// Stand-in for Minecraft's MutableComponent: a text and its style.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private String text;
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    /**
     * Merges sibling text, dropping its style; Minecraft keeps styled siblings.
     */
    public MutableComponent append(Component sibling) {
        text += sibling.getString();
        return this;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    /**
     * Ignores ITALIC, which Minecraft applies.
     */
    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting format : formats) {
            TextColor color = TextColor.fromLegacyFormat(format);
            if (color != null) style = style.withColor(color);
        }
        return this;
    }

    @Override
    public String getString() { return text; }

    @Override
    public Style getStyle() { return style; }

    @Override
    public MutableComponent copy() { return new MutableComponent(text).setStyle(style); }
}
