package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * A label shown on the product a question or review refers to: its name and type.
 */
public class LabelsItem {
    @Expose
    @SerializedName("name")
    private String name;

    /**
     * The type is passed through as a string, and no set of allowed values is checked here.
     */
    @Expose
    @SerializedName("type")
    private String type;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
