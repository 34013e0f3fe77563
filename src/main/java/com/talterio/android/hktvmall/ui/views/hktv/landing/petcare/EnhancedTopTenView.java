/*
 * Renders a capped, ranked list of pet care products into a vertical container, one inflated cell
 * per product, and wires each cell's cart, bulk-purchase, promotion, image and marketing label
 * actions. setData stores the products through TopView and calls drawViews, which clears the
 * container and the per-row BMSM helpers, then runs drawProducts up to the mCollapse cap. A row's
 * cart helper that asks for a refresh comes back through onProductRefreshRequired and updateItem.
 * updateItem merges the refreshed stock data into mData and redraws every row. The BMSM helpers
 * are kept in row order, so opening one row's bulk-purchase panel can reach every other row.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.petcare;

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

/**
 * Top ten product list for the pet care landing page, {@link TopView}.
 *
 */
public class EnhancedTopTenView extends TopView {

    /**
     * Construction context; initial casts it to Activity for the wishlist handler, so this view
     * has to be created with an Activity context.
     */
    private Context mContext;

    private Button mMoreButton;
    private LinearLayout mProductsLayout;
    private DefaultAddWishlistHandler mDefaultAddWishlistHandler;
    private MarketingLabelCallback mMarketingLabelCallback;

    /**
     * Holds one BMSM helper per drawn row, added in row order, so index i matches row position i;
     * drawViews clears it before each redraw to keep that true.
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

    public EnhancedTopTenView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initial();
    }

    /**
     * Shows the first open promotion whose key appears in the product's marketing label hashes,
     * and hides the label otherwise. Priority follows the insertion order of promoDetailHashMap,
     * not the order of the product's list. For example, with map keys A then B and product hashes
     * [B, A], both open, A is chosen. When the map is empty or the view is null, the label is left
     * untouched.
     */
    private void drawMarketingLabel(final HKTVTextView tvMarketingLabel,
                                    final OCCProduct occProduct,
                                    final LinkedHashMap<String, ProductPromoDetail> promoDetailHashMap) {
        if (promoDetailHashMap.size() > 0 && (tvMarketingLabel != null)) {
            // Hidden first so it stays gone when no key matches or no matching promotion is
            // currently open.
            tvMarketingLabel.setVisibility(View.GONE);
            if (occProduct.getMarketingLabelHash() != null && occProduct.getMarketingLabelHash().size() > 0) {
                List<String> productMarketingLabelHash = occProduct.getMarketingLabelHash();
                ProductPromoDetail selectedPromo = null;
                for (Map.Entry<String, ProductPromoDetail> item : promoDetailHashMap.entrySet()) {
                    // Ends the outer scan once the inner loop has found a match, since that inner
                    // break only leaves the inner loop.
                    if (selectedPromo != null) {
                        break;
                    }
                    for (String s : productMarketingLabelHash) {
                        if (item.getKey().equals(s) && PromotionUtils.isPromotionOpened(promoDetailHashMap.get(s).getStartTime(), promoDetailHashMap.get(s).getEndTime())) {
                            selectedPromo = promoDetailHashMap.get(s);
                            break;
                        }
                    }
                }
                if (selectedPromo != null) {
                    final ProductPromoDetail finalProductPromo = selectedPromo;
                    // The callback field is read at click time, so a callback set after this label
                    // was drawn still receives the event.
                    tvMarketingLabel.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (EnhancedTopTenView.this.mMarketingLabelCallback != null) {
                                EnhancedTopTenView.this.mMarketingLabelCallback.onAction(occProduct, finalProductPromo);
                            }
                        }
                    });
                    tvMarketingLabel.setText(selectedPromo.getName());
                    // Any parse or cast failure is swallowed and the label is still made visible
                    // below, keeping its default colours or only the new text colour.
                    try {
                        int color;
                        // Colour codes may arrive with or without a leading '#'; Color.parseColor
                        // needs it, so it is prepended when absent.
                        if (!selectedPromo.getColorCode().contains("#")) {
                            color = Color.parseColor("#" + selectedPromo.getColorCode());
                        } else {
                            color = Color.parseColor(selectedPromo.getColorCode());
                        }
                        // Text colour is applied before the background cast, so if the background
                        // is not a GradientDrawable the text keeps the new colour and only the
                        // stroke is skipped.
                        tvMarketingLabel.setTextColor(color);
                        ((GradientDrawable)tvMarketingLabel.getBackground()).setStroke(1, color);
                    } catch (Exception ignored) { //Ignore unparsable colour codes
                    }
                    tvMarketingLabel.setVisibility(View.VISIBLE);
                }
            } else {
                tvMarketingLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the pet care top ten layout into this view, hooks the more button and creates the
     * wishlist handler. It runs from every constructor, so getZoneName is called while the object
     * is still being constructed.
     */
    private void initial() {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.element_petcare_landing_toptenview, this, true);

        mMoreButton = (Button) v.findViewById(R.id.llMore);
        mProductsLayout = (LinearLayout) v.findViewById(R.id.llProductsLayout);
        // Notifies the TopView listener when one is set, and logs the see-all event in either
        // case.
        mMoreButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onMoreClick();
                }
                pingGaSeeAll();
            }
        });

        // Throws ClassCastException unless the context is an Activity.
        mDefaultAddWishlistHandler = new DefaultAddWishlistHandler((Activity) mContext, getZoneName());
        mDefaultAddWishlistHandler.setListener(new DefaultAddWishlistHandler.Listener() {
            @Override
            public void onItemSelect(boolean add, String productId, String productName) {
                // no-op
            }

            // Only this product overload logs to analytics; the id-and-name overload does nothing.
            @Override
            public void onItemSelect(boolean add, OCCProduct product) {
                pingGaAddedToMyList(product, add);
            }
        });

    }

    /**
     * Copies stock-related fields from the refreshed product into the stored item at position,
     * then redraws the whole list with the current cap rather than only that row. An out-of-range
     * position or any other error here is printed and ignored.
     */
    private void updateItem(int position, OCCProduct occProduct) {
        try {
            OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(mData.get(position), occProduct);
            drawViews(mCollapse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zone constant handed to the wishlist handler; it is read once, during construction.
     */
    @Deprecated
    public String getZoneName() {
        return GAUtils.COMMON_ZONE_PETS;
    }

    /**
     * Appends one cell per product, up to cap rows, to layout. It neither clears layout nor
     * mBMSMTopTenViewHelper, so callers go through drawViews. A null or empty source draws
     * nothing, and any exception stops the loop while keeping the rows already added.
     */
    @Override
    protected void drawProducts(ViewGroup layout, final List<OCCProduct> source, int cap) {
        if (source == null || source.size() == 0) {
            return;
        }
        // Format string filled with the colour count for the detail line.
        final String strMoreColor = mActivity.getString(R.string.element_product_listview_cell_morecolor);
        // VIP status is read once per draw and passed to the rebate display of every row.
        boolean isVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

        // Counts only rows with an empty Mabsid, so rank tags 1 to 3 skip the rows that carry the
        // ads tag.
        int tagCount = 0;

        try {
            LinearLayout mainLayout;
            for (int i = 0; i < source.size(); i++) {
                // cap limits how many rows are drawn; a cap of 0 or less draws none.
                if (i >= cap) {
                    break;
                }

                //Add layout
                mainLayout = (LinearLayout) LayoutInflater
                        .from(mActivity)
                        .inflate(R.layout.element_petcare_landing_topten_product_cell, layout, false);
               // The cell is inflated with attachToRoot false so inflate returns the cell itself
               // for the cast, and is then added explicitly.
               layout.addView(mainLayout);

                //Action zone
                HKTVTextView tvPromotionText = (HKTVTextView) mainLayout.findViewById(R.id.tvPromotionText);
                LinearLayout llBackground = (LinearLayout) mainLayout.findViewById(R.id.llBackground);
                BMSMPromoTagView promoTagView = (BMSMPromoTagView) mainLayout.findViewById(R.id.bmsmPromotionText);
                HKTVTextView tvStockText = (HKTVTextView) mainLayout.findViewById(R.id.tvStockText);
                TextView tvName = (HKTVTextView) mainLayout.findViewById(R.id.tvName);
                HKTVTextView tvDetail = (HKTVTextView) mainLayout.findViewById(R.id.tvDetail);
                AnimatedHintEditText tvStore = (AnimatedHintEditText) mainLayout.findViewById(R.id.tvStore);
                PriceTextView tvFirstPrice = (PriceTextView) mainLayout.findViewById(R.id.tvFirstPrice);
                PriceTextView tvSecondPrice = (PriceTextView) mainLayout.findViewById(R.id.tvSecondPrice);
                HKTVTextView tvVipPriceTag = (HKTVTextView) mainLayout.findViewById(R.id.tvVipPriceTag);
                HKTVImageView ivImage = (HKTVImageView) mainLayout.findViewById(R.id.ivImage);
                MallDollarIconImageView ivMallDollar = (MallDollarIconImageView) mainLayout.findViewById(R.id.ivMallDollar);
                EcoinsIconImageView ivEcoins = (EcoinsIconImageView) mainLayout.findViewById(R.id.ivEcoins);
                ImageButton ibAddCart = (ImageButton) mainLayout.findViewById(R.id.ibAddCart);
                View llStar = mainLayout.findViewById(R.id.llStar);
                ImageView ivStar1 = (ImageView) mainLayout.findViewById(R.id.ivStar1);
                ImageView ivStar2 = (ImageView) mainLayout.findViewById(R.id.ivStar2);
                ImageView ivStar3 = (ImageView) mainLayout.findViewById(R.id.ivStar3);
                ImageView ivStar4 = (ImageView) mainLayout.findViewById(R.id.ivStar4);
                ImageView ivStar5 = (ImageView) mainLayout.findViewById(R.id.ivStar5);
                HKTVTextView tvOverall = (HKTVTextView) mainLayout.findViewById(R.id.tvOverallRating);
                HKTVTextView tvReviewCount = (HKTVTextView) mainLayout.findViewById(R.id.tvReviewCount);
                ImageView ivTag = (ImageView) mainLayout.findViewById(R.id.ivTag);
                View vSplitter = mainLayout.findViewById(R.id.vSplitter);
                TextView ivBulkPurchaseAddCart = (TextView) mainLayout.findViewById(R.id.ivAddBulkPurhcaseCart);
                LinearLayout llBMSM = (LinearLayout) mainLayout.findViewById(R.id.llPLItemBMSMLeft);
                HKTVTextView tvMarketingLabel = (HKTVTextView) mainLayout.findViewById(R.id.tvMarketingLabel);


                //Binding information
                final OCCProduct occProduct = source.get(i);

                // Draws promotion text, stock text, BMSM tag and marketing label from the product;
                // the marketing label callback is passed as it stands at draw time.
                new ProductPromotionLabelHelper(mActivity, ProductPromotionLabelHelper.PRODUCT_BRIEF).drawPromotionLabelWithBMSM(occProduct,
                        tvPromotionText, tvStockText, promoTagView, null, false, tvMarketingLabel, mMarketingLabelCallback);

                AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper(mActivity, occProduct, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
                addCartButtonHelper.setPingListName(addToCartListName);

                // Built with row index i; its position in mBMSMTopTenViewHelper is also i, because
                // drawViews clears the list before drawing.
                BMSMPromotionHelper promotionHelper =
                        new BMSMPromotionHelper(llBMSM, mContext, addCartButtonHelper, i, ivBulkPurchaseAddCart, occProduct);
                mBMSMTopTenViewHelper.add(promotionHelper);
                addCartButtonHelper.setLayout(ibAddCart, ivBulkPurchaseAddCart, promotionHelper);
                final int position = i;

                addCartButtonHelper.setRequireRefreshReturnProduct(true);
                final OCCProduct product =  occProduct;
                addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                    @Override
                    public void onRefreshRequired() {

                    }

                    // The refreshed product is routed with the captured row position, so
                    // updateItem merges it into mData at that index and redraws.
                    @Override
                    public void onRefreshRequired(OCCProduct product) {
                        onProductRefreshRequired(product, position);
                    }

                    @Override
                    public void onAddNotifyMe() {
                        onProductAddNotifyMe(product, position);
                    }

                    @Override
                    public void onClickNotifyMe() {

                    }

                    @Override
                    public void onAddCart(int position, int quantity) {
                    }

                    // Logs the add-to-cart event with the third argument as quantity and the
                    // second as price.
                    @Override
                    public void onAddCart(int quantity, int price, int cQuantity) {
                        pingGaAddToCart(product, cQuantity, price);
                    }

                });

                promotionHelper.setListener(new BMSMPromotionHelper.Listener() {

                    // When a row's panel opens, every helper gets the captured position as its
                    // enabled index, and every row except that one is redrawn. For example,
                    // opening row 2 of 4 sets index 2 on all four helpers and redraws rows 0, 1
                    // and 3.
                    @Override
                    public void onOpen(int openedIndex) {
                        for (int i = 0; i < EnhancedTopTenView.this.mBMSMTopTenViewHelper.size(); i++) {
                            EnhancedTopTenView.this.mBMSMTopTenViewHelper.get(i).setEnabledIndex(position);
                            if (i != position){
                                EnhancedTopTenView.this.mBMSMTopTenViewHelper.get(i).reDraw();
                            }
                        }
                    }
                });

                //Set Background
                MainlandProductHelper.addMainlandGradientBackground(mContext, occProduct, llBackground);

                //Product name
                String nameString = "";
                // Brand and name are joined as "brand - name", so "Acme" and "Cat Food" give "Acme
                // - Cat Food"; with an empty brand only the name is shown.
                if (StringUtils.getValue(occProduct.getBrandName()).equals("")) {
                    nameString = StringUtils.getValue(occProduct.getName());
                } else {
                    nameString = String.format("%s - %s", StringUtils.getValue(occProduct.getBrandName())
                            , StringUtils.getValue(occProduct.getName()));
                }
                tvName.setText(nameString);

                //Set Mainland tags
                MainlandProductHelper.addFreeShippingTag(mContext, occProduct, nameString, tvName);

                //Set rebate percentage
                RebateUtils.displayRebatePercentage(occProduct, isVip, ivMallDollar);
                // The ecoins rebate shows only when no mall dollar rebate exists; otherwise the
                // ecoins icon is hidden.
                if (!RebateUtils.isMallDollarExist()) {
                    RebateUtils.displayEcoinsRebateAmountPercentage(occProduct, ivEcoins);
                } else {
                    ivEcoins.setVisibility(View.GONE);
                }

                //Product detail
                String detailString = "";
                // Detail combines packing spec and colour count. An empty spec with at most one
                // colour hides it. Spec "500g" with 3 colours gives "500g // " followed by the
                // colour format filled with 3. A single present part is shown alone.
                if (occProduct.getPackingSpec().equals("") && occProduct.getNumberOfColor() <= 1) {
                    tvDetail.setVisibility(View.GONE);
                } else {
                    if (!occProduct.getPackingSpec().equals("") && occProduct.getNumberOfColor() > 1) {
                        detailString = String.format("%s // %s",
                                occProduct.getPackingSpec(),
                                String.format(strMoreColor, occProduct.getNumberOfColor()));
                    } else if (!occProduct.getPackingSpec().equals("")){
                        detailString = occProduct.getPackingSpec();
                    } else if (occProduct.getNumberOfColor() > 1) {
                        detailString = String.format(strMoreColor, occProduct.getNumberOfColor());
                    }
                    tvDetail.setText(detailString);
                    tvDetail.setVisibility(View.VISIBLE);
                }

                //Product store
                MainlandProductHelper.addStoreNameAnimatedText(mActivity, tvStore, occProduct, EnhancedTopTenView.class.getSimpleName());

                //Product price
                PriceUtils.display(mActivity, occProduct, tvFirstPrice, tvSecondPrice, tvVipPriceTag);
                MainlandProductHelper.addMainlandSamePriceTag(mContext, occProduct, tvVipPriceTag, false);

                //Product image
                String imageLink = OCCUtils.getImageLink(occProduct.getDefaultProductImage());
                // The view's tag holds the last loaded link, so the image is requested only when
                // the link differs from it.
                if (ivImage.getTag() == null || !imageLink.equals(ivImage.getTag())) {
                    ivImage.setTag(imageLink);
                    ivImage.setOccProduct(occProduct);
                    HKTVImageUtils.loadImageForSkuThumbnail(occProduct.getId(), imageLink, ivImage, 500);
                }

                //Product overall rating
                if (occProduct.getAverageRating() > 0) {
                    // Stars show only for a positive average rating; an average of 0 hides the
                    // whole star row.
                    llStar.setVisibility(View.VISIBLE);
                    ReviewRatingExplicitStarHelper.drawSmallStar(mContext,
                            occProduct.getAverageRating(),
                            false,
                            ivStar1,
                            ivStar2,
                            ivStar3,
                            ivStar4,
                            ivStar5);
                    tvOverall.setText(occProduct.getAverageRatingTag());
                    tvReviewCount.setText(occProduct.getReviewCountTag());
                    // The overall rating text and the review count are exclusive: with reviews the
                    // count shows, and with none the overall text shows instead.
                    tvOverall.setVisibility(occProduct.getNumberOfReviews() > 0 ? View.GONE : View.VISIBLE);
                    tvReviewCount.setVisibility(occProduct.getNumberOfReviews() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    llStar.setVisibility(View.GONE);
                }

                //Splitter
                vSplitter.setVisibility(i == 0 ? View.GONE : View.VISIBLE);

                // Rows with an empty Mabsid take rank tags from tagCount: the first three such
                // rows get tags 1, 2 and 3, and later ones get none. Rows with a Mabsid get the
                // ads tag and do not advance tagCount. For rows [Mabsid, plain, plain, plain,
                // plain] the plain rows get 1, 2, 3 and no tag.
                if (StringUtils.isNullOrEmpty(occProduct.getMabsid())) {
                    int Tag = 0;
                    switch (tagCount) {
                        case 0:
                            Tag = R.drawable.ic_pets_landing_top100_tag1;
                            break;
                        case 1:
                            Tag = R.drawable.ic_pets_landing_top100_tag2;
                            break;
                        case 2:
                            Tag = R.drawable.ic_pets_landing_top100_tag3;
                            break;
                        default:
                            Tag = 0;
                            break;
                    }

                    if (Tag == 0) {
                        ivTag.setVisibility(View.GONE);
                    } else {
                        ivTag.setImageResource(Tag);
                        ivTag.setVisibility(View.VISIBLE);
                    }

                    tagCount++;
                } else {
                    ivTag.setImageResource(R.drawable.ic_ads_top100_tags_main);
                    ivTag.setVisibility(View.VISIBLE);
                }

                // Touch event
                final int clickPosition = i;
                // clickPosition is row index i and is used only for the analytics ping; the
                // handler receives only the product.
                ivImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Pass event to activity
                        if (mProductClickHandler != null) {
                            mProductClickHandler.setArgument(occProduct).run();
                        }
                        pingGaProductClick(occProduct, clickPosition);
                    }
                });

                // The promotion text and the BMSM tag both send the product to the promotion
                // handler and log the same promotion event.
                tvPromotionText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Pass event to activity
                        if (mPromotionClickHandler != null) {
                            mPromotionClickHandler.setArgument(occProduct).run();
                        }
                        pingGaPromotionClick(occProduct);
                    }
                });

                promoTagView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Pass event to activity
                        if (mPromotionClickHandler != null) {
                            mPromotionClickHandler.setArgument(occProduct).run();
                        }
                        pingGaPromotionClick(occProduct);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does a full redraw. It empties the container and drops the old BMSM helpers so the new ones
     * line up with row indexes, then draws mData up to cap.
     */
    public void drawViews(int cap) {
        resetViews(mProductsLayout);
        mBMSMTopTenViewHelper.clear();
        drawProducts(mProductsLayout, mData, cap);
    }

    /**
     * Refresh requests from a row's cart helper arrive here and redraw the whole list through
     * updateItem.
     */
    @Override
    protected void onProductRefreshRequired(OCCProduct occProduct, int position) {
        updateItem(position, occProduct);
    }

    @Override
    protected void onProductAddNotifyMe(OCCProduct occProduct, int position) {
    }

    /**
     * Only stores the cap, which takes effect on the next setData, drawViews or refresh; call it
     * before setData for the first draw to use it.
     */
    public void setCollapse(int collapse) {
        this.mCollapse = collapse;
    }

    /**
     * The new data is drawn immediately, using whatever mCollapse cap is set at that moment.
     */
    @Override
    public void setData(List<OCCProduct> data, String listname) {
        super.setData(data, listname);
        drawViews(mCollapse);
    }

    /**
     * Rows take the callback when they are drawn, so it has to be set before setData for those
     * rows' marketing labels to use it.
     */
    @Override
    public void setMarketingLabelCallback(MarketingLabelCallback cb) {
        mMarketingLabelCallback = cb;
    }
}
