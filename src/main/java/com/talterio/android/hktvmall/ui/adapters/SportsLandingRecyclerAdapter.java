/*
 * Feeds a vertical RecyclerView on the sports landing screen. The rows come in a fixed order: an
 * optional header, then the mix-and-match promotions, then the SKU promotions, then product rows
 * that each hold two products side by side, and last an optional loading row. getItemCount,
 * getItemViewType and the get* lookups all work out row kinds from the same list sizes, so they
 * must agree on that order. View types are layout resource IDs, which onCreateViewHolder inflates
 * directly. Each row holder passes clicks to a LandingCommonAdapter.Listener and sends analytics
 * through GTMUtils, KafkaUtils or a RequestGaPingListener. Data arrives through the add* and set*
 * methods, and only setCallingNext notifies the RecyclerView.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.talterio.android.hktvlib.bg.objects.occ.SportsMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.SportsSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.fragments.homes.SportsLandingFragment;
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
 * Also tells the impression tracker which rows are SKU promotion boxes, and builds the impression
 * batches for those rows.
 */
public class SportsLandingRecyclerAdapter extends RecyclerView.Adapter<SportsLandingRecyclerAdapter.ViewHolder> implements GaImpressionAdapter {
    private static final String TAG = "SportsLandingRecyclerAdapter";

    /**
     * Starts empty and only grows through addSkuPromotion. Its rows come after the mix-and-match
     * rows, even though it is declared first.
     */
    @NonNull
    private List<SportsSkuPromotion> mSkuPromotions = new ArrayList<>();
    /**
     * Starts empty and only grows through addMnmPromotion. These rows come right after the header.
     */
    @NonNull
    private List<SportsMixAndMatchPromotion> mMixAndMatchPromotions = new ArrayList<>();
    /**
     * Null until addPiProduct first runs, and null counts as zero product rows. Two consecutive
     * entries fill one row, so the index of a row's left product is twice the row's offset within
     * the product block.
     */
    private List<PiProduct> mPiProductsLists;

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    protected class HeaderViewHolder extends ViewHolder {
        /**
         * Wraps the header's own root view instead of an inflated layout. Binding only asks the
         * header to refresh its sub-view.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected class MnmPromotionViewHolder extends ViewHolder {
        @BindView(R.id.tvTitle) protected HKTVTextView titleTv;
        @BindView(R.id.tvDescription) protected HKTVTextView descriptionTv;
        @BindView(R.id.rvMixAndMatch) protected RecyclerView mnmRv;
        private SportsMixAndMatchPromotion mMnmPromo;
        private LandingSportsPackagePromotionAdapter mMinAndMatchPromoAdapter;

        /**
         * Builds one inner horizontal list per holder. The inner adapter is reused on every bind,
         * and only its data is swapped.
         */
        public MnmPromotionViewHolder(View itemView) {
            super(itemView);
            // A layout manager declared in the XML takes precedence. A horizontal one is added
            // only when none exists.
            if (mnmRv.getLayoutManager() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
                mnmRv.setLayoutManager(layoutManager);
            }

            mMinAndMatchPromoAdapter = new LandingSportsPackagePromotionAdapter();
            mMinAndMatchPromoAdapter.setListener(new LandingSportsPackagePromotionAdapter.Listener() {
                @Override
                public void onMinAndMatchClick(@NonNull ThresholdPromotion promotion, int position) {
                    if (mListener != null) {
                        mListener.onMinAndMatchClick(promotion.code);
                    }
                    if (mRequestGaPingListener != null) {
                        // mMnmPromo is the promotion most recently bound to this holder. Its name
                        // feeds both the GA label and the ecommerce promo name, which adds the
                        // prefix mixnmatch_box_.
                        String promoName = "mixnmatch_box_" + mMnmPromo.name;
                        mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("mixnmatch_box")
                                .setLabelId(StringUtils.getFirstNonEmptyString(mMnmPromo.name, "undefined_tab_name"),
                                        StringUtils.getFirstNonEmptyString(promotion.code, "NA")));
                        // The reported position is the promotion's index inside the inner
                        // horizontal list, converted to text. The code and name fall back to "NA"
                        // when empty.
                        mRequestGaPingListener.onRequestEcommPromoPing(GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, promoName)
                                .addPromotion(StringUtils.getFirstNonEmptyString(promotion.code, "NA"),
                                        StringUtils.getFirstNonEmptyString(promotion.name, "NA"),
                                        String.valueOf(position)));
                    }
                }
            });
            // Hands over the value held at this moment. A RequestGaPingListener set on this
            // adapter after the holder is built does not reach the inner adapter.
            mMinAndMatchPromoAdapter.setRequestGaPingListener(mRequestGaPingListener);

            mnmRv.setAdapter(mMinAndMatchPromoAdapter);
        }

        @OnClick(R.id.llMore)
        protected void mnmPromoMore() {
            // The tap is ignored until a promotion has been bound into this holder.
            if (mMnmPromo == null) {
                return;
            }

            if (mListener != null) {
                // Passes the promotion's name and url as the see-all target. The GA ping below
                // needs mRequestGaPingListener and is skipped when it is null.
                mListener.onMinAndMatchMoreClick(mMnmPromo.name, mMnmPromo.url);
            }
            if (mRequestGaPingListener != null) {
                mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("mixnmatch_box_see_all")
                        .setLabelId(StringUtils.getFirstNonEmptyString(mMnmPromo.name, "undefined_tab_name")));
            }
        }
    }

    protected class CommonPromotionViewHolder extends ViewHolder {
        @BindView(R.id.tvTitle) protected HKTVTextView titleTv;
        @BindView(R.id.tvDescription) protected HKTVTextView descriptionTv;
        @BindView(R.id.ivMabsRefIdTag) protected ImageView mIvMabsRefIdTag;
        @BindView(R.id.rvSku) protected RecyclerView productRv;
        private SportsSkuPromotion mSkuPromo;
        private LandingSkuPromotionAdapter mSkuPromoAdapter;

        /**
         * Sets up the inner horizontal product list once. bindSkuPromoViewHolder replaces
         * mSkuPromo and the inner adapter's products on each bind.
         */
        public CommonPromotionViewHolder(View itemView) {
            super(itemView);
            if (productRv.getLayoutManager() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
                productRv.setLayoutManager(layoutManager);
            }

            mSkuPromoAdapter = new LandingSkuPromotionAdapter(itemView.getContext(), R.layout.element_sports_landing_listview_skupromotion_listview_cell, true);
            mSkuPromoAdapter.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(@NonNull OCCProduct product, @NonNull ProductPromoDetail productPromoDetail) {
                    // Sends the label's code and click-through URL to the same see-all callback
                    // that the mix-and-match rows use, then reports the label click itself.
                    // Neither call happens when mListener is null.
                    if (mListener != null) {
                        mListener.onMinAndMatchMoreClick(productPromoDetail.getCode(), productPromoDetail.getClickThroughUrl());
                        mListener.onMarketingLabelClick(product, productPromoDetail);
                    }
                }
            });
            mSkuPromoAdapter.setOnItemClickListener(new LandingSkuPromotionAdapter.OnItemClickListener() {
                @Override
                public void onProductAddToCart(@NonNull OCCProduct product, int position) {
                    if (mListener != null) {
                        mListener.onProductAddToCart(product, position);
                    }
                }

                @Override
                public void onProductClick(@NonNull OCCProduct product) {
                    // Unlike the promotion click, the three analytics events below go out directly
                    // with the item view's context and do not depend on mRequestGaPingListener.
                    if (mListener != null) {
                        mListener.onProductClick(product);
                    }
                    String categoryTag = "sports_and_travel";
                    // Keys the ecommerce event by the product's MABS id when present, otherwise by
                    // the box URL. For example, an empty MABS id and URL "abc" give
                    // "sku_promotion_box_abc".
                    String skuTag = TextUtils.isEmpty(product.getMabsid()) ? "sku_promotion_box_" + mSkuPromo.url : product.getMabsid();

                    // The label has four parts: the box URL, the primary category and the product
                    // id (each "NA" when empty), then "mabs_false" or "mabs_" plus the MABS id.
                    GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                            .setCategoryId(categoryTag)
                            .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "NA"),
                                    (StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : ("mabs_" + product.getMabsid())))
                            .ping(itemView.getContext());
                    // getAdapterPosition is the outer row's position, not the product's index in
                    // the inner list. Name and brand are blanked, and each batch holds at most 50
                    // entries.
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, skuTag)
                            .setProductListNameScreenName(categoryTag)
                            .addProduct(product, getAdapterPosition())
                            .overrideName("")
                            .overrideBrand("")
                            .setMaxDataCountInBatch(50)
                            .ping(itemView.getContext());
                    // Reports the selection with the box's MABS reference id and a list name
                    // joined from "sku_promotion_box" and the box URL.
                    KafkaUtils.pingSelectItem(itemView.getContext(), product, getAdapterPosition(), "", 1, StringUtils.join("_", "sku_promotion_box", mSkuPromo.url), "sku_promotion_box", categoryTag, mSkuPromo.mMabsRefId);
                }

                @Override
                public void onPromotionClick(@NonNull OCCProduct product) {
                    if (mListener != null) {
                        mListener.onPromotionClick(product);
                    }
                    // The GA ping needs the request listener and a bound promotion. The listener
                    // callback above fires regardless.
                    if (mRequestGaPingListener == null) {
                        return;
                    }
                    if (mSkuPromo == null || product == null) {
                        return;
                    }

                    // Here an empty category falls back to "undefined_AA" and an empty id to
                    // "undefined_S_", not to "NA" as in the product-click label.
                    mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("sku_promotion_box_promotion")
                            .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA")));
                }
            });

            productRv.setAdapter(mSkuPromoAdapter);
        }

        @OnClick(R.id.llMore)
        protected void skuPromoMore() {
            // The tap is ignored until a promotion has been bound into this holder.
            if (mSkuPromo == null) {
                return;
            }

            if (mListener != null) {
                // The box URL is passed as both the second and the third argument.
                mListener.onProductMoreClick(mSkuPromo.name, mSkuPromo.url, mSkuPromo.url);
            }
            // Unlike the mix-and-match see-all, this ping goes out directly. It also records
            // whether the box has a MABS reference id.
            GTMUtils.gaEventBuilder("sku_promotion_box_see_all")
                    .setCategoryId("sports_and_travel")
                    .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA"),
                            (StringUtils.isNullOrEmpty(mSkuPromo.mMabsRefId) ? "mabs_false" : ("mabs_" + mSkuPromo.mMabsRefId)))
                    .ping(itemView.getContext());
        }
    }

    protected class PiProductViewHolder extends ViewHolder {
        @BindView(R.id.rlLeft) RelativeLayout mRelativeLayoutLeft;
        @BindView(R.id.llPiProduct) LinearLayout mLinearLayoutPiProduct;
        @BindView(R.id.llHeaderImage) LinearLayout mHeaderImageBlock;
        @BindView(R.id.ivHeaderImage) ImageView mIvHeaderImage;
        @BindView(R.id.rlRight) RelativeLayout mRelativeLayoutRight;
        @BindView(R.id.ivLeftImage) SimpleDraweeView mIvLeftImage;
        @BindView(R.id.tvLeftName) TextView mTvLeftName;
        @BindView(R.id.tvLeftStore) TextView mTvLeftStore;
        @BindView(R.id.llLeftStar) LinearLayout mLinearLayoutLeftStar;
        @BindView(R.id.ivLeftStar1) ImageView mIvLeftStar1;
        @BindView(R.id.ivLeftStar2) ImageView mIvLeftStar2;
        @BindView(R.id.ivLeftStar3) ImageView mIvLeftStar3;
        @BindView(R.id.ivLeftStar4) ImageView mIvLeftStar4;
        @BindView(R.id.ivLeftStar5) ImageView mIvLeftStar5;
        @BindView(R.id.tvLeftOverallRating) TextView mTvLeftOverallRating;
        @BindView(R.id.tvLeftReviewCount) TextView mTvLeftReviewCount;
        @BindView(R.id.llLeftDetail) LinearLayout mLinearLayoutDetail;
        @BindView(R.id.llRightDetail) LinearLayout mLinearLayoutRightDetail;
        @BindView(R.id.tvLeftDetail) TextView mTvLeftDetail;
        @BindView(R.id.rlLeftDetail) RelativeLayout mRelativeLayoutDetail;
        @BindView(R.id.rlRightDetail) RelativeLayout mRelativeLayoutRightDetail;
        @BindView(R.id.llLeftDeliveryLabel) LinearLayout mLinearLayoutLeftDeliveryLabel;
        @BindView(R.id.ivLeftDeliveryLabelIcon) ImageView mIvLeftDeliveryLabelIcon;
        @BindView(R.id.tvLeftDeliveryLabelName) TextView mTvLeftDeliveryLabelName;
        @BindView(R.id.tvLeftFirstPrice) PriceTextView mTvLeftFirstPrice;
        @BindView(R.id.tvLeftSecondPrice) PriceTextView mTvLeftSecondPrice;
        @BindView(R.id.tvLeftVipPriceTag) TextView mTvLeftVipPriceTag;
        @BindView(R.id.ivLeftMallDollar) MallDollarIconImageView mIvLeftMallDollar;
        @BindView(R.id.tvLeftPromotionText) HKTVTextView mTvPromotionText;
        @BindView(R.id.ibLeftQuickaddCart) ImageButton mIbLeftQuickAddCart;
        @BindView(R.id.ibLeftQuickaddList) ImageButton mIbLeftQuickAddList;
        @BindView(R.id.ibRightQuickaddCart) ImageButton mIbRightQuickaddCart;
        @BindView(R.id.ibRightQuickaddList) ImageButton mIbRightQuickaddList;
        @BindView(R.id.ivRightImage) SimpleDraweeView ivRightImage;
        @BindView(R.id.tvRightName) TextView mTvRightName;
        @BindView(R.id.tvRightStore) TextView mTvRightStore;
        @BindView(R.id.llRightStar) LinearLayout mLinearLayoutRightStar;
        @BindView(R.id.ivRightStar1) ImageView mIvRightStar1;
        @BindView(R.id.ivRightStar2) ImageView mIvRightStar2;
        @BindView(R.id.ivRightStar3) ImageView mIvRightStar3;
        @BindView(R.id.ivRightStar4) ImageView mIvRightStar4;
        @BindView(R.id.ivRightStar5) ImageView mIvRightStar5;
        @BindView(R.id.tvRightOverallRating) TextView mTvRightOverallRating;
        @BindView(R.id.tvRightReviewCount) TextView mTvRightReviewCount;
        @BindView(R.id.tvRightDetail) TextView mTvRightDetail;
        @BindView(R.id.llRightDeliveryLabel) LinearLayout mLinearLayoutRightDeliveryLabel;
        @BindView(R.id.ivRightDeliveryLabelIcon) ImageView mIvRightDeliveryLabelIcon;
        @BindView(R.id.tvRightDeliveryLabelName) TextView mTvRightDeliveryLabelName;
        @BindView(R.id.tvRightFirstPrice) PriceTextView mTvRightFirstPrice;
        @BindView(R.id.tvRightSecondPrice) PriceTextView mTvRightSecondPrice;
        @BindView(R.id.tvRightVipPriceTag) TextView mTvRightVipPriceTag;
        @BindView(R.id.ivRightMallDollar) MallDollarIconImageView mIvRightMallDollar;
        @BindView(R.id.tvRightPromotionText) HKTVTextView mTvRightPromotionText;
        @BindView(R.id.ivLeftStockText) HKTVTextView mLeftStockText;
        @BindView(R.id.ivRightStockText) HKTVTextView mIvRightStockText;

        /**
         * Only binds views. bindPiProductViewHolder sets all the content, and each click works out
         * the row's products again from getAdapterPosition.
         */
        public PiProductViewHolder(View itemView) {
            super(itemView);
        }

        @OnClick(R.id.ivLeftImage)
        protected void clickProductLeft() {
            // HKTVmall's click event detector can veto the tap, in which case nothing happens. The
            // promotion-text clicks below skip this check.
            if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

            int adapterPosition = getAdapterPosition();
            // Slot 0 is the row's left product. getPiProduct returns two nulls when the position
            // is not a product row, for example -1 during a layout change, and the null check
            // below then drops the click.
            PiProduct productLeft = getPiProduct(adapterPosition)[0];

            // A product without a code is not opened. The listener receives getOccProductPrice
            // rather than the PiProduct itself.
            if (mListener != null && productLeft != null && !TextUtils.isEmpty(productLeft.code)) {
                mListener.onProductClick(productLeft.getOccProductPrice());
            }
        }

        @OnClick(R.id.ivRightImage)
        protected void clickProductRight() {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

            int adapterPosition = getAdapterPosition();
            // Slot 1 is the right product. It is null when this is the last row of an odd-sized
            // product list.
            PiProduct productRight = getPiProduct(adapterPosition)[1];

            if (mListener != null && productRight != null && !TextUtils.isEmpty(productRight.code)) {
                mListener.onProductClick(productRight.getOccProductPrice());
            }
        }

        @OnClick(R.id.tvLeftPromotionText)
        protected void clickPromotionLeft() {
            int adapterPosition = getAdapterPosition();
            PiProduct productLeft = getPiProduct(adapterPosition)[0];
            // Opens only when the product has a non-empty promotion link. The listener receives
            // the whole PiProduct.
            if (mListener != null && productLeft != null && !TextUtils.isEmpty(productLeft.getPromoLink())) {
                mListener.urlClicked(productLeft);
            }
        }

        @OnClick(R.id.tvRightPromotionText)
        protected void clickPromotionRight() {
            int adapterPosition = getAdapterPosition();
            PiProduct productRight = getPiProduct(adapterPosition)[1];
            if (mListener != null && productRight != null && !TextUtils.isEmpty(productRight.getPromoLink())) {
                mListener.urlClicked(productRight);
            }
        }
    }

    protected class LoadingViewHolder extends ViewHolder {

        /**
         * The plain row shown while mCallingNext is true. It has nothing to bind.
         */
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Fallback fill for promotion tags when a product's promo color is missing or can't be parsed.
     * It is read once in the constructor.
     */
    protected final int mPromotionDefaultColor;
    /**
     * When true, one loading row follows the product rows. Change it only through setCallingNext,
     * so the RecyclerView is notified.
     */
    private boolean mCallingNext;
    /**
     * A non-null header adds one row at position 0 and shifts every other row down by one.
     */
    private SportsLandingFragment.LandingHeader mHeaderView;
    private LandingCommonAdapter.Listener mListener;
    /**
     * A format string that takes the colour count, used in the detail line of product cells.
     */
    private String mMoreColorFormat;
    /**
     * The VIP flag and membership level are captured once at construction, so later token changes
     * don't reach this adapter.
     */
    private boolean mVip;
    private String mMembershipLevel;
    private RequestGaPingListener mRequestGaPingListener;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    /**
     * Reads resources and the current OCC token package once. The Activity itself is not kept.
     */
    public SportsLandingRecyclerAdapter(Activity context) {
        mPromotionDefaultColor = context.getResources().getColor(R.color.element_promotion_pi_blue);
        mMoreColorFormat = context.getResources().getString(R.string.element_product_listview_cell_morecolor);
        mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layoutId) {
        View itemView;
        switch (layoutId) {
            case R.layout.element_sports_landing_listview_commonpromotion_cell:
                itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                return new CommonPromotionViewHolder(itemView);
            case R.layout.element_sports_landing_listview_mnmpromotion_cell:
                itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                return new MnmPromotionViewHolder(itemView);
            case R.layout.element_sports_landing_listview_header:
                // When a header view is set, its existing root view is reused instead of inflating
                // the header layout.
                if (mHeaderView != null) {
                    return new HeaderViewHolder(mHeaderView.mRootView);
                }
                itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                return new ViewHolder(itemView);
            case R.layout.element_common_pi_product_listview_cell:
                itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                return new PiProductViewHolder(itemView);
            case R.layout.element_listview_loading_cell:
                itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                return new LoadingViewHolder(itemView);
            default:
                // Covers the empty cell and any other layout ID. Such rows are inflated but never
                // bound.
                itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                return new ViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Header rows only refresh the header's YMAL view. Loading rows and plain rows match no
        // branch and get no binding.
        if (holder instanceof HeaderViewHolder) {
            mHeaderView.mYmalView.refreshUI();
        } else if (holder instanceof MnmPromotionViewHolder) {
            // The promotion lookups turn the adapter position back into an index in their own list
            // and return null when it is out of range. In that case the bind methods leave the
            // holder unchanged.
            bindMnmPromoViewHolder((MnmPromotionViewHolder) holder, getMnmPromo(position));
        } else if (holder instanceof CommonPromotionViewHolder) {
            bindSkuPromoViewHolder((CommonPromotionViewHolder) holder, getSkuPromo(position));
        } else if (holder instanceof PiProductViewHolder) {
            bindPiProductViewHolder((PiProductViewHolder) holder, getPiProduct(position));
        }
    }

    @Override
    public int getItemCount() {
        // Example: a header, 2 mix-and-match, 3 SKU promotions, 5 products (3 rows) and a pending
        // load give 1 + 2 + 3 + 3 + 1 = 10.
        return (mHeaderView == null ? 0 : 1) + mSkuPromotions.size() + mMixAndMatchPromotions.size() + getPiProductDisplaySize() + (mCallingNext ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        //Header is also the first item.
        if (mHeaderView != null && position == 0) {
            return R.layout.element_sports_landing_listview_header;
        }

        // Each block subtracts its size from the position, so the next check works on an offset
        // inside the following block. With the counts above, position 7 becomes 6, then 4, then 1,
        // which is below 3 product rows, so it is a product row.
        position -= (mHeaderView == null ? 0 : 1);
        if (position < mMixAndMatchPromotions.size()) {
            return R.layout.element_sports_landing_listview_mnmpromotion_cell;
        }

        position -= mMixAndMatchPromotions.size();
        if (position < mSkuPromotions.size()) {
            return R.layout.element_sports_landing_listview_commonpromotion_cell;
        }

        position -= mSkuPromotions.size();
        if (position < getPiProductDisplaySize()) {
            return R.layout.element_common_pi_product_listview_cell;
        }

        position -= getPiProductDisplaySize();
        // The loading row exists only directly after the last product row. Any position beyond
        // that maps to the empty cell.
        if (position == 0 && mCallingNext) {
            return R.layout.element_listview_loading_cell;
        }

        return R.layout.element_listview_empty_cell;
    }

    /**
     * Subtracts the header and all mix-and-match rows, because SKU rows come after them. For
     * example, with a header and 2 mix-and-match rows, position 4 maps to index 1.
     */
    private SportsSkuPromotion getSkuPromo(int position) {
        if (mSkuPromotions == null) {
            return null;
        }

        position -= (mHeaderView == null ? 0 : 1);
        position -= (mMixAndMatchPromotions == null ? 0 : mMixAndMatchPromotions.size());

        if (position >= 0 && position < mSkuPromotions.size()) {
            return mSkuPromotions.get(position);
        }

        return null;
    }

    /**
     * Only the header comes before these rows, so with a header, position 1 maps to index 0.
     */
    private SportsMixAndMatchPromotion getMnmPromo(int position) {
        if (mMixAndMatchPromotions == null) {
            return null;
        }

        position -= (mHeaderView == null ? 0 : 1);

        if (position >= 0 && position < mMixAndMatchPromotions.size()) {
            return mMixAndMatchPromotions.get(position);
        }

        return null;
    }

    /**
     * Always returns a two-element array, with both slots null when the position is not a product
     * row.
     */
    private PiProduct[] getPiProduct(int position) {
        PiProduct[] output = new PiProduct[2];
        output[0] = null;
        output[1] = null;
        if (mPiProductsLists != null) {
            position -= (mHeaderView == null ? 0 : 1);
            // Subtracting both promotion counts reaches the row offset whichever order they are
            // taken in.
            position -= (mSkuPromotions == null ? 0 : mSkuPromotions.size());
            position -= (mMixAndMatchPromotions == null ? 0 : mMixAndMatchPromotions.size());

            // Doubles the row offset into the list index of the row's left product. With a header,
            // 2 mix-and-match, 3 SKU rows and 5 products, position 7 gives offset 1 and index 2,
            // so the row holds entries 2 and 3. Position 8 gives index 4, and since the size 5 is
            // not above 5, the right slot stays null.
            position *= 2;

            if (position >= 0 && position < getPiProductDisplaySize() * 2) {
                output[0] = mPiProductsLists.get(position);
                if (mPiProductsLists.size() > position + 1) {
                    output[1] = mPiProductsLists.get(position + 1);
                }
            }
        }
        return output;
    }

    /**
     * Rounds half the product count up: 5 products give 3 rows, 4 give 2, and an empty or null
     * list gives 0.
     */
    private int getPiProductDisplaySize() {
        if (mPiProductsLists == null) return 0;

        int size = mPiProductsLists.size();
        return (size % 2 == 0) ? size / 2 : size / 2 + 1;
    }

    /**
     * Returns without touching the holder when the lookup found no promotion. Otherwise it stores
     * the promotion for the click handlers and swaps the inner list's products.
     */
    private void bindSkuPromoViewHolder(@NonNull CommonPromotionViewHolder holder, SportsSkuPromotion SkuPromo) {
        if (SkuPromo == null) {
            return;
        }

        holder.titleTv.setText(SkuPromo.name);
        holder.descriptionTv.setText(SkuPromo.description);
        holder.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(SkuPromo.description) ? View.GONE : View.VISIBLE);
        // The MABS tag icon shows only for promotions that carry a MABS reference id.
        holder.mIvMabsRefIdTag.setVisibility(TextUtils.isEmpty(SkuPromo.mMabsRefId) ? View.GONE : View.VISIBLE);
        holder.mSkuPromo = SkuPromo;
        holder.mSkuPromoAdapter.setProducts(SkuPromo.products);
        holder.mSkuPromoAdapter.notifyDataSetChanged();
    }

    private void bindMnmPromoViewHolder(@NonNull MnmPromotionViewHolder holder, SportsMixAndMatchPromotion mnmPromo) {
        if (mnmPromo == null) {
            return;
        }

        holder.titleTv.setText(mnmPromo.name);
        holder.descriptionTv.setText(mnmPromo.description);
        holder.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(mnmPromo.description) ? View.GONE : View.VISIBLE);
        // Stored for the click handlers, which read it when the click happens.
        holder.mMnmPromo = mnmPromo;

        // Both the tab name and the data are set before notifyDataSetChanged, so the inner rows
        // redraw with both.
        holder.mMinAndMatchPromoAdapter.setTabName(mnmPromo.name);
        holder.mMinAndMatchPromoAdapter.setData(mnmPromo.mixAndMatchPromotion);
        holder.mMinAndMatchPromoAdapter.notifyDataSetChanged();
    }

    /**
     * Fills one two-product row. rowProducts[0] is the left product, and rowProducts[1] is the
     * right one, or null for a single-product last row.
     */
    private void bindPiProductViewHolder(@NonNull PiProductViewHolder holder, @NonNull PiProduct... rowProducts) {
        PiProduct product = rowProducts[0];
        PiProduct rightProduct = rowProducts[1];
        Context context = holder.itemView.getContext();

        // Quick-add buttons are hidden on every bind, and the sports header styling and row
        // background are applied again, because holders are recycled.
        holder.mIbLeftQuickAddCart.setVisibility(View.GONE);
        holder.mIbRightQuickaddCart.setVisibility(View.GONE);
        holder.mIbLeftQuickAddList.setVisibility(View.GONE);
        holder.mIbRightQuickaddList.setVisibility(View.GONE);
        holder.mHeaderImageBlock.setBackgroundResource(R.drawable.bg_element_landing_title_border_sports);
        holder.mIvHeaderImage.setImageResource(R.drawable.bg_sports_youmayalsolike_title);
        holder.mLinearLayoutPiProduct.setBackgroundColor(Color.parseColor("#fbfff3"));

        int skuPromoSize = (mSkuPromotions == null ? 0 : mSkuPromotions.size());
        int mixAndMatchSize = (mMixAndMatchPromotions == null ? 0 : mMixAndMatchPromotions.size());
        // Counts back past one leading row and every promotion row, so the first product row gives
        // 0 and is the only row that shows the header image block. With a header, 2 mix-and-match
        // and 3 SKU rows, position 6 gives 6 - 1 - 3 - 2 = 0.
        int adapterPosition = holder.getAdapterPosition();
        adapterPosition--;
        adapterPosition -= skuPromoSize;
        adapterPosition -= mixAndMatchSize;

        if (adapterPosition == 0) {
            holder.mHeaderImageBlock.setVisibility(View.VISIBLE);
        } else {
            holder.mHeaderImageBlock.setVisibility(View.GONE);
        }

        // The promotion tag is changed only for purchasable items with a non-zero price that are
        // not flagged as having no price tag. In every other case the tag view is hidden.
        holder.mTvPromotionText.setVisibility(View.GONE);
        // isNoPriceTag is checked against the membership level captured in the constructor.
        if (!OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, product.getOccProductPrice())) {
            if (product.getOccProductPrice() != null) {
                if (product.getOccProductPrice().isPurchasable() && !PriceUtils.isZeroPrice(product.getOccProductPrice())) {
                    if (!TextUtils.isEmpty(product.getPromoName())) {
                        int promoColor = getPromotionColor(product);
                        // The tag's background is treated as a GradientDrawable, so its fill can
                        // be recoloured to the product's promo color or the default.
                        GradientDrawable drawable = (GradientDrawable) holder.mTvPromotionText.getBackground();
                        if (drawable != null) {
                            drawable.setColor(promoColor);
                        }
                        holder.mTvPromotionText.setText(product.getPromoName());
                        holder.mTvPromotionText.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTvPromotionText.setVisibility(View.GONE);
                    }
                }
            }
        }

        // A rating that can't be parsed leaves 0, and the failure is swallowed.
        float ratingLeft = 0;
        try {
            ratingLeft = Float.parseFloat(product.getRating());
        } catch (Exception e) {
            //Do Nothing
        }

        float ratingRight = 0;

        try {
            // A null right slot means an odd product count on the last row. The right half turns
            // INVISIBLE, which keeps its space in the layout.
            boolean isSingleProduct = rowProducts[1] == null;
            holder.mRelativeLayoutLeft.setVisibility(View.VISIBLE);
            holder.mRelativeLayoutRight.setVisibility(isSingleProduct ? View.INVISIBLE : View.VISIBLE);

            PriceUtils.display(holder.itemView.getContext(), product.getOccProductPrice(), holder.mTvLeftFirstPrice, holder.mTvLeftSecondPrice, holder.mTvLeftVipPriceTag);

            String imageUrl = OCCUtils.getImageLink(product.getImageLink());
            // The URL is stored as the view's tag, and the thumbnail reloads only when the URL
            // differs, so rebinding the same product does not load the image again.
            if (holder.mIvLeftImage.getTag() == null || !imageUrl.equals(holder.mIvLeftImage.getTag())) {
                holder.mIvLeftImage.setTag(imageUrl);
                HKTVImageUtils.loadImageForSkuThumbnail(product.getCode(), imageUrl, holder.mIvLeftImage, 500);
            }

            String brandName = StringUtils.getValue(product.getBrandName());
            String productName = StringUtils.getValue(product.getName());
            // Example: brand "B" and name "N" give "B - N". An empty brand leaves just the name.
            String productNameExtra = (brandName.equals("")) ? productName : String.format("%s - %s", brandName, productName);
            holder.mTvLeftName.setText(productNameExtra);

            if (!TextUtils.isEmpty(product.getMerchantName())) {
                holder.mTvLeftStore.setVisibility(View.VISIBLE);
                holder.mTvLeftStore.setText(product.getMerchantName());
                // A non-null store type picks the crown icon. Otherwise the storefront icon is
                // used.
                if (product.getStoreType() != null) {
                    holder.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                } else {
                    holder.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_hktvmall_storefront), null, null, null);
                }
            } else {
                holder.mTvLeftStore.setVisibility(View.GONE);
            }

            // The detail line is hidden when there is no packing spec and at most one colour.
            // Example: spec "500ml" with 3 colours gives "500ml // " followed by the colour text
            // formatted with 3.
            if (product.getPackingSpec().equals("") && product.getNumberOfColor() <= 1) {
                holder.mTvLeftDetail.setVisibility(View.GONE);
            } else {
                String tvText = "";

                if (!product.getPackingSpec().equals("") && product.getNumberOfColor() > 1) {
                    String moreColorText = String.format(mMoreColorFormat, product.getNumberOfColor());
                    tvText = String.format("%s // %s", product.getPackingSpec(), moreColorText);
                } else if (!product.getPackingSpec().equals("")) {
                    tvText = product.getPackingSpec();
                } else if (product.getNumberOfColor() > 1) {
                    tvText = String.format(mMoreColorFormat, product.getNumberOfColor());
                }
                holder.mTvLeftDetail.setText(tvText);
                holder.mTvLeftDetail.setVisibility(View.VISIBLE);
            }

            // The mall-dollar rebate icon uses the VIP flag captured in the constructor.
            RebateUtils.displayRebatePercentage(product.getOccProductPrice(), mVip, holder.mIvLeftMallDollar);
            // A single-product row draws only the left stars and ends here. The right half keeps
            // whatever it last showed, but stays invisible.
            if (isSingleProduct) {
                drawReviewStars(context, holder, product, null, ratingLeft, ratingRight);
                return;
            }
        } catch (Exception e) {
            // Any failure in the left half is logged and stops the bind, so the right half and the
            // stars are not updated for this row.
            e.printStackTrace();
            return;
        }

        // Falls back to 0 in the same way as the left rating.
        try {
            ratingRight = Float.parseFloat(rightProduct.getRating());
        } catch (Exception e) {
            //Do Nothing
        }

        try {
            // The right half repeats the left half's rules: promotion tag, prices, thumbnail,
            // name, store, detail line and rebate icon.
            holder.mTvRightPromotionText.setVisibility(View.GONE);
            if (!OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, rightProduct.getOccProductPrice())) {
                if (rightProduct.getOccProductPrice() != null) {
                    if (rightProduct.getOccProductPrice().isPurchasable() && !PriceUtils.isZeroPrice(rightProduct.getOccProductPrice())) {
                        if (!TextUtils.isEmpty(rightProduct.getPromoName())) {
                            int promoColor = getPromotionColor(rightProduct);
                            GradientDrawable drawable = (GradientDrawable) holder.mTvRightPromotionText.getBackground();
                            if (drawable != null) {
                                drawable.setColor(promoColor);
                            }
                            holder.mTvRightPromotionText.setText(rightProduct.getPromoName());
                            holder.mTvRightPromotionText.setVisibility(View.VISIBLE);
                        } else {
                            holder.mTvRightPromotionText.setVisibility(View.GONE);
                        }
                    }
                }
            }

            PriceUtils.display(holder.itemView.getContext(), rightProduct.getOccProductPrice(), holder.mTvRightFirstPrice, holder.mTvRightSecondPrice, holder.mTvRightVipPriceTag);

            String imageUrl = OCCUtils.getImageLink(rightProduct.getImageLink());
            if (holder.ivRightImage.getTag() == null || !imageUrl.equals(holder.ivRightImage.getTag())) {
                holder.ivRightImage.setTag(imageUrl);
                HKTVImageUtils.loadImageForSkuThumbnail(rightProduct.getCode(), imageUrl, holder.ivRightImage, 500);
            }

            String brandName = StringUtils.getValue(rightProduct.getBrandName());
            String productName = StringUtils.getValue(rightProduct.getName());
            String productNameExtra = (brandName.equals("")) ? productName : String.format("%s - %s", brandName, productName);
            holder.mTvRightName.setText(productNameExtra);

            if (!TextUtils.isEmpty(rightProduct.getMerchantName())) {
                holder.mTvRightStore.setText(rightProduct.getMerchantName());
                if (rightProduct.getStoreType() != null) {
                    holder.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                } else {
                    holder.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_hktvmall_storefront), null, null, null);
                }
                holder.mTvRightStore.setVisibility(View.VISIBLE);
            } else {
                holder.mTvRightStore.setVisibility(View.GONE);
            }

            if (rightProduct.getPackingSpec().equals("") && rightProduct.getNumberOfColor() <= 1) {
                holder.mTvRightDetail.setVisibility(View.GONE);
            } else {
                String tvText = "";

                if (!rightProduct.getPackingSpec().equals("") && rightProduct.getNumberOfColor() > 1) {
                    String moreColorText = String.format(mMoreColorFormat, rightProduct.getNumberOfColor());
                    tvText = String.format("%s // %s", rightProduct.getPackingSpec(), moreColorText);
                } else if (!rightProduct.getPackingSpec().equals("")) {
                    tvText = rightProduct.getPackingSpec();
                } else if (rightProduct.getNumberOfColor() > 1) {
                    tvText = String.format(mMoreColorFormat, rightProduct.getNumberOfColor());
                }
                holder.mTvRightDetail.setText(tvText);
                holder.mTvRightDetail.setVisibility(View.VISIBLE);
            }

            RebateUtils.displayRebatePercentage(rightProduct.getOccProductPrice(), mVip, holder.mIvRightMallDollar);
        } catch (Exception e) {
            // A failure here is logged and returns before the stars are drawn for either side.
            e.printStackTrace();
            return;
        }

        try {
            // Stars for both sides are drawn last, after both halves are bound.
            drawReviewStars(context, holder, product, rightProduct, ratingLeft, ratingRight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public EventBuilderBatch createGaImpressionEventBuilderBatch(int position) {
        // Only SKU promotion rows produce an impression batch. Every other row returns null.
        if (getItemViewType(position) == R.layout.element_sports_landing_listview_commonpromotion_cell) {
            return pingGAImpressionSkuPromotionView(getSkuPromo(position));
        }
        return null;
    }

    @Override
    public boolean isImpressionTrackingItem(int position) {
        // Uses the same view-type test as createGaImpressionEventBuilderBatch.
        return getItemViewType(position) == R.layout.element_sports_landing_listview_commonpromotion_cell;
    }

    /**
     * piProductLeft must be non-null, and a null piProductRight counts as having no rating. A
     * hidden star group uses INVISIBLE, so it still takes up its space.
     */
    protected void drawReviewStars(Context context, PiProductViewHolder viewHolder, PiProduct piProductLeft, PiProduct piProductRight, float ratingLeft, float ratingRight) {
        if (piProductLeft.showRating()) {

            viewHolder.mLinearLayoutLeftStar.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context, ratingLeft, false, viewHolder.mIvLeftStar1, viewHolder.mIvLeftStar2, viewHolder.mIvLeftStar3, viewHolder.mIvLeftStar4, viewHolder.mIvLeftStar5);
            // the overall rating text is set but kept hidden; only the stars and review count show
            viewHolder.mTvLeftOverallRating.setText(piProductLeft.getRating());
            viewHolder.mTvLeftOverallRating.setVisibility(View.GONE);
            viewHolder.mTvLeftReviewCount.setText(piProductLeft.getReviewCountTag());
        } else {

            viewHolder.mLinearLayoutLeftStar.setVisibility(View.INVISIBLE);
        }

        if (piProductRight != null && piProductRight.showRating()) {

            viewHolder.mLinearLayoutRightStar.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context, ratingRight, false, viewHolder.mIvRightStar1, viewHolder.mIvRightStar2, viewHolder.mIvRightStar3, viewHolder.mIvRightStar4, viewHolder.mIvRightStar5);
            // the overall rating text is set but kept hidden; only the stars and review count show
            viewHolder.mTvRightOverallRating.setText(piProductRight.getRating());
            viewHolder.mTvRightOverallRating.setVisibility(View.GONE);
            viewHolder.mTvRightReviewCount.setText(piProductRight.getReviewCountTag());
        } else {

            viewHolder.mLinearLayoutRightStar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the product's promo color when ColorUtils accepts it as a color code and
     * Color.parseColor can read it. Otherwise it returns the default promotion color.
     */
    protected int getPromotionColor(PiProduct product) {
        int promotionColor = mPromotionDefaultColor;

        if (ColorUtils.isColorCode(product.getPromoColor())) {
            try {
                // Color.parseColor throws IllegalArgumentException for strings it can't read,
                // which keeps the default.
                promotionColor = Color.parseColor(product.getPromoColor());
            } catch (Exception e) {
                // keep the default color
            }
        }

        return promotionColor;
    }

    /**
     * Appends without notifying the RecyclerView. A promotion added twice shows as two rows.
     */
    public void addMnmPromotion(@NonNull SportsMixAndMatchPromotion mnmPromotion) {
        if (mMixAndMatchPromotions == null) {
            mMixAndMatchPromotions = new ArrayList<>();
        }
        mMixAndMatchPromotions.add(mnmPromotion);
    }

    /**
     * Appends without notifying the RecyclerView. A promotion added twice shows as two rows.
     */
    public void addSkuPromotion(@NonNull SportsSkuPromotion SkuPromotion) {
        if (mSkuPromotions == null) {
            mSkuPromotions = new ArrayList<>();
        }
        mSkuPromotions.add(SkuPromotion);
    }

    /**
     * Replaces rather than appends: the current product list is cleared, then filled from list,
     * and a null list leaves zero products. The entries are added into the adapter's own list, and
     * no notify call is made.
     */
    public void addPiProduct(List<PiProduct> list) {
        if (mPiProductsLists == null) {
            mPiProductsLists = new ArrayList<>();
        }
        mPiProductsLists.clear();
        if (list != null) {
            mPiProductsLists.addAll(list);
        }
    }

    /**
     * Builds one ecommerce impression batch for every product in the box. It uses the action label
     * "sku_promotion_box_" plus the box URL, tagged with the box's MABS reference id. It returns
     * null when no promotion was found at that position.
     */
    private EventBuilderBatch pingGAImpressionSkuPromotionView(@Nullable SportsSkuPromotion skuPromotion) {
        if (skuPromotion != null) {
            String actionLabelTag = StringUtils.join("_", "sku_promotion_box", skuPromotion.url);

            return new EventBuilderBatch(GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, actionLabelTag)
                    .setProductListMabsRefId(skuPromotion.mMabsRefId)
                    .addProducts(skuPromotion.products.toArray(new OCCProduct[0]))
                    .overrideName("")
                    .overrideBrand("")
                    .setMaxDataCountInBatch(50));
        }

        return null;
    }

    public void setAdvancePromotionBoxListener(AdvancePromotionBox.AdvancePromotionBoxListener advancePromotionBoxListener) {
        mAdvancePromotionBoxListener = advancePromotionBoxListener;
    }

    /**
     * Notifies before updating the flag, so getItemCount still reflects the old state. Example: a
     * header, 1 SKU promotion and 4 products make 4 rows. Turning loading on inserts at 4, and
     * turning it off while the count is 5 removes position 4. Setting the same value again sends
     * no notification.
     */
    public void setCallingNext(boolean callingNext) {
        if (mCallingNext && !callingNext) {
            notifyItemRemoved(getItemCount() - 1);
        } else if (!mCallingNext && callingNext) {
            notifyItemInserted(getItemCount());
        }
        mCallingNext = callingNext;
    }

    /**
     * No notify call is made here, even though a non-null header adds a row at position 0.
     */
    public void setHeaderView(SportsLandingFragment.LandingHeader view) {
        mHeaderView = view;
    }

    /**
     * Every holder reads this when a click happens, so it can be set before or after holders
     * exist.
     */
    public void setListener(LandingCommonAdapter.Listener listener) {
        mListener = listener;
    }

    /**
     * Most holders read this field when a click happens, but each mix-and-match holder hands its
     * inner adapter only the value present when that holder was built.
     */
    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        mRequestGaPingListener = requestGaPingListener;
    }
}
