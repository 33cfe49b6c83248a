/*
 * Shows a scrollable list of text suggestions anchored to a text field and reports the chosen one
 * through the onSelect callback. Callers supply suggestions with updateSuggestions and re-anchor
 * with setTargetPosition. Both go through recalculateBounds, which sizes the widget to at most
 * five 18-pixel rows and places it below the field, or above it when only above has room. Keys
 * arrive through handleSpecialKey and the mouse through the scroll and click overrides. These
 * share selectedIndex and scrollOffset with the renderer, so highlighting and hit-testing line up.
 * Choosing an item by Enter or click calls onSelect and hides the dropdown.
 */
package com.briderix.dynamicchestloot.client.gui.autocomplete;

import com.briderix.dynamicchestloot.client.gui.render.RenderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;
import org.lwjgl.glfw.GLFW;

/**
 * Dropdown with autocomplete support. Renders suggestions below the text field,
 * or above it when there is not enough space below.
 * Supports mouse scroll and keyboard navigation. Visibility is managed internally
 * by the inherited visible flag.
 */
public class AutocompleteDropdown extends class_339 {

    private final List<String> suggestions = new ArrayList<>();
    private final Consumer<String> onSelect;
    /**
     * -1 means no keyboard selection; otherwise an index into suggestions.
     */
    private int selectedIndex = -1;
    /**
     * Index of the suggestion drawn in the top row.
     */
    private int scrollOffset = 0;

    private static final int ITEM_HEIGHT = 18;
    private static final int MAX_VISIBLE = 5;

    /**
     * Bounds of the anchoring text field; recalculateBounds derives this widget's own position and
     * size from them.
     */
    private int targetFieldX;
    private int targetFieldY;
    private int targetFieldWidth;
    private int targetFieldHeight = 20;

    public AutocompleteDropdown(int x, int y, int width, Consumer<String> onSelect) {
        super(x, y, width, 0, class_2561.method_43470(""));
        this.onSelect = onSelect;
        this.targetFieldX = x;
        // Treats y as just below a 20-pixel field, so y = 100 puts the field top at 80 until
        // setTargetPosition supplies real values.
        this.targetFieldY = y - 20;
        this.targetFieldWidth = width;
        // Start invisible; shown once suggestions are available.
        this.field_22764 = false;
    }

    /**
     * Re-anchors to the given field and recomputes bounds at once; this can hide the dropdown but
     * never shows it.
     */
    public void setTargetPosition(int fieldX, int fieldY, int fieldWidth, int fieldHeight) {
        this.targetFieldX = fieldX;
        this.targetFieldY = fieldY;
        this.targetFieldWidth = fieldWidth;
        this.targetFieldHeight = fieldHeight;
        recalculateBounds();
    }

    private void recalculateBounds() {
        // With nothing to list, collapse to zero height and hide.
        if (suggestions.isEmpty()) {
            this.field_22759 = 0;
            this.field_22764 = false;
            return;
        }
        int visibleCount = Math.min(MAX_VISIBLE, suggestions.size());
        // Rows times 18 plus 4 pixels of padding, 2 of which offset the first row; 3 suggestions
        // give 58.
        int dropdownH = visibleCount * ITEM_HEIGHT + 4;
        this.field_22758 = targetFieldWidth;
        this.field_22759 = dropdownH;
        this.method_46421(targetFieldX);
        class_310 mc = class_310.method_1551();
        int screenH = mc.method_22683().method_4502();
        int spaceBelow = screenH - (targetFieldY + targetFieldHeight);
        int spaceAbove = targetFieldY;
        // Flips above only when below is too short and above fits, e.g. screen 240, field at y 200
        // height 20: below is 20, above is 200, so y becomes 200 - 58 - 2 = 140.
        if (spaceBelow < dropdownH && spaceAbove >= dropdownH) {
            this.method_46419(targetFieldY - dropdownH - 2);
        } else {
            this.method_46419(targetFieldY + targetFieldHeight + 2);
        }
    }

    public void updateSuggestions(List<String> newSuggestions) {
        // Selection and scroll are reset so old indices cannot point past the new list.
        suggestions.clear();
        selectedIndex = -1;
        scrollOffset = 0;
        if (newSuggestions == null || newSuggestions.isEmpty()) {
            field_22759 = 0;
            this.field_22764 = false;
            return;
        }
        suggestions.addAll(newSuggestions);
        // Bounds come first because recalculateBounds can only hide, so visibility is set
        // afterwards.
        recalculateBounds();
        this.field_22764 = true;
    }

    /**
     * Returns true when the key was consumed. Down and Tab wrap from the last item to 0 and start
     * at 0 from -1; Up from 0 or -1 goes to the last item.
     */
    public boolean handleSpecialKey(int keyCode) {
        if (!this.field_22764 || suggestions.isEmpty()) return false;
        switch (keyCode) {
            case GLFW.GLFW_KEY_DOWN:
            case GLFW.GLFW_KEY_TAB:
                selectedIndex = (selectedIndex < suggestions.size() - 1) ? selectedIndex + 1 : 0;
                ensureVisible(selectedIndex);
                return true;
            case GLFW.GLFW_KEY_UP:
                selectedIndex = (selectedIndex > 0) ? selectedIndex - 1 : suggestions.size() - 1;
                ensureVisible(selectedIndex);
                return true;
            case GLFW.GLFW_KEY_ENTER:
            case GLFW.GLFW_KEY_KP_ENTER:
                // Enter with nothing selected picks the first suggestion.
                int idx = (selectedIndex >= 0) ? selectedIndex : 0;
                if (idx < suggestions.size()) {
                    selectItem(suggestions.get(idx));
                    return true;
                }
                break;
            case GLFW.GLFW_KEY_ESCAPE:
                // Escape hides without calling onSelect.
                this.field_22764 = false;
                return true;
        }
        return false;
    }

    /**
     * Slides the five-row window just enough to include index, e.g. index 7 with offset 0 gives
     * offset 3, showing 3 through 7.
     */
    private void ensureVisible(int index) {
        if (index < scrollOffset) {
            scrollOffset = index;
        } else if (index >= scrollOffset + MAX_VISIBLE) {
            scrollOffset = index - MAX_VISIBLE + 1;
        }
    }

    public void selectItem(String text) {
        // A null callback is tolerated; the dropdown hides either way.
        if (onSelect != null) onSelect.accept(text);
        this.field_22764 = false;
    }

    public boolean method_25401(double mouseX, double mouseY, double delta) {
        if (!this.field_22764) return false;
        if (method_25405(mouseX, mouseY)) {
            // Negative delta scrolls down, at most to size minus 5 (8 suggestions allow offset 3);
            // with five or fewer suggestions no scrolling happens.
            if (delta < 0 && scrollOffset < suggestions.size() - MAX_VISIBLE) {
                scrollOffset++;
                return true;
            } else if (delta > 0 && scrollOffset > 0) {
                scrollOffset--;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!this.field_22764) return false;
        // A click outside hides the dropdown and returns false, leaving the click unconsumed.
        if (!method_25405(mouseX, mouseY)) {
            this.field_22764 = false;
            return false;
        }
        // Same geometry as rendering: a click 40 pixels below the top gives 38 / 18 = row 2, so
        // index scrollOffset + 2.
        int relativeY = (int) (mouseY - (this.method_46427() + 2));
        int indexOnScreen = relativeY / ITEM_HEIGHT;
        int targetIndex = scrollOffset + indexOnScreen;
        if (targetIndex >= 0 && targetIndex < suggestions.size()) {
            selectItem(suggestions.get(targetIndex));
            return true;
        }
        return false;
    }

    @Override
    protected void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (!this.field_22764 || suggestions.isEmpty()) return;

        // Opaque modern background to occlude underlying UI
        guiGraphics.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, 0xFF16100D);
        RenderUtils.drawRoundedOutline(guiGraphics, this.method_46426(), this.method_46427(), this.field_22758, this.field_22759, 4, 0xFFE59A30);

        class_327 font = class_310.method_1551().field_1772;
        int visibleCount = Math.min(MAX_VISIBLE, suggestions.size());
        // Draws up to five rows starting at scrollOffset; the break covers a window that runs past
        // the list end.
        for (int i = 0; i < visibleCount; i++) {
            int itemIndex = scrollOffset + i;
            if (itemIndex >= suggestions.size()) break;

            // Row top is widget top plus 2 plus i times 18, matching the click mapping.
            int itemY = this.method_46427() + 2 + (i * ITEM_HEIGHT);
            boolean hovered = mouseX >= this.method_46426() && mouseX <= this.method_46426() + this.field_22758 &&
                              mouseY >= itemY && mouseY < itemY + ITEM_HEIGHT;
            boolean isSelected = (itemIndex == selectedIndex);

            // Mouse hover and keyboard selection get the same highlight, so two rows can be
            // highlighted at once.
            if (hovered || isSelected) {
                int bgCol = 0xFF684115;
                RenderUtils.fillRoundedRect(guiGraphics, this.method_46426() + 2, itemY, this.field_22758 - 4, ITEM_HEIGHT, 3, bgCol);
            }

            String text = suggestions.get(itemIndex);
            guiGraphics.method_51433(font, text, this.method_46426() + 6, itemY + 5, (hovered || isSelected) ? 0xFFFFFFFF : 0xFFF5EBDC, false);
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {
        method_37021(builder);
    }
}
