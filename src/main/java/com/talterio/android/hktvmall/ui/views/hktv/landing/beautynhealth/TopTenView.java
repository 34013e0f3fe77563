/*
 * Renders a ranked product list into a landing block: each product becomes an inflated row with
 * name, detail, prices, rebate, thumbnail, a rank badge from its position and a star rating, plus
 * an add-to-cart control. setData hands the list to TopView, draws the first mCollapse products
 * into the products layout, and shows the "more" button only when products remain hidden. When a
 * cart action returns a refreshed product, its stock fields are merged into the stored item and
 * the whole list is redrawn. Exceptions while drawing or updating are printed and drawing stops
 * there.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.beautynhealth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.DrawableHelper;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;

import java.util.List;

@Deprecated
public class TopTenView extends TopView {

    private LinearLayout mMoreLayout;
    /**
     * Kept from the constructor only so initial() can inflate the layout with it.
     */
    private Context mContext;
    private LinearLayout mMoreButton;
    private LinearLayout mProductsLayout;

    public TopTenView(Context context) {
        super(context);
        mContext = context;
        initial();
    }

    public TopTenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initial();
    }

    public TopTenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initial();
    }

    /**
     * Inflates the block's layout directly into this view (attachToRoot true), so the looked-up
     * children live inside it. Called by every constructor, so the three layouts below are never
     * null once construction finishes.
     */
    private void initial() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.element_beautynhealth_landing_toptenview, this, true);
        mMoreLayout = (LinearLayout) v.findViewById(R.id.llMoreLayout);
        mMoreButton = (LinearLayout) v.findViewById(R.id.llMore);
        mProductsLayout = (LinearLayout) v.findViewById(R.id.llProductsLayout);

        mMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, tapping "more" does nothing.
                if (getListener() != null){
                    getListener().onMoreClick();
                }
            }
        });
    }

    /**
     * Merges the stock-related fields of the returned product into the stored item at itemIndex,
     * then redraws every row with the current collapse count. An index that is no longer valid, or
     * any other failure, is printed and leaves the rows as they are.
     */
    private void updateItem(int itemIndex, OCCProduct product){
        try
        {
            OCCProduct originProduct = mData.get(itemIndex);
            OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(originProduct, product);
            drawViews(mCollapse);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void drawProducts(ViewGroup parent, List<OCCProduct> dataSet, int collapse){
        if (dataSet == null || dataSet.size() == 0)
            return;

        String moreColorStr = mActivity.getString(R.string.element_product_listview_cell_morecolor);
        // Read once before the loop and reused for every row's rebate display.
        boolean isOCCVIP = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        try {
            for (int i = 0; i < dataSet.size(); i++) {
                // Final copy of the loop index, so the listeners below can report the row's
                // position.
                final int itemIndex = i;
                if(i>=collapse)
                    return;

                // Inflated without attaching, then added explicitly, so every call creates fresh
                // rows. drawViews resets the layout first so rows are not duplicated.
                LinearLayout productView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.element_beautynhealth_landing_tophundred_product_cell, parent, false);
                parent.addView(productView);

                final HKTVTextView promotionTextView = (HKTVTextView) productView.findViewById(R.id.tvPromotionText);
                final HKTVTextView stockTextView = (HKTVTextView) productView.findViewById(R.id.tvStockText);
                final HKTVTextView nameTextView = (HKTVTextView) productView.findViewById(R.id.tvName);
                final HKTVTextView detailTextView = (HKTVTextView) productView.findViewById(R.id.tvDetail);
                final PriceTextView firstPriceTextView = (PriceTextView) productView.findViewById(R.id.tvFirstPrice);
                final PriceTextView secondPriceTextView = (PriceTextView) productView.findViewById(R.id.tvSecondPrice);
                final HKTVTextView vipPriceTagTextView = (HKTVTextView) productView.findViewById(R.id.tvVipPriceTag);
                final HKTVTextView storeTextView = (HKTVTextView) productView.findViewById(R.id.tvStore);
                final View addToCartButton = productView.findViewById(R.id.rlAddToCart);
                final ImageView addToCartImageView = (ImageView) productView.findViewById(R.id.ivAddToCart);
                final HKTVTextView addToCartTextView = (HKTVTextView) productView.findViewById(R.id.tvAddToCart);
                final View disableCartButton = productView.findViewById(R.id.llDisabledCart);
                final HKTVTextView disableCartTextView = (HKTVTextView) productView.findViewById(R.id.tvDisabledCart);
                final ImageView productImageView = (ImageView) productView.findViewById(R.id.ivImage);
                final MallDollarIconImageView mallDollarImageView = (MallDollarIconImageView) productView.findViewById(R.id.ivMallDollar);
                final ImageView tagImageView = (ImageView) productView.findViewById(R.id.ivTag);
                final View starLayout = productView.findViewById(R.id.llStar);
                final ImageView star1 = (ImageView) productView.findViewById(R.id.ivStar1);
                final ImageView star2 = (ImageView) productView.findViewById(R.id.ivStar2);
                final ImageView star3 = (ImageView) productView.findViewById(R.id.ivStar3);
                final ImageView star4 = (ImageView) productView.findViewById(R.id.ivStar4);
                final ImageView star5 = (ImageView) productView.findViewById(R.id.ivStar5);
                final HKTVTextView overallRatingTextView = (HKTVTextView) productView.findViewById(R.id.tvOverallRating);
                final HKTVTextView reviewCountTextView = (HKTVTextView) productView.findViewById(R.id.tvReviewCount);
                final OCCProduct product = dataSet.get(itemIndex);


                AddCartButtonHelper helper = new AddCartButtonHelper(mActivity, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
                helper.setLayout(addToCartButton, disableCartButton, addToCartImageView, addToCartTextView, disableCartTextView, null);
                helper.setLabel(promotionTextView, stockTextView);
                // With this set, the helper reports a refreshed product through
                // onRefreshRequired(OCCProduct). That call reaches updateItem, which redraws the
                // list.
                helper.setRequireRefreshReturnProduct(true);
                helper.setListener(new AddCartButtonHelper.Listener() {
                    @Override
                    public void onAddCart(int addedCount, int newTotalOCCCartCount) {
                    }

                    @Override
                    public void onAddCart(int quantity, int productId, int newTotalOCCCartCount) {
                        pingGaAddToCart(product, newTotalOCCCartCount, productId);
                    }

                    @Override
                    public void onRefreshRequired() {
                    }

                    @Override
                    public void onRefreshRequired(OCCProduct returnedProduct) {
                        onProductRefreshRequired(returnedProduct, itemIndex);
                    }

                    @Override
                    public void onAddNotifyMe() {
                        onProductAddNotifyMe(product, itemIndex);
                    }

                    @Override
                    public void onClickNotifyMe() {

                    }
                });

                // Zero-priced products hide both cart buttons. INVISIBLE rather than GONE keeps
                // their space, so the row layout does not shift.
                if(PriceUtils.isZeroPrice(product)){
                    addToCartButton.setVisibility(View.INVISIBLE);
                    disableCartButton.setVisibility(View.INVISIBLE);
                }


                // An empty brand shows only the name; otherwise brand and name are joined, for
                // example brand "Acme" and name "Lotion" give "Acme - Lotion".
                nameTextView.setText(StringUtils.getValue(product.getBrandName()).equals("") ? StringUtils.getValue(product.getName()) : String.format("%s - %s", StringUtils.getValue(product.getBrandName()), StringUtils.getValue(product.getName())));
                RebateUtils.displayRebatePercentage(product, isOCCVIP, mallDollarImageView);
                // The detail line is hidden only when there is no packing spec and at most one
                // colour.
                if(product.getPackingSpec().equals("") && product.getNumberOfColor()<=1){
                    detailTextView.setVisibility(View.GONE);
                } else {
                    String detailText;

                    if (!product.getPackingSpec().equals("") && product.getNumberOfColor()>1){
                        // Both present, for example spec "50ml" and 3 colours, gives "50ml // "
                        // followed by the colour text formatted with 3.
                        detailText = String.format("%s // %s", product.getPackingSpec(), String.format(moreColorStr, product.getNumberOfColor()));
                    } else if (!product.getPackingSpec().equals("")){
                        detailText = product.getPackingSpec();
                    } else if (product.getNumberOfColor()>1){
                        detailText = String.format(moreColorStr, product.getNumberOfColor());
                    } else {
                        detailText = "";
                    }

                    detailTextView.setText(detailText);
                    detailTextView.setVisibility(View.VISIBLE);
                }

                storeTextView.setText(product.getStoreName());
                PriceUtils.display(mActivity, product, firstPriceTextView, secondPriceTextView, vipPriceTagTextView);

                // The image view's tag holds the link last loaded into it, so the same link is not
                // loaded twice.
                String imageLink = OCCUtils.getImageLink(product.getDefaultProductImage());
                boolean load = true;

                if (productImageView.getTag() != null){
                    if (imageLink.equals(productImageView.getTag())){
                        load = false;
                    }
                }

                if (load){
                    productImageView.setTag(imageLink);
                    HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), imageLink, productImageView, 500);
                }

                // The badge comes from the 1-based rank, so the first row asks for badge "1". The
                // tag records which rank was last loaded.
                int drawableRes = DrawableHelper.getBeautynhealthTopBadge(mActivity, String.valueOf(i+1));
                if (tagImageView.getTag() == null || tagImageView.getTag() != String.valueOf(i+1)){
                    HKTVImageUtils.loadImage(drawableRes, tagImageView);
                    tagImageView.setTag(String.valueOf(i+1));
                }

                // Stars appear only for a positive average rating. Below them, exactly one of the
                // two labels is visible: the review count when there are reviews, otherwise the
                // overall rating text.
                if (product.getAverageRating()>0){
                    starLayout.setVisibility(View.VISIBLE);
                    ReviewRatingExplicitStarHelper.drawSmallStar(mActivity, product.getAverageRating(), false, star1, star2, star3, star4, star5);
                    overallRatingTextView.setText(product.getAverageRatingTag());
                    reviewCountTextView.setText(product.getReviewCountTag());
                    overallRatingTextView.setVisibility(product.getNumberOfReviews()>0 ? View.GONE : View.VISIBLE);
                    reviewCountTextView.setVisibility(product.getNumberOfReviews() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    starLayout.setVisibility(View.GONE);
                }

                productImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation runs only when a handler is set, but the analytics ping on
                        // the next line fires on every tap.
                        if(mProductClickHandler!=null){
                            mProductClickHandler.setArgument(product).run();
                        }

                        pingGaProductClick(product, itemIndex);
                    }
                });

                // Registering a listener makes the label clickable, so taps on it are taken here
                // and do nothing.
                promotionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Redraws from the stored data: the products layout is reset first, because drawProducts only
     * appends rows.
     */
    public void drawViews(int collapse){
        TopTenView.this.resetViews(mProductsLayout);
        TopTenView.this.drawProducts(mProductsLayout, mData, collapse);
    }

    @Override
    protected void onProductAddNotifyMe(OCCProduct thisProduct, int itemIndex) {
    }

    @Override
    protected void onProductRefreshRequired(OCCProduct returedProduct, int itemIndex){
        updateItem(itemIndex, returedProduct);
    }

    /**
     * Only stores the value; it takes effect at the next drawViews or setData call.
     */
    public void setCollapse(int collapse) {
        mCollapse = collapse;
    }

    /**
     * The "more" button compares the full list size with the collapse count: 12 products with
     * collapse 10 shows it, and 10 products hides it.
     */
    @Override
    public void setData(List<OCCProduct> dataSet, String facetQuery){
        super.setData(dataSet, facetQuery);
        drawViews(mCollapse);

        if (dataSet.size()>mCollapse)
            mMoreButton.setVisibility(View.VISIBLE);
        else
            mMoreButton.setVisibility(View.GONE);
    }
}
