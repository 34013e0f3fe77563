/*
 * Renders a vertical list of product rows inside a landing section. Each product, up to a collapse
 * limit, gets its own inflated cell with name, price, rebate icons, rating, a rank or ad tag, and
 * add-to-cart controls. setData and drawViews both end in drawProducts, which rebuilds every row
 * from mData. A refresh from any row's cart button goes through onProductRefreshRequired and
 * updateItem, which merges the returned product into mData and redraws the whole list. Each row
 * owns one BMSMPromotionHelper held in a shared list, so opening one row's bundle panel updates
 * the other rows too.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.mother;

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

    private Context mContext;
    private LinearLayout mProductsLayout;
    private DefaultAddWishlistHandler mDefaultAddWishlistHandler;
    private Button mMoreButton;
    private MarketingLabelCallback mMarketingLabelCallback;
    /**
     * Holds one helper per row drawn by the last drawProducts call, in row order, so a list index
     * equals that row's data index. The list is cleared at the start of every draw.
     */
    private List<BMSMPromotionHelper> mBMSMTopTenViewHelper = new ArrayList<>();

    /**
     * Every constructor stores the context before initial runs, because initial inflates the
     * layout and builds the wishlist handler from it.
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

    /**
     * Only stores the callback. drawProducts reads the field while building rows, so rows already
     * drawn keep whatever value was set when they were built.
     */
    @Override
    public void setMarketingLabelCallback(final MarketingLabelCallback callback) {
        mMarketingLabelCallback = callback;
    }


    private void drawMarketingLabel(final HKTVTextView textView, final OCCProduct product, final LinkedHashMap<String, ProductPromoDetail> marketingLabelMap) {
        if (marketingLabelMap.size() > 0 && textView != null) {
            //hide view as default
            textView.setVisibility(View.GONE);
            if (product.getMarketingLabelHash() != null && product.getMarketingLabelHash().size() > 0) {
                List<String> productMarketingLabelList = product.getMarketingLabelHash();
                ProductPromoDetail productPromoDetail = null;
                breakLabel:
                for (Map.Entry<String, ProductPromoDetail> pair : marketingLabelMap.entrySet()) {
                    if (productPromoDetail != null) {
                        break;
                    }
                    for (String label : productMarketingLabelList) {
                        if (pair.getKey().equals(label) && (PromotionUtils.isPromotionOpened(marketingLabelMap.get(label).getStartTime(), marketingLabelMap.get(label).getEndTime()))) {
                            productPromoDetail = marketingLabelMap.get(label);
                            break breakLabel;
                        }
                    }
                }

                if(productPromoDetail != null) {
                    final ProductPromoDetail finalProductPromoDetail = productPromoDetail;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getMarketingLabelCallback(EnhancedTopTenView.this) != null) {
                                getMarketingLabelCallback(EnhancedTopTenView.this).onAction(product, finalProductPromoDetail);
                            }
                        }
                    });

                    textView.setText(productPromoDetail.getName());
                    try {
                        int colorCode = 0;
                        if (!productPromoDetail.getColorCode().contains("#")) {
                            colorCode = Color.parseColor("#" + productPromoDetail.getColorCode());
                        } else {
                            colorCode = Color.parseColor(productPromoDetail.getColorCode());
                        }
                        textView.setTextColor(colorCode);
                        ((GradientDrawable) textView.getBackground()).setStroke(1, colorCode);
                    } catch (Exception e) {

                    }
                    textView.setVisibility(View.VISIBLE);
                }
            } else {
                //hide view as default
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the section layout into this view, binds the More button and the products
     * container, and sets up the wishlist handler that sends an analytics ping when a product is
     * added to or removed from the list.
     */
    private void initial(){
        LayoutInflater.from(mContext).inflate(R.layout.element_mother_landing_toptenview, this, true);
        mMoreButton = (Button)findViewById(R.id.llMore);
        mProductsLayout = (LinearLayout)findViewById(R.id.llProductsLayout);
        // The More button calls the TopView listener when one is set, and always sends the see-all
        // ping afterwards.
        mMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onMoreClick();
                }
                pingGaSeeAll();
            }
        });

        // mContext is cast to Activity here, so the view must be constructed with an Activity
        // context or construction throws ClassCastException.
        mDefaultAddWishlistHandler = new DefaultAddWishlistHandler((Activity)mContext, getZoneName());
        mDefaultAddWishlistHandler.setListener(new DefaultAddWishlistHandler.Listener() {
            @Override
            public void onItemSelect(boolean addToWishList, String categoryName, String productId) {

            }

            @Override
            public void onItemSelect(boolean addToWishList, OCCProduct product) {
                pingGaAddedToMyList(product, addToWishList);
            }
        });
    }

    /**
     * Passes the stored entry at position and the refreshed product to OCCProductDisplayHelper,
     * then redraws every row with the current mCollapse. If anything throws, for example a
     * position outside mData, the trace is printed and the list is not redrawn.
     */
    private void updateItem(int position, OCCProduct product) {
        try {
            OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(mData.get(position), product);
            drawViews(mCollapse);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Static accessor that returns this instance's callback field as it is at the moment of the
     * call.
     */
    static MarketingLabelCallback getMarketingLabelCallback(EnhancedTopTenView enhancedTopTenView) {
        return enhancedTopTenView.mMarketingLabelCallback;
    }

    /**
     * Returns the same list object that drawProducts fills, not a snapshot, so it always reflects
     * the rows of the latest draw.
     */
    static List getBmsmTopTenViewHelper(EnhancedTopTenView enhancedTopTenView) {
        return enhancedTopTenView.mBMSMTopTenViewHelper;
    }

    @Override
    protected void drawProducts(ViewGroup root, final List<OCCProduct> datas, final int collapse) {
        // Helpers from the previous draw are dropped first, so the list holds only helpers for the
        // rows built below.
        mBMSMTopTenViewHelper.clear();

        // A null or empty list draws nothing. The helper list is left empty in that case.
        if (datas!=null && datas.size()!=0){

            String colorProduct = mActivity.getString(R.string.element_product_listview_cell_morecolor);
            // The VIP flag is read once per draw and reused for every row's rebate display.
            boolean isOCCVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();

            TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

            // The whole row loop is inside one try. If any row throws, the trace is printed, rows
            // already added stay in root, and the remaining products are not drawn.
            try {
                // Counts only organic products, meaning those without a mabsid. Ad products do not
                // use up a rank, so the top three organic products get the 1, 2 and 3 tags even
                // when ads are mixed in.
                int rankIndex = 0;
                for (int i=0;i<datas.size();i++){

                    // collapse caps the number of rows. With 10 products and collapse 3 only the
                    // first three are drawn, and collapse 0 draws none.
                    if(i>=collapse)break;

                    // Inflated without attaching, then added explicitly, so rows are appended to
                    // root in data order. drawViews resets this same layout before calling here.
                    final LinearLayout view = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.element_mother_landing_topten_product_cell, root, false);
                    root.addView(view);

                    final HKTVTextView promotionText = (HKTVTextView)view.findViewById(R.id.tvPromotionText);
                    final LinearLayout flBackground = (LinearLayout)view.findViewById(R.id.llBackground);
                    final BMSMPromoTagView bmsmPromotionText = (BMSMPromoTagView)view.findViewById(R.id.bmsmPromotionText);

                    final HKTVTextView stockText = (HKTVTextView)view.findViewById(R.id.tvStockText);
                    final TextView name = (HKTVTextView) view.findViewById(R.id.tvName);
                    final HKTVTextView detail = (HKTVTextView) view.findViewById(R.id.tvDetail);
                    final AnimatedHintEditText storePurchase = (AnimatedHintEditText)view.findViewById(R.id.tvStore);
                    final PriceTextView normalPrice = (PriceTextView) view.findViewById(R.id.tvFirstPrice);
                    final PriceTextView shimmerPrice = (PriceTextView) view.findViewById(R.id.tvSecondPrice);
                    final HKTVTextView vipPriceTag = (HKTVTextView) view.findViewById(R.id.tvVipPriceTag);
                    final HKTVImageView image = (HKTVImageView) view.findViewById(R.id.ivImage);
                    final MallDollarIconImageView mallDollarIcon = (MallDollarIconImageView) view.findViewById(R.id.ivMallDollar);
                    final EcoinsIconImageView ecoinsIcon = (EcoinsIconImageView) view.findViewById(R.id.ivEcoins);
                    final ImageButton addCart = (ImageButton) view.findViewById(R.id.ibAddCart);
                    final View star = view.findViewById(R.id.llStar);
                    final ImageView star1 = (ImageView) view.findViewById(R.id.ivStar1);
                    final ImageView star2 = (ImageView) view.findViewById(R.id.ivStar2);
                    final ImageView star3 = (ImageView) view.findViewById(R.id.ivStar3);
                    final ImageView star4 = (ImageView) view.findViewById(R.id.ivStar4);
                    final ImageView star5 = (ImageView) view.findViewById(R.id.ivStar5);
                    final HKTVTextView overallRating = (HKTVTextView) view.findViewById(R.id.tvOverallRating);
                    final HKTVTextView numberOfReviews = (HKTVTextView) view.findViewById(R.id.tvReviewCount);
                    final ImageView tag = (ImageView) view.findViewById(R.id.ivTag);
                    final View splitter = view.findViewById(R.id.vSplitter);
                    final TextView ivAddBulkPurhcaseCart = (TextView)view.findViewById(R.id.ivAddBulkPurhcaseCart);
                    final LinearLayout llPLItemBMSMLeft = (LinearLayout)view.findViewById(R.id.llPLItemBMSMLeft);
                    final HKTVTextView  tvMarketingLabel = (HKTVTextView) view.findViewById(R.id.tvMarketingLabel);

                    final OCCProduct product = datas.get(i);

                    // Builds the promotion, stock, bundle-promotion and marketing labels for the
                    // row, passing the current marketing-label callback.
                    new ProductPromotionLabelHelper(mContext, ProductPromotionLabelHelper.PRODUCT_BRIEF_WITH_ADD_CART)
                            .drawPromotionLabelWithBMSM(product, promotionText, stockText, bmsmPromotionText, null, false , tvMarketingLabel, mMarketingLabelCallback);


                    AddCartButtonHelper cartButtonHelper = new AddCartButtonHelper(mActivity, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
                    cartButtonHelper.setPingListName(addToCartListName);

                    // Captured as final so the listeners below keep this row's index after the
                    // loop moves on.
                    final int boundIndex = i;

                    // The helper is created before the cart layout is set because setLayout
                    // receives it. It is added to the shared list at the position matching
                    // boundIndex.
                    BMSMPromotionHelper mBmsmHelper = new BMSMPromotionHelper(llPLItemBMSMLeft, mContext, cartButtonHelper, boundIndex, ivAddBulkPurhcaseCart, product);
                    mBMSMTopTenViewHelper.add(mBmsmHelper);

                    cartButtonHelper.setLayout(addCart, ivAddBulkPurhcaseCart, mBmsmHelper);
                    cartButtonHelper.setRequireRefreshReturnProduct(true);
                    // Only the three-argument add-to-cart, add-notify-me and product-carrying
                    // refresh callbacks do work here. The other callbacks are left empty.
                    cartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                        @Override
                        public void onAddCart(int quantity, int SKUStock) {
                        }

                        // Sends the add-to-cart analytics ping with the product, its maximum order
                        // quantity and its SKU stock.
                        @Override
                        public void onAddCart(int quantity, int SKUStock, int maxOrder) {
                            pingGaAddToCart(product, maxOrder, SKUStock);
                        }

                        // Routes to onProductAddNotifyMe, which is empty in this class.
                        @Override
                        public void onAddNotifyMe() {
                            EnhancedTopTenView.this.onProductAddNotifyMe(product, boundIndex);
                        }

                        @Override
                        public void onClickNotifyMe() {

                        }

                        // Routes the returned product into updateItem, which redraws every row,
                        // not only this one.
                        @Override
                        public void onRefreshRequired(OCCProduct p) {
                            onProductRefreshRequired(p, boundIndex);
                        }

                        @Override
                        public void onRefreshRequired() {

                        }
                    });

                    // When this row opens, every helper gets this row's index as its enabled
                    // index, and every other row is redrawn. The loop's own i shadows the outer
                    // row index and walks the shared list. Because helpers are stored in row
                    // order, i equals the index of each helper's row.
                    mBmsmHelper.setListener(new BMSMPromotionHelper.Listener() {
                        @Override
                        public void onOpen(int index) {
                            for( int i =0; i < mBMSMTopTenViewHelper.size(); i++) {
                                mBMSMTopTenViewHelper.get(i).setEnabledIndex(boundIndex);
                                if(i != boundIndex) {
                                    mBMSMTopTenViewHelper.get(i).reDraw();
                                }
                            }
                        }
                    });

                    //mainland product
                    MainlandProductHelper.addMainlandGradientBackground(mContext, product, flBackground);

                    String nameText;
                    // Shows the product name alone when the brand is empty, otherwise brand and
                    // name joined by " - ". For example, brand "ABC" and name "Milk" give "ABC -
                    // Milk".
                    if(StringUtils.getValue(product.getBrandName()).equals("")) {
                        nameText = StringUtils.getValue(product.getName());
                    } else {
                        nameText = String.format("%s - %s", StringUtils.getValue(product.getBrandName()), StringUtils.getValue(product.getName()));

                    }
                    name.setText(nameText);
                    MainlandProductHelper.addFreeShippingTag(mContext, product, nameText, name);

                    // The mall-dollar icon is always passed to RebateUtils. The ecoins icon is
                    // considered only when RebateUtils reports no mall-dollar rebate, and is
                    // hidden otherwise, so the two never both come from this branch.
                    RebateUtils.displayRebatePercentage(product, isOCCVip, mallDollarIcon);
                    if(!RebateUtils.isMallDollarExist()) {
                        RebateUtils.displayEcoinsRebateAmountPercentage(product, ecoinsIcon);
                    }
                    else {
                        ecoinsIcon.setVisibility(View.GONE);
                    }

                    // The detail line is hidden when there is no packing spec and at most one
                    // colour. Otherwise it shows the spec, the colour count, or both. For example,
                    // "500g" with 3 colours gives "500g // " followed by the colour string
                    // formatted with 3.
                    if (product.getPackingSpec().equals("") && product.getNumberOfColor() <= 1) {

                        detail.setVisibility(View.GONE);
                    } else {

                        String detailText;

                        if(!product.getPackingSpec().equals("") && product.getNumberOfColor() > 1) {
                            detailText = String.format("%s // %s",  product.getPackingSpec(), String.format(colorProduct, product.getNumberOfColor()));
                        } else if(!product.getPackingSpec().equals("")) {
                            detailText = product.getPackingSpec();
                        } else if(product.getNumberOfColor() > 1) {
                            detailText = String.format(colorProduct, product.getNumberOfColor());
                        } else {
                            detailText = "";
                        }
                        detail.setText(detailText);
                        detail.setVisibility(View.VISIBLE);
                    }

                    MainlandProductHelper.addStoreNameAnimatedText(mActivity, storePurchase, product, EnhancedTopTenView.class.getSimpleName());

                    PriceUtils.display(mActivity, product, normalPrice, shimmerPrice, vipPriceTag);
                    //mainland same price tag
                    MainlandProductHelper.addMainlandSamePriceTag( mContext, product, vipPriceTag , false);

                    // The image is loaded only when the view's tag is unset or holds a different
                    // URL. The URL is stored in the tag first, so a repeat call with the same URL
                    // skips the load.
                    String imageUrl = OCCUtils.getImageLink(product.getDefaultProductImage());
                    if(image.getTag()== null || !imageUrl.equals(image.getTag())) {
                        image.setTag(imageUrl);
                            image.setOccProduct(product);
                        HKTVImageUtils.loadImageForSkuThumbnail(product.getId(),imageUrl, image, 500);
                    }

                    // Stars appear only for a positive average rating. Within that case, the
                    // review count shows when there are reviews, and the average-rating text shows
                    // only when the count is zero, so exactly one of the two is visible.
                    if(product.getAverageRating() > 0) {
                        star.setVisibility(View.VISIBLE);
                        ReviewRatingExplicitStarHelper.drawSmallStar(mContext, product.getAverageRating(), false, star1, star2, star3, star4, star5);
                        overallRating.setText(product.getAverageRatingTag());

                        numberOfReviews.setText(product.getReviewCountTag());
                        overallRating.setVisibility(product.getNumberOfReviews() > 0 ? View.GONE : View.VISIBLE);
                        numberOfReviews.setVisibility(product.getNumberOfReviews() > 0 ? View.VISIBLE : View.GONE);
                    } else {
                        star.setVisibility(View.GONE);
                    }

                    // The first row has no divider above it.
                    splitter.setVisibility(i == 0 ? View.GONE : View.VISIBLE);

                    // Rows without a mabsid take the next organic rank: tags for ranks 0 to 2, no
                    // tag after that. Rows with a mabsid always get the ad tag and leave rankIndex
                    // unchanged. For example, organic, ad, organic, organic, organic gives tag 1,
                    // ad, tag 2, tag 3, no tag.
                    if(StringUtils.isNullOrEmpty(product.getMabsid())) {
                        //1,2,3
                        int imageResource = 0;

                        switch (rankIndex){
                            case 0:imageResource = R.drawable.ic_mother_landing_top100_tag1;break;
                            case 1:imageResource = R.drawable.ic_mother_landing_top100_tag2;break;
                            case 2:imageResource = R.drawable.ic_mother_landing_top100_tag3;break;
                            default: imageResource = 0;break;
                        }

                        if(imageResource==0){
                            tag.setVisibility(View.GONE);
                        }else{
                            tag.setImageResource(imageResource);
                            tag.setVisibility(View.VISIBLE);
                        }
                        rankIndex++;
                    } else {
                        tag.setImageResource(R.drawable.ic_ads_top100_tags_main);
                        tag.setVisibility(View.VISIBLE);
                    }

                    final int productIndex = i;

                    // The image click runs the product click handler with this row's product when
                    // one is set, then always sends the product-click ping with the row index.
                    image.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mProductClickHandler != null){
                                mProductClickHandler.setArgument(product).run();
                            }
                            pingGaProductClick(product, productIndex);
                        }
                    });

                    // Both promotion labels share the same behaviour: they run the promotion
                    // handler with the product when one is set, then send the promotion-click
                    // ping.
                    promotionText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mPromotionClickHandler != null){
                                mPromotionClickHandler.setArgument(product).run();
                            }
                            pingGaPromotionClick(product);
                        }
                    });

                    bmsmPromotionText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mPromotionClickHandler != null){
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
    }

    /**
     * Every row refresh goes through updateItem, which redraws the full list.
     */
    @Override
    protected void onProductRefreshRequired(OCCProduct product, int position) {
        updateItem(position, product);
    }

    /**
     * Left empty, so a notify-me event from a row has no further effect in this view.
     */
    @Override
    protected void onProductAddNotifyMe(OCCProduct product, int position) {

    }

    /**
     * Resets the products container and redraws it from mData. Both setData and updateItem end
     * here.
     */
    public void drawViews(int collapse) {
        resetViews(mProductsLayout);
        drawProducts(mProductsLayout, mData, collapse);
    }

    /**
     * Returns a fixed zone name. initial passes it to the wishlist handler during construction.
     */
    @Deprecated
    public String getZoneName() {
        return GAUtils.COMMON_ZONE_MOTHER;
    }

    /**
     * Only stores the limit. Nothing is redrawn until drawViews or setData runs.
     */
    public void setCollapse(int collapse) {
        mCollapse = collapse;
    }

    /**
     * After the superclass handles the list, all rows are redrawn using the stored collapse limit.
     */
    @Override
    public void setData(List<OCCProduct> datas, String seeAllRecommendId) {
        super.setData(datas, seeAllRecommendId);
        drawViews(mCollapse);
    }
}
