/*
 * Shows one promo blog entry. The entry's headline becomes the title, its altText becomes the
 * subtitle, and an image is loaded from a link built by OCCUtils from the entry's url.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.fashion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.common.ContentImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class FashionPromoBlogView extends LinearLayout {
    private HKTVTextView mBlogTitleTv;
    private HKTVTextView mBlogSubtitleTv;
    private ImageView mPromoBlogImageView;

    public FashionPromoBlogView(Context context) {
        super(context);
        init();
    }

    public FashionPromoBlogView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FashionPromoBlogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_fashion_landing_promo_blog, this, true);

        mBlogTitleTv = findViewById(R.id.tvBlogTitle);
        mBlogSubtitleTv = findViewById(R.id.tvBlogSubtitle);
        mPromoBlogImageView = findViewById(R.id.ivBlogImage);
    }

    public void setPromoBlog(ContentImageComponent promoBlog){
        // A null entry changes nothing, so the previous title, subtitle and image stay on screen.
        if(promoBlog != null){
            mBlogTitleTv.setText(promoBlog.headline);
            // The subtitle comes from altText, not from a separate subtitle field.
            mBlogSubtitleTv.setText(promoBlog.altText);

            // A null or empty url hides the image; the title and subtitle are still set.
            if(StringUtils.isNullOrEmpty(promoBlog.url)){
                mPromoBlogImageView.setVisibility(GONE);
            } else {
                String imgUrl = OCCUtils.getImageLink(promoBlog.url);
                HKTVImageUtils.loadImage(imgUrl, mPromoBlogImageView, Integer.MIN_VALUE, R.drawable.ic_noimage, true);
                // Made visible again because an earlier call with an empty url may have hidden it.
                mPromoBlogImageView.setVisibility(VISIBLE);
            }
        }
    }
}
