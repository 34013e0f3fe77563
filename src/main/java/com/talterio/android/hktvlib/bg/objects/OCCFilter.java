package com.talterio.android.hktvlib.bg.objects;

/**
 * One filter of a search query: its type (category, store, brand ...) and the value it filters by.
 */
public class OCCFilter {
    private String type;
    /**
     * Holds the value filtered by; what it means depends on type.
     */
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
