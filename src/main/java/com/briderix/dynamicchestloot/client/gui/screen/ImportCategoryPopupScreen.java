/*
 * Lets a user import a loot category from JSON given as pasted text, a typed file path, or a file
 * picked in a native dialog. Every edit of either text field reruns validateAndPreview, which
 * turns the input into JSON text, parses it with CategoryImporter into pendingCategory and sets
 * the status line drawn in the modal. confirmImport builds on that shared state: it applies the
 * typed name, rejects names already in existingNames, sends a C2SUpdateCategoryPacket and opens a
 * CategoryEditorScreen. The modal size and position are computed the same way in method_25426 and
 * method_25394, so the widgets sit inside the drawn box.
 */
package com.briderix.dynamicchestloot.client.gui.screen;

import com.briderix.dynamicchestloot.client.gui.framework.ModernScreen;
import com.briderix.dynamicchestloot.client.gui.render.RenderUtils;
import com.briderix.dynamicchestloot.client.gui.theme.ModernTheme;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernButton;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernTextField;
import com.briderix.dynamicchestloot.common.config.io.CategoryImporter;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;
import com.briderix.dynamicchestloot.common.network.packet.C2SUpdateCategoryPacket;
import com.briderix.dynamicchestloot.platform.Services;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public class ImportCategoryPopupScreen extends ModernScreen {

    private ModernTextField nameField;
    private ModernTextField jsonPathField;
    /**
     * Checked against the category name after lower-casing it, so entries only match if stored in
     * lower case; the one-argument constructor passes an empty set, which rejects no name.
     */
    private final Set<String> existingNames;

    /**
     * Takes priority over jsonPathField in validateAndPreview; it holds either the text typed into
     * jsonPathField or the contents of a file chosen in the dialog.
     */
    private String rawJsonContent = "";
    private String statusMessage = "";
    private boolean isError = false;
    /**
     * Null means nothing valid has been parsed since the last validation, because
     * validateAndPreview clears it before parsing.
     */
    private CategoryConfig pendingCategory = null;

    public ImportCategoryPopupScreen(class_437 parent, Set<String> existingNames) {
        super(class_2561.method_43471("dynamicchestloot.screen.import_category.title"), parent);
        this.existingNames = existingNames;
    }

    public ImportCategoryPopupScreen(class_437 parent) {
        this(parent, Set.of());
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        int modalW = 340;
        int modalH = 220;
        // Centres the modal, e.g. a width of 500 gives modalX = (500 - 340) / 2 = 80.
        int modalX = (this.field_22789 - modalW) / 2;
        int modalY = (this.field_22790 - modalH) / 2;

        nameField = new ModernTextField(modalX + 16, modalY + 46, modalW - 32, 20,
                class_2561.method_43471("dynamicchestloot.gui.category_name_placeholder"), text -> validateAndPreview())
                .setLabel(class_2561.method_43471("dynamicchestloot.gui.category_name"));
        method_37063(nameField);
        // Duplicate-name guard is validated on confirm before creating the category.

        int selectFileWidth = 110;
        // Leaves room for the select-file button beside it: 340 - 32 - 110 - 6 = 192 wide.
        jsonPathField = new ModernTextField(modalX + 16, modalY + 98, modalW - 32 - selectFileWidth - 6, 20,
                class_2561.method_43471("dynamicchestloot.gui.import_path_placeholder"), text -> {
            // Typed text becomes the input to validate; if it looks like a path,
            // validateAndPreview reads the file instead.
            rawJsonContent = text;
            validateAndPreview();
        }).setLabel(class_2561.method_43471("dynamicchestloot.gui.import_json_or_file"));
        method_37063(jsonPathField);

        method_37063(new ModernButton(modalX + modalW - selectFileWidth - 16, modalY + 98, selectFileWidth, 20,
                class_2561.method_43471("dynamicchestloot.gui.select_file"), ModernButton.Variant.SECONDARY, btn -> {
            openNativeFileDialog();
        }));

        // Two buttons of (340 - 42) / 2 = 149 each, at offsets 16 and 175, end at 324 and keep a
        // 16-pixel margin on both sides.
        int halfW = (modalW - 42) / 2;
        method_37063(new ModernButton(modalX + 16, modalY + 180, halfW, 22,
                class_2561.method_43471("dynamicchestloot.gui.import_btn"), btn -> confirmImport()));

        method_37063(new ModernButton(modalX + 26 + halfW, modalY + 180, halfW, 22,
                class_2561.method_43471("dynamicchestloot.gui.cancel"), ModernButton.Variant.SECONDARY, btn -> {
            field_22787.method_1507(parentScreen);
        }));
    }

    private void openNativeFileDialog() {
        try {
            String selectedPath = TinyFileDialogs.tinyfd_openFileDialog(
                    class_2561.method_43471("dynamicchestloot.gui.select_json_dialog").getString(),
                    "",
                    null,
                    "JSON Files (*.json)",
                    false
            );

            if (selectedPath != null && !selectedPath.isBlank()) {
                File file = new File(selectedPath);
                if (file.exists() && file.isFile()) {
                    // The file contents, not the path, become the input, and the name comes from
                    // the file name, e.g. "Loot.JSON" gives "loot".
                    rawJsonContent = Files.readString(file.toPath());
                    jsonPathField.setValue(file.getAbsolutePath());

                    String fname = file.getName();
                    if (fname.toLowerCase().endsWith(".json"))
                        fname = fname.substring(0, fname.length() - 5);
                    nameField.setValue(fname.toLowerCase());

                    validateAndPreview();
                }
            }
        } catch (Exception e) {
            // Any failure, including a failed file read, becomes a red status line;
            // pendingCategory keeps its previous value.
            statusMessage = class_2561.method_43469("dynamicchestloot.gui.file_open_error", e.getMessage()).getString();
            isError = true;
        }
    }

    private void validateAndPreview() {
        pendingCategory = null;
        statusMessage = "";
        isError = false;

        // Pasted or loaded text wins; the field value is only used when rawJsonContent is blank.
        String input = rawJsonContent.trim();
        if (input.isEmpty()) {
            input = jsonPathField.getValue().trim();
        }

        if (input.isEmpty()) return;

        try {
            // Treated as a path if it ends in .json or contains a separator; if no such file
            // exists the text is parsed as JSON as-is and fails with the invalid-JSON status.
            if (input.toLowerCase().endsWith(".json") || input.contains(File.separator) || input.contains("/")) {
                File file = new File(input);
                if (file.exists() && file.isFile()) {
                    input = Files.readString(file.toPath());
                    // Only fills an empty name, so a name the user typed is kept.
                    if (nameField.getValue().trim().isEmpty()) {
                        String fname = file.getName();
                        if (fname.toLowerCase().endsWith(".json"))
                            fname = fname.substring(0, fname.length() - 5);
                        nameField.setValue(fname.toLowerCase());
                    }
                }
            }

            String fallbackName = nameField.getValue().trim();
            if (fallbackName.isEmpty()) fallbackName = "imported_category";

            pendingCategory = CategoryImporter.importFromJson(input, fallbackName);

            // A null result leaves the status empty, so confirming then does nothing.
            if (pendingCategory != null) {
                int count = pendingCategory.getItems().size();
                statusMessage = class_2561.method_43469("dynamicchestloot.info.imported_preview", count).getString();
                isError = false;
            }
        } catch (Exception e) {
            statusMessage = class_2561.method_43469("dynamicchestloot.gui.invalid_json_fmt", e.getMessage()).getString();
            isError = true;
        }
    }

    private void confirmImport() {
        if (pendingCategory == null) {
            // Covers confirming before any field changed, such as pressing Enter at once.
            validateAndPreview();
        }
        if (pendingCategory == null || isError) {
            return;
        }

        // A typed name overrides the one from the JSON.
        String customName = nameField.getValue().trim();
        if (!customName.isEmpty()) {
            pendingCategory.setName(customName);
        }

        // On a clash the category is neither sent nor opened, and the message stays until the next
        // validation clears it.
        if (existingNames.contains(pendingCategory.getName().toLowerCase())) {
            statusMessage = class_2561.method_43471("dynamicchestloot.gui.name_exists").getString();
            isError = true;
            return;
        }


        Services.NETWORK.sendToServer(new C2SUpdateCategoryPacket(pendingCategory, false));

        field_22787.method_1507(new CategoryEditorScreen(parentScreen, pendingCategory, false));
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Enter confirms even while a text field has focus; returning true stops the key reaching
        // the widgets.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            confirmImport();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            field_22787.method_1507(parentScreen);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Drawn first so the modal, title, status and then the widgets in the super call paint
        // over it.
        method_25420(guiGraphics);

        int modalW = 340;
        int modalH = 220;
        int modalX = (this.field_22789 - modalW) / 2;
        int modalY = (this.field_22790 - modalH) / 2;

        RenderUtils.fillRoundedRect(guiGraphics, modalX, modalY, modalW, modalH, 6, ModernTheme.COLOR_BG);
        RenderUtils.drawRoundedOutline(guiGraphics, modalX, modalY, modalW, modalH, 6, ModernTheme.COLOR_PRIMARY);

        // Centres the title, e.g. text 100 wide starts at modalX + (340 - 100) / 2 = modalX + 120.
        int titleX = modalX + (modalW - this.field_22793.method_27525(this.field_22785)) / 2;
        guiGraphics.method_51439(this.field_22793, this.field_22785, titleX, modalY + 16, ModernTheme.COLOR_PRIMARY, false);

        if (!statusMessage.isEmpty()) {
            int color = isError ? ModernTheme.COLOR_DANGER : ModernTheme.COLOR_SUCCESS;
            // Placed at +152, between the path row ending at +118 and the buttons at +180.
            guiGraphics.method_51433(this.field_22793, statusMessage, modalX + 16, modalY + 152, color, false);
        }

        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }
}
