/*
 * Renders a vertical list of top-ranked product rows inside this LinearLayout and turns user
 * actions on them into analytics events. Subclasses pass products to drawProducts, which inflates
 * one row per product up to a collapse limit. Each row pairs an AddCartButtonHelper with a
 * BMSMPromotionHelper kept in a per-view list, so opening one row's bulk-purchase panel makes the
 * other rows redraw. Clicks hand the product to caller-supplied handlers and then build GA and
 * ecommerce events for the RequestGaPingListener. Refresh and notify-me events from a row go to
 * two abstract hooks, with the row index. The view also returns impression batches for the first
 * mCollapse entries of mData.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.DrawableHelper;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.EventBuilderBatch;
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.GaImpressionView;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.BMSMPromotionHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductPromotionLabelHelper;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BMSMPromoTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EcoinsIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class TopView extends LinearLayout implements GaImpressionView {

    /**
     * Callback for a "more" action. It is stored by setListener and exposed to subclasses through
     * getListener; this class never calls onMoreClick itself.
     */
    public interface Listener {

        void onMoreClick();

    }

    /**
     * Set by setData and read by createGaImpressionEventBuilderBatch. drawProducts takes its own
     * list argument, so the rows drawn need not come from this list.
     */
    protected List<OCCProduct> mData;
    protected String mSearchQuery;
    protected Listener mListener;
    /**
     * Upper bound on how many mData entries count as impressions. It is never assigned in this
     * class, so it stays 0 and no impressions are produced unless a subclass sets it.
     */
    protected int mCollapse;

    /** Listener invoked when product is click. Return to caller to process the product */
    protected GenericArgumentHandler<OCCProduct> mProductClickHandler;

    /** Listener invoked when promotion is click. Return to caller to process the product*/
    protected GenericArgumentHandler<OCCProduct> mPromotionClickHandler;

    /**
     * Read when a marketing label is clicked, not when it is drawn, so a callback set after
     * drawing is still used.
     */
    private MarketingLabelCallback mMarketingLabelCallback;

    /**
     * Cleared and refilled by drawProducts in row order, so list positions match row indexes.
     */
    private List<BMSMPromotionHelper> mBMSMTopTenViewHelper = new ArrayList<>();
    /**
     * Receives every analytics ping. Each ping method checks it for null and does nothing when it
     * is unset.
     */
    private RequestGaPingListener mRequestGaPingListener;

    /**
     * Starts empty and is replaced through setAddToCartListName. It is protected so subclasses can
     * read it.
     */
    protected String addToCartListName = "";
    /**
     * Used to inflate rows and read string resources. Every constructor casts the context, so a
     * context that is not an Activity throws ClassCastException at construction.
     */
    protected Activity mActivity;

    /**
     * All three constructors differ only in the super call, and each stores the context as an
     * Activity.
     */
    public TopView(Context context) {
        super(context);

        mActivity = (Activity) context;
    }

    public TopView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mActivity = (Activity) context;
    }

    public TopView(Context context, AttributeSet attrs, int defStype) {
        super(context, attrs, defStype);

        mActivity = (Activity) context;
    }

    /**
     * Lets the anonymous row listeners reach the helper list through an explicit TopView. The list
     * is returned raw, so callers cast each element to BMSMPromotionHelper.
     */
    static List getBMSMTopTenViewHelper(TopView view) {
        return view.mBMSMTopTenViewHelper;
    }

    /**
     * Used by the marketing label click listener, which fetches the callback at click time.
     */
    static MarketingLabelCallback getMarketingLabelCallback(TopView view) {
        return view.mMarketingLabelCallback;
    }

    /**
     * drawProducts only appends rows, so a container must be emptied, for example with this
     * method, before drawing again, or rows appear twice.
     */
    protected void resetViews(ViewGroup viewGroup) {
        viewGroup.removeAllViews();
    }

    /**
     * Stores the list reference and query as given and does not trigger a redraw. The query later
     * becomes the label of the see-all ping.
     */
    public void setData(List<OCCProduct> data, String searchQuery){
        mData = data;
        mSearchQuery = searchQuery;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }
    protected Listener getListener() {
        return mListener;
    }

    public void setMarketingLabelCallback(MarketingLabelCallback marketingLabelCallback) {
        this.mMarketingLabelCallback = marketingLabelCallback;
    }

    public void setProductClickHandler(GenericArgumentHandler<OCCProduct> productClickHandler) {
        mProductClickHandler = productClickHandler;
    }

    public void setPromotionClickHandler(GenericArgumentHandler<OCCProduct> promotionClickHandler) {
        mPromotionClickHandler = promotionClickHandler;
    }

    public void setRequestGaPingListener(RequestGaPingListener listener) {
        mRequestGaPingListener = listener;
    }

    /**
     * Walks mData up to min(size, mCollapse) and skips null entries, but keeps each product's
     * original index as its position. Example: mCollapse 3 and mData [A, null, C, D] give events
     * for A at 0 and C at 2. mData must be set before this runs, because a null list throws.
     */
    @Override
    public EventBuilderBatch createGaImpressionEventBuilderBatch() {
        List<EventBuilder> eventBuilders = new ArrayList<>();

        for (int i = 0; i < mData.size() && i < mCollapse; i++) {
            if (mData.get(i) != null) {
                OCCProduct product = mData.get(i);
                EventBuilder e = GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "top100")
                        .setProductListMabsRefId(product.getMabsid()).addProduct(product, i);

                eventBuilders.add(e);
            }
        }

        // Returns null instead of an empty batch when no events were built, including when
        // mCollapse is 0.
        if (!eventBuilders.isEmpty()) {
            EventBuilderBatch eventBuilderBatch = new EventBuilderBatch(eventBuilders);
            return eventBuilderBatch;
        }

        return null;
    }

    /**
     * Appends rows for the first collapse products to containerLayout without removing existing
     * children. Any exception thrown while drawing is printed and swallowed, and the rows already
     * added stay in place.
     */
    protected void drawProducts(ViewGroup containerLayout, List<OCCProduct> data, int collapse) {
        // The helper list is cleared before the empty check, so even an empty draw stops earlier
        // rows' helpers from receiving onOpen broadcasts.
        mBMSMTopTenViewHelper.clear();

        try {

            // With null or empty data the method returns with the helper list empty and nothing
            // added.
            if (data == null || data.size() == 0)
                return;

            // Both strings are read once per call and reused for every row. colorString is a
            // format string that takes the product's color count.
            String colorString = mActivity.getString(R.string.element_product_listview_cell_morecolor);
            String vipString = mActivity.getResources().getString(R.string.element_product_listview_cell_malldollar);

            // The VIP flag is read once from the token singleton and passed to RebateUtils for
            // every row.
            boolean isOCCVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
            TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

            // Counts the rank badges loaded for rows without a mabs id, so those rows get
            // consecutive numbers while rows with a mabs id are skipped. Example: rows [no id, id,
            // no id] get badge "1", the fixed tag, then badge "2".
            int supermarketBadgeCount = 0;
            for (int i = 0; i < data.size(); i++) {

                // collapse limits the row count. Example: 10 products with collapse 5 give 5 rows,
                // and collapse 0 gives none.
                if (i >= collapse)
                    break;

                // The layout is inflated with attachToRoot false so it takes the container's
                // layout params, and the next line adds it explicitly.
                View cellView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.element_supermarket_landing_tophundred_product_cell, containerLayout, false);

                containerLayout.addView(cellView);

                HKTVTextView tvPromotionText = (HKTVTextView) cellView.findViewById(R.id.tvPromotionText);
                HKTVTextView tvStockText = (HKTVTextView) cellView.findViewById(R.id.tvStockText);

                TextView tvName = (HKTVTextView) cellView.findViewById(R.id.tvName);
                HKTVTextView tvMallDollar = (HKTVTextView) cellView.findViewById(R.id.tvMallDollar);
                HKTVTextView tvDetail = (HKTVTextView) cellView.findViewById(R.id.tvDetail);
                PriceTextView tvPrice = (PriceTextView) cellView.findViewById(R.id.tvFirstPrice);
                PriceTextView tvASP = (PriceTextView) cellView.findViewById(R.id.tvSecondPrice);
                HKTVTextView tvVipPriceTag = (HKTVTextView) cellView.findViewById(R.id.tvVipPriceTag);

                View rlAddToCart = cellView.findViewById(R.id.rlAddToCart);
                ImageView ivCart = (ImageView) cellView.findViewById(R.id.ivAddToCart);
                HKTVTextView tvCart = (HKTVTextView) cellView.findViewById(R.id.tvAddToCart);
                View llDisabledCart = cellView.findViewById(R.id.llDisabledCart);
                HKTVTextView tvDisabledCart = (HKTVTextView) cellView.findViewById(R.id.tvDisabledCart);

                ImageView ivImage = (ImageView) cellView.findViewById(R.id.ivImage);
                MallDollarIconImageView ivMallDollar = (MallDollarIconImageView) cellView.findViewById(R.id.ivMallDollar);
                EcoinsIconImageView ivEcoins = (EcoinsIconImageView) cellView.findViewById(R.id.ivEcoins);
                ImageView ivTag = (ImageView) cellView.findViewById(R.id.ivTag);
                View llStar = cellView.findViewById(R.id.llStar);
                ImageView ivStar1 = (ImageView) cellView.findViewById(R.id.ivStar1);
                ImageView ivStar2 = (ImageView) cellView.findViewById(R.id.ivStar2);
                ImageView ivStar3 = (ImageView) cellView.findViewById(R.id.ivStar3);
                ImageView ivStar4 = (ImageView) cellView.findViewById(R.id.ivStar4);
                ImageView ivStar5 = (ImageView) cellView.findViewById(R.id.ivStar5);
                HKTVTextView tvOverallRating = (HKTVTextView) cellView.findViewById(R.id.tvOverallRating);

                HKTVTextView tvReviewCount = (HKTVTextView) cellView.findViewById(R.id.tvReviewCount);


                // Declared final so the click and cart listeners created below capture this row's
                // product.
                final OCCProduct product = data.get(i);

                BMSMPromoTagView bmsmPromoTagView = (BMSMPromoTagView) cellView.findViewById(R.id.bmsmPromotionText);

                // Draws the promotion text, stock text, BMSM tag and marketing label for the row,
                // and passes mMarketingLabelCallback along for label clicks.
                new ProductPromotionLabelHelper(mActivity, ProductPromotionLabelHelper.PRODUCT_BRIEF_WITH_ADD_CART).drawPromotionLabelWithBMSM(product, tvPromotionText, tvStockText, bmsmPromoTagView, null, false, (HKTVTextView) cellView.findViewById(R.id.tvMarketingLabel), mMarketingLabelCallback);

                final AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper(mActivity, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
                final TextView ivAddBulkPurhcaseCart = (TextView) cellView.findViewById(R.id.ivAddBulkPurhcaseCart);
                final LinearLayout leftLayout = (LinearLayout) cellView.findViewById(R.id.llPLItemBMSMLeft);


                // Equals this row's position in mBMSMTopTenViewHelper, because exactly one helper
                // is added per row, in row order, after the list is cleared.
                final int rowIndex = i;

                // The promotion helper is built before setLayout because
                // AddCartButtonHelper.setLayout takes it as an argument.
                BMSMPromotionHelper bmsmPromotionHelper = new BMSMPromotionHelper(leftLayout, mActivity, addCartButtonHelper, i, ivAddBulkPurhcaseCart, product);
                mBMSMTopTenViewHelper.add(bmsmPromotionHelper);
                addCartButtonHelper.setLayout(rlAddToCart, llDisabledCart, ivCart, tvCart, tvDisabledCart, bmsmPromotionHelper);
                addCartButtonHelper.setRequireRefreshReturnProduct(true);
                final int effectPos = i;
                // Only the three-argument onAddCart, onRefreshRequired(OCCProduct) and
                // onAddNotifyMe do work here; the other callbacks are empty. effectPos gives the
                // subclass hooks this row's index.
                addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                    @Override
                    public void onAddCart(int quantity, int stockLevel) {

                    }

                    @Override
                    public void onAddCart(int index, int bmsmIndex, int quantity) {
                        // bmsmIndex is passed through unchanged, and pingGaAddToCart chooses the
                        // event name from its sign.
                        pingGaAddToCart(product, quantity, bmsmIndex);
                    }

                    @Override
                    public void onRefreshRequired(OCCProduct refreshedProduct) {
                        TopView.this.onProductRefreshRequired(refreshedProduct, effectPos);
                    }

                    @Override
                    public void onRefreshRequired() {

                    }

                    @Override
                    public void onAddNotifyMe() {
                        TopView.this.onProductAddNotifyMe(product, effectPos);
                    }

                    @Override
                    public void onClickNotifyMe() {

                    }
                });


                // A zero price hides both the enabled and disabled cart controls. INVISIBLE keeps
                // their space in the row.
                if(PriceUtils.isZeroPrice(product)){
                    rlAddToCart.setVisibility(View.INVISIBLE);
                    llDisabledCart.setVisibility(View.INVISIBLE);
                }

                // Gives "Brand - Name" when the brand is non-empty and the bare name otherwise.
                // Example: brand "X" and name "Y" give "X - Y", and an empty brand gives "Y".
                String name = StringUtils.getValue(product.getBrandName()).equals("") ?
                        StringUtils.getValue(product.getName()) :
                        String.format("%s - %s", StringUtils.getValue(product.getBrandName()), StringUtils.getValue(product.getName()));
                tvName.setText(name);


                // Fills the mall-dollar text and icon from the product's rebate, using the VIP
                // flag read before the loop.
                RebateUtils.displayRebateAmountPercentage(product, isOCCVip, vipString, tvMallDollar, ivMallDollar);
                bmsmPromotionHelper.setListener(new BMSMPromotionHelper.Listener() {
                    @Override
                    public void onOpen(int index) {
                        // Opening the bulk-purchase panel on one row makes every row record that
                        // row as the enabled index, and every other row redraws. This relies on
                        // list position i matching rowIndex, which drawProducts keeps by clearing
                        // mBMSMTopTenViewHelper first.
                        for (int i = 0; i < getBMSMTopTenViewHelper(TopView.this).size(); i++) {
                            ((BMSMPromotionHelper) getBMSMTopTenViewHelper(TopView.this).get(i)).setEnabledIndex(rowIndex);
                            if (i != rowIndex) {
                                ((BMSMPromotionHelper) getBMSMTopTenViewHelper(TopView.this).get(i)).reDraw();
                            }
                        }
                    }

                });
                // The eCoins icon is filled only when no mall dollar exists; otherwise it is
                // hidden.
                if (!RebateUtils.isMallDollarExist()) {
                    RebateUtils.displayEcoinsRebateAmountPercentage(product, ivEcoins);
                } else {
                    ivEcoins.setVisibility(GONE);
                }

                // The detail line is hidden only when there is no packing spec and at most one
                // color. getPackingSpec must not be null here, because equals is called on it.
                if (product.getPackingSpec().equals("") && product.getNumberOfColor() <= 1) {
                    tvDetail.setVisibility(View.GONE);
                } else {
                    String detail = "";

                    // Example: spec "500g" with 3 colors gives "500g // " followed by colorString
                    // formatted with 3. Spec alone gives "500g", and colors alone give only the
                    // formatted color text.
                    if (!product.getPackingSpec().equals("") && product.getNumberOfColor() > 1) {
                        String color = String.format(colorString, product.getNumberOfColor());

                        detail = String.format("%s // %s", product.getPackingSpec(), color);
                    } else if (!product.getPackingSpec().equals(""))
                        detail = product.getPackingSpec();
                    else if (product.getNumberOfColor() > 1)
                        detail = String.format(colorString, product.getNumberOfColor());


                    tvDetail.setText(detail);

                    tvDetail.setVisibility(View.VISIBLE);
                }

                // Fills the first price, second price and VIP tag views for the product.
                PriceUtils.display(mActivity, product, tvPrice, tvASP, tvVipPriceTag);

                final String imageLink = OCCUtils.getImageLink(product.getDefaultProductImage());

                // The image loads only when its link differs from the tag cached on the view. A
                // freshly inflated row has a null tag, so each row drawn here loads its image.
                if (ivImage.getTag() == null || !imageLink.equals(ivImage.getTag())) {

                    ivImage.setTag(imageLink);

                    HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), imageLink, ivImage, 500);
                }


                // Rows without a mabs id get a numbered rank badge based on how many such rows
                // came before.
                if(StringUtils.isNullOrEmpty(product.getMabsid())){
                    int resource = DrawableHelper.getSupermarketTopBadge(mActivity, String.valueOf(supermarketBadgeCount+1));

                    // On a freshly inflated row the tag is null, so for every row without a mabs
                    // id the badge loads and the counter advances.
                    if(ivTag.getTag() == null || ivTag.getTag() != String.valueOf(supermarketBadgeCount+1)){
                        HKTVImageUtils.loadImage(resource, ivTag);
                        ivTag.setTag(String.valueOf(supermarketBadgeCount+1));
                        supermarketBadgeCount++;
                    }
                } else {
                    // Rows with a mabs id show a fixed tag drawable and do not advance the badge
                    // counter.
                    ivTag.setImageResource(R.drawable.ic_ads_top100_tags_supermarket);
                }

                // Stars appear only for a positive average rating. When there are reviews the
                // review count shows; otherwise the overall rating text shows. Example: rating 4.5
                // with 0 reviews shows stars and the rating text, and hides the count.
                if (product.getAverageRating() > 0.0) {
                    llStar.setVisibility(View.VISIBLE);
                    ReviewRatingExplicitStarHelper.drawSmallStar(mActivity, product.getAverageRating(), false, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5);
                    tvOverallRating.setText(product.getAverageRatingTag());
                    tvReviewCount.setText(product.getReviewCountTag());
                    tvOverallRating.setVisibility(product.getNumberOfReviews() > 0 ? GONE : VISIBLE);
                    tvReviewCount.setVisibility(product.getNumberOfReviews() > 0 ? VISIBLE : GONE);
                } else {
                    llStar.setVisibility(View.GONE);
                }
                // Used as the product's position in the ecommerce click event.
                final int productIndex = i;
                // The handler runs first if one is set, and the ping is sent either way.
                ivImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (mProductClickHandler != null) {
                            mProductClickHandler.setArgument(product).run();
                        }

                        pingGaProductClick(product, productIndex);

                    }
                });

                // The promotion text and the BMSM tag below share the same handler and the same
                // ping, so either one counts as a promotion click.
                tvPromotionText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (mPromotionClickHandler != null) {
                            mPromotionClickHandler.setArgument(product).run();
                        }

                        pingGaPromotionClick(product);

                    }
                });

                bmsmPromoTagView.setOnClickListener(new OnClickListener() {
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
            e.printStackTrace();
        }
    }

    /**
     * Called with the refreshed product and the index of the row that asked for the refresh.
     */
    protected abstract void onProductRefreshRequired(OCCProduct product, int index);

    /**
     * Called with the row's original product and its row index when notify-me is added.
     */
    protected abstract void onProductAddNotifyMe(OCCProduct product, int index);

    /**
     * The label is the search query, or a fixed fallback string when the query is empty.
     */
    public void pingGaSeeAll() {
        if (mRequestGaPingListener != null) {
            mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("top100_see_all")
                    .setLabelId(StringUtils.getFirstNonEmptyString(mSearchQuery, "undefined_BB"))
            );
        }
    }

    /**
     * Sends two events: a GA event whose label is category, id and mabs reference, each with a
     * fallback, and an ecommerce click carrying the product at its row position.
     */
    protected void pingGaProductClick(OCCProduct product, int index) {
        if (mRequestGaPingListener != null) {
            mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("top100")
                    .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                            StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                            StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(product.getMabsid()), "mabs_false"))
            );

            mRequestGaPingListener.onRequestEcommProductPing(
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "top100")
                            .setProductListMabsRefId(product.getMabsid())
                            .addProduct(product, index)
            );
        }
    }

    /**
     * A bmsmIndex of 0 or more picks the bulk-purchase event, whose label also carries quantity
     * and index. A negative bmsmIndex sends the plain event without them. Example: quantity 2 with
     * bmsmIndex 1 gives category, id, "2", "1", mabs.
     */
    protected void pingGaAddToCart(OCCProduct product, int quantity, int bmsmIndex) {
        if (mRequestGaPingListener != null) {

            GAEventBuilder event;
            if(bmsmIndex >= 0) {
                event = GTMUtils.gaEventBuilder("top100_add_to_cart_bmsm")
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                String.valueOf(quantity),
                                String.valueOf(bmsmIndex),
                                StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(product.getMabsid()), "mabs_false"));
            }
            else {
                event = GTMUtils.gaEventBuilder("top100_add_to_cart")
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(product.getMabsid()), "mabs_false"));
            }

            mRequestGaPingListener.onRequestGaPing(event);
        }
    }

    /**
     * Uses the same three-part label as the product click GA event, under its own event name.
     */
    protected void pingGaAddToMyListClick(OCCProduct product) {
        if (mRequestGaPingListener != null) {
            mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("top100_add_to_mylist")
                            .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(product.getMabsid()), "mabs_false"))

            );
        }
    }

    /**
     * isDefaultList picks between the default-list and custom-list event names; the label matches
     * pingGaAddToMyListClick.
     */
    public void pingGaAddedToMyList(OCCProduct product, boolean isDefaultList) {
        if (mRequestGaPingListener != null) {
            mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder(isDefaultList ? "top100_add_to_default_list" : "top100_add_to_custom_list")
                    .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                            StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                            StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(product.getMabsid()), "mabs_false"))

            );
        }
    }

    /**
     * Unlike the other pings, this one also skips a null product. Its fourth label part is the
     * promotion code, or "NA" when there is none.
     */
    protected void pingGaPromotionClick(OCCProduct product) {
        if (mRequestGaPingListener != null && product != null) {
            mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("top100_promotion")
                            .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(product.getMabsid()), "mabs_false"),
                                    StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA"))
            );
        }
    }

    /**
     * Picks the first promotion, in the LinkedHashMap's insertion order, whose key appears in the
     * product's label hashes and is open now. Example: map {k1 closed, k2 open} with hashes [k2,
     * k1] picks k2. With an empty map or a null view, the label is left untouched.
     */
    private void drawMarketingLabel(HKTVTextView tvMarketingLabel, final OCCProduct product, final LinkedHashMap<String, ProductPromoDetail> promotionMap){

        if(promotionMap.size() > 0 && tvMarketingLabel != null){
            // Hidden first, so the label stays hidden when no open promotion matches.
            tvMarketingLabel.setVisibility(View.GONE);

            if(product.getMarketingLabelHash() == null || product.getMarketingLabelHash().size() <= 0){
                tvMarketingLabel.setVisibility(View.GONE);
                return;
            }

            List<String> marketingLabelHash = product.getMarketingLabelHash();

            ProductPromoDetail productPromoDetail = null;

            for(Map.Entry<String, ProductPromoDetail> entry : promotionMap.entrySet()){
                // The inner break only leaves the hash loop, so this check stops the outer loop
                // once a match is found.
                if(productPromoDetail != null)
                    break;

                for(String hashKey : marketingLabelHash){
                    if(entry.getKey().equals(hashKey)){
                        if(PromotionUtils.isPromotionOpened(promotionMap.get(hashKey).getStartTime(), promotionMap.get(hashKey).getEndTime())){
                            productPromoDetail = promotionMap.get(hashKey);
                            break;
                        }
                    }
                }
            }

            if(productPromoDetail != null){

                // Copied to a final local so the click listener can capture it.
                final ProductPromoDetail finalProductPromoDetail = productPromoDetail;
                tvMarketingLabel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(getMarketingLabelCallback(TopView.this) != null)
                            getMarketingLabelCallback(TopView.this).onAction(product, finalProductPromoDetail);
                    }
                });

                tvMarketingLabel.setText(productPromoDetail.getName());

                int color;
                // The color code is accepted with or without a leading '#'. A parse failure or a
                // background that is not a GradientDrawable is caught and ignored, and the label
                // is still shown.
                try {
                    if(productPromoDetail.getColorCode().contains("#"))
                        color = Color.parseColor(productPromoDetail.getColorCode());
                    else
                        color = Color.parseColor("#" + productPromoDetail.getColorCode());

                    tvMarketingLabel.setTextColor(color);
                    ((GradientDrawable)tvMarketingLabel.getBackground()).setStroke(1, color);

                } catch (Exception e){}

                tvMarketingLabel.setVisibility(View.VISIBLE);

            }

        }

    }


    /**
     * Replaces the protected list name that subclasses read. The value is stored as given.
     */
    public void setAddToCartListName(String listName) {
        addToCartListName = listName;
    }
}
