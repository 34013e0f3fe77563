/*
 * Shows up to 36 products as cards in a RecyclerView, binding each OCCProduct's title, prices,
 * rating, image and add-to-cart button onto a ButterKnife-bound holder. The owner hands over
 * products through resetDataList and sets the mabs ref id, query and click listener with setters.
 * setMabsRefId should come before resetDataList, because the ref id is copied into the products
 * only during that call. A card tap sends the whole list, the current position, the mabs value and
 * the query to the listener, and a completed add to cart sends the product and its position.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.RecommendationRatingView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.NewRedBoxView;

import java.util.ArrayList;
import java.util.List;

public class NewRedBoxSliderAdapter extends RecyclerView.Adapter<NewRedBoxSliderAdapter.NewRedBoxSliderViewHolder> {

    private static final String TAG = NewRedBoxSliderAdapter.class.getSimpleName();

    /**
     * getItemCount clamps to this cap, so a list of 50 products shows only the first 36 cards.
     */
    private static final int MAX_PRODUCT_SLIDER_SIZE = 36;

    private Context mContext;
    protected FragmentManager mFragmentManager;

    /**
     * Set only by resetDataList; until that runs it is null and the adapter reports zero items.
     */
    private List<OCCProduct> mOCCProductList;
    private String mabs;
    private String mQuery;
    private NewRedBoxView.OnNewRedBoxCardSliderClickListener mOnClickListener;

    public NewRedBoxSliderAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(NewRedBoxSliderViewHolder holder, int position) {
        // A null entry returns before any view is touched, so the recycled holder keeps what its
        // previous bind set.
        if(mOCCProductList == null || mOCCProductList.get(position) == null) return;

        OCCProduct product = mOCCProductList.get(position);
        // Start: Product OnClickListener Setup
        holder.llProductCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it follows items that moved since binding.
                    mOnClickListener.onClick(mOCCProductList, holder.getAdapterPosition(), mabs, mQuery);
                }
            }
        });
        // End: Product OnClickListener Setup

        // Start: Product Name Setup
        if(holder.tvProductTitle != null) {
            String productName = StringUtils.getValue(product.getName());
            if (!StringUtils.isNullOrEmpty(productName)) {
                // When a brand name is present it is combined with the product name, with " - "
                // passed as the separator.
                if(!StringUtils.isNullOrEmpty(product.getBrandName()))
                    productName = StringUtils.join(" - ", product.getBrandName(), productName);
                // The name is parsed as HTML, so markup inside product names is rendered instead
                // of shown as tags.
                holder.tvProductTitle.setText(Html.fromHtml(productName, Html.FROM_HTML_MODE_COMPACT));
                holder.tvProductTitle.setVisibility(View.VISIBLE);
            } else {
                holder.tvProductTitle.setVisibility(View.GONE);
            }
        }
        // End: Product Name Setup

        // Start: Product Price Setup
        if (holder.itemView.getContext() != null && holder.tvPriceFirst != null && holder.tvPriceSecond != null) {
            holder.tvPriceFirst.setVisibility(View.VISIBLE);
            holder.tvPriceSecond.setVisibility(View.VISIBLE);
            PriceUtils.display(holder.itemView.getContext(), product, holder.tvPriceFirst, holder.tvPriceSecond, null);
        }
        // End: Product Price Setup

        // Start: Add to Cart Button Setup
        if(holder.ibAddCart != null) {
            holder.ibAddCart.setVisibility(View.VISIBLE);
            Context context = holder.itemView.getContext();
            // A context wrapper that is not itself an Activity is unwrapped one level so the cast
            // below can reach the Activity; any other context shape makes the cast throw.
            if (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            AddCartButtonHelper buttonHelper = new AddCartButtonHelper((Activity) context, product,AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
            buttonHelper.setLayout(holder.ibAddCart, null, null);
            buttonHelper.setListener(new AddCartButtonHelper.Listener() {

                @Override
                public void onRefreshRequired() {
                }

                @Override
                public void onRefreshRequired(OCCProduct updatedData) {

                }

                @Override
                public void onAddNotifyMe() {

                }

                @Override
                public void onAddCart(int quantity, int gotEarlyMax) {

                }

                // Of the listener callbacks, only this three-argument onAddCart reaches the outer
                // listener. It passes the position captured at bind time, not the adapter position
                // used for card taps.
                @Override
                public void onAddCart(int quantity, int gotEarlyMax, int queueQuota) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onProductAddToCart(product, position);
                    }
                }

                @Override
                public void onClickNotifyMe() {

                }
            });
        }
        // End: Add to Cart Button Setup

        // Start: Rating Reviews Display Setup
        if(holder.recommendationRatingView != null) {
            // A rating of zero or below hides the view, so unrated products show no stars.
            if (product.getAverageRating() > 0) {
                holder.recommendationRatingView.setRating(String.valueOf(product.getAverageRating()));
                holder.recommendationRatingView.updateView();
                holder.recommendationRatingView.setVisibility(View.VISIBLE);
            } else {
                holder.recommendationRatingView.setVisibility(View.GONE);
            }
        }
        // End: Rating Reviews Display Setup

        // Start: Product Image Setup
        if(holder.ivImage != null) {
            // Clearing the old drawable first stops a recycled cell from showing the previous
            // product's image while loading or when this product has no image.
            holder.ivImage.setImageDrawable(null);
            if (product.getDefaultProductImage() != null && (!product.getDefaultProductImage().isEmpty()) && mContext != null) {
                String uri = OCCUtils.getImageLink(product.getDefaultProductImage());
                HKTVImageUtils.loadImage(mContext, uri,Integer.MIN_VALUE, Integer.MIN_VALUE, holder.ivImage);
            }
        }
        // End: Product Image Setup

    }

    @Override
    public NewRedBoxSliderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType carries a layout resource id (see getItemViewType), so it is inflated directly.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        return new NewRedBoxSliderViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return mOCCProductList == null ? 0 : Math.min(mOCCProductList.size(), MAX_PRODUCT_SLIDER_SIZE);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same layout id, so RecyclerView treats all cards as one view
        // type.
        return R.layout.element_new_red_box_cell;
    }

    /**
     * There is no bounds or null check; this throws if called before resetDataList or past the end
     * of the list.
     */
    public OCCProduct getItem(int position){
        return mOCCProductList.get(position);
    }

    /**
     * A fresh list is built on each call, but it holds the same product objects as the caller's
     * list, so the setMabsRefId below changes those shared products. A null dataList makes addAll
     * throw.
     */
    public void resetDataList(List<OCCProduct> dataList) {
        mOCCProductList = new ArrayList<>();
        mOCCProductList.addAll(dataList);
        for(OCCProduct product : mOCCProductList){
            // The adapter's mabs value overrides a product's ref id only when both are non-empty.
            // For example, mabs "A" over a product ref "B" gives "A", while a product with no ref
            // id keeps none.
            if(StringUtils.isNullOrEmpty(mabs) || StringUtils.isNullOrEmpty(product.getMabsRefId())){
                //if the mabsRefId in the path is there, and we get a value from the payload too
                //we will override the value
                continue;
            }
            product.setMabsRefId(mabs);
        }
        // The whole list may change, so every card is rebound.
        notifyDataSetChanged();
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void setMabsRefId(String mabs) {
        this.mabs = mabs;
    }

    public void setProductQuery(String productQuery) {
        this.mQuery = productQuery;
    }

    public void setOnNewRedBoxCardSliderClickListener(NewRedBoxView.OnNewRedBoxCardSliderClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * The views are injected by ButterKnife.bind in the constructor, using the ids in the
     * annotations.
     */
    public static class NewRedBoxSliderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llProductBriefCell)
        protected CardView llProductCell;

        @BindView(R.id.ivImage)
        protected ImageView ivImage;

        @BindView(R.id.clRating)
        protected RecommendationRatingView recommendationRatingView;

        @BindView(R.id.tvProductTitle)
        protected TextView tvProductTitle;

        @BindView(R.id.tvFirstPrice)
        protected PriceTextView tvPriceFirst;

        @BindView(R.id.tvSecondPrice)
        protected PriceTextView tvPriceSecond;

        @BindView(R.id.ibAddCart)
        protected ImageButton ibAddCart;

        public NewRedBoxSliderViewHolder(View view){
            super(view);
            // Binding here ensures all fields are set before onBindViewHolder reads them.
            ButterKnife.bind(this, view);
        }

    }
}
