package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * The media content stays null when "mediaContent" is absent from the payload.
 */
public class HomeOverlayFeaturedPromo {
    @SerializationFlags
    @FieldAlias("mediaContent")
    private HomeOverlayMediaContent mHomeOverlayMediaContent;

    public HomeOverlayMediaContent getHomeOverlayMediaContent() {
        return mHomeOverlayMediaContent;
    }
}
