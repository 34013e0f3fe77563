/*
 * Displays a list of recommended products for repurchase. Each cell shows a label, the brand and
 * name, prices, a thumbnail, a rating and an add-to-cart button. setSkuDataList diffs the new
 * items against the adapter-owned list, refills that list in place and dispatches the changes.
 * onCreateViewHolder inflates a cell and caches its child views, and onBindViewHolder fills them
 * from the item's sku. Cell clicks pass through the app-wide click detector to the show-product
 * handler and then the GA listener. Each item's impression is reported the first time it is bound,
 * tracked in a list of items already reported.
 */
package com.talterio.android.hktvmall.ui.adapters.recommendations;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.object.recommendations.RecommSkuData;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.RecommendationRatingView;

import java.util.ArrayList;
import java.util.List;

public class ProductRepurchaseAdapter<T extends RecommSkuData> extends RecyclerView.Adapter {
    public String TAG = ProductRepurchaseAdapter.class.getSimpleName();
    
    /**
     * Only setSkuDataList changes this list, by clearing and refilling it in place, so the
     * reference stays final and the adapter always reads the same list.
     */
    protected final List<T> mSkuDataList = new ArrayList<>();
    
    /**
     * Items whose impression has been sent; contains uses equals, so binding the same item again
     * while scrolling sends nothing more.
     */
    private final List<T> mPingedImpressionProducts = new ArrayList<>();

    private final OnCreateAddToCartHelperListener<T> mOnCreateAddToCartHelperListener;
    private final DefaultShowProductHandler mShowProductHandler;
    private final PingGAListener<T> mPingGAListener;
    
    /**
     * The listener when creating a {@link AddCartButtonHelper} for loaded product
     */
    public interface OnCreateAddToCartHelperListener<T> {
        /**
         * Called on every bind of a non-null item, and setLayout is called directly on the result,
         * so the returned helper must not be null.
         */
        AddCartButtonHelper onCreateAddToCartHelper(T skuData, int position);
    }
    
    /**
     * The listener when a product is loaded or clicked
     */
    public interface PingGAListener<T> {
        /**
         * Invoke when a product is loaded
         * @param position the position of the product
         */
        void onProductImpression(T skuData, int position);
        
        /**
         * Invoke when a product is clicked
         * @param position the position of the product
         */
        void onProductClick(T skuData, int position);
    }
    
    /**
     * Holds the cell's child views, looked up once in onCreateViewHolder so that each bind avoids
     * repeated findViewById calls.
     */
    private static class RepurchaseProductViewHolder extends RecyclerView.ViewHolder {
        public RecommendationRatingView recommendationRatingView;
        public HKTVImageView mainImage;
        public TextView nameText;
        public PriceTextView firstPriceText;
        public PriceTextView secondPriceText;
        public ImageButton addToCartButton;
        public TextView recommLabelText;
    
        public RepurchaseProductViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Diff list callback
     */
    private static class DiffSkuCallback<T> extends DiffUtil.Callback {
        private final List<T> mOldList;
        private final List<T> mNewList;

        /**
         * Keeps both lists by reference; DiffUtil.calculateDiff reads them synchronously, so the
         * old list is still intact while the diff runs.
         */
        public DiffSkuCallback(List<T> oldList, List<T> newList) {
            mOldList = oldList;
            mNewList = newList;
        }

        @Override
        public int getOldListSize() {
            return mOldList.size();
        }

        @Override
        public int getNewListSize() {
            return mNewList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Items match only when they are the same object, so an equal but newly created
            // instance is treated as a removal plus an insertion.
            return mOldList.get(oldItemPosition) == mNewList.get(newItemPosition);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Contents count as unchanged when hash codes match, so a matched item whose hashCode
            // is the same is not rebound.
            return mOldList.get(oldItemPosition).hashCode() == mNewList.get(newItemPosition).hashCode();
        }
    }
    
    /**
     * Constructor for the adapter
     * @param onCreateAddToCartHelperListener: the listener when creating a {@link AddCartButtonHelper} for loaded product
     * @param showProductHandler the handler for showing the clicked product
     * @param pingGAListener the listener when a product is loaded or clicked
     */
    public ProductRepurchaseAdapter(
            final OnCreateAddToCartHelperListener<T> onCreateAddToCartHelperListener,
            final DefaultShowProductHandler showProductHandler,
            final PingGAListener<T> pingGAListener) {
        mOnCreateAddToCartHelperListener = onCreateAddToCartHelperListener;
        mShowProductHandler = showProductHandler;
        mPingGAListener = pingGAListener;
    }

    /**
     * A langCode of "zh" selects the Chinese label, while "en" and any other code select the
     * English one. A missing label object or empty text yields "", so callers need only test for
     * emptiness.
     */
    public String getDisplayLabel(final String langCode, OCCProduct occProduct) {
        final OCCProduct.RecommendationLabel recommendationLabel;
        switch (langCode) {
            case "en":
                recommendationLabel = occProduct.getRecommendationLabelEn();
                break;
            case "zh":
                recommendationLabel = occProduct.getRecommendationLabelZh();
                break;

            default:
                recommendationLabel = occProduct.getRecommendationLabelEn();
        }
        if (recommendationLabel == null) {
            return "";
        }

        String label = recommendationLabel.getLabel();
        return  TextUtils.isEmpty(label) ? "" : label;
    }
    
    @Override
    public int getItemCount() {
        return mSkuDataList.size();
    }
    
    /**
     * Get {@link RecommSkuData} of a given position
     * @param position the position of the product
     * @return {@link RecommSkuData} of a given position
     */
    public T getProduct(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
        return mSkuDataList.get(position);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders built by onCreateViewHolder are filled; any other holder is left untouched.
        if (!(holder instanceof RepurchaseProductViewHolder)) {
            return;
        }
        
        final RepurchaseProductViewHolder viewHolder = (RepurchaseProductViewHolder) holder;
        final T skuData = getProduct(position);
        // A null item clears both listeners, so a recycled cell cannot act on the item it showed
        // before.
        if (skuData == null) {
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.addToCartButton.setOnClickListener(null);
            return;
        }

        final OCCProduct occProduct = skuData.sku;
        // An item without a sku returns early and leaves the cell's views and listeners as they
        // were.
        if (occProduct == null) {
            return;
        }

        // Any exception while filling views is only logged, and binding then goes on to set the
        // click, add-to-cart and impression steps.
        try {
            final String langCode = LanguageCodeUtils.getOCCLangCode();
            final String label = getDisplayLabel(langCode, occProduct);
            if (TextUtils.isEmpty(label)) {
                viewHolder.recommLabelText.setVisibility(View.GONE);
            } else {
                viewHolder.recommLabelText.setVisibility(View.VISIBLE);
                viewHolder.recommLabelText.setText(label);
            }

            /* Name */
            String name = StringUtils.getValue(occProduct.getName());
            // When a brand is present, it is joined to the name with " - " as the separator;
            // otherwise the name is shown on its own.
            if (!TextUtils.isEmpty(occProduct.getBrandName())){
                name = StringUtils.join(" - ",occProduct.getBrandName(),name);
            }
            // The name is parsed as HTML, so markup and entities in it are rendered rather than
            // shown as text.
            viewHolder.nameText.setText(Html.fromHtml(name, Html.FROM_HTML_MODE_COMPACT));

            /* Price */
            if (viewHolder.itemView.getContext() != null) {
                PriceUtils.display(viewHolder.itemView.getContext(),occProduct,viewHolder.firstPriceText, viewHolder.secondPriceText,null);
            }
            
            /* Image */
            String image = OCCUtils.getImageLink(occProduct.getDefaultProductImage());
            // The tag stores the URL last loaded into this image view, so rebinding a cell with
            // the same image skips the reload and any flicker.
            if (viewHolder.mainImage.getTag() == null ||
                    !image.equals(viewHolder.mainImage.getTag())) {
                viewHolder.mainImage.setTag(image);
                viewHolder.mainImage.setOccProduct(occProduct);
                HKTVImageUtils.loadImageForSkuThumbnail(occProduct.getId(), image, viewHolder.mainImage);
            }
            
            /* Rating */
            if (occProduct.getAverageRating() > 0) {
                viewHolder.recommendationRatingView.setRating(String.valueOf(occProduct.getAverageRating()));
                viewHolder.recommendationRatingView.updateView();
                viewHolder.recommendationRatingView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.recommendationRatingView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            LogUtils.e(TAG, e.toString());
        }
        
        /* Click Listener */
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detector must accept the event; otherwise the click is dropped and neither
                // the product page nor the GA ping happens.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                mShowProductHandler.setArgument(skuData.sku).run();
                // Reports the position captured when this cell was bound.
                mPingGAListener.onProductClick(skuData, position);
            }
        });
        
        /* Add To Cart */
        mOnCreateAddToCartHelperListener
                .onCreateAddToCartHelper(skuData, position)
                .setLayout(viewHolder.addToCartButton,null,null);
        
        /* Ping Product Impression */
        if (!mPingedImpressionProducts.contains(skuData)) {
            // The item is recorded before the listener is called, so it counts as pinged even if
            // the listener throws.
            mPingedImpressionProducts.add(skuData);
            mPingGAListener.onProductImpression(skuData, position);
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.element_product_landing_repurchase_listview_cell, parent, false);
        RepurchaseProductViewHolder productViewHolder = new RepurchaseProductViewHolder(view);
        
        productViewHolder.recommendationRatingView = (RecommendationRatingView)view.findViewById(R.id.cvRating);
        productViewHolder.mainImage = (HKTVImageView) view.findViewById(R.id.ivImage);
        productViewHolder.nameText = (TextView) view.findViewById(R.id.tvName);
        productViewHolder.firstPriceText = (PriceTextView) view.findViewById(R.id.tvFirstPrice);
        productViewHolder.secondPriceText = (PriceTextView) view.findViewById(R.id.tvSecondPrice);
        productViewHolder.addToCartButton = (ImageButton) view.findViewById(R.id.ibAddToCart);
        productViewHolder.recommLabelText = (TextView) view.findViewById(R.id.tvRecommLabel);
        
        return productViewHolder;
    }
    
    /**
     * Update product list and dispatch the calculated diff to the adapter; a null or empty list is ignored
     * @param recommSkuDataList the new list of product
     */
    public void setSkuDataList(List<T> recommSkuDataList) {
        // A null or empty list keeps the current items, so the list cannot be emptied through this
        // method.
        if (recommSkuDataList != null && !recommSkuDataList.isEmpty()) {
            // The diff is computed before the list is cleared, because the callback reads
            // mSkuDataList directly as the old list.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ProductRepurchaseAdapter.DiffSkuCallback<>(
                    mSkuDataList,
                    recommSkuDataList));
            mSkuDataList.clear();
            mSkuDataList.addAll(recommSkuDataList);
            // Dispatched after the refill, so getItemCount already returns the new size when
            // RecyclerView applies the updates.
            diffResult.dispatchUpdatesTo(this);
        }
    }
}
