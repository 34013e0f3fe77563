/*
 * Feeds a RecyclerView with, from top to bottom, an optional header, one row per mix-and-match
 * promotion, one row per SKU promotion, then product rows that each hold two PiProduct items, and
 * a trailing loading row while mCallingNext is set. getItemViewType returns layout resource IDs,
 * and onCreateViewHolder switches on them to build the matching holder. onBindViewHolder maps each
 * position back to its data by subtracting the sizes of the sections above it, so every index
 * helper must follow that same section order. Promotion rows host horizontal RecyclerViews whose
 * callbacks go to the shared LandingCommonAdapter.Listener and to GTMUtils and KafkaUtils pings.
 * Data arrives through the add methods, which do not notify, and impressions are reported for SKU
 * promotion rows only.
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
import com.talterio.android.hktvlib.bg.objects.occ.ElectricalMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ElectricalSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.fragments.homes.ElectricalLandingFragment;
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
 * View types are layout resource IDs, so a new row kind needs a new layout ID in getItemViewType,
 * a matching case in onCreateViewHolder and a binding branch in onBindViewHolder.
 */
public class ElectricalLandingRecyclerAdapter extends RecyclerView.Adapter<ElectricalLandingRecyclerAdapter.ViewHolder> implements GaImpressionAdapter {
    private static final String TAG = "ElectricalLandingRecyclerAdapter";

    /**
     * When non-null, this header occupies position 0 and shifts every other row down by one. Its
     * root view is reused as the header row instead of inflating a layout.
     */
    private ElectricalLandingFragment.LandingHeader mHeaderView;

    /**
     * Holder for the trailing loading row shown while mCallingNext is true; it has no bound views
     * and onBindViewHolder does nothing for it.
     */
    protected class LoadingViewHolder extends ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps the fragment-owned header root view; binding it only refreshes the header's mYmalView.
     */
    protected class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row for one ElectricalSkuPromotion: title, optional description, a MABS tag icon and a
     * horizontal list of its products. Clicks from the inner list are forwarded to mListener and
     * logged.
     */
    protected class CommonPromotionViewHolder extends ViewHolder {
        @BindView(R.id.tvTitle)
        protected HKTVTextView titleTv;

        @BindView(R.id.tvDescription)
        protected HKTVTextView descriptionTv;

        @BindView(R.id.rvSku)
        protected RecyclerView productRv;

        /**
         * Made visible in bindSkuPromoViewHolder only when the promotion has a non-empty
         * mMabsRefId.
         */
        @BindView(R.id.ivMabsRefIdTag)
        protected ImageView mIvMabsRefIdTag;

        /**
         * Set in bindSkuPromoViewHolder together with the inner adapter's products, so clicks on
         * inner items arrive after it is assigned for the current row.
         */
        private ElectricalSkuPromotion mSkuPromo;
        private LandingSkuPromotionAdapter mSkuPromoAdapter;

        /**
         * Handles the row's "more" click. It is ignored until a promotion has been bound, and the
         * promotion URL is passed as both the second and third listener argument. The GA label
         * uses "NA" for an empty URL and "mabs_false" or "mabs_" plus the ref id.
         */
        @OnClick(R.id.llMore)
        protected void skuPromoMore() {
            if (mSkuPromo == null) {
                return;
            }
            if (mListener != null) {
                mListener.onProductMoreClick(mSkuPromo.name, mSkuPromo.url, mSkuPromo.url);
            }
            GTMUtils.gaEventBuilder("sku_promotion_box_see_all")
                    .setCategoryId("home_and_family")
                    .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA"),
                            StringUtils.isNullOrEmpty(mSkuPromo.mMabsRefId) ? "mabs_false" :
                                    "mabs_" + mSkuPromo.mMabsRefId)
                    .ping(itemView.getContext());
        }

        /**
         * ButterKnife binding runs in the base ViewHolder constructor, so productRv is already
         * bound when super returns and can be configured here.
         */
        public CommonPromotionViewHolder(View itemView) {
            super(itemView);

            // A layout manager is created only when the inflated RecyclerView has none, which
            // gives a non-reversed horizontal strip.
            if (productRv.getLayoutManager() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                productRv.setLayoutManager(layoutManager);
            }

            // One inner adapter is created per holder and reused across binds;
            // bindSkuPromoViewHolder swaps its product list rather than creating a new adapter.
            mSkuPromoAdapter = new LandingSkuPromotionAdapter(itemView.getContext(), R.layout.element_electrical_landing_listview_skupromotion_listview_cell, true);
            // A marketing label tap fires two listener calls in order: the mix-and-match "more"
            // callback with the promo code and click-through URL, then onMarketingLabelClick.
            // Neither fires when mListener is null.
            mSkuPromoAdapter.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail promoDetail) {
                    if (mListener != null) {
                        mListener.onMinAndMatchMoreClick(promoDetail.getCode(), promoDetail.getClickThroughUrl());
                        mListener.onMarketingLabelClick(product, promoDetail);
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
                    
                    // The ecommerce list name is the product's MABS id when present, otherwise
                    // "sku_promotion_box_" plus the promotion URL; with URL "abc" and no MABS id
                    // it becomes "sku_promotion_box_abc".
                    String name = TextUtils.isEmpty(product.getMabsid()) ? "sku_promotion_box_" + mSkuPromo.url : product.getMabsid();

                    // The GA label combines the promotion URL, primary category code and SKU id,
                    // each falling back to "NA", plus "mabs_false" or "mabs_" followed by the
                    // product's MABS id.
                    GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                            .setCategoryId("home_and_family")
                            .setLabelId(StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA"), StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "NA")
                                    , StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false": "mabs_" + product.getMabsid())
                            .ping(itemView.getContext());

                    // Here getAdapterPosition is the enclosing promotion row's position in the
                    // outer list, not the product's index inside the horizontal list. Name and
                    // brand are overridden with empty strings, and the batch is capped at 50
                    // items.
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, name)
                            .setProductListNameScreenName("home_and_family")
                            .addProduct(product, getAdapterPosition())
                            .overrideName("").overrideBrand("")
                            .setMaxDataCountInBatch(50)
                            .ping(itemView.getContext());

                    // The Kafka select-item ping receives the same row position, the
                    // underscore-joined box name, the box type and category, and the promotion's
                    // MABS ref id.
                    KafkaUtils.pingSelectItem(itemView.getContext(), product, getAdapterPosition(),
                            "", 1, StringUtils.join("_", "sku_promotion_box", mSkuPromo.url), "sku_promotion_box", "home_and_family", mSkuPromo.mMabsRefId);
                }

                // The listener is notified first; the GA ping is built only when a ping listener
                // exists and both the bound promotion and the product are non-null.
                @Override
                public void onPromotionClick(OCCProduct product) {
                    if (mListener != null) {
                        mListener.onPromotionClick(product);
                    }
                    if (mRequestGaPingListener != null) {
                        if (mSkuPromo != null && product != null) {
                            final String promoBoxName = "sku_promotion_box_promotion";
                            final String promoBoxTitle = mSkuPromo.url;
                            final String catCode = product.getPrimaryCatCode();
                            final String skuCode = product.getId();
                            // Falls back to "NA" when PromotionUtils finds no promotion code for
                            // the product.
                            final String promotionName = StringUtils.getFirstNonEmptyString(
                                    PromotionUtils.getPromotionCode(product),
                                    "NA"
                            );

                            // The event is handed to mRequestGaPingListener, which sends it,
                            // rather than being pinged directly. Empty category and SKU values get
                            // the fallbacks "undefined_AA" and "undefined_S_".
                            mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder(promoBoxName)
                                    .setLabelId(
                                            StringUtils.getFirstNonEmptyString(promoBoxTitle, "NA"),
                                            StringUtils.getFirstNonEmptyString(catCode, "undefined_AA"),
                                            StringUtils.getFirstNonEmptyString(skuCode, "undefined_S_"),
                                            promotionName
                                    )
                            );
                        }
                    }
                }
            });
            productRv.setAdapter(mSkuPromoAdapter);
        }
    }

    /**
     * Row for one ElectricalMixAndMatchPromotion: title, optional description and a horizontal
     * list of its threshold promotions.
     */
    protected class MnmPromotionViewHolder extends ViewHolder {
        @BindView(R.id.tvTitle)
        protected HKTVTextView titleTv;

        @BindView(R.id.tvDescription)
        protected HKTVTextView descriptionTv;

        @BindView(R.id.rvMixAndMatch)
        protected RecyclerView mnmRv;

        /**
         * Assigned in bindMnmPromoViewHolder; the "more" handler ignores clicks until it is set.
         */
        private ElectricalMixAndMatchPromotion mMnmPromo;
        private LandingElectricalPackagePromotionAdapter mMinAndMatchPromoAdapter;

        /**
         * Opens the full mix-and-match list through mListener with the promotion's name and URL,
         * and asks the ping listener to log "mixnmatch_box_see_all" labelled with the name, or
         * "undefined_tab_name" when it is empty.
         */
        @OnClick(R.id.llMore)
        protected void mnmPromoMore() {
            if (mMnmPromo == null) {
                return;
            }
            if (mListener != null) {
                mListener.onMinAndMatchMoreClick(mMnmPromo.name, mMnmPromo.url);
            }
            if (mRequestGaPingListener != null) {
                mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("mixnmatch_box_see_all")
                        .setLabelId(StringUtils.getFirstNonEmptyString(mMnmPromo.name, "undefined_tab_name")));
            }
        }

        /**
         * Set-up mirrors CommonPromotionViewHolder: the bound RecyclerView gets a horizontal
         * LinearLayoutManager only when it has none.
         */
        public MnmPromotionViewHolder(View itemView) {
            super(itemView);
            if (mnmRv.getLayoutManager() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                mnmRv.setLayoutManager(layoutManager);
            }

            // One inner adapter per holder; each bind replaces its data and tab name.
            mMinAndMatchPromoAdapter = new LandingElectricalPackagePromotionAdapter();
            // On a package click, the threshold promotion's code goes to mListener. When a ping
            // listener exists, a GA event labelled with the tab name and code is sent, followed by
            // an ecommerce promo click. The click uses "mixnmatch_box_" plus the tab name and the
            // package position as a string, so position 2 is sent as "2".
            mMinAndMatchPromoAdapter.setListener(new LandingElectricalPackagePromotionAdapter.Listener() {
                @Override
                public void onMinAndMatchClick(ThresholdPromotion promotion, int mixAndMatchPackagePosition) {
                    if (mListener != null) {
                        mListener.onMinAndMatchClick(promotion.code);
                    }
                    if (mRequestGaPingListener != null) {
                        final String promoBoxName = "mixnmatch_box_" + mMnmPromo.name;
                        final String promoBoxTitle = mMnmPromo.name;
                        final String promotionName = promotion.code;
                        final int promotionPosition = mixAndMatchPackagePosition;

                        mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("mixnmatch_box")
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(promoBoxTitle, "undefined_tab_name"),
                                        StringUtils.getFirstNonEmptyString(promotionName, "NA")
                                )
                        );
                        mRequestGaPingListener.onRequestEcommPromoPing(GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, promoBoxName)
                                .addPromotion(
                                        StringUtils.getFirstNonEmptyString(promotionName, "NA"),
                                        StringUtils.getFirstNonEmptyString(promotion.name, "NA"),
                                        String.valueOf(promotionPosition)
                                )
                        );
                    }
                }
            });
            // The inner adapter receives the ping listener held at this moment. A listener set on
            // this adapter later reaches only holders created afterwards, so
            // setRequestGaPingListener should be called before rows are created.
            mMinAndMatchPromoAdapter.setRequestGaPingListener(mRequestGaPingListener);
            mnmRv.setAdapter(mMinAndMatchPromoAdapter);
        }
    }

    /**
     * Row that shows two PiProduct cells side by side: left from even list indexes, right from the
     * following odd index. The cells are filled by bindPiProductViewHolder and drawReviewStars.
     */
    protected class PiProductViewHolder extends ViewHolder {
        /**
         * header view
         */
        @BindView(R.id.llHeaderImage)
        LinearLayout mHeaderImageBlock;

        @BindView(R.id.ivHeaderImage)
        ImageView mIvHeaderImage;

        @BindView(R.id.llPiProduct)
        LinearLayout mLinearLayoutPiProduct;

        /**
         * left view
         */
        @BindView(R.id.rlLeft)
        RelativeLayout mRelativeLayoutLeft;

        @BindView(R.id.ivLeftImage)
        SimpleDraweeView mIvLeftImage;

        @BindView(R.id.tvLeftName)
        TextView mTvLeftName;

        @BindView(R.id.tvLeftStore)
        TextView mTvLeftStore;

        @BindView(R.id.ivLeftStockText)
        HKTVTextView mLeftStockText;

        @BindView(R.id.llLeftDetail)
        LinearLayout mLinearLayoutDetail;

        @BindView(R.id.rlLeftDetail)
        RelativeLayout mRelativeLayoutDetail;

        @BindView(R.id.tvLeftDetail)
        TextView mTvLeftDetail;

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

        @BindView(R.id.tvLeftReviewCount)
        TextView mTvLeftReviewCount;

        @BindView(R.id.tvLeftOverallRating)
        TextView mTvLeftOverallRating;

        @BindView(R.id.llLeftStar)
        LinearLayout mLinearLayoutLeftStar;

        @BindView(R.id.tvLeftFirstPrice)
        PriceTextView mTvLeftFirstPrice;

        @BindView(R.id.tvLeftSecondPrice)
        PriceTextView mTvLeftSecondPrice;

        @BindView(R.id.tvLeftVipPriceTag)
        TextView mTvLeftVipPriceTag;

        @BindView(R.id.ivLeftMallDollar)
        MallDollarIconImageView mIvLeftMallDollar;

        @BindView(R.id.tvLeftPromotionText)
        HKTVTextView mTvPromotionText;

        @BindView(R.id.llLeftDeliveryLabel)
        LinearLayout mLinearLayoutLeftDeliveryLabel;

        @BindView(R.id.ivRightDeliveryLabelIcon)
        ImageView mIvRightDeliveryLabelIcon;

        @BindView(R.id.tvLeftDeliveryLabelName)
        TextView mTvLeftDeliveryLabelName;

        /**
         * right view
         */
        @BindView(R.id.rlRight)
        RelativeLayout mRelativeLayoutRight;

        @BindView(R.id.rlRightDetail)
        RelativeLayout mRelativeLayoutRightDetail;

        @BindView(R.id.ivRightImage)
        SimpleDraweeView ivRightImage;

        @BindView(R.id.tvRightName)
        TextView mTvRightName;

        @BindView(R.id.tvRightStore)
        TextView mTvRightStore;

        @BindView(R.id.tvRightVipPriceTag)
        TextView mTvRightVipPriceTag;

        @BindView(R.id.tvRightFirstPrice)
        PriceTextView mTvRightFirstPrice;

        @BindView(R.id.tvRightSecondPrice)
        PriceTextView mTvRightSecondPrice;

        @BindView(R.id.ivRightMallDollar)
        MallDollarIconImageView mIvRightMallDollar;

        @BindView(R.id.llRightDetail)
        LinearLayout mLinearLayoutRightDetail;

        @BindView(R.id.tvRightDetail)
        TextView mTvRightDetail;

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

        @BindView(R.id.tvRightReviewCount)
        TextView mTvRightReviewCount;

        @BindView(R.id.tvRightOverallRating)
        TextView mTvRightOverallRating;

        @BindView(R.id.llRightStar)
        LinearLayout mLinearLayoutRightStar;

        @BindView(R.id.tvRightPromotionText)
        HKTVTextView mTvRightPromotionText;

        @BindView(R.id.ibLeftQuickaddCart)
        ImageButton mIbLeftQuickAddCart;

        @BindView(R.id.ibRightQuickaddCart)
        ImageButton mIbRightQuickaddCart;

        @BindView(R.id.ibLeftQuickaddList)
        ImageButton mIbLeftQuickAddList;

        @BindView(R.id.ibRightQuickaddList)
        ImageButton mIbRightQuickaddList;

        @BindView(R.id.llRightDeliveryLabel)
        LinearLayout mLinearLayoutRightDeliveryLabel;

        @BindView(R.id.tvRightDeliveryLabelName)
        TextView mTvRightDeliveryLabelName;

        @BindView(R.id.ivRightStockText)
        HKTVTextView mIvRightStockText;

        /**
         * Binding is done by the base ViewHolder, so no further set-up is needed here.
         */
        public PiProductViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Opens the left product, but only after HKTVmall's click event detector accepts the
         * event; a false result drops the click.
         */
        @OnClick(R.id.ivLeftImage)
        protected void clickProductLeft() {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }
            int position = getAdapterPosition();
            // Index 0 of the pair is the left product for this row's current adapter position.
            PiProduct piProduct = getPiProduct(position)[0];

            // A product without a code is not opened. The listener receives the product's OCC
            // price object, not the PiProduct itself.
            if (mListener != null && piProduct != null
                    && !TextUtils.isEmpty(piProduct.code)) {
                mListener.onProductClick(piProduct.getOccProductPrice());
            }
        }

        /**
         * Same as the left handler but for index 1, which is null on the last row when the product
         * count is odd; the null check then blocks the call.
         */
        @OnClick(R.id.ivRightImage)
        protected void clickProductRight() {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }
            int position = getAdapterPosition();
            PiProduct piProduct = getPiProduct(position)[1];

            if (mListener != null && piProduct != null
                    && !TextUtils.isEmpty(piProduct.code)) {
                mListener.onProductClick(piProduct.getOccProductPrice());
            }
        }

        /**
         * Promotion text taps are not passed through the click event detector. They reach
         * mListener.urlClicked only when the product has a non-empty promo link.
         */
        @OnClick(R.id.tvLeftPromotionText)
        protected void clickPromotionLeft() {
            int position = getAdapterPosition();
            PiProduct piProduct = getPiProduct(position)[0];

            if (mListener != null && piProduct != null
                    && !TextUtils.isEmpty(piProduct.getPromoLink())) {
                mListener.urlClicked(piProduct);
            }
        }

        /**
         * Right-hand variant of the promotion tap, using index 1 of the pair.
         */
        @OnClick(R.id.tvRightPromotionText)
        protected void clickPromotionRight() {
            int position = getAdapterPosition();
            PiProduct piProduct = getPiProduct(position)[1];

            if (mListener != null && piProduct != null
                    && !TextUtils.isEmpty(piProduct.getPromoLink())) {
                mListener.urlClicked(piProduct);
            }
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Rows in the SKU promotion section, shown after all mix-and-match rows. Items are appended by
     * addSkuPromotion.
     */
    private List<ElectricalSkuPromotion> mSkuPromotions = new ArrayList<>();
    /**
     * Rows in the mix-and-match section, shown directly after the header. Items are appended by
     * addMnmPromotion.
     */
    private List<ElectricalMixAndMatchPromotion> mMixAndMatchPromotions = new ArrayList<>();
    /**
     * Flat product list that is split into pairs, one row per pair. It stays null until
     * addPiProduct is first called, and every helper treats null as zero rows.
     */
    private List<PiProduct> mPiProductsLists;
    /**
     * Fallback background colour for promotion labels, used when a product's promo colour is
     * missing or unparsable.
     */
    protected final int mPromotionDefaultColor;
    /**
     * Format string taking the colour count, used to build the "more colours" part of the detail
     * line.
     */
    private String mMoreColorFormat;
    private LandingCommonAdapter.Listener mListener;
    private RequestGaPingListener mRequestGaPingListener;
    /**
     * VIP flag and membership level are read once in the constructor, so later token changes are
     * not reflected by an existing adapter.
     */
    private final boolean mVip;
    private final String mMembershipLevel;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    /**
     * Adds one trailing loading row to getItemCount while true; it is changed only through
     * setCallingNext so the inserted or removed row gets notified.
     */
    private boolean mCallingNext;

    /**
     * Reads VIP state and membership level from the token package, and loads the default promotion
     * colour and more-colour format from the activity's resources.
     */
    public ElectricalLandingRecyclerAdapter(Activity activity) {
        mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
        mPromotionDefaultColor = activity.getResources().getColor(R.color.element_promotion_pi_blue);
        mMoreColorFormat = activity.getResources().getString(R.string.element_product_listview_cell_morecolor);
    }

    public void setListener(LandingCommonAdapter.Listener listener) {
        mListener = listener;
    }

    public void setRequestGaPingListener(RequestGaPingListener listener) {
        mRequestGaPingListener = listener;
    }

    public void setAdvancePromotionBoxListener(AdvancePromotionBox.AdvancePromotionBoxListener listener) {
        mAdvancePromotionBoxListener = listener;
    }

    /**
     * Changing the header shifts every position by one and sends no notification, so the caller
     * must refresh the list afterwards.
     */
    public void setHeaderView(ElectricalLandingFragment.LandingHeader header) {
        mHeaderView = header;
    }

    /**
     * The flag is assigned after notifying so the index is computed with the old count. When
     * turning off with 10 items, getItemCount() - 1 = 9 is the loading row being removed. When
     * turning on with 9 items, getItemCount() = 9 is the index where the new row appears. Setting
     * the same value again notifies nothing.
     */
    public void setCallingNext(boolean call) {
        if (mCallingNext && !call) {
            notifyItemRemoved(getItemCount() - 1);
        } else if (!mCallingNext && call) {
            notifyItemInserted(getItemCount());
        }
        mCallingNext = call;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int resId) {
        ViewHolder holder;
        View view;
        switch (resId) {
            case R.layout.element_electrical_landing_listview_header:
                // With a header present, its existing root view becomes the row. Without one, the
                // header layout is inflated into a plain ViewHolder, which onBindViewHolder leaves
                // untouched.
                if (mHeaderView != null) {
                    holder = new HeaderViewHolder(mHeaderView.mRootView);
                    break;
                }
                view = LayoutInflater.from(viewGroup.getContext()).inflate(resId, viewGroup, false);
                holder = new ViewHolder(view);
                break;
            case R.layout.element_electrical_landing_listview_mnmpromotion_cell:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(resId, viewGroup, false);
                holder = new MnmPromotionViewHolder(view);
                break;
            case R.layout.element_common_pi_product_listview_cell:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(resId, viewGroup, false);
                holder = new PiProductViewHolder(view);
                break;
            case R.layout.element_electrical_landing_listview_commonpromotion_cell:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(resId, viewGroup, false);
                holder = new CommonPromotionViewHolder(view);
                break;
            case R.layout.element_listview_loading_cell:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(resId, viewGroup, false);
                holder = new LoadingViewHolder(view);
                break;
            // Covers the empty-cell layout and any other type, giving a plain holder with no
            // binding.
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(resId, viewGroup, false);
                holder = new ViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeaderViewHolder) {
            // The header has no per-position data; each bind asks its mYmalView to redraw.
            mHeaderView.mYmalView.refreshUI();
        } else if (viewHolder instanceof MnmPromotionViewHolder) {
            bindMnmPromoViewHolder((MnmPromotionViewHolder) viewHolder, getMnmPromo(position));
        } else if (viewHolder instanceof CommonPromotionViewHolder) {
            bindSkuPromoViewHolder((CommonPromotionViewHolder) viewHolder, getSkuPromo(position));
        } else if (viewHolder instanceof PiProductViewHolder) {
            bindPiProductViewHolder((PiProductViewHolder) viewHolder, getPiProduct(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return R.layout.element_electrical_landing_listview_header;
        }

        // From here on, position is relative to the first row after the header.
        position -= mHeaderView == null? 0: 1;

        if (position < mMixAndMatchPromotions.size()) {
            return R.layout.element_electrical_landing_listview_mnmpromotion_cell;
        }

        position -= mMixAndMatchPromotions.size();

        if (position < mSkuPromotions.size()) {
            return R.layout.element_electrical_landing_listview_commonpromotion_cell;
        }

        position -= mSkuPromotions.size();

        if (position < getPiProductDisplaySize()) {
            return R.layout.element_common_pi_product_listview_cell;
        }

        // The loading row sits directly after the last product row and exists only while
        // mCallingNext is true.
        if (position - getPiProductDisplaySize() == 0 && mCallingNext) {
            return R.layout.element_listview_loading_cell;
        }

        // Any other position falls through to the empty cell layout.
        return R.layout.element_listview_empty_cell;
    }

    @Override
    public int getItemCount() {
        return (mHeaderView == null? 0: 1) + mSkuPromotions.size() + mMixAndMatchPromotions.size() + getPiProductDisplaySize() + (mCallingNext? 1: 0);
    }

    /**
     * A null promotion, from a position outside the mix-and-match section, leaves the row as it
     * was.
     */
    private void bindMnmPromoViewHolder(MnmPromotionViewHolder holder, ElectricalMixAndMatchPromotion promo) {
        if (promo == null) {
            return;
        }

        holder.titleTv.setText(promo.name);
        holder.descriptionTv.setText(promo.description);
        holder.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(promo.description)?
                View.GONE: View.VISIBLE);
        // Stored on the holder so the "more" and package click handlers can read the bound
        // promotion.
        holder.mMnmPromo = promo;
        holder.mMinAndMatchPromoAdapter.setTabName(promo.name);
        // The inner adapter is refreshed in full on every bind, because the recycled holder may
        // have shown another promotion.
        holder.mMinAndMatchPromoAdapter.setData(promo.mixAndMatchPromotion);
        holder.mMinAndMatchPromoAdapter.notifyDataSetChanged();
    }

    /**
     * A null promotion leaves the holder unchanged; otherwise texts, the MABS tag and the inner
     * product list are replaced.
     */
    private void bindSkuPromoViewHolder(CommonPromotionViewHolder holder, ElectricalSkuPromotion promo) {
        if (promo == null) {
            return;
        }

        holder.titleTv.setText(promo.name);
        holder.descriptionTv.setText(promo.description);
        holder.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(promo.description)?
                View.GONE: View.VISIBLE);
        holder.mIvMabsRefIdTag.setVisibility(TextUtils.isEmpty(promo.mMabsRefId) ?
                View.GONE : View.VISIBLE);
        holder.mSkuPromo = promo;
        // Replaces the inner list's products, then notifies so the horizontal strip redraws for
        // this promotion.
        holder.mSkuPromoAdapter.setProducts(promo.products);
        holder.mSkuPromoAdapter.notifyDataSetChanged();
    }

    /**
     * Converts an adapter position to a SKU promotion index by removing the header and the
     * mix-and-match rows above. It returns null for any position outside the SKU section, for
     * example a mix-and-match row, which gives a negative index.
     */
    private ElectricalSkuPromotion getSkuPromo(int position) {
        if (mSkuPromotions == null) {
            return null;
        }

        position -= mHeaderView == null? 0: 1;

        if (mMixAndMatchPromotions != null) {
            position -= mMixAndMatchPromotions.size();
        }

        if (position >= 0 && position < mSkuPromotions.size()) {
            return mSkuPromotions.get(position);
        }

        return null;
    }

    /**
     * The mix-and-match section comes first after the header, so only the header offset is
     * removed; positions outside the section return null.
     */
    private ElectricalMixAndMatchPromotion getMnmPromo(int position) {
        if (mMixAndMatchPromotions == null) {
            return null;
        }

        position -= mHeaderView == null? 0: 1;

        if (position >= 0 && position < mMixAndMatchPromotions.size()) {
            return mMixAndMatchPromotions.get(position);
        }

        return null;
    }

    /**
     * Expects the two-element pair from getPiProduct: index 0 is non-null for any product row, and
     * index 1 may be null. Each bind resets every view it controls so recycled rows do not keep
     * stale state, except the right cell, which is only hidden when empty.
     */
    private void bindPiProductViewHolder(PiProductViewHolder holder, PiProduct... piProducts) {
        // Quick-add-to-cart and quick-add-to-list buttons are always hidden in this landing page.
        holder.mIbLeftQuickAddCart.setVisibility(View.GONE);
        holder.mIbRightQuickaddCart.setVisibility(View.GONE);
        holder.mIbLeftQuickAddList.setVisibility(View.GONE);
        holder.mIbRightQuickaddList.setVisibility(View.GONE);

        // Fixed styling for the electrical landing: bordered title block, "you may also like"
        // title image and a light background behind both cells.
        holder.mHeaderImageBlock.setBackgroundResource(R.drawable.bg_element_landing_title_border_electrical);
        holder.mIvHeaderImage.setImageResource(R.drawable.bg_electrical_youmayalsolike_title);
        holder.mLinearLayoutPiProduct.setBackgroundColor(Color.parseColor("#f0f8f8"));
        // The title block is shown only on the row where the position minus one, minus both
        // promotion counts, is zero. With 1 header row, 3 SKU and 2 mix-and-match rows, that is
        // position 6, the first product row.
        if ((holder.getAdapterPosition() - 1 - mSkuPromotions.size() - mMixAndMatchPromotions.size()) == 0) {
            holder.mHeaderImageBlock.setVisibility(View.VISIBLE);
        }else{
            holder.mHeaderImageBlock.setVisibility(View.GONE);
        }

        // piLeft is used without a null check, which relies on this being called only for
        // positions inside the product section.
        PiProduct piLeft = piProducts[0];
        PiProduct piRight = piProducts[1];

        Context context = holder.itemView.getContext();

        // Promotion text is only shown for a product that shows a purchasable, non-zero price
        // tag. Otherwise the promotion view is hidden.
        if (OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, piLeft.getOccProductPrice()) ||
                piLeft.getOccProductPrice() == null ||
                !piLeft.getOccProductPrice().isPurchasable() ||
                PriceUtils.isZeroPrice(piLeft.getOccProductPrice())) {
            holder.mTvPromotionText.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(piLeft.getPromoName())) {
                int promotionColor = getPromotionColor(piLeft);
                GradientDrawable bgShape = (GradientDrawable)holder.mTvPromotionText.getBackground();
                if (bgShape != null) {
                    bgShape.setColor(promotionColor);
                }
                holder.mTvPromotionText.setText(piLeft.getPromoName());
                holder.mTvPromotionText.setVisibility(View.VISIBLE);
            } else {
                holder.mTvPromotionText.setVisibility(View.GONE);
            }
        }

        // Ratings stay 0 when the rating string is missing or not a number; the parse failure is
        // swallowed.
        float leftRate = 0;
        float rightRate = 0;

        try {
            leftRate = Float.parseFloat(piLeft.getRating());
        } catch (Exception ex) {

        }

        try {
            // An odd product count leaves the last row's right slot null. That cell is made
            // INVISIBLE rather than GONE so it keeps its space in the layout.
            boolean hideRight = (piProducts[1] == null);

            /**
             * left
             */
            holder.mRelativeLayoutLeft.setVisibility(View.VISIBLE);
            holder.mRelativeLayoutRight.setVisibility(hideRight ? View
                    .INVISIBLE : View.VISIBLE);

            // PriceUtils fills both price views and the VIP tag from the OCC price object of the
            // left product.
            PriceUtils.display(holder.itemView.getContext(),
                    piLeft.getOccProductPrice(),
                    holder.mTvLeftFirstPrice,
                    holder.mTvLeftSecondPrice,
                    holder.mTvLeftVipPriceTag);

            // The resolved URL is stored as the view's tag. A rebind with the same URL skips
            // reloading, which avoids flicker when rows are recycled or refreshed.
            String imageUrl = OCCUtils.getImageLink(piLeft.getImageLink());

            if (holder.mIvLeftImage.getTag() == null || !imageUrl.equals(holder.mIvLeftImage
                    .getTag())) {
                holder.mIvLeftImage.setTag(imageUrl);
                HKTVImageUtils.loadImageForSkuThumbnail(piLeft.getCode(), imageUrl, holder
                        .mIvLeftImage, 500);
            }

            // The title is "brand - name" when a brand exists, otherwise just the name; brand
            // "Brand" and name "Kettle" give "Brand - Kettle". StringUtils.getValue is used on
            // both before comparing.
            String titleAll = StringUtils.getValue(piLeft.getBrandName()).equals("") ?
                    StringUtils.getValue(piLeft.getName()) :
                    String.format("%s - %s", StringUtils.getValue(piLeft.getBrandName()),
                            StringUtils.getValue(piLeft.getName()));
            holder.mTvLeftName.setText(titleAll);

            if (!TextUtils.isEmpty(piLeft.getMerchantName())) {
                holder.mTvLeftStore.setVisibility(View.VISIBLE);
                holder.mTvLeftStore.setText(piLeft.getMerchantName());
                // Any non-null store type gets the crown icon; otherwise the generic vendor icon
                // is used.
                if (piLeft.getStoreType() != null) {
                    holder.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(
                            context.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                } else {
                    holder.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(
                            context.getResources().getDrawable(R.drawable.vendor_icon_gray), null, null, null);
                }
            } else {
                holder.mTvLeftStore.setVisibility(View.GONE);
            }

            // The detail line is hidden only when there is no packing spec and at most one colour.
            // Otherwise it shows the spec, the colour text, or both joined by " // ". Spec "1L"
            // with 3 colours gives "1L // " followed by the more-colour format filled with 3.
            if (piLeft.getPackingSpec().equals("") && piLeft.getNumberOfColor() <= 1) {
                holder.mTvLeftDetail.setVisibility(View.GONE);
            } else {
                String detailTitleLeft = "";
                if (!piLeft.getPackingSpec().equals("") && piLeft.getNumberOfColor() > 1) {
                    detailTitleLeft = String.format("%s // %s", piLeft.getPackingSpec(), String
                            .format(mMoreColorFormat, piLeft.getNumberOfColor()));
                } else if (!piLeft.getPackingSpec().equals("")) {
                    detailTitleLeft = piLeft.getPackingSpec();
                } else if (piLeft.getNumberOfColor() > 1) {
                    detailTitleLeft = String.format(mMoreColorFormat, piLeft.getNumberOfColor());
                }
                holder.mTvLeftDetail.setText(detailTitleLeft);
                holder.mTvLeftDetail.setVisibility(View.VISIBLE);
            }

            // Mall-dollar rebate badge for the left product, which depends on the adapter's VIP
            // flag.
            RebateUtils.displayRebatePercentage(piLeft.getOccProductPrice(), mVip, holder.mIvLeftMallDollar);

            /**
             * right
             */
            if (!hideRight) {
                // The right cell repeats the left cell's steps with its own views, and runs only
                // when a right product exists.
                rightRate = 0;

                try {
                    rightRate = Float.parseFloat(piRight.getRating());
                } catch (Exception ex) {

                }

                if (OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, piRight.getOccProductPrice()) ||
                        piRight.getOccProductPrice() == null ||
                        !piRight.getOccProductPrice().isPurchasable() ||
                        PriceUtils.isZeroPrice(piRight.getOccProductPrice())) {
                    holder.mTvRightPromotionText.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(piRight.getPromoName())) {
                        int promotionColor = getPromotionColor(piRight);
                        GradientDrawable bgShape = (GradientDrawable) holder.mTvRightPromotionText.getBackground();
                        if (bgShape != null) {
                            bgShape.setColor(promotionColor);
                        }
                        holder.mTvRightPromotionText.setText(piRight.getPromoName());
                        holder.mTvRightPromotionText.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTvRightPromotionText.setVisibility(View.GONE);
                    }
                }

                PriceUtils.display(holder.itemView.getContext(),
                        piRight.getOccProductPrice(),
                        holder.mTvRightFirstPrice,
                        holder.mTvRightSecondPrice,
                        holder.mTvRightVipPriceTag);

                imageUrl = OCCUtils.getImageLink(piRight.getImageLink());

                // Same tag comparison as the left image, so the right image reloads only when its
                // URL changes.
                if (holder.ivRightImage.getTag() == null || !imageUrl.equals(holder.ivRightImage.getTag())) {
                    holder.ivRightImage.setTag(imageUrl);
                    HKTVImageUtils.loadImageForSkuThumbnail(piRight.getCode(), imageUrl, holder
                            .ivRightImage, 500);
                }

                titleAll = StringUtils.getValue(piRight.getBrandName()).equals("") ? StringUtils
                        .getValue(piRight.getName()) : String.format("%s - %s", StringUtils
                        .getValue(piRight.getBrandName()), StringUtils.getValue(piRight.getName()));
                holder.mTvRightName.setText(titleAll);

                if (!TextUtils.isEmpty(piRight.getMerchantName())) {
                    holder.mTvRightStore.setText(piRight.getMerchantName());
                    if (piRight.getStoreType() != null) {
                        holder.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(
                                context.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                    } else {
                        holder.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(
                                context.getResources().getDrawable(R.drawable.vendor_icon_gray), null, null, null);
                    }
                    holder.mTvRightStore.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvRightStore.setVisibility(View.GONE);
                }

                if (piRight.getPackingSpec().equals("") && piRight.getNumberOfColor() <= 1) {
                    holder.mTvRightDetail.setVisibility(View.GONE);
                } else {
                    String detailTitleRight = "";
                    if (!piRight.getPackingSpec().equals("") && piRight.getNumberOfColor() > 1) {
                        detailTitleRight = String.format("%s // %s", piRight.getPackingSpec(), String
                                .format(mMoreColorFormat, piRight.getNumberOfColor()));
                    } else if (!piRight.getPackingSpec().equals("")) {
                        detailTitleRight = piRight.getPackingSpec();
                    } else if (piRight.getNumberOfColor() > 1) {
                        detailTitleRight = String.format(mMoreColorFormat, piRight.getNumberOfColor());
                    }
                    holder.mTvRightDetail.setText(detailTitleRight);
                    holder.mTvRightDetail.setVisibility(View.VISIBLE);
                }

                RebateUtils.displayRebatePercentage(piRight.getOccProductPrice(), mVip, holder.mIvRightMallDollar);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        // Stars are drawn last, using the ratings parsed above; a failure here is printed and
        // ignored.
        try {
            drawReviewStars(context, holder, piLeft, piRight, leftRate, rightRate);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Shows star rows only for products whose showRating is true. Hidden rows use INVISIBLE so the
     * cell height stays stable, and a null right product also hides its row.
     */
    protected void drawReviewStars(Context context, PiProductViewHolder holder, PiProduct piLeft,
                                   PiProduct piRight, float leftRate, float rightRate) {

        if (piLeft.showRating()) {
            holder.mLinearLayoutLeftStar.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context, leftRate, false, holder
                    .mIvLeftStar1, holder.mIvLeftStar2, holder.mIvLeftStar3, holder.mIvLeftStar4,
                    holder.mIvLeftStar5);

            holder.mTvLeftOverallRating.setText(piLeft.getRating());
            // The numeric rating text is set but kept GONE, so only the stars and the review count
            // tag are visible.
            holder.mTvLeftOverallRating.setVisibility(View.GONE);

            holder.mTvLeftReviewCount.setText(piLeft.getReviewCountTag());

        } else {
            holder.mLinearLayoutLeftStar.setVisibility(View.INVISIBLE);
        }

        if (piRight != null && piRight.showRating()) {
            holder.mLinearLayoutRightStar.setVisibility(View.VISIBLE);

            ReviewRatingExplicitStarHelper.drawSmallStar(context, rightRate, false, holder
                    .mIvRightStar1, holder.mIvRightStar2, holder.mIvRightStar3, holder
                    .mIvRightStar4, holder.mIvRightStar5);

            holder.mTvRightOverallRating.setText(piRight.getRating());
            holder.mTvRightOverallRating.setVisibility(View.GONE);

            holder.mTvRightReviewCount.setText(piRight.getReviewCountTag());

        } else {
            holder.mLinearLayoutRightStar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the product's promo colour when ColorUtils accepts it as a colour code and
     * Color.parseColor can read it; "#ff0000", for example, gives opaque red. Any parse failure
     * keeps mPromotionDefaultColor.
     */
    protected int getPromotionColor(PiProduct piProduct) {

        int colorInt = this.mPromotionDefaultColor;
        if (ColorUtils.isColorCode(piProduct.getPromoColor())) {
            try {
                colorInt = Color.parseColor(piProduct.getPromoColor());
            } catch (Exception e) {
            }
        }
        return colorInt;
    }

    /**
     * Returns a two-element array for a product row: list index 2n on the left and 2n+1 on the
     * right, where n is the row's offset in the product section. Both entries are null when there
     * is no list or the position is outside that section.
     */
    private PiProduct[] getPiProduct(int position) {
        PiProduct[] piProducts = new PiProduct[2];
        piProducts[0] = null;
        piProducts[1] = null;

        if (mPiProductsLists == null) {
            return piProducts;
        }

        // Removes the header and both promotion sections, giving the product row index; position 7
        // in the earlier example becomes 7 - 1 - 3 - 2 = 1.
        position -= mHeaderView == null? 0: 1;

        if (mSkuPromotions != null) {
            position -= mSkuPromotions.size();
        }

        if (mMixAndMatchPromotions != null) {
            position -= mMixAndMatchPromotions.size();
        }

        // Positions outside the product rows, such as a promotion row giving a negative value,
        // return the all-null pair.
        if (position < 0 || position >= getPiProductDisplaySize()) {
            return piProducts;
        }

        // Row 1 reads products 2 and 3. With 5 products, row 2 reads product 4, and index 5 does
        // not exist, so the right stays null.
        piProducts[0] = mPiProductsLists.get(position * 2);

        if (mPiProductsLists.size() > position * 2 + 1) {
            piProducts[1] = mPiProductsLists.get(position * 2 + 1);
        }

        return piProducts;
    }

    /**
     * Number of product rows: half the product count rounded up, so 5 products give 3 rows, 4 give
     * 2 and 0 give 0. A null list counts as zero.
     */
    private int getPiProductDisplaySize() {
        if (mPiProductsLists == null) {
            return 0;
        }

        // An empty list is only logged; it still yields zero rows.
        if (mPiProductsLists.size() == 0) {
            LogUtils.d(TAG, "PI is zero!");
        }

        if (mPiProductsLists.size() % 2 == 0) {
            return mPiProductsLists.size() / 2;
        } else {
            return (mPiProductsLists.size() / 2) + 1;
        }
    }

    /**
     * Despite its name, this replaces the whole product list: existing items are cleared before
     * the new ones are added, and a null argument leaves the list empty. It sends no notification.
     */
    public void addPiProduct(List<PiProduct> piProductsLists) {
        if (mPiProductsLists == null) {
            mPiProductsLists = new ArrayList<PiProduct>();
        }

        mPiProductsLists.clear();

        if (piProductsLists != null) {
            mPiProductsLists.addAll(piProductsLists);
        }
    }

    /**
     * Appends one mix-and-match row without notifying; duplicates and nulls are accepted, and a
     * null entry binds as nothing.
     */
    public void addMnmPromotion(ElectricalMixAndMatchPromotion promo) {
        if (mMixAndMatchPromotions == null) {
            mMixAndMatchPromotions = new ArrayList<ElectricalMixAndMatchPromotion>();
        }

        mMixAndMatchPromotions.add(promo);
    }

    /**
     * Appends one SKU promotion row without notifying. A promotion added here also becomes
     * eligible for impression tracking.
     */
    public void addSkuPromotion(ElectricalSkuPromotion promo) {
        if (mSkuPromotions == null) {
            mSkuPromotions = new ArrayList<ElectricalSkuPromotion>();
        }

        mSkuPromotions.add(promo);
    }

    @Override
    public boolean isImpressionTrackingItem(int position) {
        return getItemViewType(position) == R.layout.element_electrical_landing_listview_commonpromotion_cell;
    }

    @Override
    public EventBuilderBatch createGaImpressionEventBuilderBatch(int position) {
        int type = getItemViewType(position);

        if(type == R.layout.element_electrical_landing_listview_commonpromotion_cell) {
            return pingGAImpressionSkuPromotionView(getSkuPromo(position));
        }

        return null;
    }

    /**
     * Creates one ecommerce impression event covering all products of the promotion, with the MABS
     * ref id as the list's ref id. Names and brands are blanked, and each batch holds at most 50
     * items.
     */
    private EventBuilderBatch pingGAImpressionSkuPromotionView(ElectricalSkuPromotion promo) {
        if (promo != null) {
            // The list name comes from StringUtils.join with "_" over the "sku_promotion_box"
            // prefix and the promotion URL, the same value sent with the Kafka select-item ping.
            String url = StringUtils.join("_", "sku_promotion_box", promo.url);
            return new EventBuilderBatch(GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress,
                    url).setProductListMabsRefId(promo.mMabsRefId).addProducts(promo.products.toArray(new OCCProduct[0])).overrideName("").overrideBrand("").setMaxDataCountInBatch(50));
        }
        return null;
    }
}
