/*
 * Wraps bitmaps and drawables given to setImageBitmap or setImageDrawable in a LayerDrawable,
 * adding a product overlay on top when OverlayImageHelper returns a resource for the current
 * state. That state is the product, the waterfall and rectangle flags, the square flag and the
 * list of skipped overlay types. The overlay is picked when an image is set, so callers must set
 * the product and flags first for them to affect that image. When the square flag is on, onMeasure
 * also forces the view's height to match its width.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.OverlayImageHelper;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class HKTVImageView extends ImageView {

    /**
     * Pairs each overlay name with a drawable resource id, which getResourceId returns.
     */
    public enum OverlayDrawable {
        MAINLAND_SKU(R.drawable.bg_mainland_sku_overlay),
        MAINLAND_WATERFALL_SKU(R.drawable.bg_mainland_waterfall_sku_overlay),
        MAINLAND_RECTANGLE_SKU(R.drawable.bg_mainland_sku_rectangle_overlay);

        private final int resourceId;

        OverlayDrawable(int resourceId) {
            this.resourceId = resourceId;
        }

        public int getResourceId() {
            return resourceId;
        }
    }

    /**
     * Values collected by setSkipOverlayType and passed to OverlayImageHelper as the list of
     * overlay kinds to leave out.
     */
    public enum OverlayType {
        MAINLAND,
        GREENLAB,
        NULL
    }
    boolean isSquareImage = false;
    boolean canUseRectangle = false;
    Context mContext;
    boolean isMainlandWaterFallSku = false;
    OCCProduct mProduct;
    /**
     * Only grows: setSkipOverlayType appends, nothing here removes entries, and duplicates are
     * kept.
     */
    List<OverlayType> mSkipOverlayType = new ArrayList<>();

    public HKTVImageView(Context context) {
        super(context);
        this.mContext = context;
    }

    public HKTVImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public HKTVImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public LayerDrawable getLayerDrawable(Drawable drawable) {
        // Rectangle test example: a 300x240 drawable qualifies because 300 > 240 * 1.2 = 288,
        // while 300x250 does not because 300 is not greater than 300; the test also needs
        // canUseRectangle on and the square flag off.
        try {
            /*
            * Images clearly wider than tall may use the rectangle overlay.
            */
            boolean isRectangleImage = !isSquareImage && canUseRectangle && (drawable != null) && (drawable.getIntrinsicWidth() > (drawable.getIntrinsicHeight() * 1.2));
            Integer bgDrawableId = OverlayImageHelper.INSTANCE.getImageOverlayRes(mProduct, isMainlandWaterFallSku, isRectangleImage, mSkipOverlayType);
            // An overlay is loaded only when the helper gave an id and both the product and the
            // context are set; otherwise the base image is wrapped alone.
            Drawable foreground =
                    (bgDrawableId !=  null && (mProduct != null) && mContext != null) ?
                            ContextCompat.getDrawable(mContext, bgDrawableId) : null;

            if (foreground != null) {
                // Layer 0 is drawn first, so the overlay at index 1 sits over the image.
                Drawable[] drawables = new Drawable[2];
                drawables[0] = drawable;
                drawables[1] = foreground;
                return new LayerDrawable(drawables);
            } else {
                // Even without an overlay the result is a one-layer LayerDrawable, so callers get
                // the same type either way.
                Drawable[] drawables = new Drawable[1];
                drawables[0] = drawable;
                return new LayerDrawable(drawables);
            }
        } catch (Exception e) {
            // A null result makes both setters fall back to the plain ImageView call with the
            // unwrapped image.
            return null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 360 px width spec with a 200 px height spec sets the layout params' height to
        // 360 and requests another pass, then measures this pass as exactly 360x360.
        if(isSquareImage){
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            if(this.getLayoutParams() != null &&  heightSize != widthSize){
                this.getLayoutParams().height = widthSize;
                this.requestLayout();
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY));
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    @Override
    public void setImageBitmap(Bitmap bm) {
        // Passing the view's resources lets the BitmapDrawable scale for the display density.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bm);
        LayerDrawable layerDrawable = getLayerDrawable(bitmapDrawable);
        if(layerDrawable != null){
            super.setImageDrawable(getLayerDrawable(new BitmapDrawable(getResources(), bm)));
        }else{
            super.setImageBitmap(bm);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        LayerDrawable layerDrawable = getLayerDrawable(drawable);
        if(layerDrawable != null){
            super.setImageDrawable(getLayerDrawable(drawable));
        }else{
            super.setImageDrawable(drawable);
        }
    }

    public void setOccProduct(OCCProduct product) {
        this.mProduct = product;
    }

    public void setSkipOverlayType(OverlayType overlayType) {
        if(overlayType != null && mSkipOverlayType != null ) {
            mSkipOverlayType.add(overlayType);
        }
    }

    /**
     * The flags set by these update methods only switch on and never redraw, so they take effect
     * for images set afterwards.
     */
    public void updateCanUseRectangleOverlay() {
        this.canUseRectangle = true;
    }

    public void updateMainlandWaterFallOverlay() {
        this.isMainlandWaterFallSku = true;
    }

    public void updateSquareImage(){
        this.isSquareImage = true;
    }



}
