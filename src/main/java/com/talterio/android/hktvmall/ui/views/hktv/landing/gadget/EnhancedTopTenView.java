/*
 * Builds a ranked product list inside a landing gadget, with one inflated cell per product up to a
 * collapse limit. setData and drawViews clear the products layout and the per-cell BMSM helper
 * list, then drawProducts fills each cell. Each cell holds an AddCartButtonHelper and a
 * BMSMPromotionHelper whose list index matches the cell's rank. When a cell's add-to-cart flow
 * returns a refreshed product, its stock fields are merged into mData at that rank and the whole
 * list is drawn again. Opening one cell's BMSM panel makes every helper record that cell's index,
 * and the other helpers redraw.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.gadget;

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
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.BMSMPromotionHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductPromotionLabelHelper;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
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

@Deprecated
public class EnhancedTopTenView extends TopView {

    /**
     * One BMSM helper per drawn cell, in the order the cells are drawn, so list index equals cell
     * index. drawViews clears it before each draw.
     */
    private List<BMSMPromotionHelper> mBMSMTopTenViewHelper = new ArrayList<>();

    private Button mMoreButton;
    private LinearLayout mProductsLayout;

    /**
     * Built once in initial() with this view's context cast to Activity, so the view must be
     * created with an Activity context or construction throws ClassCastException.
     */
    private DefaultAddWishlistHandler mDefaultAddWishlistHandler;

    private Context mContext;

    /**
     * Read when a label is clicked, not when it is drawn, so a callback set after drawing still
     * receives the clicks.
     */
    private MarketingLabelCallback mMarketingLabelCallback;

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

    public EnhancedTopTenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initial();
    }

    /**
     * Also passed to the wishlist handler during construction, so an override takes effect there
     * too.
     */
    @Deprecated
    public String getZoneName() {
        return GAUtils.COMMON_ZONE_GADGETS;
    }

    /**
     * Shows the first open marketing promotion this product carries, taking promotionHash's
     * insertion order as priority rather than the order of the product's labels.
     */
    private void drawMarketingLabel(HKTVTextView textView, OCCProduct product, LinkedHashMap<String, ProductPromoDetail> promotionHash){

        // An empty hash or a null view returns at once and leaves the view's visibility as it was;
        // otherwise the label starts hidden and only becomes visible once a matching promotion is
        // found.
        if (promotionHash.size() > 0 && textView != null) {
            textView.setVisibility(GONE);

            if (product.getMarketingLabelHash() != null && product.getMarketingLabelHash().size() > 0) {

                ProductPromoDetail marketingProductPromo = null;
                List<String> productPromotions = product.getMarketingLabelHash();
                // The outer break stops at the first promotion entry that matched. With entries A
                // then B and product labels [B, A], both open, A is chosen.
                for (Map.Entry<String, ProductPromoDetail> promotion : promotionHash.entrySet()) {
                    if (marketingProductPromo != null) {
                        break;
                    }
                    for (String productPromotion : productPromotions) {
                        // A key match alone is not enough; the promotion must also be open for its
                        // start and end times.
                        if (promotion.getKey().equals(productPromotion) && PromotionUtils.isPromotionOpened(promotionHash.get(productPromotion).getStartTime(), promotionHash.get(productPromotion).getEndTime())) {
                            marketingProductPromo = promotionHash.get(productPromotion);
                            break;
                        }
                    }
                }

                if (marketingProductPromo != null) {

                    // A final copy is taken because the anonymous click listener can only capture
                    // an effectively final local.
                    final ProductPromoDetail finalProductPromo = marketingProductPromo;
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mMarketingLabelCallback != null) {
                                mMarketingLabelCallback.onAction(product, finalProductPromo);
                            }
                        }
                    });

                    textView.setText(marketingProductPromo.getName());
                    try {
                        int val = 0;
                        // A bare hex code gets a leading "#", so "FF0000" and "#FF0000" both parse
                        // to the same colour.
                        if (!marketingProductPromo.getColorCode().contains("#")) {
                            val = Color.parseColor("#" + marketingProductPromo.getColorCode());
                        } else {
                            val = Color.parseColor(marketingProductPromo.getColorCode());
                        }

                        // Text colour is set before the stroke, so if the background is not a
                        // GradientDrawable the exception is swallowed after the text is already
                        // coloured. An unparseable code leaves both colours unchanged.
                        textView.setTextColor(val);
                        ((GradientDrawable) textView.getBackground()).setStroke(1, val);
                    } catch (Exception e) {

                    }
                    // Reached whether or not colouring succeeded, so a bad colour code still shows
                    // the label with its text and click handler.
                    textView.setVisibility(VISIBLE);
                }

            } else {
                textView.setVisibility(GONE);
            }
        }
    }

    /**
     * Runs from every constructor: inflates the layout into this view, wires the "more" button and
     * creates the wishlist handler.
     */
    private void initial() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.element_gadgets_landing_toptenview, this, true);

        //findView
        mMoreButton = (Button) v.findViewById(R.id.llMore);
        mProductsLayout = (LinearLayout) v.findViewById(R.id.llProductsLayout);

        mMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onMoreClick();
                }

                pingGaSeeAll();
            }
        });

        // The zone name is fixed when the handler is created, so later changes to getZoneName do
        // not reach it.
        mDefaultAddWishlistHandler = new DefaultAddWishlistHandler((Activity) mContext, getZoneName());
        mDefaultAddWishlistHandler.setListener(new DefaultAddWishlistHandler.Listener() {
            @Override
            public void onItemSelect(boolean doAdd, String skuId, String errorMessage) {
            }

            @Override
            public void onItemSelect(boolean doAdd, OCCProduct product) {
                pingGaAddedToMyList(product, doAdd);
            }
        });
    }

    /**
     * Draws at most collapse cells into viewGroup, one per product in list order. Any exception
     * stops the loop. Cells added before it stay on screen.
     */
    @Override
    protected void drawProducts(ViewGroup viewGroup, final List<OCCProduct> products, int collapse){
        // Null or empty data draws nothing and leaves viewGroup as the caller left it.
        if (products == null || products.size() == 0)
            return;

        // A format string that takes the number of colours as its one argument, used for the
        // detail line.
        String colorString = mActivity.getString(R.string.element_product_listview_cell_morecolor);

        // Read once per draw and passed to the rebate display, so a VIP change appears only after
        // the next redraw.
        boolean isVIP = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        try {
            for (int i = 0 ; i < products.size() ; i ++) {
                // A collapse of 0 or less draws no cells; a collapse above the list size draws
                // every product.
                if (i >= collapse) {
                    break;
                }

                // Inflated with attachToRoot false, so the layout params come from viewGroup; the
                // explicit addView below attaches it.
                LinearLayout v = (LinearLayout) LayoutInflater.from(mActivity)
                        .inflate(R.layout.element_toys_landing_topten_product_cell,
                                viewGroup,
                                false);

                viewGroup.addView(v);

                HKTVTextView promotionTextView = (HKTVTextView) v.findViewById(R.id.tvPromotionText);
                BMSMPromoTagView bmstagTextView = (BMSMPromoTagView) v.findViewById(R.id.bmsmPromotionText);
                HKTVTextView stockTextView = (HKTVTextView) v.findViewById(R.id.tvStockText);
                HKTVTextView nameTextView = (HKTVTextView) v.findViewById(R.id.tvName);
                HKTVTextView detailTextView = (HKTVTextView) v.findViewById(R.id.tvDetail);
                HKTVTextView storeTextView = (HKTVTextView) v.findViewById(R.id.tvStore);
                PriceTextView firstPriceTextView = (PriceTextView) v.findViewById(R.id.tvFirstPrice);
                PriceTextView secondPriceTextView = (PriceTextView) v.findViewById(R.id.tvSecondPrice);
                HKTVTextView vipTagTextView = (HKTVTextView) v.findViewById(R.id.tvVipPriceTag);
                HKTVImageView productImageView = (HKTVImageView) v.findViewById(R.id.ivImage);
                MallDollarIconImageView mallDollarView = (MallDollarIconImageView) v.findViewById(R.id.ivMallDollar);
                EcoinsIconImageView ecoinsView = (EcoinsIconImageView) v.findViewById(R.id.ivEcoins);
                ImageButton addToCartImageButton = (ImageButton) v.findViewById(R.id.ibAddCart);
                View ratingLayout = v.findViewById(R.id.llStar);
                ImageView ratingStar1 = (ImageView) v.findViewById(R.id.ivStar1);
                ImageView ratingStar2 = (ImageView) v.findViewById(R.id.ivStar2);
                ImageView ratingStar3 = (ImageView) v.findViewById(R.id.ivStar3);
                ImageView ratingStar4 = (ImageView) v.findViewById(R.id.ivStar4);
                ImageView ratingStar5 = (ImageView) v.findViewById(R.id.ivStar5);
                HKTVTextView ratingTextView = (HKTVTextView) v.findViewById(R.id.tvOverallRating);
                HKTVTextView ratingCountTextView = (HKTVTextView) v.findViewById(R.id.tvReviewCount);
                ImageView tagImageView = (ImageView) v.findViewById(R.id.ivTag);
                View splitter = v.findViewById(R.id.vSplitter);
                TextView bulkCartIcon = (TextView) v.findViewById(R.id.ivAddBulkPurhcaseCart);
                LinearLayout bmsmLy = (LinearLayout) v.findViewById(R.id.llPLItemBMSMLeft);
                HKTVTextView koltTextView = (HKTVTextView) v.findViewById(R.id.tvMarketingLabel);

                // Product
                final OCCProduct product = products.get(i);
                // A new label helper for each cell draws the promotion, stock, BMSM tag and
                // marketing label views. It gets the shared marketing-label callback as it stands
                // at this moment.
                final ProductPromotionLabelHelper productPromotionLabelHelper = new ProductPromotionLabelHelper(mContext, ProductPromotionLabelHelper.PRODUCT_BRIEF_WITH_ADD_CART);
                productPromotionLabelHelper.drawPromotionLabelWithBMSM(product, promotionTextView, stockTextView, bmstagTextView, null, false, koltTextView, mMarketingLabelCallback);

                BMSMPromotionHelper mTopTenBMSMViewHelper;

                AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper(mActivity, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
                // The helper receives rank i and is appended to the list in the same order, which
                // keeps list index equal to rank. onOpen below depends on that.
                mTopTenBMSMViewHelper = new BMSMPromotionHelper(bmsmLy,mContext,addCartButtonHelper,i, bulkCartIcon, product);
                mBMSMTopTenViewHelper.add(mTopTenBMSMViewHelper);

                addCartButtonHelper.setLayout(addToCartImageButton, bulkCartIcon, mTopTenBMSMViewHelper);
                // With this flag set, the add-cart flow calls onRefreshRequired(OCCProduct) with a
                // fresh product, which is routed to onProductRefreshRequired for this rank.
                addCartButtonHelper.setRequireRefreshReturnProduct(true);
                final int finalI = i;
                addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                    @Override
                    public void onAddCart(int newQty, int sumQty, int previousQty) {
                        pingGaAddToCart(product, previousQty, sumQty);
                    }

                    @Override
                    public void onAddCart(int newQty, int sumQty) {

                    }

                    @Override
                    public void onRefreshRequired() {

                    }

                    @Override
                    public void onRefreshRequired(OCCProduct product) {
                        // Leads to updateItem, which merges the stock info and redraws every cell,
                        // discarding this cell's views and helpers.
                        onProductRefreshRequired(product, finalI);
                    }

                    @Override
                    public void onAddNotifyMe() {
                        onProductAddNotifyMe(product, finalI);
                    }

                    @Override
                    public void onClickNotifyMe() {

                    }
                });
                mTopTenBMSMViewHelper.setListener(new BMSMPromotionHelper.Listener(){

                    @Override
                    public void onOpen(int index) {
                        // Opening one cell's BMSM panel tells every helper that finalI is the
                        // enabled index, then redraws all the others so their panels close.
                        for (int i = 0; i < mBMSMTopTenViewHelper.size(); i++){
                            mBMSMTopTenViewHelper.get(i).setEnabledIndex(finalI);
                            if (i != finalI) {
                                mBMSMTopTenViewHelper.get(i).reDraw();
                            }
                        }
                    }
                });


                // 1st line
                // Product name (Brand name - product title)
                String productName;
                // An empty brand shows the name alone; otherwise brand and name are joined, e.g.
                // "Lego" and "Car" give "Lego - Car".
                productName = StringUtils.getValue(product.getBrandName()).equals("") ? StringUtils.getValue(product.getName()) : String.format("%s - %s", StringUtils.getValue(product.getBrandName()), StringUtils.getValue(product.getName()));
                nameTextView.setText(productName);

                // Mall-dollar rebate is drawn first. Ecoins are shown only when RebateUtils
                // reports no mall dollar, so the two icons never both appear.
                RebateUtils.displayRebatePercentage(product, isVIP, mallDollarView);
                if (!RebateUtils.isMallDollarExist()) {
                    RebateUtils.displayEcoinsRebateAmountPercentage(product, ecoinsView);
                } else {
                    ecoinsView.setVisibility(GONE);
                }

                // 2nd line
                // Packing spec (1 jar // 23 more colors)
                if ( product.getPackingSpec().equals("") && product.getNumberOfColor() <= 1 ) {
                    detailTextView.setVisibility(GONE);
                } else {

                    String colorStock = "";
                    // Both parts joined with " // ": spec "1 jar" and 23 colours give "1 jar // "
                    // followed by colorString formatted with 23. A single colour counts as no
                    // colour info.
                    if (!product.getPackingSpec().equals("") && product.getNumberOfColor() > 1) {
                        colorStock = String.format(colorString, product.getNumberOfColor());
                        colorStock = String.format("%s // %s", product.getPackingSpec(), colorStock);
                    } else {
                        if (!product.getPackingSpec().equals("")) {
                            colorStock = product.getPackingSpec();
                        } else if (product.getNumberOfColor() > 1) {
                            colorStock = String.format(colorString, product.getNumberOfColor());
                        }
                    }
                    detailTextView.setText(colorStock);
                    detailTextView.setVisibility(VISIBLE);
                }

                // 3rd line
                // Store name (HKTVMALL Store)
                String storeName = product.getStoreName();
                storeTextView.setText(storeName);

                // Own and flagship stores get the crown icon, plastic-reduction stores the recycle
                // icon, and every other type, null included, the plain store icon.
                if (product.getmStoreType() != null) {
                    if (product.getmStoreType().equals(StoreTypes.StoreType.HKTVOwnStore) || product.getmStoreType().equals(StoreTypes.StoreType.FlagshipStore)) {
                        storeTextView.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources()
                                        .getDrawable(R.drawable.ic_crown_gray),
                                null,
                                null,
                                null);
                    } else if (product.getmStoreType().equals(StoreTypes.StoreType.PlasticReduction)) {
                        storeTextView.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources()
                                        .getDrawable(R.drawable.ic_recycle_store),
                                null,
                                null,
                                null);
                    } else {
                        storeTextView.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources()
                                        .getDrawable(R.drawable.ic_store_gray),
                                null,
                                null,
                                null);
                    }
                } else {
                    storeTextView.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources()
                                    .getDrawable(R.drawable.ic_store_gray),
                            null,
                            null,
                            null);
                }

                // Price and VIP tag layout is left wholly to PriceUtils.
                PriceUtils.display(mActivity,
                        product,
                        firstPriceTextView,
                        secondPriceTextView,
                        vipTagTextView);

                //update product image
                String url = OCCUtils.getImageLink(product.getDefaultProductImage());
                // The tag stores the last URL loaded into this view, so the same URL is not loaded
                // twice into it.
                if (productImageView.getTag() == null || !url.equals(productImageView.getTag())) {
                    productImageView.setTag(url);
                    productImageView.setOccProduct(product);
                    HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), url, productImageView, 500);
                }

                // A zero average rating hides the whole star row.
                if (product.getAverageRating() > 0) {
                    ratingLayout.setVisibility(VISIBLE);
                    ReviewRatingExplicitStarHelper.drawSmallStar(mContext,
                            product.getAverageRating(),
                            false,
                            ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5);
                    ratingTextView.setText(product.getAverageRatingTag());
                    ratingCountTextView.setText(product.getReviewCountTag());
                    // The rating text and the review count are mutually exclusive. With reviews
                    // the count shows; with none the rating text shows.
                    ratingTextView.setVisibility(product.getNumberOfReviews() > 0 ? GONE : VISIBLE);
                    ratingCountTextView.setVisibility(product.getNumberOfReviews() > 0 ? VISIBLE : GONE);
                } else {
                    ratingLayout.setVisibility(GONE);
                }

                // The first cell has no divider above it.
                splitter.setVisibility(i == 0 ? GONE : VISIBLE);

                //tag image view
                int tagResId = 0;
                // Only ranks 0 to 2 have a badge drawable; a zero resource id marks "no badge".
                switch (i) {
                    case 0:
                        tagResId = R.drawable.ic_toys_landing_top100_tag1;
                        break;
                    case 1:
                        tagResId = R.drawable.ic_toys_landing_top100_tag2;
                        break;
                    case 2:
                        tagResId = R.drawable.ic_toys_landing_top100_tag3;
                        break;
                    default:
                        tagResId = 0;
                        break;
                }


                // The badge view is hidden whenever there is no drawable for this rank.
                if (tagResId == 0) {
                    tagImageView.setVisibility(GONE);
                } else {
                    tagImageView.setImageResource(tagResId);
                    tagImageView.setVisibility(View.VISIBLE);
                }

                // The product handler runs before the GA ping, and the ping reports the cell's
                // rank.
                productImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mProductClickHandler != null) {
                            mProductClickHandler.setArgument(product).run();
                        }

                        pingGaProductClick(product, finalI);
                    }
                });

                // The promotion label and the BMSM tag below share the same handler and GA event.
                promotionTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPromotionClickHandler != null) {
                            mPromotionClickHandler.setArgument(product).run();
                        }

                        pingGaPromotionClick(product);
                    }
                });

                // Same action as the promotion label click.
                bmstagTextView.setOnClickListener(new OnClickListener() {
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
            // Only logged; the view keeps whatever cells were drawn before the failure.
            e.printStackTrace();
        }
    }

    /**
     * The position is the cell's rank, which is also its index in mData.
     */
    @Override
    protected void onProductRefreshRequired(OCCProduct refreshProduct, int position){
        updateItem(position, refreshProduct);
    }

    @Override
    protected void onProductAddNotifyMe(OCCProduct product, int position){
    }

    /**
     * Merges the refreshed stock data into the stored product at this position, then redraws with
     * the stored mCollapse, not the collapse of the last drawProducts call.
     */
    private void updateItem(int position, OCCProduct product) {
        try {
            // An out-of-range position throws here and is caught, so nothing is redrawn.
            OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(mData.get(position), product);
            drawViews(mCollapse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the limit; the cells change at the next setData, drawViews or refresh.
     */
    public void setCollapse(int collapse) {
        mCollapse = collapse;
    }

    @Override
    public void setMarketingLabelCallback(MarketingLabelCallback callback) {
        mMarketingLabelCallback = callback;
    }

    /**
     * The superclass handles the new list first, then the view redraws with the stored collapse
     * limit.
     */
    @Override
    public void setData(List<OCCProduct> products, String screenName) {
        super.setData(products, screenName);
        drawViews(mCollapse);
    }

    /**
     * Reset and clear must come before drawing: the helper list has to start empty so the new
     * cells get indices from 0 again.
     */
    public void drawViews(int collapse) {
        resetViews(mProductsLayout);
        mBMSMTopTenViewHelper.clear();
        drawProducts(mProductsLayout, mData, collapse);
    }

    /**
     * Returns the same list the view draws from, not a copy.
     */
    public List<OCCProduct> getData() {
        return mData;
    }
}
