/*
 * Feeds a RecyclerView with a product list mixed with extra rows: an optional header view, a shop
 * carousel banner, a hot-featured banner, category promotion banners, Everuts placeholder cells,
 * Green Lab store cells and a trailing loading cell. Products live in mOCCProductList, and each
 * extra row is tracked as an adapter position field. getItemCount adds one row for each extra row
 * that is present, and getProductIndexFromAdapterPosition subtracts the rows before a position to
 * find its product. The banner setters compute positions from the current product count and
 * header, and they redraw the list themselves. Binding hands each row to a custom item view
 * together with the callbacks stored through the setters.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ElementProductListviewEverutsNoResultCellBinding;
import app.binding.ElementProductListviewEverutsNoResultCellFullWidthBinding;
import app.binding.GreenLabStoreItemBinding;

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.objects.AdvertisingBanners;
import com.talterio.android.hktvlib.bg.objects.AlgoliaData;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.ShopsData;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.algoliasearchresult.EverutsRequestFormFullWidthCellViewHolder;
import com.talterio.android.hktvmall.ui.adapters.algoliasearchresult.EverutsRequestFormSingleCellViewHolder;
import com.talterio.android.hktvmall.ui.adapters.algoliasearchresult.OnEverutsNoResultCallback;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.PickLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductDisplayStoreClickCallback;
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.EverutsPlaceholderType;
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.EverutsUIHelper;
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.GreenLabItemViewType;
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.GreenLabStoreViewHolder;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.occ.BMSMPromotionHelper;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.product.AlgoliaBannerItemView;
import com.talterio.android.hktvmall.ui.views.hktv.product.AlgoliaMABSHotFeaturedListBannerItemView;
import com.talterio.android.hktvmall.ui.views.hktv.product.AlgoliaPromotionBannerItemView;
import com.talterio.android.hktvmall.ui.views.hktv.product.ProductListItemView;

import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Works on three index spaces: adapter positions, which count every row; product indices into
 * mOCCProductList; and the raw category banner keys supplied by the caller. Most of the arithmetic
 * below converts between them.
 */
public class ProductListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ProductListRecyclerAdapter";

    /**
     * Length of the three BMSM view arrays declared below.
     */
    private static final int OFFSET_MAX_BMSM_ITEM = 3;
    private String mPingListName;
    private boolean mVip;
    private String mMembershipLevel;
    /**
     * Ordered product rows. Besides real products it can hold OCCProduct subtypes that act as row
     * markers, such as Everuts single-cell placeholders and GreenLabItemViewType items, which
     * getItemViewType detects with instanceof.
     */
    protected List<OCCProduct> mOCCProductList = new ArrayList<>();
    private SimpleCache mThumbnailVideoCache;
    private ProductListItemView.OnViewClickListener mOnViewClickListener;
    private ProductListItemView.OnThumbnailVideoEndedListener mOnThumbnailVideoEndedListener;

    /**
     * Pixel sizes read once from dimension resources in the constructor.
     */
    private int mPaddingX;
    private int mCellHeight;
    private int mStarLayoutHeight;
    private int m24HourLabelHeight;
    private final int mDeliveryLabelHeight;
    /**
     * Format string passed to every product cell on bind.
     */
    private String mMoreColorFormat;
    public String searchQuery = "";
    /**
     * Adapter position of the row whose BMSM panel is open, or -1 when none is open. Both the
     * onOpen listener in onBindViewHolder and setBmsmItemOpened toggle it.
     */
    private int openIndex = -1;

    private Activity mActivity;

    private int mImageBoxSize;
    private int mWidth;
    private String mKeyword;
    private String mIndexName;
    private List<ShopsData> mShopsProductResult = null;
    private List<AlgoliaData> mMABSHotFeaturedProductResult = null;
    private List<AdvertisingBanners> mCategoryBannerBResult = null;
    /**
     * Raw keys of the category banner map, before setCategoryBannerAndMABSHotFeaturedBanner
     * converts them into adapter positions.
     */
    private List<Integer> mCategoryBannerBList = null;
    /**
     * Category banners keyed by the caller's raw index. The map is passed whole to the category
     * banner view on bind.
     */
    private HashMap<Integer, AdvertisingBanners> mCategoryBannerBHashMap = null;
    /**
     * Adapter position of the shop carousel banner, or -1 when there is no shop data. getItemCount
     * and getProductIndexFromAdapterPosition count this row only when it is not -1.
     */
    private int mAlgoliaBannerPosition = -1;
    private View mHeaderView;
    /**
     * Adapter position of the hot-featured banner, or -1 when it is absent. The value is clamped
     * at the end of setCategoryBannerAndMABSHotFeaturedBanner.
     */
    private int mAlgoliaMABSHotFeaturedListBannerPosition = -1;
    /**
     * Adapter positions of the category banners after conversion. Each entry adds one row to
     * getItemCount and shifts the later product indices by one.
     */
    private ArrayList<Integer> mCategoryBannerBPosition = new ArrayList<Integer>();
    private View[] mRlBMSMLeftItem = new View[OFFSET_MAX_BMSM_ITEM];
    private TextView[] mBMSMLeftTextView = new TextView[OFFSET_MAX_BMSM_ITEM];
    private ImageView[] mBMSMLeftImageView = new ImageView[OFFSET_MAX_BMSM_ITEM];
    private String mMABSKeyword;
    private String mMABSIndexName;
    private String mThePlaceKeyword;
    private MarketingLabelCallback mMarketingLabelCallback;
    private PickLabelCallback mPickLabelCallback;
    /**
     * True while the next page is loading. It makes the loading cell visible on bind, and
     * getItemId returns -2 instead of the position for rows without a product.
     */
    private boolean mCallingNext;

    private ProductActionCallback mAddCartCallback;
    private ProductListAdapter.AddCartBMSMCallback mAddCartBMSMCallback;
    private ProductActionCallback mAddWistlistCallback;
    private ProductActionCallback mAddNotiftMeCallback;
    private ProductDisplayStoreClickCallback mDisplayStoreClick;
    private ProductActionCallback mBMSMOpenClickCallback;
    private ProductActionCallback mBMSMBannerClickCallback;
    private GenericArgumentHandler<OCCProduct> mAddWishlistHandler;
    private GenericArgumentHandler<OCCProduct> mProductClickHandler;
    private GenericArgumentHandler<OCCProduct> mPromotionClickHandler;
    private ProductActionCallback mPromotionClickCallback;
    private ProductActionCallback mProductClickCallback;
    /**
     * Element ids passed to each new product cell when it is created. The list object is kept, and
     * setHiddenElementList only refills it.
     */
    private final List<Integer> mHiddenElementList = new ArrayList<>();

    /**
     * Held only by updateItem, so stock refreshes coming from several cells run one at a time.
     */
    private final Object mLock = new Object();
    /**
     * Products already sent to the impression callback. contains uses equals, so each equal
     * product is reported once for the life of this list.
     */
    private ArrayList<OCCProduct> mGAPingedProductList;
    private ProductActionCallback mProductImpressionCallback;
    private AlgoliaProductMabsEvent mAlgoliaProductMabsEvent;
    /**
     * Everuts banner placeholders. Only the first element is ever shown, as one extra row.
     */
    private List<EverutsPlaceholderType> mEverutsBannerList = new ArrayList<>();
    private OnEverutsNoResultCallback mEverutsNoResultCallback;
    /**
     * Click action handed to each GreenLabStoreViewHolder.
     */
    private Function1 mGreenLabStoreAction;

    /**
     * Reads the layout sizes and the label format from resources. The VIP flag and the membership
     * level are snapshotted from the current token here, so they keep their construction-time
     * values.
     */
    public ProductListRecyclerAdapter(Activity activity) {
        this.mActivity = activity;
        this.mPaddingX = (int) (mActivity.getResources().getDimension(R.dimen.element_product_listview_cell_margin_x) + mActivity.getResources().getDimension(R.dimen.element_product_listview_cell_bg_shadow_total));
        this.mCellHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.element_product_listview_cell_detail_base_height);
        this.mStarLayoutHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.element_product_listview_cell_detail_star_layout_height);
        this.m24HourLabelHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.element_product_listview_cell_detail_24hour_label_height);
        this.mDeliveryLabelHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.element_product_listview_cell_detail_delivery_label_height);
        this.mMoreColorFormat = mActivity.getString(R.string.element_product_listview_cell_morecolor);
        this.mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        this.mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
        this.mGAPingedProductList = new ArrayList<>();
    }

    /**
     * Same setup as the other constructor, and also stores the search query that each product cell
     * receives on bind.
     */
    public ProductListRecyclerAdapter(Activity activity, String searchQuery) {
        this.mActivity = activity;
        this.mPaddingX = (int) (mActivity.getResources().getDimension(R.dimen.element_product_listview_cell_margin_x) + mActivity.getResources().getDimension(R.dimen.element_product_listview_cell_bg_shadow_total));
        this.mCellHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.element_product_listview_cell_detail_base_height);
        this.mStarLayoutHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.element_product_listview_cell_detail_star_layout_height);
        this.m24HourLabelHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.element_product_listview_cell_detail_24hour_label_height);
        this.mDeliveryLabelHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.element_product_listview_cell_detail_delivery_label_height);
        this.mMoreColorFormat = mActivity.getString(R.string.element_product_listview_cell_morecolor);
        this.mVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        this.mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
        this.searchQuery = searchQuery;
        this.mGAPingedProductList = new ArrayList<>();
    }

    private boolean isHeader(int position) {
        return mHeaderView == null || position != 0;
    }

    /**
     * True for the last adapter position, which getItemCount always reserves for the loading cell,
     * and for any position past it.
     */
    private boolean isLoadingCell(int position) {
        return position >= getItemCount() - 1;
    }

    /**
     * When no shop banner is placed, mAlgoliaBannerPosition is -1, so every position from 0 up
     * passes.
     */
    private boolean isPositionBiggerThanThePlaceBanner(int position) {
        return position > mAlgoliaBannerPosition;
    }

    @Override
    public int getItemCount() {
        // One extra row shows the first Everuts banner, but only when banners exist and the
        // product list has no Everuts single-cell placeholder of its own.
        int highlightProductOffsetItemCount = (!EverutsUIHelper.containsEverutsRequestFormSingleCell(mOCCProductList)
                && !mEverutsBannerList.isEmpty())
                ? 1 : 0;
        // Products, plus the header, plus one loading cell, plus each placed banner. Example: 10
        // products, a header, a shop banner, two category banners, no hot-featured banner and no
        // Everuts row give 10 + 1 + 1 + 1 + 2 = 15 rows.
        return mOCCProductList.size() + (mHeaderView == null ? 0 : 1) + 1 + (mAlgoliaBannerPosition != -1 ? 1 : 0 ) +
                (!mCategoryBannerBPosition.isEmpty() ? mCategoryBannerBPosition.size() : 0) + (mAlgoliaMABSHotFeaturedListBannerPosition != -1 ? 1 : 0) + highlightProductOffsetItemCount;
    }

    /**
     * Builds ids from the product id and the index, so an equal product id at a different index
     * gets a different id.
     */
    @Override
    public long getItemId(int position) {
        // Only the header is taken off here; banner rows are not subtracted. The index used below
        // is therefore the adapter position less the header.
        if(mHeaderView != null) {
            position--;
        }

        if(position < 0) {
            // With a header set, position 0 becomes -1, and that value is returned as the id.
            return position;
        } else if (position < mOCCProductList.size() && mOCCProductList.get(position) != null && !TextUtils.isEmpty(mOCCProductList.get(position).getId())) {
            // The id string and the index are concatenated before hashing. For example, id "abc"
            // at index 4 hashes "abc4".
            return (mOCCProductList.get(position).getId() + position).hashCode();
        }
        // Rows without a product (banners, the loading cell) use their index, or -2 while the next
        // page is loading.
        return mCallingNext ? -2 : position;
    }

    public void setHTMLText(TextView textview, String htmlText){
        // FROM_HTML_MODE_COMPACT separates block elements with single line breaks.
        textview.setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT));
    }

    /**
     * Adds products to the end without notifying. The shop banner is re-placed only if it is
     * already placed, because its position may have been pinned to the end of the shorter list.
     */
    public void appendProduct(List<? extends OCCProduct> data){
        if (data != null) {
            mOCCProductList.addAll(data);
            if(mAlgoliaBannerPosition != -1){
                setAlgoliaBannerPosition();
            }
        }
    }

    /**
     * Returns null for the header, for rows past the last product and for negative indices. Some
     * banner positions can still map to a neighbouring product, so callers check the view type as
     * well.
     */
    public OCCProduct getItem(int position) {
        position = getProductIndexFromAdapterPosition(position);
        if(position >= 0 && position < mOCCProductList.size()) {
            return mOCCProductList.get(position);
        }
        return null;
    }

    /**
     * Removes the rows before a position in a fixed order: shop banner, hot-featured banner,
     * category banners, header. Example: with a header and the shop banner at 5, position 7
     * becomes 6 after the banner and 5 after the header. That is product 5, since rows 1 to 4 hold
     * products 0 to 3 and row 6 holds product 4.
     */
    private int getProductIndexFromAdapterPosition(int position) {
        int algoliaBannerOffset = mAlgoliaBannerPosition != -1 && position > mAlgoliaBannerPosition ? 1 : 0;
        int positionWithoutAlgoliaBanner = position - algoliaBannerOffset;
        // Compares against the position with the shop banner already removed, not against the raw
        // adapter position.
        int algoliaMABSHotFeaturedOffset = mAlgoliaMABSHotFeaturedListBannerPosition != -1 && positionWithoutAlgoliaBanner > mAlgoliaMABSHotFeaturedListBannerPosition ? 1 : 0;
        int positionWithoutBanners = positionWithoutAlgoliaBanner - algoliaMABSHotFeaturedOffset;
        int categoryBannerOffset = 0;

        if (!mCategoryBannerBPosition.isEmpty()) {
            for (int position1 : mCategoryBannerBPosition){
                // Counts every category banner at or before the reduced position.
                if (positionWithoutBanners >= position1) {
                    categoryBannerOffset++;
                }
            }
        }
        return (positionWithoutBanners - categoryBannerOffset) - (hasHeaderView() ? 1 : 0 );
    }

    public int getProductCount(){
        return mOCCProductList.size();
    }

    public boolean hasHeaderView() {
        return mHeaderView != null;
    }

    /**
     * Stores the view without notifying or recomputing any banner position. The banner setters
     * read mHeaderView to add their header offset, so the header has to be in place before they
     * run.
     */
    public void setHeaderView(View headerView){
        mHeaderView = headerView;
    }

    /**
     * The order of the checks decides the type. Placeholder products come first, then the Everuts
     * banner row, Green Lab items, the header, category banners, the hot-featured banner, the shop
     * banner, the loading cell and finally a plain product cell.
     */
    @Override
    public int getItemViewType(int position) {
        OCCProduct item = getItem(position);

        // Everuts single-cell placeholders report their own view type.
        if (item instanceof EverutsPlaceholderType.AlgoliaSingleCellType) {
            return ((EverutsPlaceholderType.AlgoliaSingleCellType) item).getViewType();
        }

        // isHeader is true for every row except the header row 0 when a header is set. It
        // catches a row after the shop banner that is not the loading
        // cell and has no product, and shows the first Everuts banner there.
        if (isHeader(position)
                && !EverutsUIHelper.containsEverutsRequestFormSingleCell(mOCCProductList)
                && isPositionBiggerThanThePlaceBanner(position)
                && !isLoadingCell(position)
                && item == null
                && !mEverutsBannerList.isEmpty()) {

            // The Everuts banner row always shows element 0, cast to BannerType.
            return ((EverutsPlaceholderType.BannerType) mEverutsBannerList.get(0)).getViewType();
        }

        // Green Lab rows use their own adapter position as the view type. onCreateViewHolder then
        // calls getItem on that value to recognise them.
        if (getItem(position) instanceof GreenLabItemViewType) {
            return position;
        }
        else if(mHeaderView != null && position == 0) {
            return R.layout.element_perfect_partner_son_product_list_header;
        }
        else if (!mCategoryBannerBPosition.isEmpty() && mCategoryBannerBPosition.contains(position)) {
            // A category banner row is matched by its exact adapter position.
            return R.layout.element_product_listview_cell;
        }
        else if(mAlgoliaMABSHotFeaturedListBannerPosition != -1 && position == mAlgoliaMABSHotFeaturedListBannerPosition) {
            return R.layout.element_mabs_hot_featured_list_banner;
        }
        else if(mAlgoliaBannerPosition != -1 && position == mAlgoliaBannerPosition) {
            return R.layout.element_little_mall_card_slider;
        }
        else if(position >= getItemCount() - 1) {
            return R.layout.element_listview_loading_cell;
        }

        return R.layout.element_product_listview_single_cell;
    }

    public void setOnViewClickListener(ProductListItemView.OnViewClickListener onViewClickListener) {
        mOnViewClickListener = onViewClickListener;
    }

    public void setOnThumbnailVideoEndedListener(ProductListItemView.OnThumbnailVideoEndedListener listener) {
        mOnThumbnailVideoEndedListener = listener;
    }

    public void setThumbnailVideoCache(SimpleCache cache) {
        mThumbnailVideoCache = cache;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());

        switch (viewType) {
            case 111:
                ElementProductListviewEverutsNoResultCellBinding binding = ElementProductListviewEverutsNoResultCellBinding.inflate(layoutInflater, viewGroup, false);
                // The click lambda reads mEverutsNoResultCallback when the button is clicked, so a
                // listener set after the holder exists still receives clicks.
                return new EverutsRequestFormSingleCellViewHolder(binding, type -> {
                    if (mEverutsNoResultCallback != null) mEverutsNoResultCallback.onEverutsButtonClick(type);
                });

            case 222:
                ElementProductListviewEverutsNoResultCellFullWidthBinding fullWidthBinding = ElementProductListviewEverutsNoResultCellFullWidthBinding.inflate(layoutInflater, viewGroup, false);
                return new EverutsRequestFormFullWidthCellViewHolder(fullWidthBinding, type -> {
                    if (mEverutsNoResultCallback != null) mEverutsNoResultCallback.onEverutsButtonClick(type);
                });

            default:
                // continue to run below logic
                break;
        }

        // viewType is passed to getItem as an adapter position, which mirrors the position that
        // getItemViewType returns for Green Lab items.
        if (getItem(viewType) instanceof GreenLabItemViewType) {
            GreenLabStoreItemBinding binding = GreenLabStoreItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            return new GreenLabStoreViewHolder(binding, mGreenLabStoreAction);
        }
        else if(viewType == R.layout.element_product_listview_single_cell) {
            // Each product cell receives the video listener, the click listener, the shared video
            // cache and the hidden element list once, at creation. Later changes to these fields
            // do not reach cells that already exist.
            ProductListItemView item = new ProductListItemView(viewGroup.getContext());
            item.setOnThumbnailVideoEndedListener(mOnThumbnailVideoEndedListener);
            item.setOnViewClickListener(mOnViewClickListener);
            item.setThumbnailVideoCache(mThumbnailVideoCache);
            item.setHiddenElementList(mHiddenElementList);
            return new RecyclerView.ViewHolder(item) {};
        }
        else if(viewType == R.layout.element_listview_loading_cell) {
            // Inflates the loading layout without attaching it; RecyclerView attaches it.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
            return new RecyclerView.ViewHolder(v) {};
        }
        else if(viewType == R.layout.element_product_listview_cell) {
            AlgoliaPromotionBannerItemView item = new AlgoliaPromotionBannerItemView(viewGroup.getContext());
            return new RecyclerView.ViewHolder(item) {};
        }
        else if(viewType == R.layout.element_mabs_hot_featured_list_banner) {
            AlgoliaMABSHotFeaturedListBannerItemView item = new AlgoliaMABSHotFeaturedListBannerItemView(viewGroup.getContext());
            return new RecyclerView.ViewHolder(item) {};
        }
        else if(viewType == R.layout.element_little_mall_card_slider) {
            AlgoliaBannerItemView item = new AlgoliaBannerItemView(viewGroup.getContext());
            return new RecyclerView.ViewHolder(item) {};
        }
        // Any type not matched above, including the header layout id, is wrapped around
        // mHeaderView.
        return new RecyclerView.ViewHolder(mHeaderView) {};
    }

    /**
     * Copies the stock-related fields from the refreshed product onto the product at this adapter
     * position, then redraws the whole list. Any exception is printed and dropped, so a failed
     * refresh leaves the row as it was.
     */
    private void updateItem(int position, OCCProduct product){
        synchronized(mLock) {
            try {
                OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(getItem(position), product);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用以對產品進行GA跟踪上報
     * @param product product 帶有產品信息的object
     * @param position position 以此代表第幾個產品
     */
    public void pingProductImpress(OCCProduct product, int position){
        // Sends nothing if the activity, the product or the impression callback is missing, and
        // the product is not recorded in that case.
        if (mActivity != null && product != null && mProductImpressionCallback != null) {
            // The product is recorded only after the callback has been invoked, so a later bind of
            // an equal product is skipped.
            if (!mGAPingedProductList.contains(product)) {
                mProductImpressionCallback.onAction(product, position);
                mGAPingedProductList.add(product);
            }

        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // May be null for header, banner and loading rows; each branch below checks the type
        // before using it.
        final OCCProduct product = getItem(position);

        switch (getItemViewType(position)) {
            case 111:
                // Both checks must pass; otherwise the method returns before any impression ping.
                if (!(product instanceof EverutsPlaceholderType.AlgoliaSingleCellType)) return;
                if (!(viewHolder instanceof EverutsRequestFormSingleCellViewHolder)) return;
                ((EverutsRequestFormSingleCellViewHolder) viewHolder)
                        .bind((EverutsPlaceholderType.AlgoliaSingleCellType) product);
                // falls through to the full-width banner binding

            case 222:
                // Every Everuts row ends in this return, so these rows never reach the impression
                // ping at the end of the method.
                if (!(viewHolder instanceof EverutsRequestFormFullWidthCellViewHolder)) return;
                // The first Everuts banner is bound only on a row that has no product.
                if (getItem(position) == null && !mEverutsBannerList.isEmpty()) {
                    ((EverutsRequestFormFullWidthCellViewHolder) viewHolder)
                            .bind(mEverutsBannerList.get(0));
                }
                return;

            default:
                break;
        }

        // Green Lab rows bind through their own holder and skip the layout switch.
        if (viewHolder instanceof GreenLabStoreViewHolder && product instanceof GreenLabItemViewType) {
            ((GreenLabStoreViewHolder) viewHolder).bind((GreenLabItemViewType) product);
        } else {
            switch (getItemViewType(position)) {
                case R.layout.element_product_listview_single_cell:
                    if(viewHolder.itemView instanceof ProductListItemView && product != null) {
                        ProductListItemView item = (ProductListItemView) viewHolder.itemView;
                        // The cell receives both the adapter position and the product index,
                        // because openIndex and the refresh callback work in adapter positions
                        // while tracking uses the product index.
                        item.updateViews(product,
                                mActivity,
                                this.mMarketingLabelCallback,
                                this.mPickLabelCallback,
                                position,
                                openIndex,
                                mAddCartCallback,
                                mAddCartBMSMCallback,
                                searchQuery,
                                mAddNotiftMeCallback,
                                new ProductListItemView.OnRefreshRequiredListener() {
                                    @Override
                                    public void onRefreshRequired(int position, OCCProduct occProduct) {
                                        // The cell reports its adapter position, and updateItem
                                        // resolves it through getItem.
                                        updateItem(position, occProduct);
                                    }
                                },
                                new BMSMPromotionHelper.Listener() {
                                    @Override
                                    public void onOpen(int position) {
                                        if (ProductListRecyclerAdapter.this.openIndex == position) {
                                            ProductListRecyclerAdapter.this.openIndex = -1;
                                        } else {
                                            ProductListRecyclerAdapter.this.openIndex = position;
                                        }
                                        ProductListRecyclerAdapter.this.notifyDataSetChanged();
                                    }
                                },
                                mMoreColorFormat,
                                getProductIndexFromAdapterPosition(position),
                                mVip,
                                mProductClickHandler,
                                mProductClickCallback,
                                mDisplayStoreClick,
                                mPromotionClickHandler,
                                mPromotionClickCallback,
                                mAddWishlistHandler,
                                mAddWistlistCallback,
                                mAlgoliaProductMabsEvent,
                                mPingListName);
                    }
                break;
                case R.layout.element_mabs_hot_featured_list_banner:
                    if(viewHolder.itemView instanceof AlgoliaMABSHotFeaturedListBannerItemView){
                        ((AlgoliaMABSHotFeaturedListBannerItemView) viewHolder.itemView).updateViews(this.mActivity,
                                this.mMABSHotFeaturedProductResult,
                                this.mMABSKeyword,
                                this.mMABSIndexName,
                                this.mMarketingLabelCallback,
                                this.mPickLabelCallback,
                                this.mAddCartCallback,
                                this.mAddNotiftMeCallback,
                                mPromotionClickHandler,
                                mPromotionClickCallback
                        );
                    }
                break;
                case R.layout.element_perfect_partner_son_product_list_header:
                case R.layout.element_listview_loading_cell:
                    // The header shares this branch, but only the last row changes visibility.
                    // INVISIBLE keeps the loading cell's space while no page is loading.
                    if(position >= getItemCount() - 1){
                        viewHolder.itemView.setVisibility(mCallingNext ? View.VISIBLE : View.INVISIBLE);
                    }
                    break;
                case R.layout.element_product_listview_cell:
                    if(viewHolder.itemView instanceof AlgoliaPromotionBannerItemView){
                        // The banner view receives the whole map plus the adapter position, and is
                        // left unbound while there are no category banner results.
                        if (mCategoryBannerBResult != null && !mCategoryBannerBResult.isEmpty()) {
                            ((AlgoliaPromotionBannerItemView) viewHolder.itemView).setupBannerAdsView(
                                    this.mActivity,
                                    this.mCategoryBannerBHashMap,
                                    position,
                                    mKeyword
                            );
                        }
                    }
                break;
                case R.layout.element_little_mall_card_slider:
                    // The shop banner is rebound with the current shop list, keyword and index
                    // name on every bind.
                    if(viewHolder.itemView instanceof AlgoliaBannerItemView){
                        ((AlgoliaBannerItemView) viewHolder.itemView).updateViews(this.mActivity, this.mShopsProductResult, this.mThePlaceKeyword, this.mIndexName);
                    }
                break;
            }
        }
        if(getItemViewType(position) != R.layout.element_little_mall_card_slider || getItemViewType(position) != R.layout.element_mabs_hot_featured_list_banner) {
            // Reports with the product index. pingProductImpress drops null products and products
            // already reported.
            pingProductImpress(product, getProductIndexFromAdapterPosition(position));
        }
    }

    /**
     * Returns true for the rows treated as full width: the Everuts full-width cell, the header,
     * the hot-featured banner, the shop banner, the loading cell and the category banners. Product
     * cells and single Everuts cells return false.
     */
    public boolean isGridTwoPosition(int position) {
        int viewType =  getItemViewType(position);
        if (viewType == 222) {
            return true;
        }
        // getItem is null at the header row because the header offset makes the index -1.
        return getItem(position) == null && getItemViewType(position) == R.layout.element_perfect_partner_son_product_list_header ||
                mAlgoliaMABSHotFeaturedListBannerPosition != -1 && getItemViewType(position) == R.layout.element_mabs_hot_featured_list_banner ||
                mAlgoliaBannerPosition != -1 && getItemViewType(position) == R.layout.element_little_mall_card_slider ||
                getItemViewType(position) == R.layout.element_listview_loading_cell ||
                !mCategoryBannerBPosition.isEmpty()
                        && getItemViewType(position) == R.layout.element_product_listview_cell;

    }

    /**
     * Replaces the products without notifying and without moving any banner, so banner positions
     * keep their values from before the call.
     */
    public void setData(List<? extends OCCProduct> data) {
        mOCCProductList.clear();
        if (data != null) {
            mOCCProductList.addAll(data);
        }
    }

    public int getAlgoliaBannerPosition(){
        return mAlgoliaBannerPosition;
    }

    /**
     * Places the shop banner starting from the configured LITTLEMALL_BANNER_POSITION, plus one
     * when there is a header. A start past the last filled row pins the banner right after all
     * rows. Otherwise the start is corrected either for parity or for the banners before it. The
     * method does nothing until shop data has been set.
     */
    public void setAlgoliaBannerPosition(){
        if(mShopsProductResult == null){
            return;
        }

        this.mAlgoliaBannerPosition = mHeaderView != null ? HKTVmallHostConfig.LITTLEMALL_BANNER_POSITION + 1 : HKTVmallHostConfig.LITTLEMALL_BANNER_POSITION;
        //set banner to right position
        if (this.mAlgoliaBannerPosition >= mOCCProductList.size() + mCategoryBannerBPosition.size() + (mAlgoliaMABSHotFeaturedListBannerPosition > -1 ? 1 : 0)) {
            this.mAlgoliaBannerPosition = (mHeaderView != null ? mOCCProductList.size() + 1 + mCategoryBannerBPosition.size() : mOCCProductList.size() + mCategoryBannerBPosition.size()) + (mAlgoliaMABSHotFeaturedListBannerPosition > -1 ? 1 : 0);

            if (mCategoryBannerBPosition != null && !mCategoryBannerBPosition.isEmpty()) {
                for (int position : mCategoryBannerBPosition) {
                    // An end position that collides with a category banner is moved down one row
                    // for each match.
                    if (mAlgoliaBannerPosition == position) {
                        mAlgoliaBannerPosition++;
                    }
                }
            }

            if(mAlgoliaMABSHotFeaturedListBannerPosition > -1 && mAlgoliaBannerPosition == mAlgoliaMABSHotFeaturedListBannerPosition) {
                mAlgoliaBannerPosition++;
            }

        } else {
            // Moves the banner by one when it falls on an odd position without a header, or on an
            // even position with a header. For example, a start of 5 with no header becomes 6.
            if (mHeaderView == null && this.mAlgoliaBannerPosition % 2 == 1  ||  mHeaderView != null && this.mAlgoliaBannerPosition % 2 == 0) {
                this.mAlgoliaBannerPosition++;
            } else {
                if (mCategoryBannerBPosition != null && !mCategoryBannerBPosition.isEmpty()) {
                    for (int position : mCategoryBannerBPosition) {
                        // This branch runs only when no parity shift was made. It moves the banner
                        // down once for every category banner and hot-featured banner at or before
                        // it.
                        if (mAlgoliaBannerPosition >= position) {
                            mAlgoliaBannerPosition++;
                        }
                    }
                }
                if(mAlgoliaMABSHotFeaturedListBannerPosition > -1 && mAlgoliaBannerPosition >= mAlgoliaMABSHotFeaturedListBannerPosition) {
                    mAlgoliaBannerPosition++;
                }
            }

        }
    }
    
    @SuppressLint("NotifyDataSetChanged")
    public void setAlgoliaBannerData(List<ShopsData> littleMallList){
        if(this.mShopsProductResult == null) {
            if(littleMallList == null) return;
            this.mShopsProductResult = littleMallList;
        }
        else{
            this.mShopsProductResult.clear();
            if (littleMallList != null) {
                this.mShopsProductResult.addAll(littleMallList);
            }
            else {
                mAlgoliaBannerPosition = -1;
                this.mShopsProductResult = null;
            }
        }
        setAlgoliaBannerPosition();
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setAlgoliaMABSHotFeaturedBannerData(List<AlgoliaData> hotFeaturedList){
        if(this.mMABSHotFeaturedProductResult  == null) {
            if(hotFeaturedList == null) return;
            this.mMABSHotFeaturedProductResult = hotFeaturedList;
            mAlgoliaMABSHotFeaturedListBannerPosition = mHeaderView != null ? HKTVmallHostConfig.MABS_HOT_FEATURED_LIST_BANNER_POSITION + 1 : HKTVmallHostConfig.MABS_HOT_FEATURED_LIST_BANNER_POSITION;
        }
        else{
            this.mMABSHotFeaturedProductResult.clear();
            if (hotFeaturedList != null) {
                this.mMABSHotFeaturedProductResult.addAll(hotFeaturedList);
                mAlgoliaMABSHotFeaturedListBannerPosition = mHeaderView != null ? HKTVmallHostConfig.MABS_HOT_FEATURED_LIST_BANNER_POSITION + 1 : HKTVmallHostConfig.MABS_HOT_FEATURED_LIST_BANNER_POSITION;
            }
            else {
                mAlgoliaMABSHotFeaturedListBannerPosition = -1;
                this.mMABSHotFeaturedProductResult = null;
            }
        }

        setCategoryBannerAndMABSHotFeaturedBanner(mCategoryBannerBList, mAlgoliaMABSHotFeaturedListBannerPosition);
        setAlgoliaBannerPosition();
        notifyDataSetChanged();
    }

    /**
     * Turns each raw category key k, the i-th in the list, into an adapter position: i + 2 + 2k
     * without a header, or i + 3 + 2k with one. The hot-featured banner is shifted around these
     * positions and clamped, and each position is written back into the matching banner entry. The
     * parameter hides the field of the same name; only the local copy changes until the last line.
     */
    public void setCategoryBannerAndMABSHotFeaturedBanner(List<Integer> calculatePositions, int mAlgoliaMABSHotFeaturedListBannerPosition){
        int mAlgoliaMABSHotFeaturedListBannerPositionCopy = mAlgoliaMABSHotFeaturedListBannerPosition;
        mCategoryBannerBPosition.clear();
        if (calculatePositions != null) {
            mCategoryBannerBPosition.addAll(calculatePositions);

            if (mCategoryBannerBPosition !=  null) {
                for (int i = 0; i < mCategoryBannerBPosition.size(); i ++) {
                    if(mHeaderView != null) {
                        // With a header, the i-th key k lands at i + 3 + 2k, one row later than
                        // without a header.
                        mCategoryBannerBPosition.set(i,i + 1 + 2 + (mCategoryBannerBPosition.get(i)*2));
                        // A category banner after the hot-featured banner moves down one row.
                        if (mAlgoliaMABSHotFeaturedListBannerPositionCopy > -1 && mCategoryBannerBPosition.get(i) > mAlgoliaMABSHotFeaturedListBannerPositionCopy) {
                            mCategoryBannerBPosition.set(i,mCategoryBannerBPosition.get(i) + 1);
                        }
                        // A hot-featured banner at or after this category banner moves down one
                        // row. Example without a header: key 1 at i = 0 gives 4, and a
                        // hot-featured banner at 6 becomes 7.
                        if (mAlgoliaMABSHotFeaturedListBannerPositionCopy > -1 && mAlgoliaMABSHotFeaturedListBannerPositionCopy >= mCategoryBannerBPosition.get(i)) {
                            mAlgoliaMABSHotFeaturedListBannerPositionCopy++;
                        }
                        // A banner that falls past the products is pinned just after them, at i +
                        // 1 + the product count. The i keeps pinned banners on separate rows.
                        if(mCategoryBannerBPosition.get(i) > mOCCProductList.size() + i) {
                            mCategoryBannerBPosition.set(i,i + 1 + mOCCProductList.size());
                        }
                        else if((mHeaderView == null && mCategoryBannerBPosition.get(i) % 2 == 1  ||  mHeaderView != null && mCategoryBannerBPosition.get(i) % 2 == 0) && mCategoryBannerBResult != null){
                            mCategoryBannerBResult.get(i).setPosition(mCategoryBannerBPosition.get(i) + 1);
                        }
                        if (mCategoryBannerBResult != null) {
                            // mCategoryBannerBResult entry i matches key i because both lists are
                            // filled from the same HashMap in its single iteration order.
                            mCategoryBannerBResult.get(i).setPosition(mCategoryBannerBPosition.get(i));
                        }
                    }
                    else {
                        // Without a header, the i-th key k lands at i + 2 + 2k. For example, key 1
                        // at i = 0 gives 4, and key 3 at i = 1 gives 9.
                        mCategoryBannerBPosition.set(i,i + 2 + (mCategoryBannerBPosition.get(i)*2));

                        if (mAlgoliaMABSHotFeaturedListBannerPositionCopy > -1 && mCategoryBannerBPosition.get(i) > mAlgoliaMABSHotFeaturedListBannerPositionCopy) {
                            mCategoryBannerBPosition.set(i,mCategoryBannerBPosition.get(i) + 1);
                        }
                        if (mAlgoliaMABSHotFeaturedListBannerPositionCopy > -1 && mAlgoliaMABSHotFeaturedListBannerPositionCopy >= mCategoryBannerBPosition.get(i)) {
                            mAlgoliaMABSHotFeaturedListBannerPositionCopy++;
                        }
                        if(mCategoryBannerBPosition.get(i) > mOCCProductList.size() + i) {
                            // A banner that falls past the products is pinned at i + the product
                            // count.
                            mCategoryBannerBPosition.set(i,i + mOCCProductList.size());
                        }
                        else if((mHeaderView == null && mCategoryBannerBPosition.get(i) % 2 == 1  ||  mHeaderView != null && mCategoryBannerBPosition.get(i) % 2 == 0) && mCategoryBannerBResult != null){
                            mCategoryBannerBResult.get(i).setPosition(mCategoryBannerBPosition.get(i) + 1);
                        }
                        if (mCategoryBannerBResult != null) {
                            mCategoryBannerBResult.get(i).setPosition(mCategoryBannerBPosition.get(i));
                        }
                    }
                }
            }

        }

        //不管本身有無banner, 能有效將overflow的banner case確認, 不需額外做判斷,
        this.mAlgoliaMABSHotFeaturedListBannerPosition = mAlgoliaMABSHotFeaturedListBannerPositionCopy >= mOCCProductList.size() + mCategoryBannerBPosition.size() ? mHeaderView != null ? mOCCProductList.size()+1 + mCategoryBannerBPosition.size() : mOCCProductList.size() + mCategoryBannerBPosition.size() : mAlgoliaMABSHotFeaturedListBannerPositionCopy;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCategoryBannerBData(HashMap<Integer, AdvertisingBanners> calculatePositions){
        this.mCategoryBannerBHashMap = calculatePositions;
        mCategoryBannerBResult = new ArrayList<>();
        mCategoryBannerBList = new ArrayList<>();
        for (AdvertisingBanners bannerValue : calculatePositions.values()) {
            mCategoryBannerBResult.add(bannerValue);
        }
        for (Integer position : calculatePositions.keySet()) {
            mCategoryBannerBList.add(position);
        }
        setCategoryBannerAndMABSHotFeaturedBanner(mCategoryBannerBList, mMABSHotFeaturedProductResult != null ? (mHeaderView != null ? HKTVmallHostConfig.MABS_HOT_FEATURED_LIST_BANNER_POSITION + 1 : HKTVmallHostConfig.MABS_HOT_FEATURED_LIST_BANNER_POSITION) : -1);
        setAlgoliaBannerPosition();
        notifyDataSetChanged();
    }

    public void setCallingNext(boolean callingNext) {
        // Stores the flag without redrawing. The loading cell picks the flag up on its next bind.
        this.mCallingNext = callingNext;
    }

    public boolean getCallingNext() {
        return mCallingNext;
    }

    public void setAddCartCallback(ProductActionCallback addCartCallback) {
        this.mAddCartCallback = addCartCallback;
    }

    public void setAddWistlistCallback(ProductActionCallback addWistlistCallback) {
        this.mAddWistlistCallback = addWistlistCallback;
    }

    public void setProductClickCallback(ProductActionCallback addWistlistCallback) {
        this.mProductClickCallback = addWistlistCallback;
    }
    public void setAddNotiftMeCallback(ProductActionCallback addNotiftMeCallback) {
        this.mAddNotiftMeCallback = addNotiftMeCallback;
    }

    public void setmBMSMOpenClickCallback(ProductActionCallback addNotiftMeCallback) {
        this.mBMSMOpenClickCallback = addNotiftMeCallback;
    }

    public void setmBMSMBannerClickCallback(ProductActionCallback addNotiftMeCallback) {
        this.mBMSMBannerClickCallback = addNotiftMeCallback;
    }

    public void setAddCartBMSMCallback(ProductListAdapter.AddCartBMSMCallback addCartBMSMCallback) {
        this.mAddCartBMSMCallback = addCartBMSMCallback;
    }

    public void setAddWishlistHandler(GenericArgumentHandler<OCCProduct> addWishlistHandler){
        this.mAddWishlistHandler = addWishlistHandler;
    }

    public void setProductClickHandler(GenericArgumentHandler<OCCProduct> productClickHandler){
        this.mProductClickHandler = productClickHandler;
    }

    public void setPromotionClickHandler(GenericArgumentHandler<OCCProduct> promotionClickHandler){
        this.mPromotionClickHandler = promotionClickHandler;
    }

    public void setDisplayStoreClickCallback(ProductDisplayStoreClickCallback displayStoreClickCallback) {
        this.mDisplayStoreClick = displayStoreClickCallback;
    }

    public void setProductImpressionCallback(ProductActionCallback productImpressionCallback) {
        this.mProductImpressionCallback = productImpressionCallback;
    }


    public void setPromotionClickCallback(ProductActionCallback promotionClickCallback) {
        this.mPromotionClickCallback = promotionClickCallback;
    }

    public void setMarketingLabelCallBack(MarketingLabelCallback marketingLabelCallBack) {
        this.mMarketingLabelCallback = marketingLabelCallBack;
    }

    public void setPickLabelCallBack(PickLabelCallback pickLabelCallBack) {
        this.mPickLabelCallback = pickLabelCallBack;
    }

    /**
     * Replaces the products and redraws the whole list.
     */
    public void setProducts(List<OCCProduct> products) {
        // A null list leaves the products unchanged and skips the redraw. Banner positions are not
        // recomputed here.
        if (products == null) {
            return;
        }
        if (mOCCProductList == null) {
            mOCCProductList = new ArrayList<>();
        } else {
            mOCCProductList.clear();
        }
        mOCCProductList.addAll(products);
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword){
        this.mKeyword = keyword;
    }
    public void setThePlaceBannerKeyword(String keyword){
        this.mThePlaceKeyword = keyword;
    }
    public void setIndexName(String indexname){
        this.mIndexName = indexname;
    }

    public void setMABSHotFeaturedKeyword(String keyword){
        this.mMABSKeyword = keyword;
    }
    public void setMABSHotFeaturedIndexName(String indexname){
        this.mMABSIndexName = indexname;
    }

    public void setProductMabsEventListener(AlgoliaProductMabsEvent listener){
        this.mAlgoliaProductMabsEvent = listener;
    }

    public void setPingListName(String listName){
        this.mPingListName = listName;
    }

    public int getShopsProductResultSize() {
        // mShopsProductResult stays null until shop data is set, and becomes null again after null
        // data is passed. Calling this then throws NullPointerException.
        return this.mShopsProductResult.size();
    }

    public void setEverutsBannerList(List<EverutsPlaceholderType> mEverutsBannerList) {
        // Keeps the same list object, replaces its contents and does not redraw. getItemCount
        // reads the list on the next layout.
        if (!this.mEverutsBannerList.isEmpty()) this.mEverutsBannerList.clear();
        this.mEverutsBannerList.addAll(mEverutsBannerList);
    }

    public void setOnEverutsClickListener(OnEverutsNoResultCallback listener) {
        this.mEverutsNoResultCallback = listener;
    }

    public void setHiddenElementList(int... elements){
        this.mHiddenElementList.clear();
        // A null array, or no arguments, leaves the list empty.
        if(elements != null){
            for (int element : elements) {
                mHiddenElementList.add(element);
            }
        }
    }

    /**
     * Same toggle as the onOpen listener, but only the affected rows are redrawn. Example: with
     * row 3 open, calling with 5 redraws 3 and 5; calling with 3 again closes it and redraws 3.
     */
    public void setBmsmItemOpened(int index) {
        int previousIndex = this.openIndex;
        if(previousIndex == index) {
            this.openIndex = -1;
            notifyItemChanged(previousIndex);
        }
        else{
            this.openIndex = index;
            if(previousIndex != -1 && previousIndex != index){
                notifyItemChanged(previousIndex);
            }
            notifyItemChanged(this.openIndex);
        }
    }

    public void setGreenLabStoreAction(Function1 mGreenLabStoreAction) {
        this.mGreenLabStoreAction = mGreenLabStoreAction;
    }

    /**
     * Receives impression events from product cells; the adapter only passes the listener through
     * on bind.
     */
    public interface AlgoliaProductMabsEvent {
        void onProductImpress(OCCProduct product);
    }

    /**
     * Shows the first promotion label in the map's iteration order whose key appears in the
     * product's label hashes and whose promotion is currently open. The map order decides
     * priority, not the order of the product's hashes. The label is left untouched when the map is
     * empty or the view is null, and it is hidden when nothing matches.
     */
    private void drawMarketingLabel(HKTVTextView marketingLabel, OCCProduct product,
                                    LinkedHashMap<String, ProductPromoDetail> promoDetailLinkedHashMap) {

        if(promoDetailLinkedHashMap.size() > 0 && marketingLabel != null){

            if(product.getMarketingLabelHash() != null && product.getMarketingLabelHash().size() > 0){

                //When api return multiple approved value,get the first value will be shown
                List<String> labelHashs = product.getMarketingLabelHash();

                ProductPromoDetail labelDetailToShow = null;

                for(Map.Entry<String,ProductPromoDetail> entry : promoDetailLinkedHashMap.entrySet()){
                    // Stops the outer loop once a label has been chosen.
                    if(labelDetailToShow != null){
                        break;
                    }

                    for (String currentLabelHash : labelHashs ) {
                        //Retrieve the approved value from HashMap
                        if(entry.getKey().equals(currentLabelHash)){

                            // The lookup uses the hash that equals the entry key, so it returns
                            // the same detail as the entry's value.
                            ProductPromoDetail productPromoDetail = promoDetailLinkedHashMap.get(currentLabelHash);
                            if(productPromoDetail != null){
                                // A matching detail whose promotion window is not open is skipped,
                                // and the search moves on.
                                if (PromotionUtils.isPromotionOpened(productPromoDetail.getStartTime(), productPromoDetail.getEndTime())) {

                                    labelDetailToShow = productPromoDetail;
                                    break;


                                }
                            }
                        }

                    }

                }

                if(labelDetailToShow != null){

                    //Because we have retrieved the required value to show in top , so use the final value via lamdba
                    ProductPromoDetail finalLabelDetailToClick = labelDetailToShow;
                    // The click handler reads mMarketingLabelCallback when the label is clicked,
                    // and does nothing if no callback is set by then.
                    marketingLabel.setOnClickListener(view -> {
                        if(mMarketingLabelCallback != null){
                            mMarketingLabelCallback.onAction(product,finalLabelDetailToClick);
                        }
                    });

                    marketingLabel.setText(labelDetailToShow.getName());

                    try{
                        // Adds a missing '#' before parsing, so "FF0000" becomes "#FF0000". A code
                        // that still fails to parse leaves the text and the border in their old
                        // colours.
                        int color = Color.parseColor(!labelDetailToShow.getColorCode().contains("#")?"#"+labelDetailToShow.getColorCode() :labelDetailToShow.getColorCode());
                        marketingLabel.setTextColor(color);

                        ((GradientDrawable)marketingLabel.getBackground()).setStroke(1,color);

                    }catch (Exception e){

                    }
                    // The label becomes visible even when the colour code could not be applied.
                    marketingLabel.setVisibility(View.VISIBLE);

                }else{
                    marketingLabel.setVisibility(View.GONE);
                }
            }
            else {
                // A product without label hashes gets no label.
                marketingLabel.setVisibility(View.GONE);
            }

        }
    }
}
