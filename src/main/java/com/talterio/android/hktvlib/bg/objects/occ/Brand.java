/*
 * Brand data model: Gson fills the exposed image, link, name and reference fields, and the
 * GaPromoObject methods turn them into tracking values. The promotion name prefers mabsRefId, then
 * the image alt text. The position adds an index to a start offset that the caller sets.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.GaPromoObject;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ZoneNameWrapper;

import com.google.gson.annotations.Expose;

public class Brand implements GaPromoObject {

    private int        startFromIndex;

    @Expose
    private ImageComponent image;

    @Expose
    private String         clickThroughUrl;
    @Expose
    private String         name;
    @Expose
    private String mabsRefId;

    public String getName() {
        return name;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public ImageComponent getImage() {
        return image;
    }

    public String getMabsRefId() {
        return mabsRefId;
    }

    @Override
    public String getUrl() {
        // Returns the image's own url, not clickThroughUrl, and null when no image was parsed.
        return image == null ? null : image.url;
    }

    @Override
    public String getCreativePrefix() {
        return "";
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    public void setImage(ImageComponent image) {
        this.image = image;
    }

    public void setMabsRefId(String mabsRefId) {
        this.mabsRefId = mabsRefId;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "BrandsDto{" +
                "clickThroughUrl='" + clickThroughUrl + '\'' +
                ", image=" + image +
                ", name='" + name + '\'' +
                ", mabsRefId='" + mabsRefId + '\'' +
                '}';
    }

    @Override
    public String getName(ZoneNameWrapper zoneName) {
        // zoneName is not used here; an empty mabsRefId counts as absent, and "" comes back when
        // neither value has text.
        if (mabsRefId != null && !mabsRefId.isEmpty())
            return mabsRefId;
        if (image != null && image.altText != null && !image.altText.isEmpty())
            return image.altText;
        return "";
    }

    public int getStartFromIndex() {
        return startFromIndex;
    }

    public int getPosition(int index) {
        // Any negative index maps to -1; otherwise, with startFromIndex 10 and index 2, the
        // position is 12.
        return index < 0 ? -1 : startFromIndex + index;
    }

    @Override
    public String getPositionSuffix(int index) {
        // Gives "" rather than "-1" for a negative index, so a missing position adds no suffix.
        return index < 0 ? "" : String.valueOf(getPosition(index));
    }

    public void setStartFromIndex(int startFromIndex) {
        this.startFromIndex = startFromIndex;
    }
}
