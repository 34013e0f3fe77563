/*
 * Renders a Macau landing top-ten block by turning the inherited TopView product list into one
 * inflated cell per product, up to a count, inside a LinearLayout. setData goes through drawViews,
 * and so does every refresh that updateItem completes; drawViews clears the layout and the shared
 * list of BMSM helpers, then rebuilds all cells from mData. Each cell wires an add-cart helper and
 * a BMSM helper whose callbacks lead back into this class. A refreshed product is merged into
 * mData and the whole list is redrawn, and opening one cell's BMSM panel redraws the other cells.
 * Clicks and see-all, cart and wishlist actions are reported to GA through inherited ping methods.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.macau;

import android.app.Activity;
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
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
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

public class EnhancedTopTenView extends TopView {

    private Button mMoreButton;
    private LinearLayout mProductsLayout;
    private Context mContext;
    private DefaultAddWishlistHandler mDefaultAddWishlistHandler;
    /**
     * One BMSM helper per drawn cell, in drawing order. drawViews clears this list before each
     * redraw so that a helper's index in the list equals its product position, which the onOpen
     * loop in drawProducts relies on.
     */
    private List<BMSMPromotionHelper> mBMSMTopTenViewHelper = new ArrayList<>();
    private MarketingLabelCallback mMarketingLabelCallback;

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
     * Stores the cell limit that setData and updateItem later pass to drawViews. It does not
     * redraw by itself, so it must be called before setData to affect the first draw.
     */
    public void setCollapse(int collapse) {
        mCollapse = collapse;
    }
    /**
     * Run by every constructor; inflating the layout into this view here means mMoreButton and
     * mProductsLayout exist before any draw.
     */
    private void initial() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.element_macau_landing_toptenview, this, true);
        mMoreButton = (Button) view.findViewById(R.id.llMore);
        mProductsLayout = (LinearLayout) view.findViewById(R.id.llProductsLayout);
        mMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The see-all tap is forwarded only when a listener is set, but the GA ping below
                // is sent either way.
                if (getListener() != null) {
                    getListener().onMoreClick();
                }
                pingGaSeeAll();
            }
        });


        // The cast requires an Activity context; building this view with any other Context throws
        // ClassCastException during construction.
        mDefaultAddWishlistHandler = new DefaultAddWishlistHandler((Activity) mContext);
        mDefaultAddWishlistHandler.setListener(new DefaultAddWishlistHandler.Listener() {
            @Override
            public void onItemSelect(boolean isFav, String productId, String name) {
            }

            // Only the product overload reports to GA; the id-and-name overload above ignores the
            // event.
            @Override
            public void onItemSelect(boolean isFav, OCCProduct product) {
                pingGaAddedToMyList(product, isFav);
            }
        });
    }

    /**
     * Merges the refreshed product's stock fields into the stored entry at position, then rebuilds
     * every cell with the current collapse count rather than only the changed one. Any exception,
     * such as an out-of-range position, is printed and swallowed.
     */
    private void updateItem(int position, OCCProduct product) {
        try {
            OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(mData.get(position), product);
            drawViews(mCollapse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Appends one cell to viewGroup for each of the first count products, so 10 products with
     * count 5 give 5 cells. Null or empty products add nothing. It does not clear viewGroup
     * itself, so drawViews is the path for a fresh list. The whole loop sits in one try, so an
     * exception while binding a cell stops drawing at that cell and leaves earlier cells in place.
     */
    @Override
    protected void drawProducts(ViewGroup viewGroup, List<OCCProduct> products, int count) {
        if (products == null || products.size() == 0) {
            return;
        }
        String moreColorString = mActivity.getString(R.string.element_product_listview_cell_morecolor);
        // VIP status is read once per draw and applied to every cell's rebate display.
        boolean hasVipPrice = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        LinearLayout ll;
        HKTVTextView tvPromotionText;
        TextView tvName;
        HKTVTextView tvDetail;
        AnimatedHintEditText tvStore;
        LinearLayout llBackground;
        PriceTextView tvPrice1;
        PriceTextView tvPrice2;
        HKTVTextView tvVipPriceTag;
        HKTVImageView ivImage;
        MallDollarIconImageView ivMallDollar;
        EcoinsIconImageView ivEcoins;
        ImageButton ibAddCart;
        View llStar;
        ImageView ivStar1;
        ImageView ivStar2;
        ImageView ivStar3;
        ImageView ivStar4;
        ImageView ivStar5;
        HKTVTextView tvOverallRating;
        HKTVTextView tvReviewCount;
        ImageView ivTag;
        View vSplitter;
        TextView ivAddBulkPurhcaseCart;
        LinearLayout llPLItemBMSMLeft;
        HKTVTextView tvStockText;
        BMSMPromoTagView bmsmPromotionText;
        HKTVTextView tvMarketingLabel;
        int i;
        // Counts only products without a mabsid, so ranking tags 1 to 3 go to the first three such
        // products whatever their position in the list.
        int tagCount = 0;
        try {
            for (i = 0; i < products.size(); i++) {
                if (i >= count) {
                    break;
                }
                // Each cell is inflated without attaching and then added at once, so cells appear
                // in list order.
                ll = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.element_macau_landing_topten_product_cell, viewGroup, false);
                viewGroup.addView(ll);
                tvPromotionText = (HKTVTextView) ll.findViewById(R.id.tvPromotionText);
                llBackground = (LinearLayout) ll.findViewById(R.id.llBackground);
                bmsmPromotionText = (BMSMPromoTagView) ll.findViewById(R.id.bmsmPromotionText);
                tvStockText = (HKTVTextView) ll.findViewById(R.id.tvStockText);
                tvName = (HKTVTextView) ll.findViewById(R.id.tvName);
                tvDetail = (HKTVTextView) ll.findViewById(R.id.tvDetail);
                tvStore = (AnimatedHintEditText) ll.findViewById(R.id.tvStore);
                tvPrice1 = (PriceTextView) ll.findViewById(R.id.tvFirstPrice);
                tvPrice2 = (PriceTextView) ll.findViewById(R.id.tvSecondPrice);
                tvVipPriceTag = (HKTVTextView) ll.findViewById(R.id.tvVipPriceTag);
                ivImage = (HKTVImageView) ll.findViewById(R.id.ivImage);
                ivMallDollar = (MallDollarIconImageView) ll.findViewById(R.id.ivMallDollar);
                ivEcoins = (EcoinsIconImageView) ll.findViewById(R.id.ivEcoins);
                ibAddCart = (ImageButton) ll.findViewById(R.id.ibAddCart);
                llStar = ll.findViewById(R.id.llStar);
                ivStar1 = (ImageView) ll.findViewById(R.id.ivStar1);
                ivStar2 = (ImageView) ll.findViewById(R.id.ivStar2);
                ivStar3 = (ImageView) ll.findViewById(R.id.ivStar3);
                ivStar4 = (ImageView) ll.findViewById(R.id.ivStar4);
                ivStar5 = (ImageView) ll.findViewById(R.id.ivStar5);
                tvOverallRating = (HKTVTextView) ll.findViewById(R.id.tvOverallRating);
                tvReviewCount = (HKTVTextView) ll.findViewById(R.id.tvReviewCount);
                ivTag = (ImageView) ll.findViewById(R.id.ivTag);
                vSplitter = ll.findViewById(R.id.vSplitter) ;
                ivAddBulkPurhcaseCart= (TextView) ll.findViewById(R.id.ivAddBulkPurhcaseCart);
                llPLItemBMSMLeft = (LinearLayout) ll.findViewById(R.id.llPLItemBMSMLeft);
                tvMarketingLabel = (HKTVTextView) ll.findViewById(R.id.tvMarketingLabel);

                final OCCProduct product = products.get(i);
                new ProductPromotionLabelHelper(mContext, ProductPromotionLabelHelper.PRODUCT_BRIEF_WITH_ADD_CART).drawPromotionLabelWithBMSM(product, tvPromotionText, tvStockText, bmsmPromotionText, null, false, tvMarketingLabel, mMarketingLabelCallback);
                // Captured position the cart and BMSM callbacks use to address mData and
                // mBMSMTopTenViewHelper.
                int posOfProducts=i;
                final AddCartButtonHelper acbh = new AddCartButtonHelper(mActivity, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
                acbh.setPingListName(addToCartListName);

                // The helper is added at index i; because drawViews cleared the list first, its
                // list index equals its product position.
                BMSMPromotionHelper bmsmTopTenViewHelper=new BMSMPromotionHelper(llPLItemBMSMLeft,mContext,acbh,i,ivAddBulkPurhcaseCart,product);
                mBMSMTopTenViewHelper.add(bmsmTopTenViewHelper);
                acbh.setLayout(ibAddCart,ivAddBulkPurhcaseCart,bmsmTopTenViewHelper);
                acbh.setRequireRefreshReturnProduct(true);
                acbh.setListener(new AddCartButtonHelper.Listener() {
                    @Override
                    public void onClickNotifyMe() { }

                    @Override
                    public void onAddNotifyMe() {
                        onProductAddNotifyMe(product, posOfProducts);
                    }

                    @Override
                    public void onAddCart(int itemAdded, int totalItemInCart) {

                    }

                    @Override
                    public void onAddCart(int itemAdded, int lastQtyDelta, int totalItemInCart) {
                        // Only this three-argument overload reports to GA, with the quantity
                        // change and the new cart total; the two-argument overload does nothing.
                        pingGaAddToCart(product, totalItemInCart, lastQtyDelta);
                    }

                    @Override
                    public void onRefreshRequired() {

                    }

                    @Override
                    public void onRefreshRequired(OCCProduct newProduct) {
                        // Leads to updateItem, which merges stock info into mData and redraws
                        // every cell, so this cell and its listeners are replaced by new ones.
                        onProductRefreshRequired(newProduct, posOfProducts);
                    }
                });
                bmsmTopTenViewHelper.setListener(new BMSMPromotionHelper.Listener() {
                    @Override
                    public void onOpen(int index) {
                        // Every helper, including the opened one, gets this cell's position as the
                        // enabled index, and only the others are redrawn. For example, opening
                        // cell 2 of 4 redraws cells 0, 1 and 3. The index argument is not used.
                        for (int viewHelperIndex=0;viewHelperIndex<mBMSMTopTenViewHelper.size();viewHelperIndex++){
                            mBMSMTopTenViewHelper.get(viewHelperIndex).setEnabledIndex(posOfProducts);
                            if (viewHelperIndex!=posOfProducts){
                                mBMSMTopTenViewHelper.get(viewHelperIndex).reDraw();
                            }
                        }


                    }
                });

                MainlandProductHelper.addMainlandGradientBackground(mContext, product, llBackground);

                String name = "";
                // A blank brand gives just the name; otherwise brand "A" and name "B" display as
                // "A - B".
                if (StringUtils.getValue(product.getBrandName()).equals("")) {
                    name = StringUtils.getValue(product.getName());

                } else {
                    name = String.format("%s - %s", StringUtils.getValue(product.getBrandName()), StringUtils.getValue(product.getName()));
                }
                tvName.setText(name);
                MainlandProductHelper.addFreeShippingTag(mContext, product, name, tvName);

                // display rebate percentage
                RebateUtils.displayRebatePercentage(product, hasVipPrice, ivMallDollar);
                // The eCoins rebate is drawn only when isMallDollarExist is false; otherwise its
                // icon is hidden.
                if (!RebateUtils.isMallDollarExist()) {
                    RebateUtils.displayEcoinsRebateAmountPercentage(product,ivEcoins);
                } else {
                    ivEcoins.setVisibility(View.GONE);
                }


                // The detail line is hidden when there is no packing spec and at most one colour.
                // With a spec such as 500g and 3 colours it shows the spec, then " // ", then the
                // more-colour string formatted with 3. With only one of the two, it shows just
                // that part.
                if (product.getPackingSpec().equals("") && product.getNumberOfColor() <= 1) {
                    tvDetail.setVisibility(View.GONE);
                } else {
                    String detail = "";
                    if (!product.getPackingSpec().equals("") && product.getNumberOfColor() > 1) {
                        String colorString = String.format(moreColorString, product.getNumberOfColor());
                        detail = String.format("%s // %s", product.getPackingSpec(), colorString);
                    } else {
                        if (!product.getPackingSpec().equals("")) {
                            detail = product.getPackingSpec();
                        } else {
                            if (product.getNumberOfColor() > 1) {
                                detail = String.format(moreColorString, product.getNumberOfColor());
                            }
                        }
                    }
                    tvDetail.setText(detail);
                    tvDetail.setVisibility(View.VISIBLE);
                }
                MainlandProductHelper.addStoreNameAnimatedText(mActivity,tvStore,product,EnhancedTopTenView.class.getSimpleName());
                PriceUtils.display(mActivity, product, tvPrice1, tvPrice2, tvVipPriceTag);
                MainlandProductHelper.addMainlandSamePriceTag(mContext, product, tvVipPriceTag,false);
                String url = OCCUtils.getImageLink(product.getDefaultProductImage());
                // The image is reloaded only when the computed link differs from the one stored in
                // the view's tag.
                if (ivImage.getTag() == null || !url.equals(ivImage.getTag())) {
                    ivImage.setTag(url);
                    ivImage.setOccProduct(product);
                    HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), url, ivImage, 500);
                }


                // Stars appear only for a positive average rating, and then exactly one of the two
                // labels shows: the overall rating when there are no reviews, or the review count
                // when there are some.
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

                // The splitter is hidden on the first cell and shown on every later one.
                vSplitter.setVisibility(i==0 ? View.GONE : View.VISIBLE);

                // set Image Tag
                if (StringUtils.isNullOrEmpty(product.getMabsid())) {
                    // Example: for products [ad, plain, plain, plain, plain], where only ad has a
                    // mabsid, the tags are the ads tag, tag1, tag2, tag3 and none. tagCount moves
                    // only on this branch.
                    int imageTOPTEN = 0;
                    switch (tagCount) {
                        case 0:
                            imageTOPTEN = R.drawable.ic_macau_landing_top100_tag1;
                            break;
                        case 1:
                            imageTOPTEN = R.drawable.ic_macau_landing_top100_tag2;
                            break;
                        case 2:
                            imageTOPTEN = R.drawable.ic_macau_landing_top100_tag3;
                            break;
                    }
                    if (imageTOPTEN == 0) {
                        ivTag.setVisibility(View.GONE);
                    } else {
                        ivTag.setImageResource(imageTOPTEN);
                        ivTag.setVisibility(View.VISIBLE);
                    }
                    tagCount++;
                } else {
                    ivTag.setImageResource(R.drawable.ic_ads_top100_tags_main);
                    ivTag.setVisibility(View.VISIBLE);
                }
                // Position reported with the product-click GA ping.
                final int clickPosition = i;
                ivImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The product and promotion handlers are inherited and may be null; in
                        // that case only the GA ping is sent.
                        if (mProductClickHandler != null) {
                            mProductClickHandler.setArgument(product).run();
                        }
                        pingGaProductClick(product,clickPosition);
                    }
                });

                tvPromotionText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPromotionClickHandler != null) {
                            mPromotionClickHandler.setArgument(product).run();
                        }
                        pingGaPromotionClick(product);
                    }
                });

                // The BMSM tag reuses the promotion handler and ping, so both promotion views act
                // alike.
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


    /**
     * Entry point for every redraw. It clears the views and the helper list before drawProducts,
     * so cells and helper indexes start again from zero, and count caps how many products are
     * drawn.
     */
    public void drawViews(int count) {
        resetViews(mProductsLayout);
        mBMSMTopTenViewHelper.clear();
        drawProducts(mProductsLayout, mData, count);
    }

    /**
     * Called from a cell's cart helper with that cell's position in mData.
     */
    @Override
    protected void onProductRefreshRequired(OCCProduct product, int position) {
        updateItem(position, product);
    }

    @Deprecated
    public String getZoneName() {
        return GAUtils.COMMON_ZONE_MACAU;
    }

    @Override
    protected void onProductAddNotifyMe(OCCProduct product, int pos) {
    }

    /**
     * Stores data through TopView, then redraws at once with the current collapse count.
     */
    @Override
    public void setData(List<OCCProduct> data, String listName) {
        super.setData(data, listName);
        drawViews(mCollapse);
    }


    /**
     * Only stored here; it reaches the promotion label helper on the next draw, so existing cells
     * keep whatever callback they were drawn with.
     */
    @Override
    public void setMarketingLabelCallback(MarketingLabelCallback marketingLabelCallback) {
        mMarketingLabelCallback = marketingLabelCallback;
    }

}
