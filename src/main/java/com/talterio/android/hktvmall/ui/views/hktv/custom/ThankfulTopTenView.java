/*
 * Shows a promoted top-ten block made of an optional banner image, a two-by-two grid of product
 * cells, a lower grid of two rows of three, and a see-all button. setData stores the products and
 * query, resets the running cell index and rebuilds both grids and the banner. Each cell is
 * inflated, bound to a ViewHolder, filled by fillData and tinted with the current cell colour.
 * Clicks on a cell's image or promotion views, and on the see-all button, go to the Listener and,
 * when set, to the RequestGaPingListener as analytics pings.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductPromotionLabelHelper;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ThankfulTopTenView extends LinearLayout {

    /**
     * Passed to the promotion label helper for each cell when fillData runs, so it must be set
     * before setData to take effect.
     */
    private MarketingLabelCallback mMarketingLabelCallback;
    private Listener mListener;
    /**
     * Receives every analytics ping. While it is null, each ping method does nothing.
     */
    private RequestGaPingListener mRequestGaPingListener;

    /**
     * Receives user actions. Each call is skipped while no listener is set.
     */
    public interface Listener {
        void onMoreClick();

        void onPromotionClick(OCCProduct product);

        void onProductClick(OCCProduct product);
    }

    /**
     * Per-cell view references, filled by ButterKnife from the cell layout.
     */
    public class ViewHolder {
        /**
         * Position of the cell in creation order since the last setData, sent with product click
         * pings. A value of -1 means no index has been assigned yet.
         */
        int viewIndex = -1;

        @BindView(R.id.ivImage)
        public HKTVImageView mainImage;
        @BindView(R.id.ivMallDollar)
        public MallDollarIconImageView mallDollarImage;
        @BindView(R.id.ivEcoins)
        public EcoinsIconImageView eCoinsIconImage;
        @BindView(R.id.tvPromotion)
        public HKTVTextView promotionText;
        @BindView(R.id.tvAdLabel)
        public ImageView adText;
        @BindView(R.id.tvStock)
        public HKTVTextView stockText;
        @BindView(R.id.tvName)
        public HKTVTextView nameText;
        @BindView(R.id.tvMallDollar)
        public HKTVTextView mallDollarText;
        @BindView(R.id.tvDetail)
        public HKTVTextView detailText;
        @BindView(R.id.tvFirstPrice)
        public PriceTextView firstPriceText;
        @BindView(R.id.tvSecondPrice)
        public PriceTextView secondPriceText;
        @BindView(R.id.tvVipPriceTag)
        public HKTVTextView vipPriceTag;
        @BindView(R.id.tvMarketingLabel)
        public HKTVTextView marketingText;
        @BindView(R.id.llStar)
        public View starLayout;
        @BindView(R.id.bmsmPromotionText)
        BMSMPromoTagView mBMSMPromoTagView;
        @BindView(R.id.llWholeView)
        LinearLayout llWholeView;
    }

    private Context context;

    /**
     * The two-column grid is MAX_TWO_COLUMN rows by MAX_TWO_COLUMN columns, so it takes the first
     * 4 products.
     */
    private int MAX_TWO_COLUMN = 2;
    /**
     * Used as the row count of the lower grid, which has one more column than this value. This
     * gives 2 rows of 3 cells.
     */
    private int MAX_THREE_COLUMN = 2;
    /**
     * Running index given to each new cell as its viewIndex. Only setData resets it.
     */
    private int itemCounter = 0;

    @BindView(R.id.llTwoView)
    LinearLayout llTwoView;
    @BindView(R.id.llThreeView)
    LinearLayout llThreeView;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.sdvTopBanner)
    SimpleDraweeView sdvTopBanner;
    @BindView(R.id.btnTopTen)
    Button btnTopTen;
    private String mQuery;

    /**
     * These colours start from resources and are replaced by setViewColor. mItemCellColor is read
     * as each cell is created.
     */
    @BindColor(R.color.thankful_top_ten_default_view_bg)
    int mBgColor;
    @BindColor(R.color.thankful_top_ten_cell_default_bg)
    int mItemCellColor;
    @BindColor(R.color.thankful_top_ten_default_btn_text)
    int mBtnTextColor;
    private String imageUrl;
    /**
     * Products from the last setData. pingProductImpression reports all of them, including any the
     * grids had no room for.
     */
    List<OCCProduct> data;

    private LayoutInflater mInflater;

    public ThankfulTopTenView(Context context) {
        super(context);
        this.context = context;
        initial();
    }

    public ThankfulTopTenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial();
    }

    public ThankfulTopTenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initial();
    }

    public ThankfulTopTenView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;
        initial();
    }

    private void initial() {
        mInflater = LayoutInflater.from(getContext());

        // Inflates the block layout into this view with attach set to true, then binds the
        // annotated fields and the see-all click handler from it.
        ButterKnife.bind(this, mInflater.inflate(R.layout.element_general_landing_top_ten_content, this, true));
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * The URL is only stored here. The banner updates when setupImageView runs, which setData
     * does.
     */
    public void setImageUrl(String url) {
        imageUrl = url;
    }

    private void pingProductClick(OCCProduct product, int viewIndex) {
        if (mRequestGaPingListener != null) {
            // Empty or missing values are replaced by fixed placeholder labels, so the event label
            // always has all three parts.
            String primaryCatCode = StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA");
            String skuCode = StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_");
            String mabsId = StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(product.getMabsid()), "mabs_false");
            mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("promoted_top_10")
                    .setLabelId(primaryCatCode, skuCode, mabsId));

            // ecomm product click
            mRequestGaPingListener.onRequestEcommProductPing(GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "promoted_top_10")
                    .addProduct(product, viewIndex));
        }
    }

    private void pingPromotionLabelClicked(OCCProduct product) {
        if (mRequestGaPingListener != null && product != null) {

            String primaryCatCodeLabel = StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA");
            String skuCodeLabel = StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_");
            String mabsIdLabel = StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(product.getMabsid()), "mabs_false");
            // Adds the product's promotion code as a fourth label part, or NA when the product has
            // none.
            String promotionCode = StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA");
            mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("promoted_top_10_promotion")
                    .setLabelId(primaryCatCodeLabel, skuCodeLabel, mabsIdLabel, promotionCode));
        }
    }

    private void pingSeeAllClick() {
        if (mRequestGaPingListener != null) {
            // The query from setData identifies the block. Without one, a placeholder is sent.
            String code = StringUtils.getFirstNonEmptyString(mQuery, "undefined_BB");
            mRequestGaPingListener.onRequestGaPing(GTMUtils.gaEventBuilder("promoted_top_10_see_all")
                    .setLabelId(code));
        }
    }

    /**
     * Fills linearLayout with row horizontal rows of up to column cells, taking products from
     * productList in order. Products beyond row × column are not shown. Every row is added even
     * when products run out, so 1 product in a 2 × 2 grid gives one row holding one cell and one
     * empty row.
     */
    public void createCell(ArrayList<OCCProduct> productList, int row, int column, LinearLayout linearLayout) {
        if (productList == null || linearLayout == null) {
            return;
        }

        // Clears the cells from a previous setData before adding new ones.
        linearLayout.removeAllViews();

        int productCounter = 0;
        for (int i = 0; i < row; i++) {
            LinearLayout column_Row = createcolumnRow(column);

            for (int j = 0; j < column; j++) {
                if (productCounter < productList.size()) {
                    // A column count of exactly 2 selects the two-column cell layout. Any other
                    // count uses the three-column layout.
                    View view_Cell = column == 2 ? createTwoColumnView(productList.get(productCounter)) : createThreeColumnView(productList.get(productCounter));
                    column_Row.addView(view_Cell);

                    if (productCounter < productList.size()) {
                        productCounter++;
                    } else {
                        break;
                    }
                }
            }

            linearLayout.addView(column_Row);
        }
    }

    /**
     * Inflates one lower-grid cell without attaching it, fills it and gives it the next
     * itemCounter index. The caller adds the returned view to a row.
     */
    public View createThreeColumnView(final OCCProduct product) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View convertView = inflater.inflate(R.layout.element_general_landing_view_top_ten_three_cell, ThankfulTopTenView.this, false);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.viewIndex = itemCounter;
        ButterKnife.bind(viewHolder, convertView);
        fillData(viewHolder, product);
        setCellBackgroundColor(viewHolder.llWholeView, mItemCellColor);

        // Zero width with weight 1 makes the cells share the row equally against the row's weight
        // sum.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        params.setMargins(ScreenUtils.dpToPx(2), ScreenUtils.dpToPx(4), ScreenUtils.dpToPx(2), 0);
        convertView.setLayoutParams(params);

        itemCounter ++;
        return convertView;
    }

    /**
     * Works like createThreeColumnView except for the layout it inflates.
     */
    public View createTwoColumnView(final OCCProduct product) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View convertView = inflater.inflate(R.layout.element_general_landing_view_top_ten_two_cell, ThankfulTopTenView.this, false);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.viewIndex = itemCounter;
        ButterKnife.bind(viewHolder, convertView);
        fillData(viewHolder, product);
        setCellBackgroundColor(viewHolder.llWholeView, mItemCellColor);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        params.setMargins(ScreenUtils.dpToPx(2), ScreenUtils.dpToPx(4), ScreenUtils.dpToPx(2), 0);
        convertView.setLayoutParams(params);

        itemCounter ++;
        return convertView;
    }

    /**
     * The weight sum equals the column count, so each weight-1 cell takes one column's share even
     * when the row is not full. For example, a single cell in a 3-column row takes a third of the
     * width.
     */
    public LinearLayout createcolumnRow(int column){
        LinearLayout column_Row = new LinearLayout(context);
        column_Row.setBackgroundColor(getResources().getColor(R.color.transparent));
        column_Row.setWeightSum(column);
        column_Row.setOrientation(LinearLayout.HORIZONTAL);
        column_Row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return column_Row;
    }

    /**
     * Populates a cell's views from one product and wires its click handlers. Any exception is
     * printed and stops the filling, leaving the rest of the cell as inflated.
     */
    public void fillData(final ViewHolder viewHolder, final OCCProduct product){
        // The VIP flag is passed to the rebate display to choose which rebate values it shows.
        boolean vip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        String mallDollar = context.getResources().getString(R.string.element_product_listview_cell_malldollar);
        context.getString(R.string.element_product_listview_cell_morecolor);
        try{
            // An empty brand gives the name alone. Otherwise, brand "Brand" and name "Tea" give
            // "Brand - Tea".
            String productName = StringUtils.getValue(product.getBrandName()).equals("")? StringUtils.getValue(product.getName()) : String.format("%s - %s", StringUtils.getValue(product.getBrandName()), StringUtils.getValue(product.getName()));
            viewHolder.nameText.setText(productName);

            RebateUtils.displayRebateAmountPercentage(product, vip, mallDollar, viewHolder.mallDollarText, viewHolder.mallDollarImage);
            // The eCoins icon is hidden whenever RebateUtils reports a mall dollar rebate, so the
            // two rebate icons are not shown together.
            if (!RebateUtils.isMallDollarExist()) {
                RebateUtils.displayEcoinsRebateAmountPercentage(product, viewHolder.eCoinsIconImage);
            } else {
                viewHolder.eCoinsIconImage.setVisibility(View.GONE);
            }
            viewHolder.detailText.setVisibility(View.GONE);

            PriceUtils.display(context, product, viewHolder.firstPriceText, viewHolder.secondPriceText, viewHolder.vipPriceTag);

            String picURL = OCCUtils.getImageLink(product.getDefaultProductImage());
            // The URL is kept as the image's tag, so the same picture is not loaded again when the
            // view already shows it.
            if(viewHolder.mainImage.getTag() == null || !picURL.equals(viewHolder.mainImage.getTag())) {
                viewHolder.mainImage.setTag(picURL);
                viewHolder.mainImage.setOccProduct(product);
                HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), picURL, viewHolder.mainImage);
            }

            viewHolder.starLayout.setVisibility(View.GONE);
            // The helper sets the promotion, stock, BMSM tag and marketing label views. The stock
            // visibility it leaves behind is used below to place the ad label.
            ProductPromotionLabelHelper labelHelper = new ProductPromotionLabelHelper(context, ProductPromotionLabelHelper.PRODUCT_BRIEF);
            labelHelper.drawPromotionLabelWithBMSM(
                    product,
                    viewHolder.promotionText,
                    viewHolder.stockText,
                    viewHolder.mBMSMPromoTagView,
                    null,
                    false,
                    viewHolder.marketingText,
                    mMarketingLabelCallback);

            // A non-empty MABS reference marks the product as an ad, which shows the ad label.
            if(!StringUtils.isNullOrEmpty(product.getMabsRefId())) {
                viewHolder.adText.setVisibility(View.VISIBLE);
                if(viewHolder.stockText.getVisibility() == View.VISIBLE){
                    // When stock text is shown, the ad label is placed above it with a 5 dp left
                    // margin. RelativeLayout params are used because the label's parent is treated
                    // as a RelativeLayout.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = ScreenUtils.dpToPx(5);
                    params.addRule(RelativeLayout.ABOVE, R.id.tvStock);
                    viewHolder.adText.setLayoutParams(params);
                }
            }else{
                viewHolder.adText.setVisibility(View.GONE);
            }

            // Each listener captures this cell's product and holder, so a click reports the cell's
            // own product and index.
            viewHolder.mainImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.onProductClick(product);
                    }

                    pingProductClick(product, viewHolder.viewIndex);
                }
            });

            viewHolder.mBMSMPromoTagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.onPromotionClick(product);
                    }

                    pingPromotionLabelClicked(product);
                }
            });

            viewHolder.promotionText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.onPromotionClick(product);
                    }

                    pingPromotionLabelClicked(product);
                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Accepts colours with or without a leading #. For example, "FF0000" becomes "#FF0000" and
     * parses to red. Null, empty or unparsable input returns defaultColor.
     */
    public int parseStringToColor(String colorStr, int defaultColor) {
        int result = defaultColor;

        if(!StringUtils.isNullOrEmpty(colorStr)) {
            String correctColorStr = colorStr;
            if(!colorStr.startsWith("#")) {
                correctColorStr = "#" + colorStr;
            }

            try {
                result = Color.parseColor(correctColorStr);
            } catch (Exception e) {
                // no need to do anything
            }

        }

        return result;
    }

    /**
     * Reports every product from the last setData as an impression. It relies on setData having
     * set data first.
     */
    public void pingProductImpression() {
        if(mRequestGaPingListener != null) {
            mRequestGaPingListener.onRequestEcommProductPing(GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "promoted_top_10")
                    .addProducts(data.toArray(new OCCProduct[0])));
        }
    }

    /**
     * Recolours the first child of a StateListDrawable background, which must be a
     * GradientDrawable. Any other background shape causes an exception that is only logged.
     */
    public void setCellBackgroundColor(LinearLayout llView, int color) {
        if(llView != null) {
            try {
                StateListDrawable background = (StateListDrawable)llView.getBackground();
                DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState)background.getConstantState();
                if(drawableContainerState != null) {
                    Drawable[] children = drawableContainerState.getChildren();

                    if(children != null && children.length > 0) {
                        GradientDrawable rectShape = (GradientDrawable) children[0];
                        rectShape.setColor(color);
                    }
                }
            } catch (Exception e) {
                LogUtils.d("ThankfulTopTenView", e.toString());
            }
        }
    }

    /**
     * Resetting itemCounter first makes the cell indices start at 0 for each new product list.
     */
    public void setData(String query, List<OCCProduct> products)
    {
        itemCounter = 0;
        data = products;
        mQuery = query;
        setupView();
        setupImageView();
    }

    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        mRequestGaPingListener = requestGaPingListener;
    }

    /**
     * Each colour string falls back to its resource default when it is empty or invalid. The cell
     * colour is only stored and applies to cells built by later setData calls. The bottom
     * background and button colours apply at once.
     */
    public void setViewColor(String bgColorStr, String itemColorStr, String btnBackgroundColor, String btnTextColorStr) {
        mBgColor = parseStringToColor(bgColorStr, getResources().getColor(R.color.thankful_top_ten_default_view_bg));
        mItemCellColor = parseStringToColor(itemColorStr, getResources().getColor(R.color.thankful_top_ten_cell_default_bg));
        mBtnTextColor = parseStringToColor(btnTextColorStr, getResources().getColor(R.color.thankful_top_ten_default_btn_text));

        llBottom.setBackgroundColor(mBgColor);

        btnTopTen.setTextColor(mBtnTextColor);

        //Set background for a button
        try {
            // The button's background must be a StateListDrawable whose first child is a
            // GradientDrawable. Otherwise the exception is swallowed and the background keeps its
            // colour. A missing or invalid colour string gives white.
            StateListDrawable background = (StateListDrawable)btnTopTen.getBackground();
            DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState)background.getConstantState();
            if(drawableContainerState != null) {
                LogUtils.i(String.valueOf(drawableContainerState.getChildCount()),"there are the child count");
                Drawable[] children = drawableContainerState.getChildren();

                GradientDrawable rectShape = (GradientDrawable) children[0];
                rectShape.setColor(parseStringToColor(btnBackgroundColor,getResources().getColor(R.color.white)));
            }
        } catch (Exception e) {
            // no error handling
        }

    }

    public void setShowAllButtonHide(boolean isHide) {
        if(isHide) {
            btnTopTen.setVisibility(GONE);
        } else {
            btnTopTen.setVisibility(VISIBLE);
        }
    }

    public void setupImageView() {
        // The banner is hidden when no URL was set.
        if(!StringUtils.isNullOrEmpty(imageUrl)) {
            HKTVImageUtils.loadImage(imageUrl, sdvTopBanner);
            sdvTopBanner.setVisibility(View.VISIBLE);
        } else {
            sdvTopBanner.setVisibility(View.GONE);
        }

    }



    /**
     * With at least 4 products, the first 4 fill the 2 × 2 grid and the rest go to the 2 × 3 grid.
     * For example, 7 products give 4 and 3 cells, and 12 give 4 and 6 with the last 2 not shown.
     * With 1 to 3 products, all go to the two-column grid and the lower grid is left empty. Null
     * or empty data changes nothing, so previous cells remain.
     */
    public void setupView()
    {
        if(data != null){
            final int countSize = data.size();
            if(countSize  > 0) {
                // The lower grid is cleared here because createCell is not called for it when
                // there are 4 or fewer products.
                llThreeView.removeAllViews();
                if(countSize >= (MAX_TWO_COLUMN * (MAX_TWO_COLUMN)) ){

                    ArrayList<OCCProduct> arrTwo = new ArrayList<>(data.subList(0, (MAX_TWO_COLUMN * MAX_TWO_COLUMN)));

                    createCell(arrTwo, MAX_TWO_COLUMN, MAX_TWO_COLUMN, llTwoView);

                    if((countSize - (MAX_TWO_COLUMN * MAX_TWO_COLUMN) > 0)){
                        ArrayList<OCCProduct> arrThree = new ArrayList<>(data.subList(MAX_TWO_COLUMN * MAX_TWO_COLUMN, data.size()));

                        createCell(arrThree, MAX_THREE_COLUMN, MAX_THREE_COLUMN+1, llThreeView);
                    }
                } else {
                    ArrayList<OCCProduct> arrTwo = new ArrayList<>(data.subList(0, data.size()));
                    createCell(arrTwo, MAX_TWO_COLUMN, MAX_TWO_COLUMN, llTwoView);
                }
            }
        }
    }

    /**
     * Bound from the block layout by ButterKnife in initial.
     */
    @OnClick(R.id.btnTopTen)
    public void topTenAllOnClick() {
        if(mListener != null) {
            mListener.onMoreClick();
        }
        pingSeeAllClick();
    }

    public void setMarketingLabelCallback(MarketingLabelCallback mMarketingLabelCallback) {
        this.mMarketingLabelCallback = mMarketingLabelCallback;
    }

    /**
     * Picks the first BSMPromo entry, in insertion order, whose key is one of the product's
     * marketing tags and whose time window PromotionUtils reports as open. It shows that entry's
     * name and colour on marketingText and makes the label pass the promotion to the callback when
     * clicked. Products without tags get the label hidden. An empty BSMPromo or no match leaves
     * the label as it was.
     */
    private void drawMarketingLabel(final HKTVTextView marketingText, final OCCProduct product, LinkedHashMap<String, ProductPromoDetail> BSMPromo) {
        if (BSMPromo.size() > 0) {
            if (marketingText != null) {
                if (product.getMarketingLabelHash() != null &&
                        product.getMarketingLabelHash().size() > 0) {

                    List<String> marketingTags = product.getMarketingLabelHash();
                    ProductPromoDetail promoDetail = null;

                    for (Map.Entry<String, ProductPromoDetail> detail : BSMPromo.entrySet()) {
                        if (promoDetail != null)
                            break;

                        for (String tag: marketingTags) {
                            if (detail.getKey().equals(tag)) {
                                if (BSMPromo.get(tag) != null && PromotionUtils.isPromotionOpened(BSMPromo.get(tag).getStartTime(), BSMPromo.get(tag).getEndTime())) {
                                    promoDetail = BSMPromo.get(tag);
                                    break;
                                }
                            }
                        }
                    }

                    if (promoDetail != null) {
                        final ProductPromoDetail _promoDetail = promoDetail;
                        marketingText.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (mMarketingLabelCallback != null) {
                                    mMarketingLabelCallback.onAction(product, _promoDetail);
                                }
                            }
                        });

                        marketingText.setText(promoDetail.getName());

                        try {
                            // Colour codes may lack the # prefix. A parse error leaves both text
                            // and outline colours unchanged. A background that is not a
                            // GradientDrawable leaves only the outline unchanged.
                            int color = promoDetail.getColorCode().contains("#") ?
                                    Color.parseColor(promoDetail.getColorCode()) :
                                    Color.parseColor("#" + promoDetail.getColorCode());

                            marketingText.setTextColor(color);
                            GradientDrawable d = (GradientDrawable) marketingText.getBackground();
                            d.setStroke(1, color);

                        } catch (Exception e) {
                            // do nothing here
                        }

                        marketingText.setVisibility(VISIBLE);
                    }
                } else {
                    marketingText.setVisibility(View.GONE);
                }
            }
        }
    }
}
