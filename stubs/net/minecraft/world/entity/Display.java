// Stand-in for Minecraft's Display entities; nothing renders, so only the text is kept.
package net.minecraft.world.entity;

import com.mojang.math.Transformation;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public abstract class Display extends Entity {
    /**
     * Billboard, transformation, background and opacity setters discard values; Minecraft stores
     * them.
     */
    public void setBillboardConstraints(BillboardConstraints billboardConstraints) {}

    public void setTransformation(Transformation transformation) {}

    public enum BillboardConstraints { FIXED }

    public static class TextDisplay extends Display {
        private Component text = Component.literal("");

        /**
         * Ignores both arguments.
         */
        public TextDisplay(EntityType<?> type, Level level) {}

        public void setText(Component text) { this.text = text; }
        public Component getText() { return text; }

        public void setBackgroundColor(int backgroundColor) {}

        public void setTextOpacity(byte textOpacity) {}
    }
}
