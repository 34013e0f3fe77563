/*
 * Feeds a list view for one landing category: a header row with an image slider, a product block
 * made of a header, one row per product and a "view all" footer, and a row of hot-category links
 * at the end. The host sets the category and then the bread data; until the data arrives the list
 * holds one loading cell, or an error cell once notifyError has been called. getCount and getView
 * share one position scheme built from the product count and from whether hot categories exist.
 * Taps go to the Listener and to three optional product handlers, and add-to-cart refreshes come
 * back through updateItem, which patches the stored product and redraws the list.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.BeautynhealthBread;
import com.talterio.android.hktvlib.bg.objects.occ.BeautynhealthLandingCategory;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.fragments.homes.BeautynhealthLandingFragment;
import com.talterio.android.hktvmall.ui.utils.DrawableHelper;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.views.apmem.FlowLayout;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import java.util.List;

/**
 * Row builders take a recycled convertView only when its tag holds their own holder type. The list
 * may hand any row to any position, so each builder otherwise inflates a fresh layout.
 */
public class BeautynhealthLandingAdapter extends BaseAdapter {
    private Activity mActivity;
    /**
     * Picks the error cell over the loading cell at position 0 while no bread data is set. It is
     * cleared again by setData and setCategory.
     */
    private boolean mError = false;

    private Listener mListener;
    /**
     * While this is null getCount returns 0, so the list is empty whatever bread data is set.
     */
    private BeautynhealthLandingCategory mCategory;
    /**
     * Null means the data is still loading. Row 0 then becomes a loading or error cell, and
     * getCount reports 1.
     */
    private BeautynhealthBread mBeautynhealthBread;

    /**
     * Each of the three handlers is optional. It gets the tapped product through setArgument
     * before it is run, and a null handler makes the matching tap do nothing.
     */
    private GenericArgumentHandler<OCCProduct> mAddWishlistHandler;
    private GenericArgumentHandler<OCCProduct> mProductClickHandler;
    private GenericArgumentHandler<OCCProduct> mPromotionClickHandler;

    /**
     * Corner radius in pixels for the footer's "more" background. It keeps 12 only when the
     * dimension lookup in the constructor throws.
     */
    private float mFooterMoreRadius = 12;

    /**
     * Callbacks raised from row taps and add-to-cart events. Every call the adapter makes is
     * skipped while no listener is set.
     */
    public interface Listener {
        void onProductClick(OCCProduct product, int position, String categoryCode);

        void onProductAddCart(OCCProduct product, int position);

        void onProductAddNotifyMe(OCCProduct product, int position);

        void onPromotionClick(OCCProduct product, int position);

        void onHotCategoryClick(String title, String url);

        void onSliderClick(int position, String clickThroughUrl, String categoryCode);

        void onAllClick(String categoryName, String categoryCode);

        void onMoreClick(String categoryName, String categoryCode);
    }

    /**
     * Only reads the footer radius resource. Data, category, listener and handlers all arrive
     * later through the setters.
     */
    public BeautynhealthLandingAdapter(Activity activity) {
        mActivity = activity;
        try {
            // getDimension returns the dimension already converted to pixels for the current
            // display.
            mFooterMoreRadius = activity.getResources().getDimension(R.dimen.beautynhealth_enhanced_landing_subcat_footer_radius);
        } catch (Exception e) {
            // use default dimen
        }
    }

    // =============================================================================================
    // Interface
    //
    // =============================================================================================
    public void setData(BeautynhealthBread beautynhealthBread) {
        // New data replaces any earlier error state, so row 0 turns into the real header on the
        // next redraw.
        mError = false;
        mBeautynhealthBread = beautynhealthBread;
    }

    /**
     * Setting the category also clears the error flag, as a new category means a new load.
     */
    public void setCategory(BeautynhealthLandingCategory category) {
        mError = false;
        mCategory = category;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setProductClickHandler(final GenericArgumentHandler<OCCProduct> handler) {
        mProductClickHandler = handler;
    }

    public void setPromotionClickHandler(final GenericArgumentHandler<OCCProduct> handler) {
        mPromotionClickHandler = handler;
    }

    public void setAddWishlistHandler(final GenericArgumentHandler<OCCProduct> handler) {
        mAddWishlistHandler = handler;
    }

    /**
     * Only flips the flag; nothing here asks the list to redraw. The error cell appears on the
     * next getView of row 0 while the bread data is still null.
     */
    public void notifyError() {
        mError = true;
    }

    // =============================================================================================
    // BaseAdapter
    //
    // =============================================================================================
    @Override
    public int getCount() {
        // Row count rule: 0 without a category, 1 while data is loading, otherwise 1 header, plus
        // 1 when hot categories exist, plus 2 and the product count when there are products. For
        // example, 3 products with hot categories give 1 + 1 + 2 + 3 = 7 rows.
        if (mCategory != null) {
            // Make a loading cell
            if (mBeautynhealthBread == null) {
                // This single row is the loading or error cell chosen in getView.
                return 1;
            } else {
                int productSize = getProductSize();

                int count = 0;

                // Header
                count++;
                // The hot-category row is counted only for a non-null, non-empty list, so getView
                // can reach it only when there is something to draw.
                if (hasCategories()) {
                    count++;
                }

                // Product header + footer
                if (productSize > 0) {
                    // The product header and footer are counted only together with at least one
                    // product. With no products the hot-category row moves up to position 1.
                    count += 2;
                }

                // Product
                count += productSize;

                return count;
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Layout with 3 products and hot categories: 0 header, 1 product header, 2 to 4 products 0
        // to 2, 5 footer (2 + 3), 6 hot categories (3 + 3).
        int productSize = getProductSize();

        // Header
        if (position == 0) {
            // Row 0 doubles as the placeholder. With data it is the slider header, otherwise
            // loading or error depending on mError.
            if (mBeautynhealthBread != null) {
                return getBreadHeader(convertView, parent);
            } else {
                return (mError ? getCellError(convertView, parent) : getCellLoading(convertView, parent));
            }
        }

        // Category
        else if ((productSize == 0 && position == 1) || (productSize > 0 && position == 3 + productSize)) {
            // This test must come before the product header test, because with no products
            // position 1 is the hot-category row rather than the product header.
            return getCategoryViews(convertView, parent);
        }

        // Product Header
        else if (position == 1) {
            return getProductCellHeader(convertView, parent);
        }

        // Product Footer
        else if (position == 2 + productSize) {
            return getProductCellFooter(convertView, parent);
        }

        // Product
        else {
            // Products start at list position 2, so subtracting 2 gives the index into the bread's
            // product list.
            return getProductCell(position - 2, convertView, parent);
        }
    }

    // =============================================================================================
    // Private
    //
    // =============================================================================================
    private View getCellLoading(View convertView, ViewGroup parent) {
        // The loading cell has no data to bind; its empty holder only marks the view type for
        // reuse.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolderLoading)) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.element_beautynhealth_landing_bread_listview_loading_cell, parent, false);

            ViewHolderLoading viewHolder = new ViewHolderLoading();

            convertView.setTag(viewHolder);
        }
        return convertView;
    }

    private View getCellError(View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolderError)) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.element_beautynhealth_landing_bread_listview_error_cell, parent, false);

            ViewHolderError viewHolder = new ViewHolderError();

            convertView.setTag(viewHolder);
        }
        return convertView;
    }

    private View getBreadHeader(View convertView, ViewGroup parent) {
        // The slider adapter is created once per inflated header and then kept in its holder, so
        // reused header rows keep their adapter.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolderBreadHeader)) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.element_beautynhealth_landing_bread_listview_slider_cell, parent, false);

            ViewHolderBreadHeader viewHolder = new ViewHolderBreadHeader();
            viewHolder.iconImage = convertView.findViewById(R.id.ivIcon);

            // slider
            viewHolder.sliderLayout = convertView.findViewById(R.id.llSlider);
            viewHolder.slider = convertView.findViewById(R.id.glyMallGallery);
            viewHolder.sliderPageIndicator = convertView.findViewById(R.id.piSlider);
            viewHolder.sliderAdapter = new HomeFamilyEnhancedBreadSliderAdapter(mActivity);

            convertView.setTag(viewHolder);
        }
        try {
            // Everything below runs on each bind, reused or not. Any exception, for example from a
            // bad colour string, is printed, and the partly bound row is still returned.
            final ViewHolderBreadHeader holder = (ViewHolderBreadHeader) convertView.getTag();

            // Color
            String[] categoryColors = BeautynhealthLandingFragment.CATEGORY_COLOR_MAPPING.get(mCategory.categoryCode);
            String textColor = (categoryColors == null ? "#000000" : categoryColors[0]);
            @SuppressWarnings("UnusedAssignment")
            int textInt = Color.parseColor(textColor);

            // Icon
            int iconResource = DrawableHelper.getBeautynhealthCategoryTitleIcon(mCategory.categoryCode);
            holder.iconImage.setImageResource(iconResource);

            List<ImageComponent> imageSlider = mBeautynhealthBread.imageSlider;
            // A null or empty image list hides both the gallery and its page indicator instead of
            // showing an empty slider.
            if (imageSlider != null && imageSlider.size() > 0) {
                holder.slider.setVisibility(View.VISIBLE);
                holder.sliderPageIndicator.setVisibility(View.VISIBLE);

                holder.slider.setAdapter(holder.sliderAdapter);
                holder.slider.setSpacing(0);
                holder.slider.setUnselectedAlpha(0.5f);

                // The gallery reports 0-based positions while the indicator takes 1-based pages,
                // so showing the first image sets page 1.
                holder.slider.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(android.widget.AdapterView<?> parent, View selectedItemView, int position, long id) {
                        // display 1-based index
                        holder.sliderPageIndicator.setCurrentPage(position + 1);
                    }

                    @Override
                    public void onNothingSelected(android.widget.AdapterView<?> parent) {

                    }
                });
                holder.slider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // When the shared click event detector rejects the event, the tap is
                        // ignored and neither navigation nor the listener runs.
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        ImageComponent banner = holder.sliderAdapter.getItem(position);
                        if (banner != null) {
                            final String url = banner.clickThroughUrl;
                            if (!StringUtils.isNullOrEmpty(url)) {
                                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);
                                // The banner's click-through URL is parsed as a deeplink and run
                                // with an external browser allowed. The listener hears about it
                                // afterwards, and only when the URL is non-empty.
                                DeeplinkExecutor.Create(mActivity, deeplinkParser).setAllowExternalBrowser(true).execute();

                                if (mListener != null) {
                                    mListener.onSliderClick(position, url, mCategory.categoryCode);
                                }
                            }
                        }
                    }
                });
                holder.sliderPageIndicator.setPages(mBeautynhealthBread.imageSlider.size());
                holder.sliderAdapter.setData(mBeautynhealthBread.imageSlider);
                holder.sliderAdapter.notifyDataSetChanged();
            } else {
                // The sliderLayout container is left as it is; only the gallery and indicator are
                // hidden.
                holder.slider.setVisibility(View.GONE);
                holder.sliderPageIndicator.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private View getCategoryViews(View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolderCategory)) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.element_beautynhealth_landing_bread_listview_cat_cell, parent, false);

            View topPaddingView = convertView.findViewById(R.id.topPadding);
            // The top padding colour is set only when the row is inflated. It takes the second
            // entry of the category's colour pair, or white when the category has no mapping.
            String[] colors = BeautynhealthLandingFragment.CATEGORY_COLOR_MAPPING.get(mCategory.categoryCode);
            topPaddingView.setBackgroundColor(Color.parseColor(colors == null ? "#FFFFFF" : colors[1]));

            ViewHolderCategory viewHolder = new ViewHolderCategory();
            viewHolder.flowLayout = convertView.findViewById(R.id.flHotCategory);

            convertView.setTag(viewHolder);
        }
        try {
            final ViewHolderCategory holder = (ViewHolderCategory) convertView.getTag();

            // The flow layout is emptied and rebuilt with one inflated cell per hot category on
            // every bind, so a reused row never shows stale or duplicate links.
            holder.flowLayout.removeAllViews();
            for (int i = 0; i < mBeautynhealthBread.hotCategories.size(); i++) {
                // Each link is inflated with the flow layout as parent but without attaching, then
                // added below. This lets the layout params match the flow layout.
                View view = mActivity.getLayoutInflater().inflate(R.layout.element_beautynhealth_landing_bread_hotcategory_cell, holder.flowLayout, false);

                final BeautynhealthBread.HotCategory hotCategory = mBeautynhealthBread.hotCategories.get(i);

                final HKTVTextView nameText = view.findViewById(R.id.tvName);
                nameText.setText(hotCategory.title);
                // The click captures this loop's hot category, so each link reports its own title
                // and URL.
                nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onHotCategoryClick(hotCategory.title, hotCategory.url);
                        }
                    }
                });

                holder.flowLayout.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private View getProductCellHeader(View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolderProductHeader)) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.element_beautynhealth_landing_bread_listview_product_header_cell, parent, false);

            ViewHolderProductHeader viewHolder = new ViewHolderProductHeader();

            convertView.setTag(viewHolder);
        }
        return convertView;
    }

    private View getProductCellFooter(View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolderProductFooter)) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.element_beautynhealth_landing_bread_listview_product_footer_cell, parent, false);

            ViewHolderProductFooter viewHolder = new ViewHolderProductFooter();
            viewHolder.more = convertView.findViewById(R.id.llMore);
            viewHolder.moreText = convertView.findViewById(R.id.tvMore);

            // The footer colour comes from the second entry of the category's colour pair, or
            // white without a mapping. Like the rest of this block, it is applied only when the
            // footer is inflated.
            String[] colors = BeautynhealthLandingFragment.CATEGORY_COLOR_MAPPING.get(mCategory.categoryCode);
            int colorInt = Color.parseColor(colors == null ? "#FFFFFF" : colors[1]);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);

            // GradientDrawable takes eight values, an x and y radius for each of the four corners,
            // so this rounds every corner by the same radius.
            drawable.setCornerRadii(new float[]{mFooterMoreRadius, mFooterMoreRadius, mFooterMoreRadius, mFooterMoreRadius, mFooterMoreRadius, mFooterMoreRadius, mFooterMoreRadius, mFooterMoreRadius});
            drawable.setColor(colorInt);
            // A 4-pixel dark border is drawn around the filled background.
            drawable.setStroke(4, Color.parseColor("#46484F"));

            viewHolder.more.setBackgroundDrawable(drawable);


            convertView.setTag(viewHolder);
        }
        try {
            // The format string receives the bread's total product count and the category name, in
            // that order. The count is the total reported by the bread, not the size of the
            // product list.
            String moreCountFormat = mActivity.getResources().getString(R.string.beautynhealth_landing_bread_count_all);

            final ViewHolderProductFooter holder = (ViewHolderProductFooter) convertView.getTag();

            // Set Text
            holder.moreText.setText(String.format(moreCountFormat, mBeautynhealthBread.totalNumberOfProducts, mCategory.categoryName));
            // The click handler is replaced on every bind, so it always reports the current
            // category.
            holder.more.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAllClick(mCategory.categoryName, mCategory.categoryCode);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private View getProductCell(int position, View convertView, ViewGroup parent) {
        // The holder caches every child view of a product row, so a rebind costs no findViewById
        // lookups.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolderItem)) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.element_beautynhealth_landing_bread_listview_item_cell, parent, false);

            ViewHolderItem viewHolder = new ViewHolderItem();
            viewHolder.promotionText = convertView.findViewById(R.id.tvPromotionText);
            viewHolder.stockText = convertView.findViewById(R.id.tvStockText);
            viewHolder.nameText = convertView.findViewById(R.id.tvName);
            viewHolder.storeText = convertView.findViewById(R.id.tvStore);
            viewHolder.detailText = convertView.findViewById(R.id.tvDetail);
            viewHolder.firstPriceText = convertView.findViewById(R.id.tvFirstPrice);
            viewHolder.secondPriceText = convertView.findViewById(R.id.tvSecondPrice);
            viewHolder.vipPriceTag = convertView.findViewById(R.id.tvVipPriceTag);
            viewHolder.mainImage = convertView.findViewById(R.id.ivImage);
            viewHolder.mallDollarImage = convertView.findViewById(R.id.ivMallDollar);
            viewHolder.addWishlistButton = convertView.findViewById(R.id.ibAddWishlist);
            viewHolder.addCartButton = convertView.findViewById(R.id.ibAddCart);
            viewHolder.starLayout = convertView.findViewById(R.id.llStar);
            viewHolder.star1 = convertView.findViewById(R.id.ivStar1);
            viewHolder.star2 = convertView.findViewById(R.id.ivStar2);
            viewHolder.star3 = convertView.findViewById(R.id.ivStar3);
            viewHolder.star4 = convertView.findViewById(R.id.ivStar4);
            viewHolder.star5 = convertView.findViewById(R.id.ivStar5);
            viewHolder.starText = convertView.findViewById(R.id.tvOverallRating);
            viewHolder.reviewCountText = convertView.findViewById(R.id.tvReviewCount);
            viewHolder.splitter = convertView.findViewById(R.id.vSplitter);

            convertView.setTag(viewHolder);
        }
        try {
            // Format for the colour count, filled with the number of colours in the detail line
            // below.
            String formatText = mActivity.getString(R.string.element_product_listview_cell_morecolor);
            // VIP status is read from the token package on each bind. It decides how the rebate
            // percentage is shown.
            final boolean isVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
            TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

            final ViewHolderItem holder = (ViewHolderItem) convertView.getTag();

            // The position here is already the product index; an index outside the list throws and
            // is caught at the end.
            final OCCProduct product = mBeautynhealthBread.products.get(position);
            // A final copy of the index, so the listeners below can capture it.
            final int fpos = position;

            // A new helper is built per bind for the current product. It drives the add-cart
            // button and the promotion and stock labels, and it asks for the refreshed product
            // back.
            AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper(mActivity, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
            addCartButtonHelper.setLayout(holder.addCartButton, null, null);
            addCartButtonHelper.setLabel(holder.promotionText, holder.stockText);
            addCartButtonHelper.setRequireRefreshReturnProduct(true);
            addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                @Override
                public void onRefreshRequired(OCCProduct refreshedProduct) {
                    // A refreshed product from the add-cart flow is merged into the stored product
                    // at this index, and the whole list is then redrawn.
                    updateItem(fpos, refreshedProduct);

                }

                @Override
                public void onRefreshRequired() {
                }

                @Override
                public void onClickNotifyMe() {
                    // NO-OP
                }

                @Override
                public void onAddNotifyMe() {
                    if (mListener != null) {
                        mListener.onProductAddNotifyMe(product, fpos);
                    }
                }

                @Override
                public void onAddCart(int totalQuantity, int deliveryQuantity, int pickupQuantity) {
                    // NO-OP
                }

                @Override
                public void onAddCart(int totalQuantity, int selVariantType) {
                    if (mListener != null) {
                        mListener.onProductAddCart(product, fpos);
                    }
                }
            });

            // addCartButton
            holder.addCartButton.setVisibility(PriceUtils.isZeroPrice(product) ? View.GONE : View.VISIBLE);

            // addWishlistButton
            holder.addWishlistButton.setVisibility(PriceUtils.isZeroPrice(product) ? View.GONE : View.VISIBLE);

            // nameText
            String brandName = StringUtils.getValue(product.getBrandName());
            // The name line becomes "brand - name", for example "A - B", or just the product name
            // when the brand value equals the empty string.
            String productName = StringUtils.getValue(product.getName());
            String brandProductName = brandName.equals("") ? productName : String.format("%s - %s", brandName, productName);
            holder.nameText.setText(brandProductName);

            // mallDollarImage
            RebateUtils.displayRebatePercentage(product, isVip, holder.mallDollarImage);

            // detailText
            if (!product.getPackingSpec().equals("") || product.getNumberOfColor() > 1) {
                // Detail line cases: a packing spec and more than one colour give "spec // colour
                // text". Either one alone is shown by itself. With neither, the line is hidden.
                String packingSpec = "";
                if (!product.getPackingSpec().equals("") && product.getNumberOfColor() > 1) {
                    String colorText = String.format(formatText, (product.getNumberOfColor()));
                    packingSpec = String.format("%s // %s", product.getPackingSpec(), colorText);
                } else if (!product.getPackingSpec().equals("")) {
                    packingSpec = product.getPackingSpec();
                } else if (product.getNumberOfColor() > 1) {
                    packingSpec = String.format(formatText, (product.getNumberOfColor()));
                }
                holder.detailText.setText(packingSpec);
                holder.detailText.setVisibility(View.VISIBLE);
            } else {
                holder.detailText.setVisibility(View.GONE);
            }

            // storeText
            holder.storeText.setText(product.getStoreName());

            // priceText
            PriceUtils.display(mActivity, product, holder.firstPriceText, holder.secondPriceText, holder.vipPriceTag);

            // mainImage
            String url = OCCUtils.getImageLink(product.getDefaultProductImage());
            // The view's tag caches the last requested image URL, so rebinding the same product
            // does not reload its thumbnail. A different URL replaces the tag and starts a new
            // load.
            if (holder.mainImage.getTag() == null || !url.equals(holder.mainImage.getTag())) {
                holder.mainImage.setTag(url);
                HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), url, holder.mainImage, 500);
            }

            // starLayout
            if (product.getAverageRating() > 0) {
                // The star row shows only for an average rating above 0. Within it, the overall
                // rating text shows only when there are no reviews, and the review count only when
                // there are some.
                holder.starLayout.setVisibility(View.VISIBLE);
                ReviewRatingExplicitStarHelper.drawSmallStar(mActivity, product.getAverageRating(), false, holder.star1, holder.star2, holder.star3, holder.star4, holder.star5);
                holder.starText.setText(product.getAverageRatingTag());
                holder.reviewCountText.setText(product.getReviewCountTag());
                holder.starText.setVisibility(product.getNumberOfReviews() > 0 ? View.GONE : View.VISIBLE);
                holder.reviewCountText.setVisibility(product.getNumberOfReviews() > 0 ? View.VISIBLE : View.GONE);
            } else {
                holder.starLayout.setVisibility(View.GONE);
            }

            // Click
            holder.addWishlistButton.setOnClickListener(new View.OnClickListener() {
                // Listeners are set again on every bind and capture this row's product. A recycled
                // row therefore acts on the product it now shows.
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    if (mAddWishlistHandler != null) {
                        // The handler receives the product through setArgument and then runs.
                        // Nothing happens while no wishlist handler is set.
                        mAddWishlistHandler.setArgument(product).run();
                    }
                }
            });

            // Tapping the image runs the product handler first and then notifies the listener with
            // the product index and category code.
            holder.mainImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    if (mProductClickHandler != null) {
                        mProductClickHandler.setArgument(product).run();
                    }
                    if (mListener != null) {
                        mListener.onProductClick(product, fpos, mCategory.categoryCode);
                    }
                }
            });

            // Promotion taps go only to the promotion handler; the listener is not called here.
            holder.promotionText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    if (mPromotionClickHandler != null) {
                        mPromotionClickHandler.setArgument(product).run();
                    }
                }
            });

        } catch (Exception e) {
            // Failures while binding are printed, and the row is returned as far as it was bound.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Counts 0 both for missing bread data and for a missing product list, so the position maths
     * in getCount and getView never meets null.
     */
    private int getProductSize() {
        return (mBeautynhealthBread == null || mBeautynhealthBread.products == null) ? 0 : mBeautynhealthBread.products.size();
    }

    /**
     * True only for a non-null, non-empty hot-category list. This keeps getCount from reserving a
     * row that would have nothing to show.
     */
    private boolean hasCategories() {
        return (mBeautynhealthBread != null && mBeautynhealthBread.hotCategories != null && mBeautynhealthBread.hotCategories.size() > 0);
    }

    /**
     * Synchronized on the adapter, so refresh callbacks run their merge and redraw one at a time.
     */
    private synchronized void updateItem(int position, OCCProduct refreshedProduct) {
        try {
            // If setData replaced the list with a shorter one since the row was bound, get throws,
            // and the exception is printed instead of crashing.
            OCCProduct product = mBeautynhealthBread.products.get(position);
            // Passes the stored product and the refreshed one to the display helper, which takes
            // the stock-related fields for display.
            OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(product, refreshedProduct);
            // A full redraw makes every visible row bind again, so the updated stock state reaches
            // the add-cart button and labels.
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // =============================================================================================
    // Inner Class
    //
    // =============================================================================================
    private static class ViewHolderLoading {

    }

    /**
     * Empty marker holder; its only job is to tell an error cell apart when rows are recycled.
     */
    private static class ViewHolderError {

    }

    /**
     * Holds the slider header's views together with the slider adapter created for that inflated
     * row.
     */
    private static class ViewHolderBreadHeader {
        ImageView iconImage;

        // slider
        View sliderLayout;
        StickyGallery slider;
        PageIndicator sliderPageIndicator;
        /**
         * Lives as long as its header row. It gets new image data and a change notice on each bind
         * that has images.
         */
        HomeFamilyEnhancedBreadSliderAdapter sliderAdapter;
    }

    /**
     * Holds the container that receives one inflated cell per hot category.
     */
    private static class ViewHolderCategory {
        FlowLayout flowLayout;
    }

    private static class ViewHolderProductHeader {
        HKTVTextView moreText;
    }

    /**
     * Holds the footer's tappable container, which carries the rounded background, and the text
     * showing the product total.
     */
    private static class ViewHolderProductFooter {
        View more;
        HKTVTextView moreText;
    }

    /**
     * Caches every child view of a product row that getProductCell binds, so rebinding skips view
     * lookups.
     */
    private static class ViewHolderItem {
        HKTVTextView promotionText;
        HKTVTextView stockText;
        HKTVTextView nameText;
        HKTVTextView storeText;
        HKTVTextView detailText;
        PriceTextView firstPriceText;
        PriceTextView secondPriceText;
        HKTVTextView vipPriceTag;

        MallDollarIconImageView mallDollarImage;
        ImageView mainImage;
        ImageButton addWishlistButton;
        ImageButton addCartButton;
        View starLayout;
        ImageView star1;
        ImageView star2;
        ImageView star3;
        ImageView star4;
        ImageView star5;
        HKTVTextView starText;
        HKTVTextView reviewCountText;
        View splitter;
    }
}
