/*
 * Builds one vertical list for a housewares landing screen from up to five kinds of rows, in this
 * order: an optional header, mix-and-match promotion boxes, SKU promotion boxes, rows that show
 * two PI products side by side, and a loading row while more data is fetched. Each row's view type
 * is its layout resource id. getItemViewType finds it by subtracting each section's size from the
 * position in turn, and getSkuPromo, getMnmPromo and getPiProduct repeat that subtraction to find
 * the data for a row. Callers fill the lists through the add methods, set the listeners and toggle
 * setCallingNext. Each promotion holder hosts a nested horizontal adapter whose clicks go to the
 * shared listener and to analytics pings, and only SKU promotion rows report impressions.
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
import com.talterio.android.hktvlib.bg.objects.occ.HousewaresMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.HousewaresSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.fragments.homes.HousewaresLandingFragment;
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
 * Also implements GaImpressionAdapter, so impression tracking can ask which positions to track and
 * get an event batch for each one.
 */
public class HousewaresLandingRecyclerAdapter extends RecyclerView.Adapter<HousewaresLandingRecyclerAdapter.ViewHolder> implements GaImpressionAdapter {

    /**
     * True while a next page is being fetched; it adds one loading row at the end of the list,
     * which is counted in getItemCount and typed in getItemViewType.
     */
    private boolean mCallingNext;

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * When set, position 0 is the header row and every other section is shifted down by one.
     */
    private HousewaresLandingFragment.LandingHeader mHeaderView;
    /**
     * Starts empty and only grows through addSkuPromotion; nothing in this class removes entries.
     */
    private List<HousewaresSkuPromotion> mSkuPromotions = new ArrayList<>();
    /**
     * Mix-and-match boxes come straight after the header and before the SKU boxes, so their size
     * shifts the SKU and PI sections.
     */
    private List<HousewaresMixAndMatchPromotion> mMixAndMatchPromotions = new ArrayList<>();
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private LandingCommonAdapter.Listener mListener;
    /**
     * Stays null until addPiProduct is first called; each later call replaces the whole contents
     * instead of appending.
     */
    private List<PiProduct> mPiProductsLists;
    /**
     * Fallback background color for a promotion label when the product's own color string is
     * missing or cannot be parsed.
     */
    protected final int mPromotionDefaultColor;
    /**
     * Format string that is given the product's color count to build the "more colors" text in a
     * cell's detail line.
     */
    private String mMoreColorFormat;
    /**
     * Read once in the constructor and passed to the rebate display for every product, so it keeps
     * that value for the adapter's lifetime.
     */
    private final boolean mVip;
    /**
     * Membership level taken from the token package at construction and used to decide whether a
     * product's price tag is hidden.
     */
    private final String mMembershipLevel;

    /**
     * Holder for one PI product row that carries a left and a right product; the right half is
     * made invisible when the row has only one product.
     */
    protected class PiProductViewHolder extends ViewHolder {

        @BindView(R.id.ivRightImage)
        SimpleDraweeView ivRightImage;
        @BindView(R.id.ivLeftImage)
        SimpleDraweeView mIvLeftImage;
        @BindView(R.id.llPiProduct)
        LinearLayout mLinearLayoutPiProduct;
        @BindView(R.id.tvLeftDeliveryLabelName)
        TextView mTvLeftDeliveryLabelName;
        @BindView(R.id.tvRightDeliveryLabelName)
        TextView mTvRightDeliveryLabelName;
        @BindView(R.id.ivLeftDeliveryLabelIcon)
        ImageView mIvLeftDeliveryLabelIcon;
        @BindView(R.id.ivRightDeliveryLabelIcon)
        ImageView mIvRightDeliveryLabelIcon;
        @BindView(R.id.llLeftDeliveryLabel)
        LinearLayout mLinearLayoutLeftDeliveryLabel;
        @BindView(R.id.llRightDeliveryLabel)
        LinearLayout mLinearLayoutRightDeliveryLabel;
        @BindView(R.id.tvLeftName)
        TextView mTvLeftName;
        @BindView(R.id.tvLeftFirstPrice)
        PriceTextView mTvLeftFirstPrice;
        @BindView(R.id.tvLeftSecondPrice)
        PriceTextView mTvLeftSecondPrice;
        @BindView(R.id.tvLeftVipPriceTag)
        TextView mTvLeftVipPriceTag;
        @BindView(R.id.tvLeftStore)
        TextView mTvLeftStore;
        @BindView(R.id.tvLeftDetail)
        TextView mTvLeftDetail;
        @BindView(R.id.ivLeftMallDollar)
        MallDollarIconImageView mIvLeftMallDollar;
        @BindView(R.id.rlLeft)
        RelativeLayout mRelativeLayoutLeft;
        @BindView(R.id.rlRight)
        RelativeLayout mRelativeLayoutRight;
        @BindView(R.id.tvRightName)
        TextView mTvRightName;
        @BindView(R.id.tvRightStore)
        TextView mTvRightStore;
        @BindView(R.id.tvRightDetail)
        TextView mTvRightDetail;
        @BindView(R.id.tvRightFirstPrice)
        PriceTextView mTvRightFirstPrice;
        @BindView(R.id.tvRightSecondPrice)
        PriceTextView mTvRightSecondPrice;
        @BindView(R.id.tvRightVipPriceTag)
        TextView mTvRightVipPriceTag;
        @BindView(R.id.ivRightMallDollar)
        MallDollarIconImageView mIvRightMallDollar;
        @BindView(R.id.llLeftStar)
        LinearLayout mLinearLayoutLeftStar;
        @BindView(R.id.llRightStar)
        LinearLayout mLinearLayoutRightStar;
        @BindView(R.id.tvLeftReviewCount)
        TextView mTvLeftReviewCount;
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
        @BindView(R.id.tvLeftOverallRating)
        TextView mTvLeftOverallRating;
        @BindView(R.id.tvRightReviewCount)
        TextView mTvRightReviewCount;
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
        @BindView(R.id.tvRightOverallRating)
        TextView mTvRightOverallRating;
        @BindView(R.id.tvLeftPromotionText)
        HKTVTextView mTvPromotionText;
        @BindView(R.id.llLeftDetail)
        LinearLayout mLinearLayoutDetail;
        @BindView(R.id.rlRightDetail)
        RelativeLayout mRelativeLayoutRightDetail;
        @BindView(R.id.llRightDetail)
        LinearLayout mLinearLayoutRightDetail;
        @BindView(R.id.ibLeftQuickaddCart)
        ImageButton mIbLeftQuickAddCart;
        @BindView(R.id.ibRightQuickaddCart)
        ImageButton mIbRightQuickaddCart;
        @BindView(R.id.ibRightQuickaddList)
        ImageButton mIbRightQuickaddList;
        @BindView(R.id.ibLeftQuickaddList)
        ImageButton mIbLeftQuickAddList;
        @BindView(R.id.rlLeftDetail)
        RelativeLayout mRelativeLayoutDetail;
        @BindView(R.id.ivLeftStockText)
        HKTVTextView mLeftStockText;
        @BindView(R.id.ivRightStockText)
        HKTVTextView mIvRightStockText;
        @BindView(R.id.tvRightPromotionText)
        HKTVTextView mTvRightPromotionText;
        @BindView(R.id.llHeaderImage)
        LinearLayout mHeaderImageBlock;
        @BindView(R.id.ivHeaderImage)
        ImageView mIvHeaderImage;

        /**
         * Views are already bound by the base constructor, so nothing else is needed here.
         */
        public PiProductViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Opens the left product of this row, looking it up again from the current adapter
         * position at click time.
         */
        @OnClick(R.id.ivLeftImage)
        protected void clickProductLeft() {
            // Returns without acting when the app-wide click event detector rejects the event.
            if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
            // Index 0 of the pair from getPiProduct is the left product; it can be null if the
            // position no longer falls in the PI section.
            PiProduct piProduct = getPiProduct(getAdapterPosition())[0];
            // A product with an empty code is not opened; the listener receives the product's
            // price object, not the PiProduct itself.
            if(mListener != null && piProduct != null && !TextUtils.isEmpty(piProduct.code)){
                mListener.onProductClick(piProduct.getOccProductPrice());
            }
        }

        /**
         * Same as the left click, but uses index 1, which is null when the row holds only one
         * product.
         */
        @OnClick(R.id.ivRightImage)
        protected void clickProductRight() {
            if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
            PiProduct piProduct = getPiProduct(getAdapterPosition())[1];
            if(mListener != null && piProduct != null && !TextUtils.isEmpty(piProduct.code)){
                mListener.onProductClick(piProduct.getOccProductPrice());
            }
        }

        /**
         * The promotion label is passed on only when the product has a non-empty promo link; no
         * click-event gating is applied here.
         */
        @OnClick(R.id.tvLeftPromotionText)
        protected void clickPromotionLeft() {
            PiProduct piProducts = getPiProduct(getAdapterPosition())[0];
            // The listener gets the whole PiProduct so it can read the link itself.
            if(mListener != null && piProducts != null && !TextUtils.isEmpty(piProducts.getPromoLink())){
                mListener.urlClicked(piProducts);
            }
        }

        @OnClick(R.id.tvRightPromotionText)
        protected void clickPromotionRight() {
            PiProduct piProducts = getPiProduct(getAdapterPosition())[1];
            if(mListener != null && piProducts != null && !TextUtils.isEmpty(piProducts.getPromoLink())){
                mListener.urlClicked(piProducts);
            }
        }

    }

    /**
     * Holder for one mix-and-match promotion box: a title, an optional description and a
     * horizontal list of threshold promotions.
     */
    protected class MnmPromotionViewHolder extends ViewHolder {

        @BindView(R.id.tvTitle)
        protected HKTVTextView titleTv;
        @BindView(R.id.tvDescription)
        protected HKTVTextView descriptionTv;
        @BindView(R.id.rvMixAndMatch)
        protected RecyclerView mnmRv;

        /**
         * Set on each bind and read by the click callbacks and the "more" button, so they always
         * act on the box currently shown.
         */
        private HousewaresMixAndMatchPromotion mMnmPromo;

        /**
         * Created once per holder and reused across binds; bindMnmPromoViewHolder only swaps its
         * data.
         */
        private LandingHousewaresPackagePromotionAdapter mMinAndMatchPromoAdapter;

        public MnmPromotionViewHolder(View itemView) {
            super(itemView);

            // A layout manager declared in the XML is kept; otherwise the list is made horizontal.
            if (mnmRv.getLayoutManager() == null) {
                LinearLayoutManager llm = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                mnmRv.setLayoutManager(llm);
            }

            // One nested adapter is created per holder, not per bind, which avoids rebuilding it
            // on every recycle.
            mMinAndMatchPromoAdapter = new LandingHousewaresPackagePromotionAdapter();
            // Handles a tap on one threshold promotion: it forwards the code to the shared
            // listener and sends a GA event and an ecommerce promo click.
            mMinAndMatchPromoAdapter.setListener(new LandingHousewaresPackagePromotionAdapter.Listener() {
                @Override
                public void onMinAndMatchClick(ThresholdPromotion code, int position) {
                    // mListener is the outer adapter's field read at click time, so a listener set
                    // after the holder was created still receives the tap.
                    if(mListener != null){
                        mListener.onMinAndMatchClick(code.code);
                    }
                    if (mRequestGaPingListener != null) {
                        // The promotion name is appended as-is, so a null name gives the text
                        // "mixnmatch_box_null" in this tab name.
                        String mMnmTabName = "mixnmatch_box_" + mMnmPromo.name;
                        // The event label is the box name (or "undefined_tab_name") followed by
                        // the promotion code (or "NA").
                        mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("mixnmatch_box")
                                .setLabelId(StringUtils.getFirstNonEmptyString(mMnmPromo.name, "undefined_tab_name")
                                        , StringUtils.getFirstNonEmptyString(code.code, "NA")
                                )
                        );
                        // The position given here is the index inside the nested horizontal list,
                        // not the row's position in this adapter.
                        mRequestGaPingListener.onRequestEcommPromoPing(GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK
                                , mMnmTabName)
                                .addPromotion(StringUtils.getFirstNonEmptyString(code.code, "NA")
                                        , StringUtils.getFirstNonEmptyString(code.name, "NA")
                                        , String.valueOf(position)));

                    }
                }
            });

            // This passes the listener value held when the holder is constructed, so
            // setRequestGaPingListener must be called before holders are created for the nested
            // adapter to receive it.
            mMinAndMatchPromoAdapter.setRequestGaPingListener(mRequestGaPingListener);

            mnmRv.setAdapter(mMinAndMatchPromoAdapter);

        }

        /**
         * "See all" for the box; it does nothing until a promotion has been bound.
         */
        @OnClick(R.id.llMore)
        protected void mnmPromoMore() {
            if (mMnmPromo == null) {
                return;
            }

            if (mListener != null) {
                // Passes the box name and its URL so the listener can open the full mix-and-match
                // list.
                mListener.onMinAndMatchMoreClick(mMnmPromo.name, mMnmPromo.url);
            }
            if (mRequestGaPingListener != null) {
                mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("mixnmatch_box_see_all")
                        .setLabelId(StringUtils.getFirstNonEmptyString(mMnmPromo.name, "undefined_tab_name"))
                );
            }
        }

    }

    /**
     * Holder for one SKU promotion box: a title, an optional description, a tag icon and a
     * horizontal product list with its own click callbacks.
     */
    protected class CommonPromotionViewHolder extends ViewHolder {

        /**
         * Assigned in bindSkuPromoViewHolder; the product-click and "see all" paths read its url
         * and mMabsRefId.
         */
        private HousewaresSkuPromotion mSkuPromo;

        @BindView(R.id.tvTitle)
        protected HKTVTextView titleTv;
        @BindView(R.id.tvDescription)
        protected HKTVTextView descriptionTv;
        @BindView(R.id.rvSku)
        protected RecyclerView productRv;
        @BindView(R.id.ivMabsRefIdTag)
        protected ImageView mIvMabsRefIdTag;

        /**
         * Built once per holder with the SKU cell layout; only its product list changes between
         * binds.
         */
        private LandingSkuPromotionAdapter mSkuPromoAdapter;

        public CommonPromotionViewHolder(View itemView) {
            super(itemView);

            if (productRv.getLayoutManager() == null) {
                LinearLayoutManager llm = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                productRv.setLayoutManager(llm);
            }

            // The third argument is passed as false.
            mSkuPromoAdapter = new LandingSkuPromotionAdapter(itemView.getContext(),R.layout.element_housewares_landing_listview_skupromotion_listview_cell, false);
            // A marketing label tap triggers two listener calls: first the generic "more"
            // navigation with the label's code and click-through URL, then onMarketingLabelClick
            // with the product and label.
            mSkuPromoAdapter.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail detail) {
                    if (mListener != null) {
                        mListener.onMinAndMatchMoreClick(detail.getCode(), detail.getClickThroughUrl());
                        mListener.onMarketingLabelClick(product, detail);
                    }
                }
            });

            // Relays the nested list's promotion, product and add-to-cart taps to the shared
            // listener, adding analytics for the first two.
            mSkuPromoAdapter.setOnItemClickListener(new LandingSkuPromotionAdapter.OnItemClickListener() {
                @Override
                public void onPromotionClick(OCCProduct product) {
                    if(mListener != null) {
                        mListener.onPromotionClick(product);
                    }

                    // The GA ping is skipped when no box is bound or the product is null; missing
                    // fields are replaced by fallbacks such as "NA" and "undefined_AA".
                    if (mRequestGaPingListener != null && mSkuPromo != null && product != null) {
                        mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("sku_promotion_box_promotion")
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA")
                                        , StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA")
                                        , StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                                        , StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA")
                                )
                        );
                    }
                }

                // Sends three tracking calls after notifying the listener: a GA event, an
                // ecommerce product click and a select-item event through KafkaUtils.
                @Override
                public void onProductClick(OCCProduct product) {
                    if(mListener != null) {
                        mListener.onProductClick(product);
                    }

                    // A product with a mabs id is reported under that id as its list name;
                    // otherwise the name is "sku_promotion_box_" plus the box URL, for example
                    // "sku_promotion_box_kitchen" for URL "kitchen".
                    String productListName = (TextUtils.isEmpty(product.getMabsid())
                            ? "sku_promotion_box_" + mSkuPromo.url
                            : product.getMabsid());

                    // The last label part is "mabs_false" when the product has no mabs id,
                    // otherwise "mabs_" followed by the id.
                    GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                            .setCategoryId("housewares")
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA")
                                    , StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "NA")
                                    , StringUtils.getFirstNonEmptyString(product.getId(), "NA")
                                    , StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid()
                            )
                            .ping(itemView.getContext());

                    // getAdapterPosition here is this box's row in the outer list, not the
                    // product's index inside the horizontal list.
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, productListName)
                            .setProductListNameScreenName("housewares")
                            .addProduct(product, getAdapterPosition())
                            .overrideName("")
                            .overrideBrand("")
                            .setMaxDataCountInBatch(50)
                            .ping(itemView.getContext());

                    // Reports position, a quantity of 1, a list id joined from "sku_promotion_box"
                    // and the box URL, and the box's mabs reference id.
                    KafkaUtils.pingSelectItem(itemView.getContext(),
                            product,
                            getAdapterPosition(),
                            "",
                            1,
                            StringUtils.join("_", "sku_promotion_box", mSkuPromo.url),
                            "sku_promotion_box",
                            "housewares",
                            mSkuPromo.mMabsRefId
                    );
                }

                // Add-to-cart is only forwarded; no analytics is sent on this path.
                @Override
                public void onProductAddToCart(OCCProduct product, int quantity) {
                    if(mListener != null) {
                        mListener.onProductAddToCart(product, quantity);
                    }
                }
            });

            productRv.setAdapter(mSkuPromoAdapter);

        }

        /**
         * "See all" for the SKU box; it returns early until a promotion has been bound.
         */
        @OnClick(R.id.llMore)
        protected void skuPromoMore() {
            if (mSkuPromo == null) {
                return;
            }

            // The box URL is passed for both the second and the third argument.
            if (mListener != null) {
                mListener.onProductMoreClick(mSkuPromo.name, mSkuPromo.url, mSkuPromo.url);
            }
            // Unlike the mix-and-match "see all", this event is pinged directly rather than
            // through mRequestGaPingListener, so it fires even when no ping listener is set.
            GTMUtils.gaEventBuilder("sku_promotion_box_see_all")
                    .setCategoryId("housewares")
                    .setLabelId(
                            StringUtils.getFirstNonEmptyString(mSkuPromo.url, "NA")
                            , StringUtils.isNullOrEmpty(mSkuPromo.mMabsRefId) ? "mabs_false" : "mabs_" + mSkuPromo.mMabsRefId
                    )
                    .ping(itemView.getContext());
        }

    }

    /**
     * Row shown at the end while mCallingNext is true; it has no data to bind.
     */
    protected class LoadingViewHolder extends ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Wraps the header's existing root view instead of an inflated layout; onBindViewHolder only
     * refreshes its embedded view.
     */
    protected class HeaderViewHolder extends ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * The default promo color, the "more colors" format, VIP status and membership level are
     * captured here once, so later changes to the token package are not picked up by this adapter.
     */
    public HousewaresLandingRecyclerAdapter(Activity activity) {
        mPromotionDefaultColor = activity.getResources().getColor(R.color.element_promotion_pi_blue);
        mMoreColorFormat = activity.getResources().getString(R.string.element_product_listview_cell_morecolor);
        mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
    }

    /**
     * Total = header (0 or 1) + both promotion lists + PI rows (two products per row) + loading
     * row (0 or 1).
     */
    @Override
    public int getItemCount() {
        // Example: a header, 2 mix-and-match, 1 SKU box, 5 PI products (3 rows) and loading on
        // give 1 + 1 + 2 + 3 + 1 = 8.
        return (mHeaderView != null ? 1 : 0)
                + mSkuPromotions.size()
                + mMixAndMatchPromotions.size()
                + getPiProductDisplaySize()
                + (this.mCallingNext ? 1 : 0);
    }

    /**
     * Notifies the list before the flag changes, so the index is computed with the old count: on
     * removal the last index is the loading row, and on insertion the current count is where the
     * new row will go.
     */
    public void setCallingNext(boolean callingNext) {
        // Only a real change from true to false or false to true is notified; setting the same
        // value again does nothing apart from storing it.
        if (mCallingNext && !callingNext) {
            this.notifyItemRemoved(getItemCount() - 1);
        } else if (!mCallingNext && callingNext) {
            this.notifyItemInserted(getItemCount());
        }
        // Must come after the notify calls, because getItemCount depends on this flag.
        mCallingNext = callingNext;
    }

    /**
     * Replaces the PI product list with a copy of the given items; a null argument leaves it
     * empty, and no change notification is sent from here.
     */
    public void addPiProduct(List<PiProduct> piProducts) {
        if(mPiProductsLists == null){
            mPiProductsLists =  new ArrayList<>();
        }
        // Cleared even when the new list is null, so passing null removes all PI rows.
        mPiProductsLists.clear();
        if (piProducts != null) {
            mPiProductsLists.addAll(piProducts);
        }
    }

    /**
     * Appends one SKU box; the caller must notify the list afterwards, since this method does not.
     */
    public void addSkuPromotion(HousewaresSkuPromotion skuPromotion) {
        if (mSkuPromotions == null) {
            mSkuPromotions = new ArrayList<>();
        }
        mSkuPromotions.add(skuPromotion);
    }

    /**
     * Appends one mix-and-match box to the end of that section; no notification is sent here.
     */
    public void addMnmPromotion(HousewaresMixAndMatchPromotion mixAndMatchPromotion) {
        if (mSkuPromotions == null) {
            mSkuPromotions = new ArrayList<>();
        }
        mMixAndMatchPromotions.add(mixAndMatchPromotion);
    }

    /**
     * Number of PI rows, rounding up because each row holds two products: 4 products give 2 rows,
     * 5 give 3, and 0 or a null list give 0.
     */
    private int getPiProductDisplaySize() {
        if (mPiProductsLists == null) {
            return 0;
        }
        int size = mPiProductsLists.size();
        int countSize = 0;
        if(size % 2 == 0) {
            countSize = size / 2;
        }else{
            countSize = (size / 2) + 1;
        }
        return countSize;
    }

    /**
     * Maps a list position to a SKU box by removing the header and the mix-and-match rows that
     * come before it; it returns null outside the SKU section.
     */
    private HousewaresSkuPromotion getSkuPromo(int position) {
        if (mSkuPromotions == null) {
            return null;
        }
        position -= mHeaderView != null ? 1 : 0;
        // Mix-and-match boxes come first, so with a header and 2 of them, position 3 maps to SKU
        // index 0.
        position -= mMixAndMatchPromotions != null ? mMixAndMatchPromotions.size() : 0;
        return (position >= 0 && position < mSkuPromotions.size()) ? mSkuPromotions.get(position) : null;
    }

    /**
     * Only the header comes before this section, so with a header, position 1 is mix-and-match
     * index 0.
     */
    private HousewaresMixAndMatchPromotion getMnmPromo(int position) {
        if (mMixAndMatchPromotions == null) {
            return null;
        }
        position -= mHeaderView != null ? 1 : 0;
        return (position >= 0 && position < mMixAndMatchPromotions.size()) ? mMixAndMatchPromotions.get(position) : null;
    }

    /**
     * Returns a two-element array {left, right} for a PI row; both stay null when the list is null
     * or the position is outside the PI section.
     */
    private PiProduct[] getPiProduct( int position) {
        PiProduct[] piProducts = new PiProduct[]{null,null};
        if (mPiProductsLists == null) {
            return piProducts;
        }
        // All three preceding sections are removed so the remainder is the PI row index.
        position -= mHeaderView != null ? 1 : 0;
        position -= mSkuPromotions != null ? mSkuPromotions.size() : 0;
        position -= mMixAndMatchPromotions != null ? mMixAndMatchPromotions.size() : 0;

        if (position >= 0 && position < getPiProductDisplaySize() ){
            // Row index r covers products 2r and 2r+1; with 5 products, row 2 gives left = index 4
            // and no right product, because index 5 does not exist.
            position = position * 2;
            piProducts[0] = mPiProductsLists.get(position);
            if(mPiProductsLists.size() > position + 1) {
                piProducts[1] = mPiProductsLists.get(position + 1);
            }
        }

        return piProducts;
    }

    /**
     * Dispatches by holder class; each bind method looks up its own data from the position, and a
     * plain ViewHolder (the empty cell) gets no binding.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // The header holder reuses the header's own views, so binding is just a refresh of its
            // embedded view.
            mHeaderView.mYmalView.refreshUI();
            return;
        } else if (holder instanceof CommonPromotionViewHolder) {
            bindSkuPromoViewHolder((CommonPromotionViewHolder)holder, getSkuPromo(position));
            return;
        } else if (holder instanceof MnmPromotionViewHolder) {
            bindMnmPromoViewHolder((MnmPromotionViewHolder)holder, getMnmPromo(position));
            return;
        } else if (holder instanceof PiProductViewHolder) {
            bindPiProductViewHolder((PiProductViewHolder)holder, getPiProduct(position));
            return;
        }
    }

    /**
     * The view type is itself a layout id, so most cases inflate it directly.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case R.layout.element_housewares_landing_listview_header:
                // With no header, this case breaks out and falls through to inflating the header
                // layout into a plain ViewHolder.
                if (mHeaderView != null) {
                    return new HeaderViewHolder(mHeaderView.mRootView);
                }
                break;
            case R.layout.element_housewares_landing_listview_commonpromotion_cell:
                View root = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
                return new CommonPromotionViewHolder(root);
            case R.layout.element_housewares_landing_listview_mnmpromotion_cell:
                View mnmRoot = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
                return new MnmPromotionViewHolder(mnmRoot);
            case R.layout.element_housewares_pi_product_listview_cell:
                View piProductRoot = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
                return new PiProductViewHolder(piProductRoot);
            case R.layout.element_listview_loading_cell:
                View loadingRoot = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
                return new LoadingViewHolder(loadingRoot);
        }
        // Covers the empty cell and any other unrecognized type by inflating the type as a layout
        // into a base holder with no bound fields.
        View root2 = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
        return new ViewHolder(root2);
    }

    /**
     * Walks the sections in display order and subtracts each section's size. Example with a
     * header, 2 mix-and-match, 1 SKU box, 3 PI rows and loading on: 0 is the header, 1–2 are
     * mix-and-match, 3 is the SKU box, 4–6 are PI rows and 7 is loading.
     */
    @Override
    public int getItemViewType(int position) {
        // Without a header, position 0 falls through to the first data section.
        if (mHeaderView != null && position == 0) {
            return R.layout.element_housewares_landing_listview_header;
        }

        position -= mHeaderView != null ? 1 : 0;

        if (position < mMixAndMatchPromotions.size()) {
            return R.layout.element_housewares_landing_listview_mnmpromotion_cell;
        }

        position -= mMixAndMatchPromotions.size();

        if (position < mSkuPromotions.size()) {
            return R.layout.element_housewares_landing_listview_commonpromotion_cell;
        }
        position -= mSkuPromotions.size();

        if (position < getPiProductDisplaySize()) {
            return R.layout.element_housewares_pi_product_listview_cell;
        }

        position -= getPiProductDisplaySize();

        // Only the first position after the PI rows can be the loading row, and only while a fetch
        // is in progress.
        if (position == 0 && mCallingNext) {
            return R.layout.element_listview_loading_cell;
        }

        // Returned for any position beyond all sections, for example position 7 in the example
        // above when loading is off.
        return R.layout.element_listview_empty_cell;
    }

    /**
     * Shared by all holders and read at click time, so it can be set or replaced after rows are
     * created.
     */
    public void setListener(LandingCommonAdapter.Listener listener) {
        mListener = listener;
    }

    /**
     * The nested mix-and-match adapters receive the value held when each holder is built, while
     * the outer callbacks read this field when clicked.
     */
    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        mRequestGaPingListener = requestGaPingListener;
    }

    public void setAdvancePromotionBoxListener(AdvancePromotionBox.AdvancePromotionBoxListener advancePromotionBoxListener) {
        mAdvancePromotionBoxListener = advancePromotionBoxListener;
    }

    /**
     * This does not notify the list; since the header shifts every index, the caller must refresh
     * the list after setting it.
     */
    public void setHeaderView(HousewaresLandingFragment.LandingHeader headerView) {
        mHeaderView = headerView;
    }

    /**
     * Read by both promotion holders' click handlers; it may be null, and each use checks for that
     * first.
     */
    private RequestGaPingListener mRequestGaPingListener;

    /**
     * Shows the box's title and description, records the box on the holder for the click handlers,
     * then refreshes the nested list with its threshold promotions.
     */
    private void bindMnmPromoViewHolder(MnmPromotionViewHolder holder, HousewaresMixAndMatchPromotion mnmPromo) {
        // A null promotion leaves the holder showing whatever it was last bound to.
        if (mnmPromo == null) {
            return;
        }

        MnmPromotionViewHolder vh = holder;
        vh.titleTv.setText(mnmPromo.name);
        vh.descriptionTv.setText(mnmPromo.description);
        // An empty or null description hides the view, so the title is left on its own.
        vh.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(mnmPromo.description) ? View.GONE : View.VISIBLE);

        // Must be set before the nested list is refreshed, because its click callback reads the
        // name from this field.
        vh.mMnmPromo = mnmPromo;
        // The box name is also handed to the nested adapter.
        vh.mMinAndMatchPromoAdapter.setTabName(mnmPromo.name);
        vh.mMinAndMatchPromoAdapter.setData(mnmPromo.mixAndMatchPromotion);
        vh.mMinAndMatchPromoAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern as the mix-and-match bind: title, optional description, the bound box stored
     * for the click handlers, and the nested product list refreshed with the box's products.
     */
    private void bindSkuPromoViewHolder(CommonPromotionViewHolder holder, HousewaresSkuPromotion skuPromo) {
        if (skuPromo == null) {
            return;
        }

        CommonPromotionViewHolder vh = holder;
        vh.titleTv.setText(skuPromo.name);
        vh.descriptionTv.setText(skuPromo.description);
        vh.descriptionTv.setVisibility(StringUtils.isNullOrEmpty(skuPromo.description) ? View.GONE : View.VISIBLE);

        vh.mSkuPromo = skuPromo;
        // The tag icon appears only when the box has a non-empty mabs reference id.
        vh.mIvMabsRefIdTag.setVisibility(TextUtils.isEmpty(skuPromo.mMabsRefId) ? View.GONE : View.VISIBLE);
        vh.mSkuPromoAdapter.setProducts(skuPromo.products);
        vh.mSkuPromoAdapter.notifyDataSetChanged();
    }

    /**
     * Fills both halves of a PI row. The left product is assumed present; the right half is made
     * invisible when the right product is null. Any exception in the main block stops the bind
     * before the stars are drawn.
     */
    private void bindPiProductViewHolder(PiProductViewHolder holder, PiProduct... piProducts) {
        PiProductViewHolder vh = holder;
        // Quick-add buttons are always hidden in this list, on both sides.
        vh.mIbLeftQuickAddCart.setVisibility(View.GONE);
        vh.mIbRightQuickaddCart.setVisibility(View.GONE);
        vh.mIbLeftQuickAddList.setVisibility(View.GONE);
        vh.mIbRightQuickaddList.setVisibility(View.GONE);
        // Every PI row gets the same fixed background color.
        vh.mLinearLayoutPiProduct.setBackgroundColor(Color.parseColor("#fffcda"));
        // The header image block is shown only where position minus 1, minus the SKU count, minus
        // the mix-and-match count equals zero; for example, with 2 mix-and-match and 1 SKU box, it
        // is shown at position 4.
        if( (vh.getAdapterPosition() - 1 //subtract the header view
                - mSkuPromotions.size()
                -mMixAndMatchPromotions.size())==0 ){
            vh.mHeaderImageBlock.setVisibility(View.VISIBLE);
        }else{
            vh.mHeaderImageBlock.setVisibility(View.GONE);
        }
        Context context = vh.itemView.getContext();

        // Index 0 is always filled for a row inside the PI section; index 1 is null on the last
        // row of an odd-sized list.
        PiProduct leftItem = piProducts[0];
        PiProduct rightItem = piProducts[1];
        // The promotion label is updated only when the price is shown, purchasable and non-zero.
        // Otherwise the label is hidden.
        if( !OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, leftItem.getOccProductPrice())
                && leftItem.getOccProductPrice() != null && leftItem.getOccProductPrice().isPurchasable()
                && !PriceUtils.isZeroPrice(leftItem.getOccProductPrice())) {

            // Even when prices qualify, the label is hidden if the product has no promotion name.
            if (!TextUtils.isEmpty(leftItem.getPromoName())) {
                int color = getPromotionColor(leftItem);
                // The label background is assumed to be a GradientDrawable so only its fill color
                // changes; a null background is skipped, and the text is still shown.
                GradientDrawable gd = (GradientDrawable) vh.mTvPromotionText.getBackground();
                if (gd != null) {
                    gd.setColor(color);
                }
                vh.mTvPromotionText.setText(leftItem.getPromoName());
                vh.mTvPromotionText.setVisibility(View.VISIBLE);
            }else{
                vh.mTvPromotionText.setVisibility(View.GONE);
            }
        } else {
            vh.mTvPromotionText.setVisibility(View.GONE);
        }

        // Ratings stay 0 when the rating string is missing or not a number, so the stars are drawn
        // empty instead of failing the bind.
        float priceRatingLeft = 0;
        float priceRatingRight = 0;
        // For example, "4.5" parses to 4.5f, while a null or "N/A" string throws and leaves the
        // value at 0.
        try {
            priceRatingLeft = Float.parseFloat(leftItem.getRating());
        } catch (Exception e) {
            // no action needed
        }
        try {

            // With no right product, this throws on the null item and the rating stays 0, which is
            // harmless because the right stars are then hidden.
            try {
                priceRatingRight = Float.parseFloat(rightItem.getRating());
            } catch (Exception e) {
            }
            final boolean isRightHidden = piProducts[1]==null;
            vh.mRelativeLayoutLeft.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the right half's space, so a lone left product keeps its half-width
            // position instead of stretching.
            vh.mRelativeLayoutRight.setVisibility(isRightHidden ? View.INVISIBLE : View.VISIBLE);

            // Price text and the VIP tag are handed to PriceUtils for this product's price object.
            PriceUtils.display(holder.itemView.getContext(), leftItem.getOccProductPrice(), vh.mTvLeftFirstPrice, vh.mTvLeftSecondPrice, vh.mTvLeftVipPriceTag);
            // The image link is turned into a full URL and compared with the URL stored on the
            // view's tag.
            String imageUrlLeft = OCCUtils.getImageLink(leftItem.getImageLink());
            // A recycled view already showing the same URL is not reloaded; the tag is updated
            // before loading so the next bind can compare against it.
            if (vh.mIvLeftImage.getTag() == null || !imageUrlLeft.equals(vh.mIvLeftImage.getTag())) {
                vh.mIvLeftImage.setTag(imageUrlLeft);
                HKTVImageUtils.loadImageForSkuThumbnail(leftItem.getCode(),imageUrlLeft, vh.mIvLeftImage, 500);
            }
            // With a brand, the name reads "Brand - Name"; with an empty or null brand, only the
            // name is shown.
            String mLeftNameString = StringUtils.getValue(leftItem.getBrandName()).equals("") ? StringUtils.getValue(leftItem.getName()) : String.format("%s - %s", StringUtils.getValue(leftItem.getBrandName()), StringUtils.getValue(leftItem.getName()));
            vh.mTvLeftName.setText(mLeftNameString);
            // The store icon depends only on whether a store type is present: any non-null type
            // gets the crown icon, and null gets the plain store icon.
            if (!TextUtils.isEmpty(leftItem.getMerchantName())) {
                vh.mTvLeftStore.setVisibility(View.VISIBLE);
                vh.mTvLeftStore.setText(leftItem.getMerchantName());
                if(leftItem.getStoreType()!=null){
                    vh.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                }else{
                    vh.mTvLeftStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_store), null, null, null);
                }
            } else {
                vh.mTvLeftStore.setVisibility(View.GONE);
            }

            // The detail line is hidden when there is no packing spec and at most one color.
            if (leftItem.getPackingSpec().equals("") && leftItem.getNumberOfColor() <= 1) {
                vh.mTvLeftDetail.setVisibility(View.GONE);
            } else {
                String mLeftDetailString;
                // Both present gives "spec // colors", for example "500ml // " followed by the
                // more-colors text for 3; otherwise whichever one exists is shown alone.
                if (!leftItem.getPackingSpec().equals("") && leftItem.getNumberOfColor() > 1) {
                    String moreColorString = String.format(mMoreColorFormat, leftItem.getNumberOfColor());
                    mLeftDetailString = String.format("%s // %s", leftItem.getPackingSpec(), moreColorString);
                } else {
                    if (!leftItem.getPackingSpec().equals("")) {
                        mLeftDetailString = leftItem.getPackingSpec();
                    } else if (leftItem.getNumberOfColor() > 1) {
                        mLeftDetailString = String.format(mMoreColorFormat, leftItem.getNumberOfColor());
                    } else {
                        mLeftDetailString = "";
                    }
                }
                vh.mTvLeftDetail.setText(mLeftDetailString);
                vh.mTvLeftDetail.setVisibility(View.VISIBLE);

            }

            // Shows the rebate percentage icon, using the VIP flag captured at construction.
            RebateUtils.displayRebatePercentage(leftItem.getOccProductPrice(), mVip, vh.mIvLeftMallDollar);
            // The right half repeats the left logic step for step; any right-side views not reset
            // in this branch keep their values from the row's last bind.
            if (!isRightHidden) {

                // Same rule as the left label: only a visible, purchasable, non-zero price can
                // carry a promotion label.
                if( !OCCProductDisplayHelper.isNoPriceTag(mMembershipLevel, rightItem.getOccProductPrice())
                        && rightItem.getOccProductPrice() != null && rightItem.getOccProductPrice().isPurchasable()
                        && !PriceUtils.isZeroPrice(rightItem.getOccProductPrice())) {

                    if (!TextUtils.isEmpty(rightItem.getPromoName())) {
                        int color = getPromotionColor(rightItem);
                        GradientDrawable gd = (GradientDrawable) vh.mTvRightPromotionText.getBackground();
                        if (gd != null) {
                            gd.setColor(color);
                        }
                        vh.mTvRightPromotionText.setText(rightItem.getPromoName());
                        vh.mTvRightPromotionText.setVisibility(View.VISIBLE);
                    }else{
                        vh.mTvRightPromotionText.setVisibility(View.GONE);
                    }
                } else {
                    vh.mTvRightPromotionText.setVisibility(View.GONE);
                }

                PriceUtils.display(holder.itemView.getContext(), rightItem.getOccProductPrice(), vh.mTvRightFirstPrice, vh.mTvRightSecondPrice, vh.mTvRightVipPriceTag);
                // The same URL tag check as the left image avoids reloading an image that is
                // already shown.
                String mRightImageString = OCCUtils.getImageLink(rightItem.getImageLink());
                if (vh.ivRightImage.getTag() == null || !mRightImageString.equals(vh.ivRightImage.getTag())) {
                    vh.ivRightImage.setTag(mRightImageString);
                    HKTVImageUtils.loadImageForSkuThumbnail(rightItem.getCode(),mRightImageString, vh.ivRightImage, 500);
                }
                // Same brand-and-name rule as the left side.
                String mRightNameString = StringUtils.getValue(rightItem.getBrandName()).equals("") ? StringUtils.getValue(rightItem.getName()) : String.format("%s - %s", StringUtils.getValue(rightItem.getBrandName()), StringUtils.getValue(rightItem.getName()));
                vh.mTvRightName.setText(mRightNameString);
                if (!TextUtils.isEmpty(rightItem.getMerchantName())) {
                    vh.mTvRightStore.setText(rightItem.getMerchantName());
                    if(rightItem.getStoreType()!=null){
                        vh.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                    }else{
                        vh.mTvRightStore.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_store), null, null, null);
                    }
                    vh.mTvRightStore.setVisibility(View.VISIBLE);
                } else {
                    vh.mTvRightStore.setVisibility(View.GONE);
                }
                // Declared before the branch so the else path falls back to an empty string when
                // neither spec nor colors apply.
                String mRightDetailString = "";
                // Hidden under the same condition as the left detail: an empty spec and at most
                // one color.
                if (rightItem.getPackingSpec().equals("") && rightItem.getNumberOfColor() <= 1) {
                    vh.mTvRightDetail.setVisibility(View.GONE);
                } else {
                    if (!rightItem.getPackingSpec().equals("") && rightItem.getNumberOfColor() > 1) {
                        String moreColorString = String.format(mMoreColorFormat, rightItem.getNumberOfColor());
                        mRightDetailString = String.format("%s // %s", rightItem.getPackingSpec(), moreColorString);
                    } else {
                        if (!rightItem.getPackingSpec().equals("")) {
                            mRightDetailString = rightItem.getPackingSpec();
                        } else if (rightItem.getNumberOfColor() > 1) {
                            mRightDetailString = String.format(mMoreColorFormat, rightItem.getNumberOfColor());
                        }
                    }
                    vh.mTvRightDetail.setText(mRightDetailString);
                    vh.mTvRightDetail.setVisibility(View.VISIBLE);
                }
                RebateUtils.displayRebatePercentage(rightItem.getOccProductPrice(), mVip, vh.mIvRightMallDollar);
            }

        } catch (Exception e) {
            // The stack trace is printed and the bind stops here, leaving the stars as they were
            // on the last bind of this holder.
            e.printStackTrace();
            // Returning also skips drawReviewStars, so a failure in price or text binding never
            // reaches the star views.
            return;
        }

        // Stars are drawn in their own try block, so a failure there does not undo the price and
        // text already set.
        try {
            drawReviewStars(context, vh, leftItem, rightItem, priceRatingLeft, priceRatingRight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the product's promo color when ColorUtils accepts it as a color code and
     * Color.parseColor succeeds; otherwise it returns the default blue read in the constructor.
     */
    protected int getPromotionColor(PiProduct piProduct) {
        int color = mPromotionDefaultColor;
        String colorStr = piProduct.getPromoColor();
        // The check filters out obvious non-colors before parsing; a string that passes but still
        // fails to parse falls back to the default.
        if (ColorUtils.isColorCode(colorStr)) {
            try {
                color = Color.parseColor(colorStr);
            } catch (Exception e) {
            }
        }
        return color;
    }

    /**
     * Only SKU promotion rows produce a batch; every other position returns null.
     */
    @Override
    public EventBuilderBatch createGaImpressionEventBuilderBatch(int position) {
        // The row type is recomputed from the position at call time, so the batch matches the
        // current list layout.
        if (getItemViewType(position) == R.layout.element_housewares_landing_listview_commonpromotion_cell) {
            return pingGAImpressionSkuPromotionView(getSkuPromo(position));
        }
        return null;
    }

    /**
     * Must agree with createGaImpressionEventBuilderBatch: both select only SKU promotion rows.
     */
    @Override
    public boolean isImpressionTrackingItem(int position) {
        return getItemViewType(position) == R.layout.element_housewares_landing_listview_commonpromotion_cell;
    }

    /**
     * Builds one impression batch for all products of a box, listed under "sku_promotion_box"
     * joined with the box URL and tagged with its mabs reference id; a null box gives null.
     */
    private EventBuilderBatch pingGAImpressionSkuPromotionView(HousewaresSkuPromotion skuPromotion) {
        EventBuilderBatch eventBuilder = null;
        if (skuPromotion != null) {
            String productListName = StringUtils.join("_", "sku_promotion_box", skuPromotion.url);

            // Names and brands are blanked, and at most 50 data entries go in each batch.
            eventBuilder = new EventBuilderBatch(
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, productListName)
                            .setProductListMabsRefId(skuPromotion.mMabsRefId)
                            .addProducts(skuPromotion.products.toArray(new OCCProduct[0]))
                            .overrideName("")
                            .overrideBrand("")
                            .setMaxDataCountInBatch(50)
            );
        }
        return eventBuilder;
    }

    /**
     * Shows or hides each side's stars based on that product's showRating; the ratings were
     * already parsed by the caller, and a null right product hides the right stars.
     */
    protected void drawReviewStars(Context context, PiProductViewHolder holder, PiProduct leftItem, PiProduct rightItem, float priceRatingLeft, float priceRatingRight) {
        // The left product is assumed non-null here, matching the bind method.
        if (leftItem.showRating()) {
            holder.mLinearLayoutLeftStar.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context, priceRatingLeft, false,holder.mIvLeftStar1, holder.mIvLeftStar2, holder.mIvLeftStar3, holder.mIvLeftStar4, holder.mIvLeftStar5);
            holder.mTvLeftOverallRating.setText(leftItem.getRating());
            // The numeric rating text is set but kept GONE, so only the stars and the review count
            // are visible.
            holder.mTvLeftOverallRating.setVisibility(View.GONE);
            holder.mTvLeftReviewCount.setText(leftItem.getReviewCountTag());
        } else {
            // INVISIBLE rather than GONE keeps the space of the star row, so cells with and
            // without ratings keep the same height.
            holder.mLinearLayoutLeftStar.setVisibility(View.INVISIBLE);
        }

        // The right stars are hidden when the row has no right product or when that product does
        // not show a rating.
        if (rightItem != null && rightItem.showRating()) {
            holder.mLinearLayoutRightStar.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper.drawSmallStar(context, priceRatingRight, false, holder.mIvRightStar1, holder.mIvRightStar2, holder.mIvRightStar3, holder.mIvRightStar4, holder.mIvRightStar5);
            holder.mTvRightOverallRating.setText(rightItem.getRating());
            holder.mTvRightOverallRating.setVisibility(View.GONE);
            holder.mTvRightReviewCount.setText(rightItem.getReviewCountTag());
        } else {
            holder.mLinearLayoutRightStar.setVisibility(View.INVISIBLE);
        }
    }

}
