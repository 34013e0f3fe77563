package com.talterio.android.hktvlib.bg.objects;

/**
 * One feature row of a product's classification (spec) table: the feature's name and its first
 * non-empty value (filled by OCCProductParseHelper.parseClassification).
 */
public class OCCClassification {
    /**
     * Both fields stay null until their setters run.
     */
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
