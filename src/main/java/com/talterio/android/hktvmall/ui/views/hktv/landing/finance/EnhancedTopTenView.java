/*
 * Shows a ranked product list on the finance landing page. setData stores the list through TopView
 * and calls drawViews, which clears the product container and the shared BMSM helper list, then
 * has drawProducts inflate one cell per product up to the collapse count. Each cell gets its own
 * add-to-cart helper and BMSM helper. A refresh request from a cart helper goes through
 * updateItem, which copies fresh stock data into the matching mData entry and redraws every cell.
 * Opening a BMSM panel in one cell tells every helper in the shared list which cell is enabled,
 * and clicks go to TopView's handlers and listeners along with analytics pings.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.finance;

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

public class EnhancedTopTenView extends TopView {
    private DefaultAddWishlistHandler mDefaultAddWishlistHandler;
    private LinearLayout mProductsLayout;
    private Button mMoreButton;
    /**
     * Assigned in every constructor before initial(), which inflates with it and casts it to
     * Activity for the wishlist handler, so the view must be built with an Activity context.
     */
    private Context mContext;
    /**
     * Passed into each cell's promotion label helper while drawing, so a callback set after
     * setData only reaches those helpers at the next redraw.
     */
    private MarketingLabelCallback mMarketingLabelCallback;
    /**
     * One BMSM helper is appended per drawn cell, so opening one panel can make the others redraw.
     * drawViews clears it before each draw, so list positions match cell positions.
     */
    private List<BMSMPromotionHelper> mBMSMTopTenViewHelper = new ArrayList<>();

    public EnhancedTopTenView(Context context) {
        super(context);
        this.mContext = context;
        initial();
    }

    public EnhancedTopTenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initial();
    }

    public EnhancedTopTenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initial();
    }

    @Override
    public void setMarketingLabelCallback(MarketingLabelCallback marketingLabelCallback) {
        this.mMarketingLabelCallback = marketingLabelCallback;
    }


    /**
     * Picks the first promotion, in the insertion order of productPromotionHash, whose key is one
     * of the product's marketing label codes and whose start and end times make it open. It shows
     * that promotion's name in the label, in the promotion's color, and makes a click pass the
     * product and promotion to the marketing label callback. If the hash is empty or the label is
     * null, nothing changes. Otherwise the label is hidden first and stays hidden when no
     * promotion matches.
     */
    private void drawMarketingLabel(HKTVTextView marketingLabel, OCCProduct product, LinkedHashMap<String, ProductPromoDetail> productPromotionHash) {
        final OCCProduct finalProduct = product;

        if (productPromotionHash.size() > 0 && marketingLabel != null) {

            marketingLabel.setVisibility(View.GONE);

            if (product.getMarketingLabelHash() != null && product.getMarketingLabelHash().size() > 0) {
                List<String> productHashList = product.getMarketingLabelHash();
                ProductPromoDetail tmpProductPromo = null;
                for (Map.Entry<String, ProductPromoDetail> entrySet : productPromotionHash.entrySet()) {
                    // Ends the outer scan once the inner loop has found a match, since the inner
                    // break only leaves the code loop.
                    if (tmpProductPromo != null) {
                        break;
                    }
                    for (String productHashCode : productHashList) {
                        if (entrySet.getKey().equals(productHashCode) && PromotionUtils.isPromotionOpened(productPromotionHash.get(productHashCode).getStartTime(), productPromotionHash.get(productHashCode).getEndTime())) {
                            tmpProductPromo = productPromotionHash.get(productHashCode);
                            break;
                        }
                    }
                }

                if (tmpProductPromo != null) {
                    final ProductPromoDetail finalProductPromo = tmpProductPromo;
                    marketingLabel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The callback is read at click time, so one set or cleared after
                            // drawing is honored.
                            if (getMarketingLabelCallback(EnhancedTopTenView.this) != null) {
                                getMarketingLabelCallback(EnhancedTopTenView.this).onAction(finalProduct, finalProductPromo);
                            }

                        }
                    });

                    marketingLabel.setText(tmpProductPromo.getName());

                    // A color code without '#' gets one prepended, so "FF0000" is parsed as
                    // "#FF0000". A parse failure, or a background that is not a GradientDrawable,
                    // is swallowed, and the label is still made visible below with whatever color
                    // it already had.
                    try {
                        int color;
                        if (!tmpProductPromo.getColorCode().contains("#")) {
                            color = Color.parseColor("#" + tmpProductPromo.getColorCode());
                        } else {
                            color = Color.parseColor(tmpProductPromo.getColorCode());
                        }
                        marketingLabel.setTextColor(color);
                        GradientDrawable drawable = (GradientDrawable) marketingLabel.getBackground();
                        drawable.setStroke(1, color);

                    } catch (Exception ex) {

                    }
                    marketingLabel.setVisibility(View.VISIBLE);
                }

            } else {
                marketingLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs from every constructor. It inflates the layout attached to this view, then wires the
     * more button and the wishlist handler.
     */
    private void initial() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.element_finance_landing_toptenview, this, true);
        mMoreButton = view.findViewById(R.id.llMore);
        mProductsLayout = view.findViewById(R.id.llProductsLayout);

        mMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onMoreClick();
                }

                // The see-all ping is sent even when no listener is set.
                pingGaSeeAll();
            }
        });

        // Only the product-based wishlist callback sends analytics; the name-based one does
        // nothing.
        mDefaultAddWishlistHandler = new DefaultAddWishlistHandler((Activity) mContext, getZoneName());
        mDefaultAddWishlistHandler.setListener(new DefaultAddWishlistHandler.Listener() {
            @Override
            public void onItemSelect(boolean isAdd, String wishlistName, String listName) {
            }

            @Override
            public void onItemSelect(boolean isAdd, OCCProduct occProduct) {
                pingGaAddedToMyList(occProduct, isAdd);
            }
        });
    }

    /**
     * Copies stock-related fields from the refreshed product into the stored entry at pos, then
     * rebuilds all cells with the stored collapse count. pos is a cell index, and it equals the
     * mData index because drawViews always draws mData from index zero. A failure such as pos
     * outside mData is printed, and no redraw happens.
     */
    private void updateItem(int pos, OCCProduct tagObject) {
        try {
            OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(mData.get(pos), tagObject);
            drawViews(mCollapse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates and fills one cell per product in list order, appends each cell to viewGroup and
     * its BMSM helper to the shared list, and stops after collapse cells. For example, ten
     * products with collapse 3 draw cells 0 to 2, and a collapse of 0 draws none. A null or empty
     * list draws nothing. An exception stops drawing at the failing cell and keeps the cells
     * already added.
     */
    @Override
    protected void drawProducts(ViewGroup viewGroup, List<OCCProduct> mapDataList, final int collapse) {

        if (mapDataList == null || mapDataList.size() == 0) {
            return;
        }

        String strmoreColor = mActivity.getString(R.string.element_product_listview_cell_morecolor);

        // The VIP flag is read once per draw and used for the mall-dollar rebate of every cell.
        boolean occVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        String vipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        try {
            for (int i = 0; i < mapDataList.size(); i++) {
                if (i >= collapse) {
                    return;
                }
                // Each cell is inflated fresh and then added, so no views, tags or listeners carry
                // over from an earlier draw.
                final LinearLayout container = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.element_finance_landing_topten_product_cell, viewGroup, false);
                viewGroup.addView(container);

                // Captured for the listeners below. It is both the product's index in mapDataList
                // and its helper's index in mBMSMTopTenViewHelper.
                final int position = i;

                final HKTVTextView lbPromote = (HKTVTextView) container.findViewById(R.id.tvPromotionText);
                final BMSMPromoTagView lvBMSMPromote = (BMSMPromoTagView) container.findViewById(R.id.bmsmPromotionText);
                final HKTVTextView lbOver = (HKTVTextView) container.findViewById(R.id.tvStockText);
                final HKTVTextView lbName = (HKTVTextView) container.findViewById(R.id.tvName);
                final HKTVTextView lbDesc = (HKTVTextView) container.findViewById(R.id.tvDetail);
                final HKTVTextView lbStore = (HKTVTextView) container.findViewById(R.id.tvStore);
                final PriceTextView lbPrice = container.findViewById(R.id.tvFirstPrice);
                final PriceTextView lbVPrice = container.findViewById(R.id.tvSecondPrice);
                final HKTVTextView lbVipPriceTag = container.findViewById(R.id.tvVipPriceTag);
                final HKTVImageView imgView = container.findViewById(R.id.ivImage);
                final MallDollarIconImageView imgMallDollar = (MallDollarIconImageView) container.findViewById(R.id.ivMallDollar);
                final EcoinsIconImageView imgEcoins = (EcoinsIconImageView) container.findViewById(R.id.ivEcoins);
                final ImageButton btnCart = container.findViewById(R.id.ibAddCart);
                final View starVg = container.findViewById(R.id.llStar);
                final ImageView star1 = container.findViewById(R.id.ivStar1);
                final ImageView star2 = container.findViewById(R.id.ivStar2);
                final ImageView star3 = container.findViewById(R.id.ivStar3);
                final ImageView star4 = container.findViewById(R.id.ivStar4);
                final ImageView star5 = container.findViewById(R.id.ivStar5);
                final HKTVTextView ratingTv = container.findViewById(R.id.tvOverallRating);
                final HKTVTextView reviewCountTv = container.findViewById(R.id.tvReviewCount);
                final ImageView ivTag = container.findViewById(R.id.ivTag);
                final View vSplitter = container.findViewById(R.id.vSplitter);
                final TextView ivAddBPCart = container.findViewById(R.id.ivAddBulkPurhcaseCart);
                final LinearLayout mBMSMPromotionLayout = container.findViewById(R.id.llPLItemBMSMLeft);
                final HKTVTextView tvMarketingLabel = container.findViewById(R.id.tvMarketingLabel);

                final OCCProduct product = mapDataList.get(i);

                // Draws the promotion, stock, BMSM and marketing labels for this product, and
                // hands over the marketing label callback so label clicks reach it.
                ProductPromotionLabelHelper productHelper = new ProductPromotionLabelHelper(mContext, ProductPromotionLabelHelper.PRODUCT_BRIEF_WITH_ADD_CART);
                productHelper.drawPromotionLabelWithBMSM(product, lbPromote, lbOver, lvBMSMPromote, null, false, tvMarketingLabel, mMarketingLabelCallback);


                AddCartButtonHelper helper = new AddCartButtonHelper(mActivity, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
                helper.setPingListName(addToCartListName);

                // The helper receives the cell index and is appended right away, so the shared
                // list holds one helper per drawn cell, in cell order, before any panel can be
                // opened.
                BMSMPromotionHelper BMSMHelper = new BMSMPromotionHelper(mBMSMPromotionLayout, mContext, helper, i, ivAddBPCart, product);
                mBMSMTopTenViewHelper.add(BMSMHelper);

                helper.setLayout(btnCart, ivAddBPCart, BMSMHelper);
                helper.setRequireRefreshReturnProduct(true);
                helper.setListener(new AddCartButtonHelper.Listener() {
                    @Override
                    public void onAddCart(int added, int cartDisplay) {
                    }

                    @Override
                    public void onAddCart(int added, int cartDisplay, int multiple) {

                        // Only the three-argument callback sends the add-to-cart ping; the
                        // two-argument one is empty.
                        pingGaAddToCart(product, multiple, cartDisplay);
                    }

                    @Override
                    public void onRefreshRequired() {
                    }

                    @Override
                    public void onRefreshRequired(OCCProduct postProduct) {
                        // Goes through onProductRefreshRequired to updateItem, which rebuilds
                        // every cell, not just this one.
                        onProductRefreshRequired(postProduct, position);
                    }

                    @Override
                    public void onAddNotifyMe() {
                        onProductAddNotifyMe(product, position);
                    }

                    @Override
                    public void onClickNotifyMe() {
                    }
                });

                BMSMHelper.setListener(new BMSMPromotionHelper.Listener() {
                    @Override
                    public void onOpen(int itemIndex) {
                        // Every helper is given the index of the cell that opened, and every other
                        // helper is redrawn with it; the opening cell is not redrawn here.
                        // Comparing the list index i with position works because the list is
                        // rebuilt in cell order on each draw.
                        for (int i = 0; i < getBmsmTopTenViewHelpers(EnhancedTopTenView.this).size(); i++) {
                            ((BMSMPromotionHelper) getBmsmTopTenViewHelpers(EnhancedTopTenView.this).get(i)).setEnabledIndex(position);

                            if (i != position) {
                                ((BMSMPromotionHelper) getBmsmTopTenViewHelpers(EnhancedTopTenView.this).get(i)).reDraw();
                            }
                        }
                    }
                });

                // Shows "Brand - Name" when the brand is non-empty, and the name alone otherwise;
                // both values pass through StringUtils.getValue first.
                lbName.setText(StringUtils.getValue(product.getBrandName()).equals("") ?
                        StringUtils.getValue(product.getName()) : String.format("%s - %s", StringUtils.getValue(product.getBrandName()), StringUtils.getValue(product.getName())));
                RebateUtils.displayRebatePercentage(product, occVip, imgMallDollar);
                // The ecoin rebate icon is filled only when RebateUtils reports no mall dollar;
                // otherwise it is hidden.
                if (!RebateUtils.isMallDollarExist()) {
                    RebateUtils.displayEcoinsRebateAmountPercentage(product, imgEcoins);
                } else {
                    imgEcoins.setVisibility(View.GONE);
                }

                // Builds the spec line from the packing spec and the color count. Both present
                // gives "spec // colors", one alone gives just that part, and neither hides the
                // line. For example, packing "500g" with 3 colors joins "500g" with the more-color
                // string formatted with 3.
                if (!product.getPackingSpec().equals("") || product.getNumberOfColor() > 1) {
                    String specStyle = "";
                    if (!product.getPackingSpec().equals("") && product.getNumberOfColor() > 1) {
                        String color = String.format(strmoreColor, product.getNumberOfColor());
                        specStyle = String.format("%s // %s", product.getPackingSpec(), color);
                    } else if (!product.getPackingSpec().equals("")) {
                        specStyle = product.getPackingSpec();
                    } else if (product.getNumberOfColor() > 1) {
                        specStyle = String.format(strmoreColor, product.getNumberOfColor());
                    }
                    lbDesc.setText(specStyle);
                    lbDesc.setVisibility(View.VISIBLE);
                } else {
                    lbDesc.setVisibility(View.GONE);
                }

                lbStore.setText(product.getStoreName());
                // Own and flagship stores get the crown icon and plastic-reduction stores the
                // recycle icon. Any other type, or a null type, gets the plain store icon.
                if (product.getmStoreType() != null) {
                    if (product.getmStoreType().equals(StoreTypes.StoreType.HKTVOwnStore) || product.getmStoreType().equals(StoreTypes.StoreType.FlagshipStore)) {
                        lbStore.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                    } else if (product.getmStoreType().equals(StoreTypes.StoreType.PlasticReduction)) {
                        lbStore.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_recycle_store), null, null, null);
                    } else {
                        lbStore.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_store_gray), null, null, null);
                    }
                } else {
                    lbStore.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_store_gray), null, null, null);
                }

                PriceUtils.display(mActivity, product, lbPrice, lbVPrice, lbVipPriceTag);

                String imgLink = OCCUtils.getImageLink(product.getDefaultProductImage());
                // Loads the thumbnail only when the link differs from the one kept in the view's
                // tag. A freshly inflated cell has no tag, so here the image is always loaded.
                if (imgView.getTag() == null || !imgLink.equals(imgView.getTag())) {
                    imgView.setTag(imgLink);
                    imgView.setOccProduct(product);
                    HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), imgLink, imgView, 500);
                }

                // Stars appear only for a positive average rating. In that case the review count
                // text shows when there are reviews, and the rating tag text shows when there are
                // none.
                if (product.getAverageRating() > 0) {
                    starVg.setVisibility(View.VISIBLE);
                    boolean mIsCommonStyle = false;
                    ReviewRatingExplicitStarHelper.drawSmallStar(mContext, product.getAverageRating(), mIsCommonStyle, star1, star2, star3, star4, star5);
                    ratingTv.setText(product.getAverageRatingTag());
                    reviewCountTv.setText(product.getReviewCountTag());
                    ratingTv.setVisibility(product.getNumberOfReviews() > 0 ? View.GONE : View.VISIBLE);
                    reviewCountTv.setVisibility(product.getNumberOfReviews() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    starVg.setVisibility(View.GONE);
                }
                // The first cell has no splitter above it.
                vSplitter.setVisibility(i == 0 ? View.GONE : View.VISIBLE);

                int resId = 0;

                // Only the first three ranks get a tag image. resId stays 0 for the rest, which
                // hides the tag.
                switch (i) {
                    case 0:
                        resId = (R.drawable.ic_finance_landing_top100_tag1);
                        break;
                    case 1:
                        resId = (R.drawable.ic_finance_landing_top100_tag2);
                        break;
                    case 2:
                        resId = (R.drawable.ic_finance_landing_top100_tag3);
                        break;
                }

                if (resId == 0) {
                    ivTag.setVisibility(View.GONE);
                } else {
                    ivTag.setImageResource(resId);
                    ivTag.setVisibility(View.VISIBLE);
                }


                final int productIndex = i;
                // An image click runs the product handler if one is set and always sends a
                // product-click ping with the cell's rank index.
                imgView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mProductClickHandler != null) {
                            mProductClickHandler.setArgument(product).run();
                        }

                        pingGaProductClick(product, productIndex);
                    }
                });
                lbPromote.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPromotionClickHandler != null) {
                            mPromotionClickHandler.setArgument(product).run();
                        }

                        pingGaPromotionClick(product);
                    }
                });
                // The BMSM tag uses the same promotion handler and ping as the plain promotion
                // label, so both tags behave alike.
                lvBMSMPromote.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPromotionClickHandler != null) {
                            mPromotionClickHandler.setArgument(product).run();
                        }

                        pingGaPromotionClick(product);
                    }
                });

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the cells from mData with the given limit. The limit is used only for this draw and
     * is not stored in mCollapse.
     */
    public void drawViews(int collapse) {
        resetViews(mProductsLayout);
        mBMSMTopTenViewHelper.clear();
        drawProducts(mProductsLayout, mData, collapse);

    }

    /**
     * Only stores the limit. It takes effect at the next setData or item refresh, since both draw
     * with mCollapse.
     */
    public void setCollapse(int collapse) {
        mCollapse = collapse;
    }

    /**
     * Stores the data through TopView and draws at once, so setCollapse must come first for the
     * limit to apply to this draw.
     */
    @Override
    public void setData(List<OCCProduct> mapDataList, String sourceBreadcrumb) {
        super.setData(mapDataList, sourceBreadcrumb);
        drawViews(mCollapse);
    }

    /**
     * A notify-me tap in this view triggers no update.
     */
    @Override
    protected void onProductAddNotifyMe(OCCProduct product, int position) {

    }

    @Override
    protected void onProductRefreshRequired(OCCProduct product, int position) {


        updateItem(position, product);
    }

    @Deprecated
    public String getZoneName() {
        return GAUtils.COMMON_ZONE_FINANCE;
    }

    /**
     * Static accessors used by the anonymous listeners. The helper list comes back untyped, so
     * callers cast each element.
     */
    static List getBmsmTopTenViewHelpers(EnhancedTopTenView enhancedTopTenView) {
        return enhancedTopTenView.mBMSMTopTenViewHelper;
    }

    static MarketingLabelCallback getMarketingLabelCallback(EnhancedTopTenView enhancedTopTenView) {
        return enhancedTopTenView.mMarketingLabelCallback;
    }


}
