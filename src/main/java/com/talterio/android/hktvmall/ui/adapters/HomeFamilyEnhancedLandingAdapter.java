/*
 * Builds a category landing list for a ListView. Once a category is set, it shows a loading or
 * error row until the category's data arrives. After that it shows a header row with a title and
 * image slider, an optional row of hot-category links, a "more" row, one row per product and a
 * closing "all products" row. getCount and getView share the same row arithmetic, built on
 * hasCellB and getProductSize, so any new row kind must be added to both. Clicks go out through
 * the Listener and the optional per-product handlers, and cart refreshes come back through
 * updateItem, which patches the product in place and redraws the list.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.HomeFamilyEnhancedBread;
import com.talterio.android.hktvlib.bg.objects.occ.HomeFamilyLandingCategory;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.fragments.homes.HomeFamilyEnhancedLandingFragment;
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

public class HomeFamilyEnhancedLandingAdapter extends BaseAdapter {

    /**
     * Used both to inflate every row layout and as the context for resources, deeplinks and the
     * add-cart helper.
     */
    private Activity mActivity;
    /**
     * Stays null until setData is called. While it is null the list shows at most one row (loading
     * or error), so every cell method except the loading and error ones may assume it is non-null.
     */
    private HomeFamilyEnhancedBread mHomeFamilyEnhancedBread;
    /**
     * Gates the whole list: getCount returns 0 while this is null, so no cell method can run with
     * a null category.
     */
    private HomeFamilyLandingCategory mCategory;
    private GenericArgumentHandler<OCCProduct> mProductClickHandler;
    private GenericArgumentHandler<OCCProduct> mPromotionClickHandler;
    private GenericArgumentHandler<OCCProduct> mAddWishlistHandler;
    private Listener mListener;
    /**
     * Decides only what row 0 shows while the category data is null. Setting new category or data
     * clears it again.
     */
    private boolean mError = false;

    /**
     * Callbacks for user actions on the rows. Product callbacks pass the index into the products
     * list, not the ListView position, and most pass the category code with it.
     */
    public interface Listener {
        void onSliderClick(int index, String url, String code);
        void onHotCategoryClick(String title, String url);
        void onTopAllClick(String title, String code);
        void onBottomAllClick(String title, String code);
        void onMoreClick(String title, String url);

        void onPromotionClick(OCCProduct product, int position);
        void onProductClick(OCCProduct product, int position, String code);
        void onProductAddWishlist(OCCProduct product, int position, String code);
        void onProductAddCart(OCCProduct product, int position, String code);
        void onProductAddNotifyMe(OCCProduct product, int position);
    }

    public HomeFamilyEnhancedLandingAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getCount() {
        // With no category there is nothing to show at all, not even a loading row.
        if (mCategory == null) {
            return 0;
        }
        // A category without data yet gets exactly one row, which getView fills with the loading
        // or error cell.
        if (mHomeFamilyEnhancedBread == null) {
            return 1;
        }

        int numberOfSku = getProductSize();
        /**
         * rows:
         * a (category title, image slider and all button)
         * b (hot categories) optional
         * c (more) only with products
         * one row per product
         * d (all products button) only with products, always last
         */

        int count = 1;
        // Example: two hot categories and three products give 1 + 1 + 2 + 3 = 7 rows. Position 0
        // is A, 1 is B, 2 is C, 3 to 5 are products and 6 is D. Without hot categories the same
        // data gives 6 rows.
        count += hasCellB() ? 1 : 0;
        count += numberOfSku > 0 ? 2 : 0;
        count += numberOfSku;

        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows are built straight from the adapter's fields, so no item object is exposed per
        // position.
        return null;
    }

    /**
     * Clears the error flag so a new category starts out showing the loading row, not a stale
     * error. The caller still has to call notifyDataSetChanged for the list to redraw.
     */
    public void setCategory(HomeFamilyLandingCategory category) {
        mError = false;
        mCategory = category;
    }

    /**
     * Once data is non-null, row 0 becomes the header and the error flag no longer matters.
     * Passing null returns the list to the single loading or error row.
     */
    public void setData(HomeFamilyEnhancedBread breadCrumbsData) {
        mError = false;
        mHomeFamilyEnhancedBread = breadCrumbsData;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable when rows shift after hot categories or
        // products appear.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The checks below follow the same layout as getCount. B is only checked at position 1,
        // and C falls to position 1 or 2 depending on whether B exists.
        int numberOfSKu = getProductSize();

        if (position == 0) {
            if (mHomeFamilyEnhancedBread != null) {
                return getCellA(convertView, parent);
            }
            // Row 0 without data is a placeholder: the error cell after notifyError, otherwise the
            // loading cell.
            return mError ? getCellError(convertView, parent) : getCellLoading(convertView, parent);
        }
        if (position == 1 && hasCellB()) {
            return getCellB(convertView, parent);
        }
        if (numberOfSKu > 0) {
            if (position == 1 && !hasCellB() || position == 2 && hasCellB()) {
                return getCellC(convertView, parent);
            }
            // D is always the final row, so this check must come before the product mapping, or
            // the last position would be read as one product past the end of the list.
            if (position == getCount() - 1) {
                return getCellD(convertView, parent);
            }
            // get item
            return getProductCell((position - (hasCellB() ? 3 : 2)), convertView, parent);
        }

        // Checked case by case against getCount, every position below the count is handled above,
        // so only an out-of-range position gets here.
        return null;
    }

    private View getCellError(View convertView, ViewGroup parent) {
        View v = convertView;
        // The tag check lets a recycled view from another row kind be replaced by a freshly
        // inflated one, instead of being cast to the wrong holder. The same pattern is used for
        // every row kind.
        if (v == null || v.getTag() == null || !(v.getTag() instanceof ViewHolderError)) {
            v = mActivity.getLayoutInflater().inflate(R.layout.fe_landing_cell_error, parent, false);
            ViewHolderError temp = new ViewHolderError();
            v.setTag(temp);
        }
        return v;
    }

    private View getCellLoading(View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null || v.getTag() == null || !(v.getTag() instanceof ViewHolderLoading)) {
            v = mActivity.getLayoutInflater().inflate(R.layout.fe_landing_cell_loading, parent, false);
            ViewHolderLoading temp = new ViewHolderLoading();
            v.setTag(temp);
        }

        return v;
    }

    /**
     * Binds the header row: category icon and coloured title, the image slider when there are
     * images, and the top "all" link.
     */
    private View getCellA(View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null || v.getTag() == null || !(v.getTag() instanceof ViewHolderA)) {
            v = mActivity.getLayoutInflater().inflate(R.layout.fe_landing_cell_a, parent, false);
            ViewHolderA temp = new ViewHolderA();
            temp.iconImage = (ImageView) v.findViewById(R.id.icon);
            temp.nameText = (HKTVTextView) v.findViewById(R.id.name);
            temp.moreText = v.findViewById(R.id.more);
            temp.sliderLayout = v.findViewById(R.id.slider_layout);
            temp.slider = (StickyGallery) v.findViewById(R.id.slider);
            temp.sliderPageIndicator = (PageIndicator) v.findViewById(R.id.slider_indicator);
            temp.sliderAdapter = new HomeFamilyEnhancedBreadSliderAdapter(mActivity);
            v.setTag(temp);
        }

        try {
            final ViewHolderA viewHolder = (ViewHolderA) v.getTag();

            // The mapping is keyed by category code. Only the first entry of the array is used, as
            // the title colour.
            String[] categoryColorCode = HomeFamilyEnhancedLandingFragment.CATEGORY_COLOR_MAPPING.get(mCategory.categoryCode);

            // Categories missing from the mapping fall back to black. Color.parseColor throws on a
            // malformed string, which the catch below only logs, leaving the row partly bound.
            int primaryColor = Color.parseColor(categoryColorCode != null ? categoryColorCode[0] : "#000000");
            int iconId = DrawableHelper.getHomeFamilyCategoryTitleIcon(mCategory.categoryCode);
            viewHolder.iconImage.setImageResource(iconId);
            viewHolder.nameText.setTextColor(primaryColor);
            viewHolder.nameText.setText(mCategory.categoryName);

            List<ImageComponent> imageSlider = mHomeFamilyEnhancedBread.imageSlider;

            if (imageSlider != null && imageSlider.size() > 0) {
                viewHolder.slider.setVisibility(View.VISIBLE);
                viewHolder.sliderPageIndicator.setVisibility(View.VISIBLE);
                // The slider adapter belongs to the holder and is reused with the recycled view.
                // It gets new data each time the row binds.
                viewHolder.slider.setAdapter(viewHolder.sliderAdapter);
                viewHolder.slider.setSpacing(0);
                viewHolder.slider.setUnselectedAlpha(0.5f);
                // The listeners are set again on every bind so they always read the current holder
                // and fields.
                viewHolder.slider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Gallery positions start at 0, while the indicator is given position + 1,
                        // so pages appear to count from 1.
                        viewHolder.sliderPageIndicator.setCurrentPage(position + 1);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                viewHolder.slider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The shared click detector can reject a click, for example a rapid
                        // repeat. A rejected click does nothing at all.
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }

                        ImageComponent data = viewHolder.sliderAdapter.getItem(position);

                        // An image with no click-through URL is not clickable: neither the
                        // deeplink nor the listener runs.
                        if (data == null) {
                            return;
                        }

                        String url = data.clickThroughUrl;
                        if (StringUtils.isNullOrEmpty(url)) {
                            return;
                        }

                        // The deeplink opens first, and only then is the listener told about the
                        // click. External browser hand-off is allowed for slider links.
                        DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);
                        DeeplinkExecutor.Create(mActivity, deeplinkParser)
                                .setAllowExternalBrowser(true)
                                .execute();

                        if (mListener != null) {
                            mListener.onSliderClick(position, url, mCategory.categoryCode);
                        }
                    }
                });

                // The indicator's page count comes from the same list the slider adapter receives,
                // so the two always agree.
                viewHolder.sliderPageIndicator.setPages(mHomeFamilyEnhancedBread.imageSlider.size());
                viewHolder.sliderAdapter.setData(mHomeFamilyEnhancedBread.imageSlider);
                viewHolder.sliderAdapter.notifyDataSetChanged();
            } else {
                // With no slider images, both the gallery and its indicator are hidden, so they
                // take no space.
                viewHolder.slider.setVisibility(View.GONE);
                viewHolder.sliderPageIndicator.setVisibility(View.GONE);
            }

            // The top "all" link reports the category name and code rather than a URL, leaving
            // navigation to the listener.
            viewHolder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTopAllClick(mCategory.categoryName, mCategory.categoryCode);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Binds the hot-category row as one tappable label per hot category inside a flowing layout.
     */
    private View getCellB(View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null || v.getTag() == null || !(v.getTag() instanceof ViewHolderB)) {
            v = mActivity.getLayoutInflater().inflate(R.layout.fe_landing_cell_b, parent, false);
            ViewHolderB temp = new ViewHolderB();
            temp.flowLayout = (FlowLayout) v.findViewById(R.id.flow_layout);
            v.setTag(temp);
        }

        try {
            ViewHolderB viewHolder = (ViewHolderB) v.getTag();

            // A recycled row still holds the labels from its last bind, so they are cleared before
            // rebuilding. Without this, labels would pile up on each redraw.
            viewHolder.flowLayout.removeAllViews();
            for (int i = 0; i < mHomeFamilyEnhancedBread.hotCategories.size(); ++i) {
                View itemView = mActivity.getLayoutInflater().inflate(R.layout.fe_landing_cell_b_item, viewHolder.flowLayout, false);

                // Captured per loop pass, so each label reports its own title and URL.
                final HomeFamilyEnhancedBread.HotCategory hotCategory = mHomeFamilyEnhancedBread.hotCategories.get(i);
                HKTVTextView nameText = (HKTVTextView) itemView.findViewById(R.id.name);
                nameText.setText(hotCategory.title);
                nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onHotCategoryClick(hotCategory.title, hotCategory.url);
                        }
                    }
                });

                viewHolder.flowLayout.addView(itemView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Binds the "more" row placed just before the products. Its click sends the category name and
     * the hot-pick URL from the data.
     */
    private View getCellC(View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null || v.getTag() == null || !(v.getTag() instanceof ViewHolderC)) {
            v = mActivity.getLayoutInflater().inflate(R.layout.fe_landing_cell_c, parent, false);
            ViewHolderC temp = new ViewHolderC();
            temp.moreText = (HKTVTextView) v.findViewById(R.id.more);
            v.setTag(temp);
        }

        try {
            ViewHolderC viewHolder = (ViewHolderC) v.getTag();

            viewHolder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMoreClick(mCategory.categoryName, mHomeFamilyEnhancedBread.hotpickUrl);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Binds the closing row that invites the user to view every product in the category.
     */
    private View getCellD(View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null || v.getTag() == null || !(v.getTag() instanceof ViewHolderD)) {
            v = mActivity.getLayoutInflater().inflate(R.layout.fe_landing_cell_d, parent, false);
            ViewHolderD temp = new ViewHolderD();
            temp.more = v.findViewById(R.id.more_layout);
            temp.moreText = (HKTVTextView) v.findViewById(R.id.more);
            v.setTag(temp);
        }

        try {
            // The format string gets the total product count first and the category name second,
            // so its placeholders must follow that order.
            String moreFormat = mActivity.getResources().getString(R.string.home_meeting_enhanced_d_more);

            ViewHolderD viewHolder = (ViewHolderD) v.getTag();
            viewHolder.moreText.setText(String.format(moreFormat, mHomeFamilyEnhancedBread.totalNumberOfProducts, mCategory.categoryName));
            // The click is set on the whole container, not just the text, so the full row is
            // tappable.
            viewHolder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onBottomAllClick(mCategory.categoryName, mCategory.categoryCode);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }


    /**
     * Binds one product row. The index is the position in the products list, already adjusted by
     * getView, and it is captured by every listener set here.
     */
    private View getProductCell(final int index, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null || v.getTag() == null || !(v.getTag() instanceof ViewHolderItem)) {
            v = mActivity.getLayoutInflater().inflate(R.layout.fe_landing_cell_item, parent, false);
            ViewHolderItem temp = new ViewHolderItem();
            temp.promotionText = (HKTVTextView) v.findViewById(R.id.promotion_text);
            temp.stockText = (HKTVTextView) v.findViewById(R.id.stock_text);
            temp.nameText = (HKTVTextView) v.findViewById(R.id.name);
            temp.storeText = (HKTVTextView) v.findViewById(R.id.store);
            temp.detailText = (HKTVTextView) v.findViewById(R.id.detail);
            temp.firstPriceText = (PriceTextView) v.findViewById(R.id.first_price);
            temp.secondPriceText = (PriceTextView) v.findViewById(R.id.second_price);
            temp.vipPriceTag = (HKTVTextView) v.findViewById(R.id.vip_price_tag);
            temp.mainImage = (ImageView) v.findViewById(R.id.main_image);
            temp.mallDollarImage = (MallDollarIconImageView) v.findViewById(R.id.mall_dollar_image);
            temp.addWishlistButton = (ImageButton) v.findViewById(R.id.add_wishlist_button);
            temp.addCartButton = (ImageButton) v.findViewById(R.id.add_cart_button);
            temp.starLayout = v.findViewById(R.id.star_layout);
            temp.star1 = (ImageView) v.findViewById(R.id.star_1);
            temp.star2 = (ImageView) v.findViewById(R.id.star_2);
            temp.star3 = (ImageView) v.findViewById(R.id.star_3);
            temp.star4 = (ImageView) v.findViewById(R.id.star_4);
            temp.star5 = (ImageView) v.findViewById(R.id.star_5);
            temp.starText = (HKTVTextView) v.findViewById(R.id.star_text);
            temp.reviewCountText = (HKTVTextView) v.findViewById(R.id.review_count_text);
            temp.splitter = v.findViewById(R.id.splitter);
            v.setTag(temp);
        }

        try {
            String colorText = mActivity.getString(R.string.landing_color_count);
            // Read on each bind, so a change in VIP status shows on the next redraw.
            boolean userIsVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
            TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();

            ViewHolderItem viewHolder = (ViewHolderItem) v.getTag();
            final OCCProduct product = mHomeFamilyEnhancedBread.products.get(index);

            // A new helper is made on each bind, and it takes over the cart button and the
            // promotion and stock labels for this product.
            AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper(mActivity, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
            addCartButtonHelper.setLayout(viewHolder.addCartButton, null, null);
            addCartButtonHelper.setLabel(viewHolder.promotionText, viewHolder.stockText);
            // Asks the helper to return the refreshed product, which arrives through the
            // onRefreshRequired overload that takes a product and goes on to updateItem.
            addCartButtonHelper.setRequireRefreshReturnProduct(true);
            addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
                    @Override
                    public void onAddCart(int diffAdded, int newQuantity, int productLimit) {

                    }

                    @Override
                    public void onRefreshRequired() {

                    }

                    @Override
                    public void onRefreshRequired(OCCProduct occProduct) {
                        updateItem(index, occProduct);
                    }

                    // Only this onAddCart overload is sent on to the listener. The overload that
                    // takes the quantity difference does nothing here.
                    @Override
                    public void onAddCart(int quantity, int productLimit) {
                        if (mListener != null) {
                            mListener.onProductAddCart(product, index, mCategory.categoryCode);
                        }
                    }

                    @Override
                    public void onAddNotifyMe() {
                        if (mListener != null) {
                            mListener.onProductAddNotifyMe(product, index);
                        }
                    }

                    @Override
                    public void onClickNotifyMe() {

                    }
                });

            // Zero-priced products lose both the cart and wishlist buttons. Both are set on every
            // bind, so a recycled row shows them again for a priced product.
            viewHolder.addCartButton.setVisibility(PriceUtils.isZeroPrice(product) ? View.GONE : View.VISIBLE);
            viewHolder.addWishlistButton.setVisibility(PriceUtils.isZeroPrice(product) ? View.GONE : View.VISIBLE);

            // Example: brand "X" and name "Y" give "X - Y". A missing or empty brand gives just
            // "Y".
            final String productName = StringUtils.getValue(product.getBrandName()).equals("") ?
                StringUtils.getValue(product.getName()) :
                String.format("%s - %s", StringUtils.getValue(product.getBrandName()), StringUtils.getValue(product.getName()));

            viewHolder.nameText.setText(productName);
            RebateUtils.displayRebatePercentage(product, userIsVip, viewHolder.mallDollarImage);

            // The detail line is hidden only when there is no packing spec and at most one colour.
            if (product.getPackingSpec().equals("") && product.getNumberOfColor() <= 1) {
                viewHolder.detailText.setVisibility(View.GONE);
            } else {
                String detailString = "";
                // Example: spec "500g" with 3 colours gives "500g // " followed by the
                // colour-count text formatted with 3. A spec alone or a colour count alone is
                // shown by itself.
                if (!product.getPackingSpec().equals("") && product.getNumberOfColor() > 1) {
                    String colourText = String.format(colorText, product.getNumberOfColor());
                    detailString = String.format("%s // %s", product.getPackingSpec(), colourText);
                } else if (!product.getPackingSpec().equals("")) {
                    detailString = product.getPackingSpec();
                } else if (product.getNumberOfColor() > 1) {
                    detailString = String.format(colorText, product.getNumberOfColor());
                }

                viewHolder.detailText.setText(detailString);
                viewHolder.detailText.setVisibility(View.VISIBLE);
            }

            String storeName = product.getStoreName();
            viewHolder.storeText.setText(storeName);

            PriceUtils.display(mActivity, product, viewHolder.firstPriceText, viewHolder.secondPriceText, viewHolder.vipPriceTag);

            String imageUrl = OCCUtils.getImageLink(product.getDefaultProductImage());

            // The image URL is stored as the ImageView's tag, so a recycled row already showing
            // the same image does not load it again. The tag is on the image view, not the row
            // view, so it does not clash with the holder tag.
            if (viewHolder.mainImage.getTag() == null || !imageUrl.equals(viewHolder.mainImage.getTag())) {
                viewHolder.mainImage.setTag(imageUrl);
                HKTVImageUtils.loadImageForSkuThumbnail(product.getId(), imageUrl, viewHolder.mainImage, 500);
            }

            // Rows with an average rating of 0 or less hide the whole star block.
            if (product.getAverageRating() > 0) {
                viewHolder.starLayout.setVisibility(View.VISIBLE);
                ReviewRatingExplicitStarHelper.drawSmallStar(mActivity, product.getAverageRating(), false,
                    viewHolder.star1, viewHolder.star2, viewHolder.star3, viewHolder.star4, viewHolder.star5);
                viewHolder.starText.setText(product.getAverageRatingTag());
                viewHolder.reviewCountText.setText(product.getReviewCountTag());
                // Exactly one of the two labels shows: the review count when there are reviews,
                // otherwise the rating tag.
                viewHolder.starText.setVisibility(product.getNumberOfReviews() > 0 ? View.GONE : View.VISIBLE);
                viewHolder.reviewCountText.setVisibility(product.getNumberOfReviews() > 0 ? View.VISIBLE : View.GONE);
            } else {
                viewHolder.starLayout.setVisibility(View.GONE);
            }

            viewHolder.addWishlistButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    // The handler runs first and then the listener. Either one may be unset, and a
                    // click is only skipped entirely when the detector rejects it.
                    if (mAddWishlistHandler != null) {
                        mAddWishlistHandler.setArgument(product).run();
                    }
                    if (mListener != null) {
                        mListener.onProductAddWishlist(product, index, mCategory.categoryCode);
                    }
                }
            });

            // The first product has no divider above it, since the "more" row sits directly above
            // it.
            viewHolder.splitter.setVisibility(index == 0 ? View.GONE : View.VISIBLE);

            // Only the main image opens the product. The rest of the row has no product click set
            // here.
            viewHolder.mainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    if (mProductClickHandler != null) {
                        mProductClickHandler.setArgument(product).run();
                    }

                    if (mListener != null) {
                        mListener.onProductClick(product, index, mCategory.categoryCode);
                    }
                }
            });

            // Promotion clicks go only to the promotion handler. The listener's promotion callback
            // is not fired from here.
            viewHolder.promotionText.setOnClickListener(new View.OnClickListener() {
                @Override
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
            e.printStackTrace();
        }

        return v;
    }

    /**
     * True only when data has loaded and holds at least one hot category. It decides both the
     * extra row in getCount and the position shifts in getView.
     */
    private boolean hasCellB() {
        return (mHomeFamilyEnhancedBread != null &&
            mHomeFamilyEnhancedBread.hotCategories != null &&
            mHomeFamilyEnhancedBread.hotCategories.size() > 0);
    }

    /**
     * Treats missing data and a null product list the same as zero products, which removes rows C
     * and D and all product rows.
     */
    private int getProductSize() {
        return (mHomeFamilyEnhancedBread != null && mHomeFamilyEnhancedBread.products != null) ? mHomeFamilyEnhancedBread.products.size() : 0;
    }

    /**
     * Merges only the stock-related fields of the refreshed product into the one already in the
     * list, then redraws. If the list was replaced and the index is now out of range, get throws
     * and the catch only logs it.
     */
    private synchronized void updateItem(int index, OCCProduct product) {
        try {
            OCCProduct inList = mHomeFamilyEnhancedBread.products.get(index);
            OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(inList, product);

            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sets the flag. It shows as the error row on the next getView, and only while no data is
     * set; setCategory and setData clear it.
     */
    public void notifyError() {
        mError = true;
    }

    /**
     * Runs with the clicked product as its argument when the main image is tapped, before the
     * listener is told.
     */
    public void setProductClickHandler(GenericArgumentHandler<OCCProduct> productClickHandler) {
        mProductClickHandler = productClickHandler;
    }

    /**
     * Runs with the product when its promotion label is tapped.
     */
    public void setPromotionClickHandler(GenericArgumentHandler<OCCProduct> promotionClickHandler) {
        mPromotionClickHandler = promotionClickHandler;
    }

    /**
     * Runs with the product when the wishlist button is tapped, before the listener is told.
     */
    public void setAddWishlistHandler(GenericArgumentHandler<OCCProduct> addWishlistHandler) {
        mAddWishlistHandler = addWishlistHandler;
    }

    /**
     * May be left null. Every callback site checks for null first.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Holds the header row's views and its own slider adapter, so a recycled header keeps the same
     * adapter instance.
     */
    private static class ViewHolderA {
        ImageView iconImage;
        HKTVTextView nameText;
        View moreText;
        View sliderLayout;
        StickyGallery slider;
        PageIndicator sliderPageIndicator;
        HomeFamilyEnhancedBreadSliderAdapter sliderAdapter;
    }

    private static class ViewHolderB {
        FlowLayout flowLayout;
    }

    private static class ViewHolderC {
        HKTVTextView moreText;
    }

    /**
     * more is the clickable container and moreText is the label inside it that shows the formatted
     * count.
     */
    private static class ViewHolderD {
        View more;
        HKTVTextView moreText;
    }

    /**
     * Has no fields. It exists only so the tag check can tell an error row apart from other row
     * kinds.
     */
    private static class ViewHolderError {

    }

    /**
     * Also field-free. It only marks a view as the loading row for the tag check.
     */
    private static class ViewHolderLoading {

    }

    /**
     * Caches every view of a product row so rebinding a recycled row needs no further lookups.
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
        ImageView mainImage;
        MallDollarIconImageView mallDollarImage;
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
