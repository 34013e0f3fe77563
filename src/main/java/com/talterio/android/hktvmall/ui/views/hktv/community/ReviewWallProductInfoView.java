/*
 * Shows the product that a review-wall entry points to: image, a name prefixed by brand, price,
 * store name with a store-type icon, mean rating and review count. updateViews binds one
 * CommunityReferenceData and its list position, and installs click handlers that capture both.
 * Taps on the image or name go through onProductClick to the product listener. A tap on the review
 * count builds a ProductReviewCollection for the all-review listener. Both listeners are read at
 * click time, so setting them after binding still takes effect.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.community.CommunityReferenceData;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

public class ReviewWallProductInfoView extends FrameLayout {

    private ImageView productImage;
    private HKTVTextView productName;
    private HKTVTextView storeName;
    private PriceTextView productPrice;
    private HKTVTextView productRating;
    private HKTVTextView productOtherReview;

    private OnAllReviewClickListener mOnAllReviewClickListener;
    private OnReviewProductClickListener mOnReviewProductClickListener;

    public ReviewWallProductInfoView(@NonNull Context context) {
        super(context);
        init();
    }

    public ReviewWallProductInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReviewWallProductInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.element_community_review_product_info, this);

        productImage = findViewById(R.id.ivProductImage);
        productName = findViewById(R.id.tvProductName);
        storeName = findViewById(R.id.tvStore);
        productPrice = findViewById(R.id.tvProductPrice);
        productRating = findViewById(R.id.tvProductRating);
        productOtherReview = findViewById(R.id.tvProductOtherReview);
    }

    /**
     * Fires only when a listener, a product and a variant code are all present; otherwise the tap
     * does nothing. Before the product is passed on, its id is set to the variant code on the
     * object returned by getProduct().
     */
    private void onProductClick(CommunityReferenceData communityReferenceData, int position) {
        if (mOnReviewProductClickListener != null && communityReferenceData.getProduct() != null && communityReferenceData.getVariantProductCode() != null) {
            OCCProduct occProduct = communityReferenceData.getProduct();
            occProduct.setId(communityReferenceData.getVariantProductCode());
            mOnReviewProductClickListener.onReviewProductClick(occProduct, position);
        }
    }

    public void setOnAllReviewClickListener(OnAllReviewClickListener onAllReviewClickListener) {
        mOnAllReviewClickListener = onAllReviewClickListener;
    }

    public void setOnReviewProductClickListener(OnReviewProductClickListener onReviewProductClickListener) {
        mOnReviewProductClickListener = onReviewProductClickListener;
    }

    public void updateViews(CommunityReferenceData communityReferenceData, int position) {
        // With no data or no product, nothing is bound, and earlier contents and click handlers
        // stay in place.
        if (communityReferenceData == null || communityReferenceData.getProduct() == null) {
            return;
        }

        // %.1f rounds the mean to one decimal using the default locale, so a mean of 4.26 becomes
        // "4.3".
        String productRatingStr = String.format("%.1f", communityReferenceData.getProductRatingMean());
        String imageLink =  OCCUtils.getImageLink(communityReferenceData.getProduct().getDefaultProductImage());

        // The image's tag holds the URL that was last requested. Binding the same product again
        // skips the reload. A different URL replaces the tag and starts a new load.
        if (productImage.getTag() == null || !imageLink.equals(productImage.getTag())) {
            productImage.setTag(imageLink);
            HKTVImageUtils.loadImageForSkuThumbnail(communityReferenceData.getProduct().getId(), imageLink, productImage, 500);
        }

        PriceUtils.display(getContext(), communityReferenceData.getProduct(), productPrice);

        String productNameStr;
        // A blank brand shows the name alone. Otherwise the text is "brand - name", so brand X and
        // name Y give "X - Y". StringUtils.getValue is applied to both parts before formatting.
        if (StringUtils.getValue(communityReferenceData.getProduct().getBrandName()).equals(""))
            productNameStr = StringUtils.getValue(communityReferenceData.getProduct().getName());
        else
            productNameStr = String.format("%s - %s", StringUtils.getValue(communityReferenceData.getProduct().getBrandName()), StringUtils.getValue(communityReferenceData.getProduct().getName()));
        productName.setText(productNameStr);

        // The store row is hidden when the store name is empty. Otherwise the icon depends on
        // store type: a crown for own and flagship stores, a recycle icon for plastic reduction,
        // and the generic store icon for any other type or a null type.
        if (!TextUtils.isEmpty(communityReferenceData.getProduct().getStoreName())) {
            storeName.setText(StringUtils.getValue(communityReferenceData.getProduct().getStoreName()));
            if (communityReferenceData.getProduct().getmStoreType() != null) {
                if (communityReferenceData.getProduct().getmStoreType().equals(StoreTypes.StoreType.HKTVOwnStore) ||
                        communityReferenceData.getProduct().getmStoreType().equals(StoreTypes.StoreType.FlagshipStore)) {
                    storeName.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_crown_gray, null), null, null, null);
                } else if (communityReferenceData.getProduct().getmStoreType().equals(StoreTypes.StoreType.PlasticReduction)) {
                    storeName.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_recycle_store, null), null, null, null);
                } else {
                    storeName.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_store_gray, null), null, null, null);
                }
            } else {
                storeName.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_store_gray, null), null, null, null);
            }
            storeName.setVisibility(VISIBLE);
        }
        else {
            storeName.setVisibility(GONE);
        }

        // Both texts come from resource format strings. One receives the rounded rating text and
        // the other receives the review count.
        productRating.setText(String.format(getContext().getString(R.string.comprehensivereview_listview_cell_product_rating),productRatingStr));
        productOtherReview.setText(String.format(getContext().getString(R.string.comprehensivereview_listview_cell_product_other_review), communityReferenceData.getProductReviewCount()));

        // New listeners are set on every bind so they capture this call's data and position rather
        // than an earlier one.
        productImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onProductClick(communityReferenceData, position);
            }
        });

        productName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onProductClick(communityReferenceData, position);
            }
        });

        productOtherReview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collection carries only the product and a review holding the base product
                // code. It is built on every tap, even when no listener is set.
                ProductReviewCollection productReviewCollection = new ProductReviewCollection();
                productReviewCollection.product = communityReferenceData.getProduct();
                ProductReview productReview = new ProductReview();
                productReview.productCode = communityReferenceData.getBaseProductCode();
                productReviewCollection.review = productReview;

                if (mOnAllReviewClickListener != null) {
                    mOnAllReviewClickListener.onReviewClick(productReviewCollection);
                }
            }
        });

    }
}
