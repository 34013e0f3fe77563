/*
 * Renders the supermarket top-products strip: a fixed title and caption, a more button, and one
 * inflated cell for each product up to the collapse limit. setData hands the products to TopView
 * and calls drawViews, which resets the container, clears the BMSM helpers and rebuilds every cell
 * through drawProducts. Each cell links an add-cart helper to a BMSM helper, and the BMSM helpers
 * are kept in a shared list so opening one cell's panel redraws the others. When an add-cart
 * helper reports a refreshed product, updateItem copies its stock data into the stored product and
 * redraws the whole strip.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket;

import android.content.Context;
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
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.DrawableHelper;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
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
import java.util.List;

public class TopHundredView extends TopView {

    private HKTVTextView mTitleText;
    private HKTVTextView mCaptionText;
    private Button mMoreButton;
    private LinearLayout mProductsLayout;
    private Context mContext;
    private MarketingLabelCallback mMarketingLabelCallback;
    /**
     * Holds one BMSM helper per drawn cell in drawing order, so position i belongs to cell i;
     * drawViews clears it before each rebuild so helpers from earlier draws are not redrawn.
     */
    private List<BMSMPromotionHelper> mBMSMTopTenViewHelper = new ArrayList<>();

    public TopHundredView(Context context) {
        super(context);
        // mContext must be set before initial, which inflates the layout with it.
        mContext = context;
        initial();
    }

    public TopHundredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initial();
    }

    public TopHundredView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initial();
    }

    private void initial() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.element_supermarket_landing_tophundredview, this, true);

        mTitleText = (HKTVTextView) view.findViewById(R.id.tvTitle);
        mCaptionText = (HKTVTextView) view.findViewById(R.id.tvCaption);
        mMoreButton = (Button) view.findViewById(R.id.llMore);
        mProductsLayout = (LinearLayout) view.findViewById(R.id.llProductsLayout);

        // Title and caption are set once here; setData does not change them.
        mTitleText.setText(mContext.getString(R.string.supermarket_landing_tophundred_title));
        mCaptionText.setText(mContext.getString(R.string.supermarket_landing_tophundred_caption));

        mMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and the see-all GA event is sent even without one.
                if (getListener() != null) {
                    getListener().onMoreClick();
                }

                pingGaSeeAll();
            }
        });
    }

    @Deprecated
    public String getZoneName() {
        return GAUtils.COMMON_ZONE_SUPERMARKET;
    }

    /**
     * Reads mData and mCollapse held by TopView, so a limit set through setCollapse only shows
     * after the next call here.
     */
    public void drawViews() {
        resetViews(mProductsLayout);
        mBMSMTopTenViewHelper.clear();
        drawProducts(mProductsLayout, mData, mCollapse);
    }

    @Override
    public void setData(List<OCCProduct> products, String pingListName) {
        // The base class stores the products first because drawViews reads them back as mData.
        super.setData(products, pingListName);
        drawViews();
    }

    @Override
    public void setMarketingLabelCallback(MarketingLabelCallback callback) {
        mMarketingLabelCallback = callback;
    }

    @Override
    protected void drawProducts(ViewGroup parent, List<OCCProduct> products, int collapse) {
        // A null or empty list draws no cells and leaves the helper list empty.
        if (products == null || products.size() == 0) {
            return;
        }

        // The format strings and the VIP flag are read once per draw and shared by every cell.
        String TEXT_FORMAT_MORE_COLOR = mActivity.getString(R.string.element_product_listview_cell_morecolor);
        String TEXT_FORMAT_MALLDOLLAR = mActivity.getResources().getString(R.string.element_product_listview_cell_malldollar);
        boolean userIsVIP = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        LinearLayout bgLayout;

        HKTVTextView promotionTextView;
        HKTVTextView stockTextView;
        TextView nameTextView;
        HKTVTextView mallDollarTextView;
        HKTVTextView detailTextView;
        PriceTextView firstPriceTextView;
        PriceTextView secondPriceTextView;
        HKTVTextView vipPriceTagTextView;
        AnimatedHintEditText storeTextView;
        ImageButton imageButton;
        HKTVImageView imageView;
        MallDollarIconImageView mallDollarImageView;
        EcoinsIconImageView ecoinsIconImageView;
        ImageView tagImageView;

        View starLayout;
        ImageView starImageView1;
        ImageView starImageView2;
        ImageView starImageView3;
        ImageView starImageView4;
        ImageView starImageView5;
        HKTVTextView averageRatingTextView;
        HKTVTextView ratingAmountTextView;
        BMSMPromoTagView bmsmPromotionText;
        TextView mIvBulkPurhcaseCart;
        LinearLayout bmsmLeftLayout;
        HKTVTextView marketingLabelTextView;

        // Any exception in the loop ends the draw: cells already added stay, later products get no
        // cell, and the stack trace is printed instead of rethrown.
        try {
            int index = 0;
            int topIndex = 0;
            // Stops at the smaller of list size and collapse; for example, 12 products with a
            // collapse of 5 give five cells, and a collapse of 0 gives none.
            for (index = 0; index < products.size() && index < collapse; index++) {
                LayoutInflater inflater = LayoutInflater.from(mActivity);
                // Inflated against the parent for its layout params but not attached, then added
                // explicitly on the next line.
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.element_supermarket_landing_topten_product_cell, parent, false);
                parent.addView(layout);
                // index changes as the loop runs, so its value is copied into a final local for
                // the listeners; index2 and productIndex hold the same number.
                final int i = index;
                bgLayout = layout.findViewById(R.id.llBackground);
                promotionTextView = (HKTVTextView) layout.findViewById(R.id.tvPromotionText);
                stockTextView = (HKTVTextView) layout.findViewById(R.id.tvStockText);
                nameTextView = (HKTVTextView) layout.findViewById(R.id.tvName);
                mallDollarTextView = (HKTVTextView) layout.findViewById(R.id.tvMallDollar);
                detailTextView = (HKTVTextView) layout.findViewById(R.id.tvDetail);
                firstPriceTextView = (PriceTextView) layout.findViewById(R.id.tvFirstPrice);
                secondPriceTextView = (PriceTextView) layout.findViewById(R.id.tvSecondPrice);
                vipPriceTagTextView = (HKTVTextView) layout.findViewById(R.id.tvVipPriceTag);
                storeTextView = (AnimatedHintEditText) layout.findViewById(R.id.tvStore);
                imageButton = (ImageButton) layout.findViewById(R.id.ibAddCart);
                imageView = (HKTVImageView) layout.findViewById(R.id.ivImage);
                mallDollarImageView = (MallDollarIconImageView) layout.findViewById(R.id.ivMallDollar);
                ecoinsIconImageView = (EcoinsIconImageView) layout.findViewById(R.id.ivEcoins);
                tagImageView = (ImageView) layout.findViewById(R.id.ivTag);
                starLayout = layout.findViewById(R.id.llStar);
                starImageView1 = (ImageView) layout.findViewById(R.id.ivStar1);
                starImageView2 = (ImageView) layout.findViewById(R.id.ivStar2);
                starImageView3 = (ImageView) layout.findViewById(R.id.ivStar3);
                starImageView4 = (ImageView) layout.findViewById(R.id.ivStar4);
                starImageView5 = (ImageView) layout.findViewById(R.id.ivStar5);
                averageRatingTextView = (HKTVTextView) layout.findViewById(R.id.tvOverallRating);
                ratingAmountTextView = (HKTVTextView) layout.findViewById(R.id.tvReviewCount);
                bmsmPromotionText = (BMSMPromoTagView) layout.findViewById(R.id.bmsmPromotionText);
                mIvBulkPurhcaseCart = (TextView) layout.findViewById(R.id.ivAddBulkPurhcaseCart);
                bmsmLeftLayout = (LinearLayout) layout.findViewById(R.id.llPLItemBMSMLeft);
                marketingLabelTextView = (HKTVTextView) layout.findViewById(R.id.tvMarketingLabel);

                final OCCProduct product = products.get(index);

                new ProductPromotionLabelHelper(mActivity, ProductPromotionLabelHelper.PRODUCT_BRIEF_WITH_ADD_CART).drawPromotionLabelWithBMSM(product, promotionTextView, stockTextView, bmsmPromotionText, null, false, marketingLabelTextView, mMarketingLabelCallback);

                AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper(mActivity, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
                addCartButtonHelper.setPingListName(addToCartListName);
                // The BMSM helper is added at the same position as its cell and linked to the
                // add-cart helper and both cart buttons before the listener is set.
                final BMSMPromotionHelper bmsmPromotionHelper = new BMSMPromotionHelper(bmsmLeftLayout, mActivity, addCartButtonHelper, i, mIvBulkPurhcaseCart, product);
                mBMSMTopTenViewHelper.add(bmsmPromotionHelper);
                addCartButtonHelper.setLayout(imageButton, mIvBulkPurhcaseCart, bmsmPromotionHelper);
                addCartButtonHelper.setRequireRefreshReturnProduct(true);
                addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {

                    // Only the bulk add-cart, product refresh and add-notify-me callbacks do work;
                    // the other three are empty.
                    @Override
                    public void onAddCart(int quantity, int index) {

                    }

                    @Override
                    public void onRefreshRequired() {

                    }

                    @Override
                    public void onAddCart(int bulkQty, int bulkPrice, int index) {
                        // The GA event uses the index the helper passes back, not the captured
                        // cell position.
                        pingGaAddToCart(product, index, bulkPrice);
                    }

                    @Override
                    public void onRefreshRequired(OCCProduct product) {
                        // The refreshed product is passed with this cell's position, which leads
                        // to updateItem and a full redraw.
                        onProductRefreshRequired(product, i);
                    }

                    @Override
                    public void onAddNotifyMe() {
                        onProductAddNotifyMe(product, i);
                    }

                    @Override
                    public void onClickNotifyMe() {

                    }
                });

                // Brand and name are joined with a dash, e.g. brand "B" and name "Rice" give "B -
                // Rice"; when the brand value is empty only the name is shown.
                String productNameString = "";
                if (StringUtils.getValue(product.getBrandName()).equals("")) {
                    productNameString = StringUtils.getValue(product.getName());
                } else {
                    productNameString = String.format("%s - %s",
                            StringUtils.getValue(product.getBrandName()), StringUtils.getValue(product.getName()));
                }
                nameTextView.setText(productNameString);

                // add mainland free shipping tag
                MainlandProductHelper.addFreeShippingTag(mContext, product, productNameString, nameTextView);
                MainlandProductHelper.addMainlandGradientBackground(mContext, product, bgLayout);

                //mall dollar amount percentage
                RebateUtils.displayRebateAmountPercentage(product,
                        userIsVIP,
                        TEXT_FORMAT_MALLDOLLAR,
                        mallDollarTextView, mallDollarImageView);

                final int index2 = i;
                // Opening any cell's panel sets every helper's enabled index to this cell's
                // position and redraws all helpers except this one.
                bmsmPromotionHelper.setListener(new BMSMPromotionHelper.Listener() {

                    @Override
                    public void onOpen(int index) {
                        for (int i = 0; i < mBMSMTopTenViewHelper.size(); i++) {
                            mBMSMTopTenViewHelper.get(i).setEnabledIndex(index2);
                            if (i != index2) {
                                mBMSMTopTenViewHelper.get(i).reDraw();
                            }
                        }
                    }
                });

                // eCoins amount percentage
                // if has mall dollar hide eCoins
                if (!RebateUtils.isMallDollarExist()) {
                    RebateUtils.displayEcoinsRebateAmountPercentage(product,
                            ecoinsIconImageView);
                } else {
                    ecoinsIconImageView.setVisibility(View.GONE);
                }

                // With spec "500g" and 3 colours the line reads "500g // " followed by the colour
                // text formatted with 3; a spec alone shows just the spec; more than one colour
                // without a spec shows just the colour text; with neither the line is hidden.
                if (!product.getPackingSpec().equals("") || product.getNumberOfColor() > 1) {
                    String text;
                    if (!product.getPackingSpec().equals("") && product.getNumberOfColor() > 1) {
                        String textColor = String.format(TEXT_FORMAT_MORE_COLOR, product.getNumberOfColor());
                        text = String.format("%s // %s", product.getPackingSpec(), textColor);
                    } else if (!product.getPackingSpec().equals("")) {
                        text = product.getPackingSpec();
                    } else {
                        text = String.format(TEXT_FORMAT_MORE_COLOR, product.getNumberOfColor());
                    }
                    detailTextView.setText(text);
                    detailTextView.setVisibility(View.VISIBLE);
                } else {
                    detailTextView.setVisibility(View.GONE);
                }

                PriceUtils.display(mActivity, product,
                        firstPriceTextView, secondPriceTextView, vipPriceTagTextView);

                // add mainland same price tag
                MainlandProductHelper.addMainlandSamePriceTag(mContext, product, vipPriceTagTextView, false);

                MainlandProductHelper.addStoreNameAnimatedText(mActivity, storeTextView, product, TopHundredView.class.getSimpleName());

                final String imgUrl = OCCUtils.getImageLink(product.getDefaultProductImage());
                // The image is reloaded unless the view's tag already holds this URL; the tag is
                // set first so a later pass with the same URL is recognised.
                if (!(imageView.getTag() != null && imgUrl.equals(imageView.getTag()))) {
                    imageView.setTag(imgUrl);
                    imageView.setOccProduct(product);
                    HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), imgUrl, imageView, 500);
                }

                if (StringUtils.isNullOrEmpty(product.getMabsid())) {
                    // the rank only advances when its badge is drawn
                    int badgeIndex = topIndex + 1;
                    final int resId = DrawableHelper.getSupermarketTopBadge(mActivity, String.valueOf(badgeIndex));
                    if (tagImageView.getTag() == null || !(tagImageView.getTag() == String.valueOf(badgeIndex))) {
                        HKTVImageUtils.loadImage(resId, tagImageView);
                        tagImageView.setTag(String.valueOf(badgeIndex));
                        topIndex = badgeIndex;
                    }
                } else {
                    // products with a mabsid show the ad tag instead of a rank badge
                    tagImageView.setImageResource(R.drawable.ic_ads_top100_tags_supermarket);
                }

                // Stars show only for an average above zero; the average text appears when there
                // are no reviews and the count text when there is at least one, so only one of the
                // two is visible.
                if (product.getAverageRating() > 0) {
                    starLayout.setVisibility(View.VISIBLE);
                    ReviewRatingExplicitStarHelper.drawSmallStar(mActivity, product.getAverageRating(), false,
                            starImageView1, starImageView2, starImageView3, starImageView4, starImageView5);
                    averageRatingTextView.setText(product.getAverageRatingTag());
                    ratingAmountTextView.setText(product.getReviewCountTag());
                    averageRatingTextView.setVisibility(product.getNumberOfReviews() > 0 ? View.GONE : View.VISIBLE);
                    ratingAmountTextView.setVisibility(product.getNumberOfReviews() > 0 ? View.VISIBLE : View.GONE);

                } else {
                    starLayout.setVisibility(View.GONE);
                }

                final int productIndex = i;
                // A tap on the image runs the product handler with this product, if a handler is
                // set, and then sends the click event with the cell position.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mProductClickHandler != null) {
                            mProductClickHandler.setArgument(product).run();
                        }
                        pingGaProductClick(product, productIndex);
                    }
                });

                promotionTextView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mPromotionClickHandler != null) {
                            mPromotionClickHandler.setArgument(product).run();
                        }

                        pingGaPromotionClick(product);
                    }
                });

                // The BMSM tag uses the same promotion handler and GA event as the promotion text.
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
            e.printStackTrace();
        }

    }

    public void setCollapse(int collapse) {
        // Only stores the limit; nothing is redrawn until drawViews runs.
        mCollapse = collapse;
    }

    @Override
    protected void onProductRefreshRequired(OCCProduct product, int index) {
        updateItem(index, product);
    }

    @Override
    protected void onProductAddNotifyMe(OCCProduct product, int index) {

    }

    private void updateItem(int position, OCCProduct product) {
        OCCProduct currentProduct;
        try {
            // A position outside mData throws, is caught and printed, and nothing is redrawn.
            currentProduct = mData.get(position);
            // Stock-related data of the refreshed product is copied into the object already in
            // mData, so the list itself is not replaced.
            OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(currentProduct, product);

            // The whole strip is rebuilt, not only the changed cell, which also recreates every
            // BMSM helper.
            drawViews();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
