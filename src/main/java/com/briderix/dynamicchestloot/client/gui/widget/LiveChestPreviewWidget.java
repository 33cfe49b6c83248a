/*
 * Shows one sample roll of a CategoryConfig as a 9-by-3 grid. reroll() resets a private 27-slot
 * class_1277 and fills it through ChestGenerator.generate, using a new class_5819.method_43047()
 * source each time. It runs once in the constructor and again on each reload button click.
 * Rendering only reads the container, so the contents shown stay the same until the next reroll.
 */
package com.briderix.dynamicchestloot.client.gui.widget;

import com.briderix.dynamicchestloot.client.gui.render.RenderUtils;
import com.briderix.dynamicchestloot.client.gui.theme.ModernTheme;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernButton;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;
import com.briderix.dynamicchestloot.common.core.engine.ChestGenerator;

import net.minecraft.class_1277;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_5819;
import net.minecraft.class_6382;

public class LiveChestPreviewWidget extends class_339 {
    private final CategoryConfig category;
    private final class_1277 container;
    private final ModernButton rerollButton;

    public LiveChestPreviewWidget(int x, int y, int width, int height, CategoryConfig category) {
        super(x, y, width, height, class_2561.method_43470(""));
        this.category = category;
        this.container = new class_1277(27);

        this.rerollButton = new ModernButton(x + width - 75, y + 2, 70, 18,
                class_2561.method_43471("dynamicchestloot.gui.reload"), ModernButton.Variant.SECONDARY, (btn) -> {
                    reroll();
                });

        reroll(); // Rolar uma previa inicial nativa
    }

    public void reroll() {
        // With a null category the container is left as it was, which is empty after construction.
        if (category == null) return;
        container.method_5448();
        class_5819 random = class_5819.method_43047();
        ChestGenerator.generate(container, category, random);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (rerollButton.method_25402(mouseX, mouseY, button)) return true;
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    protected void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Renderizar botão de recarregar localizado no canto
        rerollButton.method_48229(this.method_46426() + this.field_22758 - 75, this.method_46427() + 2);
        rerollButton.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        // Desenhar 27 slots de inventário simulando uma grade 9x3
        int gridCols = 9;
        int gridRows = 3;
        int slotSize = 18;
        int startX = this.method_46426() + 10;
        int startY = this.method_46427() + 8;

        for (int row = 0; row < gridRows; row++) {
            for (int col = 0; col < gridCols; col++) {
                // Row-major index: row 1, column 3 gives 1 * 9 + 3 = 12, and the grid covers
                // exactly slots 0 to 26.
                int index = row * gridCols + col;
                int slotX = startX + col * slotSize;
                int slotY = startY + row * slotSize;

                // Fundo do slot
                RenderUtils.fillRoundedRect(guiGraphics, slotX, slotY, slotSize - 2, slotSize - 2, 2, ModernTheme.COLOR_INPUT_BG);
                RenderUtils.drawRoundedOutline(guiGraphics, slotX, slotY, slotSize - 2, slotSize - 2, 2, ModernTheme.COLOR_BORDER);

                // Puxar o item rolado
                class_1799 stack = container.method_5438(index);
                // Only slots where method_7960 is false get a stack drawn; empty slots show just
                // their background and outline.
                if (!stack.method_7960()) {
                    guiGraphics.method_51427(stack, slotX, slotY);
                    guiGraphics.method_51431(class_310.method_1551().field_1772, stack, slotX, slotY);
                }
            }
        }
    }

    @Override
    protected void method_47399(class_6382 narrationElementOutput) {
        this.method_37021(narrationElementOutput);
    }
}
