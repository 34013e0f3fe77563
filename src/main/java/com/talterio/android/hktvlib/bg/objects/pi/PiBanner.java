/*
 * Gson model of one banner, holding a title, category code, click-through URL and image URL. It
 * converts itself into an ImageComponent, and its title is URL-decoded on read.
 */
package com.talterio.android.hktvlib.bg.objects.pi;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import java.net.URLDecoder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PiBanner {
    @Expose
    @SerializedName("banner_title")
    private String name;

    @Expose
    @SerializedName("cat_code")
    public String code;

    @Expose
    @SerializedName("click_through_url")
    public String clickThroughUrl;

    @Expose
    @SerializedName("banner_image_link")
    public String imageUrl;

    /**
     * Returns the title URL-decoded as UTF-8, so a stored "a%20b" reads as "a b".
     */
    public String getName() {
        return decodeSafe(name);
    }

    /**
     * Builds a fresh ImageComponent on every call, with the decoded title as alt text, so changes
     * to the returned object do not touch this banner.
     */
    public ImageComponent getImageComponent() {
        ImageComponent image = new ImageComponent();
        image.altText = getName();
        image.url = imageUrl;
        image.clickThroughUrl = clickThroughUrl;
        return image;
    }

    public String decodeSafe(String str) {
        return decodeSafe(str, "UTF-8");
    }

    /**
     * Trace for "a%2520b": the first pass gives "a%20b", the second gives "a b", and the third
     * gives "a b" again, at which point i reaches 3 and the loop stops. A pass that changes
     * nothing, apart from letter case, also stops the loop early. str is reassigned only after
     * decode returns, so on a bad escape the catch returns the last good result. A null input
     * makes decode throw, so null comes back.
     */
    public String decodeSafe(String str, String enc) {
        // Decode repeatedly, at most 3 times, until the value stops changing
        try {
            int i = 0;
            while (true) {
                String prev = str;
                str = URLDecoder.decode(prev, enc);
                i++;
                if (i >= 3 || prev.equalsIgnoreCase(str)) break;
            }
        } catch (Exception ignored) {
            // return the last successfully decoded string
            return str;
        }
        return str;
    }
}
