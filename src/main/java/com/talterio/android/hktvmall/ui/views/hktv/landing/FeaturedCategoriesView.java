/*
 * A landing-page tile that inflates its layout into itself and shows a featured category's name
 * over an optional background image. It reports taps together with the bound category and its
 * position. Callers bind data through setFeaturedCategory and register a listener. The click
 * handler reads whatever category and position were last bound. The background view starts one
 * pixel tall and is then resized or hidden depending on how the image load ends.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.FeaturedCategory;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import com.facebook.imagepipeline.image.ImageInfo;

public class FeaturedCategoriesView extends LinearLayout {

    /**
     * Last bound category and position, read by the click handler at tap time, so a reused tile
     * reports its newest binding.
     */
    private FeaturedCategory mFeaturedCategory;
    private int mPosition;

    private SimpleDraweeView mBackgroundSimpleDraweeView;
    private TextView mLabelTextView;
    private OnFeaturedCategoriesClickListener mOnFeaturedCategoriesClickListener;

    public FeaturedCategoriesView(Context context) {
        super(context);
        init();
    }

    public FeaturedCategoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeaturedCategoriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this. The layout is attached to this view (attachToRoot true),
     * so findViewById finds its children directly.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.element_landing_featured_categories, this, true);

        mBackgroundSimpleDraweeView = findViewById(R.id.sdvBackground);
        mLabelTextView = findViewById(R.id.tvLabel);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is forwarded only when the global click-event detector accepts it. With no
                // listener set, the tap is dropped.
                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                    if (mOnFeaturedCategoriesClickListener != null) {
                        mOnFeaturedCategoriesClickListener.onFeaturedCategoriesClick(FeaturedCategoriesView.this, mFeaturedCategory, mPosition);
                    }
                }
            }
        });
    }

    /**
     * With a null category the fields are still overwritten, but the label and image keep showing
     * the previous category, and a later tap passes null.
     */
    public void setFeaturedCategory(FeaturedCategory featuredCategory, int position) {
        this.mFeaturedCategory = featuredCategory;
        this.mPosition = position;
        if (featuredCategory != null) {
            mLabelTextView.setText(mFeaturedCategory.getName());

            if (mFeaturedCategory.getImage() != null) {
                // On success the view becomes full width with wrap_content height. On failure it
                // is hidden, leaving only the label.
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(mFeaturedCategory.getImage().url), mBackgroundSimpleDraweeView, new HKTVImageLoader.DraweeViewImageListener() {
                    @Override
                    public void onImageFailed(String url) {
                        mBackgroundSimpleDraweeView.setVisibility(GONE);
                    }

                    @Override
                    public void onImageLoaded(String url, ImageInfo info) {
                        mBackgroundSimpleDraweeView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    }
                });
                // Kept one pixel high until the image has loaded
                mBackgroundSimpleDraweeView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1));
                mBackgroundSimpleDraweeView.setVisibility(VISIBLE);
            } else {
                // Without an image the background is hidden, so only the label shows.
                mBackgroundSimpleDraweeView.setVisibility(GONE);
            }
        }
    }



    public void setOnFeaturedCategoriesClickListener(OnFeaturedCategoriesClickListener onFeaturedCategoriesClickListener) {
        this.mOnFeaturedCategoriesClickListener = onFeaturedCategoriesClickListener;
    }

    /**
     * Callback for tile taps. The view argument is the tapped tile itself.
     */
    public interface OnFeaturedCategoriesClickListener {
        void onFeaturedCategoriesClick(View view, FeaturedCategory mFeaturedCategory, int position);
    }
}
