/*
 * Displays a single product cell with a price, a thumbnail and a "brand - name" title, and
 * forwards taps on the cell or its name to a registered listener. init inflates the layout and
 * looks up the views once. updateViews fills them for one product and installs click handlers that
 * capture that product. The listener is read when a tap happens, not when updateViews runs, so it
 * may be set before or after binding.
 */
package com.talterio.android.hktvmall.ui.views.hktv.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.PlayerView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BMSMPromoTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

public class EESEListItemView extends FrameLayout {
    private BMSMPromoTagView bmsmLeftPromoTagView;
    private EESEProductClickListenner mEESEProductClickListenner;
    private HKTVTextView marketingText, leftName, leftDetailText;
    private ImageView leftImage;
    private LinearLayout leftDetailLayout;
    private OCCProduct mOCCProduct;
    private PlayerView mLeftVideo;
    private PriceTextView leftFirstPrice, leftSecondPrice;
    private RelativeLayout leftLayout, leftDetailRelativeLayout;

    public EESEListItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public EESEListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EESEListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Passes defStyleRes through to the FrameLayout constructor that accepts it, which exists from
     * API level 21.
     */
    public EESEListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.element_eese_product_listview_single_cell, this);

        marketingText = findViewById(R.id.tvMarketingLabel);
        leftLayout = findViewById(R.id.rlLeft);
        leftImage = findViewById(R.id.ivLeftImage);
        mLeftVideo = findViewById(R.id.pvLeftVideo);
        leftDetailRelativeLayout = findViewById(R.id.rlLeftDetail);
        leftDetailLayout = findViewById(R.id.llLeftDetail);
        bmsmLeftPromoTagView = findViewById(R.id.bmsmLeftPromotionText);
        leftName = findViewById(R.id.tvLeftName);
        leftFirstPrice = findViewById(R.id.tvLeftFirstPrice);
        leftSecondPrice = findViewById(R.id.tvLeftSecondPrice);
        leftDetailText = findViewById(R.id.tvLeftDetail);

    }

    public void setEESEProductClickListenner(EESEProductClickListenner listenner) {
        mEESEProductClickListenner = listenner;
    }


    public void updateViews(OCCProduct mOCCProduct) {
        // Price formatting, and what the two price views show, are left to PriceUtils.
        PriceUtils.displayEESEPrice(getContext(), mOCCProduct, leftFirstPrice, leftSecondPrice);

        final OCCProduct product = mOCCProduct;
        String imageLink = OCCUtils.getImageLink(product.getDefaultProductImage());
        // The image link is kept in the view's tag, so a rebind with the same image skips
        // reloading. A different link replaces the tag and loads the new thumbnail.
        if (leftImage.getTag() == null || !imageLink.equals(leftImage.getTag())) {
            leftImage.setTag(imageLink);
            HKTVImageUtils.loadImageForSkuThumbnail(product.getId(),
                    imageLink,
                    leftImage, 500);
        }

        String productName;
        // For example, brand "Acme" and name "Soap" give "Acme - Soap", while an empty brand gives
        // just "Soap".
        if (StringUtils.getValue(product.getBrandName()).equals("")) {
            productName = StringUtils.getValue(product.getName());
        } else {
            productName = String.format("%s - %s", StringUtils.getValue(product.getBrandName()), StringUtils.getValue(product.getName()));
        }
        leftName.setText(productName);

        // The whole cell and the name both report the same product id. A tap is dropped when
        // HKTVmall's click event detector rejects it or no listener has been set.
        leftLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                if (mEESEProductClickListenner != null) {
                    mEESEProductClickListenner.onProductClick(product.getId());
                }
            }
        });

        leftName.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                if (mEESEProductClickListenner != null) {
                    mEESEProductClickListenner.onProductClick(product.getId());
                }
            }
        });

    }

    /**
     * Callback that receives the id of the tapped product from either click target.
     */
    public interface EESEProductClickListenner {
        void onProductClick(String productId);
    }
}
