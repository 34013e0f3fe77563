/*
 * Wraps the overlay's media content, which is read from the "mediaContent" key and exposed through
 * a getter only.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class HomeOverlayFeaturedPromo {
    @Expose
    @SerializedName("mediaContent")
    private HomeOverlayMediaContent mHomeOverlayMediaContent;

    public HomeOverlayMediaContent getHomeOverlayMediaContent() {
        return mHomeOverlayMediaContent;
    }
}
