/*
 * Adds promotion impression pings to the mall slider. pingPromoImpressionSlider sends a GA
 * promotion view event through the listener only after setEnablePingGA(true) and
 * setRequestGaPingListener. Each position and url pair is sent at most once per adapter instance.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;

import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The premium stores' image slider: a mall slider whose slides, once GA pinging is enabled, report a promotion
 * impression the first time each is shown.
 */
public class PremiumSliderAdapter extends MallSliderAdapter {

    private static final String GA_SOURCE_ID = "premium_store_slider";

    private RequestGaPingListener mRequestGaPingListener;
    private boolean mEnablePingGA;
    /**
     * Keys are "position|promotionId". Nothing removes them, so the dedupe lasts as long as the
     * adapter.
     */
    private final Set<String> mPingedSlides = new HashSet<>();

    public PremiumSliderAdapter(Context context) {
        super(context);
    }

    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        mRequestGaPingListener = requestGaPingListener;
    }

    public void setEnablePingGA(boolean enablePingGA) {
        mEnablePingGA = enablePingGA;
    }

    public void pingPromoImpressionSlider(Data slide, int position) {
        if (!mEnablePingGA || slide == null || mRequestGaPingListener == null) {
            return;
        }
        // A slide with no click url gets "NA" as its id, so slide 2 without a url is keyed "2|NA".
        String promotionId = StringUtils.getFirstNonEmptyString(slide.clickThroughUrl, "NA");
        // Set.add returns false for a key already present, which ends a repeat call here.
        if (!mPingedSlides.add(position + "|" + promotionId)) {
            return;
        }
        // The slide's position is sent as the promotion's third field, as a string.
        mRequestGaPingListener.onRequestEcommPromoPing(GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, GA_SOURCE_ID)
                .addPromotion(promotionId, StringUtils.getFirstNonEmptyString(slide.name, "NA"), String.valueOf(position)));
    }
}
