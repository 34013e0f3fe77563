/*
 * A banner with an image and two optional buttons that reports promo strings as a GaPromoObject,
 * choosing among its parts by a fixed priority.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.common.GaPromoObject;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ZoneNameWrapper;

public class LandingCampaignBanner implements GaPromoObject {
    public ImageComponent image;
    public boolean showButton;
    public boolean showBanner;
    public BannerButton upperButton;
    public BannerButton lowerButton;
    public String mabsRefId;

    @Override
    public String getCreativePrefix() {
        return mabsRefId;
    }

    @Override
    public String getUrl() {
        // Takes the first non-empty clickThroughUrl in the order upper button, lower button,
        // image, skipping any null part. Example: upper null, lower "", image "x" gives "x"; if
        // none is set the result is "".
        if( upperButton!=null && !TextUtils.isEmpty(upperButton.clickThroughUrl))
            return upperButton.clickThroughUrl;
        if(lowerButton!=null && !TextUtils.isEmpty(lowerButton.clickThroughUrl))
            return lowerButton.clickThroughUrl;
        if(image!=null && !TextUtils.isEmpty(image.clickThroughUrl))
            return image.clickThroughUrl;
        return "";
    }

    @Override
    public String getName(ZoneNameWrapper zoneName) {
        if( !TextUtils.isEmpty(mabsRefId))
            return mabsRefId;
        // Reached only when mabsRefId is null or empty; altText is returned as stored, even if it
        // is null.
        if(image!=null)
            return image.altText;
        return "";
    }

    @Override
    public String getPositionSuffix(int i) {
        return "";
    }

    public static class BannerButton {
        public String clickThroughUrl;
    }
}
