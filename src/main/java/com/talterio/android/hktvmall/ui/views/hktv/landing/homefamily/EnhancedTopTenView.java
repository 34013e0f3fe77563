/*
 * Builds a vertical list of product cells from the product list held by the parent `TopView`
 * (`mData`) and shows a "more" button when the list is longer than the collapsed count
 * `mCollapse`. `setData` stores the list through the parent and then calls `drawViews`.
 * `drawViews` clears the product container and has `drawProducts` inflate one cell per product, up
 * to a limit. Each cell wires an add-to-cart helper, a wishlist button and an image click to
 * handlers and analytics pings. When the cart helper asks for a refresh, `updateItem` merges the
 * new stock data into the stored product and redraws the whole list.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.homefamily;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EcoinsIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;

import java.util.List;

/**
 * Home-family top-ten block; it inflates its own layout into itself and redraws every cell from
 * `mData` whenever data or stock information changes.
 */
@Deprecated
public class EnhancedTopTenView extends TopView {

    /**
     * Context passed to the constructor; `initial` casts it to `Activity`, so it must be an
     * `Activity`.
     */
    private Context mContext;

    /**
     * `mMoreButton` is shown only when there are more products than `mCollapse`; clicking it
     * notifies the listener and pings analytics.
     */
    private LinearLayout mMoreButton, mMoreLayout;
    private LinearLayout mProductsLayout;

    /**
     * One wishlist handler shared by every cell; each click sets the cell's product on it before
     * running it.
     */
    private DefaultAddWishlistHandler mDefaultAddWishlistHandler;

    /**
     * Each constructor stores the context before calling `initial`, which needs `mContext` to
     * inflate the layout.
     */
    public EnhancedTopTenView (Context context) {
        super(context);

        mContext = context;

        initial();
    }

    public EnhancedTopTenView (Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        initial();
    }

    public EnhancedTopTenView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        initial();
    }

    /**
     * Inflates the block layout attached to this view, finds the containers, wires the "more"
     * click and creates the wishlist handler.
     */
    private void initial () {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.element_homefamily_enhanced_landing_toptenview, this, true);

        mMoreLayout = view.findViewById(R.id.llMoreLayout);
        mMoreButton = view.findViewById(R.id.llMore);
        mProductsLayout = view.findViewById(R.id.llProductsLayout);

        mMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the analytics ping below runs whether or not a
                // listener is set.
                if (getListener() != null) {
                    getListener().onMoreClick();
                }

                pingGaSeeAll();
            }
        });

        // Throws `ClassCastException` when the view is built with a non-`Activity` context, such
        // as an application context.
        mDefaultAddWishlistHandler = new DefaultAddWishlistHandler((Activity) mContext);
    }

    /**
     * Removes the existing cells before drawing, so repeated calls do not stack duplicate cells;
     * `showItem` caps how many products are drawn.
     */
    public void drawViews (int showItem) {
        resetViews(mProductsLayout);
        drawProducts(mProductsLayout, mData, showItem);
    }

    /**
     * `index` is the loop position from `drawProducts`; it matches `mData` because `drawViews`
     * always passes `mData`. Any exception, for example an out-of-range index, is printed and
     * ignored, and the list is then not redrawn.
     */
    private void updateItem (int index, OCCProduct product) {
        try {
            // Copies only the stock-related display fields from the refreshed product into the
            // stored one, keeping the stored object and its list position.
            OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(mData.get(index), product);
            // Redraws every cell rather than only the changed one, using the current collapsed
            // count.
            drawViews(mCollapse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void drawProducts (ViewGroup productsLayout, List<OCCProduct> data, int showItem) {
        // Returns with an empty container for null or empty data.
        if (data == null || data.size() == 0)
            return;

        String colorTemplate = mActivity.getString(R.string.element_product_listview_cell_morecolor);

        // The VIP flag is read once per draw and passed to every cell's rebate display.
        final boolean isVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        // The try wraps the whole loop, so an exception in one cell stops drawing of all the cells
        // after it; cells already added stay.
        try {

            for (int i = 0; i < data.size(); i++) {
                // Stops at `showItem`; with 10 products and `showItem` 3, only indexes 0 to 2 are
                // drawn.
                if (i >= showItem)
                    break;

                LayoutInflater inflater = LayoutInflater.from(mActivity);
                // Inflated without attaching so that the cell can be added explicitly on the next
                // line, before its children are filled in.
                LinearLayout cell = (LinearLayout) inflater.inflate(R.layout.element_homefamily_enhanced_landing_topten_product_cell, productsLayout, false);

                productsLayout.addView(cell);

                HKTVTextView promotionTextView = (HKTVTextView) cell.findViewById(R.id.tvPromotionText);
                HKTVTextView stockView = (HKTVTextView) cell.findViewById(R.id.tvStockText);
                HKTVTextView name = (HKTVTextView) cell.findViewById(R.id.tvName);
                HKTVTextView detail = (HKTVTextView) cell.findViewById(R.id.tvDetail);
                TextView store = (HKTVTextView) cell.findViewById(R.id.tvStore);
                PriceTextView firstPrice = cell.findViewById(R.id.tvFirstPrice);
                PriceTextView secondPrice = cell.findViewById(R.id.tvSecondPrice);
                HKTVTextView vipPriceTag = cell.findViewById(R.id.tvVipPriceTag);
                HKTVImageView imageView = (HKTVImageView) cell.findViewById(R.id.ivImage);
                MallDollarIconImageView mallDollarImage = cell.findViewById(R.id.ivMallDollar);
                EcoinsIconImageView ecoinsImage = cell.findViewById(R.id.ivEcoins);

                ImageButton addWishlist = (ImageButton) cell.findViewById(R.id.ibAddWishlist);
                final ImageButton addCart = (ImageButton) cell.findViewById(R.id.ibAddCart);
                View starLayout = cell.findViewById(R.id.llStar);
                ImageView star1 = (ImageView) cell.findViewById(R.id.ivStar1);
                ImageView star2 = (ImageView) cell.findViewById(R.id.ivStar2);
                ImageView star3 = (ImageView) cell.findViewById(R.id.ivStar3);
                ImageView star4 = (ImageView) cell.findViewById(R.id.ivStar4);
                ImageView star5 = (ImageView) cell.findViewById(R.id.ivStar5);
                HKTVTextView txtOverallRating = cell.findViewById(R.id.tvOverallRating);
                HKTVTextView txtReviewCount = cell.findViewById(R.id.tvReviewCount);
                View splitter = cell.findViewById(R.id.vSplitter);

                final OCCProduct product = data.get(i);

                // The helper drives the add-cart button and the promotion and stock labels. With
                // refresh-return enabled, the helper calls `onRefreshRequired(OCCProduct)`, which
                // leads to `updateItem` for this index.
                final AddCartButtonHelper addCartHelper = new AddCartButtonHelper(mActivity, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
                addCartHelper.setLayout(addCart, null, null);
                addCartHelper.setLabel(promotionTextView, stockView);
                addCartHelper.setRequireRefreshReturnProduct(true);
                // Final copy of the loop index so the anonymous listener can capture it.
                final int index = i;
                addCartHelper.setListener(new AddCartButtonHelper.Listener() {
                    @Override
                    public void onRefreshRequired() {

                    }

                    @Override
                    public void onRefreshRequired(OCCProduct product) {
                        onProductRefreshRequired(product, index);
                    }

                    @Override
                    public void onAddNotifyMe() {
                        onProductAddNotifyMe(product, index);
                    }

                    @Override
                    public void onAddCart(int position, int quantity) {

                    }

                    @Override
                    public void onAddCart(int position, int quantity, int added) {
                        pingGaAddToCart(product, added, quantity);
                    }

                    @Override
                    public void onClickNotifyMe () {

                    }
                });


                // A zero-price product hides the cart and wishlist buttons with `INVISIBLE`, which
                // keeps their space in the cell layout.
                if (PriceUtils.isZeroPrice(product)) {
                    addCart.setVisibility(View.INVISIBLE);
                    addWishlist.setVisibility(View.INVISIBLE);
                } else {
                    addCart.setVisibility(View.VISIBLE);
                    addWishlist.setVisibility(View.VISIBLE);
                }

                // An empty brand gives just the name, for example "Milk". Otherwise brand and name
                // are joined, for example "Acme - Milk".
                name.setText(StringUtils.getValue(product.getBrandName()).equals("") ? StringUtils.getValue(product.getName()) : String.format("%s - %s", StringUtils.getValue(product.getBrandName()), StringUtils.getValue(product.getName())));

                RebateUtils.displayRebatePercentage(product, isVip, mallDollarImage);

                // The eCoins rebate is shown only when there is no mall-dollar rebate; otherwise
                // its icon is removed from the layout.
                if (!RebateUtils.isMallDollarExist()) {
                    RebateUtils.displayEcoinsRebateAmountPercentage(product, ecoinsImage);
                } else {
                    ecoinsImage.setVisibility(View.GONE);
                }

                // The detail line appears only when there is a packing spec or more than one
                // colour; with neither, it is `GONE`.
                if (!product.getPackingSpec().equals("") || product.getNumberOfColor() > 1) {
                    String detailText = "";

                    // With spec "500g" and 3 colours, the text is "500g // " followed by the
                    // colour template formatted with 3. With only one of the two, that part is
                    // shown alone.
                    if (!product.getPackingSpec().equals("") && product.getNumberOfColor() > 1)
                        detailText = String.format("%s // %s", product.getPackingSpec(), String.format(colorTemplate, product.getNumberOfColor()));
                    else if (!product.getPackingSpec().equals(""))
                        detailText = product.getPackingSpec();
                    else if (product.getNumberOfColor() > 1)
                        detailText = String.format(colorTemplate, product.getNumberOfColor());

                    detail.setText(detailText);
                    detail.setVisibility(View.VISIBLE);
                } else {
                    detail.setVisibility(View.GONE);
                }

                store.setText(product.getStoreName());

                // Own and flagship stores get the crown icon and plastic-reduction stores the
                // recycle icon. Any other store type, or a null type, gets the plain store icon.
                if ((product.getmStoreType() != null)) {
                    if ((product.getmStoreType().equals(StoreTypes.StoreType.HKTVOwnStore)) || (product.getmStoreType().equals(StoreTypes.StoreType.FlagshipStore))) {
                        store.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_crown_gray), null, null, null);
                    } else if (product.getmStoreType().equals(StoreTypes.StoreType.PlasticReduction)) {
                        store.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_recycle_store), null, null, null);
                    } else {
                        store.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_store_gray), null, null, null);
                    }
                } else {
                    store.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_store_gray), null, null, null);
                }

                PriceUtils.display(mActivity, product, firstPrice, secondPrice, vipPriceTag);

                String imageLink = OCCUtils.getImageLink(product.getDefaultProductImage());
                // The view tag records the last loaded link, so a view that already shows this
                // image link is not loaded again.
                if (imageView.getTag() == null || !imageLink.equals(imageView.getTag())) {
                    imageView.setTag(imageLink);
                    imageView.setOccProduct(product);
                    HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), imageLink, imageView, 500);
                }

                // Stars are shown only for a positive average rating; a rating of 0 hides the
                // whole star row.
                if (product.getAverageRating() > 0) {
                    starLayout.setVisibility(View.VISIBLE);

                    ReviewRatingExplicitStarHelper.drawSmallStar(mContext, product.getAverageRating(), false, star1, star2, star3, star4, star5);

                    txtOverallRating.setText(product.getAverageRatingTag());
                    txtReviewCount.setText(product.getReviewCountTag());

                    // Exactly one of the two labels is visible. With 0 reviews the overall-rating
                    // tag shows; with 5 reviews the review-count tag shows instead.
                    txtOverallRating.setVisibility(product.getNumberOfReviews() > 0 ? View.GONE : View.VISIBLE);
                    txtReviewCount.setVisibility(product.getNumberOfReviews() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    starLayout.setVisibility(View.GONE);
                }

                // Runs the shared wishlist handler for this cell's product and then pings
                // analytics.
                addWishlist.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        mDefaultAddWishlistHandler.setArgument(product).run();

                        pingGaAddToMyListClick(product);
                    }
                });

                // The first cell hides its splitter, so dividers appear only between cells.
                splitter.setVisibility(i == 0 ? View.GONE : View.VISIBLE);

                // The product click handler is optional, but the promotion-click ping always
                // fires.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        if (mProductClickHandler != null)
                            mProductClickHandler.setArgument(product).run();

                        pingGaPromotionClick(product);
                    }
                });

                OnClickListener onClickListener = new OnClickListener() {
                    @Override
                    public void onClick (View v) {
                    }
                };

                promotionTextView.setOnClickListener(onClickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws immediately after storing the data, so call `setCollapse` first if a different
     * collapsed count is wanted.
     */
    @Override
    public void setData (List<OCCProduct> data, String title) {
        super.setData(data, title);

        drawViews(mCollapse);

        // The button shows only when some products are hidden; with `mCollapse` 3, four products
        // show it and three hide it.
        if (data.size() > mCollapse) {
            mMoreButton.setVisibility(View.VISIBLE);
        } else {
            mMoreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the stored count; nothing is redrawn until `drawViews` or `setData` runs.
     */
    public void setCollapse (int collapse) {
        mCollapse = collapse;
    }

    /**
     * Called from the add-cart helper's listener with the cell index captured when the cell was
     * drawn.
     */
    @Override
    protected void onProductRefreshRequired(OCCProduct product, int position) {
        updateItem(position, product);
    }

    @Override
    protected void onProductAddNotifyMe(OCCProduct product, int position) {}
}
