/*
 * Renders a capped list of ranked product cells into one vertical layout, each built from its own
 * inflated cell layout and wired to add-cart, wishlist, promotion and product-click handlers plus
 * analytics pings. setData hands the list to the superclass and calls drawViews, which empties the
 * layout and the shared helper list before drawProducts rebuilds every cell from mData. When a
 * cell's add-cart helper reports a refreshed product, updateItem copies its stock details into the
 * matching mData entry and redraws the whole list. The bulk-promotion helpers of all cells share
 * one list, so opening the panel in one cell can redraw the others.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.disney;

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
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.BMSMPromotionHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductPromotionLabelHelper;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BMSMPromoTagView;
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
     * Kept from the constructor and used for inflation, resources, and the Activity cast the
     * wishlist handler needs.
     */
    private Context mContext;
    private LinearLayout mProductsLayout;
    private Button mMoreButton;
    /**
     * Created once in initial and shared by every cell's wishlist button; each click first sets
     * that cell's product as its argument.
     */
    private DefaultAddWishlistHandler mDefaultAddWishlistHandler;

    /**
     * Passed to the promotion label helper on each draw, so it must be set before setData for the
     * cells to use it.
     */
    private MarketingLabelCallback mMarketingLabelCallback;

    /**
     * Holds one helper per drawn cell, in drawing order, so an index here matches the cell
     * position; drawViews clears it before each rebuild.
     */
    private List<BMSMPromotionHelper> mBMSMTopTenViewHelper = new ArrayList<>();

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
     * Shows at most one marketing label: walks the map in insertion order and takes the first
     * entry whose key is among the product's label keys and whose start and end times make the
     * promotion open now. For example, if the map holds A then B, both open, and the product lists
     * B then A, A is chosen. An empty map or null view returns without touching the view; a
     * product with no labels hides it.
     */
    private void drawMarketingLabel(HKTVTextView textView, final OCCProduct product, final LinkedHashMap<String, ProductPromoDetail> linkedHashMap) {
        if (linkedHashMap.size() <= 0 || textView == null) return;
        textView.setVisibility(GONE);
        if (product.getMarketingLabelHash() == null || product.getMarketingLabelHash().size() <= 0) {
            textView.setVisibility(GONE);
            return;
        }

        List<String> list = product.getMarketingLabelHash();

        ProductPromoDetail productPromoDetail = null;

        for (Map.Entry<String, ProductPromoDetail> entry : linkedHashMap.entrySet()) {
            if (productPromoDetail != null) break;
            for (String item : list) {
                if (entry.getKey().equals(item)) {
                    // check promo date
                    if (PromotionUtils.isPromotionOpened(linkedHashMap.get(item).getStartTime(), linkedHashMap.get(item).getEndTime())) {
                        productPromoDetail = linkedHashMap.get(item);
                        break;
                    }
                }
            }
        }

        // Copied into a final local so the click listener created below can capture it.
        final ProductPromoDetail finalProductPromo = productPromoDetail;

        if (productPromoDetail != null) {
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMarketingLabelCallback != null) {
                        mMarketingLabelCallback.onAction(product, finalProductPromo);
                    }
                }
            });

            textView.setText(productPromoDetail.getName());
            try {
                int color;
                // A colour code without a hash, such as "FF0000", gets one prefixed so
                // Color.parseColor accepts it; if parsing or the background cast throws, colour
                // and stroke stay as they were but the label is still shown.
                if (!productPromoDetail.getColorCode().contains("#")) {
                    color = Color.parseColor("#" + productPromoDetail.getColorCode());
                } else {
                    color = Color.parseColor(productPromoDetail.getColorCode());
                }
                textView.setTextColor(color);
                ((GradientDrawable)textView.getBackground()).setStroke(1, color);
            } catch (Exception e) {

            }
            textView.setVisibility(VISIBLE);
        }

    }

    private void initial() {
        // Attaches the inflated layout to this view directly, so the ids below are found in this
        // view's own hierarchy.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.element_disney_landing_toptenview, this, true);

        mMoreButton = rootView.findViewById(R.id.llMore);
        mProductsLayout = rootView.findViewById(R.id.llProductsLayout);

        mMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onMoreClick();
                }
                // The analytics ping is sent even when no listener is set.
                pingGaSeeAll();
            }
        });

        // Casts the context, so this view must be built with an Activity context or construction
        // fails.
        mDefaultAddWishlistHandler = new DefaultAddWishlistHandler((Activity)mContext, getZoneName());
        mDefaultAddWishlistHandler.setListener(new DefaultAddWishlistHandler.Listener() {
            @Override
            public void onItemSelect(boolean isAdded, OCCProduct product) {
                pingGaAddedToMyList(product, isAdded);
            }

            @Override
            public void onItemSelect(boolean isAdded, String itemId, String itemName) {

            }
        });
    }

    /**
     * Merges only stock-related fields from the refreshed product into the existing entry rather
     * than swapping the whole object, then redraws all cells with the current collapse limit; any
     * failure is printed and the list is left as it was.
     */
    private void updateItem(int position, OCCProduct product) {
        // copy the stock related info into the original product
        try {
            OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(mData.get(position), product);
            drawViews(mCollapse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onProductAddNotifyMe(OCCProduct product, int position) {
        // nothing to do
    }

    @Override
    protected void onProductRefreshRequired(OCCProduct product, int position) {
        // replace the original data with new one
        updateItem(position, product);
    }

    /**
     * Returns the fixed Disney zone constant used to tag this view's wishlist analytics.
     */
    @Deprecated
    public String getZoneName() {
        return GAUtils.COMMON_ZONE_DISNEY;
    }

    /**
     * Empty hook run after the promotion click handler; subclasses can override it to react to
     * promotion taps.
     */
    protected void onPromotionClick(OCCProduct product, int position) {
    }

    @Override
    protected void drawProducts(ViewGroup parentView, final List<OCCProduct> data, int collapse) {
        if (data == null || data.size() == 0) {
            return;
        }

        // Read once per draw and reused for every cell's colour count text.
        String moreColorSpecFormat = mActivity.getString(R.string.element_product_listview_cell_morecolor);

        // VIP status is read once and applies to every cell's rebate display.
        boolean isVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
        try {

            // The loop stops at collapse, so with ten products and collapse 3 only ranks one to
            // three are drawn; a collapse of zero or less draws nothing.
            for (int i = 0, j = data.size(); i < j; i++) {

                // limit number of products
                if (i >= collapse) break;

                // Inflated without attaching and then added explicitly, so each product gets a
                // fresh cell in list order.
                LinearLayout productLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.element_disney_landing_topten_product_cell, parentView, false);
                parentView.addView(productLayout);

                HKTVTextView promotiontvPromotionTextView = productLayout.findViewById(R.id.tvPromotionText);
                BMSMPromoTagView bmsmPromotiontvPromotionTextView = productLayout.findViewById(R.id.bmsmPromotionText);

                HKTVTextView stockStatusTextView = productLayout.findViewById(R.id.tvStockText);

                HKTVTextView nameTextView = productLayout.findViewById(R.id.tvName);
                HKTVTextView detailTextView = productLayout.findViewById(R.id.tvDetail);
                HKTVTextView storeTextView = productLayout.findViewById(R.id.tvStore);
                PriceTextView firstPriceTextView = productLayout.findViewById(R.id.tvFirstPrice);
                PriceTextView secondPriceTextView = productLayout.findViewById(R.id.tvSecondPrice);
                HKTVTextView vipPriceTagTextView = productLayout.findViewById(R.id.tvVipPriceTag);
                ImageView productImageView = productLayout.findViewById(R.id.ivImage);
                MallDollarIconImageView mallDollarImageView = productLayout.findViewById(R.id.ivMallDollar);
                ImageButton addWishlistButton = productLayout.findViewById(R.id.ibAddWishlist);
                ImageButton addCartButton = productLayout.findViewById(R.id.ibAddCart);
                View starLayout = productLayout.findViewById(R.id.llStar);
                ImageView star1ImageView = productLayout.findViewById(R.id.ivStar1);
                ImageView star2ImageView = productLayout.findViewById(R.id.ivStar2);
                ImageView star3ImageView = productLayout.findViewById(R.id.ivStar3);
                ImageView star4ImageView = productLayout.findViewById(R.id.ivStar4);
                ImageView star5ImageView = productLayout.findViewById(R.id.ivStar5);
                HKTVTextView reviewScoreTextView = productLayout.findViewById(R.id.tvOverallRating);
                HKTVTextView reviewCountTextView = productLayout.findViewById(R.id.tvReviewCount);
                ImageView tagImageView = productLayout.findViewById(R.id.ivTag);
                View splitterView = productLayout.findViewById(R.id.vSplitter);

                TextView bulkPurchaseCartTextView = productLayout.findViewById(R.id.ivAddBulkPurhcaseCart);
                LinearLayout bmsmPLItemBMSMLeftLayout = productLayout.findViewById(R.id.llPLItemBMSMLeft);

                HKTVTextView marketingLabelTextView = productLayout.findViewById(R.id.tvMarketingLabel);

                // Captured as final because the listeners below use the product of this iteration.
                final OCCProduct product = data.get(i);

                // promotion label and stock status
                new ProductPromotionLabelHelper(
                        mContext,
                        ProductPromotionLabelHelper.PRODUCT_BRIEF_WITH_ADD_CART)
                        .drawPromotionLabelWithBMSM(
                                product,
                                promotiontvPromotionTextView,
                                stockStatusTextView,
                                bmsmPromotiontvPromotionTextView,
                                null,
                                false,
                                marketingLabelTextView,
                                mMarketingLabelCallback
                        );

                //name
                String name;
                // A blank brand shows the name alone; otherwise brand and name are joined, so
                // brand "X" and name "Y" give "X - Y".
                if (StringUtils.getValue(product.getBrandName()).equals("")) {
                    name = StringUtils.getValue(product.getName());
                } else {
                    name = String.format("%s - %s", StringUtils.getValue(product.getBrandName()), StringUtils.getValue(product.getName()));
                }
                nameTextView.setText(name);

                // mall dollar
                RebateUtils.displayRebatePercentage(product, isVip, mallDollarImageView);

                // packing spec and number of colors
                if (product.getPackingSpec().equals("") && product.getNumberOfColor() <= 1) {
                    // Hidden only when there is no packing spec and at most one colour; otherwise
                    // the spec, the colour count, or both joined by " // " are shown, so spec
                    // "500g" with 3 colours shows the spec followed by the formatted colour text.
                    detailTextView.setVisibility(GONE);
                } else {
                    String detail;
                    if (!product.getPackingSpec().equals("") && product.getNumberOfColor() > 1) {
                        String moreColor = String.format(moreColorSpecFormat, product.getNumberOfColor());
                        detail = String.format("%s // %s", product.getPackingSpec(), moreColor);
                    } else if (!product.getPackingSpec().equals("")) {
                        detail = product.getPackingSpec();
                    } else if (product.getNumberOfColor() > 1) {
                        detail = String.format(moreColorSpecFormat, product.getNumberOfColor());
                    } else {
                        detail = "";
                    }
                    detailTextView.setText(detail);
                    detailTextView.setVisibility(VISIBLE);
                }

                // store
                storeTextView.setText(product.getStoreName());
                // A non-null store type picks the crown icon; any other store gets the plain store
                // icon.
                if (product.getmStoreType() != null) {
                    storeTextView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                } else {
                    storeTextView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_product_store), null, null, null);
                }
                PriceUtils.display(mActivity, product, firstPriceTextView, secondPriceTextView, vipPriceTagTextView);

                // draw image
                String imageUrl = OCCUtils.getImageLink(product.getDefaultProductImage());
                // The tag remembers the last requested URL, so the image is only loaded when the
                // URL differs from it.
                if (productImageView.getTag() == null || !imageUrl.equals(productImageView.getTag())) {
                    productImageView.setTag(imageUrl);
                    HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), imageUrl, productImageView, 500);
                }

                // add wishlist
                // hide add wishlist for zero-price products
                if (PriceUtils.isZeroPrice(product)) {
                    // Only zero-price products change the wishlist button; all others keep the
                    // layout's default visibility. INVISIBLE keeps its space, so the row layout
                    // does not shift.
                    addWishlistButton.setVisibility(INVISIBLE);
                }

                // draw stars
                if (product.getAverageRating() > 0d) {
                    // Stars appear only for a positive average rating. With reviews the count text
                    // shows and the score text hides; with none, only the score text shows.
                    starLayout.setVisibility(VISIBLE);
                    ReviewRatingExplicitStarHelper.drawSmallStar(mContext, product.getAverageRating(), false, star1ImageView, star2ImageView, star3ImageView, star4ImageView, star5ImageView);

                    reviewScoreTextView.setText(product.getAverageRatingTag());
                    reviewCountTextView.setText(product.getReviewCountTag());

                    reviewScoreTextView.setVisibility(product.getNumberOfReviews() > 0 ? GONE : VISIBLE);
                    reviewCountTextView.setVisibility(product.getNumberOfReviews() > 0 ? VISIBLE : GONE);
                } else {
                    starLayout.setVisibility(GONE);
                }

                // add cart
                AddCartButtonHelper addCartHelper = new AddCartButtonHelper(mActivity, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);

                // The loop index is both the cell position and this helper's index in the shared
                // list, which holds because drawViews clears the list before drawing from zero.
                final int position = i;
                BMSMPromotionHelper bmsmPromotionHelper = new BMSMPromotionHelper(bmsmPLItemBMSMLeftLayout, mContext, addCartHelper, position, bulkPurchaseCartTextView, product);
                mBMSMTopTenViewHelper.add(bmsmPromotionHelper);

                addCartHelper.setLayout(addCartButton, bulkPurchaseCartTextView, bmsmPromotionHelper);
                // The refresh callback that takes a product routes to onProductRefreshRequired,
                // which redraws the whole list from updated data.
                addCartHelper.setRequireRefreshReturnProduct(true);
                addCartHelper.setListener(new AddCartButtonHelper.Listener() {
                    @Override
                    public void onAddCart(int quantity, int quantityLimit) { }

                    @Override
                    public void onAddCart(int quantity, int quantityLimit, int requestedQuantity) {
                        // Only the callback with requestedQuantity sends the add-to-cart ping; the
                        // two-argument one does nothing.
                        pingGaAddToCart(product, requestedQuantity, quantityLimit);
                    }

                    @Override
                    public void onAddNotifyMe() {
                        onProductAddNotifyMe(product, position);
                    }

                    @Override
                    public void onRefreshRequired(OCCProduct product) {
                        onProductRefreshRequired(product, position);
                    }

                    @Override
                    public void onClickNotifyMe() { }

                    @Override
                    public void onRefreshRequired() { }
                });

                // Opening one cell's panel tells every helper which position is now enabled and
                // redraws all the others, so their state follows the open cell.
                bmsmPromotionHelper.setListener(new BMSMPromotionHelper.Listener() {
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

                int drawableId = 0;
                // Only the first three ranks get a medal tag; a drawable id of zero means no tag
                // and hides the image.
                switch(i) {
                    case 0:
                        drawableId = R.drawable.ic_disney_landing_top100_tag1;
                        break;
                    case 1:
                        drawableId = R.drawable.ic_disney_landing_top100_tag2;
                        break;
                    case 2:
                        drawableId = R.drawable.ic_disney_landing_top100_tag3;
                        break;
                    default:
                        break;
                }

                if (drawableId == 0) {
                    tagImageView.setVisibility(GONE);
                } else {
                    tagImageView.setImageResource(drawableId);
                    tagImageView.setVisibility(VISIBLE);
                }

                // The first cell has no divider above it.
                splitterView.setVisibility(i == 0 ? GONE : VISIBLE);

                // event
                final int clickPosition = i;
                addWishlistButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shared handler is pointed at this cell's product just before it
                        // runs, so it always acts on the tapped item.
                        mDefaultAddWishlistHandler.setArgument(product).run();
                        pingGaAddToMyListClick(product);
                    }
                });

                productImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation runs only when a handler is set, but the click ping is sent
                        // either way.
                        if (mProductClickHandler != null) {
                            mProductClickHandler.setArgument(product).run();
                        }
                        pingGaProductClick(product, clickPosition);
                    }
                });

                // The regular and bulk-promotion labels share one action: the promotion handler if
                // set, then the onPromotionClick hook.
                promotiontvPromotionTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPromotionClickHandler != null) {
                            mPromotionClickHandler.setArgument(product).run();
                        }
                        onPromotionClick(product, clickPosition);
                    }
                });

                bmsmPromotiontvPromotionTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPromotionClickHandler != null) {
                            mPromotionClickHandler.setArgument(product).run();
                        }
                        onPromotionClick(product, clickPosition);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: clearing the old cells and helpers first keeps helper indices equal to cell
     * positions and stops stale helpers being redrawn.
     */
    public void drawViews(int collapse) {
        resetViews(mProductsLayout);
        mBMSMTopTenViewHelper.clear();
        drawProducts(mProductsLayout, mData, collapse);
    }

    public List<OCCProduct> getData() {
        return mData;
    }

    /**
     * Only stores the limit; it takes effect at the next setData or drawViews.
     */
    public void setCollapse(int collapse) {
        mCollapse = collapse;
    }

    /**
     * Stores the data through the superclass, then rebuilds every cell with the current collapse
     * limit.
     */
    @Override
    public void setData(List<OCCProduct> data, String title) {
        super.setData(data, title);
        drawViews(mCollapse);
    }

    @Override
    public void setMarketingLabelCallback(MarketingLabelCallback marketingLabelCallback) {
        mMarketingLabelCallback = marketingLabelCallback;
    }
}
