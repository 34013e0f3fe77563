/*
 * Shows a store-type badge either as a coloured text label with an icon or as a remotely loaded
 * image. Each constructor inflates the badge layout into this LinearLayout and binds the three
 * child views, so they are ready before either setupTag overload runs. One setupTag takes a fixed
 * store type and picks local drawables for it. The other takes a StoreTypes object and switches to
 * the remote image when it carries image data. getStoreTypeByString turns a type string into the
 * enum the first overload accepts.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import com.facebook.imagepipeline.image.ImageInfo;

public class ShopRateTagView extends LinearLayout {

    @BindView(R.id.tvStoreType)
    TextView tvStore;

    @BindView(R.id.ivStoreType)
    ImageView ivStore;

    @BindView(R.id.ivStoreTypeDynamic)
    SimpleDraweeView ivStoreDynamic;

    public ShopRateTagView(Context context) {
        super(context);
        init();
    }

    public ShopRateTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShopRateTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ShopRateTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflating with this as the parent attaches the layout's children directly to this view.
     * ButterKnife.bind must run afterwards, because it finds the bound ids among those children.
     */
    private void init() {
        View.inflate(getContext(), R.layout.element_store_rating_store_type, this);
        ButterKnife.bind(this);

    }

    /**
     * Hides the whole view when the type is null or the name is empty. For the three listed types
     * it sets a matching background and badge. Any other type keeps the background and badge set
     * earlier and only updates the text.
     */
    public void setupTag(StoreTypes.StoreType storeType, String storeTypeName) {
        if (storeType != null && !TextUtils.isEmpty(storeTypeName)) {
            if (storeType == StoreTypes.StoreType.HKTVOwnStore){
                tvStore.setBackground(getResources().getDrawable(R.drawable.store_rating_self_bg));
                ivStore.setImageDrawable(getResources().getDrawable(R.drawable.img_badge_green));
            }
            else if (storeType == StoreTypes.StoreType.FlagshipStore){
                tvStore.setBackground(getResources().getDrawable(R.drawable.store_rating_flag_bg));
                ivStore.setImageDrawable(getResources().getDrawable(R.drawable.img_badge_brown));
            }
            else if (storeType == StoreTypes.StoreType.TrustWorthyStore){
                tvStore.setBackground(getResources().getDrawable(R.drawable.store_rating_trustworthy_bg));
                ivStore.setImageDrawable(getResources().getDrawable(R.drawable.img_badge_purple));
            }
            tvStore.setText(storeTypeName);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Matching is exact and case-sensitive. "flagship_store" gives FlagshipStore.
     * "Flagship_Store", an empty string or null gives null, and that null makes setupTag hide the
     * view.
     */
    public StoreTypes.StoreType getStoreTypeByString(String storeType){
        if(TextUtils.isEmpty(storeType)){
            return null;
        }
        else if(storeType.equals("hktv_own_store")){
            return StoreTypes.StoreType.HKTVOwnStore;
        }
        else if(storeType.equals("trustworthy_store")){
            return StoreTypes.StoreType.TrustWorthyStore;
        }
        else if(storeType.equals("flagship_store")){
            return StoreTypes.StoreType.FlagshipStore;
        }

        return null;

    }

    /**
     * Hides the view when the tag is null or has no name. With image data it hides the text label
     * and the static icon and shows only the remote image. Without image data it shows the label
     * with the same background and green badge used for the own-store type.
     */
    public void setupTag(StoreTypes storeTag){
        if (storeTag != null && !StringUtils.isNullOrEmpty(storeTag.name)){

            if(storeTag.imageData != null){
                tvStore.setVisibility(GONE);
                ivStore.setVisibility(GONE);
                ivStoreDynamic.setVisibility(VISIBLE);
                String imageUrl = OCCUtils.getImageLink(storeTag.imageData.url);
                HKTVImageUtils.loadImage(imageUrl, ivStoreDynamic, new HKTVImageLoader.DraweeViewImageListener() {
                    @Override
                    public void onImageLoaded(String url, ImageInfo imageInfo) {
                        // Fits the width to the image's proportions at the layout's current
                        // height: a 200x100 image in a 40 px tall view gives ratio 2.0 and a width
                        // of 80 px. The cast requires the dynamic view's layout params to be
                        // RelativeLayout params.
                        float aspectRatio = imageInfo.getWidth() / (float) imageInfo.getHeight();
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivStoreDynamic.getLayoutParams();

                        int width = (int) (lp.height * aspectRatio);

                        // set width
                        lp.width = width;
                        ivStoreDynamic.setLayoutParams(lp);
                    }
                    @Override
                    public void onImageFailed(String url) {

                    }
                });


            }
            else{

                tvStore.setVisibility(VISIBLE);
                ivStore.setVisibility(VISIBLE);
                ivStoreDynamic.setVisibility(GONE);
                tvStore.setBackground(getResources().getDrawable(R.drawable.store_rating_self_bg));
                ivStore.setImageDrawable(getResources().getDrawable(R.drawable.img_badge_green));
                tvStore.setText(storeTag.name);
            }

        }else {
            setVisibility(GONE);
        }

    }
}
