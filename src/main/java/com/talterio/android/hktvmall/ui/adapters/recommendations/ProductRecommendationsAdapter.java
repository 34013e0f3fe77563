/*
 * Binds a generic list of recommended SKUs into product cards showing name, prices, image, rating,
 * badge and store line. Row taps run the injected show-product handler with the SKU, and the
 * wishlist button runs the add-wishlist handler. The add-to-cart button is configured by a helper
 * the host creates on each bind. An optional PingGAListener receives clicks, wishlist adds and one
 * impression per distinct item, tracked in mPingedImpressionProducts across rebinds. Data enters
 * through setSkuDataList, which also issues the change notifications.
 */
package com.talterio.android.hktvmall.ui.adapters.recommendations;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.object.recommendations.RecommSkuData;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.RecommendationRatingView;

import java.util.ArrayList;
import java.util.List;

public class ProductRecommendationsAdapter<T extends RecommSkuData> extends RecyclerView.Adapter {

    /**
     * Log tag for exceptions caught while binding.
     */
    public String TAG = ProductRecommendationsAdapter.class.getSimpleName();

    /**
     * Adapter-owned list, null until the first non-null setSkuDataList call.
     */
    protected List<T> mSkuDataList;
    /**
     * Items whose impression was already reported. Membership uses equals and the set is never
     * cleared here, so replacing the list does not re-report items already seen.
     */
    private List<T> mPingedImpressionProducts = new ArrayList<>();

    /**
     * Creates the helper that configures a row's add-to-cart button. It is called on every bind of
     * a non-null item.
     */
    public interface OnCreateAddToCartHelperListener<T> {
        AddCartButtonHelper onCreateAddToCartHelper(T product, int position);
    }

    public interface PingGAListener<T> {
        void onProductImpression(T product, int position);
        void onProductClick(T product, int position);
        void onAddToMyListClick(T product);
    }

    /**
     * Must be non-null, since onBindViewHolder calls it for every non-null item without a check.
     */
    private final OnCreateAddToCartHelperListener<T> mOnCreateAddToCartHelperListener;
    private PingGAListener<T> mPingGAListener;
    private final DefaultAddWishlistHandler mAddWishlistHandler;
    private final DefaultShowProductHandler mShowProductHandler;

    public ProductRecommendationsAdapter(
            OnCreateAddToCartHelperListener<T> onCreateAddToCartHelperListener,
            DefaultAddWishlistHandler addWishlistHandler,
            DefaultShowProductHandler showProductHandler) {
        mOnCreateAddToCartHelperListener = onCreateAddToCartHelperListener;
        mAddWishlistHandler = addWishlistHandler;
        mShowProductHandler = showProductHandler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row, and viewType is ignored.
        View view = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.element_product_landing_recommendation_listview_cell,
                parent,
                false);

        RecommendationProductViewHolder vh = new RecommendationProductViewHolder(view);

        vh.recommendationRatingView = (RecommendationRatingView) view.findViewById(R.id.cvRating);
        vh.mainImage = (HKTVImageView)view.findViewById(R.id.ivImage);
        vh.nameText = (TextView) view.findViewById(R.id.tvName);
        vh.firstPriceText = (PriceTextView) view.findViewById(R.id.tvFirstPrice);
        vh.secondPriceText = (PriceTextView) view.findViewById(R.id.tvSecondPrice);
        vh.addToCartButton = (ImageButton) view.findViewById(R.id.ibAddToCart);
        vh.wishListButton = (ImageButton) view.findViewById(R.id.ibAddToList);
        vh.brandText = (TextView) view.findViewById(R.id.tvBrandName);
        vh.vipPriceTag = (HKTVTextView) view.findViewById(R.id.tvVipPriceTag);
        vh.tvMABSBadge = (TextView) view.findViewById(R.id.tvMABSBadge);

        return vh;
    }

    @Override
    public int getItemCount() {
        if (mSkuDataList == null) {
            return 0;
        }
        return mSkuDataList.size();
    }

    /**
     * Returns null while no list has been set. An out-of-range position throws.
     */
    public T getProduct(int pos) {
        if (mSkuDataList == null) {
            return null;
        }
        return mSkuDataList.get(pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (!(holder instanceof RecommendationProductViewHolder)) {
            return;
        }
        RecommendationProductViewHolder vh = (RecommendationProductViewHolder) holder;

        final T skuData = getProduct(position);

        // A null item or SKU makes the first dereference in the try throw. The exception is logged
        // and the remaining display fields keep their previous values.
        OCCProduct occProduct = skuData != null ? skuData.sku : null;

        try {
            String imageLink;
            // Despite the variable name, this holds the product name. When a brand is present, it
            // is combined with the brand through StringUtils.join using a " - " separator.
            String brandName = StringUtils.getValue(occProduct.getName());
            String occProuctName = TextUtils.isEmpty(occProduct.getBrandName()) ? brandName : StringUtils.join(" - ", occProduct.getBrandName(), brandName);

            // The combined name is parsed as HTML, so markup in product or brand names is rendered
            // rather than shown as text.
            vh.nameText.setText(Html.fromHtml(occProuctName, Html.FROM_HTML_MODE_COMPACT));

            // PriceUtils draws both prices and the VIP tag, but only when the row has a context.
            if (vh.itemView.getContext() != null) {
                PriceUtils.display(vh.itemView.getContext(), occProduct, vh.firstPriceText, vh.secondPriceText, vh.vipPriceTag);
            }

            imageLink = OCCUtils.getImageLink(occProduct.getDefaultProductImage());

            // The image is reloaded only when its link differs from the one stored in the tag, so
            // rebinding the same product does not request the image again.
            if (vh.mainImage.getTag() == null || !imageLink.equals(vh.mainImage.getTag())) {
                vh.mainImage.setTag(imageLink);
                vh.mainImage.setOccProduct(occProduct);

                HKTVImageUtils.loadImageForSkuThumbnail(occProduct.getId(), imageLink, vh.mainImage);
            }

            // Ratings of zero or less hide the rating view.
            if (occProduct.getAverageRating() > 0) {
                vh.recommendationRatingView.setRating(String.valueOf(occProduct.getAverageRating()));
                vh.recommendationRatingView.updateView();
                vh.recommendationRatingView.setVisibility(View.VISIBLE);
            } else {
                vh.recommendationRatingView.setVisibility(View.GONE);
            }

            // A non-empty MABS id shows the badge, and isRecommendationMABSProduct picks the
            // in-hub wording.
            if (!TextUtils.isEmpty(occProduct.getMabsid())) {
                if (occProduct.isRecommendationMABSProduct) {
                    vh.tvMABSBadge.setText(vh.itemView.getContext().getString(R.string.element_product_listview_cell_mabs_in_hub));
                } else {
                    vh.tvMABSBadge.setText(vh.itemView.getContext().getString(R.string.element_product_listview_cell_mabs));
                }
                vh.tvMABSBadge.setVisibility(View.VISIBLE);
            } else {
                vh.tvMABSBadge.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(occProduct.getStoreName())) {
                vh.brandText.setText(StringUtils.getValue(occProduct.getStoreName()));
                // default store icon resource
                int brandDrawableId = R.drawable.ic_store_gray;
                if (vh.itemView.getContext() != null) {
                    if (occProduct.getmStoreType() != null) {
                        // Own and flagship stores get a crown icon and plastic-reduction stores a
                        // recycle icon. All other stores keep the grey store icon.
                        if (occProduct.getmStoreType().equals(StoreTypes.StoreType.HKTVOwnStore) || occProduct.getmStoreType().equals(StoreTypes.StoreType.FlagshipStore)) {
                            brandDrawableId = R.drawable.ic_crown_gray;
                        } else if (occProduct.getmStoreType().equals(StoreTypes.StoreType.PlasticReduction)) {
                            brandDrawableId = R.drawable.ic_recycle_store;
                        }
                    }
                    vh.brandText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(vh.itemView.getContext(), brandDrawableId), null, null, null);
                }
                vh.brandText.setVisibility(View.VISIBLE);
            } else {
                vh.brandText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }

        if (skuData != null) {
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap rejected by the app's click event detector is dropped before any
                    // handler or tracking call.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    // The show-product handler receives the raw OCC product. The click is then
                    // reported with the wrapper item and its position.
                    mShowProductHandler.setArgument(skuData.sku).run();

                    if (mPingGAListener != null) {
                        mPingGAListener.onProductClick(skuData, position);
                    }
                }
            });

            // A new helper is requested on each bind and laid out onto this row's add-to-cart
            // button.
            mOnCreateAddToCartHelperListener.onCreateAddToCartHelper(skuData, position).setLayout(
                    vh.addToCartButton,
                    null,
                    null
            );

            vh.wishListButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    mAddWishlistHandler.setArgument(skuData.sku).run();

                    if (mPingGAListener != null) {
                        mPingGAListener.onAddToMyListClick(skuData);
                    }
                }
            });

            // Reports each item once, on its first bind while a listener is set. Items bound
            // earlier without a listener are reported on a later bind.
            if (mPingGAListener != null && !mPingedImpressionProducts.contains(skuData)) {
                mPingedImpressionProducts.add(skuData);
                mPingGAListener.onProductImpression(skuData, position);
            }
        } else {
            // Clears the listeners on the image and both buttons when there is no item to act on.
            vh.mainImage.setOnClickListener(null);
            vh.addToCartButton.setOnClickListener(null);
            vh.wishListButton.setOnClickListener(null);
        }
    }

    /**
     * Replaces the contents. Growth is announced as inserted rows: going from 4 to 6 items inserts
     * positions 4 and 5. A same-size or smaller list triggers a full refresh. A null argument is
     * ignored.
     */
    public void setSkuDataList(List<T> skuDataList) {
        if (skuDataList == null) {
            return;
        }

        // Read before the clear, because the notification below compares the old count with the
        // new one.
        int originalSize = mSkuDataList != null ? mSkuDataList.size() : 0;

        if (mSkuDataList == null) {
            mSkuDataList = new ArrayList<>();
        } else {
            mSkuDataList.clear();
        }

        mSkuDataList.addAll(skuDataList);

        if (originalSize < skuDataList.size()) {
            notifyItemRangeInserted(originalSize, skuDataList.size() - originalSize);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Checked at each bind and each click, so it only affects events after it is set.
     */
    public void setPingGAListener(PingGAListener<T> pingGAListener) {
        mPingGAListener = pingGAListener;
    }

    /**
     * Plain view references, assigned in onCreateViewHolder.
     */
    public static class RecommendationProductViewHolder extends RecyclerView.ViewHolder {
        public RecommendationRatingView recommendationRatingView;
        public HKTVImageView mainImage;
        public TextView nameText, brandText;
        public PriceTextView firstPriceText, secondPriceText;
        public ImageButton addToCartButton;
        public ImageButton wishListButton;
        public HKTVTextView vipPriceTag;
        public TextView tvMABSBadge;

        public RecommendationProductViewHolder(View itemView) {
            super(itemView);
        }
    }
}
