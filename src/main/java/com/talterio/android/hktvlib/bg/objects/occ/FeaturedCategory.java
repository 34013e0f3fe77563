/*
 * Holds a featured category's name, click-through URL and image, and exposes them through
 * GaPromoObject. The name and URL reported through that interface both come from the image, so a
 * null image gives an empty name and a null URL.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.GaPromoObject;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ZoneNameWrapper;

import com.google.gson.annotations.Expose;

public class FeaturedCategory implements GaPromoObject {

    @Expose private String name;
    @Expose private String clickThroughUrl;
    @Expose private ImageComponent image;
    /**
     * Has no SerializedName, so its JSON key is the field name mMabsRefId itself.
     */
    @Expose private String mMabsRefId;

    public FeaturedCategory(){
        super();
    }

    public String getName() {
        return name;
    }

    /**
     * Ignores both the wrapper and the name field; for example alt text "Sale" returns "Sale",
     * while a null image, null alt text or empty alt text returns "".
     */
    @Override
    public String getName(ZoneNameWrapper zoneNameWrapper) {
        // The image's alt text serves as the promotion name
        if(image!=null && image.altText!=null && !image.altText.isEmpty())
            return image.altText;
        else
            return "";
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public String getUrl() {
        return image!=null? image.url : null;
    }

    @Override
    public String getCreativePrefix() {
        return "";
    }

    public ImageComponent getImage() {
        return image;
    }

    @Override
    public String getPositionSuffix(int position) {
        // Position 3 gives "3"; any negative position gives "".
        if (position >=0)
            return position+"";
        else
            return "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }


    public void setImage(ImageComponent image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "FeaturedCategory{" +
                "name='" + name + '\'' +
                ", clickThroughUrl='" + clickThroughUrl + '\'' +
                ", image=" + image +
                '}';
    }
}
