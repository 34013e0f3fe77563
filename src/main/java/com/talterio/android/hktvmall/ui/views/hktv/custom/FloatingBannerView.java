/*
 * Shows a floating promotional banner: it inflates its own layout, loads a banner image, and
 * reports close clicks, banner clicks and image load results through a single
 * FloatingBannerListener. The listener is read each time an event fires, so it may be set before
 * or after setBannerImageData; while no listener is set, events are dropped.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import com.facebook.imagepipeline.image.ImageInfo;

public class FloatingBannerView extends ConstraintLayout {

    /**
     * May be null; every callback site checks it before use.
     */
    private FloatingBannerListener mListener;

    private CardView mBanner;

    private SimpleDraweeView mBannerImage;

    private ImageView mCloseButton;

    public FloatingBannerView(Context context) {
        super(context);
        init();
    }

    public FloatingBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FloatingBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){

        inflate(getContext(), R.layout.view_floating_banner, this);

        mCloseButton = findViewById(R.id.ivCloseButton);

        mBannerImage = findViewById(R.id.ivBannerImage);

        mBanner = findViewById(R.id.cvBanner);

        // The close click handler is attached only if the inflated close button exists and is not
        // GONE at this point; showing the button later does not add one.
        if(mCloseButton != null && mCloseButton.getVisibility() != View.GONE){
            mCloseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListener != null){
                        mListener.onCloseButtonClick();
                    }
                }
            });
        }
    }

    /**
     * Loads the image from the link OCCUtils builds for imageUrl and forwards failure or success
     * to the listener. Each call replaces the banner click handler, so clicks report the url from
     * the latest call.
     */
    public void setBannerImageData(String imageUrl, String url){
        HKTVImageLoader.DraweeViewImageListener listener = new HKTVImageLoader.DraweeViewImageListener() {
            @Override
            public void onImageFailed(String pUri) {
                if (mListener != null) {
                    mListener.onBannerImageFailed(pUri);
                }
            }

            @Override
            public void onImageLoaded(String pUri, ImageInfo pImageInfo) {
                if (mListener != null) {
                    mListener.onBannerImageLoaded(pUri, pImageInfo);
                }
            }
        };

        HKTVImageUtils.loadImage(OCCUtils.getImageLink(imageUrl),
                mBannerImage,
                listener);

        mBanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onBannerClick(url);
                }
            }
        });
    }

    public void setFloatingBannerListener(FloatingBannerListener listener){
        mListener = listener;
    }

    public interface FloatingBannerListener{
        void onCloseButtonClick();
        void onBannerImageFailed(String url);
        void onBannerImageLoaded(String url, ImageInfo pImageInfo);
        void onBannerClick(String url);
    }
}
