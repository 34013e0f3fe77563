/*
 * Shows one campaign banner image with two overlay buttons, and reports taps and impressions for
 * it. setData stores a LandingCampaignBanner and lays the view out from it. The buttons follow its
 * showButton flag, and the whole view is hidden or shown depending on whether its image loads.
 * Taps on the image and on both buttons reach the Listener with the matching button's
 * clickThroughUrl. The screen name and the init flag are set from outside, and
 * createGaImpressionEventBuilderBatch reports only once data and that flag are both in place.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EventBuilderBatch;
import com.talterio.android.hktvmall.ui.utils.analytics.GaImpressionView;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

public class LuckyDrawBanner extends LinearLayout implements GaImpressionView {

    private Context mContext;
    private LayoutInflater mInflater;

    private Listener mListener;

    private LandingCampaignBanner mData;
    private RelativeLayout mLayout;
    private SimpleDraweeView mBannerImage;
    private View vButton1;
    private View vButton2;

    private String mGaScreenName;
    /**
     * Gate for impression reporting: until it is set to true, createGaImpressionEventBuilderBatch
     * returns null even when data exists.
     */
    private boolean mInitCompletedByHelper;

    public LuckyDrawBanner(Context context) {
        super(context);
        mContext = context;
        initial();
    }

    public LuckyDrawBanner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        initial();
    }

    public LuckyDrawBanner(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        mContext = context;
        initial();
    }

    private void initial() {
        mInflater = LayoutInflater.from(mContext);
        // Because attachToRoot is true, the returned view is this LinearLayout, so the lookups
        // below search its newly attached children.
        View view = mInflater.inflate(R.layout.element_lucky_draw_banner, this, true);

        mLayout = view.findViewById(R.id.rlLayout);
        mBannerImage = view.findViewById(R.id.ivBanner);
        vButton1 = view.findViewById(R.id.vButton1);
        vButton2 = view.findViewById(R.id.vButton2);

        mBannerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards image taps to the upper button, so both share one handler and both
                // report the upper button's URL.
                vButton1.performClick();
            }
        });

        vButton1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that arrive before setData or setListener are dropped without effect.
                if (mListener != null && mData != null) {
                    mListener.onButton1Click(mData.upperButton.clickThroughUrl);
                }
            }
        });

        vButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null && mData != null) {
                    mListener.onButton2Click(mData.lowerButton.clickThroughUrl);
                }
            }
        });
    }

    private void setView() {
        // Without data the view is left exactly as it is; nothing is hidden.
        if (mData == null) return;

        vButton1.setVisibility(mData.showButton ? VISIBLE : GONE);
        vButton2.setVisibility(mData.showButton ? VISIBLE : GONE);

        // The banner needs showBanner, an image object and a non-empty URL, and failing any of
        // these hides the whole view, buttons included. Otherwise the current visibility stands
        // until the loader reports back: a failed load hides the view and a successful one shows
        // it, so a banner hidden earlier reappears once a new image arrives.
        if (mData.showBanner && mData.image != null && !StringUtils.isNullOrEmpty(mData.image.url)) {

            // load image
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(mData.image.url), mBannerImage, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageFailed(String s) {
                    LuckyDrawBanner.this.setVisibility(GONE);
                }

                @Override
                public void onImageLoaded(String s, ImageInfo imageInfo) {
                    LuckyDrawBanner.this.setVisibility(VISIBLE);
                }
            });

        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public EventBuilderBatch createGaImpressionEventBuilderBatch() {
        // Returns null, so nothing is reported, until both setData and
        // setInitCompletedByHelper(true) have run. When it does report, the Kafka ping is sent
        // right here as a side effect, while the GTM event is only returned for the caller to
        // send.
        if (getBannerData() != null && mInitCompletedByHelper) {

            String productName = getBannerData().mabsRefId;
            String promotionUrl = getBannerData().getUrl();
            String altName = getBannerData().image != null ? getBannerData().image.altText : "";

            //----------------------------------------------
            //Kafka ping promotion
            KafkaUtils.pingPromotion(mContext, true, "top_banner", mGaScreenName,
                    KafkaUtils.getItemsForSingleItemPromotion(altName, 0, productName, promotionUrl));

            //----------------------------------------------
            //GTM push VIEW_PROMOTION event
            String promotionName = StringUtils.getFirstNonEmptyString(promotionUrl, "NA");
            // Falls back in order: with no mabsRefId but alt text "Spring Sale", the SKU becomes
            // "Spring Sale"; with neither, it becomes "mabs_false". The alt text is empty when the
            // banner has no image.
            String promotionSku = StringUtils.getFirstNonEmptyString(productName, altName, "mabs_false");

            return new EventBuilderBatch(GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "top_banner")
                    .setCreativeScreenName(mGaScreenName)
                    .addPromotion(promotionName, promotionSku));

        }
        return null;
    }

    public LandingCampaignBanner getBannerData() {
        return mData;
    }

    public SimpleDraweeView getmBannerImage() {
        return mBannerImage;
    }

    /**
     * Replaces the data and re-lays out at once; call it on the main thread, because it changes
     * view visibility.
     */
    public void setData(LandingCampaignBanner mData) {
        this.mData = mData;
        setView();
    }

    public void setGaScreenName(String mGaScreenName) {
        this.mGaScreenName = mGaScreenName;
    }

    public void setInitCompletedByHelper(boolean mInitCompletedByHelper) {
        this.mInitCompletedByHelper = mInitCompletedByHelper;
    }

    // ============================================================================================
    // Interface
    // ============================================================================================

    public interface Listener {
        void onButton1Click(String url);
        void onButton2Click(String url);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }
}
