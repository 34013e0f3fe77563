/*
 * Shows one promotional banner image inside a frame and reports taps on it to a listener. A caller
 * binds a banner and its list position with setStylePromoBanner, which shows, resizes or hides the
 * inner image view as the image load succeeds or fails. The click handler reads the stored banner
 * and position at tap time, so it reports the latest binding, and a tap before any binding passes
 * a null banner and position 0.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.StylePromoBanner;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import com.facebook.imagepipeline.image.ImageInfo;

public class StylePromoBannerView  extends FrameLayout {

    private SimpleDraweeView mBannerSimpleDraweeView;
    private StylePromoBanner mStylePromoBanner;
    /**
     * Not used for layout; it is only handed back to the listener so the caller can tell which
     * item was tapped.
     */
    private int mPosition;

    private StylePromoBannerViewListener mStylePromoBannerViewListener;

    public interface StylePromoBannerViewListener {
        void onTriggerStylePromoClickThrough(View view, StylePromoBanner stylePromoBanner, int position);
    }

    public StylePromoBannerView(Context context) {
        super(context);
        init();
    }

    public StylePromoBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StylePromoBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor runs this; inflating with attachToRoot true makes the layout a child of
     * this frame, so findViewById can find sdvBanner right after.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_style_promo_banner,this, true);

        mBannerSimpleDraweeView = findViewById(R.id.sdvBanner);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is forwarded only when the detector's onEvent returns true, and only if
                // a listener has been set.
                if(HKTVmall.getClickEventDetector().onEvent(null)){
                    if(mStylePromoBannerViewListener != null){
                        mStylePromoBannerViewListener.onTriggerStylePromoClickThrough(view, mStylePromoBanner, mPosition);
                    }
                }
            }
        });
    }

    public void setStylePromoBanner(StylePromoBanner stylePromoBanner, int position) {
        mPosition = position;
        mStylePromoBanner = stylePromoBanner;
        if(mStylePromoBanner != null && mStylePromoBanner.getImage() != null) {
            // Keep the banner 1px high until the image has loaded
            mBannerSimpleDraweeView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1));
            mBannerSimpleDraweeView.setVisibility(View.VISIBLE);
            // The URL from getImageLink is loaded into the drawee view. On success the height
            // changes from the 1px placeholder to WRAP_CONTENT; on failure the image view is
            // hidden while the frame itself stays in the layout.
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(mStylePromoBanner.getImage().url), mBannerSimpleDraweeView, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String id, ImageInfo imageInfo) {
                    mBannerSimpleDraweeView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,  FrameLayout.LayoutParams.WRAP_CONTENT));
                }

                @Override
                public void onImageFailed(String id) {
                    mBannerSimpleDraweeView.setVisibility(View.GONE);
                }
            });
        } else {
            // A null banner or a banner without an image hides only the inner image view; the
            // stored banner and position are still replaced, so a later tap reports them.
            mBannerSimpleDraweeView.setVisibility(View.GONE);
        }
    }

    /**
     * Each call replaces the previous listener; passing null stops taps from being forwarded.
     */
    public void setStylePromoBannerViewListener(StylePromoBannerViewListener stylePromoBannerViewListener){
        mStylePromoBannerViewListener = stylePromoBannerViewListener;
    }
}
