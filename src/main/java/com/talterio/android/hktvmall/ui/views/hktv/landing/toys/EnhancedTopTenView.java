/*
 * Renders a vertical list of ranked toy products as inflated cells inside one layout, and rebuilds
 * the whole list whenever its data or a single product changes. setData hands the list to the
 * parent class and calls drawViews, which empties the layout, drops the per-cell BMSM helpers and
 * calls drawProducts to rebuild up to mCollapse cells. Each cell wires an add-cart helper whose
 * refresh callback leads to updateItem, which merges stock data into the stored product and
 * redraws everything. The BMSM helper list is shared by all cells and kept in cell order, so one
 * cell opening its panel can redraw the others.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.toys;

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

    private Button mMoreButton;
    private LinearLayout mProductsLayout;
    private DefaultAddWishlistHandler mDefaultAddWishlistHandler;
    /**
     * One BMSMPromotionHelper per drawn cell, appended in the order the cells are added, so
     * position i in this list belongs to cell i; drawViews clears it before each rebuild to keep
     * that pairing.
     */
    private List<BMSMPromotionHelper> mBMSMTopTenViewHelper = new ArrayList<>();

    /**
     * Context given to the constructor; initial casts it to Activity for the wishlist handler, so
     * this view must be created with an Activity context or construction fails with a
     * ClassCastException.
     */
    private Context mContext;
    /**
     * Passed to each cell's promotion label helper at draw time, so a callback set after drawing
     * reaches the cells only when they are next redrawn.
     */
    private MarketingLabelCallback mMarketingLabelCallback;

    /**
     * Each constructor stores the context before calling initial, because initial inflates the
     * layout from it.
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

    public EnhancedTopTenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initial();
    }

    private void drawMarketingLabel(final HKTVTextView v, final OCCProduct product, LinkedHashMap<String, ProductPromoDetail> promotionMap) {
        if (promotionMap.size() <= 0) {
            return;
        }
        if (v == null) {
            return;
        }
        v.setVisibility(View.GONE);
        if (product.getMarketingLabelHash() != null && product.getMarketingLabelHash().size() > 0) {
            List<String> markingLabelHashList = product.getMarketingLabelHash();
            List<String> keys = new ArrayList<>();
            for (Map.Entry<String, ProductPromoDetail> detail : promotionMap.entrySet()) {
                if (keys.size() > 0) {
                    break;
                }
                for (String key : markingLabelHashList) {
                    if (detail.getKey().equals(key)) {
                        ProductPromoDetail productPromotionLabelDetail = promotionMap.get(key);
                        if (PromotionUtils.isPromotionOpened(productPromotionLabelDetail.getStartTime(), productPromotionLabelDetail.getEndTime())) {
                            keys.add(key);
                            break;
                        }
                    }
                }
            }
            final ProductPromoDetail productPromo = keys.size() > 0 ? promotionMap.get(keys.get(0)) : null;
            if (productPromo != null) {
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getMarketingLabelCallback() != null) {
                            getMarketingLabelCallback().onAction(product, productPromo);
                        }
                    }
                });
                v.setText(productPromo.getName());
                //color

                int textColor;
                try {
                    if (!productPromo.getColorCode().contains("#")) {
                        textColor = Color.parseColor("#" + productPromo.getColorCode());
                    } else {
                        textColor = Color.parseColor(productPromo.getColorCode());
                    }
                    v.setTextColor(textColor);
                    GradientDrawable border = (GradientDrawable) v.getBackground();
                    border.setStroke(1, textColor);
                } catch (Exception e) {
                }
                v.setVisibility(View.VISIBLE);
            }
        } else {
            v.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Inflates the toys top-ten layout into this view and wires the See All button and the
     * wishlist handler; it runs once per instance from the constructors, before any data is set.
     */
    private void initial() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.element_toys_landing_toptenview, this, true);
        mMoreButton = (Button) v.findViewById(R.id.llMore);
        mProductsLayout = (LinearLayout) v.findViewById(R.id.llProductsLayout);
        // The parent's listener is checked at click time, so it may be set later; the See All GA
        // ping fires whether or not a listener is set.
        mMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onMoreClick();
                }
                pingGaSeeAll();
            }
        });

        // The wishlist handler is tagged with the fixed zone from getZoneName; only its OCCProduct
        // callback acts, reporting the add or remove to GA.
        mDefaultAddWishlistHandler = new DefaultAddWishlistHandler((Activity) mContext, getZoneName());
        mDefaultAddWishlistHandler.setListener(new DefaultAddWishlistHandler.Listener() {
            @Override
            public void onItemSelect(boolean shouldMarkAsAdded, String productId, String productName) {

            }

            @Override
            public void onItemSelect(boolean shouldMarkAsAdded, OCCProduct product) {
                pingGaAddedToMyList(product, shouldMarkAsAdded);
            }
        });
    }

    /**
     * Merges stock-related fields from the refreshed product into the stored mData entry at the
     * same position, then rebuilds every cell with the current mCollapse limit instead of patching
     * one cell. An index outside mData throws before the redraw, so the existing cells stay and
     * the error is only printed.
     */
    private void updateItem(int index, OCCProduct product) {
        try {
            OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(mData.get(index), product);
            drawViews(mCollapse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one cell per product, stopping after maxNumberOfProducts, and binds labels, prices,
     * rating, rank tag and click handlers. Null or empty products draw nothing. All cells share
     * one try block, so an exception in any cell stops the loop: cells already added stay in the
     * layout, the rest are skipped, and the error is only printed.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void drawProducts(ViewGroup layout, final List<OCCProduct> products, int maxNumberOfProducts) {
        if (products == null || products.size() == 0) {
            return;
        }
        String colorText = mActivity.getString(R.string.element_product_listview_cell_morecolor);
        // VIP status is read once per draw and passed to the rebate display of every cell.
        boolean isOccVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
        try {
            // Counts only products without a mabsid; it picks the rank tag, so advertised products
            // in between do not use up a rank.
            int iconIndex = 0;
            for (int i = 0; i < products.size(); i++) {
                if (i >= maxNumberOfProducts) {
                    break;
                }
                final OCCProduct product = products.get(i);

                // Inflated against the parent layout without attaching, so the layout params
                // apply, then added at once so the cell is in place before binding.
                LinearLayout cell = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.element_toys_landing_topten_product_cell, layout, false);
                layout.addView(cell);
                HKTVTextView promotionText = (HKTVTextView) cell.findViewById(R.id.tvPromotionText);
                LinearLayout background = (LinearLayout) cell.findViewById(R.id.llBackground);
                BMSMPromoTagView promotionTextBmsm = (BMSMPromoTagView) cell.findViewById(R.id.bmsmPromotionText);
                HKTVTextView stockText = (HKTVTextView) cell.findViewById(R.id.tvStockText);
                TextView name = (HKTVTextView) cell.findViewById(R.id.tvName);
                HKTVTextView detail = (HKTVTextView) cell.findViewById(R.id.tvDetail);
                AnimatedHintEditText store = (AnimatedHintEditText) cell.findViewById(R.id.tvStore);
                PriceTextView firstPrice = (PriceTextView) cell.findViewById(R.id.tvFirstPrice);
                PriceTextView secondPrice = (PriceTextView) cell.findViewById(R.id.tvSecondPrice);
                HKTVTextView vipPriceTag = (HKTVTextView) cell.findViewById(R.id.tvVipPriceTag);
                HKTVImageView image = (HKTVImageView) cell.findViewById(R.id.ivImage);
                MallDollarIconImageView mallDollarIcon = (MallDollarIconImageView) cell.findViewById(R.id.ivMallDollar);
                EcoinsIconImageView ecoinsIcon = (EcoinsIconImageView) cell.findViewById(R.id.ivEcoins);
                ImageButton addCartButton = (ImageButton) cell.findViewById(R.id.ibAddCart);
                View stars = cell.findViewById(R.id.llStar);
                ImageView star1 = (ImageView) cell.findViewById(R.id.ivStar1);
                ImageView star2 = (ImageView) cell.findViewById(R.id.ivStar2);
                ImageView star3 = (ImageView) cell.findViewById(R.id.ivStar3);
                ImageView star4 = (ImageView) cell.findViewById(R.id.ivStar4);
                ImageView star5 = (ImageView) cell.findViewById(R.id.ivStar5);
                HKTVTextView ratingStars = (HKTVTextView) cell.findViewById(R.id.tvOverallRating);
                HKTVTextView reviewCount = (HKTVTextView) cell.findViewById(R.id.tvReviewCount);
                ImageView tag = (ImageView) cell.findViewById(R.id.ivTag);
                View splitter = cell.findViewById(R.id.vSplitter);

                TextView bulkPurchaseCartButton = (TextView) cell.findViewById(R.id.ivAddBulkPurhcaseCart);

                LinearLayout promotionTextBmsmLeft = (LinearLayout) cell.findViewById(R.id.llPLItemBMSMLeft);

                HKTVTextView marketingLabel = (HKTVTextView) cell.findViewById(R.id.tvMarketingLabel);
                // Cell position captured for the callbacks below, so they report the slot in mData
                // that this cell shows.
                final int index = i;
                //promotionText, stockText
                ProductPromotionLabelHelper productPromotionLabelHelper = new ProductPromotionLabelHelper(mContext, ProductPromotionLabelHelper.PRODUCT_BRIEF_WITH_ADD_CART);
                // Draws the promotion text, stock text, BMSM tag and marketing label in one call;
                // marketing label taps go to the callback held at draw time.
                productPromotionLabelHelper.drawPromotionLabelWithBMSM(product, promotionText, stockText, promotionTextBmsm, null, false, marketingLabel, mMarketingLabelCallback);
                //bmsmTextView, addcartbutton
                AddCartButtonHelper addcartButtonHelper = new AddCartButtonHelper(mActivity, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
                addcartButtonHelper.setPingListName(addToCartListName);
                // The helper receives the cell position i and is registered in
                // mBMSMTopTenViewHelper at that same position, which the onOpen handler below
                // relies on.
                BMSMPromotionHelper bmsmPromotionHelper = new BMSMPromotionHelper(promotionTextBmsmLeft, mContext, addcartButtonHelper, i, bulkPurchaseCartButton, product);
                mBMSMTopTenViewHelper.add(bmsmPromotionHelper);
                addcartButtonHelper.setLayout(addCartButton, bulkPurchaseCartButton, bmsmPromotionHelper);
                addcartButtonHelper.setRequireRefreshReturnProduct(true);
                // Of these overloads, only the sku-count add-cart, refresh-with-product and
                // notify-me callbacks act; the others are left empty.
                addcartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                    @Override
                    public void onAddCart(int cartIndex, int skuCount, int skuIndex) {
                        pingGaAddToCart(product, skuIndex, skuCount);
                    }

                    @Override
                    public void onAddCart(int cartIndex, int skuCount) {

                    }

                    @Override
                    public void onRefreshRequired(OCCProduct p) {
                        // A refreshed product from the add-cart helper leads to updateItem, which
                        // redraws all cells, not only this one.
                        onProductRefreshRequired(p, index);
                    }

                    @Override
                    public void onRefreshRequired() {

                    }

                    @Override
                    public void onAddNotifyMe() {
                        onProductAddNotifyMe(product, index);
                    }

                    @Override
                    public void onClickNotifyMe() {

                    }
                });
                bmsmPromotionHelper.setListener(new BMSMPromotionHelper.Listener() {
                    @Override
                    public void onOpen(int openedIndex) {
                        // Every helper is given this cell's index as the enabled one, and every
                        // other cell's helper redraws; the opening cell itself is not redrawn. For
                        // example, opening cell 2 of 4 sets index 2 on all four helpers and
                        // redraws cells 0, 1 and 3.
                        for (int i = 0; i < getBMSMTopTenViewHelper().size(); i++) {
                            getBMSMTopTenViewHelper().get(i).setEnabledIndex(index);
                            if (i != index) {
                                getBMSMTopTenViewHelper().get(i).reDraw();
                            }
                        }
                    }
                });

                MainlandProductHelper.addMainlandGradientBackground(mContext, product, background);

                String nameString;
                // With no brand the name shows alone; otherwise brand and name are joined, e.g.
                // brand Lego and name City Set give "Lego - City Set".
                if (StringUtils.getValue(product.getBrandName()).equals("")) {
                    nameString = StringUtils.getValue(product.getName());
                } else {
                    nameString = String.format("%s - %s", StringUtils.getValue(product.getBrandName()), StringUtils.getValue(product.getName()));
                }
                name.setText(nameString);
                // The free-shipping tag is added after the text is set, using the same composed
                // string.
                MainlandProductHelper.addFreeShippingTag(mContext, product, nameString, name);
                RebateUtils.displayRebatePercentage(product, isOccVip, mallDollarIcon);
                // The e-coins rebate shows only when no mall-dollar rebate exists; otherwise its
                // icon is hidden.
                if (!RebateUtils.isMallDollarExist()) {
                    RebateUtils.displayEcoinsRebateAmountPercentage(product, ecoinsIcon);
                } else {
                    ecoinsIcon.setVisibility(View.GONE);
                }

                // The detail line combines packing spec and colour count and is hidden when there
                // is no spec and at most one colour. With spec 500g and 3 colours it reads "500g
                // // " followed by the colour text formatted with 3; with only one of the two,
                // just that part shows.
                if (product.getPackingSpec().equals("") && product.getNumberOfColor() <= 1) {
                    detail.setVisibility(View.GONE);
                } else {
                    String detailString;
                    if (!product.getPackingSpec().equals("") && product.getNumberOfColor() > 1) {
                        detailString = String.format("%s // %s", product.getPackingSpec(), String.format(colorText, product.getNumberOfColor()));
                    } else if (!product.getPackingSpec().equals("")) {
                        detailString = product.getPackingSpec();
                    } else if (product.getNumberOfColor() > 1) {
                        detailString = String.format(colorText, product.getNumberOfColor());
                    } else {
                        detailString = "";
                    }
                    detail.setText(detailString);
                    detail.setVisibility(View.VISIBLE);
                }

                MainlandProductHelper.addStoreNameAnimatedText(mActivity, store, product, EnhancedTopTenView.class.getSimpleName());
                PriceUtils.display(mActivity, product, firstPrice, secondPrice, vipPriceTag);

                MainlandProductHelper.addMainlandSamePriceTag(mContext, product, vipPriceTag, false);

                String imageLink = OCCUtils.getImageLink(product.getDefaultProductImage());
                // The image tag holds the link last loaded into this view, so the thumbnail is
                // loaded only when the link differs from it.
                if (image.getTag() == null || !imageLink.equals(image.getTag())) {
                    image.setTag(imageLink);
                    image.setOccProduct(product);
                    HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), imageLink, image, 500);
                }

                // Stars appear only for an average rating above zero. With at least one review the
                // review-count text shows in place of the rating text; with zero reviews the
                // rating text shows instead.
                if (product.getAverageRating() > 0) {
                    stars.setVisibility(View.VISIBLE);
                    ReviewRatingExplicitStarHelper.drawSmallStar(mContext, product.getAverageRating(), false, star1, star2, star3, star4, star5);
                    ratingStars.setText(product.getAverageRatingTag());
                    reviewCount.setText(product.getReviewCountTag());
                    if (product.getNumberOfReviews() > 0) {
                        ratingStars.setVisibility(View.GONE);
                        reviewCount.setVisibility(View.VISIBLE);
                    } else {
                        ratingStars.setVisibility(View.VISIBLE);
                        reviewCount.setVisibility(View.GONE);
                    }
                } else {
                    stars.setVisibility(View.GONE);
                }

                // The first cell has no divider above it; every later cell shows one.
                if (i == 0) {
                    splitter.setVisibility(View.GONE);
                } else {
                    splitter.setVisibility(View.VISIBLE);
                }

                // Non-advertised products take ranked tags 1 to 3 in order, and the fourth and
                // later get resourceId 0 and no tag. For products A, B (with mabsid), C, D, E: A
                // gets tag 1, B the ad tag, C tag 2, D tag 3, E none. Products with a mabsid
                // always show the ad tag and do not advance iconIndex.
                if (StringUtils.isNullOrEmpty(product.getMabsid())) {
                    int resourceId = 0;
                    switch (iconIndex) {
                        case 0:
                            resourceId = R.drawable.ic_toys_landing_top100_tag1;
                            break;
                        case 1:
                            resourceId = R.drawable.ic_toys_landing_top100_tag2;
                            break;
                        case 2:
                            resourceId = R.drawable.ic_toys_landing_top100_tag3;
                            break;
                    }

                    if (resourceId == 0) {
                        tag.setVisibility(View.GONE);
                    } else {
                        tag.setImageResource(resourceId);
                        tag.setVisibility(View.VISIBLE);
                    }
                    iconIndex++;
                } else {
                    tag.setImageResource(R.drawable.ic_ads_top100_tags_main);
                    tag.setVisibility(View.VISIBLE);
                }

                final int finalIndex = i;
                // An image tap runs the parent's product handler, if one is set, with this product
                // and reports the click with the cell position.
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mProductClickHandler != null) {
                            mProductClickHandler.setArgument(product).run();
                        }
                        pingGaProductClick(product, finalIndex);
                    }
                });

                // Both promotion views run the same promotion handler and send the same GA event
                // for this product.
                promotionText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPromotionClickHandler != null) {
                            mPromotionClickHandler.setArgument(product).run();
                        }
                        pingGaPromotionClick(product);
                    }
                });

                promotionTextBmsm.setOnClickListener(new OnClickListener() {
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
            e.printStackTrace();
        }
    }


    @Override
    protected void onProductAddNotifyMe(OCCProduct updatedProduct, int index) {
    }

    /**
     * Called from each cell's add-cart refresh callback with that cell's position.
     */
    @Override
    protected void onProductRefreshRequired(OCCProduct updatedProduct, int index) {
        updateItem(index, updatedProduct);
    }

    /**
     * Read by each cell's onOpen handler to reach the helpers of the other cells.
     */
    protected List<BMSMPromotionHelper> getBMSMTopTenViewHelper() {
        return mBMSMTopTenViewHelper;
    }

    /**
     * Rebuilds the list from mData. Clearing the helpers before drawing keeps their positions
     * equal to the new cells' positions; otherwise helpers from earlier draws would stay at the
     * front and onOpen would redraw the wrong entries.
     */
    public void drawViews(int maxNumberOfProducts) {
        resetViews(mProductsLayout);
        mBMSMTopTenViewHelper.clear();
        drawProducts(mProductsLayout, mData, maxNumberOfProducts);
    }

    public List<OCCProduct> getData() {
        return mData;
    }

    private MarketingLabelCallback getMarketingLabelCallback() {
        return mMarketingLabelCallback;
    }

    @Override
    public void setMarketingLabelCallback(MarketingLabelCallback marketingLabelCallback) {
        mMarketingLabelCallback = marketingLabelCallback;
    }

    @Override
    public void setData(List<OCCProduct> data, String resultSortBy) {
        super.setData(data, resultSortBy);
        drawViews(mCollapse);
    }

    /**
     * Changes the cell limit used by the next drawViews; this call redraws nothing, so it must
     * come before setData or updateItem to take effect.
     */
    public void setCollapse(int mCollapse) {
        this.mCollapse = mCollapse;
    }

    /**
     * Returns a fixed zone constant, used to build the wishlist handler during construction.
     */
    @Deprecated
    public String getZoneName() {
        return GAUtils.COMMON_ZONE_TOYSNBOOKS;
    }
}
