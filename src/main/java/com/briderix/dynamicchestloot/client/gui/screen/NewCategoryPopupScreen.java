/*
 * Shows a small centered form that asks for a new loot category name. Confirming, by button or
 * Enter, trims the name, ignores a blank one and shows an error for a duplicate; otherwise it
 * sends the new category to the server and opens the category editor on it. Escape or Cancel
 * returns to the parent screen. Rendering draws the background, the modal box, the title and any
 * error, then the widgets above them.
 */
package com.briderix.dynamicchestloot.client.gui.screen;

import com.briderix.dynamicchestloot.client.gui.framework.ModernScreen;
import com.briderix.dynamicchestloot.client.gui.render.RenderUtils;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernButton;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernTextField;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;
import com.briderix.dynamicchestloot.common.network.packet.C2SUpdateCategoryPacket;
import com.briderix.dynamicchestloot.platform.Services;

import java.util.ArrayList;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Popup screen for creating a new category.
 */
public class NewCategoryPopupScreen extends ModernScreen {
	private ModernTextField nameField;
	/**
	 * Checked against the lowercased name, so the set must hold lowercased names for case variants
	 * to be caught.
	 */
	private final Set<String> existingNames;
	/**
	 * Shown in red under the field when non-empty; typing in the field resets it to empty.
	 */
	private String errorMessage = "";

	public NewCategoryPopupScreen(class_437 parent, Set<String> existingNames) {
		super(class_2561.method_43471("dynamicchestloot.screen.new_category.title"), parent);
		this.existingNames = existingNames;
	}

	public NewCategoryPopupScreen(class_437 parent) {
		// With an empty set the duplicate check never rejects a name.
		this(parent, Set.of());
	}

	@Override
	protected void method_25426() {
		super.method_25426();

		int modalW = 280;
		int modalH = 150;
		// Centered: a 400 by 300 screen gives modalX 60 and modalY 75.
		int modalX = (this.field_22789 - modalW) / 2;
		int modalY = (this.field_22790 - modalH) / 2;

		// Labelled name field; typing clears any previous error
		this.nameField = new ModernTextField(modalX + 16, modalY + 54, modalW - 32, 20,
				class_2561.method_43471("dynamicchestloot.gui.new_category_placeholder"), text -> {
					this.errorMessage = "";
				}).setLabel(class_2561.method_43471("dynamicchestloot.gui.category_name"));
		this.method_37063(nameField);

		// (280 - 42) / 2 = 119, so 16 + 119 + 10 + 119 + 16 fills the 280-pixel width with
		// matching side margins and a 10-pixel gap.
		int halfW = (modalW - 42) / 2;

		this.method_37063(new ModernButton(modalX + 16, modalY + 106, halfW, 22,
				class_2561.method_43471("dynamicchestloot.gui.confirm"), btn -> createCategory()));

		this.method_37063(new ModernButton(modalX + 16 + halfW + 10, modalY + 106, halfW, 22,
				class_2561.method_43471("dynamicchestloot.gui.cancel"), ModernButton.Variant.SECONDARY,
				btn -> field_22787.method_1507(parentScreen)));
	}

	private void createCategory() {
		String name = nameField.getValue().trim();
		// A blank name is ignored without any message.
		if (name.isEmpty())
			return;

		if (existingNames.contains(name.toLowerCase())) {
			errorMessage = class_2561.method_43471("dynamicchestloot.gui.name_exists").getString();
			return;
		}

		// 1. Create the local DTO
		CategoryConfig newCat = new CategoryConfig(name, 10.0, 0.35, 1, 10, new ArrayList<>());

		// 2. Dispatch creation packet to server
		Services.NETWORK.sendToServer(new C2SUpdateCategoryPacket(newCat, false));

		// 3. Navigate straight to the editor
		field_22787.method_1507(new CategoryEditorScreen(parentScreen, newCat, false));
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
			field_22787.method_1507(parentScreen);
			return true;
		}
		// Handled before super, so Enter confirms even while the name field has focus.
		if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
			createCategory();
			return true;
		}
		return super.method_25404(keyCode, scanCode, modifiers);
	}

	@Override
	public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
		// Background first, then box and text, and super last so the widgets draw on top.
		this.method_25420(guiGraphics);

		int modalW = 280;
		int modalH = 150;
		int modalX = (this.field_22789 - modalW) / 2;
		int modalY = (this.field_22790 - modalH) / 2;

		RenderUtils.fillRoundedRect(guiGraphics, modalX, modalY, modalW, modalH, 6, 0xFF16100D);
		RenderUtils.drawRoundedOutline(guiGraphics, modalX, modalY, modalW, modalH, 6, 0xFFDF8A28);

		int titleX = modalX + (modalW - this.field_22793.method_27525(this.field_22785)) / 2;
		guiGraphics.method_51439(this.field_22793, this.field_22785, titleX, modalY + 16, 0xFFDF8A28, false);

		if (!errorMessage.isEmpty()) {
			guiGraphics.method_51433(this.field_22793, errorMessage, modalX + 16, modalY + 82, 0xFFC8382D, false);
		}

		super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
	}
}
