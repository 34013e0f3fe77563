/*
 * Stacks a host avatar image and an optional overlay border image in a FrameLayout. The
 * constructor inflates the layout into itself, then reads styled attributes to choose a starting
 * image and whether the border shows. After construction, callers change the avatar by resource or
 * URL and toggle the border.
 */
package com.talterio.android.hktvmall.ui.views.hktv.liveshow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.material.imageview.ShapeableImageView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.StyleableIds;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

public class LiveShowHostIconView extends FrameLayout {

    private ShapeableImageView mHostIconImageView;
    private ImageView mOverlayBorderImageView;

    public LiveShowHostIconView(Context context) {
        this(context, null);
    }

    public LiveShowHostIconView(Context context, AttributeSet attrs) {
        // With no explicit style, R.attr.numberPadViewStyle is the default style attribute used to
        // resolve attributes not given in XML.
        this(context, attrs, R.attr.numberPadViewStyle);
    }

    public LiveShowHostIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_show_host_icon, this, true);

        mHostIconImageView = findViewById(R.id.ivHostIcon);
        mOverlayBorderImageView = findViewById(R.id.ivOverlayBorder);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.threeAttrsE, defStyleAttr, 0);

        // Index 2 of the attribute set is tried first and index 0 is the fallback; if both are
        // absent, the layout's own image stays.
        int imageSrcResId = typedArray.getResourceId(2, 0);

        if (imageSrcResId == 0) {
            imageSrcResId = typedArray.getResourceId(0, 0);
        }

        if (imageSrcResId != 0) {
            mHostIconImageView.setImageResource(imageSrcResId);
        }

        // The border stays visible unless index 1 is explicitly false.
        boolean hasOverlayBorderImage = typedArray.getBoolean(1, true);
        if (!hasOverlayBorderImage) {
            mOverlayBorderImageView.setVisibility(View.GONE);
        }

        // TypedArray instances are pooled by the framework, so this one is recycled once all
        // values are read.
        typedArray.recycle();
    }

    public void setHasOverlayBorder(boolean hasOverlayBorderImage) {
        if (hasOverlayBorderImage) {
            mOverlayBorderImageView.setVisibility(View.VISIBLE);
        } else {
            mOverlayBorderImageView.setVisibility(View.GONE);
        }
    }

    public void setImageResource(int resId) {
        mHostIconImageView.setImageResource(resId);
    }

    /**
     * The URL goes to the shared image loader with the inner image view as target, not this frame.
     */
    public void setImageUrl(String url) {
        HKTVImageUtils.loadImage(url, mHostIconImageView);
    }
}
