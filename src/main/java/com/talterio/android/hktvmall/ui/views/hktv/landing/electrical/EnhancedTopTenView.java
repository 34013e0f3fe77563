/*
 * Renders a ranked list of product cells inside an inflated layout, drawing one cell per product
 * up to a collapse count. setData hands the products to the parent TopView, then drawViews clears
 * the product container and the shared list of BMSM helpers. drawProducts then inflates each cell
 * and fills in its name, detail, prices, rebates, rating, rank tag and image, and wires click,
 * add-cart and promotion listeners. When an add-cart helper reports a refreshed product,
 * onProductRefreshRequired passes it to updateItem, which merges its stock info into the stored
 * product and redraws every cell. The BMSM helper list is shared across cells, so opening one
 * cell's panel can tell all the others which index is enabled.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.electrical;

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

    /**
     * Context given to the constructor; initial() casts it to Activity, so it must be an Activity.
     */
    private Context mContext;
    private Button mMoreButton;
    private LinearLayout mProductsLayout;

    private DefaultAddWishlistHandler mDefaultAddWishlistHandler;

    /**
     * Holds one helper per drawn cell, appended in cell order so each list position equals its
     * cell index. The onOpen listener depends on that alignment, which is why drawViews clears the
     * list before each redraw.
     */
    private List<BMSMPromotionHelper> mBMSMTopTenViewHelper = new ArrayList<>();

    /**
     * Read at draw time and passed to each cell's promotion label helper, so it must be set before
     * setData for the cells drawn by that call to receive it; it may be null.
     */
    private MarketingLabelCallback mMarketingLabelCallback;


    /**
     * Each constructor stores the context and then builds the view through initial().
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
     * Walks marketingList in insertion order and picks the first entry whose key is also in the
     * product's label hash and whose start/end window PromotionUtils reports as open. It then
     * shows that entry's name, colours the text and background stroke, and sends clicks to the
     * marketing callback. Example: marketingList holds A then B, the product hashes are [B, A] and
     * both are open, so A is chosen because the outer loop follows marketingList. Nothing happens
     * when marketingList is empty or the view is null.
     */
    private void drawMarketingLabel(HKTVTextView labelTextView, final OCCProduct product, LinkedHashMap<String, ProductPromoDetail> marketingList) {
        if(marketingList.size() > 0 && labelTextView != null) {
            // Hidden first so the label stays hidden when no open entry matches.
            labelTextView.setVisibility(View.GONE);
            if (product.getMarketingLabelHash() != null && product.getMarketingLabelHash().size() > 0) {
                List<String> productMarketingLabelHash = product.getMarketingLabelHash();
                ProductPromoDetail labelToDisplay = null;
                for (Map.Entry<String, ProductPromoDetail> marketingCodeEntry: marketingList.entrySet()) {
                    // The inner break only leaves the hash loop, so this check stops the outer
                    // loop once a label is found.
                    if (labelToDisplay != null) {
                        break;
                    }
                    //Loop product's marketing label hash
                    for (String marketingCode : productMarketingLabelHash) {
                        if (marketingCodeEntry.getKey().equals(marketingCode)) {
                            if(PromotionUtils.isPromotionOpened(marketingList.get(marketingCode).getStartTime(), marketingList.get(marketingCode).getEndTime())) {
                                labelToDisplay = marketingList.get(marketingCode);
                                break;
                            }
                        }
                    }
                }
                // With no matching open label, the view remains gone from the hide above.
                if(labelToDisplay != null) {
                    final ProductPromoDetail finalProductPromo = labelToDisplay;
                    labelTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The callback is read when the click happens, so a later
                            // setMarketingLabelCallback still applies here.
                            if(mMarketingLabelCallback!=null){
                                mMarketingLabelCallback.onAction(product,finalProductPromo);
                            }
                        }
                    });

                    labelTextView.setText(labelToDisplay.getName());

                    try{
                        // Accepts codes with or without a leading '#', so "FF0000" is parsed as
                        // "#FF0000". Any exception here is swallowed, leaving the label shown with
                        // its name but its previous colours.
                        int colorCode = labelToDisplay.getColorCode().contains("#") ? Color.parseColor(labelToDisplay.getColorCode()) : Color.parseColor("#" + labelToDisplay.getColorCode());
                        labelTextView.setTextColor(colorCode);
                        ((GradientDrawable)labelTextView.getBackground()).setStroke(1, colorCode);
                    }catch (Exception e){
                        //no action
                    }
                    labelTextView.setVisibility(View.VISIBLE);
                }
            }else{
                labelTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the layout and attaches it to this view, binds the more button and product
     * container, and sets up the wishlist handler. The (Activity) cast on mContext throws
     * ClassCastException at construction when the view is created with a non-Activity context.
     */
    private void initial() {
        View rootView = LayoutInflater.from(mContext)
                .inflate(R.layout.element_electrical_landing_toptenview, this, true);

        mMoreButton
                = (Button) rootView.findViewById(R.id.llMore);
        mProductsLayout
                = (LinearLayout) rootView.findViewById(R.id.llProductsLayout);

        mMoreButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When no listener is set, only the GA ping below runs.
                if (getListener() != null)
                    getListener().onMoreClick();

                pingGaSeeAll();
            }
        });

        //My list related
        mDefaultAddWishlistHandler = new DefaultAddWishlistHandler((Activity) mContext);
        // Only the product overload reports to GA; the id-based overload is left empty.
        mDefaultAddWishlistHandler.setListener(new DefaultAddWishlistHandler.Listener() {
            @Override
            public void onItemSelect(boolean isAdd, String wishListId, String productId) {}

            @Override
            public void onItemSelect(boolean isAdd, OCCProduct product) {
                pingGaAddedToMyList(product, isAdd);
            }
        });
    }

    /**
     * Looks up the stored product at this cell index in mData and copies stock-related fields from
     * the refreshed product into it, then redraws all cells with the current collapse count. An
     * index outside mData throws before the redraw, and the exception is only printed.
     */
    private void updateItem(int index, OCCProduct product) {
        try {
            OCCProduct referenced = mData.get(index);
            OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(referenced, product);

            drawViews(mCollapse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Draws at most count product cells into the parent view group
     * @param aParentViewGroup
     * @param products
     * @param count
     */
    @Override
    protected void drawProducts(ViewGroup aParentViewGroup, final List<OCCProduct> products, int count) {

        // Nothing is drawn for a null or empty list; drawViews has already emptied the container
        // by then.
        if (products == null || products.size() == 0)
            return;

        // Format string filled with the colour count when a product has more than one colour.
        final String morecolor = this.mActivity.getString(R.string.element_product_listview_cell_morecolor);
        // The VIP flag decides how the mall-dollar rebate is shown for every cell.
        final boolean userICSAPoint = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        try {
            // Counts only products without a mabsid, so tags 1 to 3 go to the first three such
            // products and skip ad entries. Example: for [ad, p1, p2, p3], the ad gets the ad tag
            // and p1, p2 and p3 get tags 1, 2 and 3, although p1 sits at position 1.
            int numCellFree = 0;
            for (int i=0; i<products.size(); i++) {

                // count caps the number of cells; for example, count 5 with 10 products draws
                // cells 0 to 4, and count 0 draws none.
                if (i>=count) {
                    return;
                }

                // Inflated against the parent for its layout params, but attached explicitly by
                // the next call.
                LinearLayout llCell = (LinearLayout) LayoutInflater.from(this.mActivity)
                        .inflate(R.layout.element_electrical_landing_topten_product_cell, aParentViewGroup, false);
                aParentViewGroup.addView(llCell);

                //.. UI References
                HKTVTextView tvPromotionText = (HKTVTextView) llCell
                        .findViewById(R.id.tvPromotionText);
                LinearLayout llBackground = (LinearLayout) llCell
                        .findViewById(R.id.llBackground);

                BMSMPromoTagView bmsmPromotion = (BMSMPromoTagView) llCell
                        .findViewById(R.id.bmsmPromotionText);

                HKTVTextView tvStockText = (HKTVTextView) llCell
                        .findViewById(R.id.tvStockText);
                TextView tvName  = (HKTVTextView) llCell
                        .findViewById(R.id.tvName);
                HKTVTextView tvDetail = (HKTVTextView) llCell
                        .findViewById(R.id.tvDetail);
                AnimatedHintEditText tvStore = (AnimatedHintEditText) llCell
                        .findViewById(R.id.tvStore);

                PriceTextView tvFirstPrice = (PriceTextView) llCell
                        .findViewById(R.id.tvFirstPrice);
                PriceTextView tvSecondPrice = (PriceTextView) llCell
                        .findViewById(R.id.tvSecondPrice);
                HKTVTextView tvVipPriceTag = (HKTVTextView) llCell
                        .findViewById(R.id.tvVipPriceTag);

                HKTVImageView ivImage
                        = (HKTVImageView) llCell.findViewById(R.id.ivImage);
                MallDollarIconImageView ivMallDollar
                        = (MallDollarIconImageView) llCell.findViewById(R.id.ivMallDollar);
                EcoinsIconImageView ivEcoin
                        = (EcoinsIconImageView) llCell.findViewById(R.id.ivEcoins);
                ImageButton ibAddCart
                        = (ImageButton) llCell.findViewById(R.id.ibAddCart);

                View llStar = llCell.findViewById(R.id.llStar);
                ImageView ivStar1 = (ImageView) llCell.findViewById(R.id.ivStar1);
                ImageView ivStar2 = (ImageView) llCell.findViewById(R.id.ivStar2);
                ImageView ivStar3 = (ImageView) llCell.findViewById(R.id.ivStar3);
                ImageView ivStar4 = (ImageView) llCell.findViewById(R.id.ivStar4);
                ImageView ivStar5 = (ImageView) llCell.findViewById(R.id.ivStar5);
                HKTVTextView tvOverallRating = (HKTVTextView) llCell.findViewById(R.id.tvOverallRating);
                HKTVTextView tvReviewCount = (HKTVTextView) llCell.findViewById(R.id.tvReviewCount);

                ImageView ivTag = (ImageView) llCell.findViewById(R.id.ivTag);
                View vSplitter = llCell.findViewById(R.id.vSplitter);

                TextView ivAddBulkPurhcaseCart = (TextView) llCell.findViewById(R.id.ivAddBulkPurhcaseCart);
                final LinearLayout llPLItemBMSMLeft
                        = (LinearLayout) llCell.findViewById(R.id.llPLItemBMSMLeft);

                //Marketing Label
                HKTVTextView tvMarketingLabel = (HKTVTextView) llCell.findViewById(R.id.tvMarketingLabel);

                // Kept final so the click, add-cart and notify-me listeners below act on this
                // cell's product.
                final OCCProduct product = products.get(i);

                //Draw promotion and stock
                ProductPromotionLabelHelper plHelper
                        = new ProductPromotionLabelHelper(mContext, ProductPromotionLabelHelper.PRODUCT_BRIEF_WITH_ADD_CART);
                plHelper.drawPromotionLabelWithBMSM(product,
                        tvPromotionText,
                        tvStockText,
                        bmsmPromotion,
                        null,
                        false, tvMarketingLabel, mMarketingLabelCallback);

                //Add cart button
                AddCartButtonHelper acHelper
                        = new AddCartButtonHelper(this.mActivity, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
                acHelper.setPingListName(addToCartListName);

                // The helper receives cell index i and is appended at position i of the shared
                // list.
                final BMSMPromotionHelper bmsmPromotionHelper = new BMSMPromotionHelper(llPLItemBMSMLeft,mContext,acHelper,i, ivAddBulkPurhcaseCart,product);
                mBMSMTopTenViewHelper.add(bmsmPromotionHelper);

                acHelper.setLayout(ibAddCart, ivAddBulkPurhcaseCart,bmsmPromotionHelper);
                // Requests a refreshed product after add-cart; it arrives through
                // onRefreshRequired(OCCProduct) below.
                acHelper.setRequireRefreshReturnProduct(true);
                // Captured so the refresh and notify-me callbacks report this cell's index.
                final int finalI = i;
                acHelper.setListener(new AddCartButtonHelper.Listener() {
                    @Override
                    public void onAddCart(int qty, int bmsmIndex) {}

                    @Override
                    public void onRefreshRequired() {}

                    @Override
                    public void onAddCart(int addCartType, int bmsmIndex, int qty) {
                        pingGaAddToCart(product,qty,bmsmIndex);
                    }

                    @Override
                    public void onRefreshRequired(OCCProduct newProduct) {
                        // Ends in updateItem, which redraws every cell, not only this one.
                        onProductRefreshRequired(newProduct,finalI);
                    }

                    @Override
                    public void onAddNotifyMe() {
                        onProductAddNotifyMe(product,finalI);
                    }

                    @Override
                    public void onClickNotifyMe() {}
                });

                bmsmPromotionHelper.setListener(new BMSMPromotionHelper.Listener() {
                    @Override
                    public void onOpen(int bmsmIndex) {
                        // When one cell's BMSM panel opens, every helper gets the opening cell's
                        // index as its enabled index, and all the other cells are redrawn; the
                        // opening cell is not redrawn here.
                        for(int i = 0; i < mBMSMTopTenViewHelper.size(); i++){
                            mBMSMTopTenViewHelper.get(i).setEnabledIndex(finalI);
                            if(i!=finalI){
                                mBMSMTopTenViewHelper.get(i).reDraw();
                            }
                        }
                    }
                });

                MainlandProductHelper.addMainlandGradientBackground(mContext, product, llBackground);

                // Gives "Brand - Name" when a brand exists and the bare name otherwise; for
                // example, brand "X" and name "Fan" give "X - Fan".
                String name = StringUtils.getValue(product.getBrandName()).equals("")
                        ? StringUtils.getValue(product.getName())
                        : String.format("%s - %s", StringUtils.getValue(product.getBrandName()), StringUtils.getValue(product.getName()));

                tvName.setText(name);

                MainlandProductHelper.addFreeShippingTag(mContext, product, name, tvName);

                //Mall dollar rebate
                RebateUtils.displayRebatePercentage(product, userICSAPoint, ivMallDollar);

                //Ecoins rebate is shown only when no mall dollar exists
                if(!RebateUtils.isMallDollarExist()) {
                    RebateUtils.displayEcoinsRebateAmountPercentage(product, ivEcoin);
                } else {
                    ivEcoin.setVisibility(View.GONE);
                }

                //packingSpec
                if(!product.getPackingSpec().equals("") || product.getNumberOfColor() > 1) {
                    String detail = !product.getPackingSpec().equals("") && product.getNumberOfColor() > 1
                            ? String.format("%s // %s", product.getPackingSpec(), String.format(morecolor, product.getNumberOfColor()))
                            : !product.getPackingSpec().equals("")
                            ? product.getPackingSpec()
                            : product.getNumberOfColor() > 1
                            ? String.format(morecolor, product.getNumberOfColor())
                            : "";

                    tvDetail.setText(detail);
                    tvDetail.setVisibility(View.VISIBLE);
                } else {
                    tvDetail.setVisibility(View.GONE);
                }

                MainlandProductHelper.addStoreNameAnimatedText(mActivity, tvStore, product, EnhancedTopTenView.class.getSimpleName());

                PriceUtils.display(this.mActivity,
                        product,
                        tvFirstPrice,
                        tvSecondPrice,
                        tvVipPriceTag);

                MainlandProductHelper.addMainlandSamePriceTag(mContext, product, tvVipPriceTag, false);

                //Product Image
                String imageLink = OCCUtils.getImageLink(product.getDefaultProductImage());

                // The tag holds the last requested link, so an unchanged link is not reloaded; a
                // freshly inflated cell has a null tag and always loads.
                if (ivImage.getTag() == null || !imageLink.equals(ivImage.getTag())) {
                    ivImage.setTag(imageLink);
                    ivImage.setOccProduct(product);
                    HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), imageLink, ivImage, 500);
                }

                // Stars appear only for a positive average rating. Once reviews exist, the review
                // count replaces the overall rating text.
                if (product.getAverageRating() > 0d) {
                    llStar.setVisibility(View.VISIBLE);
                    ReviewRatingExplicitStarHelper.drawSmallStar(mContext, product.getAverageRating(), false, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5);
                    tvOverallRating.setText(product.getAverageRatingTag());
                    tvReviewCount.setText(product.getReviewCountTag());
                    tvOverallRating.setVisibility(product.getNumberOfReviews() > 0 ? View.GONE : View.VISIBLE);
                    tvReviewCount.setVisibility(product.getNumberOfReviews() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    llStar.setVisibility(View.GONE);
                }
                // Only the first cell has no divider above it.
                vSplitter.setVisibility(i == 0 ? View.GONE : View.VISIBLE);

                //Differentiate 1st, 2nd, 3rd item by tagging
                int imageResource = 0;
                // Products with a mabsid get the ad tag and do not advance numCellFree.
                if(StringUtils.isNullOrEmpty(product.getMabsid())) {
                    switch (numCellFree) {
                        case 0 :
                            imageResource = R.drawable.ic_electrical_top100_tag1;
                            break;
                        case 1 :
                            imageResource = R.drawable.ic_electrical_top100_tag2;
                            break;
                        case 2 :
                            imageResource = R.drawable.ic_electrical_top100_tag3;
                            break;
                        default :
                            break;
                    }

                    // The fourth and later untagged products show no tag.
                    if (imageResource == 0) {
                        ivTag.setVisibility(View.GONE);
                    } else {
                        ivTag.setImageResource(imageResource);
                        ivTag.setVisibility(View.VISIBLE);
                    }

                    numCellFree++;
                } else {
                    ivTag.setImageResource(R.drawable.ic_ads_top100_tags_main);
                    ivTag.setVisibility(View.VISIBLE);
                }

                //Click listener
                final int clickIndex = i;
                // Runs the product handler with this product and pings GA with the cell's position
                // in the list.
                ivImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mProductClickHandler != null) {
                            mProductClickHandler.setArgument(product).run();
                        }
                        pingGaProductClick(product, clickIndex);
                    }
                });

                // The promotion text and the BMSM tag below share the same handler and ping.
                tvPromotionText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPromotionClickHandler != null) {
                            mPromotionClickHandler.setArgument(product).run();
                        }
                        pingGaPromotionClick(product);
                    }

                });

                bmsmPromotion.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPromotionClickHandler != null) {
                            mPromotionClickHandler.setArgument(product).run();
                        }
                        pingGaPromotionClick(product);
                    }
                });
            }

        } catch(Exception e) {
            // Any failure stops drawing the remaining cells; cells already added stay in the
            // container.
            e.printStackTrace();
        }

    }

    /**
     * Clears the container, clears the helpers and redraws from mData. The helpers must be cleared
     * before drawProducts appends new ones, or stale helpers from removed cells would receive
     * setEnabledIndex and reDraw calls and the list positions would no longer match the cells.
     */
    public void drawViews(int collapse) {
        resetViews(mProductsLayout);
        mBMSMTopTenViewHelper.clear();
        drawProducts(mProductsLayout, mData, collapse);
    }

    /**
     * Returns the same zone constant whatever data is shown.
     */
    @Deprecated
    public String getZoneName() {
        return GAUtils.COMMON_ZONE_HOMENFAMILY;
    }

    /**
     * Left empty, so notify-me from an add-cart helper has no effect in this view.
     */
    @Override
    protected void onProductAddNotifyMe(OCCProduct product, int index) {

    }

    /**
     * Redraws the whole list through updateItem.
     */
    @Override
    protected void onProductRefreshRequired(OCCProduct product, int index) {
        updateItem(index,product);
    }

    /**
     * Only stores the count; it takes effect at the next drawViews, so call it before setData.
     */
    public void setCollapse(int count) {
        mCollapse = count;
    }

    @Override
    public void setData(List<OCCProduct> products, String cide) {
        // After the parent handles the new list, drawViews rebuilds the cells from mData using the
        // current collapse count.
        super.setData(products, cide);
        drawViews(mCollapse);
    }

    @Override
    public void setMarketingLabelCallback(MarketingLabelCallback marketingLabelCallback) {
        mMarketingLabelCallback = marketingLabelCallback;
    }
}
