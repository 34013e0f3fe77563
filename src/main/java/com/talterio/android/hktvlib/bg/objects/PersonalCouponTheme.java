/*
 * Read-only holder filled by Gson with a background colour string and an image URL; it has getters
 * but no setters.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class PersonalCouponTheme {

    @Expose
    @SerializedName("backgroundColor")
    private String backgroundColor;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
