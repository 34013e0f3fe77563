/*
 * Inflates the row layout into itself and exposes its two ProductListItemView cells and banner as
 * public fields. Most methods do one of two things. Listener and cache setters give the same
 * object to both cells. The video methods pick one cell by a left/right boolean. updateLeftProduct
 * and updateRightProduct pass their arguments on to the chosen cell's updateViews, adding null as
 * the second-to-last argument. The banner is only looked up here; no method in this class fills it
 * in.
 */
package com.talterio.android.hktvmall.ui.views.hktv.product;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.ui.adapters.ProductListAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.PickLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductDisplayStoreClickCallback;
import com.talterio.android.hktvmall.ui.utils.occ.BMSMPromotionHelper;

/**
 * One row of the two-column product list (ProductListAdapter): two product cells side by side, with an
 * advertising banner below them.
 */
public class ProductListRowView extends LinearLayout {

    /**
     * The container of the two cells. It and the other views are public, so the adapter can reach
     * them without getters.
     */
    public LinearLayout llProductListTop;
    public ProductListItemView mLeftProductListItemView;
    public ProductListItemView mRightProductListItemView;
    /**
     * Looked up in the constructor only. Loading and showing it is left to the code that holds the
     * row.
     */
    public SimpleDraweeView ivBottomAdsBanner;

    public ProductListRowView(Context context) {
        // Goes through the two-argument constructor, so every instance inflates its layout and
        // looks up its views.
        this(context, null);
    }

    public ProductListRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before inflating, so the cell row and the banner stack vertically in this
        // LinearLayout.
        setOrientation(VERTICAL);
        // attachToRoot true adds the layout's views straight into this row, which is why
        // findViewById on this view finds them next.
        LayoutInflater.from(context).inflate(R.layout.element_product_listview_cell, this, true);
        // If the layout lacks any of these ids, the field stays null and the first call that uses
        // it throws.
        llProductListTop = findViewById(R.id.llProductListTop);
        mLeftProductListItemView = findViewById(R.id.pivLeftProduct);
        mRightProductListItemView = findViewById(R.id.pivRightProduct);
        ivBottomAdsBanner = findViewById(R.id.ivBottomAdsBanner);
    }

    /**
     * One listener instance serves both cells. Anything per cell has to come from what each cell
     * passes to it.
     */
    public void setOnThumbnailVideoEndedListener(ProductListItemView.OnThumbnailVideoEndedListener listener) {
        mLeftProductListItemView.setOnThumbnailVideoEndedListener(listener);
        mRightProductListItemView.setOnThumbnailVideoEndedListener(listener);
    }

    /**
     * Both cells share one video cache instance.
     */
    public void setThumbnailVideoCache(SimpleCache thumbnailVideoCache) {
        mLeftProductListItemView.setThumbnailVideoCache(thumbnailVideoCache);
        mRightProductListItemView.setThumbnailVideoCache(thumbnailVideoCache);
    }

    /**
     * Both cells report clicks to the same listener.
     */
    public void setOnViewClickListener(ProductListItemView.OnViewClickListener listener) {
        mLeftProductListItemView.setOnViewClickListener(listener);
        mRightProductListItemView.setOnViewClickListener(listener);
    }

    public void updateLeftProduct(OCCProduct product, Activity activity, MarketingLabelCallback marketingLabelCallback,
                                  PickLabelCallback pickLabelCallback, int enabledIndex, int openIndex,
                                  ProductActionCallback addCartCallback, ProductListAdapter.AddCartBMSMCallback addCartBMSMCallback,
                                  String listName, ProductActionCallback addNotifyMeCallback,
                                  ProductListItemView.OnRefreshRequiredListener refreshRequiredListener,
                                  BMSMPromotionHelper.Listener bmsmHelperListener, String numberColourString, int index,
                                  boolean rebateIsEnable, GenericArgumentHandler<OCCProduct> productClickHandler,
                                  ProductActionCallback productClickCallback, ProductDisplayStoreClickCallback displayStoreClick,
                                  GenericArgumentHandler<OCCProduct> promotionClickHandler, ProductActionCallback promotionClickCallback,
                                  GenericArgumentHandler<OCCProduct> addWishlistHandler, ProductActionCallback addWishlistCallback,
                                  String listPageName) {
        // The argument order matches updateViews. Both update methods send the same null in the
        // same slot, so the two cells are filled the same way.
        mLeftProductListItemView.updateViews(product, activity, marketingLabelCallback, pickLabelCallback, enabledIndex, openIndex,
                addCartCallback, addCartBMSMCallback, listName, addNotifyMeCallback, refreshRequiredListener, bmsmHelperListener,
                numberColourString, index, rebateIsEnable, productClickHandler, productClickCallback, displayStoreClick,
                promotionClickHandler, promotionClickCallback, addWishlistHandler, addWishlistCallback, null, listPageName);
    }

    /** As updateLeftProduct, for the right cell; the caller gives the store click before the product click. */
    public void updateRightProduct(OCCProduct product, Activity activity, MarketingLabelCallback marketingLabelCallback,
                                   PickLabelCallback pickLabelCallback, int enabledIndex, int openIndex,
                                   ProductActionCallback addCartCallback, ProductListAdapter.AddCartBMSMCallback addCartBMSMCallback,
                                   String listName, ProductActionCallback addNotifyMeCallback,
                                   ProductListItemView.OnRefreshRequiredListener refreshRequiredListener,
                                   BMSMPromotionHelper.Listener bmsmHelperListener, String numberColourString, int index,
                                   boolean rebateIsEnable, GenericArgumentHandler<OCCProduct> productClickHandler,
                                   ProductDisplayStoreClickCallback displayStoreClick, ProductActionCallback productClickCallback,
                                   GenericArgumentHandler<OCCProduct> promotionClickHandler, ProductActionCallback promotionClickCallback,
                                   GenericArgumentHandler<OCCProduct> addWishlistHandler, ProductActionCallback addWishlistCallback,
                                   String listPageName) {
        // Here the store click is the sixteenth parameter but is forwarded after the product
        // click. Because the two have different types, swapping them at a call site fails to
        // compile instead of mixing them up.
        mRightProductListItemView.updateViews(product, activity, marketingLabelCallback, pickLabelCallback, enabledIndex, openIndex,
                addCartCallback, addCartBMSMCallback, listName, addNotifyMeCallback, refreshRequiredListener, bmsmHelperListener,
                numberColourString, index, rebateIsEnable, productClickHandler, productClickCallback, displayStoreClick,
                promotionClickHandler, promotionClickCallback, addWishlistHandler, addWishlistCallback, null, listPageName);
    }

    /** The left cell's product image (the row's height reference for its thumbnail videos). */
    public ImageView getLeftImage() {
        // Comes from the left cell only; the right cell's image is not exposed here.
        return mLeftProductListItemView.getLeftImage();
    }

    /** left: true for the left cell, false for the right one. */
    public boolean isPlaying(boolean left) {
        // Asks only the chosen cell. Whether the other one is playing takes a second call.
        return (left ? mLeftProductListItemView : mRightProductListItemView).isPlaying();
    }

    /**
     * Starts the video in one cell only; the other cell is left as it is.
     */
    public void playThumbnailVideo(boolean left) {
        (left ? mLeftProductListItemView : mRightProductListItemView).playThumbnailVideo();
    }

    /**
     * Stops the chosen cell's video only. Stopping both needs two calls.
     */
    public void stopThumbnailVideo(boolean left) {
        (left ? mLeftProductListItemView : mRightProductListItemView).stopThumbnailVideo();
    }
}
