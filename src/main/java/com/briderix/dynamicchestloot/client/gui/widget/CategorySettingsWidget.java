/*
 * Edits one CategoryConfig in place through child controls. There are four container checkboxes, a
 * custom-name filter checkbox with its text field, three loot mode buttons for modes 0, 1 and 2,
 * and a protected-item id field. Each control writes straight into the category from its callback,
 * so nothing here needs a separate save step. On the two text fields, field_22764 acts as a
 * visibility switch. It is set from the config, flipped by the checkbox or by setMode, and checked
 * before those fields are drawn or receive mouse, char and key events.
 */
package com.briderix.dynamicchestloot.client.gui.widget;

import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernButton;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernCheckbox;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernTextField;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public class CategorySettingsWidget extends class_339 {
    private final CategoryConfig category;
    private final ModernCheckbox chestCheck;
    private final ModernCheckbox barrelCheck;
    private final ModernCheckbox shulkerCheck;
    private final ModernCheckbox trappedCheck;
    private final ModernCheckbox reqCustomNameCheck;
    private final ModernTextField customNameField;
    private final ModernButton modeDefaultBtn;
    private final ModernButton modeKeepBtn;
    private final ModernButton modeClearBtn;
    private final ModernTextField protectedItemField;

    public CategorySettingsWidget(int x, int y, int width, int height, CategoryConfig category) {
        super(x, y, width, height, class_2561.method_43471("dynamicchestloot.gui.stats_header"));
        this.category = category;

        // Initial checked states come from this list. The same keys "chest", "barrel",
        // "shulker_box" and "trapped_chest" are the ones toggleContainer later adds or removes.
        List<String> containers = category.getTargetContainers();

        // Checkboxes de Filtro de Recipientes
        this.chestCheck = new ModernCheckbox(x + 4, y + 16, "Baú (Chest)", containers.contains("chest"), (val) -> toggleContainer("chest", val));
        // The checkboxes form two columns, at x + 4 and x + 100, across two rows at y + 16 and y +
        // 36.
        this.barrelCheck = new ModernCheckbox(x + 100, y + 16, "Barril (Barrel)", containers.contains("barrel"), (val) -> toggleContainer("barrel", val));
        this.shulkerCheck = new ModernCheckbox(x + 4, y + 36, "Shulker Box", containers.contains("shulker_box"), (val) -> toggleContainer("shulker_box", val));
        this.trappedCheck = new ModernCheckbox(x + 100, y + 36, "Baú Armadilha", containers.contains("trapped_chest"), (val) -> toggleContainer("trapped_chest", val));

        // The field starts at x + 140 and spans width - 146, ending 6 short of the right edge.
        // Every edit goes straight to setTargetCustomName.
        this.customNameField = new ModernTextField(x + 140, y + 58, width - 146, 18, "Ex: Baú Hospital", (text) -> {
            category.setTargetCustomName(text);
        });
        this.customNameField.setValue(category.getTargetCustomName());
        // The field is shown only while the name filter is enabled. It is built before
        // reqCustomNameCheck so that the checkbox callback finds it already assigned.
        this.customNameField.field_22764 = category.isCustomNameFilterEnabled();

        // Toggling this checkbox updates both the config flag and the text field's visibility,
        // keeping them in step.
        this.reqCustomNameCheck = new ModernCheckbox(x + 4, y + 62, "Apenas com Nome Específico", category.isCustomNameFilterEnabled(), (val) -> {
            category.setCustomNameFilterEnabled(val);
            if (this.customNameField != null) {
                this.customNameField.field_22764 = val;
            }
        });

        // Botões de Modo de Substituição
        int modeY = y + 96;
        // Three equal buttons separated by 4-unit gaps. With width 300, btnW = (300 - 12) / 3 =
        // 96, so the buttons start at x + 4, x + 104 and x + 204, and the last ends at x + 300.
        // Integer division can leave up to 2 units unused.
        int btnW = (width - 12) / 3;
        this.modeDefaultBtn = new ModernButton(x + 4, modeY, btnW, 18, class_2561.method_43470("Modo Padrão"),
                category.getLootMode() == 0 ? ModernButton.Variant.PRIMARY : ModernButton.Variant.SECONDARY, (btn) -> {
                    setMode(0);
                });

        this.modeKeepBtn = new ModernButton(x + 8 + btnW, modeY, btnW, 18, class_2561.method_43470("Proteger Item"),
                category.getLootMode() == 1 ? ModernButton.Variant.PRIMARY : ModernButton.Variant.SECONDARY, (btn) -> {
                    setMode(1);
                });

        this.modeClearBtn = new ModernButton(x + 12 + (btnW * 2), modeY, btnW, 18, class_2561.method_43470("Limpar Baú"),
                category.getLootMode() == 2 ? ModernButton.Variant.PRIMARY : ModernButton.Variant.SECONDARY, (btn) -> {
                    setMode(2);
                });

        // Campo de Nome do Item Protegido
        this.protectedItemField = new ModernTextField(x + 4, modeY + 24, width - 8, 18, "Ex: minecraft:paper", (text) -> {
            category.setKeepSpecificItemId(text);
        }).setLabel("Item Protegido (Não Substituir)");
        this.protectedItemField.setValue(category.getKeepSpecificItemId());
        // Visible only in mode 1, the same rule setMode applies later.
        this.protectedItemField.field_22764 = (category.getLootMode() == 1);
    }

    /**
     * Adds a key only when it is missing, so repeated enables do not create duplicates. Disabling
     * removes the first matching entry.
     */
    private void toggleContainer(String containerKey, boolean enable) {
        List<String> list = category.getTargetContainers();
        if (enable && !list.contains(containerKey)) {
            list.add(containerKey);
        } else if (!enable) {
            list.remove(containerKey);
        }
    }

    /**
     * Stores the mode first, then restyles the buttons so that only the one for that mode is
     * PRIMARY. For example, setMode(2) makes only modeClearBtn PRIMARY and hides
     * protectedItemField. A value outside 0 to 2 would leave all three SECONDARY.
     */
    private void setMode(int mode) {
        category.setLootMode(mode);
        if (modeDefaultBtn != null) modeDefaultBtn.setVariant(mode == 0 ? ModernButton.Variant.PRIMARY : ModernButton.Variant.SECONDARY);
        if (modeKeepBtn != null) modeKeepBtn.setVariant(mode == 1 ? ModernButton.Variant.PRIMARY : ModernButton.Variant.SECONDARY);
        if (modeClearBtn != null) modeClearBtn.setVariant(mode == 2 ? ModernButton.Variant.PRIMARY : ModernButton.Variant.SECONDARY);

        // Atualiza a visibilidade do campo de item protegido
        if (protectedItemField != null) {
            protectedItemField.field_22764 = (mode == 1);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Clicks are ignored when field_22763 or field_22764 is false. Otherwise the children are
        // tried in a fixed order, and the first child that accepts the click ends the search.
        if (!this.field_22763 || !this.field_22764) return false;
        if (chestCheck.method_25402(mouseX, mouseY, button)) return true;
        if (barrelCheck.method_25402(mouseX, mouseY, button)) return true;
        if (shulkerCheck.method_25402(mouseX, mouseY, button)) return true;
        if (trappedCheck.method_25402(mouseX, mouseY, button)) return true;
        if (reqCustomNameCheck.method_25402(mouseX, mouseY, button)) return true;
        // Hidden text fields are skipped so they cannot take clicks while they are not drawn.
        if (customNameField.field_22764 && customNameField.method_25402(mouseX, mouseY, button)) return true;
        if (modeDefaultBtn.method_25402(mouseX, mouseY, button)) return true;
        if (modeKeepBtn.method_25402(mouseX, mouseY, button)) return true;
        if (modeClearBtn.method_25402(mouseX, mouseY, button)) return true;
        if (protectedItemField.field_22764 && protectedItemField.method_25402(mouseX, mouseY, button)) return true;

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25400(char codePoint, int modifiers) {
        // Typed characters go to the visible fields in order, custom name first and then protected
        // item; the first one that accepts the character stops forwarding.
        if (customNameField.field_22764 && customNameField.method_25400(codePoint, modifiers)) return true;
        if (protectedItemField.field_22764 && protectedItemField.method_25400(codePoint, modifiers)) return true;
        return super.method_25400(codePoint, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Key presses follow the same order and visibility rule as typed characters.
        if (customNameField.field_22764 && customNameField.method_25404(keyCode, scanCode, modifiers)) return true;
        if (protectedItemField.field_22764 && protectedItemField.method_25404(keyCode, scanCode, modifiers)) return true;
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    protected void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        class_327 font = class_310.method_1551().field_1772;
        // Section labels sit at fixed offsets (y + 2 and y + 84) that match the control rows set
        // up in the constructor.
        guiGraphics.method_51433(font, "Recipientes Suportados:", this.method_46426() + 4, this.method_46427() + 2, 0xFF949BA4, false);

        chestCheck.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        barrelCheck.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        shulkerCheck.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        trappedCheck.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        reqCustomNameCheck.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        if (customNameField.field_22764) {
            customNameField.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        }

        guiGraphics.method_51433(font, "Modo de Substituição no Baú:", this.method_46426() + 4, this.method_46427() + 84, 0xFF949BA4, false);

        modeDefaultBtn.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        modeKeepBtn.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        modeClearBtn.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        // Drawn only in mode 1, matching the click and key gating above.
        if (protectedItemField.field_22764) {
            protectedItemField.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    @Override
    protected void method_47399(class_6382 narrationElementOutput) {
        this.method_37021(narrationElementOutput);
    }
}
