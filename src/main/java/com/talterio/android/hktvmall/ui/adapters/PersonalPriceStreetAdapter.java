/*
 * Feeds a three-column RecyclerView grid for a personal-price product street. It shows an optional
 * header row (banner, top six, hot categories, product count), then one cell per product, then a
 * footer spacer; while loading, or when the list is empty, one loading or empty row takes the
 * place of the products. Every row reads the shared PPPStreetSections model when it is bound, and
 * the update methods change that model in place before sending RecyclerView notifications.
 * updateSections has to be called first, because until then the item count is zero and the list
 * mutators do nothing. Cell sizes come from the screen width. The footer height comes from the
 * RecyclerView and sticky-header heights passed in through their setters.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceHelper;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.main.GlideApp;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.fragments.pppStreet.PersonalPriceProductClickListener;
import com.talterio.android.hktvmall.ui.fragments.pppStreet.PersonalPriceStreetListener;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.PPPHeader;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.PPPStreetSections;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.street.PPPHotCategoryView;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.street.PPPProductCountsView;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.street.PPPStreetHeaderView;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.street.TopSixPPPView;

import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder picks the binding by checking the
 * holder's class with instanceof rather than by view type.
 */
public class PersonalPriceStreetAdapter extends RecyclerView.Adapter {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; each id
     * maps to exactly one holder class.
     */
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_LOADING = 1;
    public static final int VIEW_TYPE_EMPTY = 2;
    public static final int VIEW_TYPE_PRODUCT = 3;
    public static final int VIEW_TYPE_FOOTER = 4;

    private final Context context;

    /**
     * Model shared by every holder. It is null until updateSections, and it is read again on each
     * bind, so changing it in place only shows up after a notify call.
     */
    private PPPStreetSections sections;
    private PersonalPriceStreetListener mListener;
    private PersonalPriceProductClickListener productClickListener;

    /**
     * Number of grid columns used when working out cell width; the grid's GridLayoutManager is
     * expected to use the same span count.
     */
    private static final int SPAN_COUNT = 3;

    /**
     * Adapter position of the first product row: 1 once a section set with a header has been
     * passed to updateSections, otherwise 0. Every range notification adds it.
     */
    private int HEADER_OFFSET = 0;
    /**
     * Selected hot-category index, pushed into the hot category view on each header bind; -1 until
     * updateHotCatSelectPosition is called.
     */
    private int hotCatPosition = -1;
    /**
     * Category value appended to the tracking list names in addToCart and in the product click
     * ping, with "NA" used when it is null or empty.
     */
    private String mWaterfallCatCode;
    /**
     * These two heights stay 0 until a positive value is set, and the footer height is worked out
     * from them.
     */
    private int mStickyHeaderHeight = 0;
    private int mRecyclerViewHeight = 0;

    public PersonalPriceStreetAdapter(Context context, PersonalPriceStreetListener listener, PersonalPriceProductClickListener productClickListener) {
        this.context = context;
        this.mListener = listener;
        this.productClickListener = productClickListener;
    }

    /**
     * Replaces the whole model and redraws every row, because the header, product count and
     * loading state may all have changed at once.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateSections(PPPStreetSections sections) {
        this.sections = sections;
        if (sections.getPppHeader() != null) {
            HEADER_OFFSET = 1;
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the value as given; it is only read when a product is clicked or added to the cart,
     * not on bind.
     */
    public void updateCurrentWaterfallCat(String currentWaterfallCatName) {
        this.mWaterfallCatCode = currentWaterfallCatName;
    }
    /**
     * Affects only the next header bind; updateHotCatViewPosition changes the visible selection
     * directly.
     */
    public void updateHotCatSelectPosition(int position) {
        this.hotCatPosition = position;
    }

    /**
     * Replaces the products in the shared list and sends the smallest set of range notifications.
     * For example, with a header, going from 10 to 6 products marks positions 1 to 6 as changed
     * and removes 4 rows starting at position 7.
     */
    public void updateItemList(List<PersonalPriceProduct> newProducts) {
        if (sections != null) {
            int oldSize = sections.getProductList().size();
            sections.getProductList().clear();
            sections.getProductList().addAll(newProducts);
            int newSize = sections.getProductList().size();

            if (oldSize > newSize) {
                notifyItemRangeChanged(HEADER_OFFSET, newSize);
                notifyItemRangeRemoved(HEADER_OFFSET + newSize, oldSize - newSize);
            } else if (newSize > oldSize) {
                notifyItemRangeChanged(HEADER_OFFSET, oldSize);
                notifyItemRangeInserted(HEADER_OFFSET + oldSize, newSize - oldSize);
            } else {
                notifyItemRangeChanged(HEADER_OFFSET, newSize);
            }
        }
    }

    public void appendProductList(List<PersonalPriceProduct> newProductList) {
        if (sections != null) {
            List<PersonalPriceProduct> targetList = sections.getProductList();
            if (targetList.isEmpty()) {
                targetList.addAll(newProductList);
                notifyItemRangeInserted(HEADER_OFFSET, newProductList.size());
            } else {
                // This is the old size; HEADER_OFFSET is added for the adapter position. With a
                // header and 8 existing products, the insert starts at adapter position 9.
                int targetListLastIndex = targetList.size();
                targetList.addAll(newProductList);
                notifyItemRangeInserted(HEADER_OFFSET + targetListLastIndex, newProductList.size());
            }
        }
    }

    /**
     * Empties the model without notifying, so the rows on screen stay as they are until a later
     * call such as setLoading or displayEmptyUI refreshes them.
     */
    public void clearProductList() {
        if (sections != null) {
            sections.clearProductList();
        }
    }

    /**
     * Changes only the header model; the count view picks it up on the next header bind or through
     * updateCountView.
     */
    public void updateProductCount(int count) {
        if (sections != null && sections.getPppHeader() != null) {
            sections.getPppHeader().setProductCount(count);
        }
    }

    /**
     * Non-positive values are ignored, so a measurement taken before layout, which can be 0, does
     * not wipe out an earlier valid height.
     */
    public void setStickyHeaderHeight(int stickyHeaderHeight) {
        if (stickyHeaderHeight > 0) {
            mStickyHeaderHeight = stickyHeaderHeight;
        }
    }

    public void setRecyclerViewHeight(int recyclerViewHeight) {
        if (recyclerViewHeight > 0) {
            mRecyclerViewHeight = recyclerViewHeight;
        }
    }

    /**
     * Returns width and height for one product cell. The padding dimension is multiplied by 4 and
     * taken off the screen width, and the rest is split over SPAN_COUNT columns. For example, a
     * 1080 px screen with 10 px padding gives (1080 - 40) / 3 = 346 wide and round(346 *
     * 1.8695652) = 647 tall.
     */
    private int[] getProductCellDimension() {
        int[] result = new int[2];
        int padding = (int) context.getResources().getDimension(R.dimen.ppp_street_recycler_item_padding) * 4;
        int singleWidth = (ScreenUtils.getScreenWidth() - padding) / SPAN_COUNT;
        int singleHeight = Math.round((float) singleWidth * 1.8695652f);

        result[0] = Math.max(singleWidth, 0);
        result[1] = Math.max(singleHeight, 0);

        return result;
    }

    /**
     * Reads sections without a null check; getItemCount returns 0 while sections is null, so
     * RecyclerView does not ask for view types then.
     */
    @Override
    public int getItemViewType(int position) {
        // If there's a header, handle its ViewType here
        if (sections.getPppHeader() != null && position == 0) {
            return VIEW_TYPE_HEADER;
        }
        // The order of checks matters. Loading and empty win over products, so while loading
        // (count is header plus one) position 1 becomes the loading row, and with no products it
        // becomes the empty row.
        if (sections.isLoading()) {
            return VIEW_TYPE_LOADING;
        }
        if (sections.getProductList().isEmpty()) {
            return VIEW_TYPE_EMPTY;
        }
        // Footer index is header count plus product count. For example, a header with 9 products
        // puts products at 1 to 9 and the footer at 10.
        int maxIndex = sections.getPppHeader() != null ? 1 : 0;
        if (!sections.getProductList().isEmpty()) {
            maxIndex += sections.getProductList().size();
        }
        if (position == maxIndex) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_PRODUCT;
    }

    /**
     * Header (if present), plus products only when not loading, plus one more row. That last row
     * is the footer when there are products, and the loading or empty row otherwise.
     */
    @Override
    public int getItemCount() {
        if (sections != null) {
            int resultCount = 0;
            if (sections.getPppHeader() != null) {
                resultCount += 1;
            }
            if (!sections.isLoading() && !sections.getProductList().isEmpty()) {
                resultCount += sections.getProductList().size();
            }
            resultCount += 1; // footer
            return resultCount;
        }
        return 0;
    }

    /**
     * A full refresh is needed here because the item count jumps between header plus one and
     * header plus products plus one.
     */
    public void setLoading(boolean loading) {
        if (sections != null) {
            sections.setLoading(loading);
            notifyDataSetChanged();
        }
    }

    /**
     * When coming from loading, the count stays header plus one, so re-binding the single row at
     * HEADER_OFFSET is enough to turn the loading row into the empty row.
     */
    public void displayEmptyUI() {
        if (sections != null) {
            sections.setLoading(false);
            sections.clearProductList();

            notifyItemChanged(HEADER_OFFSET);
        }
    }

    /**
     * Header click callbacks read mListener when they fire, so replacing it here also affects
     * headers that are already bound.
     */
    public void setListener(PersonalPriceStreetListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            // The header view is built in code rather than inflated, and its child views are
            // looked up by id in HeaderViewHolder.
            case VIEW_TYPE_HEADER:
                PPPStreetHeaderView headerView = new PPPStreetHeaderView(parent.getContext());
                return new HeaderViewHolder(headerView);
            case VIEW_TYPE_LOADING:
                view = inflater.inflate(R.layout.item_loading, parent, false);
                return new LoadingViewHolder(view);
            case VIEW_TYPE_EMPTY:
                view = inflater.inflate(R.layout.item_empty, parent, false);
                return new EmptyViewHolder(view);
            // Footer reuses the loading layout; FooterViewHolder hides its progress bar and uses
            // the row only as a spacer of computed height.
            case VIEW_TYPE_FOOTER:
                view = inflater.inflate(R.layout.item_loading, parent, false);
                return new FooterViewHolder(view);
            case VIEW_TYPE_PRODUCT:
                view = inflater.inflate(R.layout.item_top_six_product, parent, false);
                return new UnlimitedProductsViewHolder(view);
            default:
                throw new IllegalStateException("Unknown view type");
        }
    }

    /**
     * Loading and empty holders have nothing to bind; their inflated layouts are shown as they
     * are.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind();
        } else if (holder instanceof UnlimitedProductsViewHolder) {
            ((UnlimitedProductsViewHolder) holder).bind(position, holder);
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind(position);
        }
    }

    /**
     * Holds the banner, top six, hot category and count views of the header row, and passes their
     * click callbacks on to the adapter's listeners.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBanner;
        TopSixPPPView topSix;
        PPPHotCategoryView hotCat;
        PPPProductCountsView totalProducts;
        View root;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;

            ivBanner = itemView.findViewById(R.id.ivBanner);
            topSix = itemView.findViewById(R.id.topSix);
            hotCat = itemView.findViewById(R.id.hotCat);
            totalProducts = itemView.findViewById(R.id.totalProducts);

            // The forwarders look up mListener and productClickListener at click time rather than
            // holding copies, and they skip the call when the listener is null.
            hotCat.setListener(new PersonalPriceStreetListener() {

                @Override
                public void onHotCatItemClick(int position) {
                    if (mListener != null) {
                        mListener.onHotCatItemClick(position);
                    }
                }

                @Override
                public void onViewAll() {
                    if (mListener != null) {
                        mListener.onViewAll();
                    }
                }
            });

            topSix.setListener(new PersonalPriceProductClickListener() {
                // Add-to-cart from the top six section is accepted but not passed on; only product
                // clicks reach productClickListener.
                @Override
                public void onAddToCartClick() {}

                @Override
                public void onProductClick(OCCProduct product) {
                    if (productClickListener != null) {
                        productClickListener.onProductClick(product);
                    }
                }
            });
        }

        /**
         * Hides the banner for an empty URL. Otherwise it sets a height of screen width /
         * 4.1666665, about 259 px on a 1080 px screen, and loads the image with Glide, downsampled
         * at most and fitted to centre.
         */
        private void updateBanner(String bannerUrl) {
            if (ivBanner == null) {
                return;
            }
            if (StringUtils.isNullOrEmpty(bannerUrl)) {
                ivBanner.setVisibility(View.GONE);
                return;
            }

            Context context = ivBanner.getContext();
            if (context == null) {
                return;
            }

            int height = (int) ((float) ScreenUtils.getScreenWidth() / 4.1666665f);
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
            );
            ivBanner.setLayoutParams(layoutParams);
            GlideApp
                    .with(context)
                    .load(OCCUtils.getImageLink(bannerUrl))
                    .apply(
                            new RequestOptions()
                                    .downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.AT_MOST)
                                    .transform(new com.bumptech.glide.load.resource.bitmap.FitCenter())
                    )
                    .addListener(new RequestListener<Drawable>() {
                        // Returning true tells Glide the failure has been handled, so no error
                        // drawable is set; the banner is simply hidden.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (ivBanner != null) {
                                ivBanner.setVisibility(View.GONE);
                            }
                            return true;
                        }

                        // Returning false lets Glide put the drawable into ivBanner as usual. The
                        // view is made visible only here, so a banner that was hidden earlier
                        // stays hidden until a load succeeds.
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (ivBanner != null) {
                                ivBanner.setVisibility(View.VISIBLE);
                            }
                            return false;
                        }
                    })
                    .into(ivBanner);
        }

        /**
         * Runs on every header bind and rebuilds each part from the current PPPHeader. hotCat is
         * used before the null checks below, which holds because the constructor already called
         * setListener on it.
         */
        public void bind() {
            hotCat.updateSelectPosition(hotCatPosition);

            PPPHeader header = sections.getPppHeader();
            if (header == null) {
                root.setVisibility(View.GONE);
                return;
            }
            if (ivBanner != null) {
                updateBanner(header.getBannerUrl());
            }

            if (topSix != null) {
                // The top six strip is shown only when there are products, and its background and
                // products are set before it becomes visible.
                if (header.getTopSixProducts() == null || header.getTopSixProducts().isEmpty()) {
                    topSix.setVisibility(View.GONE);
                } else {
                    topSix.setAltBackground(header.getTopSixBgColor());
                    topSix.setProducts(header.getTopSixProducts());
                    topSix.setVisibility(View.VISIBLE);
                }
            }

            if (hotCat != null) {
                if (header.getHotCategoryList() == null || header.getHotCategoryList().isEmpty()) {
                    hotCat.setVisibility(View.GONE);
                } else {
                    hotCat.setHotCategoryList(header.getHotCategoryList());
                }
            }

            // Shows the header model's count, which updateProductCount may have changed since the
            // last bind.
            if (totalProducts != null) {
                totalProducts.updateView(header.getProductCount());
            }
            root.setVisibility(View.VISIBLE);
        }

        /**
         * Updates the visible count at once, without a rebind, but only while a header model
         * exists.
         */
        public void updateCountView(int count) {
            if (sections != null && sections.getPppHeader() != null) {
                totalProducts.updateView(count);
            }
        }

        /**
         * Changes only the view. The next bind resets the selection to hotCatPosition, so this
         * lasts until the header is rebound unless that field holds the same value.
         */
        public void updateHotCatViewPosition(int position) {
            if (hotCat != null) {
                hotCat.updateSelectPosition(position);
            }
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Binds one product cell in the waterfall grid: size, image, name, struck-through reference
     * price, personal price, and the click and add-to-cart handlers.
     */
    public class UnlimitedProductsViewHolder extends RecyclerView.ViewHolder {
        CardView cvProductImage;
        View llProductCell;
        ImageView ivProductImage;
        PriceTextView tvOriginalPrice;
        PriceTextView tvDiscountedPrice;
        Button btnAddCart;
        TextView tvSkuName;

        public UnlimitedProductsViewHolder(View view) {
            super(view);
            cvProductImage = view.findViewById(R.id.cvProductImage);
            llProductCell = view.findViewById(R.id.llProductBriefCell);
            ivProductImage = view.findViewById(R.id.ivProductImage);
            tvOriginalPrice = view.findViewById(R.id.tvOriginalPrice);
            tvDiscountedPrice = view.findViewById(R.id.tvDiscountedPrice);
            btnAddCart = view.findViewById(R.id.ibAddCart);
            tvSkuName = view.findViewById(R.id.tvSkuName);

        }

        /**
         * Needs the adapter's context to be an Activity, since it is cast. It builds a helper for
         * the product with no layout of its own, tags it with the exclusive-price waterfall list
         * name, and passes on only the three-argument onAddCart callback.
         */
        private void addToCart(OCCProduct product) {
            AddCartButtonHelper helper = new AddCartButtonHelper((Activity)context, product, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
            helper.setPingListName(StringUtils.join("_"
                    , "exclusiveprice"
                    , "sku_waterfall"
                    , StringUtils.isNullOrEmpty(mWaterfallCatCode) ? "NA" : mWaterfallCatCode));
            helper.setNoLayout();
            helper.setListener(new AddCartButtonHelper.Listener() {
                @Override
                public void onAddCart(int statusCode, int errorCode, int totalItemsInCart) {
                    if (productClickListener != null) {
                        productClickListener.onAddToCartClick();
                    }
                }

                @Override
                public void onRefreshRequired(OCCProduct product) {

                }

                @Override
                public void onAddCart(int statusCode, int errorCode) {

                }

                @Override
                public void onAddNotifyMe() {}

                @Override
                public void onClickNotifyMe() {}

                @Override
                public void onRefreshRequired() {}
            });
        }

        /**
         * Needs the item's layout params to be GridLayoutManager.LayoutParams, so the RecyclerView
         * has to use a GridLayoutManager. The image card is made square at the cell width.
         */
        private void updateCellDimension(RecyclerView.ViewHolder holder) {
            int[] dimension = getProductCellDimension();
            int newWidth = dimension[0];
            int newHeight = dimension[1];

            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.width = newWidth;
            layoutParams.height = newHeight;
            holder.itemView.setLayoutParams(layoutParams);

            if (cvProductImage != null) {
                ViewGroup.LayoutParams cardViewLayoutParams = cvProductImage.getLayoutParams();
                cardViewLayoutParams.width = newWidth;
                cardViewLayoutParams.height = newWidth;
                cvProductImage.setLayoutParams(cardViewLayoutParams);
            }
        }

        /**
         * Product index is the adapter position minus the header row. For example, with a header,
         * position 4 reads product index 3. A missing product or product brief hides the cell.
         */
        public void bind(int position, RecyclerView.ViewHolder holder) {
            if (sections == null || sections.getProductList().isEmpty()) {
                llProductCell.setVisibility(View.GONE);
                return;
            }
            int productIndex = position - (sections.getPppHeader() != null ? 1 : 0);
            PersonalPriceProduct product = sections.getProductList().get(productIndex);
            if (product == null) {
                llProductCell.setVisibility(View.GONE);
                return;
            }
            OCCProduct productBrief = product.getProductBrief();
            if (productBrief == null) {
                llProductCell.setVisibility(View.GONE);
                return;
            }

            updateCellDimension(holder);
            // The cell is shown only when the brief counts as personal-price and the repository
            // map has a matching entry; its formatted prices are used below.
            PersonalPriceProduct personalPriceProduct = PersonalPriceRepository.getInstance().getPersonalPriceProductFromMap(productBrief);
            if (PersonalPriceHelper.isProductPersonalPrice(productBrief) && personalPriceProduct != null) {
                if (llProductCell != null) {
                    llProductCell.setVisibility(View.VISIBLE);
                    // Listeners are set again on every bind, capturing this product, so a recycled
                    // holder never reports the product it showed before.
                    llProductCell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The click goes ahead only when the app's click event detector
                            // returns true for it.
                            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                                return;
                            }
                            if (productClickListener != null) {
                                productClickListener.onProductClick(productBrief);
                                // With no category set this produces
                                // "exclusiveprice_sku_waterfall_NA". The ping is sent only when
                                // productClickListener is present.
                                String waterfallCatCode = String.join("_", "exclusiveprice", "sku_waterfall", StringUtils.isNullOrEmpty(mWaterfallCatCode) ? "NA" : mWaterfallCatCode);
                                KafkaUtils.pingSelectItem(itemView.getContext(), productBrief, getAbsoluteAdapterPosition(), "", 1, waterfallCatCode, true, "sku_waterfall", "exclusiveprice", null);
                            }
                        }
                    });
                }
                if (ivProductImage != null) {
                    String thumbnailUrl = productBrief.getDefaultProductImage();
                    HKTVImageUtils.loadImage(context, OCCUtils.getImageLink(thumbnailUrl), Integer.MIN_VALUE, Integer.MIN_VALUE, ivProductImage);
                }
                if (tvSkuName != null) {
                    String skuName = productBrief.getName();
                    tvSkuName.setText(skuName);
                }

                // The context comes from the view rather than the adapter field, and it is needed
                // for the string and colour resources below.
                Context activityContext = this.tvDiscountedPrice.getContext();
                if (tvOriginalPrice != null && tvDiscountedPrice != null && activityContext != null) {

                    // Fills both price views first. The original price below falls back on the
                    // text written here, so this call has to come before it.
                    PriceUtils.display(activityContext, productBrief, tvOriginalPrice, tvDiscountedPrice, null);

                    if (tvOriginalPrice != null) {
                        // Uses the last purchased price when it is present, and otherwise the text
                        // PriceUtils just put into tvOriginalPrice.
                        String originalPrice = StringUtils.isNullOrEmpty(personalPriceProduct.getLastPurchasedPriceFormatted()) ? tvOriginalPrice.getText().toString() : personalPriceProduct.getLastPurchasedPriceFormatted();
                        String text = String.format("%s%s", activityContext.getString(R.string.personal_price_price_others), originalPrice);
                        // All whitespace is removed, including any in the label, and then the
                        // first "HKD" becomes "$". The replacement is escaped because "$" has a
                        // special meaning in replaceFirst. For example, "HKD 25.90" ends up as
                        // "$25.90" after the label.
                        String sanitizedText = text.replaceAll("\\s+", "");
                        sanitizedText = sanitizedText.replaceFirst("HKD", "\\$");

                        Spannable spannable = new SpannableString(sanitizedText);
                        // The strikethrough starts at the label resource's length as given and
                        // runs to the end, so only the price after the label is struck.
                        spannable.setSpan(new StrikethroughSpan(), activityContext.getString(R.string.personal_price_price_others).length(), sanitizedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvOriginalPrice.setText(spannable);
                        tvOriginalPrice.setTextColor(activityContext.getColor(R.color.app_personal_price_price_text_others));
                    }

                    if (tvDiscountedPrice != null) {
                        // Whitespace is removed from the personal price as well, but "HKD" is left
                        // unchanged here.
                        String discountPrice = personalPriceProduct.getPersonalPriceFormatted();
                        discountPrice = discountPrice.replaceAll("\\s+", "");

                        tvDiscountedPrice.setText(discountPrice);
                        tvDiscountedPrice.setTextColor(activityContext.getColor(R.color.app_personal_price_price_text));
                    }
                }

                if (btnAddCart != null) {
                    btnAddCart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addToCart(productBrief);
                        }
                    });
                }
            } else {
                // The GONE state set here and in the early returns is reset to VISIBLE when the
                // holder is bound to a valid personal-price product.
                llProductCell.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Bottom spacer row that uses the loading layout with its progress bar hidden.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        View footerView;
        ProgressBar progressBar;

        public FooterViewHolder(View footerView) {
            super(footerView);
            this.footerView = footerView;
            progressBar = footerView.findViewById(R.id.pbBar);
        }

        /**
         * Height is RecyclerView height minus one cell height, the sticky header height and three
         * paddings, with one more padding taken off at position 2, which is the footer when there
         * is a header and one product. For example, 2000 - 647 - 150 - 30 = 1173 px. When no
         * RecyclerView height has been set, the height is clamped to 0.
         */
        public void bind(int position) {
            int footerHeight = 0;

            progressBar.setVisibility(View.GONE);

            int[] dimen = getProductCellDimension();
            int singleProductCellHeight = dimen[1];
            int padding = (int) context.getResources().getDimension(R.dimen.ppp_street_recycler_item_padding);
            if (mRecyclerViewHeight > 0) {
                footerHeight = mRecyclerViewHeight - singleProductCellHeight - mStickyHeaderHeight - padding * 3;
            }

            if (position == 2) {
                footerHeight -= padding;
            }

            ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
            layoutParams.height = Math.max(footerHeight, 0);
            footerView.setLayoutParams(layoutParams);
        }
    }
}
