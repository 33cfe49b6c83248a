// Stand-in for Minecraft's button under its Mojang name, with its builder.
package net.minecraft.client.gui.components;

import net.minecraft.class_2561;
import net.minecraft.class_4264;

public class Button extends class_4264 {
    private final OnPress onPress;

    private Button(int x, int y, int width, int height, class_2561 message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder m_253074_(class_2561 message, OnPress onPress) { return new Builder(message, onPress); }

    @Override public void method_25306() { onPress.onPress(this); }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final class_2561 message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        private Builder(class_2561 message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button m_253136_() { return new Button(x, y, width, height, message, onPress); }
    }
}
