/*
 * Shows a ranked list of products as a landing section. setData hands the products to the
 * inherited TopView state and then calls drawViews, which empties the container and the per-row
 * BMSMPromotionHelper list before drawProducts inflates one cell per product, up to the collapse
 * count. Each cell gets its name, detail, prices, rebate icons, rating, rank or ad tag, and an
 * add-to-cart helper. When an add-cart helper reports a refreshed product,
 * onProductRefreshRequired calls updateItem, which merges the new stock data into the stored item
 * and redraws every row. The BMSM helpers share one list, so opening one row's panel updates all
 * the others.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.health;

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

    private LinearLayout mProductsLayout;
    private Button mMoreButton;
    private Context mContext;
    /**
     * One helper per drawn row, added in row order, so list index equals row position. drawViews
     * clears it before each redraw to keep that true.
     */
    private List<BMSMPromotionHelper> mBMSMTopTenViewHelper = new ArrayList<>();
    /**
     * Passed to every AddCartButtonHelper while drawing, so a new value only applies to rows drawn
     * after it is set.
     */
    private String addToCartListName = "";
    /**
     * May be null. It is read while drawing and handed to ProductPromotionLabelHelper, so it
     * should be set before setData.
     */
    private MarketingLabelCallback mMarketingLabelCallback;
    /**
     * Created in initial with the context cast to Activity. Only its product-based select callback
     * does anything here.
     */
    private DefaultAddWishlistHandler mDefaultAddWishlistHandler;

    /**
     * Every constructor stores the context before initial() runs. initial casts the context to
     * Activity, so a non-Activity context throws ClassCastException.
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
     * Picks the first entry of productPromoDetail, in the LinkedHashMap's insertion order, whose
     * key is in the product's marketing label list and whose start and end times PromotionUtils
     * says are open. Example: details {A, B} and labels [B, A], with A closed and B open. A
     * matches a label but is not open, then B matches and is open, so B is shown.
     */
    private void drawMarketingLabel(final HKTVTextView hktvTextView, final OCCProduct product, final LinkedHashMap<String, ProductPromoDetail> productPromoDetail) {
        // Returns without touching the view, so it keeps whatever visibility it had before.
        if (productPromoDetail == null || productPromoDetail.size() <= 0 || hktvTextView == null) {
            return;
        }
        // Hidden up front, so the label stays hidden when no open label matches.
        hktvTextView.setVisibility(View.GONE);
        if (product.getMarketingLabelHash() == null || product.getMarketingLabelHash().size() <= 0) {
            hktvTextView.setVisibility(View.GONE);
            return;
        }

        ProductPromoDetail iMarketingLabel = null;
        List<String> scopedList = product.getMarketingLabelHash();

        for(Map.Entry<String, ProductPromoDetail> entry : productPromoDetail.entrySet()) {
            // Stops the outer loop once the inner loop has picked a label.
            if (iMarketingLabel != null) {
                break;
            }
            for(String key: scopedList) {
                if (entry.getKey().equals(key)) {
                    // The key equals entry.getKey() here, so productPromoDetail.get(key) is the
                    // current entry's value.
                    if (PromotionUtils.isPromotionOpened(productPromoDetail.get(key).getStartTime(), productPromoDetail.get(key).getEndTime())) {
                        iMarketingLabel = productPromoDetail.get(key);
                        break;
                    }
                }
            }
        }

        // The click listener and text are only set when a label was found. Otherwise the view
        // keeps its old listener but stays hidden.
        if (iMarketingLabel != null) {
            final ProductPromoDetail finalProductPromo = iMarketingLabel;
            hktvTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMarketingLabelCallback != null) {
                        mMarketingLabelCallback.onAction(product, finalProductPromo);
                    }
                }
            });
            hktvTextView.setText(iMarketingLabel.getName());

            // Accepts colour codes with or without '#', e.g. "FF0000" becomes "#FF0000". Any
            // failure while parsing or casting the background is swallowed, and the label is still
            // made visible.
            try {
                int color;
                if (!iMarketingLabel.getColorCode().contains("#")) {
                    color = Color.parseColor("#" + iMarketingLabel.getColorCode());
                } else {
                    color = Color.parseColor(iMarketingLabel.getColorCode());
                }
                hktvTextView.setTextColor(color);
                ((GradientDrawable)hktvTextView.getBackground()).setStroke(1, color);
            } catch (Exception e) {

            }
            hktvTextView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Inflates the section layout into this view and wires the More button and the wishlist
     * handler. This must run before any draw, because drawViews uses mProductsLayout.
     */
    private void initial() {

        View v = LayoutInflater.from(mContext).inflate(R.layout.element_health_landing_toptenview, this, true);
        mMoreButton = v.findViewById(R.id.llMore);
        mProductsLayout = v.findViewById(R.id.llProductsLayout);

        mMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onMoreClick();
                }
                // Sends the GA see-all event even when no listener is registered.
                pingGaSeeAll();
            }
        });

        // Requires mContext to be an Activity; see the constructors.
        mDefaultAddWishlistHandler = new DefaultAddWishlistHandler((Activity)mContext);
        mDefaultAddWishlistHandler.setListener(new DefaultAddWishlistHandler.Listener() {
            @Override
            public void onItemSelect(boolean isSelect, String productCode, String reason) {

            }

            @Override
            public void onItemSelect(boolean isSelect, OCCProduct product) {
                // Only the product-based overload reports to GA. The product-code overload above
                // is left empty.
                pingGaAddedToMyList(product, isSelect);
            }
        });
    }

    /**
     * Passes the stored item at index and the refreshed product to OCCProductDisplayHelper, then
     * redraws all rows with the current collapse count. A bad index or any other failure is caught
     * and printed, and the rows are left as they were.
     */
    private void updateItem(int index, OCCProduct newProduct) {
        try {
            OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(mData.get(index), newProduct);
            drawViews(mCollapse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one cell per product, up to maxshowing, and fills it. The whole loop is inside one
     * try, so an exception stops the remaining rows while the cells already added stay in parents.
     */
    @Override
    protected void drawProducts(ViewGroup parents, List<OCCProduct> products, int maxshowing) {

        if (products == null || products.size() == 0) {
            return;
        }

        // Format template that takes the product's colour count. It is fetched once and reused for
        // every row.
        String numberOfColorTemplate = mActivity.getString(R.string.element_product_listview_cell_morecolor);

        // VIP status is read once for all rows and passed to the mall-dollar rebate display.
        boolean isVIP = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        try {
            // Counts rank tags given so far. Only products without a mabsid advance it, so ads do
            // not take a rank. Example: [ad, p1, p2, p3, p4] gives the ad tag, then tag1, tag2 and
            // tag3 for p1 to p3, and no tag for p4.
            int tag = 0;
            for (int i = 0; i < products.size(); i++) {

                // maxshowing caps the rows drawn; zero or a negative value draws none.
                if (i >= maxshowing) {
                    break;
                }

                LinearLayout v =
                        (LinearLayout) LayoutInflater.
                                from(mActivity).
                                inflate(R.layout.element_health_landing_topten_product_cell,
                                        parents,
                                        false);

                // Inflated with attachToRoot false, then added to the container explicitly before
                // its children are filled.
                parents.addView(v);

                // setup background
                LinearLayout llBackground = v.findViewById(R.id.llBackground);

                // setup property for promotion row
                final HKTVTextView tvPromotionText = v.findViewById(R.id.tvPromotionText);
                final BMSMPromoTagView bmsmPromotionText = v.findViewById(R.id.bmsmPromotionText);
                final HKTVTextView tvStockText = v.findViewById(R.id.tvStockText);
                final TextView addBulkPurchaseCart = v.findViewById(R.id.ivAddBulkPurhcaseCart);

                // setup property for details row
                HKTVTextView tvName = v.findViewById(R.id.tvName);
                HKTVTextView tvDetail = v.findViewById(R.id.tvDetail);
                final AnimatedHintEditText tvStore = v.findViewById(R.id.tvStore);

                // setup property for price row
                PriceTextView tvFirstPrice = v.findViewById(R.id.tvFirstPrice);
                PriceTextView tvSecondPrice = v.findViewById(R.id.tvSecondPrice);
                HKTVTextView tvVipPriceTag = v.findViewById(R.id.tvVipPriceTag);

                // setup property for image row
                HKTVImageView ivImage = v.findViewById(R.id.ivImage);
                MallDollarIconImageView ivMallDollar = v.findViewById(R.id.ivMallDollar);
                EcoinsIconImageView ivEcoins = v.findViewById(R.id.ivEcoins);
                ImageButton ibAddCart = v.findViewById(R.id.ibAddCart);

                // setup property for rating row
                View llStar = v.findViewById(R.id.llStar);
                ImageView ivStar1 = v.findViewById(R.id.ivStar1);
                ImageView ivStar2 = v.findViewById(R.id.ivStar2);
                ImageView ivStar3 = v.findViewById(R.id.ivStar3);
                ImageView ivStar4 = v.findViewById(R.id.ivStar4);
                ImageView ivStar5 = v.findViewById(R.id.ivStar5);
                HKTVTextView tvRating = v.findViewById(R.id.tvOverallRating);
                HKTVTextView tvReviewCount = v.findViewById(R.id.tvReviewCount);

                ImageView ivTag = v.findViewById(R.id.ivTag);

                // setup property for splitter
                View vSplitter = v.findViewById(R.id.vSplitter);

                // Setup BMSM layout
                LinearLayout llPLItemBMSMLeft = v.findViewById(R.id.llPLItemBMSMLeft);

                // setup property for Marketing Label
                final HKTVTextView tvMarketingLabel = v.findViewById(R.id.tvMarketingLabel);

                final OCCProduct product = products.get(i);
                ProductPromotionLabelHelper helper = new ProductPromotionLabelHelper(mContext, ProductPromotionLabelHelper.PRODUCT_BRIEF_WITH_ADD_CART);
                helper.drawPromotionLabelWithBMSM(product, tvPromotionText, tvStockText, bmsmPromotionText, null, false, tvMarketingLabel, mMarketingLabelCallback);

                AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper(mActivity, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
                addCartButtonHelper.setPingListName(addToCartListName);

                // Index i is this row's position, which matches its place in mBMSMTopTenViewHelper
                // only because drawViews cleared the list first.
                BMSMPromotionHelper itemHelper = new BMSMPromotionHelper(llPLItemBMSMLeft, mContext, addCartButtonHelper, i, addBulkPurchaseCart, product);
                mBMSMTopTenViewHelper.add(itemHelper);

                addCartButtonHelper.setLayout(ibAddCart, addBulkPurchaseCart, itemHelper);
                // With refresh required, the helper reports a new product through
                // onRefreshRequired(OCCProduct), which leads to updateItem and a full redraw.
                addCartButtonHelper.setRequireRefreshReturnProduct(true);

                // Captured so the anonymous listeners keep this row's position after the loop
                // moves on.
                final int position = i;
                addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                    @Override
                    public void onAddCart(int originPageType, int destPageType, int origin) {
                        pingGaAddToCart(product, origin, destPageType);
                    }

                    @Override
                    public void onAddCart(int coolDownType, int amount) {

                    }

                    @Override
                    public void onRefreshRequired(OCCProduct newProduct) {
                        onProductRefreshRequired(newProduct, position);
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
                });

                itemHelper.setListener(new BMSMPromotionHelper.Listener() {
                    @Override
                    public void onOpen(int index) {
                        // Ignores the index argument and uses the captured row position. Every
                        // helper is told this row is the enabled one, and every row except this
                        // one is redrawn. This inner i is the anonymous class's own loop variable.
                        for (int i = 0; i < mBMSMTopTenViewHelper.size(); i++) {
                            mBMSMTopTenViewHelper.get(i).setEnabledIndex(position);
                            if (i != position) {
                                mBMSMTopTenViewHelper.get(i).reDraw();
                            }
                        }
                    }
                });

                // Setup MainlandProductHelper
                MainlandProductHelper.addMainlandGradientBackground(mContext, product, llBackground);

                // Product name
                String brandName = StringUtils.getValue(product.getBrandName()).equals("") ? StringUtils.getValue(product.getName()) : String.format("%s - %s", StringUtils.getValue(product.getBrandName()), StringUtils.getValue(product.getName()));
                // Shows "brand - name", or the name alone when the brand is empty. Example: brand
                // "Alpha" and name "Tablets" give "Alpha - Tablets".
                tvName.setText(brandName);

                // Setup free shipping
                MainlandProductHelper.addFreeShippingTag(mContext, product, brandName, tvName);

                // The eCoins rebate is shown only when RebateUtils reports no mall dollar;
                // otherwise the eCoins icon is hidden.
                RebateUtils.displayRebatePercentage(product, isVIP, ivMallDollar);
                if (!RebateUtils.isMallDollarExist()) {
                    RebateUtils.displayEcoinsRebateAmountPercentage(product, ivEcoins);
                } else {
                    ivEcoins.setVisibility(View.GONE);
                }

                // Product detail
                String separator = "";
                // Hidden only when there is no packing spec and at most one colour. Example: spec
                // "60 tablets" with 3 colours gives "60 tablets // " followed by the template
                // formatted with 3. A spec alone shows just the spec.
                if (product.getPackingSpec().equals("") && product.getNumberOfColor() <= 1) {
                    tvDetail.setVisibility(View.GONE);
                } else {
                    if (!product.getPackingSpec().equals("") && product.getNumberOfColor() > 1) {
                        separator = String.format("%s // %s", product.getPackingSpec(), String.format(numberOfColorTemplate, product.getNumberOfColor()));
                    } else if (!product.getPackingSpec().equals("")) {
                        separator = product.getPackingSpec();
                    } else if (product.getNumberOfColor() > 1) {
                        separator = String.format(numberOfColorTemplate, product.getNumberOfColor());
                    }
                    tvDetail.setText(separator);
                    tvDetail.setVisibility(View.VISIBLE);
                }

                // Setup Animated Hint Edit Text
                MainlandProductHelper.addStoreNameAnimatedText(mActivity, tvStore, product, EnhancedTopTenView.class.getSimpleName());

                PriceUtils.display(mActivity, product, tvFirstPrice, tvSecondPrice, tvVipPriceTag);
                MainlandProductHelper.addMainlandSamePriceTag(mContext, product, tvVipPriceTag, false);

                String mobile_image = OCCUtils.getImageLink(product.getDefaultProductImage());
                // The image URL is kept as the view's tag, and loading is skipped when the view
                // already holds the same URL.
                if (ivImage.getTag() == null || !mobile_image.equals(ivImage.getTag())) {
                    ivImage.setTag(mobile_image);
                    ivImage.setOccProduct(product);
                    HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), mobile_image, ivImage, 500);
                }
                // Setup Rating
                if (product.getAverageRating() > 0) {
                    // Stars appear only for a positive average rating. The rating text and the
                    // review count are mutually exclusive: the count is shown when there are
                    // reviews, the rating text when there are none.
                    llStar.setVisibility(View.VISIBLE);
                    ReviewRatingExplicitStarHelper.drawSmallStar(mContext, product.getAverageRating(), false, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5);
                    tvRating.setText(product.getAverageRatingTag());
                    tvReviewCount.setText(product.getReviewCountTag());
                    tvRating.setVisibility(product.getNumberOfReviews() > 0 ? View.GONE : View.VISIBLE);
                    tvReviewCount.setVisibility(product.getNumberOfReviews() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    llStar.setVisibility(View.GONE);
                }
                // The splitter is hidden only above the first row.
                vSplitter.setVisibility(i == 0 ? View.GONE : View.VISIBLE);

                // Products without a mabsid get rank tags 1 to 3; products with one always get the
                // ads tag and leave the rank counter alone.
                if (StringUtils.isNullOrEmpty(product.getMabsid())) {
                    int img_res = 0;
                    switch (tag) {
                        case 0:
                            img_res = R.drawable.ic_health_landing_top100_tag1;
                            break;
                        case 1:
                            img_res = R.drawable.ic_health_landing_top100_tag2;
                            break;
                        case 2:
                            img_res = R.drawable.ic_health_landing_top100_tag3;
                            break;
                        default:
                            break;
                    }
                    day_tag_layout:
                    {
                        // img_res is 0 only once tag has reached 3. The labelled break then skips
                        // tag++, so the counter stops at 3.
                        if (img_res == 0) {
                            ivTag.setVisibility(View.GONE);
                            break day_tag_layout;
                        } else {
                            ivTag.setImageResource(img_res);
                            ivTag.setVisibility(View.VISIBLE);
                        }
                        tag++;
                    }
                } else {
                    ivTag.setImageResource(R.drawable.ic_ads_top100_tags_main);
                    ivTag.setVisibility(View.VISIBLE);
                }

                // The row index captured for the GA product-click event.
                final int idx = i;
                OnClickListener listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The click handler is optional, but the GA event is sent either way.
                        if (mProductClickHandler != null) {
                            mProductClickHandler.setArgument(product).run();
                        }

                        pingGaProductClick(product, idx);

                    }
                };

                // Only the image opens the product; other parts of the cell get no product click
                // listener here.
                ivImage.setOnClickListener(listener);

                // Both promotion views run the same promotion handler and GA event for this
                // product.
                tvPromotionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPromotionClickHandler != null) {
                            mPromotionClickHandler.setArgument(product).run();
                        }
                        pingGaPromotionClick(product);
                    }
                });

                bmsmPromotionText.setOnClickListener(new View.OnClickListener() {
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
            // The rows drawn before the failure stay in place.
            e.printStackTrace();
        }

    }

    /**
     * Order matters: clear the container, then the helper list, then draw. Drawing before the
     * clear would append helpers after stale ones and break the index alignment used by onOpen.
     */
    public void drawViews(int maxshowing) {
        resetViews(mProductsLayout);
        mBMSMTopTenViewHelper.clear();
        drawProducts(mProductsLayout, mData, maxshowing);
    }

    /**
     * Always returns the common health zone constant.
     */
    @Deprecated
    public String getZoneName() {
        return GAUtils.COMMON_ZONE_HEALTH;
    }

    @Override
    public void setAddToCartListName(String addToCartListName) {
        this.addToCartListName = addToCartListName;
    }

    /**
     * Only stores the count, which setData and updateItem use on their next redraw. Call this
     * before setData for it to apply.
     */
    public void setCollapse(int newCollapse) {
        mCollapse = newCollapse;
    }

    @Override
    public void setData(List<OCCProduct> products, String missionID) {
        super.setData(products, missionID);
        drawViews(mCollapse);
    }

    @Override
    public void setMarketingLabelCallback(MarketingLabelCallback marketingLabelCallback) {
        mMarketingLabelCallback = marketingLabelCallback;
    }

    @Override
    protected void onProductAddNotifyMe(OCCProduct occProduct, int productIndex) {

    }

    @Override
    protected void onProductRefreshRequired(OCCProduct occProduct, int productIndex) {
        updateItem(productIndex, occProduct);
    }
}
