package com.talterio.android.hktvlib.bg.objects.occ.common;

/**
 * One action or status filter of the reported-sku summary: its name, the query behind it and
 * whether the user picked it.
 */
public class ReportSkuCommonFilter {
    /**
     * Not annotated for Gson, so instances are built in code through the setters.
     */
    private String name;
    private String query;
    /**
     * Starts false until the user picks this filter.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
