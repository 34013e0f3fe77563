/*
 * Binds a list of products into a RecyclerView of rows, each showing an image, a brand-prefixed
 * name, a price and an add-to-cart control. setProducts supplies both the list and the Activity
 * that each bind passes to the view holder for its add-to-cart helper, so it has to run before
 * items are bound. Each holder gets a forwarding listener that looks up the adapter's current
 * listener at event time, so the listener may be set before or after holders exist. Item taps and
 * add-to-cart events reach that listener with the product and position recorded at the holder's
 * last bind.
 */
package com.talterio.android.hktvmall.ui.views.hktv.liveshow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.ArrayList;
import java.util.List;

public class LiveShowProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_NORMAL_PRODUCT = 0;
    private static final int VIEW_TYPE_FULL_SCREEN_PRODUCT = 1;

    /**
     * Selects the view type for every item; all items share one type at a time.
     */
    private boolean mFullScreenLayout;

    private LiveShowProductListener mLiveShowProductListener;

    private List<OCCProduct> mProducts = new ArrayList<>();

    private Activity mActivity;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which only creates
        // LiveShowProductViewHolder, so this cast holds.
        onBindViewHolder((LiveShowProductViewHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull LiveShowProductViewHolder holder, int position) {
        holder.setOCCProduct(mActivity, mProducts.get(position), position);
    }

    @NonNull
    @Override
    public LiveShowProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_NORMAL_PRODUCT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_live_show_normal_product_list_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_live_show_normal_product_list_item, parent, false);
        }
        // The forwarding listener reads mLiveShowProductListener on each event, so a null adapter
        // listener just drops the event.
        return new LiveShowProductViewHolder(view, new LiveShowProductListener() {
            @Override
            public void onProductAddToCart(OCCProduct productToAdd, int position, int qty, int enhance) {
                if (mLiveShowProductListener != null) {
                    mLiveShowProductListener.onProductAddToCart(productToAdd, position, qty, enhance);
                }
            }

            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (mLiveShowProductListener != null) {
                    mLiveShowProductListener.onProductClick(product, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list passed to setProducts yields zero items.
        return mProducts != null ? mProducts.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return mFullScreenLayout ? VIEW_TYPE_FULL_SCREEN_PRODUCT : VIEW_TYPE_NORMAL_PRODUCT;
    }

    public List<OCCProduct> getProducts() {
        // Returns the adapter's own list reference, so edits made through it show only after a
        // notify call.
        return mProducts;
    }

    public void setFullScreenLayout(boolean fullScreenLayout) {
        // Rebinding happens only on an actual change. A change switches every item's view type, so
        // RecyclerView uses holders of the other type.
        if (mFullScreenLayout != fullScreenLayout) {
            mFullScreenLayout = fullScreenLayout;
            notifyDataSetChanged();
        } else {
            mFullScreenLayout = fullScreenLayout;
        }
    }

    public void setLiveShowProductListener(LiveShowProductListener listener) {
        mLiveShowProductListener = listener;
    }

    public void setProducts(Activity activity, List<OCCProduct> products) {
        // The Activity is kept for later binds.
        mActivity = activity;
        mProducts = products;
        notifyDataSetChanged();
    }

    public interface LiveShowProductListener {
        void onProductClick(OCCProduct product, int position);
        void onProductAddToCart(OCCProduct productToAdd, int position, int qty, int enhance);
    }

    public static class LiveShowProductViewHolder extends RecyclerView.ViewHolder {

        /**
         * Product and position are captured at bind time and read by the click handler, so a tap
         * reports the item from the holder's latest bind.
         */
        private OCCProduct mOCCProduct;
        private int mPosition;
        private LiveShowProductListener mListener;
        private ImageView mProductImageImageView;
        private TextView mProductNameTextView;
        private PriceTextView mPriceTextView;
        private LinearLayout mAddToCartButtonContainer;
        private ImageView mAddToCartButtonImage;

        public LiveShowProductViewHolder(@NonNull View itemView, LiveShowProductListener listener) {
            super(itemView);

            mListener = listener;
            mProductImageImageView = itemView.findViewById(R.id.ivProductImage);
            mProductNameTextView = itemView.findViewById(R.id.tvProductName);
            mPriceTextView = itemView.findViewById(R.id.tvPrice);
            mAddToCartButtonContainer = itemView.findViewById(R.id.llAddToCartButtonContainer);
            mAddToCartButtonImage = itemView.findViewById(R.id.ivAddToCart);

            // Set once per holder; because it reads the fields, it need not be reset on each bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onProductClick(mOCCProduct, mPosition);
                    }
                }
            });
        }

        public void setOCCProduct(Activity activity, final OCCProduct product, int position) {
            mOCCProduct = product;
            mPosition = position;
            // The product has to be non-null here; its default image link is loaded as a
            // thumbnail, with the product id passed alongside.
            String imagePath = OCCUtils.getImageLink(product.getDefaultProductImage());
            HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), imagePath, mProductImageImageView);

            String brand = product.getBrandName();
            String name = product.getName();
            String productNameDisplay;

            // A non-empty brand gives "B - N" for brand B and name N; a null or empty brand gives
            // just the name.
            if (brand != null && !brand.equals("")) {
                productNameDisplay = String.format("%s - %s", brand, name);
            } else {
                productNameDisplay = name;
            }

            mProductNameTextView.setText(productNameDisplay);

            PriceUtils.display(mPriceTextView.getContext(), product, mPriceTextView);

            // A new helper is built on every bind for the current product and wired to this
            // holder's button container and image.
            AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper(activity, mOCCProduct, AddCartButtonHelper.TYPE_LIVE_SHOW_PRODUCT_BRIEF);
            addCartButtonHelper.setLayout(mAddToCartButtonContainer, mAddToCartButtonImage);
            addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                @Override
                public void onAddCart(int qty, int maxPurchase) {

                }

                @Override
                public void onRefreshRequired(OCCProduct occProduct) {

                }

                @Override
                public void onAddCart(int addAmount, int increaseMaxPurchase, int lastQuantity) {
                    if (mListener != null) {
                        product.setQty(lastQuantity);
                        mListener.onProductAddToCart(product, mPosition, addAmount, increaseMaxPurchase);
                    }
                }

                @Override
                public void onRefreshRequired() {

                }

                @Override
                public void onAddNotifyMe() {

                }

                @Override
                public void onClickNotifyMe() {

                }
            });
        }
    }
}
