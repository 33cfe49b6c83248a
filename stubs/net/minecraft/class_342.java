// Stand-in for Minecraft's edit box: text with a cursor, a maximum length, an input filter and
// a change listener; typing, backspace, delete, arrows, home and end while focused.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Edits one line of text with a cursor, length cap, filter and listener; unlike Minecraft it has
 * no selection and maps a click to six pixels per character.
 */
public class class_342 extends class_339 {
    private final class_327 font;
    private String value = "";
    private int cursor;
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;
    private Consumer<String> responder;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /**
     * Border and colour are ignored: text is always drawn white, while Minecraft draws a border
     * and uses the colour set.
     */
    public void method_1858(boolean bordered) { }
    public void method_1868(int color) { }
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) change(value.substring(0, maxLength), maxLength);
    }
    public void method_1863(Consumer<String> responder) { this.responder = responder; }
    public void method_1890(Predicate<String> filter) { this.filter = filter; }
    public String method_1882() { return value; }

    public void method_1852(String text) {
        if (filter.test(text)) change(text.length() > maxLength ? text.substring(0, maxLength) : text, Integer.MAX_VALUE);
    }

    /** Replaces the selection-free cursor position with the text, within the maximum length. */
    public void method_1867(String text) {
        String room = text.substring(0, Math.min(text.length(), maxLength - value.length()));
        String next = value.substring(0, cursor) + room + value.substring(cursor);
        if (filter.test(next)) change(next, cursor + room.length());
    }

    private void change(String next, int newCursor) {
        value = next;
        cursor = Math.min(newCursor, value.length());
        if (responder != null) responder.accept(value);
    }

    private void delete(int from, int to) {
        if (from < 0 || to > value.length() || from >= to) return;
        String next = value.substring(0, from) + value.substring(to);
        if (filter.test(next)) change(next, from);
    }

    @Override public boolean method_25400(char codePoint, int modifiers) {
        if (!field_22764 || !method_25370() || codePoint < 32 || codePoint == 127) return false;
        method_1867(String.valueOf(codePoint));
        return true;
    }

    /**
     * Clipboard and select-all shortcuts are not handled, unlike Minecraft.
     */
    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!field_22764 || !method_25370()) return false;
        switch (keyCode) {
            case 259 -> delete(cursor - 1, cursor);
            case 261 -> delete(cursor, cursor + 1);
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!field_22764 || mouseX < method_46426() || mouseX >= method_46426() + field_22758 || mouseY < method_46427() || mouseY >= method_46427() + field_22759) return false;
        cursor = Math.max(0, Math.min(value.length(), (int) (mouseX - method_46426()) / class_327.CHAR_WIDTH));
        return true;
    }

    @Override protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_51433(font, value, method_46426(), method_46427(), 0xFFFFFFFF, true);
    }

    @Override protected void method_47399(class_6382 output) { }
}
