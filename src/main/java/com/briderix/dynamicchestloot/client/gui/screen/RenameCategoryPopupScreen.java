/*
 * Shows a centred modal with a text field filled with a category's current name. On confirm or
 * Enter it checks the trimmed text, sends a rename to the server, renames the local category
 * object and returns to the parent screen. The caller supplies the existing names in lower case
 * for the duplicate check.
 */
package com.briderix.dynamicchestloot.client.gui.screen;

import com.briderix.dynamicchestloot.client.gui.framework.ModernScreen;
import com.briderix.dynamicchestloot.client.gui.render.RenderUtils;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernButton;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernTextField;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;
import com.briderix.dynamicchestloot.common.network.packet.C2SRenameCategoryPacket;
import com.briderix.dynamicchestloot.platform.Services;

import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public class RenameCategoryPopupScreen extends ModernScreen {
    private final CategoryConfig targetCategory;
    /**
     * Expected in lower case, since only the new name is lowercased before lookup; it can include
     * the target's own old name, which applyRename handles before this check.
     */
    private final Set<String> existingNames;
    private ModernTextField nameField;
    /**
     * Any edit in the field clears it; when it is not empty, it is drawn between the field and the
     * buttons.
     */
    private String errorMessage = "";

    public RenameCategoryPopupScreen(class_437 parent, CategoryConfig targetCategory, Set<String> existingNames) {
        super(class_2561.method_43471("dynamicchestloot.screen.rename_category.title"), parent);
        this.targetCategory = targetCategory;
        this.existingNames = existingNames;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        
        int modalW = 280;
        int modalH = 150;
        // Centred: a 400x300 screen puts the modal at x 60, y 75.
        int modalX = (this.field_22789 - modalW) / 2;
        int modalY = (this.field_22790 - modalH) / 2;

        // 1. Text Field
        nameField = new ModernTextField(modalX + 16, modalY + 54, modalW - 32, 20,
            class_2561.method_43471("dynamicchestloot.gui.name_placeholder"),
            (text) -> {
                errorMessage = "";
            }).setLabel(class_2561.method_43471("dynamicchestloot.gui.new_category_name"));
            
        if (targetCategory != null && targetCategory.getName() != null) {
            nameField.setValue(targetCategory.getName());
        }
        this.method_37063(nameField);

        // 2. Buttons
        int halfW = (modalW - 42) / 2;
        // Each of the two buttons is (280-42)/2 = 119px wide: confirm at +16 and cancel at +145,
        // leaving a 10px gap and a 16px right margin.
        this.method_37063(new ModernButton(modalX + 16, modalY + 106, halfW, 22,
            class_2561.method_43471("dynamicchestloot.gui.confirm"), btn -> applyRename()));
            
        this.method_37063(new ModernButton(modalX + 26 + halfW, modalY + 106, halfW, 22,
            class_2561.method_43471("dynamicchestloot.gui.cancel"), ModernButton.Variant.SECONDARY, btn -> {
                this.field_22787.method_1507(this.parentScreen);
            }));
    }

    /**
     * Checks run in order: missing target, empty text, same name, duplicate. Only when all pass is
     * the rename sent and the local object renamed, so the parent shows the new name on return
     * without waiting for fresh data.
     */
    private void applyRename() {
        if (targetCategory == null) return;
        
        String newName = nameField.getValue().trim();
        // Blank or whitespace-only input does nothing and shows no error.
        if (newName.isEmpty()) return; // Empty names are ignored
        
        String oldName = targetCategory.getName();
        // A change of case only, such as "ores" to "Ores", counts as the same name, so the modal
        // closes without sending anything.
        if (newName.equalsIgnoreCase(oldName)) {
            // If they are the same name, just close
            this.field_22787.method_1507(this.parentScreen);
            return;
        }

        // On a case-insensitive clash the error is set and the modal stays open.
        if (existingNames.contains(newName.toLowerCase())) {
            errorMessage = class_2561.method_43471("dynamicchestloot.gui.name_exists").getString();
            return;
        }

        // 1. Rename the category on the server
        Services.NETWORK.sendToServer(new C2SRenameCategoryPacket(oldName, newName));
        
        // 2. Immediate visual sync on client model
        targetCategory.setName(newName);

        // Close modal
        this.field_22787.method_1507(this.parentScreen);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Checked before super, so Enter submits even while the text field has focus.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) { // Enter / Return
            applyRename();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { // Esc
            this.field_22787.method_1507(this.parentScreen);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(guiGraphics);
        
        int modalW = 280;
        int modalH = 150;
        int modalX = (this.field_22789 - modalW) / 2;
        int modalY = (this.field_22790 - modalH) / 2;

        // The fill comes before the outline, so the outline stays visible on top of it.
        RenderUtils.fillRoundedRect(guiGraphics, modalX, modalY, modalW, modalH, 6, 0xFF16100D);
        RenderUtils.drawRoundedOutline(guiGraphics, modalX, modalY, modalW, modalH, 6, 0xFFDF8A28);
        
        int titleX = modalX + (modalW - this.field_22793.method_27525(this.field_22785)) / 2;
        guiGraphics.method_51439(this.field_22793, this.field_22785, titleX, modalY + 16, 0xFFDF8A28, false);

        if (!errorMessage.isEmpty()) {
            // Drawn at modalY + 82, below the field that ends at +74 and above the buttons at
            // +106.
            guiGraphics.method_51433(this.field_22793, errorMessage, modalX + 16, modalY + 82, 0xFFC8382D, false);
        }

        // Widgets render after the modal box, so they appear on top of it.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }
}
