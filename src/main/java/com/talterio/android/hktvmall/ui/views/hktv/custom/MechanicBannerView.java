/*
 * Shows a campaign banner image with rounded top corners and reports taps and impressions for it.
 * setData stores a LandingCampaignBanner, and setView copies its alt text, click-through URL and
 * reference id into fields. bannerOnClick hands those fields to the Listener, and
 * pingEnhancedEcommerceTag sends them to GTMUtils and KafkaUtils. The ping needs both setData and
 * setZoneName to have run first.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;

public class MechanicBannerView extends LinearLayout {
    /**
     * Receives the values setView last stored, plus this view as the tapped view.
     */
    public interface Listener {
        void onClick(String aAltText, String aClickThroughUrl, String aRefId, View aView);
    }

    @BindView(R.id.ivBanner)
    SimpleDraweeView ivBanner;

    private Listener mListener;
    private LayoutInflater mInflater;

    /**
     * These fields are what clicks and pings report. altText and clickThroughUrl are only
     * overwritten with non-empty values, so a reused view keeps earlier ones when the new banner
     * lacks them.
     */
    String mabsRefId = "";
    String clickThroughUrl = "";
    String altText = "";
    LandingCampaignBanner mLandingCampaignBanner;

    public String GA_ZONE_NAME = "";

    public MechanicBannerView(Context context) {
        super(context);
        initial();
    }

    public MechanicBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public MechanicBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    public MechanicBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initial();
    }

    /**
     * Every constructor calls this, so ivBanner is bound before setData can use it.
     */
    private void initial() {
        mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.element_general_landing_mechanic_banner_content, this, true);
        ButterKnife.bind(this, view);
    }

    /**
     * The binding class routes ivBanner taps here; nothing happens until setListener is called.
     */
    @OnClick
    public void bannerOnClick() {
        if (mListener != null) {
            mListener.onClick(altText, clickThroughUrl, mabsRefId, this);
        }
    }

    /**
     * Skipped without a banner or zone name. The promotion name falls back from clickThroughUrl to
     * "NA", and the id from mabsRefId to altText to "mabs_false": an empty mabsRefId with altText
     * "Sale" reports id "Sale".
     */
    public void pingEnhancedEcommerceTag() {
        if (mLandingCampaignBanner != null && !TextUtils.isEmpty(GA_ZONE_NAME)) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mechanics_banner")
                    .setCreativeScreenName(GA_ZONE_NAME)
                    .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getContext());
            KafkaUtils.pingSingleItemPromotion(getContext(),
                    true,
                    "mechanics_banner", GA_ZONE_NAME,
                    KafkaUtils.getItemForPromotion(altText, null,
                            mabsRefId, clickThroughUrl));
        }
    }

    public void setData(LandingCampaignBanner aLandingCampaignBanner) {
        this.mLandingCampaignBanner = aLandingCampaignBanner;
        setView();
    }

    public void setListener(Listener aListener) {
        this.mListener = aListener;
    }

    /**
     * A null banner hides the view and leaves the stored fields unchanged.
     */
    public void setView() {
        if (mLandingCampaignBanner != null) {
            if (mLandingCampaignBanner.image != null && !StringUtils.isNullOrEmpty(mLandingCampaignBanner.image.url)) {
                this.setVisibility(VISIBLE);
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(mLandingCampaignBanner.image.url), ivBanner);
                float radius = ScreenUtils.dpToPx(16);
                // Radii run top-left, top-right, bottom-right, bottom-left, so only the top
                // corners are rounded.
                RoundingParams roundingParams = RoundingParams.fromCornersRadii(radius, radius, 0f, 0f);
                ivBanner.getHierarchy().setRoundingParams(roundingParams);
                if (!StringUtils.isNullOrEmpty(mLandingCampaignBanner.image.altText)) {
                    this.altText = mLandingCampaignBanner.image.altText;
                }
            } else {
                // Hiding for a missing image still lets the URL and reference id below be read.
                this.setVisibility(GONE);
            }

            if (mLandingCampaignBanner.upperButton != null && !StringUtils.isNullOrEmpty(mLandingCampaignBanner.upperButton.clickThroughUrl)) {
                clickThroughUrl = mLandingCampaignBanner.upperButton.clickThroughUrl;
            }

            // Copied unconditionally, so unlike the two fields above it can become null or empty.
            this.mabsRefId = mLandingCampaignBanner.mabsRefId;
        } else {
            this.setVisibility(GONE);
        }
    }

    public void setZoneName(String aZoneName) {
        GA_ZONE_NAME = aZoneName;
    }
}
