/*
 * Holds one affiliate word from a search response: its name and a pinned flag, both filled from
 * JSON by Gson.
 */
package com.talterio.android.hktvlib.bg.objects.algolia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AffiliateWord {
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * This is a boxed Boolean, so getPinned returns null when the JSON omits isPinned, and
     * unboxing that result directly would throw.
     */
    @Expose
    @SerializedName("isPinned")
    private Boolean isPinned;

    public String getName() {
        return name;
    }

    public Boolean getPinned() {
        return isPinned;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinned(Boolean pinned) {
        isPinned = pinned;
    }
}
