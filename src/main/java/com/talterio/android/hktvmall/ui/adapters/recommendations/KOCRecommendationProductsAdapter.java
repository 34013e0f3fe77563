/*
 * Shows up to ten recommended products from one post in a RecyclerView, followed by a single
 * trailing empty cell. The host supplies data through setProductList, setStrokeColor,
 * setPostClickData and setKocRecommendationProductsListener. onCreateViewHolder wires the cell
 * views and the listener into each holder. onBindViewHolder then hands the shared list, stroke
 * colour and post to the holder's setData. A tap on a product row reports the post first and then
 * the product.
 */
package com.talterio.android.hktvmall.ui.adapters.recommendations;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.recommendations.KOCRecommendationData;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class KOCRecommendationProductsAdapter extends RecyclerView.Adapter {

    /**
     * Caps the number of product rows. getItemCount and getItemViewType both use it to place the
     * single empty cell after at most this many products.
     */
    private static final int MAX_PRODUCT_AMOUNT = 10;

    /**
     * Adapter-owned copy filled by setProductList. It stays null until the first non-null list
     * arrives, and while it is null getItemCount returns 0.
     */
    private List<KOCRecommendationData.KOCRecommendationDataBean.PostContent.Product> products;

    private String strokeColor;

    private KOCRecommendationData.KOCRecommendationDataBean.PostContent mPost;

    /**
     * Holds one product cell. Its view fields are assigned by the adapter's onCreateViewHolder,
     * not in the constructor, and setData fills them.
     */
    public static class KOCRecommendationProductViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView productName;
        public PriceTextView productPrice;
        public HKTVTextView productFollowBuy;
        private KOCRecommendationProductsListener listener;
        private CardView mCvProductListCell;
        public Context context;

        /**
         * Adapter position of the bound product, passed back through onProductClick.
         */
        private int position;

        private KOCRecommendationData.KOCRecommendationDataBean.PostContent.Product product;

        private KOCRecommendationData.KOCRecommendationDataBean.PostContent mClickPost;

        public KOCRecommendationProductViewHolder(View itemView, KOCRecommendationProductsListener listener) {
            super(itemView);
            context = itemView.getContext();
            this.listener = listener;
            // The handler reads the constructor's listener argument, so a listener set on the
            // adapter after this holder exists never reaches it. One tap can fire both callbacks,
            // with the post callback first.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null)
                        return;

                    if (mClickPost != null) {
                        listener.onPostClicked(mClickPost);
                    }

                    if (product != null && product.getOccProduct() != null) {
                        listener.onProductClick(product.getOccProduct(), position);
                    }
                }
            });
        }

        /**
         * Draws a transparent background with a 5 px outline in the given colour and 15 px rounded
         * corners.
         */
        private void setCardViewStroke(CardView cardView, int color) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.TRANSPARENT);
            gd.setStroke(5, color);
            gd.setCornerRadius(15);
            cardView.setBackground(gd);
        }

        public void setData(
                List<KOCRecommendationData.KOCRecommendationDataBean.PostContent.Product> products,
                int position,
                String strokeColor,
                KOCRecommendationData.KOCRecommendationDataBean.PostContent mPost) {
            this.product = products.get(position);

            this.position = position;

            // Any exception while parsing, such as from a malformed or null colour string, falls
            // back to the fixed grey outline.
            try {
                setCardViewStroke(mCvProductListCell, Color.parseColor(strokeColor));
            } catch (Exception ex) {
                setCardViewStroke(mCvProductListCell, Color.parseColor("#E9E9E9"));
            }

            // Rows without an OCC product are collapsed. The outline above is still applied, but
            // the fields below are not rebound.
            itemView.setVisibility(this.product.getOccProduct() == null ? View.GONE : View.VISIBLE);

            if (this.product.getOccProduct() == null)
                return;

            // A null post leaves mClickPost unchanged, so a reused holder keeps the post from its
            // earlier binding.
            if (mPost != null) {
                this.mClickPost = mPost;
            }

            String imageUrl = OCCUtils.getImageLink(this.product.getOccProduct().getDefaultProductImage());

            HKTVImageUtils.loadImageForSkuThumbnail(
                    this.product.getOccProduct().getId(),
                    imageUrl,
                    this.productImage);

            // Prefixes the brand when there is one: brand "Acme" and name "Car" give "Acme - Car".
            String productName = StringUtils.isNullOrEmpty(this.product.getOccProduct().getBrandName()) ?
                    this.product.getOccProduct().getName() :
                    String.format("%s - %s", this.product.getOccProduct().getBrandName(), this.product.getOccProduct().getName());

            this.productName.setText(productName);

            // Counts of 9999 and above show as "9,999+". Lower counts are grouped, so 1234 becomes
            // "1,234".
            String followBuyNum = this.product.getFollowBuy() >= 9999 ? "9,999+" :
                    new DecimalFormat("#,###").format(this.product.getFollowBuy());

            this.productFollowBuy.setText(String.format(context.getString(R.string.customer_recommendation_post_follow_buy), followBuyNum));
            // Zero or negative counts hide the line.
            this.productFollowBuy.setVisibility(this.product.getFollowBuy() <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface KOCRecommendationProductsListener {
        void onProductClick(OCCProduct occProduct, int position);

        AddCartButtonHelper onCreateAddToCartHelper(OCCProduct product, int position);

        void onPostClicked(KOCRecommendationData.KOCRecommendationDataBean.PostContent post);
    }

    private KOCRecommendationProductsListener kocRecommendationProductsListener;

    /**
     * Only holders created after this call receive the listener, because each holder keeps the one
     * passed at its creation.
     */
    public void setKocRecommendationProductsListener(KOCRecommendationProductsListener listener) {
        this.kocRecommendationProductsListener = listener;
    }

    /**
     * Passed to each product holder on its next bind. A null value does not clear a holder's
     * existing post.
     */
    public void setPostClickData(KOCRecommendationData.KOCRecommendationDataBean.PostContent post) {
        this.mPost = post;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the layout resource id returned by getItemViewType, so it is inflated
        // directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        RecyclerView.ViewHolder vh = null;

        switch (viewType) {
            case R.layout.element_customer_recommendation_product_list_cell:
                vh = new KOCRecommendationProductViewHolder(view, this.kocRecommendationProductsListener);
                KOCRecommendationProductViewHolder kocRecommendationProductViewHolder = (KOCRecommendationProductViewHolder) vh;

                kocRecommendationProductViewHolder.productImage = (ImageView) view.findViewById(R.id.ivProduct);
                kocRecommendationProductViewHolder.productName = (TextView) view.findViewById(R.id.tvProductName);
                kocRecommendationProductViewHolder.productPrice = (PriceTextView) view.findViewById(R.id.tvProductPrice);
                kocRecommendationProductViewHolder.productFollowBuy = (HKTVTextView) view.findViewById(R.id.tvProductFollowBuy);

                kocRecommendationProductViewHolder.mCvProductListCell = (CardView) view.findViewById(R.id.cvProductListCell);
                break;

            case R.layout.element_customer_recommendation_product_list_empty_cell:
                vh = new EmptyViewHolder(view);
                break;

            // Unknown types get an empty holder, which onBindViewHolder leaves untouched.
            default:
                vh = new EmptyViewHolder(view);
                break;
        }

        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // The first position past the shown products is the empty cell: with 3 products that is
        // position 3, and with 15 products it is position 10.
        int tempPosition = Math.min(products.size(), MAX_PRODUCT_AMOUNT);

        if (position == tempPosition)  {
            return R.layout.element_customer_recommendation_product_list_empty_cell;
        } else {
            return R.layout.element_customer_recommendation_product_list_cell;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {

        } else if (holder instanceof KOCRecommendationProductViewHolder) {
            // Product holders only occur at positions before the empty cell, so the index is
            // within the list. A null entry leaves the holder unbound.
            if (products.get(position) == null)
                return;

            KOCRecommendationProductViewHolder vh = (KOCRecommendationProductViewHolder) holder;

            vh.setData(products, position, strokeColor, mPost);
        }
    }

    @Override
    public int getItemCount() {
        if (products == null)
            return 0;

        // Adds one slot for the empty cell, capped at eleven rows: 3 products give 4 rows, and 15
        // products give 11.
        return Math.min(products.size() + 1, MAX_PRODUCT_AMOUNT + 1);
    }

    /**
     * Copies the given items into the adapter's own list, and ignores null. No change notification
     * is raised, so the view reflects the new items only after a separate notify call.
     */
    public void setProductList(List<KOCRecommendationData.KOCRecommendationDataBean.PostContent.Product> products) {
        if (products == null)
            return;

        if (this.products == null) {
            this.products = new ArrayList<>();
        } else {
            this.products.clear();
        }

        this.products.addAll(products);
    }

    /**
     * Read at bind time and parsed by each holder, with grey as the fallback.
     */
    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }
}
