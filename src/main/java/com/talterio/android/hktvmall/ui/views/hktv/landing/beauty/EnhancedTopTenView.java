/*
 * Shows a ranked list of products on the beauty landing page. Each product up to a maximum count
 * gets its own inflated cell, filled with its name, specs, store icon, prices, image, rating and
 * rank or ad tag. Each cell also gets add-to-cart, BMSM promotion and click handling, with
 * analytics pings. setData hands the list to the inherited TopView state, then rebuilds every cell
 * through drawViews. When the add-cart helper returns a refreshed product, it reaches updateItem
 * through onProductRefreshRequired. updateItem merges the product's stock info into the stored
 * list and redraws all cells. One BMSMPromotionHelper is kept per drawn cell, so opening one
 * cell's promotion panel can redraw the others.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.beauty;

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

/**
 * Inherits mData, mCollapse, mActivity, the click handlers and the ping helpers from TopView, and
 * relies on drawViews to turn that inherited state into cells.
 */
public class EnhancedTopTenView extends TopView {
    private Context mContext;
    private Button mMoreButton;
    private LinearLayout mProductsLayout;
    private MarketingLabelCallback mMarketingLabelCallback;
    private DefaultAddWishlistHandler mDefaultAddWishlistHandler;
    /**
     * One helper per drawn cell, added in draw order, so a helper's index in this list equals its
     * cell's position; the promotion open listener depends on that match.
     */
    private List<BMSMPromotionHelper> mBMSMTopTenViewHelper = new ArrayList<>();

    /**
     * Every constructor stores the context before calling initial, because initial inflates the
     * layout and builds the wishlist handler from mContext.
     */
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

    public EnhancedTopTenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initial();
    }

    private void drawMarketingLabel(final HKTVTextView tv, final OCCProduct product, final LinkedHashMap<String, ProductPromoDetail> productPromoDetailMap) {
        if (productPromoDetailMap.size() > 0 && tv != null) {
            if (product.getMarketingLabelHash() != null && product.getMarketingLabelHash().size() > 0) {
                final List<String> marketingLabelHash = product.getMarketingLabelHash();
                ProductPromoDetail tempProductPromo = null;

                for (Map.Entry<String, ProductPromoDetail> entry : productPromoDetailMap.entrySet()) {
                    if (tempProductPromo != null) {
                        break;
                    }
                    for (String str : marketingLabelHash) {
                        if (entry.getKey().equals(str) &&
                                PromotionUtils.isPromotionOpened(productPromoDetailMap.get(str).getStartTime(), productPromoDetailMap.get(str).getEndTime())) {
                            tempProductPromo = productPromoDetailMap.get(str);
                            break;
                        }
                    }
                }

                if (tempProductPromo != null) {

                    final ProductPromoDetail finalProductPromo = tempProductPromo;
                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mMarketingLabelCallback != null)
                                mMarketingLabelCallback.onAction(product, finalProductPromo);
                        }
                    });

                    tv.setText(tempProductPromo.getName());

                    try {
                        int color;
                        if(!tempProductPromo.getColorCode().contains("#")){
                            color = Color.parseColor("#"+tempProductPromo.getColorCode());
                        }else{
                            color = Color.parseColor(tempProductPromo.getColorCode());
                        }
                        tv.setTextColor(color);

                        GradientDrawable bgShape = (GradientDrawable) tv.getBackground();
                        bgShape.setStroke(1, color);
                    } catch (Exception e) {
                    }
                }

                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the top-ten layout straight into this view, keeps the more button and the product
     * container, and sets up the wishlist handler once for the view's lifetime.
     */
    private void initial() {
        View inflated = LayoutInflater.from(mContext).inflate(R.layout.element_beauty_landing_toptenview, this, true);
        mMoreButton = (Button) inflated.findViewById(R.id.llMore);
        mProductsLayout = (LinearLayout) inflated.findViewById(R.id.llProductsLayout);

        mMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the see-all analytics ping is sent even when no
                // listener is set.
                if (getListener() != null) {
                    getListener().onMoreClick();
                }
                pingGaSeeAll();
            }
        });

        // The context is cast to Activity, so the view must be created with an Activity context,
        // otherwise the cast throws during construction.
        mDefaultAddWishlistHandler = new DefaultAddWishlistHandler((Activity) mContext, "BeautyAndHealth");
        mDefaultAddWishlistHandler.setListener(new DefaultAddWishlistHandler.Listener() {
            @Override
            public void onItemSelect(boolean add, String itemListName, String code) {}

            @Override
            public void onItemSelect(boolean add, OCCProduct product) {
                // Only the product-based callback sends an analytics ping; the variant that gets a
                // list name and code does nothing.
                pingGaAddedToMyList(product, add);
            }
        });
    }

    /**
     * Copies the stock-related fields of the refreshed product into the stored entry at the same
     * position, then rebuilds all cells with the current collapse limit. A bad position or any
     * other failure is printed and leaves the cells as they were.
     */
    private void updateItem(int position, OCCProduct product) {
        try {
            OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(mData.get(position), product);
            drawViews(mCollapse);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void drawProducts(ViewGroup parent, List<OCCProduct> products, int maxSize) {
        // The helpers are cleared before the empty check, so helpers from a previous draw never
        // survive, even when this draw adds no cells.
        mBMSMTopTenViewHelper.clear();
        if (products == null || products.size() == 0) {
            return;
        }

        // Format string that takes the colour count, used in the spec line below.
        String moreColorTxt = mActivity.getString(R.string.element_product_listview_cell_morecolor);

        // The VIP flag is read once for the whole list and passed to the rebate display of every
        // cell.
        boolean isOCCVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        LinearLayout llProductLayout;
        HKTVImageView ivImage;
        MallDollarIconImageView ivMallDollar;
        EcoinsIconImageView ivEcoins;
        HKTVTextView tvStock, tvPromotionText, tvName, tvDetail, tvVipPriceTag, tvStore;
        PriceTextView tvFirstPrice, tvSecondPrice;
        BMSMPromoTagView bmsmPromotionText;
        View llStar;
        ImageButton ibAddCart;

        ImageView ivStar1, ivStar2, ivStar3, ivStar4, ivStar5;
        HKTVTextView tvOverallRating, tvReviewCount;
        ImageView ivTag;
        View vSplitter;
        TextView ibAddBulkPurchaseCart;
        LinearLayout bmsmTopTenPromoLeft;
        HKTVTextView tvMarketingLabel;

        try {
            // Counts only products without an ad id, so rank tags skip over ad products.
            int ctr = 0;
            for (int i = 0; i < products.size(); i++) {
                // Caps the number of cells; for example, 10 products with maxSize 5 give 5 cells.
                if (i >= maxSize) {
                    break;
                }
                // Inflated with attachToRoot false so the cell gets the parent's layout params,
                // then added explicitly.
                llProductLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.element_beauty_landing_topten_product_cell, parent, false);
                parent.addView(llProductLayout);

                ivTag = (ImageView) llProductLayout.findViewById(R.id.ivTag);

                tvPromotionText = (HKTVTextView) llProductLayout.findViewById(R.id.tvPromotionText);
                bmsmPromotionText = (BMSMPromoTagView) llProductLayout.findViewById(R.id.bmsmPromotionText);
                tvStock = (HKTVTextView) llProductLayout.findViewById(R.id.tvStockText);
                tvName = (HKTVTextView) llProductLayout.findViewById(R.id.tvName);
                tvDetail = (HKTVTextView) llProductLayout.findViewById(R.id.tvDetail);
                tvStore = (HKTVTextView) llProductLayout.findViewById(R.id.tvStore);
                tvFirstPrice = (PriceTextView) llProductLayout.findViewById(R.id.tvFirstPrice);
                tvSecondPrice = (PriceTextView) llProductLayout.findViewById(R.id.tvSecondPrice);
                tvVipPriceTag = (HKTVTextView) llProductLayout.findViewById(R.id.tvVipPriceTag);
                ivImage = (HKTVImageView) llProductLayout.findViewById(R.id.ivImage);
                ivMallDollar = (MallDollarIconImageView) llProductLayout.findViewById(R.id.ivMallDollar);
                ivEcoins = (EcoinsIconImageView) llProductLayout.findViewById(R.id.ivEcoins);
                ibAddCart = (ImageButton) llProductLayout.findViewById(R.id.ibAddCart);
                llStar = llProductLayout.findViewById(R.id.llStar);
                ivStar1 = (ImageView) llProductLayout.findViewById(R.id.ivStar1);
                ivStar2 = (ImageView) llProductLayout.findViewById(R.id.ivStar2);
                ivStar3 = (ImageView) llProductLayout.findViewById(R.id.ivStar3);
                ivStar4 = (ImageView) llProductLayout.findViewById(R.id.ivStar4);
                ivStar5 = (ImageView) llProductLayout.findViewById(R.id.ivStar5);
                tvOverallRating = (HKTVTextView) llProductLayout.findViewById(R.id.tvOverallRating);
                tvReviewCount = (HKTVTextView) llProductLayout.findViewById(R.id.tvReviewCount);
                vSplitter = llProductLayout.findViewById(R.id.vSplitter);
                ibAddBulkPurchaseCart = (TextView) llProductLayout.findViewById(R.id.ivAddBulkPurhcaseCart);
                bmsmTopTenPromoLeft = (LinearLayout) llProductLayout.findViewById(R.id.llPLItemBMSMLeft);
                tvMarketingLabel = (HKTVTextView) llProductLayout.findViewById(R.id.tvMarketingLabel);

                final OCCProduct product = products.get(i);

                ProductPromotionLabelHelper promotionLabelHelper = new ProductPromotionLabelHelper(mContext, ProductPromotionLabelHelper.PRODUCT_BRIEF_WITH_ADD_CART);
                // The marketing label view and callback go to the label helper here, so the
                // callback must be set before the data for it to reach the cells.
                promotionLabelHelper.drawPromotionLabelWithBMSM(product, tvPromotionText, tvStock, bmsmPromotionText, null, false, tvMarketingLabel, mMarketingLabelCallback);

                AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper(mActivity, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
                addCartButtonHelper.setPingListName(addToCartListName);

                // Position is captured for the listeners below, which run after this loop has
                // moved on.
                final int position = i;
                BMSMPromotionHelper promotionHelper = new BMSMPromotionHelper(bmsmTopTenPromoLeft, mContext, addCartButtonHelper, position, ibAddBulkPurchaseCart, product);
                // Added before any listener can fire, keeping list index equal to position.
                mBMSMTopTenViewHelper.add(promotionHelper);

                addCartButtonHelper.setLayout(ibAddCart, ibAddBulkPurchaseCart, promotionHelper);
                // With this set, the helper reports a refreshed product through
                // onRefreshRequired(OCCProduct), which leads to updateItem for this position.
                addCartButtonHelper.setRequireRefreshReturnProduct(true);
                addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {

                    @Override
                    public void onAddCart(int addCart, int cartTotal) {
                    }

                    @Override
                    public void onAddCart(int index, int addCart, int cartTotal) {
                        pingGaAddToCart(product, cartTotal, addCart);
                    }

                    @Override
                    public void onAddNotifyMe() {
                        onProductAddNotifyMe(product, position);
                    }

                    @Override
                    public void onClickNotifyMe() {
                    }

                    @Override
                    public void onRefreshRequired() {
                        // Nothing. IGNORE.
                    }

                    @Override
                    public void onRefreshRequired(OCCProduct onRefresh) {
                        onProductRefreshRequired(onRefresh, position);
                    }

                });

                // When one cell's promotion opens, every helper gets this cell's position as its
                // enabled index. All helpers except the one at this position are then redrawn
                // against it.
                promotionHelper.setListener(new BMSMPromotionHelper.Listener() {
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

                // Joins brand and name with a dash when a brand exists; for example, brand "A" and
                // name "B" give "A - B", and an empty brand gives just "B".
                tvName.setText(StringUtils.getValue(product.getBrandName()).equals("") ? StringUtils.getValue(product.getName()) : String.format("%s - %s", StringUtils.getValue(product.getBrandName()), StringUtils.getValue(product.getName())));

                RebateUtils.displayRebatePercentage(product, isOCCVip, ivMallDollar);
                // The ecoins rebate is checked only after the mall dollar rebate has been drawn;
                // when a mall dollar rebate exists, the ecoins icon is hidden.
                if (!RebateUtils.isMallDollarExist()) {
                    RebateUtils.displayEcoinsRebateAmountPercentage(product, ivEcoins);
                } else {
                    ivEcoins.setVisibility(View.GONE);
                }

                // Builds the detail line from the packing spec and the colour count. For example,
                // spec "50ml" with 3 colours gives "50ml // " plus the formatted colour text; spec
                // "50ml" with 1 colour gives "50ml"; an empty spec with 1 colour gives null.
                String specs = null;
                if (product.getPackingSpec().equals("") && product.getNumberOfColor() <= 1) {
                    specs = null;
                } else if (!product.getPackingSpec().equals("") && product.getNumberOfColor() > 1) {
                    specs = String.format("%s // %s", product.getPackingSpec(), String.format(moreColorTxt, product.getNumberOfColor()));
                } else if (!product.getPackingSpec().equals("")) {
                    specs = product.getPackingSpec();
                } else if (product.getNumberOfColor() > 1) {
                    specs = String.format(moreColorTxt, product.getNumberOfColor());
                } else {
                    specs = "";
                }

                // A null spec hides the detail row entirely.
                if (specs == null) {
                    tvDetail.setVisibility(View.GONE);
                } else {
                    tvDetail.setText(specs);
                    tvDetail.setVisibility(View.VISIBLE);
                }

                tvStore.setText(product.getStoreName());
                // Own and flagship stores get the crown icon and plastic-reduction stores the
                // recycle icon; any other type, or no type at all, gets the plain store icon.
                if (product.getmStoreType() != null) {
                    if (product.getmStoreType().equals(StoreTypes.StoreType.HKTVOwnStore) || product.getmStoreType().equals(StoreTypes.StoreType.FlagshipStore)) {
                        tvStore.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                    } else if (product.getmStoreType().equals(StoreTypes.StoreType.PlasticReduction)) {
                        tvStore.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_recycle_store), null, null, null);
                    } else {
                        tvStore.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_store_gray), null, null, null);
                    }
                } else {
                    tvStore.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_store_gray), null, null, null);
                }

                PriceUtils.display(mActivity, product, tvFirstPrice, tvSecondPrice, tvVipPriceTag);

                // The tag records the link last loaded into this image view, so the load runs only
                // when the link changes.
                final String imageLink = OCCUtils.getImageLink(product.getDefaultProductImage());
                if (ivImage.getTag() == null || !imageLink.equals(ivImage.getTag())) {
                    ivImage.setTag(imageLink);
                    ivImage.setOccProduct(product);
                    HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), imageLink, ivImage, 500);
                }

                // Stars show only for a positive average rating; the review count shows when there
                // are reviews, and the overall rating tag shows otherwise.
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

                // The first cell has no splitter above it.
                vSplitter.setVisibility(i == 0 ? View.GONE : View.VISIBLE);

                // Products without an ad id get a rank tag for the first three; ad products get the ad tag
                if(StringUtils.isNullOrEmpty(product.getMabsid())) {
                    int img = 0;
                    switch (ctr) {
                        case 0:
                            img = R.drawable.ic_beauty_landing_top100_tag1;
                            break;
                        case 1:
                            img = R.drawable.ic_beauty_landing_top100_tag2;
                            break;
                        case 2:
                            img = R.drawable.ic_beauty_landing_top100_tag3;
                            break;
                    }

                    if (img == 0) {
                        ivTag.setVisibility(View.GONE);
                    } else {
                        ivTag.setImageResource(img);
                        ivTag.setVisibility(View.VISIBLE);
                    }
                    // Ad products are not counted, so in [ad, A, B, C, D] the ad gets the ad tag,
                    // A gets tag 1, B tag 2, C tag 3, and D gets none.
                    ctr++;
                }else{
                    ivTag.setImageResource(R.drawable.ic_ads_top100_tags_main);
                    ivTag.setVisibility(View.VISIBLE);
                }

                // The list index, ad products included, is what the product click ping reports.
                final int finalI = i;

                ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mProductClickHandler != null) {
                            mProductClickHandler.setArgument(product).run();
                        }
                        pingGaProductClick(product, finalI);
                    }
                });

                // The plain promotion text and the BMSM tag run the same promotion handler and
                // ping, so a tap on either does the same thing.
                tvPromotionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPromotionClickHandler != null) {
                            mPromotionClickHandler.setArgument(product).run();
                        }
                        pingGaPromotionClick(product);
                    }
                });

                bmsmPromotionText.setOnClickListener(new View.OnClickListener() {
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
            // Any exception stops the loop; cells already added stay on screen, and later products
            // are not drawn.
            e.printStackTrace();
        }
    }

    /**
     * Clears the product container through the inherited resetViews, then rebuilds it from the
     * stored data; collapse is the maximum number of cells.
     */
    public void drawViews(int collapse) {
        resetViews(mProductsLayout);
        drawProducts(mProductsLayout, mData, collapse);
    }

    @Override
    protected void onProductAddNotifyMe(OCCProduct product, int position) {
    }

    @Override
    protected void onProductRefreshRequired(OCCProduct product, int position) {
        updateItem(position, product);
    }

    /**
     * Only stores the limit; it takes effect on the next drawViews or setData, so it should come
     * before setData.
     */
    public void setCollapse(int collapse) {
        mCollapse = collapse;
    }

    @Override
    public void setData(List<OCCProduct> data, String pingName) {
        super.setData(data, pingName);
        drawViews(mCollapse);
    }

    @Override
    public void setMarketingLabelCallback(MarketingLabelCallback callback) {
        mMarketingLabelCallback = callback;
    }
}
