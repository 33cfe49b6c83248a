/*
 * Holds GUI state that outlives individual screens in one shared instance: the last category and
 * item, the main and picker search queries, and a scroll offset per screen key. Each string setter
 * turns null into an empty string, so those getters never return null, and clear() returns
 * everything to empty strings with no stored scroll offsets.
 */
package com.briderix.dynamicchestloot.client.gui.state;

import java.util.HashMap;
import java.util.Map;

public final class UIStateManager {
    /**
     * Created eagerly when the class loads, so getInstance() always returns this same object.
     */
    private static final UIStateManager INSTANCE = new UIStateManager();

    private String lastCategoryName = "";
    private String lastSelectedItemId = "";
    private String mainSearchQuery = "";
    private String pickerSearchQuery = "";
    /**
     * Keyed by whatever screen key callers pass; setting a key again overwrites its earlier
     * offset.
     */
    private final Map<String, Double> scrollPositions = new HashMap<>();

    private UIStateManager() {}

    public static UIStateManager getInstance() {
        return INSTANCE;
    }

    public String getLastCategoryName() {
        return lastCategoryName;
    }

    public void setLastCategoryName(String name) {
        this.lastCategoryName = name != null ? name : "";
    }

    public String getLastSelectedItemId() {
        return lastSelectedItemId;
    }

    public void setLastSelectedItemId(String id) {
        this.lastSelectedItemId = id != null ? id : "";
    }

    public String getMainSearchQuery() {
        return mainSearchQuery;
    }

    public void setMainSearchQuery(String query) {
        this.mainSearchQuery = query != null ? query : "";
    }

    public String getPickerSearchQuery() {
        return pickerSearchQuery;
    }

    public void setPickerSearchQuery(String query) {
        this.pickerSearchQuery = query != null ? query : "";
    }

    public double getScrollPosition(String screenKey) {
        // A key that was never set, or was dropped by clear(), reads as 0.0.
        return scrollPositions.getOrDefault(screenKey, 0.0);
    }

    public void setScrollPosition(String screenKey, double scroll) {
        scrollPositions.put(screenKey, scroll);
    }

    public void clear() {
        lastCategoryName = "";
        lastSelectedItemId = "";
        mainSearchQuery = "";
        pickerSearchQuery = "";
        scrollPositions.clear();
    }
}
