/*
 * A table widget that keeps its own copy of LootItemConfig entries, sorted in place by a column
 * and direction. The top HEADER_HEIGHT px hold the headers and the body below holds ROW_HEIGHT
 * rows, shifted up by scrollAmount. A press on the header toggles the sort, a press on the right
 * strip starts a scrollbar drag, and a press on a row triggers delete, select or double-click
 * callbacks. Rendering and hit-testing share column offsets of 30 px, 45% and 65% of the width.
 * Rows are clipped with a scissor, and selection is matched by object identity.
 */
package com.briderix.dynamicchestloot.client.gui.widget.modern;

import com.briderix.dynamicchestloot.client.gui.render.RenderUtils;
import com.briderix.dynamicchestloot.common.config.model.LootItemConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2522;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;
import net.minecraft.class_7923;

/**
 * A sortable, scrollable loot item table
 * with zebra striping, item icons, hover effects and per-row delete buttons.
 */
public class ModernTable extends class_339 {

    /**
     * CHANCE sorts by the same weight key as WEIGHT, and no header text is drawn for it, though
     * its click zone from 82% of the width is active.
     */
    public enum SortColumn {
        NAME, WEIGHT, COUNT, CHANCE
    }

    private List<LootItemConfig> items = new ArrayList<>();
    /**
     * Matched by reference; setItems does not clear it, so an entry missing from the new list
     * stays selected but matches no row.
     */
    private LootItemConfig selectedItem = null;
    /**
     * The table starts sorted by weight, descending.
     */
    private SortColumn sortColumn = SortColumn.WEIGHT;
    private boolean sortAscending = false;
    private Consumer<LootItemConfig> onSelect;
    private Consumer<LootItemConfig> onDoubleClick;
    private Consumer<LootItemConfig> onDelete;

    // Scroll offset
    private double scrollAmount = 0;
    /**
     * Set by a scrollbar press and cleared on release; while set, drags move the scroll position.
     */
    private boolean scrolling = false;
    private static final int HEADER_HEIGHT = 22;
    private static final int ROW_HEIGHT = 24;

    public ModernTable(int x, int y, int w, int h) {
        super(x, y, w, h, class_2561.method_43470(""));
    }

    public void setItems(List<LootItemConfig> items) {
        // A copy is sorted, so the caller's list order is never changed.
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<>();
        sortItems();
        this.scrollAmount = Math.max(0, Math.min(getMaxScroll(), this.scrollAmount));
    }

    public LootItemConfig getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(LootItemConfig item) {
        // No callback fires for programmatic selection.
        this.selectedItem = item;
    }

    public void setCallbacks(Consumer<LootItemConfig> onSelect, Consumer<LootItemConfig> onDoubleClick, Consumer<LootItemConfig> onDelete) {
        this.onSelect = onSelect;
        this.onDoubleClick = onDoubleClick;
        this.onDelete = onDelete;
    }

    private void sortItems() {
        if (items.isEmpty()) return;
        Comparator<LootItemConfig> comp;
        switch (sortColumn) {
            case NAME -> comp = Comparator.comparing(LootItemConfig::getId);
            case WEIGHT -> comp = Comparator.comparingDouble(LootItemConfig::getWeight);
            // COUNT sorts by minimum count only, so ties on the minimum keep the order List.sort
            // leaves them in.
            case COUNT -> comp = Comparator.comparingInt(LootItemConfig::getMinCount);
            case CHANCE -> comp = Comparator.comparingDouble(LootItemConfig::getWeight);
            default -> comp = Comparator.comparingDouble(LootItemConfig::getWeight);
        }
        if (!sortAscending) {
            // The order is descending unless sortAscending is set.
            comp = comp.reversed();
        }
        items.sort(comp);
    }

    private void toggleSort(SortColumn col) {
        // Pressing the active column flips its direction, while a new column always starts
        // ascending.
        if (this.sortColumn == col) {
            this.sortAscending = !this.sortAscending;
        } else {
            this.sortColumn = col;
            this.sortAscending = true;
        }
        sortItems();
    }

    public int getContentHeight() {
        return items.size() * ROW_HEIGHT;
    }

    public int getMaxScroll() {
        int viewportH = this.field_22759 - HEADER_HEIGHT;
        // A height of 200 leaves a 178 px viewport; 10 rows take 240 px, so the maximum scroll is
        // 62, and content that fits gives 0.
        return Math.max(0, getContentHeight() - viewportH);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        if (this.method_25405(mouseX, mouseY)) {
            // Each wheel unit moves one row, and a positive delta scrolls up: delta 1 at scroll 30
            // gives 6.
            this.scrollAmount = Math.max(0, Math.min(getMaxScroll(), this.scrollAmount - delta * ROW_HEIGHT));
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!this.method_25405(mouseX, mouseY)) return false;

        // Check header clicks
        if (mouseY >= this.method_46427() && mouseY <= this.method_46427() + HEADER_HEIGHT) {
            // Column header hit detection
            int nameX = this.method_46426() + 30;
            int weightX = this.method_46426() + (int)(this.field_22758 * 0.45);
            int countX = this.method_46426() + (int)(this.field_22758 * 0.65);
            int chanceX = this.method_46426() + (int)(this.field_22758 * 0.82);

            if (mouseX >= nameX && mouseX < weightX) toggleSort(SortColumn.NAME);
            else if (mouseX >= weightX && mouseX < countX) toggleSort(SortColumn.WEIGHT);
            else if (mouseX >= countX && mouseX < chanceX) toggleSort(SortColumn.COUNT);
            else if (mouseX >= chanceX) toggleSort(SortColumn.CHANCE);
            return true;
        }

        int bodyY = this.method_46427() + HEADER_HEIGHT;
        int maxScroll = getMaxScroll();

        // Check scrollbar clicks
        int scrollbarX = this.method_46426() + this.field_22758 - 6;
        // The scrollbar zone is the rightmost 6 px, live only when content overflows; it is tested
        // before rows, so row presses there are skipped.
        if (maxScroll > 0 && mouseX >= scrollbarX && mouseX <= this.method_46426() + this.field_22758) {
            this.scrolling = true;
            return true;
        }

        // Check item body click
        double relativeY = mouseY - bodyY + scrollAmount;
        // For example, bodyY 122, mouseY 150 and scroll 10 give 38 / 24, which is row 1, the
        // second row.
        int rowIndex = (int) (relativeY / ROW_HEIGHT);
        if (rowIndex >= 0 && rowIndex < items.size()) {
            LootItemConfig item = items.get(rowIndex);
            
            // Click X button on row
            int deleteBtnX = this.method_46426() + this.field_22758 - 24;
            // The delete zone is tested before selection, so deleting never changes the selection.
            if (mouseX >= deleteBtnX && mouseX <= deleteBtnX + 16) {
                if (onDelete != null) onDelete.accept(item);
                return true;
            }

            // A second click on the selected row counts as a double click
            if (selectedItem == item) {
                if (onDoubleClick != null) onDoubleClick.accept(item);
            } else {
                selectedItem = item;
                if (onSelect != null) onSelect.accept(item);
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Dragging always ends on release, wherever the pointer is.
        this.scrolling = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.scrolling) {
            int maxScroll = getMaxScroll();
            int bodyH = this.field_22759 - HEADER_HEIGHT;
            if (maxScroll > 0 && bodyH > 0) {
                // The pointer's position in the body maps linearly to scroll: the top gives 0, the
                // bottom gives the maximum, and the midpoint gives half of the maximum.
                double ratio = (mouseY - (this.method_46427() + HEADER_HEIGHT)) / bodyH;
                this.scrollAmount = Math.max(0, Math.min(maxScroll, ratio * maxScroll));
            }
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    protected void method_48579(class_332 gui, int mouseX, int mouseY, float delta) {
        class_310 mc = class_310.method_1551();
        class_327 font = mc.field_1772;

        // Main table box
        RenderUtils.fillRoundedRect(gui, this.method_46426(), this.method_46427(), this.field_22758, this.field_22759, 6, 0xFF291E18);
        RenderUtils.drawRoundedOutline(gui, this.method_46426(), this.method_46427(), this.field_22758, this.field_22759, 6, 0xFF543E31);

        // Draw table headers
        RenderUtils.fillRoundedRect(gui, this.method_46426() + 1, this.method_46427() + 1, this.field_22758 - 2, HEADER_HEIGHT, 5, 0xFF362720);
        RenderUtils.drawHorizontalSeparator(gui, this.method_46426(), this.method_46427() + HEADER_HEIGHT, this.field_22758, 0xFF543E31);

        // These offsets must match the ones in method_25402 so header clicks hit the columns drawn
        // here.
        int nameX = this.method_46426() + 30;
        int weightX = this.method_46426() + (int)(this.field_22758 * 0.45);
        int countX = this.method_46426() + (int)(this.field_22758 * 0.65);

        String itemHeader = class_2561.method_43471("dynamicchestloot.gui.item_col").getString() + " " + (sortColumn == SortColumn.NAME ? (sortAscending ? "▲" : "▼") : "");
        String weightHeader = class_2561.method_43471("dynamicchestloot.gui.weight_col").getString() + " " + (sortColumn == SortColumn.WEIGHT ? (sortAscending ? "▲" : "▼") : "");
        String countHeader = class_2561.method_43471("dynamicchestloot.gui.count_col").getString() + " " + (sortColumn == SortColumn.COUNT ? (sortAscending ? "▲" : "▼") : "");

        gui.method_51433(font, itemHeader, nameX, this.method_46427() + 7, 0xFFC7B19C, false);
        gui.method_51433(font, weightHeader, weightX, this.method_46427() + 7, 0xFFC7B19C, false);
        gui.method_51433(font, countHeader, countX, this.method_46427() + 7, 0xFFC7B19C, false);

        // Scissors for Table body entries
        int bodyY = this.method_46427() + HEADER_HEIGHT + 1;
        int bodyH = this.field_22759 - HEADER_HEIGHT - 2;
        // The body is inset 1 px inside the border, and the scissor is 8 px narrower so rows never
        // paint over the scrollbar strip.
        RenderUtils.enableScissor(this.method_46426() + 1, bodyY, this.field_22758 - 8, bodyH);

        for (int i = 0; i < items.size(); i++) {
            LootItemConfig item = items.get(i);
            int rowY = (int)(bodyY + i * ROW_HEIGHT - scrollAmount);

            // Rows wholly above or below the body are skipped; partly visible rows are drawn and
            // clipped.
            if (rowY + ROW_HEIGHT < bodyY || rowY > bodyY + bodyH) continue; // skip renders out of clip bounds

            boolean isSelected = (item == selectedItem);
            boolean isHovered = mouseX >= this.method_46426() && mouseX <= this.method_46426() + this.field_22758 - 8 && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT;

            // Zebra stripes
            int rowBg = isSelected ? 0xFF684115 : (isHovered ? 0xFF47342B : (i % 2 == 0 ? 0xFF291E18 : 0xFF362720));
            RenderUtils.fillRoundedRect(gui, this.method_46426() + 2, rowY + 1, this.field_22758 - 12, ROW_HEIGHT - 2, 4, rowBg);

            if (isSelected) {
                RenderUtils.drawRoundedOutline(gui, this.method_46426() + 2, rowY + 1, this.field_22758 - 12, ROW_HEIGHT - 2, 4, 0xFFDF8A28);
            }

            // Item name / icon retrieval
            class_2960 loc = class_2960.method_12829(item.getId());
            String displayName = item.getId();
            // A null loc or an id absent from class_7923.field_41178 keeps the raw id as the name
            // and draws no icon.
            if (loc != null && class_7923.field_41178.method_10250(loc)) {
                // The stack count is at least 1, so an entry with a minimum of 0 still gets an
                // icon.
                class_1799 stack = new class_1799(class_7923.field_41178.method_10223(loc), Math.max(1, item.getMinCount()));
                
                // Retrieve / parse nbt tags to present correct visuals
                if (item.getNbt() != null && !item.getNbt().isBlank()) {
                    // A tag that fails to parse is ignored and the icon is drawn without it.
                    try {
                        class_2487 tag = class_2522.method_10718(item.getNbt());
                        stack.method_7980(tag);
                    } catch (Exception e) {
                        // NBT payload decode error suppressed
                    }
                }
                
                // Allow custom display name overrides for preview
                if (item.getCustomName() != null && !item.getCustomName().isBlank()) {
                    // Each "&" plus a formatting code character becomes the section-sign form, so
                    // "&c" turns into "§c".
                    String formattedName = item.getCustomName().replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
                    stack.method_7977(class_2561.method_43470(formattedName));
                }
                
                gui.method_51427(stack, this.method_46426() + 6, rowY + 4);
                // The name is read after the override, so a custom name replaces the item's own
                // name in the row.
                displayName = stack.method_7964().getString();
            }

            int textCol = isSelected ? 0xFFFFFFFF : 0xFFF5EBDC;
            gui.method_51433(font, displayName, nameX, rowY + 8, textCol, false);
            // The weight is truncated for display, so 2.7 shows as 2.
            gui.method_51433(font, String.valueOf((int)item.getWeight()), weightX, rowY + 8, 0xFFC7B19C, false);
            gui.method_51433(font, item.getMinCount() + "-" + item.getMaxCount(), countX, rowY + 8, 0xFFC7B19C, false);

            // Draw remove/delete row icon at right
            int deleteBtnX = this.method_46426() + this.field_22758 - 24;
            // The hover band matches the delete zone tested in method_25402.
            boolean xHover = mouseX >= deleteBtnX && mouseX <= deleteBtnX + 16 && mouseY >= rowY && mouseY <= rowY + ROW_HEIGHT;
            gui.method_51433(font, "x", deleteBtnX + 4, rowY + 7, xHover ? 0xFFC8382D : 0xFF8F7662, false);
        }

        RenderUtils.disableScissor();

        // Draw vertical scroll bar indicator
        int maxScroll = getMaxScroll();
        if (maxScroll > 0) {
            int scrollbarX = this.method_46426() + this.field_22758 - 6;
            // The thumb is proportional with a 16 px minimum: a 176 px body over 240 px of content
            // gives 129 px.
            int scrollbarH = Math.max(16, (int)((double)bodyH / getContentHeight() * bodyH));
            // The thumb travels over the body height minus its own height, in proportion to
            // scrollAmount / maxScroll.
            int scrollbarY = bodyY + (int)((scrollAmount / maxScroll) * (bodyH - scrollbarH));
            RenderUtils.fillRoundedRect(gui, scrollbarX, scrollbarY, 4, scrollbarH, 2, scrolling ? 0xFFDF8A28 : 0xFF47342B);
        }
    }

    @Override
    protected void method_47399(class_6382 output) {
        this.method_37021(output);
    }
}
