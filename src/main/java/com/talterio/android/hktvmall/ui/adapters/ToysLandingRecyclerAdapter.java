/*
 * Feeds a RecyclerView one list made of sections in a fixed order: an optional header at position
 * 0, then mix-and-match promotion rows, then SKU promotion rows, then product rows that each show
 * two products side by side, and finally a loading row while the next page is being fetched.
 * getItemViewType returns a layout resource id as the view type, onCreateViewHolder inflates that
 * layout into the matching holder, and onBindViewHolder turns the position back into section data
 * through getMnmPromo, getSkuPromo and getPiProduct, which subtract the section sizes ahead of it.
 * Clicks in the holders go to the listener supplied through setListener and also send analytics
 * events. Data arrives through the add and set methods, which do not notify the RecyclerView
 * themselves, except setCallingNext.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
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
import com.talterio.android.hktvlib.bg.objects.occ.ToysMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ToysSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.fragments.homes.ToysLandingFragment;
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
import java.util.List;

/**
 * Only SKU promotion rows take part in impression tracking through GaImpressionAdapter; every
 * other row type reports itself as not tracked.
 */
public class ToysLandingRecyclerAdapter extends RecyclerView.Adapter<ToysLandingRecyclerAdapter.ViewHolder> implements GaImpressionAdapter {
    private final static String TAG = ToysLandingRecyclerAdapter.class.getSimpleName();
    /**
     * Starts as an empty list, so size() can be read before any promotion is added; append order
     * is display order.
     */
    private List<ToysSkuPromotion> mSkuPromotions = new ArrayList<>();
    /**
     * Counted before the SKU promotions, so these rows come directly after the header.
     */
    private List<ToysMixAndMatchPromotion> mMixAndMatchPromotions = new ArrayList<>();
    /**
     * Stays null until addPiProduct is first called, and size helpers treat null as zero rows;
     * consecutive pairs of this list share one row.
     */
    private List<PiProduct> mPiProductsLists;
    private LandingCommonAdapter.Listener mListener;
    /**
     * When non-null, position 0 is the header and its single root view is reused as that row's
     * item view.
     */
    private ToysLandingFragment.LandingHeader mHeaderView;
    private RequestGaPingListener mRequestGaPingListener;
    /**
     * When true, one extra loading row follows the last product row; change it through
     * setCallingNext so the insert and remove notifications stay in step with getItemCount.
     */
    private boolean mCallingNext;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    /**
     * Used for promotion labels whose own colour string is missing or cannot be parsed.
     */
    protected final int mPromotionDefaultColor;
    /**
     * Format string that takes the colour count as its argument, used in the product detail line.
     */
    private String mMoreColorFormat;
    /**
     * Captured once in the constructor and passed to the rebate display for each product.
     */
    private boolean mVip;
    /**
     * Captured once in the constructor and used to decide whether a product's promotion label is
     * shown.
     */
    private String mMembershipLevel;

    /**
     * Has no bind branch in onBindViewHolder, so the loading layout is shown exactly as inflated.
     */
    protected class LoadingViewHolder extends ViewHolder {

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps the header's shared root view; binding it only asks the header's view inside to
     * refresh.
     */
    protected class HeaderViewHolder extends ViewHolder {

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Shows one SKU promotion as a title, an optional description and a horizontal strip of its
     * products; mSkuPromo is set on bind and read by the click handlers below.
     */
    protected class CommonPromotionViewHolder extends ViewHolder {
        @BindView(R.id.tvTitle)
        protected HKTVTextView titleTv;
        @BindView(R.id.tvDescription)
        protected HKTVTextView descriptionTv;
        @BindView(R.id.rvSku)
        protected RecyclerView productRv;
        @BindView(R.id.ivMabsRefIdTag)
        protected ImageView mIvMabsRefIdTag;
        private LandingSkuPromotionAdapter mSkuPromoAdapter;
        private ToysSkuPromotion mSkuPromo;

        public CommonPromotionViewHolder(View itemView) {
            super(itemView);
            // A layout manager declared in the layout XML is kept; a horizontal one is only added
            // when none is set.
            if (productRv.getLayoutManager() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
                productRv.setLayoutManager(layoutManager);
            }

            // The inner adapter is created once per holder and reused across binds, where only its
            // product list is swapped.
            mSkuPromoAdapter = new LandingSkuPromotionAdapter(itemView.getContext(),
                    R.layout.element_toys_landing_listview_skupromotion_listview_cell, true);
            // A marketing label tap reports two events to the same listener, first as a
            // mix-and-match "more" click with the label's code and URL, then as a marketing label
            // click.
            mSkuPromoAdapter.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct occProduct, ProductPromoDetail productPromoDetail) {
                    if (mListener != null) {
                        mListener.onMinAndMatchMoreClick(productPromoDetail.getCode(), productPromoDetail.getClickThroughUrl());
                        mListener.onMarketingLabelClick(occProduct, productPromoDetail);
                    }
                }
            });
            mSkuPromoAdapter.setOnItemClickListener(new LandingSkuPromotionAdapter.OnItemClickListener() {

                @Override
                public void onProductClick(OCCProduct product) {
                    if (mListener != null) {
                        mListener.onProductClick(product);
                    }

                    // mSkuPromo is read without a null check here and below, so this assumes the
                    // holder has been bound; for example, a product with no mabsid in a promotion
                    // with url "abc" gets "sku_promotion_box_abc".
                    String mabsid = "";
                    if (TextUtils.isEmpty(product.getMabsid())) {
                        mabsid = "sku_promotion_box_" + mSkuPromo.url;
                    } else {
                        mabsid = product.getMabsid();
                    }

                    // The label has four parts with "NA" for empty values; the last is
                    // "mabs_false" when the product has no mabsid, otherwise "mabs_" followed by
                    // it.
                    GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId("toys_and_books")
                        .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA"),
                            StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "NA"),
                            StringUtils.getFirstNonEmptyString(product.getId(), "NA"),
                            StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(itemView.getContext());

                    // getAdapterPosition resolves to the enclosing promotion holder, so the index
                    // sent is this promotion row's position in the outer list, not the product's
                    // place in the strip.
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, mabsid)
                        .setProductListNameScreenName("toys_and_books")
                        .addProduct(product, getAdapterPosition())
                        .overrideName("")
                        .overrideBrand("")
                        .setMaxDataCountInBatch(50)
                        .ping(itemView.getContext());

                    // The list name is built by StringUtils.join from "sku_promotion_box" and the
                    // promotion URL, and the promotion's mabs ref id goes with it.
                    KafkaUtils.pingSelectItem(itemView.getContext(),
                            product, getAdapterPosition(), "", 1,
                            StringUtils.join("_", "sku_promotion_box", mSkuPromo.url), "sku_promotion_box", "toys_and_books", mSkuPromo.mMabsRefId);
                }

                @Override
                public void onProductAddToCart(OCCProduct product, int quantity) {
                    if (mListener != null) {
                        mListener.onProductAddToCart(product, quantity);
                    }
                }

                @Override
                public void onPromotionClick(OCCProduct product) {
                    if (mListener != null) {
                        mListener.onPromotionClick(product);
                    }
                    // The ping is only requested when a ping listener was set and both the bound
                    // promotion and the product exist; empty parts fall back to fixed placeholder
                    // labels.
                    if (mRequestGaPingListener != null && mSkuPromo != null && product != null) {
                        mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("sku_promotion_box_promotion")
                            .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA")));
                    }
                }
            });
            productRv.setAdapter(mSkuPromoAdapter);
        }

        @OnClick(R.id.llMore)
        protected void skuPromoMore() {
            // A "more" tap before any bind is ignored. Note that the promotion URL is passed as
            // both the title and the description.
            if (mSkuPromo == null) return;
            if (mListener != null) {
                String eventLabelText = mSkuPromo.name;
                String title = mSkuPromo.url;
                String description = mSkuPromo.url;
                mListener.onProductMoreClick(eventLabelText, title, description);
            }
            // The mabs part of the label follows the same "mabs_false" or "mabs_" plus id rule as
            // product clicks, but it uses the promotion's ref id.
            GTMUtils.gaEventBuilder("sku_promotion_box_see_all")
                .setCategoryId("toys_and_books")
                .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA"),
                    StringUtils.isNullOrEmpty(mSkuPromo.mMabsRefId) ? "mabs_false" : "mabs_" + mSkuPromo.mMabsRefId)
                .ping(itemView.getContext());
        }
    }

    /**
     * Shows one mix-and-match promotion with a horizontal strip of its packages; mMnmPromo is set
     * on bind and read by the click handlers.
     */
    protected class MnmPromotionViewHolder extends ViewHolder {
        @BindView(R.id.tvTitle)
        protected HKTVTextView titleTv;
        @BindView(R.id.tvDescription)
        protected HKTVTextView descriptionTv;
        @BindView(R.id.rvMixAndMatch)
        protected RecyclerView mnmRv;
        private ToysMixAndMatchPromotion mMnmPromo;
        private LandingToysPackagePromotionAdapter mMinAndMatchPromoAdapter;

        public MnmPromotionViewHolder(View itemView) {
            super(itemView);
            if (mnmRv.getLayoutManager() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
                mnmRv.setLayoutManager(layoutManager);
            }
            // One package adapter per holder, refilled on each bind with the promotion's packages.
            mMinAndMatchPromoAdapter = new LandingToysPackagePromotionAdapter();
            mMinAndMatchPromoAdapter.setListener(new LandingToysPackagePromotionAdapter.Listener() {
                @Override
                public void onMinAndMatchClick(String code) {
                    if (mListener != null) {
                        mListener.onMinAndMatchClick(code);
                    }

                    // mMnmPromo is read without a null check, so a click assumes the holder has
                    // been bound; a null name becomes the text "null" in the event name but
                    // "undefined_tab_name" in the label.
                    String eventName = "mixnmatch_box_" + mMnmPromo.name;
                    String labelTabName = StringUtils.getFirstNonEmptyString(mMnmPromo.name, "undefined_tab_name");
                    String labelPromoId = StringUtils.getFirstNonEmptyString(code, "NA");
                    String categoryId = "toys_and_books";

                    GTMUtils.gaEventBuilder("mixnmatch_box")
                        .setCategoryId(categoryId)
                        .setLabelId(labelTabName, labelPromoId)
                        .ping(itemView.getContext());

                    // The position sent is this promotion row's position in the outer list, taken
                    // from the enclosing holder.
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, eventName)
                        .setCreativeScreenName("toys_and_books")
                        .addPromotion(labelPromoId, StringUtils.getFirstNonEmptyString(mMnmPromo.name, "NA"), String.valueOf(getAdapterPosition()))
                        .ping(itemView.getContext());
                }
            });
            // The adapter's ping listener is copied at holder creation, so
            // setRequestGaPingListener must be called before these rows are created for the inner
            // adapter to get it.
            mMinAndMatchPromoAdapter.setRequestGaPingListener(mRequestGaPingListener);
            mnmRv.setAdapter(mMinAndMatchPromoAdapter);
        }

        @OnClick(R.id.llMore)
        protected void mnmPromoMore() {
            // Ignores taps that come before the holder has been bound.
            if (mMnmPromo == null) {
                return;
            }
            if (mListener != null) {
                mListener.onMinAndMatchMoreClick(mMnmPromo.name, mMnmPromo.url);
            }
            GTMUtils.gaEventBuilder("mixnmatch_box_see_all")
                .setCategoryId("toys_and_books")
                .setLabelId(StringUtils.getFirstNonEmptyString(mMnmPromo.name, "undefined_tab_name"))
                .ping(itemView.getContext());
        }
    }

    /**
     * Shows two products side by side, left and right; the right half is hidden when the row has
     * only one product. Every bound view is set again on each bind because holders are recycled.
     */
    protected class PiProductViewHolder extends ViewHolder {
        @BindView(R.id.rlLeft)
        RelativeLayout mRelativeLayoutLeft;
        @BindView(R.id.rlRight)
        RelativeLayout mRelativeLayoutRight;
        @BindView(R.id.llLeftDetail)
        LinearLayout mLinearLayoutDetail;
        @BindView(R.id.llRightDetail)
        LinearLayout mLinearLayoutRightDetail;
        @BindView(R.id.rlRightDetail)
        RelativeLayout mRelativeLayoutRightDetail;

        @BindView(R.id.tvLeftName)
        TextView mTvLeftName;
        @BindView(R.id.tvLeftDetail)
        TextView mTvLeftDetail;
        @BindView(R.id.tvLeftFirstPrice)
        PriceTextView mTvLeftFirstPrice;
        @BindView(R.id.tvLeftSecondPrice)
        PriceTextView mTvLeftSecondPrice;
        @BindView(R.id.tvLeftVipPriceTag)
        TextView mTvLeftVipPriceTag;
        @BindView(R.id.tvLeftStore)
        TextView mTvLeftStore;
        @BindView(R.id.ivLeftImage)
        SimpleDraweeView mIvLeftImage;
        @BindView(R.id.llLeftStar)
        LinearLayout mLinearLayoutLeftStar;
        @BindView(R.id.tvLeftReviewCount)
        TextView mTvLeftReviewCount;
        @BindView(R.id.tvLeftOverallRating)
        TextView mTvLeftOverallRating;
        @BindView(R.id.ivLeftMallDollar)
        MallDollarIconImageView mIvLeftMallDollar;
        @BindView(R.id.tvLeftPromotionText)
        HKTVTextView mTvPromotionText;
        @BindView(R.id.ibLeftQuickaddCart)
        ImageButton mIbLeftQuickAddCart;
        @BindView(R.id.ibLeftQuickaddList)
        ImageButton mIbLeftQuickAddList;

        @BindView(R.id.tvRightName)
        TextView mTvRightName;
        @BindView(R.id.tvRightDetail)
        TextView mTvRightDetail;
        @BindView(R.id.tvRightFirstPrice)
        PriceTextView mTvRightFirstPrice;
        @BindView(R.id.tvRightSecondPrice)
        PriceTextView mTvRightSecondPrice;
        @BindView(R.id.tvRightVipPriceTag)
        TextView mTvRightVipPriceTag;
        @BindView(R.id.tvRightStore)
        TextView mTvRightStore;
        @BindView(R.id.ivRightImage)
        SimpleDraweeView ivRightImage;
        @BindView(R.id.ivRightMallDollar)
        MallDollarIconImageView mIvRightMallDollar;

        @BindView(R.id.ivLeftStar1)
        ImageView mIvLeftStar1;
        @BindView(R.id.ivLeftStar2)
        ImageView mIvLeftStar2;
        @BindView(R.id.ivLeftStar3)
        ImageView mIvLeftStar3;
        @BindView(R.id.ivLeftStar4)
        ImageView mIvLeftStar4;
        @BindView(R.id.ivLeftStar5)
        ImageView mIvLeftStar5;
        @BindView(R.id.ivRightStar1)
        ImageView mIvRightStar1;
        @BindView(R.id.ivRightStar2)
        ImageView mIvRightStar2;
        @BindView(R.id.ivRightStar3)
        ImageView mIvRightStar3;
        @BindView(R.id.ivRightStar4)
        ImageView mIvRightStar4;
        @BindView(R.id.ivRightStar5)
        ImageView mIvRightStar5;
        @BindView(R.id.rlLeftDetail)
        RelativeLayout mRelativeLayoutDetail;
        @BindView(R.id.llRightStar)
        LinearLayout mLinearLayoutRightStar;
        @BindView(R.id.tvRightOverallRating)
        TextView mTvRightOverallRating;
        @BindView(R.id.tvRightReviewCount)
        TextView mTvRightReviewCount;
        @BindView(R.id.tvRightPromotionText)
        HKTVTextView mTvRightPromotionText;
        @BindView(R.id.ibRightQuickaddCart)
        ImageButton mIbRightQuickaddCart;
        @BindView(R.id.ibRightQuickaddList)
        ImageButton mIbRightQuickaddList;
        @BindView(R.id.ivLeftDeliveryLabelIcon)
        ImageView mIvLeftDeliveryLabelIcon;
        @BindView(R.id.tvLeftDeliveryLabelName)
        TextView mTvLeftDeliveryLabelName;
        @BindView(R.id.llLeftDeliveryLabel)
        LinearLayout mLinearLayoutLeftDeliveryLabel;
        @BindView(R.id.ivRightDeliveryLabelIcon)
        ImageView mIvRightDeliveryLabelIcon;
        @BindView(R.id.tvRightDeliveryLabelName)
        TextView mTvRightDeliveryLabelName;
        @BindView(R.id.llRightDeliveryLabel)
        LinearLayout mLinearLayoutRightDeliveryLabel;
        @BindView(R.id.ivLeftStockText)
        HKTVTextView mLeftStockText;
        @BindView(R.id.ivRightStockText)
        HKTVTextView mIvRightStockText;
        @BindView(R.id.llHeaderImage)
        LinearLayout mHeaderImageBlock;
        @BindView(R.id.llPiProduct)
        LinearLayout mLinearLayoutPiProduct;
        @BindView(R.id.ivHeaderImage)
        ImageView mIvHeaderImage;

        /**
         * All the fields above are filled by the ButterKnife.bind call in the base ViewHolder
         * constructor.
         */
        public PiProductViewHolder(View itemView) {
            super(itemView);
        }


        @OnClick(R.id.ivLeftImage)
        protected void clickProductLeft() {
            // The tap is dropped when the app's click event detector rejects it.
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }
            int position = getAdapterPosition();
            // Products are looked up again from the current position at click time, so a tap
            // reflects the data the row shows now; a slot outside the data comes back null and is
            // skipped.
            PiProduct[] products = getPiProduct(position);
            if (mListener != null && products[0] != null && !TextUtils.isEmpty(products[0].code)) {
                mListener.onProductClick(products[0].getOccProductPrice());
            }
        }

        @OnClick(R.id.ivRightImage)
        protected void clickProductRight() {
            // Same guard as the left image, applied before the right product is looked up.
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }
            int position = getAdapterPosition();
            PiProduct[] products = getPiProduct(position);
            if (mListener != null && products[1] != null && !TextUtils.isEmpty(products[1].code)) {
                mListener.onProductClick(products[1].getOccProductPrice());
            }
        }

        @OnClick(R.id.tvLeftPromotionText)
        protected void clickPromotionLeft() {
            // Promotion label taps skip the click detector gate and only need a product with a
            // non-empty promotion link.
            int position = getAdapterPosition();
            PiProduct[] products = getPiProduct(position);
            if (mListener != null && products[0] != null && !TextUtils.isEmpty(products[0].getPromoLink())) {
                mListener.urlClicked(products[0]);
            }
        }

        @OnClick(R.id.tvRightPromotionText)
        protected void clickPromotionRight() {
            // Same rule as the left label, applied to the second slot, which is null on a
            // one-product last row.
            int position = getAdapterPosition();
            PiProduct[] products = getPiProduct(position);
            if (mListener != null && products[1] != null && !TextUtils.isEmpty(products[1].getPromoLink())) {
                mListener.urlClicked(products[1]);
            }
        }
    }

    /**
     * Binds the annotated fields in the constructor, which runs before any subclass constructor
     * body, so subclasses can use their bound views right away.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    @LayoutRes
    @Override
    public int getItemViewType(int position) {
        // Sections are checked in order: header, mix-and-match, SKU promotion, product rows,
        // loading. With a header, 2 mix-and-match, 3 SKU promotions and 5 products (3 rows),
        // position 7 gives 7-1=6, not under 2; 7-3=4, not under 3; 7-6=1, under 3, so it is a
        // product row.
        if (mHeaderView != null && position == 0) {
            return R.layout.element_toys_landing_listview_header;
        }
        int offset = (mHeaderView == null) ? 0 : 1;
        if (position - offset < mMixAndMatchPromotions.size()) {
            return R.layout.element_toys_landing_listview_mnmpromotion_cell;
        }
        offset += mMixAndMatchPromotions.size();
        if (position - offset < mSkuPromotions.size()) {
            return R.layout.element_toys_landing_listview_commonpromotion_cell;
        }
        offset += mSkuPromotions.size();
        if (position - offset < getPiProductDisplaySize()) {
            return R.layout.element_common_pi_product_listview_cell;
        }
        offset += getPiProductDisplaySize();
        // Only the first position past the product rows becomes the loading row, and only while
        // mCallingNext is true.
        if (position - offset == 0 && mCallingNext) {
            return R.layout.element_listview_loading_cell;
        }
        // Any other position gets the empty cell layout.
        return R.layout.element_listview_empty_cell;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @LayoutRes int viewType) {
        ViewHolder holder;
        switch (viewType) {
            // The header case reuses the header's existing root view instead of inflating, so only
            // one header row can be attached at a time.
            case R.layout.element_toys_landing_listview_header: {
                if (mHeaderView != null) {
                    holder = new HeaderViewHolder(mHeaderView.mRootView);
                    break;
                }
                // without a header view, fall back to a plain holder
                View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                // Plain holder on the inflated header layout, reached only when the type was
                // requested while mHeaderView is null.
                holder = new ViewHolder(view);
                break;
            }
            case R.layout.element_toys_landing_listview_mnmpromotion_cell: {
                View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                holder = new MnmPromotionViewHolder(view);
                break;
            }
            case R.layout.element_toys_landing_listview_commonpromotion_cell: {
                View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                holder = new CommonPromotionViewHolder(view);
                break;
            }
            case R.layout.element_common_pi_product_listview_cell: {
                View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                holder = new PiProductViewHolder(view);
                break;
            }
            case R.layout.element_listview_loading_cell: {
                View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                holder = new LoadingViewHolder(view);
                break;
            }
            default: {
                // Covers the empty cell and any other type, with no data bound afterwards.
                View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                holder = new ViewHolder(view);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Dispatches on holder class; loading and plain holders fall through every branch and are
        // left as inflated.
        if (holder instanceof MnmPromotionViewHolder) {
            ToysMixAndMatchPromotion mnmPromo = getMnmPromo(position);
            bindMnmPromoViewHolder((MnmPromotionViewHolder) holder, mnmPromo);
        } else if (holder instanceof CommonPromotionViewHolder) {
            ToysSkuPromotion skuPromo = getSkuPromo(position);
            bindSkuPromoViewHolder((CommonPromotionViewHolder) holder, skuPromo);
        } else if (holder instanceof HeaderViewHolder) {
            // mHeaderView is used without a null check, which holds because a HeaderViewHolder is
            // only created from a non-null header.
            mHeaderView.mYmalView.refreshUI();
        } else if (holder instanceof PiProductViewHolder) {
            PiProduct[] piProducts = getPiProduct(position);
            bindPiProductViewHolder((PiProductViewHolder) holder, piProducts);
        }
    }

    private void bindMnmPromoViewHolder(MnmPromotionViewHolder viewHolder, ToysMixAndMatchPromotion mnmPromo) {
        // Null comes from getMnmPromo when the position is outside its section; the holder is then
        // left unchanged.
        if (mnmPromo == null) return;
        viewHolder.titleTv.setText(mnmPromo.name);
        viewHolder.descriptionTv.setText(mnmPromo.description);
        viewHolder.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(mnmPromo.description) ? View.GONE : View.VISIBLE);
        // Stored for the click handlers, which read the promotion's name and url.
        viewHolder.mMnmPromo = mnmPromo;
        viewHolder.mMinAndMatchPromoAdapter.setTabName(mnmPromo.name);
        // The data is replaced first and the inner adapter notified next, so the strip redraws
        // with the new packages.
        viewHolder.mMinAndMatchPromoAdapter.setData(mnmPromo.mixAndMatchPromotion);
        viewHolder.mMinAndMatchPromoAdapter.notifyDataSetChanged();
    }

    /**
     * products is the two-slot array from getPiProduct: slot 0 is the left product and slot 1 is
     * the right, which may be null.
     */
    private void bindPiProductViewHolder(PiProductViewHolder holder, PiProduct... products) {

        // Quick-add buttons are hidden on every bind whatever the data.
        holder.mIbLeftQuickAddCart.setVisibility(View.GONE);
        holder.mIbRightQuickaddCart.setVisibility(View.GONE);
        holder.mIbLeftQuickAddList.setVisibility(View.GONE);
        holder.mIbRightQuickaddList.setVisibility(View.GONE);
        holder.mHeaderImageBlock.setBackgroundResource(R.drawable.bg_element_landing_title_border_toys);
        holder.mIvHeaderImage.setImageResource(R.drawable.bg_toys_youmayalsolike_title);
        holder.mLinearLayoutPiProduct.setBackgroundColor(Color.parseColor("#f2faff"));

        // The header image strip shows only on the row whose position equals 1 plus both promotion
        // counts; with 2 mix-and-match and 3 SKU promotions that is position 6.
        if ((holder.getAdapterPosition() - 1 - mSkuPromotions.size() - mMixAndMatchPromotions.size()) == 0) {
            holder.mHeaderImageBlock.setVisibility(View.VISIBLE);
        } else {
            holder.mHeaderImageBlock.setVisibility(View.GONE);
        }

        PiProduct leftProduct = products[0];
        PiProduct rightProduct = products[1];
        // Alias of the left product, used only for the left promotion label.
        PiProduct dataTemp = products[0];

        Context context = holder.itemView.getContext();

        // When the price tag is hidden, the price is missing, the item is not purchasable or the
        // price is zero, the promotion label is hidden.
        if (OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, dataTemp.getOccProductPrice()) ||
            dataTemp.getOccProductPrice() == null || !dataTemp.getOccProductPrice().isPurchasable()
            || PriceUtils.isZeroPrice(dataTemp.getOccProductPrice())) {
            holder.mTvPromotionText.setVisibility(View.GONE);
        } else {
            // The label is only drawn for a priced, purchasable product that has a promotion name;
            // its background colour comes from getPromotionColor.
            if (!TextUtils.isEmpty(dataTemp.getPromoName())) {
                int color = getPromotionColor(dataTemp);
                // Sets the colour on the label's existing background, which the cast requires to
                // be a GradientDrawable; a null background keeps the text but skips the colour.
                GradientDrawable gradientDrawable = (GradientDrawable) holder.mTvPromotionText.getBackground();
                if (gradientDrawable != null) {
                    gradientDrawable.setColor(color);
                }
                holder.mTvPromotionText.setText(dataTemp.getPromoName());
                holder.mTvPromotionText.setVisibility(View.VISIBLE);
            } else {
                holder.mTvPromotionText.setVisibility(View.GONE);
            }
        }

        //Deal with Rating and review count
        float leftRating = 0f;
        float rightRating = 0f;
        // A null or non-numeric rating string throws and is caught, so the stars fall back to 0.
        try {
            leftRating = Float.parseFloat(leftProduct.getRating());

        } catch (Exception e) {
            leftRating = 0f;
        }

        try {
            // True on the last row when the product list has an odd size.
            boolean isRightPiProductNull = products[1] == null ? true : false;

            if (isRightPiProductNull) {
                // INVISIBLE rather than GONE keeps the right half's space, so the left product
                // keeps its width.
                holder.mRelativeLayoutRight.setVisibility(View.INVISIBLE);
            } else {
                holder.mRelativeLayoutRight.setVisibility(View.VISIBLE);
            }

            holder.mRelativeLayoutLeft.setVisibility(View.VISIBLE);

            // Fills the two price views and the VIP price tag from the product's price object.
            PriceUtils.display(holder.itemView.getContext(), leftProduct.getOccProductPrice(), holder.mTvLeftFirstPrice, holder.mTvLeftSecondPrice, holder.mTvLeftVipPriceTag);

            String image = OCCUtils.getImageLink(leftProduct.getImageLink());
            // The view tag holds the URL last loaded into this view, so a rebind with the same URL
            // skips reloading the image.
            if (holder.mIvLeftImage.getTag() == null || !image.equals( holder.mIvLeftImage.getTag())) {
                holder.mIvLeftImage.setTag(image);
                HKTVImageUtils.loadImageForSkuThumbnail(leftProduct.getCode(), image, holder.mIvLeftImage, 500);
            }

            // With brand "Acme" and name "Car" the text is "Acme - Car"; with an empty brand it is
            // just "Car".
            String leftName = StringUtils.getValue(leftProduct.getBrandName()).equals("") ? StringUtils.getValue(leftProduct.getName()) : String.format("%s - %s", StringUtils.getValue(leftProduct.getBrandName()), StringUtils.getValue(leftProduct.getName()));

            holder.mTvLeftName.setText(leftName);

            if (!TextUtils.isEmpty(leftProduct.getMerchantName())) {

                holder.mTvLeftStore.setVisibility(View.VISIBLE);
                holder.mTvLeftStore.setText(leftProduct.getMerchantName());

                // A non-null store type shows the crown icon before the merchant name, otherwise
                // the plain store icon.
                if (leftProduct.getStoreType() != null) {
                    holder.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                } else {
                    holder.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_store_small_gray_24dp), null, null, null);
                }
            } else {
                holder.mTvLeftStore.setVisibility(View.GONE);
            }

            String leftDetailText = "";
            // Hidden when there is no packing spec and at most one colour; with spec "500g" and 3
            // colours the text is "500g // " followed by the colour format filled with 3.
            if (leftProduct.getPackingSpec().equals("") && leftProduct.getNumberOfColor() <= 1) {
                holder.mTvLeftDetail.setVisibility(View.GONE);
            } else {
                if (!leftProduct.getPackingSpec().equals("") && leftProduct.getNumberOfColor() > 1) {
                    leftDetailText = String.format("%s // %s", leftProduct.getPackingSpec(), String.format(mMoreColorFormat, leftProduct.getNumberOfColor()));
                } else if (!leftProduct.getPackingSpec().equals("")) {
                    leftDetailText = leftProduct.getPackingSpec();
                } else if (leftProduct.getNumberOfColor() > 1) {
                    leftDetailText = String.format(mMoreColorFormat, leftProduct.getNumberOfColor());
                }
                holder.mTvLeftDetail.setText(leftDetailText);
                holder.mTvLeftDetail.setVisibility(View.VISIBLE);
            }

            // The VIP flag captured in the constructor decides how the rebate is shown.
            RebateUtils.displayRebatePercentage(leftProduct.getOccProductPrice(), mVip, holder.mIvLeftMallDollar);

            // With no right product only the rating is reset; the right views keep older values
            // but sit in the hidden half.
            if (isRightPiProductNull) {
                rightRating = 0f;
            } else {
                try {
                    rightRating = Float.parseFloat(rightProduct.getRating());
                } catch (Exception e) {
                    rightRating = 0f;
                }

                // Same rule as the left label: no label when the price tag is hidden, the price is
                // missing, the item cannot be bought or the price is zero.
                if (OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, rightProduct.getOccProductPrice()) ||
                        rightProduct.getOccProductPrice() == null || !rightProduct.getOccProductPrice().isPurchasable()
                        || PriceUtils.isZeroPrice(rightProduct.getOccProductPrice())) {
                    holder.mTvRightPromotionText.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(rightProduct.getPromoName())) {
                        int color = getPromotionColor(rightProduct);
                        GradientDrawable gradientDrawable = (GradientDrawable) holder.mTvRightPromotionText.getBackground();
                        if (gradientDrawable != null) {
                            gradientDrawable.setColor(color);
                        }
                        holder.mTvRightPromotionText.setText(rightProduct.getPromoName());
                        holder.mTvRightPromotionText.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTvRightPromotionText.setVisibility(View.GONE);
                    }
                }

                PriceUtils.display(holder.itemView.getContext(), rightProduct.getOccProductPrice(), holder.mTvRightFirstPrice, holder.mTvRightSecondPrice, holder.mTvRightVipPriceTag);

                String rightImage = OCCUtils.getImageLink(rightProduct.getImageLink());
                // Same URL-tag check as the left image, so an unchanged right image is not
                // reloaded.
                if (holder.ivRightImage.getTag() == null || !rightImage.equals( holder.ivRightImage.getTag())) {
                    holder.ivRightImage.setTag(rightImage);
                    HKTVImageUtils.loadImageForSkuThumbnail(rightProduct.getCode(), rightImage, holder.ivRightImage, 500);
                }

                String rightName = StringUtils.getValue(rightProduct.getBrandName()).equals("") ? StringUtils.getValue(rightProduct.getName()) : String.format("%s - %s", StringUtils.getValue(rightProduct.getBrandName()), StringUtils.getValue(rightProduct.getName()));

                holder.mTvRightName.setText(rightName);

                if (!TextUtils.isEmpty(rightProduct.getMerchantName())) {

                    holder.mTvRightStore.setText(rightProduct.getMerchantName());
                    if (rightProduct.getStoreType() != null) {
                        holder.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                    } else {
                        holder.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_store_small_gray_24dp), null, null, null);
                    }
                    holder.mTvRightStore.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvRightStore.setVisibility(View.GONE);
                }

                String rightDetailText = "";
                // Same detail-text rules as the left product, using the right product's spec and
                // colour count.
                if (rightProduct.getPackingSpec().equals("") && rightProduct.getNumberOfColor() <= 1) {
                    holder.mTvRightDetail.setVisibility(View.GONE);
                } else {
                    if (!rightProduct.getPackingSpec().equals("") && rightProduct.getNumberOfColor() > 1) {
                        rightDetailText = String.format("%s // %s", rightProduct.getPackingSpec(), String.format(mMoreColorFormat, rightProduct.getNumberOfColor()));
                    } else if (!rightProduct.getPackingSpec().equals("")) {
                        rightDetailText = rightProduct.getPackingSpec();
                    } else if (rightProduct.getNumberOfColor() > 1) {
                        rightDetailText = String.format(mMoreColorFormat, rightProduct.getNumberOfColor());
                    }
                    holder.mTvRightDetail.setText(rightDetailText);
                    holder.mTvRightDetail.setVisibility(View.VISIBLE);
                }

                RebateUtils.displayRebatePercentage(rightProduct.getOccProductPrice(), mVip, holder.mIvRightMallDollar);
            }
            // Runs only when nothing above threw, and gets a null right product on a one-product
            // row.
            drawReviewStars(context, holder, leftProduct, rightProduct, leftRating, rightRating);

        } catch (Exception e) {
            // Any exception above ends binding for the rest of the row, which keeps whatever the
            // views showed before.
            e.printStackTrace();
        }
    }

    private void bindSkuPromoViewHolder(CommonPromotionViewHolder viewHolder, ToysSkuPromotion skuPromo) {
        // Null means the position is outside the SKU promotion section, and the holder is then
        // left unchanged.
        if (skuPromo == null) return;
        viewHolder.titleTv.setText(skuPromo.name);
        viewHolder.descriptionTv.setText(skuPromo.description);
        viewHolder.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(skuPromo.description) ? View.GONE : View.VISIBLE);
        // The tag image shows only when the promotion carries a mabs ref id.
        viewHolder.mIvMabsRefIdTag.setVisibility(TextUtils.isEmpty(skuPromo.mMabsRefId) ? View.GONE : View.VISIBLE);
        // Stored for the click handlers, which read its url, name and ref id.
        viewHolder.mSkuPromo = skuPromo;

        // Swaps the product list of the holder's reused inner adapter, then redraws the strip.
        viewHolder.mSkuPromoAdapter.setProducts(skuPromo.products);
        viewHolder.mSkuPromoAdapter.notifyDataSetChanged();
    }

    /**
     * Each side shows its stars only when its product allows a rating; otherwise the star block is
     * made INVISIBLE so the row layout stays the same.
     */
    protected void drawReviewStars(Context context, PiProductViewHolder holder, PiProduct leftProduct, PiProduct rightProduct, float leftRating, float rightRating) {

        if (leftProduct.showRating()) {
            holder.mLinearLayoutLeftStar.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context, leftRating, false, holder.mIvLeftStar1, holder.mIvLeftStar2, holder.mIvLeftStar3, holder.mIvLeftStar4, holder.mIvLeftStar5);
            holder.mTvLeftOverallRating.setText(leftProduct.getRating());
            // The numeric rating text is set but kept hidden, so only the stars and the review
            // count are visible.
            holder.mTvLeftOverallRating.setVisibility(View.GONE);
            holder.mTvLeftReviewCount.setText(leftProduct.getReviewCountTag());

        } else {
            holder.mLinearLayoutLeftStar.setVisibility(View.INVISIBLE);
        }

        // The null check covers the empty right slot on a one-product last row.
        if (rightProduct != null && rightProduct.showRating()) {
            holder.mLinearLayoutRightStar.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context, rightRating, false, holder.mIvRightStar1, holder.mIvRightStar2, holder.mIvRightStar3, holder.mIvRightStar4, holder.mIvRightStar5);
            holder.mTvRightOverallRating.setText(rightProduct.getRating());
            holder.mTvRightOverallRating.setVisibility(View.GONE);
            holder.mTvRightReviewCount.setText(rightProduct.getReviewCountTag());
        } else {
            holder.mLinearLayoutRightStar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the product's promotion colour when it looks like a colour code and parses,
     * otherwise mPromotionDefaultColor.
     */
    protected int getPromotionColor(PiProduct product) {
        int color = mPromotionDefaultColor;
        if (ColorUtils.isColorCode(product.getPromoColor())) {
            try {
                // Color.parseColor throws IllegalArgumentException on a string it does not
                // recognise, which falls back to the default.
                color = Color.parseColor(product.getPromoColor());
            } catch (Exception e) {
                // use default color
            }
        }
        return color;
    }

    private PiProduct[] getPiProduct(int position) {
        // Both slots start null and stay null when the position is outside the product section.
        PiProduct[] piProducts = new PiProduct[]{null, null};
        if (mPiProductsLists != null) {
            // Offsets are subtracted in the same total as getItemViewType. With a header, 3 SKU
            // and 2 mix-and-match promotions, position 7 becomes 1, giving list items 2 and 3.
            position -= mHeaderView == null ? 0 : 1;
            position -= mSkuPromotions == null ? 0 : mSkuPromotions.size();
            position -= mMixAndMatchPromotions == null ? 0 : mMixAndMatchPromotions.size();
            if (position >= 0 && position < getPiProductDisplaySize()) {
                piProducts[0] = mPiProductsLists.get(position * 2);
                // The right slot is only filled when the list has that element; with 5 products
                // row 2 gets item 4 and a null right.
                if (mPiProductsLists.size() > position * 2 + 1) {
                    piProducts[1] = mPiProductsLists.get(position * 2 + 1);
                }
            }
        }
        return piProducts;
    }

    private int getPiProductDisplaySize() {
        if (mPiProductsLists == null) {
            return 0;
        }
        // Rounds up so an odd last product still gets its own row; 5 products give 2 plus 1, that
        // is 3 rows, and 4 give 2.
        return mPiProductsLists.size() % 2 == 0 ? (mPiProductsLists.size() / 2) : (mPiProductsLists.size() / 2) + 1;
    }

    @Override
    public int getItemCount() {
        // With a header, 2 mix-and-match, 3 SKU promotions and 5 products the count is 1+3+2+3 =
        // 9, or 10 while the loading row shows.
        int count = (mHeaderView == null ? 0 : 1) + mSkuPromotions.size() + mMixAndMatchPromotions.size() + getPiProductDisplaySize();
        if (mCallingNext) {
            count += 1;
        }
        return count;
    }

    private ToysMixAndMatchPromotion getMnmPromo(int position) {
        if (mMixAndMatchPromotions == null) return null;
        // Positions before the section or past it return null, which the bind method ignores.
        position -= mHeaderView == null ? 0 : 1;
        if (position >= 0 && position < mMixAndMatchPromotions.size()) {
            return mMixAndMatchPromotions.get(position);
        } else {
            return null;
        }
    }

    private ToysSkuPromotion getSkuPromo(int position) {
        if (mSkuPromotions == null) return null;
        position -= mHeaderView == null ? 0 : 1;
        // The mix-and-match rows come before SKU rows, so both the header and that count are
        // removed from the position.
        position -= mMixAndMatchPromotions == null ? 0 : mMixAndMatchPromotions.size();
        if (position >= 0 && position < mSkuPromotions.size()) {
            return mSkuPromotions.get(position);
        } else {
            return null;
        }
    }

    private EventBuilderBatch pingGAImpressionSkuPromotionView(ToysSkuPromotion skuPromo) {
        // Returns null for a null promotion; otherwise one batch of impression events for all of
        // its products, with names and brands blanked and at most 50 items per batch.
        EventBuilderBatch batch = null;
        if (skuPromo != null) {
            String url = StringUtils.join("_", "sku_promotion_box", skuPromo.url);
            batch = new EventBuilderBatch(GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, url)
                .setProductListMabsRefId(skuPromo.mMabsRefId)
                .addProducts(skuPromo.products.toArray(new OCCProduct[0]))
                .overrideName("")
                .overrideBrand("")
                .setMaxDataCountInBatch(50));
            return batch;
        }
        return batch;
    }

    /**
     * Appends a SKU promotion after the existing ones.
     *
     * @param skuPromo ToysSkuPromotion object
     */
    public void addSkuPromotion(ToysSkuPromotion skuPromo) {
        // Appends without notifying, so the caller must signal the change to the RecyclerView;
        // every later section moves down by one.
        if (mSkuPromotions == null) {
            mSkuPromotions = new ArrayList<>();
        }
        mSkuPromotions.add(skuPromo);
    }

    /**
     * Appends a mix-and-match promotion after the existing ones.
     *
     * @param mnmPromo ToysMixAndMatchPromotion object
     */
    public void addMnmPromotion(ToysMixAndMatchPromotion mnmPromo) {
        // Appends without notifying; every SKU promotion and product row after it moves down by
        // one position.
        if (mMixAndMatchPromotions == null) {
            mMixAndMatchPromotions = new ArrayList<>();
        }
        mMixAndMatchPromotions.add(mnmPromo);
    }

    /**
     * Replaces the whole product list instead of appending; a null argument leaves it empty, and
     * no change is signalled.
     */
    public void addPiProduct(List<PiProduct> productDetails) {
        if (mPiProductsLists == null) {
            mPiProductsLists = new ArrayList<>();
        }
        // Items are copied into the adapter's own list, so later changes to the caller's list do
        // not affect the rows.
        mPiProductsLists.clear();
        if (productDetails != null) {
            mPiProductsLists.addAll(productDetails);
        }
    }

    public void setListener(LandingCommonAdapter.Listener listener) {
        // Read at click time by the holders, so it can be set or replaced after rows exist.
        mListener = listener;
    }

    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        // Read at click time by SKU promotion holders, but copied into each mix-and-match holder
        // when it is created.
        mRequestGaPingListener = requestGaPingListener;
    }

    @Override
    public boolean isImpressionTrackingItem(int position) {
        // Only SKU promotion rows are tracked, and only those rows have a batch built for them
        // below.
        if (getItemViewType(position) == R.layout.element_toys_landing_listview_commonpromotion_cell) {
            return true;
        }
        return false;
    }

    @Override
    public EventBuilderBatch createGaImpressionEventBuilderBatch(int position) {
        // Positions of any other type give null.
        if (getItemViewType(position) == R.layout.element_toys_landing_listview_commonpromotion_cell) {
            ToysSkuPromotion promo = getSkuPromo(position);
            return pingGAImpressionSkuPromotionView(promo);
        }
        return null;
    }

    public void setHeaderView(ToysLandingFragment.LandingHeader headerView) {
        // Adds or removes the position 0 row and moves every other row by one, with no
        // notification sent here.
        mHeaderView = headerView;
    }

    public void setCallingNext(boolean callingNext) {
        // Notifies before updating the flag: when turning off, getItemCount still counts the
        // loading row, so count-1 is its position; when turning on, the current count is where it
        // will be inserted. With 9 rows the loading row is inserted or removed at 9.
        if (mCallingNext && !callingNext) {
            notifyItemRemoved(getItemCount() - 1);
        } else if (!mCallingNext && callingNext) {
            notifyItemInserted(getItemCount());
        }
        // Setting the same value again sends no notification.
        mCallingNext = callingNext;
    }

    public void setAdvancePromotionBoxListener(AdvancePromotionBox.AdvancePromotionBoxListener advancePromotionBoxListener) {

        mAdvancePromotionBoxListener = advancePromotionBoxListener;
    }

    public ToysLandingRecyclerAdapter(Activity activity) {
        // Resources and membership state are read once here, so later VIP or membership changes
        // only apply to a newly created adapter.
        mPromotionDefaultColor = activity.getResources().getColor(R.color.element_promotion_pi_blue);
        mMoreColorFormat = activity.getResources().getString(R.string.element_product_listview_cell_morecolor);
        mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
    }
}
