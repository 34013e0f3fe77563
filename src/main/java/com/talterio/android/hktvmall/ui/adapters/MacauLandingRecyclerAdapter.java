/*
 * Feeds a RecyclerView with the Macau landing page: an optional header row, then every
 * mix-and-match promotion, then every SKU promotion, then an optional loading row while the next
 * page is fetched. Callers append promotions with addMnmPromotion and addSkuPromotion and toggle
 * the loading row with setCallingNext. getItemViewType maps a position to a layout id, which
 * onCreateViewHolder inflates directly, and onBindViewHolder applies the same offsets through
 * getMnmPromo and getSkuPromo. Each promotion card owns a horizontal nested list whose clicks are
 * forwarded to the adapter-level Listener and turned into analytics pings.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.MacauMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.MacauSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.fragments.homes.MacauLandingFragment;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EventBuilderBatch;
import com.talterio.android.hktvmall.ui.utils.analytics.GaImpressionAdapter;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the impression hooks so a tracker can ask, per position, whether a row counts and
 * which event batch to send.
 */
public class MacauLandingRecyclerAdapter extends RecyclerView.Adapter<MacauLandingRecyclerAdapter.ViewHolder> implements GaImpressionAdapter {

    private static final String TAG = "MacauLandingRecyclerAdapter";

    /**
     * Both lists start empty. getItemCount and getItemViewType call size() on them directly, while
     * the getters and add methods also handle null.
     */
    private List<MacauSkuPromotion> mSkuPromotions = new ArrayList<>();
    private List<MacauMixAndMatchPromotion> mMixAndMatchPromotions = new ArrayList<>();

    /**
     * When non-null, this takes position 0 and shifts every other row down by one; its prebuilt
     * root view is reused as the header row instead of inflating a layout.
     */
    private MacauLandingFragment.LandingHeader mHeaderView;

    private Listener mListener;
    private RequestGaPingListener mRequestGaPingListener;

    /**
     * True while a trailing loading row should be shown; change it through setCallingNext so the
     * insert or removal is notified.
     */
    private boolean mCallingNext;
    /**
     * Fallback colour for getPromotionColor, read from resources once in the constructor.
     */
    protected final int mPromotionDefaultColor;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Dispatches by holder class rather than view type, so header, loading and empty-cell
        // holders match neither branch and keep their layout as inflated. A getter returns null
        // when the position falls outside its list, and the bind method then does nothing.
        if (holder instanceof MnmPromotionViewHolder) {
            bindMnmPromoViewHolder((MnmPromotionViewHolder) holder, getMnmPromo(position));
        } else if (holder instanceof CommonPromotionViewHolder) {
            bindSkuPromoViewHolder((CommonPromotionViewHolder) holder, getSkuPromo(position));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is itself a layout resource id (see getItemViewType), so each case can inflate
        // it as is.
        switch (viewType) {
            case R.layout.element_macau_landing_listview_header:
                // Without a header object, this case breaks out to the generic inflation below,
                // which inflates the header layout into a plain ViewHolder.
                if (mHeaderView != null) {
                    return new HeaderViewHolder(mHeaderView.mRootView);
                }
                break;

            case R.layout.element_macau_landing_listview_commonpromotion_cell: {
                // attachToRoot is false because RecyclerView attaches the row itself.
                View v  = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return new CommonPromotionViewHolder(v);
            }

            case R.layout.element_macau_landing_listview_mnmpromotion_cell: {
                View v  = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return new MnmPromotionViewHolder(v);
            }

            case R.layout.element_listview_loading_cell: {
                View v  = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return new LoadingViewHolder(v);
            }
        }
        // Reached for the empty-cell type, and for the header type when no header object is set;
        // the resulting ViewHolder has no bound fields.
        View v  = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(v);
    }

    public MacauLandingRecyclerAdapter(Activity activity) {
        mPromotionDefaultColor = activity.getResources().getColor(R.color.element_promotion_pi_blue);
    }

    /********************************
     * Binder
     ********************************/

    private void bindMnmPromoViewHolder(MnmPromotionViewHolder holder, MacauMixAndMatchPromotion pi) {
        if (pi == null) {
            return;
        }
        holder.titleTv.setText(pi.name);
        holder.descriptionTv.setText(pi.description);

        // Collapses the description line when it is null or empty so no blank gap follows the
        // title.
        holder.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(pi.description) ? View.GONE :  View.VISIBLE);
        // Stored so the holder's click handlers read the promotion shown at the time of the click.
        holder.mMnmPromo = pi;
        holder.mMinAndMatchPromoAdapter.setTabName(pi.name);
        // The nested adapter gets the tab name and the promotion's items, then redraws fully,
        // since a recycled holder may have shown a different promotion.
        holder.mMinAndMatchPromoAdapter.setData(pi.mixAndMatchPromotion);
        holder.mMinAndMatchPromoAdapter.notifyDataSetChanged();
    }

    private void bindSkuPromoViewHolder(CommonPromotionViewHolder holder, MacauSkuPromotion pi) {
        if (pi == null) {
            return;
        }
        holder.titleTv.setText(pi.name);
        holder.descriptionTv.setText(pi.description);

        holder.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(pi.description) ? View.GONE :  View.VISIBLE);
        // The MABS tag icon shows only when the promotion carries a non-empty reference id.
        holder.mIvMabsRefIdTag.setVisibility(TextUtils.isEmpty(pi.mMabsRefId) ? View.GONE : View.VISIBLE);
        holder.mSkuPromo = pi;
        // Same full refresh as the mix-and-match card, because holders are recycled between
        // promotions.
        holder.mSkuPromoAdapter.setProducts(pi.products);
        holder.mSkuPromoAdapter.notifyDataSetChanged();
    }

    /**
     * 根據 position 獲取對應MnmPromotion, 不是 MnmPromotion 回傳null
     * @param position position
     * @return M and M Promo, null if is not M and M Promo
     */
    private MacauMixAndMatchPromotion getMnmPromo(int position) {
        if (mMixAndMatchPromotions == null) {
            return null;
        }

        // Mix-and-match rows come straight after the header, so only the header offset is removed;
        // with a header, position 1 maps to index 0. Positions past the list yield null.
        int index = position - (mHeaderView == null ? 0 : 1);

        if (index >= 0 && index < mMixAndMatchPromotions.size()) {
            return mMixAndMatchPromotions.get(index);
        } else {
            return null; // 不是 MnmPromotion
        }
    }

    /**
     * 根據 position 獲取對應 SkuPromotion, 不是 SkuPromotion 回傳 null
     * @param position position
     * @return Sku Promo, null if is not Sku Promo
     */
    private MacauSkuPromotion getSkuPromo(int position) {
        if (mSkuPromotions == null) {
            return null;
        }

        // SKU rows follow the header and all mix-and-match rows. Example: with a header and 2
        // mix-and-match promotions, position 4 gives 4 - 1 - 2 = 1, the second SKU promotion.
        // Positions 1 and 2 give negative indexes and return null.
        int index = position - (mHeaderView == null ? 0 : 1) -
                (mMixAndMatchPromotions != null ? mMixAndMatchPromotions.size() : 0);

        if (index >= 0 && index < mSkuPromotions.size()) {
            return mSkuPromotions.get(index);
        } else {
            return null; // 不是 SkuPromotion
        }
    }

    /**
     * Builds the product-impression batch for one SKU card. The list name joins
     * "sku_promotion_box" and the promotion url with "_", and the MABS reference id is attached.
     * All of the card's products are added with name and brand overridden to empty, at most 50 per
     * batch. A null promotion yields null.
     */
    private EventBuilderBatch pingGAImpressionSkuPromotionView(MacauSkuPromotion skuPromo) {
        if (skuPromo != null) {
            String listName = StringUtils.join("_",  "sku_promotion_box", skuPromo.url);

            return new EventBuilderBatch(
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress,
                            listName)
                            .setProductListMabsRefId(skuPromo.mMabsRefId)
                            .addProducts(skuPromo.products.toArray(new OCCProduct[0]))
                            .overrideName("")
                            .overrideBrand("")
                            .setMaxDataCountInBatch(50));
        }

        return null;
    }

    /********************************
     * Add Data
     ********************************/

    public void addMnmPromotion(MacauMixAndMatchPromotion mnmPromo) {
        // Appending sends no notify call, so the caller is left to refresh the list.
        if (mMixAndMatchPromotions == null) {
            mMixAndMatchPromotions = new ArrayList<>();
        }

        mMixAndMatchPromotions.add(mnmPromo);
    }

    public void addSkuPromotion(MacauSkuPromotion skuPromo) {
        if (mSkuPromotions == null) {
            mSkuPromotions = new ArrayList<>();
        }

        mSkuPromotions.add(skuPromo);
    }

    /********************************
     * Override
     ********************************/

    @Override
    public EventBuilderBatch createGaImpressionEventBuilderBatch(int position) {
        // Only SKU promotion rows produce an impression batch; every other row type returns null,
        // matching isImpressionTrackingItem.
        if (getItemViewType(position) == R.layout.element_macau_landing_listview_commonpromotion_cell)
            return pingGAImpressionSkuPromotionView(getSkuPromo(position));
        else
            return null;
    }

    @Override
    public int getItemCount() {
        // The header, both promotion lists and the loading row each add to the count. Example:
        // header, 3 SKU, 2 mix-and-match and a pending load give 1 + 3 + 2 + 1 = 7.
        return (mHeaderView == null ? 0 : 1) +
                mSkuPromotions.size() +
                mMixAndMatchPromotions.size() +
                (mCallingNext ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return R.layout.element_macau_landing_listview_header;

        } else {
            // Walks the sections in display order, subtracting each section's size. With a header,
            // 2 mix-and-match and 3 SKU promotions while loading, position 0 is the header, 1 and
            // 2 are mix-and-match, 3 to 5 are SKU, and 6 gives relatedItemPosition 0, the loading
            // cell.
            final int index = position - (mHeaderView == null ? 0 : 1);
            if (index < mMixAndMatchPromotions.size()) {
                return R.layout.element_macau_landing_listview_mnmpromotion_cell;
            }

            final int commonIndex = index - mMixAndMatchPromotions.size();
            if (commonIndex < mSkuPromotions.size()) {
                return R.layout.element_macau_landing_listview_commonpromotion_cell;
            }

            final int relatedItemPosition = commonIndex - mSkuPromotions.size();
            if (relatedItemPosition == 0 && mCallingNext) {
                return R.layout.element_listview_loading_cell;
            }
        }

        // Any position past every section falls back to the empty cell.
        return R.layout.element_listview_empty_cell;
    }

    /**
     * Returns the product's promotion colour when it passes the colour-code check and parses; a
     * parse failure is printed and the default colour is kept.
     */
    protected int getPromotionColor(PiProduct pi) {
        int color = mPromotionDefaultColor;

        if (ColorUtils.isColorCode(pi.getPromoColor())) {
            try {
                color = Color.parseColor(pi.getPromoColor());
            }
            catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        return color;
    }

    @Override
    public boolean isImpressionTrackingItem(int position) {
        // Mirrors createGaImpressionEventBuilderBatch, so only SKU promotion rows are tracked.
        if (getItemViewType(position) == R.layout.element_macau_landing_listview_commonpromotion_cell)
            return true;

        return false;
    }

    /********************************
     * Set Data
     ********************************/

    public void setCallingNext(boolean pCallingNext) {
        boolean tCallingNext = mCallingNext;

        // notify while the item count still reflects the old state
        if (tCallingNext && !pCallingNext) {
            // While the flag is still set, the loading row is last, at getItemCount() - 1.
            notifyItemRemoved(getItemCount() - 1);
        } else if (!tCallingNext && pCallingNext) {
            // While the flag is still clear, getItemCount() equals the index the new loading row
            // will take.
            notifyItemInserted(getItemCount());
        }

        // Setting the value it already holds sends no notification.
        mCallingNext = pCallingNext;
    }

    public void setHeaderView(MacauLandingFragment.LandingHeader headerView) {
        // This changes every row offset, and no notify call is made here.
        mHeaderView = headerView;
    }

    /********************************
     * Setter
     ********************************/

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setRequestGaPingListener(RequestGaPingListener requestGAPingListener) {
        mRequestGaPingListener = requestGAPingListener;
    }

    /********************************
     * Listener
     ********************************/

    public interface Listener extends LandingCommonAdapter.Listener {
        /**
         * The shared callback gets an empty default, so implementers need not provide it;
         * mix-and-match taps arrive through onMixAndMatchWithQueryClick instead.
         */
        @Override
        @Deprecated
        default void onMinAndMatchClick(String tabName) {}
        /**
         * Receives a mix-and-match tier's code and query when the tier is tapped.
         */
        void onMixAndMatchWithQueryClick(String name, String query);
    }

    /**********************************************************
     * Holder
     **********************************************************/

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Binds the annotated fields of the runtime subclass before any subclass constructor body
         * runs, so those bodies can use the views at once.
         */
        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * A non-static inner class, so its handlers read the adapter's current mListener and
     * mRequestGaPingListener at click time.
     */
    protected class CommonPromotionViewHolder extends ViewHolder {

        @BindView(R.id.tvTitle) protected HKTVTextView titleTv;
        @BindView(R.id.tvDescription) protected HKTVTextView descriptionTv;
        @BindView(R.id.rvSku) protected RecyclerView productRv;
        @BindView(R.id.ivMabsRefIdTag) protected ImageView mIvMabsRefIdTag;

        // Data
        private MacauSkuPromotion mSkuPromo;

        // Adapter
        private final LandingSkuPromotionAdapter mSkuPromoAdapter;

        public CommonPromotionViewHolder(View v) {
            super(v);

            // Keeps any layout manager the layout already declares; otherwise lays the products
            // out in one horizontal row.
            if (productRv.getLayoutManager() == null) {
                LinearLayoutManager lm = new LinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL, false);
                productRv.setLayoutManager(lm);
            }

            // One nested adapter per holder, reused across binds.
            mSkuPromoAdapter = new LandingSkuPromotionAdapter(v.getContext(),
                    R.layout.element_macau_landing_listview_skupromotion_listview_cell, true);
            mSkuPromoAdapter.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail detail) {
                    // A marketing-label tap is forwarded twice: first with the label's code and
                    // click-through url, then with the product and the label. Nothing is sent when
                    // no listener is set.
                    if (mListener != null) {
                        mListener.onMinAndMatchMoreClick(detail.getCode(), detail.getClickThroughUrl());
                        mListener.onMarketingLabelClick(product, detail);
                    }
                }
            });
            mSkuPromoAdapter.setOnItemClickListener(new LandingSkuPromotionAdapter.OnItemClickListener() {
                @Override
                public void onProductAddToCart(OCCProduct product, int position) {
                    if (mListener != null) {
                        mListener.onProductAddToCart(product, position);
                    }
                }

                @Override
                public void onProductClick(OCCProduct product) {
                    if (mListener != null) {
                        mListener.onProductClick(product);
                    }
                    // The tracking label prefers the product's MABS id; otherwise it is
                    // "sku_promotion_box_" plus the promotion url.
                    final String label = TextUtils.isEmpty(product.getMabsid()) ?
                            "sku_promotion_box" + "_" + mSkuPromo.url : product.getMabsid();
                    // Three pings follow, sent even without a listener. The first is a GA event
                    // with url, category, product id and MABS flag, each falling back to "NA".
                    // Then come a product-click ecommerce event and a Kafka select-item event. The
                    // position passed is this card's position in the outer list.
                    GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                            .setCategoryId("macau_shipping")
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(),"NA"),
                                    StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                            .ping(itemView.getContext());

                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, label)
                            .setProductListNameScreenName("macau_shipping")
                            .addProduct(product, getAdapterPosition())
                            .overrideName("")
                            .overrideBrand("")
                            .setMaxDataCountInBatch(50)
                            .ping(itemView.getContext());

                    KafkaUtils.pingSelectItem(itemView.getContext(),
                            product, getAdapterPosition(),
                            "",
                            1,
                            StringUtils.join("_",  "sku_promotion_box", mSkuPromo.url),
                            "sku_promotion_box",
                            "macau_shipping",
                            mSkuPromo.mMabsRefId);
                }

                @Override
                public void onPromotionClick(OCCProduct product) {
                    if (mListener != null) {
                        mListener.onPromotionClick(product);
                    }

                    // The promotion ping goes only through the request listener, and only when the
                    // listener, the bound promotion and the product are all present; a missing
                    // category or id falls back to a placeholder string.
                    if (mRequestGaPingListener != null && mSkuPromo != null && product != null) {
                        mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("sku_promotion_box_promotion")
                                .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA"),
                                        StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                        StringUtils.getFirstNonEmptyString(product.getId(),"undefined_S_"),
                                        StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product),"NA")
                                ));
                    }
                }
            });

            productRv.setAdapter(mSkuPromoAdapter);
        }

        /******************************************************
         * Listener
         ******************************************************/

        @OnClick protected void skuPromoMore() {
            // Ignores taps before the holder has been bound to a promotion.
            if (mSkuPromo == null) {
                return;
            }

            if (mListener != null) {
                // The url is passed as both the second and the third argument.
                mListener.onProductMoreClick(mSkuPromo.name, mSkuPromo.url, mSkuPromo.url);
            }

            // Sent directly, not through the request listener. The label is the url (or "NA"),
            // then "mabs_" plus the reference id, or "mabs_false" when that id is empty.
            GTMUtils.gaEventBuilder("sku_promotion_box_see_all")
                    .setCategoryId("macau_shipping")
                    .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA"),
                            StringUtils.isNullOrEmpty(mSkuPromo.mMabsRefId) ? "mabs_false" : "mabs_" + mSkuPromo.mMabsRefId)
                    .ping(itemView.getContext());
        }
    }

    /**
     * Also an inner class, so its handlers see the adapter's current listeners.
     */
    protected class MnmPromotionViewHolder extends ViewHolder {

        @BindView(R.id.tvTitle) protected HKTVTextView titleTv;
        @BindView(R.id.tvDescription) protected HKTVTextView descriptionTv;
        @BindView(R.id.rvMixAndMatch) protected RecyclerView mnmRv;

        // Data
        private MacauMixAndMatchPromotion mMnmPromo;

        // Adapter
        private final LandingMacauPackagePromotionAdapter mMinAndMatchPromoAdapter;

        public MnmPromotionViewHolder(View v) {
            super(v);

            if (mnmRv.getLayoutManager() == null) {
                LinearLayoutManager lm = new LinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL, false);
                mnmRv.setLayoutManager(lm);
            }

            mMinAndMatchPromoAdapter = new LandingMacauPackagePromotionAdapter();
            mMinAndMatchPromoAdapter.setListener(new LandingMacauPackagePromotionAdapter.Listener() {
                @Override
                public void onMinAndMatchClick(ThresholdPromotion promo, int position) {
                    // Forwards the tier's code and query. The two pings below go through the
                    // request listener and are skipped without it.
                    if (mListener != null) {
                        mListener.onMixAndMatchWithQueryClick(promo.code, promo.query);
                    }
                    if (mRequestGaPingListener != null) {
                        final String tabName = StringUtils.getFirstNonEmptyString(mMnmPromo.name, "undefined_tab_name");
                        final String promoName = StringUtils.getFirstNonEmptyString(promo.name, "NA");
                        final String promoCode = StringUtils.getFirstNonEmptyString(promo.code, "NA");
                        // The label uses the raw tab name, unlike tabName, which substitutes a
                        // placeholder when the name is empty.
                        final String label = "mixnmatch_box" + "_" + mMnmPromo.name;
                        mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("mixnmatch_box")
                                .setLabelId(tabName, promoCode));
                        // The position is the tier's index within the nested list, sent as a
                        // string.
                        mRequestGaPingListener.onRequestEcommPromoPing(GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, label)
                                .addPromotion(promoCode, promoName, String.valueOf(position)));
                    }
                }
            });
            // Passes the request listener held when this holder is built; a listener set on the
            // adapter later does not reach this nested adapter.
            mMinAndMatchPromoAdapter.setRequestGaPingListener(mRequestGaPingListener);

            mnmRv.setAdapter(mMinAndMatchPromoAdapter);
        }

        /******************************************************
         * Listener
         ******************************************************/

        @OnClick protected void mnmPromoMore() {
            // Ignores taps before the holder has been bound to a promotion.
            if (mMnmPromo == null) {
                return;
            }

            if (mListener != null) {
                // Passes the promotion's name and url so the listener can open the full
                // mix-and-match list.
                mListener.onMinAndMatchMoreClick(mMnmPromo.name, mMnmPromo.url);
            }

            if (mRequestGaPingListener != null) {
                // An empty tab name is reported as "undefined_tab_name".
                final String tabName = StringUtils.getFirstNonEmptyString(mMnmPromo.name, "undefined_tab_name");
                mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("mixnmatch_box_see_all")
                    .setLabelId(tabName));
            }
        }
    }

    protected static class HeaderViewHolder extends ViewHolder {
        /**
         * Wraps the header's prebuilt root view; there is nothing to bind.
         */
        public HeaderViewHolder(View v) {
            super(v);
        }
    }

    protected static class LoadingViewHolder extends ViewHolder {
        /**
         * A plain holder for the loading row; its content comes entirely from the layout.
         */
        public LoadingViewHolder(View v) {
            super(v);
        }
    }
}
