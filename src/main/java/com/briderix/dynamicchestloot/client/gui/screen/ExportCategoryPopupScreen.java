/*
 * Lets the player export either the one selected loot category to a JSON file or every category
 * into a folder, using CategoryExporter. The init method builds the mode toggle, destination
 * field, file-picker button and action buttons, then fills in a default path. Mode clicks, text
 * edits and file-dialog picks all restore the export button's label. The Export button and Enter
 * both go through confirmExport, which records the outcome in statusMessage and isError. The
 * render method draws that outcome as a banner. The modal's size and position are computed
 * separately in init and in render, so the two must match.
 */
package com.briderix.dynamicchestloot.client.gui.screen;

import com.briderix.dynamicchestloot.client.gui.framework.ModernScreen;
import com.briderix.dynamicchestloot.client.gui.render.RenderUtils;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernButton;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernTextField;
import com.briderix.dynamicchestloot.common.config.io.CategoryExporter;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_370;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public class ExportCategoryPopupScreen extends ModernScreen {

    /**
     * Never null: a null list from the caller is replaced with an empty one.
     */
    private final List<CategoryConfig> allCategories;
    /**
     * May be null; in that case the single-category mode is disabled and the screen can only
     * export all.
     */
    private final CategoryConfig selectedCategory;

    private boolean exportAll = false;

    private ModernTextField destinationField;
    private ModernButton modeSingleBtn;
    private ModernButton modeAllBtn;
    private ModernButton exportBtn;

    /**
     * An empty string means no banner is drawn; any other value is shown with a prefix and colors
     * chosen by isError.
     */
    private String statusMessage = "";
    private boolean isError = false;
    /**
     * Set only after a successful export, and cleared whenever the mode, the destination text or
     * the picked path changes.
     */
    private boolean isExported = false;

    public ExportCategoryPopupScreen(class_437 parent, List<CategoryConfig> allCategories, CategoryConfig selectedCategory) {
        super(class_2561.method_43471("dynamicchestloot.screen.export_category.title"), parent);
        this.allCategories = allCategories != null ? allCategories : new ArrayList<>();
        this.selectedCategory = selectedCategory;
        // Overrides the field's initial false, so with no selection the screen opens in export-all
        // mode.
        this.exportAll = (selectedCategory == null);
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        int modalW = 360;
        int modalH = 220;
        // Centres the modal; for a 480-wide screen, modalX = (480 - 360) / 2 = 60. The render
        // method repeats this calculation.
        int modalX = (this.field_22789 - modalW) / 2;
        int modalY = (this.field_22790 - modalH) / 2;

        // ── Mode toggle ───────────────────────────────────────────────────────
        int modeBtnW = (modalW - 16 - 6 - 16) / 2;

        // The button text is built by formatting the translated string with the category name, or
        // with "-" when there is none.
        String singleLabel = selectedCategory != null ? selectedCategory.getName() : "-";
        String singleText = String.format(class_2561.method_43471("dynamicchestloot.gui.export_single").getString(), singleLabel);
        modeSingleBtn = new ModernButton(
                modalX + 16, modalY + 46, modeBtnW, 20,
                class_2561.method_43470(singleText),
                exportAll ? ModernButton.Variant.SECONDARY : ModernButton.Variant.PRIMARY,
                b -> {
                    // Re-checks for a selection even though the button is disabled without one.
                    if (selectedCategory != null) {
                        exportAll = false;
                        isExported = false;
                        // Restores the label, then restyles both toggles, then rewrites the
                        // destination. Any path the user typed is replaced with the default for
                        // the new mode.
                        resetExportBtn();
                        updateModeButtons();
                        updateDefaultPath();
                    }
                });
        // The button is active only when a category was passed in.
        modeSingleBtn.field_22763 = selectedCategory != null;
        method_37063(modeSingleBtn);

        modeAllBtn = new ModernButton(
                modalX + 16 + modeBtnW + 6, modalY + 46, modeBtnW, 20,
                class_2561.method_43471("dynamicchestloot.gui.export_all"),
                exportAll ? ModernButton.Variant.PRIMARY : ModernButton.Variant.SECONDARY,
                b -> {
                    exportAll = true;
                    isExported = false;
                    resetExportBtn();
                    updateModeButtons();
                    updateDefaultPath();
                });
        method_37063(modeAllBtn);

        // ── Destination Input ─────────────────────────────────────────────────
        int selectFileWidth = 100;
        // The field's width is 360 - 32 - 100 - 6 = 222, which leaves room for the file-picker
        // button to its right.
        destinationField = new ModernTextField(
                modalX + 16, modalY + 98,
                modalW - 32 - selectFileWidth - 6, 20,
                class_2561.method_43471("dynamicchestloot.gui.export_destination_placeholder"),
                p -> {
                    // Any edit to the path invalidates the previous export result.
                    isExported = false;
                    resetExportBtn();
                })
                .setLabel(class_2561.method_43471("dynamicchestloot.gui.export_destination"));
        method_37063(destinationField);

        method_37063(new ModernButton(
                modalX + modalW - selectFileWidth - 16, modalY + 98, selectFileWidth, 20,
                class_2561.method_43471("dynamicchestloot.gui.select_file"),
                ModernButton.Variant.SECONDARY,
                b -> openNativeFileDialog()));

        // ── Actions ───────────────────────────────────────────────────────────
        int halfW = (modalW - 16 - 16 - 10) / 2;
        // Each action button is halfW = (360 - 42) / 2 = 159 wide, with a 10-pixel gap between the
        // two.
        exportBtn = new ModernButton(
                modalX + 16, modalY + 180, halfW, 22,
                class_2561.method_43471("dynamicchestloot.gui.export_btn"),
                b -> confirmExport());
        method_37063(exportBtn);

        method_37063(new ModernButton(
                modalX + 16 + halfW + 10, modalY + 180, halfW, 22,
                class_2561.method_43471("dynamicchestloot.gui.cancel"),
                ModernButton.Variant.SECONDARY,
                b -> this.field_22787.method_1507(this.parentScreen)));

        // Runs last because it writes into destinationField, which must already exist. Each time
        // init runs, the field is reset to the default path.
        updateDefaultPath();
    }

    private void resetExportBtn() {
        if (exportBtn != null) {
            exportBtn.method_25355(class_2561.method_43471("dynamicchestloot.gui.export_btn"));
        }
    }

    private void updateModeButtons() {
        if (modeSingleBtn != null) {
            modeSingleBtn.setVariant(exportAll ? ModernButton.Variant.SECONDARY : ModernButton.Variant.PRIMARY);
        }
        if (modeAllBtn != null) {
            modeAllBtn.setVariant(exportAll ? ModernButton.Variant.PRIMARY : ModernButton.Variant.SECONDARY);
        }
    }

    /**
     * Builds the default under the game directory: the exports folder itself in export-all mode,
     * or <name>.json inside it in single mode. For example, category "ores" gives
     * .../config/dynamicchestloot/exports/ores.json. In single mode with no category, the field is
     * left unchanged.
     */
    private void updateDefaultPath() {
        File gameDir = class_310.method_1551().field_1697;
        File exportDir = new File(gameDir, "config/dynamicchestloot/exports");

        if (exportAll) {
            if (destinationField != null) destinationField.setValue(exportDir.getAbsolutePath());
        } else {
            if (selectedCategory != null) {
                File targetFile = new File(exportDir, selectedCategory.getName() + ".json");
                if (destinationField != null) destinationField.setValue(targetFile.getAbsolutePath());
            }
        }
    }

    /**
     * Export-all asks for a folder and starts from the current field value; single mode asks for a
     * save path, suggesting <name>.json. A null or blank result, as from cancelling the dialog,
     * leaves the field untouched.
     */
    private void openNativeFileDialog() {
        try {
            if (exportAll) {
                String selectedFolder = TinyFileDialogs.tinyfd_selectFolderDialog(
                        class_2561.method_43471("dynamicchestloot.gui.select_export_dialog").getString(),
                        destinationField.getValue()
                );
                if (selectedFolder != null && !selectedFolder.isBlank()) {
                    destinationField.setValue(selectedFolder);
                    isExported = false;
                    resetExportBtn();
                }
            } else {
                String defaultName = selectedCategory != null ? selectedCategory.getName() + ".json" : "export.json";
                String selectedFile = TinyFileDialogs.tinyfd_saveFileDialog(
                        class_2561.method_43471("dynamicchestloot.gui.select_export_dialog").getString(),
                        defaultName,
                        null,
                        "JSON Files (*.json)"
                );
                if (selectedFile != null && !selectedFile.isBlank()) {
                    destinationField.setValue(selectedFile);
                    isExported = false;
                    resetExportBtn();
                }
            }
        } catch (Exception e) {
            // Dialog failures reuse the export-failed banner and show the exception message.
            statusMessage = String.format(class_2561.method_43471("dynamicchestloot.gui.export_failed").getString(), e.getMessage());
            isError = true;
            isExported = false;
        }
    }

    /**
     * Runs on the Export button or Enter.
     */
    private void confirmExport() {
        String dest = destinationField.getValue().trim();
        // A blank destination does nothing and shows no message.
        if (dest.isEmpty()) return;

        try {
            if (exportAll) {
                File targetDir = new File(dest);
                // The status message reports how many files came back and only the folder's last
                // name, not its full path.
                List<File> files = CategoryExporter.exportAllCategories(allCategories, targetDir);
                statusMessage = class_2561.method_43469("dynamicchestloot.info.export_all_success", files.size(), targetDir.getName()).getString();
                isError = false;
                isExported = true;
                triggerSuccessFeedback();
            } else {
                // Single mode without a category does nothing.
                if (selectedCategory != null) {
                    File targetFile = new File(dest);
                    // The check is case-sensitive: "/x/loot" becomes "/x/loot.json", and
                    // "/x/a.JSON" becomes "/x/a.JSON.json". A bare name such as "ores" has no
                    // parent, and new File(null, name) then resolves relative to the working
                    // directory.
                    if (!targetFile.getName().endsWith(".json")) {
                        targetFile = new File(targetFile.getParentFile(), targetFile.getName() + ".json");
                    }
                    CategoryExporter.exportCategory(selectedCategory, targetFile);
                    statusMessage = class_2561.method_43469("dynamicchestloot.info.export_success", targetFile.getName()).getString();
                    isError = false;
                    isExported = true;
                    triggerSuccessFeedback();
                }
            }
        } catch (Exception e) {
            // Any exception from either export path becomes a failure banner carrying the
            // exception's message.
            statusMessage = String.format(class_2561.method_43471("dynamicchestloot.gui.export_failed").getString(), e.getMessage());
            isError = true;
            isExported = false;
        }
    }

    /**
     * Plays a sound, relabels the export button, and shows a toast repeating statusMessage. It
     * therefore has to run after statusMessage is set.
     */
    private void triggerSuccessFeedback() {
        class_310 client = class_310.method_1551();
        client.method_1483().method_4873(
                class_1109.method_4758(
                        class_3417.field_14627, 1.0f
                )
        );
        if (exportBtn != null) {
            exportBtn.method_25355(class_2561.method_43471("dynamicchestloot.gui.exported"));
        }
        // A toast failure is swallowed. This method runs inside confirmExport's try, so otherwise
        // a completed export would be reported as failed.
        try {
            class_370.method_27024(
                    client.method_1566(),
                    class_370.class_371.field_2218,
                    class_2561.method_43470("Dynamic Chest Loot"),
                    class_2561.method_43470("✔ " + statusMessage)
            );
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Handled before super, so Enter never reaches the focused text field; it always attempts
        // the export.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            confirmExport();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // Escape leaves without exporting, like the Cancel button.
            this.field_22787.method_1507(this.parentScreen);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draw order matters: background, then modal panel, title and banner, then super last, so
        // the widgets appear on top.
        method_25420(guiGraphics);

        int modalW = 360;
        int modalH = 220;
        int modalX = (this.field_22789 - modalW) / 2;
        int modalY = (this.field_22790 - modalH) / 2;

        RenderUtils.fillRoundedRect(guiGraphics, modalX, modalY, modalW, modalH, 6, 0xFF16100D);
        RenderUtils.drawRoundedOutline(guiGraphics, modalX, modalY, modalW, modalH, 6, 0xFFDF8A28);

        // Centres the title by subtracting its pixel width from the modal width.
        int titleX = modalX + (modalW - this.field_22793.method_27525(this.field_22785)) / 2;
        guiGraphics.method_51439(this.field_22793, this.field_22785, titleX, modalY + 16, 0xFFDF8A28, false);

        if (!statusMessage.isEmpty()) {
            // Picks the error or success color pair, matching the prefix chosen below.
            int bg = isError ? 0xFFC8382D : 0xFF3FA34D;
            int border = isError ? 0xFFFF5555 : 0xFF55FF55;
            int bannerY = modalY + 144;
            int bannerW = modalW - 32;
            int bannerH = 26;
            RenderUtils.fillRoundedRect(guiGraphics, modalX + 16, bannerY, bannerW, bannerH, 4, bg);
            RenderUtils.drawRoundedOutline(guiGraphics, modalX + 16, bannerY, bannerW, bannerH, 4, border);
            String prefix = isError ? "✖ " : "✔ ";
            String fullText = prefix + statusMessage;
            String truncated = fullText;
            // Text must fit within bannerW - 12 = 316 pixels. Characters are dropped from the end
            // until the text plus "..." fits, always keeping at least one character.
            if (this.field_22793.method_1727(truncated) > bannerW - 12) {
                while (this.field_22793.method_1727(truncated + "...") > bannerW - 12 && truncated.length() > 1) {
                    truncated = truncated.substring(0, truncated.length() - 1);
                }
                truncated += "...";
            }
            guiGraphics.method_51433(this.field_22793, truncated, modalX + 22, bannerY + 9, 0xFFFFFFFF, false);
        }

        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }
}
