/*
 * Builds a ranked list of deal products as rows inside the view's products layout, one inflated
 * cell per product up to the current collapse count. setData hands the list to the TopView base
 * class and calls drawViews, which empties the layout, clears the per-row BMSM helpers and calls
 * drawProducts to rebuild every row. Each row wires an AddCartButtonHelper and a
 * BMSMPromotionHelper; when a cart action needs a refresh, updateItem merges the stock fields of
 * the returned product into the stored one and redraws everything. The BMSM helpers share one
 * list, so opening the panel on one row updates the enabled index on all rows.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.deals;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.amination.MainlandProductHelper;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.BMSMPromotionHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductPromotionLabelHelper;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AnimatedHintEditText;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BMSMPromoTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EcoinsIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EnhancedTopTenView extends TopView {
    /**
     * The "see all" button; a click goes to the base class listener when one is set, and the GA
     * ping is always sent.
     */
    private Button mMoreButton;
    private LinearLayout mProductsLayout;
    private Context mContext;
    private DefaultAddWishlistHandler mDefaultAddWishlistHandler;
    private MarketingLabelCallback mMarketingLabelCallback;

    /**
     * One helper per drawn row, added in row order, so list index i is the helper for row i;
     * drawViews clears it before each redraw to keep that alignment.
     */
    private List<BMSMPromotionHelper> mBMSMTopTenViewHelper = new ArrayList<>();

    /**
     * Every constructor stores the context before calling initial, because initial inflates and
     * builds handlers from mContext.
     */
    public EnhancedTopTenView(Context context) {
        super(context);
        mContext = context;
        initial();
    }

    public EnhancedTopTenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initial();
    }

    public EnhancedTopTenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initial();
    }

    /**
     * Inflates the shared layout into this view and attaches the more-button click handling; it
     * runs once per instance, from the constructor.
     */
    private void initial() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.element_sale_landing_toptenview, this, true);

        mMoreButton = (Button) view.findViewById(R.id.llMore);
        mProductsLayout = (LinearLayout) view.findViewById(R.id.llProductsLayout);

        mMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getListener() != null) {
                    getListener().onMoreClick();
                }
                pingGaSeeAll();
            }
        });

        // The cast needs the view to be created with an Activity context; any other Context type
        // throws ClassCastException here, during construction.
        mDefaultAddWishlistHandler = new DefaultAddWishlistHandler((Activity) mContext, getZoneName());
    }

    @Override
    protected void drawProducts(ViewGroup containerView, List<OCCProduct> dataList, int size) {
        // A null or empty list draws nothing and leaves the container as it is.
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        String stringMoreColor = mActivity.getString(R.string.element_product_listview_cell_morecolor);
        // The VIP flag is read once for the whole list and used below for the mall-dollar rebate
        // display.
        boolean isVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        // Any exception stops the loop and is only printed, so rows drawn before the failing
        // product stay on screen.
        try {

            for (int index = 0; index < dataList.size(); index++) {

                // Returns rather than breaks, which ends the method as soon as the collapse limit
                // is reached.
                if (index >= size) {
                    return;
                }

                // The cell is inflated without attaching and then added by hand, so its layout
                // params come from containerView.
                LinearLayout itemView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.element_sale_landing_topten_product_cell, containerView, false);
                containerView.addView(itemView);

                HKTVTextView tvPromotionText = (HKTVTextView) itemView.findViewById(R.id.tvPromotionText);
                LinearLayout llBackground = (LinearLayout) itemView.findViewById(R.id.llBackground);
                BMSMPromoTagView bmsmPromotionText = (BMSMPromoTagView) itemView.findViewById(R.id.bmsmPromotionText);
                HKTVTextView tvStockText = (HKTVTextView) itemView.findViewById(R.id.tvStockText);
                TextView tvName = (HKTVTextView) itemView.findViewById(R.id.tvName);
                HKTVTextView tvDetail = (HKTVTextView) itemView.findViewById(R.id.tvDetail);
                AnimatedHintEditText tvStore = (AnimatedHintEditText) itemView.findViewById(R.id.tvStore);
                PriceTextView tvFirstPrice = (PriceTextView) itemView.findViewById(R.id.tvFirstPrice);
                PriceTextView tvSecondPrice = (PriceTextView) itemView.findViewById(R.id.tvSecondPrice);
                HKTVTextView tvVipPriceTag = (HKTVTextView) itemView.findViewById(R.id.tvVipPriceTag);
                HKTVImageView ivImage = (HKTVImageView) itemView.findViewById(R.id.ivImage);
                MallDollarIconImageView ivMallDollar = (MallDollarIconImageView) itemView.findViewById(R.id.ivMallDollar);
                EcoinsIconImageView ivEcoins = (EcoinsIconImageView) itemView.findViewById(R.id.ivEcoins);

                ImageButton ibAddCart = (ImageButton) itemView.findViewById(R.id.ibAddCart);

                View llStar = itemView.findViewById(R.id.llStar);
                final ImageView ivStar1 = (ImageView) itemView.findViewById(R.id.ivStar1);
                final ImageView ivStar2 = (ImageView) itemView.findViewById(R.id.ivStar2);
                final ImageView ivStar3 = (ImageView) itemView.findViewById(R.id.ivStar3);
                final ImageView ivStar4 = (ImageView) itemView.findViewById(R.id.ivStar4);
                final ImageView ivStar5 = (ImageView) itemView.findViewById(R.id.ivStar5);
                HKTVTextView tvOverallRating = (HKTVTextView) itemView.findViewById(R.id.tvOverallRating);
                HKTVTextView tvReviewCount = (HKTVTextView) itemView.findViewById(R.id.tvReviewCount);

                ImageView ivTag = (ImageView) itemView.findViewById(R.id.ivTag);
                View vSplitter = itemView.findViewById(R.id.vSplitter);

                TextView ivAddBulkPurhcaseCart = (TextView) itemView.findViewById(R.id.ivAddBulkPurhcaseCart);

                LinearLayout llPLItemBMSMLeft = (LinearLayout) itemView.findViewById(R.id.llPLItemBMSMLeft);

                HKTVTextView tvMarketingLabel = (HKTVTextView) itemView.findViewById(R.id.tvMarketingLabel);

                final OCCProduct product = dataList.get(index);

                // The loop index is copied into a final local so the listeners below can capture
                // it; it is the row's position in dataList and in mData.
                final int position = index;

                ProductPromotionLabelHelper occProductPromotionLabelHelper = new ProductPromotionLabelHelper(mContext, ProductPromotionLabelHelper.PRODUCT_BRIEF_WITH_ADD_CART);

                occProductPromotionLabelHelper.drawPromotionLabelWithBMSM(product, tvPromotionText, tvStockText, bmsmPromotionText, null, false, tvMarketingLabel, mMarketingLabelCallback);

                AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper(mActivity, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
                addCartButtonHelper.setPingListName(addToCartListName);

                // The helper gets the row index so it can compare itself with the enabled index
                // set when any row's panel opens.
                BMSMPromotionHelper bmsmTopTenViewHelper = new BMSMPromotionHelper(llPLItemBMSMLeft, mContext, addCartButtonHelper, index, ivAddBulkPurhcaseCart, product);
                mBMSMTopTenViewHelper.add(bmsmTopTenViewHelper);

                // The add-cart helper is linked to this row's BMSM helper, so cart buttons and the
                // bulk-purchase view act together.
                addCartButtonHelper.setLayout(ibAddCart, ivAddBulkPurhcaseCart, bmsmTopTenViewHelper);
                // With a refresh required, the helper reports the updated product through
                // onRefreshRequired(OCCProduct), which updates and redraws the row at this
                // position.
                addCartButtonHelper.setRequireRefreshReturnProduct(true);
                addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                    @Override
                    public void onAddCart(int quantity, int stock) {

                    }

                    @Override
                    public void onRefreshRequired(OCCProduct returnProduct) {
                        onProductRefreshRequired(returnProduct, position);
                    }

                    @Override
                    public void onClickNotifyMe() {

                    }

                    @Override
                    public void onAddNotifyMe() {
                        onProductAddNotifyMe(product, position);
                    }

                    @Override
                    public void onRefreshRequired() {

                    }

                    // Only this overload of onAddCart sends the GA add-to-cart event, passing the
                    // minimum order quantity and quantity.
                    @Override
                    public void onAddCart(int cartPLPQuantity, int quantity, int minOrderQty) {

                        pingGaAddToCart(product, minOrderQty, quantity);
                    }
                });

                bmsmTopTenViewHelper.setListener(new BMSMPromotionHelper.Listener() {

                    // Uses the captured position of the row whose panel opened, not the index
                    // parameter; every helper is told that position, and each other row is redrawn
                    // with it.
                    @Override
                    public void onOpen(int index) {

                        for (int i = 0; i < mBMSMTopTenViewHelper.size(); i++) {

                            mBMSMTopTenViewHelper.get(i).setEnabledIndex(position);

                            if (i != position) {
                                mBMSMTopTenViewHelper.get(i).reDraw();
                            }
                        }

                    }

                });

                MainlandProductHelper.addMainlandGradientBackground(mContext, product, llBackground);

                // With no brand the name is shown alone; otherwise brand and name are joined, for
                // example brand "Acme" and name "Tea" give "Acme - Tea".
                String productName;
                if (StringUtils.getValue(product.getBrandName()).equals("")) {
                    productName = StringUtils.getValue(product.getName());
                } else {
                    productName = String.format("%s - %s", StringUtils.getValue(product.getBrandName()), StringUtils.getValue(product.getName()));
                }
                tvName.setText(productName);
                MainlandProductHelper.addFreeShippingTag(mContext, product, productName, tvName);

                RebateUtils.displayRebatePercentage(product, isVip, ivMallDollar);
                // The e-coins rebate is shown only when no mall-dollar rebate exists; otherwise
                // the e-coins icon is hidden.
                if (!RebateUtils.isMallDollarExist())
                    RebateUtils.displayEcoinsRebateAmountPercentage(product, ivEcoins);
                else
                    ivEcoins.setVisibility(View.GONE);

                // The detail line is hidden only when there is no packing spec and one colour or
                // fewer; for example, spec "500g" with 3 colours joins the spec and the formatted
                // more-colour string with " // ".
                if (product.getPackingSpec().equals("") && product.getNumberOfColor() <= 1) {
                    tvDetail.setVisibility(View.GONE);
                } else {
                    String detailMsg = "";

                    if (!product.getPackingSpec().equals("") && product.getNumberOfColor() > 1) {
                        detailMsg = String.format("%s // %s"
                                , product.getPackingSpec()
                                , String.format(stringMoreColor, product.getNumberOfColor()));
                    } else {
                        if (!product.getPackingSpec().equals("")) {
                            detailMsg = String.format("%s", product.getPackingSpec());
                        } else if (product.getNumberOfColor() > 1) {
                            detailMsg = String.format("%s", String.format(stringMoreColor, product.getNumberOfColor()));
                        }
                    }

                    tvDetail.setText(detailMsg);
                    tvDetail.setVisibility(View.VISIBLE);
                }

                MainlandProductHelper.addStoreNameAnimatedText(mActivity, tvStore, product, EnhancedTopTenView.class.getSimpleName());

                // Prices are drawn first so the same-price tag call below acts on the VIP tag view
                // after PriceUtils has set it.
                PriceUtils.display(mActivity, product, tvFirstPrice, tvSecondPrice, tvVipPriceTag);
                MainlandProductHelper.addMainlandSamePriceTag(mContext, product, tvVipPriceTag, false);

                String imageLink = OCCUtils.getImageLink(product.getDefaultProductImage());
                // The image link is stored as the view's tag, and loading is skipped when the tag
                // already matches, so the same image is not fetched twice for this view.
                if (ivImage.getTag() == null || (!imageLink.equals(ivImage.getTag()))) {
                    ivImage.setTag(imageLink);
                    ivImage.setOccProduct(product);
                    HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), imageLink, ivImage, 500);
                }

                // Stars are shown only for a positive average rating; the overall rating text is
                // then shown when the review count is zero, and the review count text when there
                // are reviews.
                if (product.getAverageRating() > 0) {
                    llStar.setVisibility(View.VISIBLE);

                    ReviewRatingExplicitStarHelper.drawSmallStar(mContext, product.getAverageRating(), false, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5);
                    tvOverallRating.setText(product.getAverageRatingTag());
                    tvReviewCount.setText(product.getReviewCountTag());
                    tvOverallRating.setVisibility(product.getNumberOfReviews() > 0 ? View.GONE : View.VISIBLE);
                    tvReviewCount.setVisibility(product.getNumberOfReviews() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    llStar.setVisibility(View.GONE);
                }

                // The first row has no splitter above it; every later row does.
                vSplitter.setVisibility(index == 0 ? View.GONE : View.VISIBLE);

                // Only the first three items get a rank badge
                int itemImage = 0;
                switch (index) {
                    case 0:
                        itemImage = R.drawable.ic_sale_landing_top100_tag1;
                        break;
                    case 1:
                        itemImage = R.drawable.ic_sale_landing_top100_tag2;
                        break;
                    case 2:
                        itemImage = R.drawable.ic_sale_landing_top100_tag3;
                        break;
                }

                // Zero is never a valid Android resource id, so it marks rows from the fourth
                // onward, which get no badge.
                if (itemImage == 0) {
                    ivTag.setVisibility(View.GONE);
                } else {
                    ivTag.setImageResource(itemImage);
                    ivTag.setVisibility(View.VISIBLE);
                }

                // The product handler gets this row's product as its argument before it runs; the
                // GA click ping is sent even when no handler is set.
                ivImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mProductClickHandler != null) {
                            mProductClickHandler.setArgument(product).run();
                        }

                        pingGaProductClick(product, position);
                    }
                });

                // The text promotion label and the BMSM tag share one action: run the promotion
                // handler with this product, then ping GA.
                tvPromotionText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPromotionClickHandler != null) {
                            mPromotionClickHandler.setArgument(product).run();
                        }

                        pingGaPromotionClick(product);
                    }
                });

                bmsmPromotionText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPromotionClickHandler != null) {
                            mPromotionClickHandler.setArgument(product).run();
                        }

                        pingGaPromotionClick(product);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawMarketingLabel(HKTVTextView marketingLabelTextView, final OCCProduct product, LinkedHashMap<String, ProductPromoDetail> promotionDetails) {

        if (promotionDetails.size() != 0 && marketingLabelTextView != null) {

            if (product.getMarketingLabelHash() == null || (product.getMarketingLabelHash() != null && product.getMarketingLabelHash().size() == 0)) {

                marketingLabelTextView.setVisibility(View.GONE);

            } else {
                List<String> marketingLabelHash = product.getMarketingLabelHash();

                ProductPromoDetail productPromotionDetail = null;
                for (Map.Entry<String, ProductPromoDetail> entry : promotionDetails.entrySet()) {
                    if (productPromotionDetail != null)
                        break;

                    for (String tag : marketingLabelHash) {

                        if (entry.getKey().equals(tag)) {

                            if (PromotionUtils.isPromotionOpened(promotionDetails.get(tag).getStartTime(), promotionDetails.get(tag).getEndTime())) {
                                productPromotionDetail = promotionDetails.get(tag);
                                break;
                            }
                        }
                    }
                }

                if (productPromotionDetail != null) {

                    final ProductPromoDetail finalProductPromo = productPromotionDetail;

                    marketingLabelTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mMarketingLabelCallback != null) {
                                mMarketingLabelCallback.onAction(product, finalProductPromo);
                            }
                        }
                    });

                    marketingLabelTextView.setText(productPromotionDetail.getName());

                    try {
                        int color;
                        if (!productPromotionDetail.getColorCode().contains("#")) {
                            color = Color.parseColor("#" + productPromotionDetail.getColorCode());
                        } else {
                            color = Color.parseColor(productPromotionDetail.getColorCode());
                        }
                        marketingLabelTextView.setTextColor(color);
                        GradientDrawable gradientDrawable =  (GradientDrawable) marketingLabelTextView.getBackground();
                        gradientDrawable.setStroke(1, color);
                    } catch (Exception ex) {

                    }

                }

                marketingLabelTextView.setVisibility(View.VISIBLE);

            }

        }

    }

    @Override
    protected void onProductAddNotifyMe(OCCProduct returnProduct, int position) {

    }

    /**
     * A refresh returned by the add-cart helper updates the stored product at that row and redraws
     * the list.
     */
    @Override
    protected void onProductRefreshRequired(OCCProduct returnProduct, int position) {
        updateItem(position, returnProduct);
    }

    /**
     * Only stock-related fields are copied from the returned product into the product at position
     * in mData, and then every row is rebuilt with the current collapse count. A bad position or
     * failed merge is printed and nothing is redrawn.
     */
    private void updateItem(int position, OCCProduct product) {

        try {
            OCCProduct originalProduct = mData.get(position);
            OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(originalProduct, product);
            drawViews(mCollapse);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Order matters: resetting the layout and clearing the helper list before drawing keeps helper
     * indexes equal to row indexes, and leaves no rows from an earlier draw.
     */
    public void drawViews(int size) {
        resetViews(mProductsLayout);
        mBMSMTopTenViewHelper.clear();
        drawProducts(mProductsLayout, mData, size);
    }

    @Deprecated
    public String getZoneName() {
        return GAUtils.COMMON_ZONE_DEALS;
    }

    /**
     * Stores the row limit only; it takes effect at the next setData, drawViews or refresh.
     */
    public void setCollapse(int collapse) {
        mCollapse = collapse;
    }

    /**
     * The base class stores the data first, because drawViews reads mData to rebuild the rows.
     */
    @Override
    public void setData(List<OCCProduct> dataList, String listName) {
        super.setData(dataList, listName);
        drawViews(mCollapse);
    }

    @Override
    public void setMarketingLabelCallback(MarketingLabelCallback marketingLabelCallback) {
        mMarketingLabelCallback = marketingLabelCallback;
    }
}
