/*
 * Drives one vertical RecyclerView for a finance landing page, stacked in a fixed order: an
 * optional header row, then the mix-and-match promotion rows, then the SKU promotion rows (each
 * holding its own horizontal product list), then rows that pair two products side by side, then
 * one loading row while the next page is being fetched. getItemViewType, getItemCount and the
 * getMnmPromo, getSkuPromo and getPiProduct lookups must all subtract the sections in that same
 * order, or positions will map to the wrong data. Data arrives through addMnmPromotion,
 * addSkuPromotion, addPiProduct and setHeaderView, none of which posts change notifications.
 * setCallingNext is the only method here that notifies. Clicks are forwarded to the shared
 * mListener, and analytics go out through GTMUtils, KafkaUtils or mRequestGaPingListener. The
 * GaImpressionAdapter methods report impressions for SKU promotion rows only.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.FinanceMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.FinanceSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.fragments.homes.FinanceLandingFragment;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EventBuilderBatch;
import com.talterio.android.hktvmall.ui.utils.analytics.GaImpressionAdapter;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Item view types are the layout resource ids themselves, so getItemViewType's result can be
 * passed straight to the inflater in onCreateViewHolder.
 */
public class FinanceLandingRecyclerAdapter extends RecyclerView.Adapter<FinanceLandingRecyclerAdapter.ViewHolder> implements GaImpressionAdapter {

    private static final String TAG = "FinanceLandingRecyclerAdapter";
    /**
     * Fallback tint for a product's promotion label, used by getPromotionColor when the product
     * carries no usable colour code.
     */
    protected final int mPromotionDefaultColor;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private LandingCommonAdapter.Listener mListener;
    private RequestGaPingListener mRequestGaPingListener;
    /**
     * Both promotion lists start non-null and only grow through the add methods. The null checks
     * elsewhere are defensive, because the fields are never set to null here.
     */
    private List<FinanceSkuPromotion> mSkuPromotions = new ArrayList<>();
    private List<FinanceMixAndMatchPromotion> mMixAndMatchPromotions = new ArrayList<>();
    /**
     * Flat list of products. Each display row shows two consecutive entries, so row r holds
     * indexes 2r and 2r+1.
     */
    private List<PiProduct> mPiProductsLists;
    private Set<FinanceSkuPromotion> mShowedSkuPromotions = new HashSet<>();
    /**
     * While true, getItemCount adds one trailing loading row. Change it only through
     * setCallingNext, so that the inserted or removed notification matches the count.
     */
    private boolean mCallingNext;

    /**
     * A format string that takes the colour count as its argument. bindPiProductViewHolder uses it
     * to build the "more colours" part of a product's detail line.
     */
    private String mMoreColorFormat;
    /**
     * VIP flag and membership level are captured once, when the adapter is built. A later token
     * change is not seen until a new adapter is made.
     */
    private boolean mVip;
    private String mMembershipLevel;
    /**
     * When non-null, this header takes position 0 and shifts every other row down by one.
     */
    private FinanceLandingFragment.LandingHeader mHeaderView;

    public FinanceLandingRecyclerAdapter(Activity activity) {
        Resources res = activity.getResources();
        // Resolved once here, so every promotion label rendered by this adapter shares the same
        // default colour.
        mPromotionDefaultColor = res.getColor(R.color.element_promotion_pi_blue);
        mMoreColorFormat = res.getString(R.string.element_product_listview_cell_morecolor);
        mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
    }

    @Override
    public boolean isImpressionTrackingItem(int position) {
        // Only SKU promotion rows take part in impression tracking. Header, mix-and-match,
        // product, loading and empty rows all return false.
        int viewType = getItemViewType(position);
        return viewType == R.layout.element_finance_landing_listview_commonpromotion_cell;
    }

    @Override
    public EventBuilderBatch createGaImpressionEventBuilderBatch(int position) {
        /* retrieve item object  */
        int viewType = getItemViewType(position);

        switch (viewType) {
            case R.layout.element_finance_landing_listview_commonpromotion_cell:
                // getSkuPromo can return null if the position falls outside the SKU section.
                // pingGAImpressionSkuPromotionView then returns null instead of a batch.
                FinanceSkuPromotion skuPromo = getSkuPromo(position);

                return pingGAImpressionSkuPromotionView(skuPromo);

            default:
                return null;

        }
    }
    private EventBuilderBatch pingGAImpressionSkuPromotionView(FinanceSkuPromotion promotion) {
        if (promotion != null) {
            // Screen name is built by joining "sku_promotion_box" and the promotion url with "_",
            // the same name the product-click handler uses when a product has no mabsid.
            String screenName =
                    StringUtils.join("_", "sku_promotion_box", promotion.url);

            // One impression batch covers every product of the promotion, tagged with the
            // promotion's MABS ref id. Name and brand are overridden with empty strings, and a
            // batch carries at most 50 data entries.
            return new EventBuilderBatch(
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress,
                            screenName)
                            .setProductListMabsRefId(promotion.mMabsRefId)
                            .addProducts(promotion.products.toArray(new OCCProduct[0]))
                            .overrideName("")
                            .overrideBrand("")
                            .setMaxDataCountInBatch(50));

        }
        return null;
    }
    @Override
    public int getItemViewType(int position) {
        // Header present: position 0 is always the header row, and everything below is shifted by
        // one.
        if (mHeaderView != null && position == 0) {
            return R.layout.element_finance_landing_listview_header;
        }

        /* when header is shown, minus 1 from current position to map list data position */
        position -= (mHeaderView == null ? 0 : 1);

        // Example with a header, 2 mix-and-match, 3 SKU promotions, 5 products and mCallingNext
        // true: 0 is the header, 1–2 are mix-and-match, 3–5 are SKU, 6–8 are product rows
        // (ceil(5/2) = 3), and 9 is loading.
        if (position < mMixAndMatchPromotions.size()) {
            return R.layout.element_finance_landing_listview_mnmpromotion_cell;
        }
        position -= mMixAndMatchPromotions.size();

        if (position < mSkuPromotions.size()) {
            return R.layout.element_finance_landing_listview_commonpromotion_cell;
        }
        position -= mSkuPromotions.size();

        // The product section is counted in rows of two products, not in products, so it uses
        // getPiProductDisplaySize.
        if (position < getPiProductDisplaySize()) {
            return R.layout.element_common_pi_product_listview_cell;
        }
        position -= getPiProductDisplaySize();

        // Loading
        if (position - 0 == 0 && mCallingNext) {
            return R.layout.element_listview_loading_cell;
        }

        // Any other position falls through to a plain empty cell, which onBindViewHolder leaves
        // unbound.
        return R.layout.element_listview_empty_cell;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        ViewHolder vh;

        switch (viewType) {
            case R.layout.element_finance_landing_listview_header:
                // The header view type is only produced when mHeaderView is non-null, so the
                // inflate below is a fallback for a header removed between calls.
                if (mHeaderView != null) {
                    // The fragment's existing header root view is reused instead of inflating a
                    // new one, so only one header holder can show it at a time.
                    vh = new HeaderViewHolder(mHeaderView.mRootView);
                    break;
                }
                // no header view, show a plain view
                view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                vh = new ViewHolder(view);
                break;

            case R.layout.element_finance_landing_listview_mnmpromotion_cell:
                view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                vh = new MnmPromotionViewHolder(view);
                break;

            case R.layout.element_finance_landing_listview_commonpromotion_cell:
                view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                vh = new CommonPromotionViewHolder(view);
                break;

            case R.layout.element_common_pi_product_listview_cell:
                view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                vh = new PiProductViewHolder(view);
                break;

            case R.layout.element_listview_loading_cell:
                view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                vh = new LoadingViewHolder(view);
                break;

            default:
                // Covers the empty-cell type. A plain ViewHolder has no bound fields, so this only
                // inflates the layout.
                view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                vh = new ViewHolder(view);
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // The header keeps its own state, so binding only asks its embedded view to refresh
            // its UI.
            mHeaderView.mYmalView.refreshUI();
            return;

        } else if (holder instanceof MnmPromotionViewHolder) {
            // Dispatch is by holder class, not view type. Loading and empty holders match no
            // branch and are left as inflated.
            bindMnmPromoViewHolder((MnmPromotionViewHolder) holder, getMnmPromo(position));
            return;

        } else if (holder instanceof CommonPromotionViewHolder) {
            bindSkuPromoViewHolder((CommonPromotionViewHolder) holder, getSkuPromo(position));
            return;

        } else if (holder instanceof PiProductViewHolder) {
            // getPiProduct returns a two-slot array. The right slot is null when this row holds
            // the last product of an odd-sized list.
            bindPiProductViewHolder((PiProductViewHolder) holder, getPiProduct(position));
            return;
        }
    }
    /*
     * ================================================================================
     * ViewHolder
     * ================================================================================
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife binds using the runtime class, so fields and @OnClick methods declared
            // in each subclass below are wired here, before the subclass constructor body runs.
            ButterKnife.bind(this, itemView);
        }
    }

    protected class LoadingViewHolder extends ViewHolder {

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    protected class HeaderViewHolder extends ViewHolder {
        /**
         * Bound from the header layout, but not used by onBindViewHolder, which refreshes the
         * header through mHeaderView instead.
         */
        @BindView(R.id.tvSearchTextArea)
        public EditText mSearchTextArea;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

    protected class CommonPromotionViewHolder extends ViewHolder {
        @BindView(R.id.tvTitle)
        protected HKTVTextView titleTv;
        @BindView(R.id.tvDescription)
        protected HKTVTextView descriptionTv;
        @BindView(R.id.rvSku)
        protected RecyclerView productRv;
        @BindView(R.id.ivMabsRefIdTag)
        protected ImageView mIvMabsRefIdTag;

        /**
         * Each row holder owns its own nested adapter. Binding just swaps the products in it, so
         * scroll state and adapter objects are reused as rows recycle.
         */
        private LandingSkuPromotionAdapter mSkuPromoAdapter;
        /**
         * Promotion currently shown in this row. bindSkuPromoViewHolder sets it, and the click
         * callbacks read it when a click happens.
         */
        private FinanceSkuPromotion mSkuPromo;

        public CommonPromotionViewHolder(@NonNull View itemView) {
            super(itemView);

            // A layout manager from the layout XML is kept. A horizontal LinearLayoutManager is
            // installed only when none is set.
            if (productRv.getLayoutManager() == null) {
                productRv.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
                        LinearLayoutManager.HORIZONTAL,
                        false));
            }

            mSkuPromoAdapter = new LandingSkuPromotionAdapter(itemView.getContext(),
                    R.layout.element_finance_landing_listview_skupromotion_listview_cell, true);
            // A marketing-label tap reports two events to the shared listener: a mix-and-match
            // "more" click with the label's code and click-through URL, then the label click
            // itself.
            mSkuPromoAdapter.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail detail) {
                    if (mListener != null) {
                        mListener.onMinAndMatchMoreClick(detail.getCode(),
                                detail.getClickThroughUrl());
                        mListener.onMarketingLabelClick(product, detail);
                    }
                }
            });
            // These callbacks read mListener and mRequestGaPingListener from the outer adapter at
            // click time, so listeners set after this holder exists are still used.
            mSkuPromoAdapter.setOnItemClickListener(new LandingSkuPromotionAdapter.OnItemClickListener() {
                @Override
                public void onProductAddToCart(OCCProduct product, int quantity) {
                    if (mListener != null) {
                        mListener.onProductAddToCart(product, quantity);
                    }
                }

                @Override
                public void onProductClick(OCCProduct product) {
                    if (mListener != null) {
                        mListener.onProductClick(product);
                    }

                    // Screen name prefers the product's own mabsid. Without one it falls back to
                    // "sku_promotion_box_" plus the promotion url.
                    String screenName =
                            TextUtils.isEmpty(product.getMabsid()) ? "sku_promotion_box_"
                                    + mSkuPromo.url : product.getMabsid();

                    // Four-part GA label. Missing url, category code or product id become "NA",
                    // and the last part is "mabs_false" or "mabs_" followed by the product's
                    // mabsid.
                    GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                            .setCategoryId("insurance_and_finance")
                            .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromo.url,
                                    "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(),
                                            "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(),
                                            "NA"),
                                    StringUtils.isNullOrEmpty(product.getMabsid()) ?
                                            "mabs_false" : "mabs_" + product.getMabsid()
                            )
                            .ping(itemView.getContext());

                    // Ecommerce click event for the product. The position reported is this row's
                    // adapter position in the outer list, not the product's index inside the
                    // horizontal list.
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick,
                            screenName)
                            .setProductListNameScreenName(
                                    "insurance_and_finance")
                            .addProduct(product, getAdapterPosition())
                            .overrideName("")
                            .overrideBrand("")
                            .setMaxDataCountInBatch(50)
                            .ping(itemView.getContext());

                    // Same click sent as a select-item event, tagged with the promotion's joined
                    // screen name, its box type, the "insurance_and_finance" category and the
                    // promotion's MABS ref id.
                    KafkaUtils.pingSelectItem(itemView.getContext(),
                            product,
                            getAdapterPosition(),
                            "",
                            1,
                            StringUtils.join("_",
                                    "sku_promotion_box", mSkuPromo.url),
                            "sku_promotion_box",
                            "insurance_and_finance",
                            mSkuPromo.mMabsRefId
                    );

                }

                @Override
                public void onPromotionClick(OCCProduct product) {
                    if (mListener != null) {
                        mListener.onPromotionClick(product);
                    }
                    // The promotion ping is skipped unless a ping listener exists and both the
                    // bound promotion and the product are non-null. Missing category and id fall
                    // back to "undefined_AA" and "undefined_S_".
                    if (mRequestGaPingListener != null && mSkuPromo != null && product != null) {
                        mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder(
                                "sku_promotion_box_promotion")
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(mSkuPromo.url,
                                                "NA"),
                                        StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(),
                                                "undefined_AA"),
                                        StringUtils.getFirstNonEmptyString(product.getId(),
                                                "undefined_S_"),
                                        StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product),
                                                "NA")
                                )
                        );

                    }
                }
            });
            productRv.setAdapter(mSkuPromoAdapter);
        }

        @OnClick(R.id.llMore)
        protected void skuPromoMore() {
            // An unbound holder has no promotion yet, so a "more" tap before the first bind does
            // nothing.
            if (mSkuPromo == null) {
                return;
            }

            if (mListener != null) {
                // The promotion url is passed as both the second and the third argument.
                mListener.onProductMoreClick(mSkuPromo.name, mSkuPromo.url, mSkuPromo.url);
            }

            // The GA label second part shows whether the promotion has a MABS ref id: "mabs_false"
            // when empty, otherwise "mabs_" followed by the id.
            GTMUtils.gaEventBuilder("sku_promotion_box_see_all")
                    .setCategoryId("insurance_and_finance")
                    .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromo.url,
                            "NA"),
                            StringUtils.isNullOrEmpty(mSkuPromo.mMabsRefId) ?
                                    "mabs_false" : "mabs_" + mSkuPromo.mMabsRefId)
                    .ping(itemView.getContext());

        }
    }

    protected class MnmPromotionViewHolder extends ViewHolder {
        @BindView(R.id.tvTitle)
        protected HKTVTextView titleTv;
        @BindView(R.id.tvDescription)
        protected HKTVTextView descriptionTv;
        @BindView(R.id.rvMixAndMatch)
        protected RecyclerView mnmRv;

        /**
         * One nested adapter per row. bindMnmPromoViewHolder fills it with the bound promotion's
         * threshold promotions and tab name.
         */
        private LandingFinancePackagePromotionAdapter mMinAndMatchPromoAdapter;
        /**
         * Set on bind and read by the click callbacks for names and URLs.
         */
        private FinanceMixAndMatchPromotion mMnmPromo;

        public MnmPromotionViewHolder(@NonNull View itemView) {
            super(itemView);

            if (mnmRv.getLayoutManager() == null) {
                mnmRv.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
                        LinearLayoutManager.HORIZONTAL, false));
            }

            mMinAndMatchPromoAdapter = new LandingFinancePackagePromotionAdapter();
            mMinAndMatchPromoAdapter.setListener(
                    new LandingFinancePackagePromotionAdapter.Listener() {
                @Override
                public void onMinAndMatchClick(ThresholdPromotion thresholdPromotion, int index) {
                    if (mListener != null) {
                        mListener.onMinAndMatchClick(thresholdPromotion.code);
                    }
                    if (mRequestGaPingListener != null) {
                        // Screen name is "mixnmatch_box_" plus the promotion name, for example
                        // "mixnmatch_box_Cards".
                        String screenName =
                                "mixnmatch_box_" + mMnmPromo.name;

                        // GA label falls back to "undefined_tab_name" when the promotion name is
                        // empty, and to "NA" when the threshold code is empty.
                        mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder(
                                "mixnmatch_box")
                                .setLabelId(StringUtils.getFirstNonEmptyString(mMnmPromo.name,
                                        "undefined_tab_name"),
                                        StringUtils.getFirstNonEmptyString(thresholdPromotion.code,
                                                "NA")));
                        mRequestGaPingListener.onRequestEcommPromoPing(
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK,
                                        screenName)
                                        .addPromotion(
                                                    StringUtils.getFirstNonEmptyString(thresholdPromotion.code,
                                                            "NA"),
                                                    StringUtils.getFirstNonEmptyString(thresholdPromotion.name,
                                                            "NA"),
                                                    String.valueOf(index))
                                );

                    }
                }
            });
            // The nested adapter gets whatever ping listener is set when this holder is built.
            // setRequestGaPingListener must therefore be called before rows are created, or nested
            // rows keep a null listener.
            mMinAndMatchPromoAdapter.setRequestGaPingListener(mRequestGaPingListener);
            mnmRv.setAdapter(mMinAndMatchPromoAdapter);
        }

        @OnClick(R.id.llMore)
        protected void mnmPromoMore() {
            // Does nothing until this holder has been bound to a promotion.
            if (mMnmPromo == null) {
                return;
            }

            if (mListener != null) {
                mListener.onMinAndMatchMoreClick(mMnmPromo.name, mMnmPromo.url);
            }
            if (mRequestGaPingListener != null) {
                mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder(
                        "mixnmatch_box_see_all")
                        .setLabelId(StringUtils.getFirstNonEmptyString(mMnmPromo.name,
                                "undefined_tab_name")));
            }

        }
    }

    /**
     * Appends to the SKU section. No notification is posted, so the list redraws only when a
     * notify call is made elsewhere.
     */
    public void addSkuPromotion(FinanceSkuPromotion promotion) {
        if (mSkuPromotions == null) {
            mSkuPromotions = new ArrayList<>();
        }
        mSkuPromotions.add(promotion);
    }

    /**
     * Appends to the mix-and-match section. Like addSkuPromotion, it posts no notification.
     */
    public void addMnmPromotion(FinanceMixAndMatchPromotion promotion) {
        if (mMixAndMatchPromotions == null) {
            mMixAndMatchPromotions = new ArrayList<>();
        }
        mMixAndMatchPromotions.add(promotion);
    }

    /**
     * Adding or removing the header shifts every position by one. Existing rows are not told of
     * that shift here.
     */
    public void setHeaderView(FinanceLandingFragment.LandingHeader headerView) {
        mHeaderView = headerView;
    }

    public void setAdvancePromotionBoxListener(AdvancePromotionBox.AdvancePromotionBoxListener listener) {
        this.mAdvancePromotionBoxListener = listener;
    }

    public void setListener(LandingCommonAdapter.Listener listener) {
        this.mListener = listener;
    }
    public void setRequestGaPingListener(RequestGaPingListener listener) {
        mRequestGaPingListener = listener;
    }

    /**
     * Notifies before mCallingNext is updated, so getItemCount still reflects the old state when
     * the index is worked out.
     */
    public void setCallingNext(boolean callingNext) {
        boolean oldCallingNext = mCallingNext;

        // Turning off: the old count still includes the loading row, so count − 1 is that row.
        // Example: 10 items with loading removes index 9.
        if (oldCallingNext && !callingNext) {
            notifyItemRemoved(getItemCount() - 1);

        } else if (!oldCallingNext && callingNext) {
            // Turning on: the count does not include the loading row yet, so getItemCount is
            // exactly the index it will occupy. Example: 9 items inserts at 9.
            notifyItemInserted(getItemCount());
        }

        mCallingNext = callingNext;
    }

    @Override
    public int getItemCount() {
        // Sum of the sections in the same units getItemViewType uses. Products count as rows of
        // two, and the loading row counts only while mCallingNext is set.
        return (mHeaderView == null ? 0 : 1) +
                mSkuPromotions.size() +
                mMixAndMatchPromotions.size() +
                getPiProductDisplaySize() +
                (mCallingNext ? 1 : 0);
    }

    /**
     * Number of product rows, two products per row. A null list counts as zero rows.
     */
    private int getPiProductDisplaySize() {
        if (mPiProductsLists == null) {
            return 0;
        }

        int size = mPiProductsLists.size();
        // Rounds up so an odd last product still gets a row. 5 products give 5/2 + 1 = 3 rows, and
        // 4 give 2.
        return size % 2 == 0 ? size / 2 : size / 2 + 1;
    }

    private void bindMnmPromoViewHolder(MnmPromotionViewHolder holder,
                                        FinanceMixAndMatchPromotion mnmPromo) {
        if (mnmPromo != null) {
            holder.titleTv.setText(String.format("<b>%s</b>", mnmPromo.name));
            holder.titleTv.setText(mnmPromo.name);
            // The description line is collapsed (GONE) whenever the promotion has no description,
            // so the title sits directly above the horizontal list.
            holder.descriptionTv.setText(mnmPromo.description);
            holder.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(mnmPromo.description) ?
                    View.GONE : View.VISIBLE);

            // The promotion is stored on the holder so that the "more" and item click handlers
            // report the promotion this row currently shows.
            holder.mMnmPromo = mnmPromo;
            holder.mMinAndMatchPromoAdapter.setTabName(mnmPromo.name);
            // The tab name and data replace whatever the recycled holder showed before.
            // notifyDataSetChanged redraws the whole nested list.
            holder.mMinAndMatchPromoAdapter.setData(mnmPromo.mixAndMatchPromotion);
            holder.mMinAndMatchPromoAdapter.notifyDataSetChanged();
        }
    }

    private void bindSkuPromoViewHolder(CommonPromotionViewHolder holder,
                                        FinanceSkuPromotion skuPromo) {
        if (skuPromo != null) {
            holder.titleTv.setText(skuPromo.name);
            holder.descriptionTv.setText(skuPromo.description);
            holder.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(skuPromo.description) ?
                    View.GONE : View.VISIBLE);
            // The MABS tag icon shows only when the promotion has a MABS ref id.
            holder.mIvMabsRefIdTag.setVisibility(TextUtils.isEmpty(skuPromo.mMabsRefId) ?
                    View.GONE : View.VISIBLE);

            holder.mSkuPromo = skuPromo;
            // The recycled holder's nested adapter receives this promotion's products, replacing
            // those of the promotion it showed before.
            holder.mSkuPromoAdapter.setProducts(skuPromo.products);
            holder.mSkuPromoAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("DefaultLocale")
    private void bindPiProductViewHolder(PiProductViewHolder holder, PiProduct... piProduct) {
        // Quick add-to-cart and add-to-list buttons are always hidden in this finance list,
        // whatever the product.
        holder.mIbLeftQuickAddCart.setVisibility(View.GONE);
        holder.mIbRightQuickaddCart.setVisibility(View.GONE);
        holder.mIbLeftQuickAddList.setVisibility(View.GONE);
        holder.mIbRightQuickaddList.setVisibility(View.GONE);
        holder.mHeaderImageBlock.setBackgroundResource(R.drawable
                .bg_element_landing_pi_title_border_finance);
        holder.mIvHeaderImage.setImageResource(R.drawable.bg_mother_youmayalsolike_title);
        holder.mLinearLayoutPiProduct.setBackgroundColor(Color.parseColor("#f6e4e5"));

        // The header image block shows only on the first product row. The offset subtracts one row
        // plus every SKU and mix-and-match promotion row.
        int position = holder.getAdapterPosition();

        // minus the header row and all promotion rows; only the first product row shows the header image
        position -= 1 +
                (mSkuPromotions == null ? 0 : mSkuPromotions.size()) +
                (mMixAndMatchPromotions == null ? 0 : mMixAndMatchPromotions.size());
        if (position == 0) {
            holder.mHeaderImageBlock.setVisibility(View.VISIBLE);
        } else {
            holder.mHeaderImageBlock.setVisibility(View.GONE);
        }

        // product1 is null when the row holds only the last product of an odd-sized list. The
        // right-side code checks piProduct[1] before reading it.
        PiProduct product0 = piProduct[0];
        PiProduct product1 = piProduct[1];
        final Context context = holder.itemView.getContext();

        // A promotion label is shown only for a purchasable product with a non-zero price that is
        // not marked no-price for this membership level. Otherwise the label is hidden.
        if (!OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, product0.getOccProductPrice())
                && product0.getOccProductPrice() != null
                && product0.getOccProductPrice().isPurchasable()
                && !PriceUtils.isZeroPrice(product0.getOccProductPrice())) {
            // A product that passes the price checks still shows a label only if it has a
            // promotion name.
            if (!TextUtils.isEmpty(product0.getPromoName())) {
                // The label colour comes from the product's promo colour code, or the adapter
                // default when that code is missing or invalid.
                int promotionColor = getPromotionColor(product0);
                // The label background is tinted in place as a GradientDrawable, so its shape from
                // the layout is kept and only the fill colour changes.
                GradientDrawable gDrawable =
                        (GradientDrawable) holder.mTvPromotionText.getBackground();
                if (gDrawable != null) {
                    gDrawable.setColor(promotionColor);
                }

                holder.mTvPromotionText.setText(product0.getPromoName());
                holder.mTvPromotionText.setVisibility(View.VISIBLE);

            } else {
                holder.mTvPromotionText.setVisibility(View.GONE);
            }
        } else {
            holder.mTvPromotionText.setVisibility(View.GONE);
        }

        // Ratings default to 0. A rating string that is null or not numeric leaves 0 and the
        // exception is ignored.
        float productRating = 0f;
        float productRating2 = 0f;
        try {
            productRating = Float.parseFloat(product0.getRating());
        } catch (Exception ex) {
        }

        try {
            // The right half is made INVISIBLE rather than GONE, so it still takes its space and
            // the lone left product keeps half the row's width.
            if (piProduct[1] == null) {
                holder.mRelativeLayoutLeft.setVisibility(View.VISIBLE);
                holder.mRelativeLayoutRight.setVisibility(View.INVISIBLE);
            } else {
                holder.mRelativeLayoutLeft.setVisibility(View.VISIBLE);
                holder.mRelativeLayoutRight.setVisibility(View.VISIBLE);
            }

            // Fills the two price views and the VIP tag for the left product from its OCC price.
            PriceUtils.display(holder.itemView.getContext(),
                    product0.getOccProductPrice(),
                    holder.mTvLeftFirstPrice,
                    holder.mTvLeftSecondPrice,
                    holder.mTvLeftVipPriceTag);

            String imageLink = OCCUtils.getImageLink(product0.getImageLink());

            // The image URL is cached in the view's tag. The thumbnail is reloaded only when the
            // URL differs from the last one loaded into this view, so rebinding the same product
            // does not refetch it.
            if (holder.mIvLeftImage.getTag() == null
                    || !imageLink.equals(holder.mIvLeftImage.getTag())) {

                holder.mIvLeftImage.setTag(imageLink);

                HKTVImageUtils.loadImageForSkuThumbnail(
                        product0.getCode(),
                        imageLink,
                        holder.mIvLeftImage , 500);
            }

            // brand and name
            String brand = StringUtils.getValue(product0.getBrandName()).equals("") ?
                    StringUtils.getValue(product0.getName()) :
                    String.format("%s - %s",
                            StringUtils.getValue(product0.getBrandName()),
                            StringUtils.getValue(product0.getName()));
            // The name line is "brand - name" when a brand is present, otherwise the name alone.
            // For example brand "B" and name "N" give "B - N".
            holder.mTvLeftName.setText(brand);

            // seller name
            if (!TextUtils.isEmpty(product0.getMerchantName())) {
                holder.mTvLeftStore.setVisibility(View.VISIBLE);
                holder.mTvLeftStore.setText(product0.getMerchantName());

                // A non-null store type shows a crown icon before the merchant name. A null store
                // type shows a trophy icon instead.
                if (product0.getStoreType() != null) {
                    holder.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(
                            context.getResources().getDrawable(R.drawable.ic_crown_gray),
                            null, null, null);

                } else {

                    holder.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(
                            context.getResources().getDrawable(R.drawable.ic_trophy_gray),
                            null, null, null);
                }
            } else {
                holder.mTvLeftStore.setVisibility(View.GONE);
            }

            // The detail line hides when there is no packing spec and at most one colour. Spec
            // "500ml" with 3 colours gives "500ml // " followed by the more-colour text for 3. A
            // spec alone shows the spec, and colours alone show only the more-colour text.
            if (product0.getPackingSpec().equals("") && product0.getNumberOfColor() <= 1) {
                holder.mTvLeftDetail.setVisibility(View.GONE);

            } else {
                String output;
                if (!product0.getPackingSpec().equals("") && product0.getNumberOfColor() > 1) {
                    String colorString = String.format(mMoreColorFormat,
                            product0.getNumberOfColor());
                    output = String.format("%s // %s",
                            product0.getPackingSpec(),
                            colorString);

                } else if (!product0.getPackingSpec().equals("")) {
                    output = product0.getPackingSpec();

                } else if (product0.getNumberOfColor() > 1) {
                    output = String.format(mMoreColorFormat,
                            product0.getNumberOfColor());

                } else {
                    output = "";
                }
                holder.mTvLeftDetail.setText(output);
                holder.mTvLeftDetail.setVisibility(View.VISIBLE);
            }
            // Shows the rebate percentage icon for the left product, taking the adapter's VIP flag
            // into account.
            RebateUtils.displayRebatePercentage(product0.getOccProductPrice(),
                    mVip,
                    holder.mIvLeftMallDollar);

            // Everything for the right half runs only when the row has a second product. Otherwise
            // the right views keep their old content under the INVISIBLE layout.
            if (piProduct[1] != null) {
                try {
                    productRating2 = Float.parseFloat(product1.getRating());
                } catch (Exception ex) {
                }

                // The same price and purchasability gate as the left label, applied to the right
                // product.
                if (!OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, product1.getOccProductPrice())
                        && product1.getOccProductPrice() != null
                        && product1.getOccProductPrice().isPurchasable()
                        && !PriceUtils.isZeroPrice(product1.getOccProductPrice())) {

                    if (!TextUtils.isEmpty(product1.getPromoName())) {
                        int promotionColor = getPromotionColor(product1);
                        GradientDrawable gDrawable =
                                (GradientDrawable) holder.mTvRightPromotionText.getBackground();
                        if (gDrawable != null) {
                            gDrawable.setColor(promotionColor);
                        }
                        holder.mTvRightPromotionText.setText(product1.getPromoName());
                        holder.mTvRightPromotionText.setVisibility(View.VISIBLE);

                    } else {
                        holder.mTvRightPromotionText.setVisibility(View.GONE);
                    }
                } else {
                    holder.mTvRightPromotionText.setVisibility(View.GONE);
                }

                PriceUtils.display(holder.itemView.getContext(),
                        product1.getOccProductPrice(),
                        holder.mTvRightFirstPrice,
                        holder.mTvRightSecondPrice,
                        holder.mTvRightVipPriceTag);

                String imageLink2 = OCCUtils.getImageLink(product1.getImageLink());

                // The right image uses the same URL-in-tag check as the left, so each half reloads
                // only when its own URL changes.
                if (holder.ivRightImage.getTag() == null
                        || !imageLink2.equals(holder.ivRightImage.getTag())) {
                    holder.ivRightImage.setTag(imageLink2);

                    HKTVImageUtils.loadImageForSkuThumbnail(
                            product1.getCode(),
                            imageLink2,
                            holder.ivRightImage, 500);
                }

                // brand and name
                String brand2 = StringUtils.getValue(product1.getBrandName()).equals("") ?
                        StringUtils.getValue(product1.getName()) :
                        String.format("%s - %s",
                                StringUtils.getValue(product1.getBrandName()),
                                StringUtils.getValue(product1.getName()));
                holder.mTvRightName.setText(brand2);

                // seller name
                if (!TextUtils.isEmpty(product1.getMerchantName())) {
                    holder.mTvRightStore.setText(product1.getMerchantName());

                    if (product1.getStoreType() != null) {
                        holder.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(
                                context.getResources().getDrawable(R.drawable.ic_crown_gray),
                                null, null, null);
                    } else {
                        holder.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(
                                context.getResources().getDrawable(R.drawable.ic_trophy_gray),
                                null, null, null);
                    }
                    holder.mTvRightStore.setVisibility(View.VISIBLE);

                } else {
                    holder.mTvRightStore.setVisibility(View.GONE);
                }

                String output;
                // Same detail-line rules as the left half: spec and colour count together, one of
                // them alone, or hidden when both are absent.
                if (product1.getPackingSpec().equals("") && product1.getNumberOfColor() <= 1) {
                    holder.mTvRightDetail.setVisibility(View.GONE);

                } else {
                    if (!product1.getPackingSpec().equals("") && product1.getNumberOfColor() > 1) {
                        String colorString = String.format(mMoreColorFormat,
                                product1.getNumberOfColor());
                        output = String.format("%s // %s",
                                product1.getPackingSpec(),
                                colorString);

                    } else if (!product1.getPackingSpec().equals("")) {
                        output = product1.getPackingSpec();

                    } else if (product1.getNumberOfColor() > 1) {
                        output = String.format(mMoreColorFormat,
                                product1.getNumberOfColor());

                    } else {
                        output = "";
                    }

                    holder.mTvRightDetail.setText(output);
                    holder.mTvRightDetail.setVisibility(View.VISIBLE);
                }

                // Shows the right product's rebate percentage icon, using the VIP flag read when
                // the adapter was built.
                RebateUtils.displayRebatePercentage(product1.getOccProductPrice(),
                        mVip,
                        holder.mIvRightMallDollar);
            }

        } catch (Exception ex) {
            // Any failure while filling either half stops the bind here, so review stars are not
            // drawn for this row.
            ex.printStackTrace();
            return;
        }

        try {
            // Star drawing sits in its own try block, so a failure there is logged and does not
            // affect the prices and names already set.
            drawReviewStars(context, holder, product0, product1, productRating, productRating2);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws up to five small stars for each half from the parsed ratings. A product whose
     * showRating is false gets its star block hidden but still laid out.
     */
    protected void drawReviewStars(Context context, PiProductViewHolder holder,
                                 PiProduct product0, PiProduct product1,
                                 float productRating, float productRating2) {
        // The left product is non-null for a row inside the product section, so only the right
        // product is null-checked below.
        if (product0.showRating()) {
            holder.mLinearLayoutLeftStar.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context,productRating, false,
                    holder.mIvLeftStar1,
                    holder.mIvLeftStar2,
                    holder.mIvLeftStar3,
                    holder.mIvLeftStar4,
                    holder.mIvLeftStar5);
            holder.mTvLeftOverallRating.setText(product0.getRating());
            // The numeric rating is set but kept GONE. Only the stars and the review count tag are
            // visible.
            holder.mTvLeftOverallRating.setVisibility(View.GONE);
            holder.mTvLeftReviewCount.setText(product0.getReviewCountTag());

        } else {
            // INVISIBLE keeps the star row's height, so left and right halves stay vertically
            // aligned whether or not either shows a rating.
            holder.mLinearLayoutLeftStar.setVisibility(View.INVISIBLE);
        }

        // The right star block hides when the row has no second product, as well as when that
        // product's rating is not shown.
        if (product1 != null && product1.showRating()) {
            holder.mLinearLayoutRightStar.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context, productRating2, false,
                    holder.mIvRightStar1,
                    holder.mIvRightStar2,
                    holder.mIvRightStar3,
                    holder.mIvRightStar4,
                    holder.mIvRightStar5);
            holder.mTvRightOverallRating.setText(product1.getRating());
            holder.mTvRightOverallRating.setVisibility(View.GONE);
            holder.mTvRightReviewCount.setText(product1.getReviewCountTag());

        } else {
            holder.mLinearLayoutRightStar.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Holds the views for a two-product row. Fields prefixed Left and Right mirror each other, and
     * the click handlers resolve which product was tapped from the adapter position.
     */
    protected class PiProductViewHolder extends ViewHolder {

        @BindView(R.id.ivLeftImage) SimpleDraweeView mIvLeftImage;
        @BindView(R.id.tvLeftName) TextView mTvLeftName;
        @BindView(R.id.rlLeft) RelativeLayout mRelativeLayoutLeft;
        @BindView(R.id.tvLeftFirstPrice) PriceTextView mTvLeftFirstPrice;
        @BindView(R.id.tvLeftSecondPrice) PriceTextView mTvLeftSecondPrice;
        @BindView(R.id.tvLeftVipPriceTag) TextView mTvLeftVipPriceTag;
        @BindView(R.id.ivLeftStar1) ImageView mIvLeftStar1;
        @BindView(R.id.ivLeftStar2) ImageView mIvLeftStar2;
        @BindView(R.id.ivLeftStar3) ImageView mIvLeftStar3;
        @BindView(R.id.ivLeftStar4) ImageView mIvLeftStar4;
        @BindView(R.id.ivLeftStar5) ImageView mIvLeftStar5;
        @BindView(R.id.tvLeftOverallRating) TextView mTvLeftOverallRating;
        @BindView(R.id.tvLeftReviewCount) TextView mTvLeftReviewCount;
        @BindView(R.id.tvLeftStore) TextView mTvLeftStore;
        @BindView(R.id.tvLeftDetail) TextView mTvLeftDetail;
        @BindView(R.id.ibLeftQuickaddCart) ImageButton mIbLeftQuickAddCart;
        @BindView(R.id.ibLeftQuickaddList) ImageButton mIbLeftQuickAddList;
        @BindView(R.id.tvLeftDeliveryLabelName) TextView mTvLeftDeliveryLabelName;
        @BindView(R.id.ivLeftStockText) HKTVTextView mLeftStockText;
        @BindView(R.id.ivLeftDeliveryLabelIcon) ImageView mIvLeftDeliveryLabelIcon;
        @BindView(R.id.llLeftDeliveryLabel) LinearLayout mLinearLayoutLeftDeliveryLabel;
        @BindView(R.id.ivRightImage) SimpleDraweeView ivRightImage;
        @BindView(R.id.tvRightName) TextView mTvRightName;
        @BindView(R.id.rlRight) RelativeLayout mRelativeLayoutRight;
        @BindView(R.id.tvRightFirstPrice) PriceTextView mTvRightFirstPrice;
        @BindView(R.id.tvRightSecondPrice) PriceTextView mTvRightSecondPrice;
        @BindView(R.id.tvRightVipPriceTag) TextView mTvRightVipPriceTag;
        @BindView(R.id.ivRightStar1) ImageView mIvRightStar1;
        @BindView(R.id.ivRightStar2) ImageView mIvRightStar2;
        @BindView(R.id.ivRightStar3) ImageView mIvRightStar3;
        @BindView(R.id.ivRightStar4) ImageView mIvRightStar4;
        @BindView(R.id.ivRightStar5) ImageView mIvRightStar5;
        @BindView(R.id.tvRightOverallRating) TextView mTvRightOverallRating;
        @BindView(R.id.tvRightReviewCount) TextView mTvRightReviewCount;
        @BindView(R.id.tvRightStore) TextView mTvRightStore;
        @BindView(R.id.tvRightDetail) TextView mTvRightDetail;
        @BindView(R.id.ibRightQuickaddCart) ImageButton mIbRightQuickaddCart;
        @BindView(R.id.ibRightQuickaddList) ImageButton mIbRightQuickaddList;
        @BindView(R.id.tvRightDeliveryLabelName) TextView mTvRightDeliveryLabelName;
        @BindView(R.id.ivRightStockText) HKTVTextView mIvRightStockText;
        @BindView(R.id.ivRightDeliveryLabelIcon) ImageView mIvRightDeliveryLabelIcon;
        @BindView(R.id.llRightDeliveryLabel) LinearLayout mLinearLayoutRightDeliveryLabel;
        @BindView(R.id.llPiProduct) LinearLayout mLinearLayoutPiProduct;
        @BindView(R.id.rlLeftDetail) RelativeLayout mRelativeLayoutDetail;
        @BindView(R.id.llLeftDetail) LinearLayout mLinearLayoutDetail;
        @BindView(R.id.rlRightDetail) RelativeLayout mRelativeLayoutRightDetail;
        @BindView(R.id.llRightDetail) LinearLayout mLinearLayoutRightDetail;
        @BindView(R.id.llLeftStar) LinearLayout mLinearLayoutLeftStar;
        @BindView(R.id.llRightStar) LinearLayout mLinearLayoutRightStar;
        @BindView(R.id.ivLeftMallDollar) MallDollarIconImageView mIvLeftMallDollar;
        @BindView(R.id.ivRightMallDollar) MallDollarIconImageView mIvRightMallDollar;
        /**
         * Left product's promotion label, paired with mTvRightPromotionText for the right product.
         */
        @BindView(R.id.tvLeftPromotionText) HKTVTextView mTvPromotionText;
        @BindView(R.id.tvRightPromotionText) HKTVTextView mTvRightPromotionText;
        /**
         * The banner block above a product row. bindPiProductViewHolder shows it only on the first
         * product row.
         */
        @BindView(R.id.llHeaderImage) LinearLayout mHeaderImageBlock;
        @BindView(R.id.ivHeaderImage) ImageView mIvHeaderImage;

        public PiProductViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @OnClick(R.id.ivLeftImage)
        protected void clickProductLeft() {
            // Image taps pass through the app-wide click event detector first. When it rejects the
            // event, the tap is dropped.
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }
            int position = getAdapterPosition();
            // The current adapter position is resolved again at tap time, so a row that has moved
            // since binding still reports its present product.
            PiProduct product = getPiProduct(position)[0];
            if (mListener != null && product != null && !TextUtils.isEmpty(product.code)) {
                // The product's OCC price object is what gets passed to the listener's product
                // click.
                mListener.onProductClick(product.getOccProductPrice());
            }
        }

        @OnClick(R.id.ivRightImage)
        protected void clickProductRight() {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }
            int position = getAdapterPosition();
            PiProduct product = getPiProduct(position)[1];
            if (mListener != null && product != null && !TextUtils.isEmpty(product.code)) {
                mListener.onProductClick(product.getOccProductPrice());
            }
        }

        @OnClick(R.id.tvLeftPromotionText)
        protected void clickPromotionLeft() {
            // A promotion label tap is forwarded only when the product has a non-empty promotion
            // link. These taps do not go through the click detector.
            int position = getAdapterPosition();
            PiProduct product = getPiProduct(position)[0];
            if (mListener != null && product != null && !TextUtils.isEmpty(product.getPromoLink())) {
                mListener.urlClicked(product);
            }
        }

        @OnClick(R.id.tvRightPromotionText)
        protected void clickPromotionRight() {
            int position = getAdapterPosition();
            // Slot 1 is null for the last row of an odd list. The null check makes a tap there a
            // no-op.
            PiProduct product = getPiProduct(position)[1];
            if (mListener != null && product != null && !TextUtils.isEmpty(product.getPromoLink())) {
                mListener.urlClicked(product);
            }
        }

    }

    /**
     * Returns the product's promo colour when it is a valid colour code that Color.parseColor
     * accepts. Otherwise it returns mPromotionDefaultColor, so a bad value never throws to the
     * caller.
     */
    protected int getPromotionColor(PiProduct product) {
        int color = mPromotionDefaultColor;

        // The colour-code check runs before parsing, and the try block catches anything the check
        // lets through.
        if (ColorUtils.isColorCode(product.getPromoColor())) {
            try {
                color = Color.parseColor(product.getPromoColor());
            } catch (Exception ex) {
            }
        }

        return color;
    }
    /**
     * Maps an adapter position to the two products of its row. Positions outside the product
     * section, or a null list, return two null slots.
     */
    private PiProduct[] getPiProduct(int position) {
        PiProduct[] products = new PiProduct[] {null, null};

        if (mPiProductsLists != null) {
            // Removes the header and every promotion row. Example: a header, 2 mix-and-match and 3
            // SKU rows give an offset of 6, so position 8 is product row 2.
            position -= (mHeaderView == null ? 0 : 1) +
                    (mSkuPromotions == null ? 0 : mSkuPromotions.size()) +
                    (mMixAndMatchPromotions == null ? 0 : mMixAndMatchPromotions.size());
            if (position >= 0 && position < getPiProductDisplaySize()) {
                // Row r starts at list index 2r. For row 2 that is index 4.
                products[0] = mPiProductsLists.get(position * 2);

                // The second slot is filled only if index 2r+1 exists. With 5 products, row 2 gets
                // index 4 and a null right slot.
                if (mPiProductsLists.size() > position * 2 + 1) {
                    products[1] = mPiProductsLists.get(position * 2 + 1);
                }
            }
        }

        return products;
    }

    /**
     * Returns the SKU promotion for an adapter position, or null outside the SKU section.
     */
    private FinanceSkuPromotion getSkuPromo(int position) {
        if (mSkuPromotions == null) {
            return null;
        }

        // SKU rows come after the header and all mix-and-match rows. With a header and 2
        // mix-and-match rows, position 3 maps to SKU index 0.
        position -= (mHeaderView == null ? 0 : 1) + (mMixAndMatchPromotions == null ? 0 : mMixAndMatchPromotions.size());
        if (position >= 0 && position < mSkuPromotions.size()) {
            return mSkuPromotions.get(position);
        }

        return null;
    }

    /**
     * Returns the mix-and-match promotion for an adapter position, or null outside that section.
     */
    private FinanceMixAndMatchPromotion getMnmPromo(int position) {
        if (mMixAndMatchPromotions == null) {
            return null;
        }

        // Mix-and-match rows come right after the optional header, so only the header offset is
        // removed. With a header, position 1 is index 0.
        position -= (mHeaderView == null ? 0 : 1);
        if (position >= 0 && position < mMixAndMatchPromotions.size()) {
            return mMixAndMatchPromotions.get(position);
        }

        return null;
    }

    /**
     * Replaces the whole product list instead of appending. The list is cleared and then filled
     * with a copy of the given items, so a null argument leaves it empty.
     */
    public void addPiProduct(List<PiProduct> products) {
        if (mPiProductsLists == null) {
            mPiProductsLists = new ArrayList<>();
        }

        // Clearing keeps the same list object, which getPiProduct and getPiProductDisplaySize keep
        // reading. No notification is posted here.
        mPiProductsLists.clear();

        if (products != null) {
            mPiProductsLists.addAll(products);
        }
    }

}
