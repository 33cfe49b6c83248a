/*
 * A row of equal-width text tabs that keeps one selected index. A left press inside the bar maps
 * the x offset to a tab index by integer division and passes it through setSelectedIndex. That
 * method ignores out-of-range values and otherwise calls onTabChange. Rendering uses the same tab
 * width as the hit test, so the drawn tabs line up with the clickable ones.
 */
package com.briderix.dynamicchestloot.client.gui.widget.modern;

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

/**
 * A segmented tab toggle control.
 */
public class ModernTabBar extends class_339 {

    /**
     * The caller's list is copied at construction, so later changes to that list do not affect the
     * bar.
     */
    private final List<String> tabs = new ArrayList<>();
    /**
     * The index starts at 0 even when there are no tabs.
     */
    private int selectedIndex = 0;
    private final Consumer<Integer> onTabChange;

    public ModernTabBar(int x, int y, int w, int h, List<String> tabs, Consumer<Integer> onTabChange) {
        super(x, y, w, h, class_2561.method_43470(""));
        if (tabs != null) {
            this.tabs.addAll(tabs);
        }
        this.onTabChange = onTabChange;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        // An out-of-range index is ignored with no callback; an in-range index fires the callback
        // even if it is already selected.
        if (index >= 0 && index < tabs.size()) {
            this.selectedIndex = index;
            if (onTabChange != null) {
                onTabChange.accept(selectedIndex);
            }
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 inside the bar is handled, and an empty bar never divides by zero.
        if (this.method_25405(mouseX, mouseY) && button == 0 && !tabs.isEmpty()) {
            int tabW = this.field_22758 / tabs.size();
            // With a width of 100 and 3 tabs each tab is 33 px; x offset 70 gives index 2, while
            // offset 99 gives 3, which setSelectedIndex rejects, though the press is still
            // consumed.
            int index = (int) ((mouseX - this.method_46426()) / tabW);
            setSelectedIndex(index);
            return true;
        }
        return false;
    }

    @Override
    protected void method_48579(class_332 gui, int mouseX, int mouseY, float delta) {
        if (tabs.isEmpty()) return;

        class_310 mc = class_310.method_1551();
        class_327 font = mc.field_1772;

        int tabW = this.field_22758 / tabs.size();

        // Background track
        RenderUtils.fillRoundedRect(gui, this.method_46426(), this.method_46427(), this.field_22758, this.field_22759, 4, 0xFF291E18);
        RenderUtils.drawRoundedOutline(gui, this.method_46426(), this.method_46427(), this.field_22758, this.field_22759, 4, 0xFF543E31);

        // Draw individual tabs
        for (int i = 0; i < tabs.size(); i++) {
            int tabX = this.method_46426() + i * tabW;
            boolean selected = (i == selectedIndex);
            boolean hovered = mouseX >= tabX && mouseX < tabX + tabW && mouseY >= this.method_46427() && mouseY <= this.method_46427() + this.field_22759;

            // Selection takes precedence over hover; the selected tab also gets an underline 3 px
            // above the bottom edge.
            if (selected) {
                // Active tab highlights
                RenderUtils.fillRoundedRect(gui, tabX + 2, this.method_46427() + 2, tabW - 4, this.field_22759 - 4, 3, 0xFF684115);
                RenderUtils.drawHorizontalSeparator(gui, tabX + 4, this.method_46427() + this.field_22759 - 3, tabW - 8, 0xFFDF8A28);
            } else if (hovered) {
                RenderUtils.fillRoundedRect(gui, tabX + 2, this.method_46427() + 2, tabW - 4, this.field_22759 - 4, 3, 0xFF362720);
            }

            int textCol = selected ? 0xFFFFFFFF : (hovered ? 0xFFF5EBDC : 0xFFC7B19C);
            // The x passed is the tab's midpoint, and (height - 8) / 2 centres an 8 px line
            // vertically.
            gui.method_25300(font, tabs.get(i), tabX + tabW / 2, this.method_46427() + (this.field_22759 - 8) / 2, textCol);
        }
    }

    @Override
    protected void method_47399(class_6382 output) {
        this.method_37021(output);
    }
}
