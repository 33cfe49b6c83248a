// Stand-in for Forge's screen events: after a screen's init, listeners may add widgets to it.
package net.minecraftforge.client.event;

import net.minecraft.class_339;
import net.minecraft.class_437;

public class ScreenEvent {
    private final class_437 screen;

    protected ScreenEvent(class_437 screen) { this.screen = screen; }

    public class_437 getScreen() { return screen; }

    public static class Init extends ScreenEvent {
        protected Init(class_437 screen) { super(screen); }

        public void addListener(class_339 widget) { getScreen().method_37063(widget); }

        public static class Post extends Init {
            public Post(class_437 screen) { super(screen); }
        }
    }
}
