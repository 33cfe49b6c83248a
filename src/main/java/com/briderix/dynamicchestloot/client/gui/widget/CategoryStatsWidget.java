/*
 * Estimates how a CategoryConfig fills a chest by calling ChestGenerator.generate many times on a
 * reused 27-slot class_1277 and caching the results. It keeps the mean number of filled slots and,
 * for each configured item id, its slot occurrences per chest as a percentage. Simulations run
 * with 1000 iterations on construction, in setCategory and on each button click. Rendering only
 * reads the cached numbers, drawing the average and bars for at most the first five items.
 */
package com.briderix.dynamicchestloot.client.gui.widget;

import com.briderix.dynamicchestloot.client.gui.render.RenderUtils;
import com.briderix.dynamicchestloot.client.gui.widget.modern.ModernButton;
import com.briderix.dynamicchestloot.common.config.model.CategoryConfig;
import com.briderix.dynamicchestloot.common.config.model.LootItemConfig;
import com.briderix.dynamicchestloot.common.core.engine.ChestGenerator;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1277;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_5819;
import net.minecraft.class_6382;

public class CategoryStatsWidget extends class_339 {
    private CategoryConfig category;
    private final ModernButton runSimButton;
    
    // Estatísticas cacheadas
    private double avgSlotsFilled = 0.0;
    /**
     * Keyed by the LootItemConfig id exactly as written in the config; the values are percentages.
     */
    private final Map<String, Double> itemDropRates = new HashMap<>();
    private int totalSimulationsRun = 0;

    public CategoryStatsWidget(int x, int y, int width, int height, CategoryConfig category) {
        super(x, y, width, height, class_2561.method_43471("dynamicchestloot.gui.stats_header"));
        this.category = category;
        
        this.runSimButton = new ModernButton(x + width - 110, y + 2, 105, 18,
                class_2561.method_43471("dynamicchestloot.gui.simulate_btn"), ModernButton.Variant.SECONDARY, (btn) -> {
                    runMonteCarloSimulation(1000); // Simular 1000 baús por padrão
                });
        
        // Simulação instantânea incial
        runMonteCarloSimulation(1000);
    }

    public void setCategory(CategoryConfig category) {
        this.category = category;
        runMonteCarloSimulation(1000);
    }

    /**
     * Executa a simulação Monte Carlo da categoria atual.
     */
    public void runMonteCarloSimulation(int iterations) {
        // A null category or a non-positive count keeps the previous stats and also avoids
        // dividing by zero below.
        if (category == null || iterations <= 0) return;

        itemDropRates.clear();
        int totalFilledSlots = 0;
        Map<String, Integer> itemDropCounts = new HashMap<>();

        // A single container is reused for every iteration, and method_5448 is called before each
        // generate.
        class_1277 container = new class_1277(27);
        class_5819 random = class_5819.method_43047();

        for (int i = 0; i < iterations; i++) {
            container.method_5448();
            ChestGenerator.generate(container, category, random);

            int filledInChest = 0;
            for (int slot = 0; slot < container.method_5439(); slot++) {
                class_1799 stack = container.method_5438(slot);
                if (!stack.method_7960()) {
                    filledInChest++;
                    // Counts slots, not stack sizes. One slot holding many of an item counts once,
                    // while the same item in three slots counts three times.
                    String itemId = stack.method_7909().toString();
                    itemDropCounts.put(itemId, itemDropCounts.getOrDefault(itemId, 0) + 1);
                }
            }
            totalFilledSlots += filledInChest;
        }

        this.totalSimulationsRun = iterations;
        // Example: 1000 chests with 5400 filled slots in total give an average of 5.4.
        this.avgSlotsFilled = (double) totalFilledSlots / iterations;

        // Calcular percentuais de drop
        for (LootItemConfig itemConfig : category.getItems()) {
            int count = 0;
            // Somamos as contagens de drop do mesmo item
            for (Map.Entry<String, Integer> entry : itemDropCounts.entrySet()) {
                // Ids are compared by the part after the first colon, ignoring case, so
                // "minecraft:paper" matches "PAPER". An id without a colon is kept whole, because
                // indexOf returns -1. Items from different namespaces with the same path are added
                // together.
                if (entry.getKey().substring(entry.getKey().indexOf(":") + 1).equalsIgnoreCase(itemConfig.getId().substring(itemConfig.getId().indexOf(":") + 1))) {
                    count += entry.getValue();
                }
            }
            // The rate can exceed 100 because one chest may hold the item in several slots: 1500
            // hits over 1000 chests gives 150.0.
            double percentage = ((double) count / iterations) * 100.0;
            itemDropRates.put(itemConfig.getId(), percentage);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (runSimButton.method_25402(mouseX, mouseY, button)) return true;
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    protected void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The button is moved every frame so it stays at the top-right even if the widget has been
        // repositioned.
        runSimButton.method_48229(this.method_46426() + this.field_22758 - 110, this.method_46427() + 2);
        runSimButton.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        class_327 font = class_310.method_1551().field_1772;

        // Título de média de slots
        String avgText = String.format(class_2561.method_43471("dynamicchestloot.gui.avg_slots").getString(), avgSlotsFilled);
        guiGraphics.method_51433(font, avgText, this.method_46426() + 4, this.method_46427() + 6, 0xFFF2F3F5, false);

        // Mostrar barras das 5 primeiras probabilidades
        int startY = this.method_46427() + 24;
        // Bars leave 130 units for the label and percentage text, but are never narrower than 20.
        int barWidth = Math.max(20, this.field_22758 - 130);
        
        if (category != null && !category.getItems().isEmpty()) {
            for (int i = 0; i < Math.min(5, category.getItems().size()); i++) {
                LootItemConfig item = category.getItems().get(i);
                double rate = itemDropRates.getOrDefault(item.getId(), 0.0);

                int yPos = startY + (i * 16);
                String label = item.getId().substring(item.getId().indexOf(":") + 1);
                // Labels longer than 10 characters are cut to 8 plus "..": "enchanted_book"
                // becomes "enchante..".
                if (label.length() > 10) label = label.substring(0, 8) + "..";
                
                guiGraphics.method_51433(font, label, this.method_46426() + 4, yPos + 2, 0xFF949BA4, false);

                // Fundo da barra
                int bgBarX = this.method_46426() + 70;
                RenderUtils.fillRoundedRect(guiGraphics, bgBarX, yPos, barWidth, 12, 2, 0xFF1E1F22);

                // Preenchimento da barra
                int fillBarW = (int) (barWidth * Math.min(1.0, rate / 100.0));
                if (fillBarW > 0) {
                    RenderUtils.fillRoundedRect(guiGraphics, bgBarX, yPos, fillBarW, 12, 2, 0xFF23A559);
                }
                
                // Texto percentual à direita da barra
                guiGraphics.method_51433(font, String.format("%.1f%%", rate), bgBarX + barWidth + 6, yPos + 2, 0xFFF2F3F5, false);
            }
        }
    }

    @Override
    protected void method_47399(class_6382 narrationElementOutput) {
        this.method_37021(narrationElementOutput);
    }
}
