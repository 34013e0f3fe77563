/*
 * Builds the sports landing "top ten" product list: it inflates its own layout, then redraws one
 * inflated row per product into a linear layout, up to the inherited collapse count, each time
 * data is set. Each row is filled with promotion labels, add-to-cart and bulk-purchase helpers,
 * name, rebates, price, image, rating stars and a rank or ad tag, and wired to the inherited click
 * handlers plus analytics pings. The bulk-purchase helpers of all drawn rows sit in one shared
 * list, so opening one row's panel redraws the others. When an add-to-cart flow reports a
 * refreshed product, its stock data is copied into the stored list and every row is redrawn.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.sports;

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
import resources.ViewIds;
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler;
import com.talterio.android.hktvmall.ui.adapters.BuyMoreSaveMoreListViewAdapter;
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
     * Found by the llMore id; its click notifies the inherited listener, if one is set, and then
     * pings the see-all event.
     */
    private Button mMoreButton;
    private LinearLayout mProductsLayout;
    private Context mContext;
    private BuyMoreSaveMoreListViewAdapter mBuyMoreSaveMoreListViewAdapter;
    /**
     * Created in initial() with the sports zone name; its listener only pings when a single
     * product is added to or removed from a list.
     */
    private DefaultAddWishlistHandler mDefaultAddWishlistHandler;

    public EnhancedTopTenView(Context context) {
        super(context);
        // mContext must be assigned before initial(), because initial() inflates the layout with
        // it and casts it to Activity; the other two constructors follow the same order.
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

    // #############################
    // ## ########################
    // ## @Overrides Methods
    // ## ########################
    // #############################
    public void setCollapse(int collapse) {
        // Only stores the row limit; nothing is redrawn until the next setData(), drawViews() via
        // updateItem(), or a direct drawViews() call reads mCollapse.
        mCollapse = collapse;
    }

    @Override
    public void setData(List<OCCProduct> products, String addToCartListName) {
        // The superclass stores the products and list name that drawProducts() later reads through
        // the inherited mData and addToCartListName.
        super.setData(products, addToCartListName);

        // Redraws with the stored collapse count, so setCollapse() must be called first for a new
        // limit to take effect on this data.
        drawViews(mCollapse);
    }


    @Override
    protected void drawProducts(ViewGroup viewGroup, List<OCCProduct> occProducts, int numberOfRenderProduct) {
        // A null or empty list adds no rows and leaves whatever the caller left in viewGroup.
        if (occProducts == null || occProducts.size() == 0) return;

        // Format string that takes the product's color count; used for the color part of the
        // detail line.
        String moreColorFormat = mActivity.getString(R.string.element_product_listview_cell_morecolor);

        LayoutInflater inflater = null;

        View cellView = null;

        // Read once per draw and passed to the rebate display for every row.
        boolean isVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();

        TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        try {
            // Counts only rows without a mabsid, so the rank tags 1 to 3 go to the first three
            // such products even when rows carrying a mabsid come before them.
            int tagIndex = 0;
            for (int index = 0; index < occProducts.size(); index++) {
                // Draws min(list size, numberOfRenderProduct) rows; for example 10 products with a
                // limit of 3 draws rows 0, 1 and 2 and stops.
                if (index >= numberOfRenderProduct) {
                    break;
                }

                inflater = LayoutInflater.from(mActivity);
                cellView = (LinearLayout) inflater.inflate(R.layout.element_sports_landing_topten_product_cell, viewGroup, false);
                // Each row is a fresh inflation appended to viewGroup; earlier rows are not
                // replaced here, which is why drawViews() resets the layout before calling this.
                viewGroup.addView(cellView);

                HKTVTextView tvPromotionText = (HKTVTextView) cellView.findViewById(R.id.tvPromotionText);
                LinearLayout llBackground = (LinearLayout) cellView.findViewById(R.id.llBackground);
                BMSMPromoTagView bmsmPromotionText = (BMSMPromoTagView) cellView.findViewById(R.id.bmsmPromotionText);
                HKTVTextView tvStockText = (HKTVTextView) cellView.findViewById(R.id.tvStockText);
                HKTVTextView tvName = (HKTVTextView) cellView.findViewById(R.id.tvName);
                HKTVTextView tvDetail = (HKTVTextView) cellView.findViewById(R.id.tvDetail);
                AnimatedHintEditText tvStore = (AnimatedHintEditText) cellView.findViewById(R.id.tvStore);
                PriceTextView tvFirstPrice = (PriceTextView) cellView.findViewById(R.id.tvFirstPrice);
                PriceTextView tvSecondPrice = (PriceTextView) cellView.findViewById(R.id.tvSecondPrice);
                HKTVTextView tvVipPriceTag = (HKTVTextView) cellView.findViewById(R.id.tvVipPriceTag);
                HKTVImageView ivImage = (HKTVImageView) cellView.findViewById(R.id.ivImage);
                MallDollarIconImageView ivMallDollar = (MallDollarIconImageView) cellView.findViewById(R.id.ivMallDollar);
                EcoinsIconImageView ivEcoins = (EcoinsIconImageView) cellView.findViewById(R.id.ivEcoins);
                ImageButton ibAddCart = (ImageButton) cellView.findViewById(R.id.ibAddCart);
                View llStar = cellView.findViewById(R.id.llStar);
                ImageView ivStar1 = (ImageView) cellView.findViewById(R.id.ivStar1);
                ImageView ivStar2 = (ImageView) cellView.findViewById(R.id.ivStar2);
                ImageView ivStar3 = (ImageView) cellView.findViewById(R.id.ivStar3);
                ImageView ivStar4 = (ImageView) cellView.findViewById(R.id.ivStar4);
                ImageView ivStar5 = (ImageView) cellView.findViewById(R.id.ivStar5);
                HKTVTextView tvOverallRating = (HKTVTextView) cellView.findViewById(R.id.tvOverallRating);
                HKTVTextView tvReviewCount = (HKTVTextView) cellView.findViewById(R.id.tvReviewCount);
                ImageView ivTag = (ImageView) cellView.findViewById(R.id.ivTag);
                View vSplitter = cellView.findViewById(R.id.vSplitter);
                //bulk purchase text view for BMSM
                TextView tvBulkPurchase = (TextView) cellView.findViewById(R.id.ivAddBulkPurhcaseCart);
                LinearLayout llPlItemBMSM = (LinearLayout) cellView.findViewById(R.id.llPLItemBMSMLeft);
                HKTVTextView tvMarketingLabel = (HKTVTextView) cellView.findViewById(R.id.tvMarketingLabel);
                /*
                    Draw Promotion Label
                 */
                final OCCProduct product = occProducts.get(index);
                // Fills the promotion text, stock text, BMSM tag and marketing label of the row,
                // passing the callback set through setMarketingLabelCallback(), so that callback
                // must be set before drawing to reach these rows.
                new ProductPromotionLabelHelper(mContext, ProductPromotionLabelHelper.PRODUCT_BRIEF_WITH_ADD_CART).drawPromotionLabelWithBMSM(
                        product, tvPromotionText, tvStockText, bmsmPromotionText, null, false, tvMarketingLabel, mMarketingLabelCallback);

                AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper(mActivity, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
                // Tags add-to-cart pings from this row with the list name kept by the superclass.
                addCartButtonHelper.setPingListName(addToCartListName);

                final int position = index;
                BMSMPromotionHelper bmsmPromotionHelper = new BMSMPromotionHelper(llPlItemBMSM, mContext, addCartButtonHelper, position, tvBulkPurchase, product);
                // Rows add exactly one helper each, in order, into a list cleared by drawViews(),
                // so a helper's index in mBMSMTopTenViewHelper equals its row position.
                mBMSMTopTenViewHelper.add(bmsmPromotionHelper);
                addCartButtonHelper.setLayout(ibAddCart, tvBulkPurchase, bmsmPromotionHelper);
                addCartButtonHelper.setRequireRefreshReturnProduct(true);
                // Only the three-argument onAddCart pings, with the new cart quantity and failure
                // count; a refreshed product triggers updateItem() through
                // onProductRefreshRequired(), and notify-me is forwarded to
                // onProductAddNotifyMe(), which is empty in this class.
                addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                    @Override
                    public void onAddCart(int numberOfSuccess, int numberOfFailure) {
                    }

                    @Override
                    public void onAddCart(int numberOfSuccess, int numberOfFailure, int newCartQuantity) {
                        pingGaAddToCart(product, newCartQuantity, numberOfFailure);
                    }

                    @Override
                    public void onRefreshRequired(OCCProduct refreshedProduct) {
                        onProductRefreshRequired(refreshedProduct, position);
                    }

                    @Override
                    public void onRefreshRequired() {
                    }

                    @Override
                    public void onAddNotifyMe() {
                        onProductAddNotifyMe(product, position);
                    }

                    @Override
                    public void onClickNotifyMe() {
                    }
                });
                bmsmPromotionHelper.setListener(new BMSMPromotionHelper.Listener() {
                    @Override
                    public void onOpen(int openedIndex) {
                        // Uses the captured row position rather than openedIndex: every helper
                        // gets it as its enabled index and all others redraw; opening row 2 of 4
                        // sets index 2 on all four and redraws rows 0, 1 and 3.
                        for (int checking = 0; checking < mBMSMTopTenViewHelper.size(); checking++) {
                            mBMSMTopTenViewHelper.get(checking).setEnabledIndex(position);
                            if (checking != position) {
                                mBMSMTopTenViewHelper.get(checking).reDraw();
                            }
                        }
                    }
                });

                // Background decoration is decided by the helper from the product itself.
                MainlandProductHelper.addMainlandGradientBackground(mContext, product, llBackground);

                /*
                    Product Name
                 */
                String productName;
                // An empty brand gives just the product name; otherwise the row shows "Brand -
                // Name", for example brand "X" and name "Ball" give "X - Ball".
                if (StringUtils.getValue(product.getBrandName()).equals("")) {
                    productName = StringUtils.getValue(product.getName());
                } else {
                    productName = String.format("%s - %s", StringUtils.getValue(product.getBrandName()), StringUtils.getValue(product.getName()));
                }
                tvName.setText(productName);

                // Runs after the text is set and receives the same composed name.
                MainlandProductHelper.addFreeShippingTag(mContext, product, productName, tvName);

                RebateUtils.displayRebatePercentage(product, isVip, ivMallDollar);
                // The eCoins rebate is drawn only when RebateUtils reports no mall-dollar rebate;
                // otherwise the eCoins icon is hidden.
                if (!RebateUtils.isMallDollarExist()) {
                    RebateUtils.displayEcoinsRebateAmountPercentage(product, ivEcoins);
                } else {
                    ivEcoins.setVisibility(View.GONE);
                }

                // The detail line appears when there is a packing spec or more than one color;
                // with spec "500ml" and 3 colors it becomes "500ml // " plus the color format
                // filled with 3, and with neither it is hidden.
                if (!product.getPackingSpec().equals("") || product.getNumberOfColor() > 1) {
                    String detail = "";
                    //detail, color combined
                    if (!product.getPackingSpec().equals("") && product.getNumberOfColor() > 1) {

                        String colorTag = String.format(moreColorFormat, product.getNumberOfColor());

                        detail = String.format("%s // %s", product.getPackingSpec(), colorTag);


                    } else if (!product.getPackingSpec().equals("")) {
                        detail = product.getPackingSpec();
                    } else if (product.getNumberOfColor() > 1) {
                        detail = String.format(moreColorFormat, product.getNumberOfColor());

                    }

                    tvDetail.setText(detail);
                    tvDetail.setVisibility(View.VISIBLE);
                } else {
                    tvDetail.setVisibility(View.GONE);
                }

                // The class's simple name is passed as the key for the store name's animated text.
                MainlandProductHelper.addStoreNameAnimatedText(mActivity, tvStore, product, EnhancedTopTenView.class.getSimpleName());

                /*
                    Draw Price
                 */
                PriceUtils.display(mActivity, product, tvFirstPrice, tvSecondPrice, tvVipPriceTag);
                // Runs after the price helper and uses the same VIP tag view, so it can change
                // what that helper left on it.
                MainlandProductHelper.addMainlandSamePriceTag(mContext, product, tvVipPriceTag, false);

                /*
                Product Image
                 */
                //Load the thumbnail when it is not tagged or loaded yet.
                String imageLink = OCCUtils.getImageLink(product.getDefaultProductImage());
                // The image tag caches the loaded link and the image loads only when it differs;
                // since each row is freshly inflated the tag starts null, so every draw loads the
                // thumbnail.
                if (ivImage.getTag() == null || !imageLink.equals(ivImage.getTag())) {
                    ivImage.setTag(imageLink);
                    ivImage.setOccProduct(product);
                    HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), imageLink, ivImage, 500);
                }


                /*
                    Rating View
            	 */

                if (product.getAverageRating() > 0) {
                    // The stars row is shown only for a positive average rating; a zero or
                    // negative average hides it.
                    llStar.setVisibility(View.VISIBLE);
                    ReviewRatingExplicitStarHelper.drawSmallStar(mContext, product.getAverageRating(), false, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5);
                    tvOverallRating.setText(product.getAverageRatingTag());
                    tvReviewCount.setText(product.getReviewCountTag());
                    // With at least one review the review count shows and the overall rating label
                    // hides; with zero reviews it is the reverse.
                    tvOverallRating.setVisibility(product.getNumberOfReviews() > 0 ? View.GONE : View.VISIBLE);
                    tvReviewCount.setVisibility(product.getNumberOfReviews() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    llStar.setVisibility(View.GONE);
                }

                // The first row has no splitter, so separators sit only between rows.
                vSplitter.setVisibility(index == 0 ? View.GONE : View.VISIBLE);

                // Rows without a mabsid take rank tags by tagIndex: 0, 1 and 2 map to tags 1 to 3,
                // and later ones keep tagRid 0 and hide the tag; rows with a mabsid always show
                // the ad tag and leave tagIndex unchanged, so [ad, plain, plain] shows ad, tag 1,
                // tag 2.
                if (StringUtils.isNullOrEmpty(product.getMabsid())) {
                    int tagRid = 0;

                    switch (tagIndex) {
                        case 0: {
                            tagRid = R.drawable.ic_sports_landing_top100_tag1;
                            break;
                        }
                        case 1: {
                            tagRid = R.drawable.ic_sports_landing_top100_tag2;
                            break;
                        }
                        case 2: {
                            tagRid = R.drawable.ic_sports_landing_top100_tag3;
                            break;
                        }
                    }

                    if (tagRid == 0) {
                        ivTag.setVisibility(View.GONE);
                    } else {
                        ivTag.setImageResource(tagRid);
                        ivTag.setVisibility(View.VISIBLE);
                    }

                    tagIndex++;
                } else {
                    ivTag.setImageResource(R.drawable.ic_ads_top100_tags_main);
                    ivTag.setVisibility(View.VISIBLE);
                }

                // Captures the row index for the product-click ping.
                final int i = index;
                ivImage.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The click handler is optional, but the product-click ping is always sent
                        // with the row index.
                        if (mProductClickHandler != null) {
                            mProductClickHandler.setArgument(product).run();
                        }

                        pingGaProductClick(product, i);
                    }
                });

                tvPromotionText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPromotionClickHandler != null) {
                            mPromotionClickHandler.setArgument(product).run();
                        }

                        pingGaPromotionClick(product);
                    }
                });
                // The BMSM tag shares the promotion text's behaviour: the same handler with this
                // product, then the promotion ping.
                bmsmPromotionText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPromotionClickHandler != null) {
                            mPromotionClickHandler.setArgument(product).run();
                        }

                        pingGaPromotionClick(product);
                    }
                });
            }
        } catch (Exception e) {
            // Any failure stops drawing further rows and is only printed; rows already added stay
            // on screen.
            e.printStackTrace();
        }
    }

    public void drawViews(int numberOfRenderProduct) {
        // The order matters: clearing the layout and the helper list before drawing keeps helper
        // indices equal to row positions and stops old helpers from receiving open events.
        resetViews(mProductsLayout);
        mBMSMTopTenViewHelper.clear();
        drawProducts(mProductsLayout, mData, numberOfRenderProduct);
    }

    @Override
    protected void onProductAddNotifyMe(OCCProduct product, int position) {
    }

    @Override
    protected void onProductRefreshRequired(OCCProduct product, int position) {
        // The position is the row index captured when the row was drawn, which is also the
        // product's index in mData.
        updateItem(position, product);
    }

    // #############################
    // ## ########################
    // ## Tracking
    // ## ########################
    // #############################
    @Deprecated
    public String getZoneName() {
        // Also passed to the wishlist handler in initial() as its zone name.
        return GAUtils.COMMON_ZONE_SPORTS;
    }

    // #############################
    // ## ########################
    // ## Helper
    // ## ########################
    // #############################
    private void updateItem(int position, OCCProduct product) {
        try {
            // Copies stock-related fields from the refreshed product into the stored entry at that
            // position, so later draws keep them, then redraws every row with mCollapse; an
            // out-of-range position or any other failure is printed and skipped.
            OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(mData.get(position), product);

            drawViews(mCollapse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // #############################
    // ## ########################
    // ## Initialisation
    // ## ########################
    // #############################
    private void initial() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflates straight into this view, so the button and products layout are children of it.
        View layout = inflater.inflate(R.layout.element_sports_landing_toptenview, this, true);

        mMoreButton = (Button) layout.findViewById(R.id.llMore);
        mProductsLayout = (LinearLayout) layout.findViewById(R.id.llProductsLayout);

        mMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the see-all ping is sent whether or not one is set.
                if (getListener() != null) {
                    getListener().onMoreClick();
                }

                pingGaSeeAll();
            }
        });


        // Casting the context means this view must be built with an Activity context, or
        // construction throws ClassCastException.
        mDefaultAddWishlistHandler = new DefaultAddWishlistHandler((Activity) mContext, getZoneName());
        mDefaultAddWishlistHandler.setListener(new DefaultAddWishlistHandler.Listener() {

            @Override
            public void onItemSelect(final boolean b, final String wishListName, final String wishListCountTag) {
            }

            @Override
            public void onItemSelect(boolean isChecked, OCCProduct product) {
                pingGaAddedToMyList(product, isChecked);
            }
        });
    }

    /**
     * One bulk-purchase helper per drawn row, in row order; filled by drawProducts() and cleared
     * by drawViews().
     */
    private List<BMSMPromotionHelper> mBMSMTopTenViewHelper = new ArrayList<>();
    private MarketingLabelCallback mMarketingLabelCallback;

    @Override
    public void setMarketingLabelCallback(MarketingLabelCallback callback) {
        // Read at draw time, so rows already drawn keep the callback that was current when they
        // were drawn.
        this.mMarketingLabelCallback = callback;
    }

    private void drawMarketingLabel(HKTVTextView tvMarketingLabel, final OCCProduct product, LinkedHashMap<String, ProductPromoDetail> promoList) {
        if (promoList.size() > 0 && tvMarketingLabel != null) {
            ProductPromoDetail current = null;
            tvMarketingLabel.setVisibility(View.GONE);
            if (product.getMarketingLabelHash() == null || product.getMarketingLabelHash().size() <= 0) {
                tvMarketingLabel.setVisibility(View.GONE);
            } else {
                List<String> marketingLabelHash = product.getMarketingLabelHash();
                for (Map.Entry<String, ProductPromoDetail> entry : promoList.entrySet()) {
                    if (current != null) break;
                    for (String item : marketingLabelHash) {
                        if (entry.getKey().equals(item) && PromotionUtils.isPromotionOpened(promoList.get(item).getStartTime(), promoList.get(item).getEndTime())) {
                            current = promoList.get(item);
                            break;
                        }
                    }
                }
                if (current == null) {
                    return;
                }
                final ProductPromoDetail finalProductPromo = current;
                tvMarketingLabel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mMarketingLabelCallback != null) {
                            mMarketingLabelCallback.onAction(product, finalProductPromo);
                        }
                    }
                });
                tvMarketingLabel.setText(current.getName());
                try {
                    int color = current.getColorCode().contains("#") ? Color.parseColor(current.getColorCode()) : Color.parseColor("#" + current.getColorCode());
                    tvMarketingLabel.setTextColor(color);
                    GradientDrawable gd = (GradientDrawable) tvMarketingLabel.getBackground();
                    gd.setStroke(1, color);
                } catch (Exception e) {
                }
                tvMarketingLabel.setVisibility(View.VISIBLE);
            }
        }
    }
}
