/*
 * Feeds a RecyclerView for the landmarks landing page from several in-memory sections laid out in
 * a fixed order. The order is an optional shared header view, then advance promotion boxes, then
 * featured categories, brand lists and style promo banners, each of those three preceded by one
 * title row, and finally a trailing loading row while a next page is requested. getItemCount,
 * getItemViewType and the position getters all recompute section offsets from the current list
 * sizes, so their subtraction steps must stay in step with that order. Callers fill the sections
 * through the add and set methods and supply listeners before views are created. Callers also
 * start or stop slider auto-scrolling across the header and every promotion box created so far.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.Brand;
import com.talterio.android.hktvlib.bg.objects.occ.FeaturedCategory;
import com.talterio.android.hktvlib.bg.objects.occ.LandmarksLanding;
import com.talterio.android.hktvlib.bg.objects.occ.StylePromoBanner;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EventBuilderBatch;
import com.talterio.android.hktvmall.ui.utils.analytics.GaImpressionAdapter;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FeaturedCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.StylePromoBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.landmarks.BrandsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.landmarks.LandingHeader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.facebook.imagepipeline.image.ImageInfo;

public class LandmarksLandingRecyclerAdapter extends RecyclerView.Adapter implements GaImpressionAdapter {

    private static final String TAG = "LandmarksLandingRecyclerAdapter";

    /**
     * View type ids. getItemViewType returns one per row and onCreateViewHolder builds the
     * matching view. The three title types share one layout but keep separate ids so binding can
     * pick the right title image and top padding.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ADVANCE_PROMOTION_BOX = 1;
    private static final int TYPE_FEATURED_CATEGORIES_TITLE = 2;
    private static final int TYPE_FEATURED_CATEGORIES = 3;
    private static final int TYPE_BRANDS_TITLE = 4;
    private static final int TYPE_BRANDS = 5;
    private static final int TYPE_STYLE_PROMO_TITLE = 6;
    private static final int TYPE_STYLE_PROMO = 7;
    private static final int TYPE_LOADING = 8;

    /**
     * Section contents. Each non-empty list other than advance promotions adds one title row
     * before its items.
     */
    private List<AdvancePromotion> mAdvancePromotions = new ArrayList<>();
    private List<FeaturedCategory> mFeaturedCategories = new ArrayList<>();
    /**
     * One inner list per brands row, so a single row can show several brands.
     */
    private List<List<Brand>> mBrandLists = new ArrayList<>();
    private List<StylePromoBanner> mStylePromoBanners = new ArrayList<>();
    /**
     * Single header instance reused as the header row's view. When it is null no header row exists
     * and every offset drops by one.
     */
    private LandingHeader mHeaderView;
    /**
     * True while a next page is being requested; adds one trailing loading row.
     */
    private boolean mCallingNext;
    /**
     * Auto-scroll interval handed to each promotion box slider when the box is created.
     */
    private final int mSliderAutoInterval;
    /**
     * Fallback colour for getPromotionColor when a product's promo colour is missing or cannot be
     * parsed.
     */
    protected final int mPromotionDefaultColor;

    private LandingCommonAdapter.Listener mListener;
    /**
     * Weak references to the slider helper of every promotion box created, so start and stop can
     * reach them without keeping recycled boxes alive. Cleared entries are pruned during those
     * loops.
     */
    private List<WeakReference<AutoGalleryHelper>> mAdvancePromotionBoxAutoGalleryHelpers = new ArrayList<>();

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private MarketingLabelCallback mMarketingLabelCallback;

    private FeaturedCategoriesView.OnFeaturedCategoriesClickListener mOnFeaturedCategoriesClickListener;

    private BrandsView.BrandsViewListener mBrandsViewListener;

    private StylePromoBannerView.StylePromoBannerViewListener mStylePromoBannerViewListener;

    /**
     * Stored here, but title images are read from the header's own landing data instead.
     */
    private LandmarksLanding mLandmarksLanding;

    /**
     * Resolves the default promotion colour once from the activity's resources; the activity
     * itself is not kept.
     */
    public LandmarksLandingRecyclerAdapter(Activity activity, int sliderAutoInterval) {
        mSliderAutoInterval = sliderAutoInterval;
        mPromotionDefaultColor = activity.getResources().getColor(R.color.element_promotion_pi_blue);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    protected class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    protected class CommonPromotionViewHolder extends ViewHolder {
        public CommonPromotionViewHolder(AdvancePromotionBox view) {
            super(view);
        }
    }

    protected class LoadingViewHolder extends ViewHolder {
        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Sums rows in display order. Example: header set, 2 promotions, 3 featured categories, 2
     * brand lists, 1 banner and a pending next page give 1 + 2 + (1+3) + (1+2) + (1+1) + 1 = 13.
     */
    @Override
    public int getItemCount() {
        int count = 0;

        if (mHeaderView != null) {
            count++;
        }

        if (!mAdvancePromotions.isEmpty()) {
            count += mAdvancePromotions.size();
        }

        if (!mFeaturedCategories.isEmpty()) {
            count++;
            count += mFeaturedCategories.size();
        }

        if (!mBrandLists.isEmpty()) {
            count++;
            count += mBrandLists.size();
        }

        if (!mStylePromoBanners.isEmpty()) {
            count++;
            count += mStylePromoBanners.size();
        }

        if (mCallingNext) {
            count++;
        }

        return count;
    }

    /**
     * Walks the sections in the same order as getItemCount, subtracting each section's size until
     * the position falls inside one. With the getItemCount example, position 4 becomes 3 after the
     * header and 1 after two promotions. It becomes 0 after the featured title, and 0 is below 3,
     * so the row is TYPE_FEATURED_CATEGORIES. Any position past the banners maps to TYPE_LOADING.
     */
    @Override
    public int getItemViewType(int position) {
        int pos = position;
        if (mHeaderView != null && pos == 0) {
            return TYPE_HEADER;
        } else {
            pos -= mHeaderView == null ? 0 : 1;
        }
        // Advance promotions have no title row, unlike the sections below.
        if (pos < mAdvancePromotions.size()) {
            return TYPE_ADVANCE_PROMOTION_BOX;
        } else {
            pos -= mAdvancePromotions.size();
        }

        if (!mFeaturedCategories.isEmpty() && pos == 0) {
            return TYPE_FEATURED_CATEGORIES_TITLE;
        } else if (!mFeaturedCategories.isEmpty()) {
            pos -= 1;
        }

        if (pos < mFeaturedCategories.size()) {
            return TYPE_FEATURED_CATEGORIES;
        } else {
            pos -= mFeaturedCategories.size();
        }

        if (!mBrandLists.isEmpty() && pos == 0) {
            return TYPE_BRANDS_TITLE;
        } else if (!mBrandLists.isEmpty()) {
            pos -= 1;
        }

        if (pos < mBrandLists.size()) {
            return TYPE_BRANDS;
        } else {
            pos -= mBrandLists.size();
        }

        if (!mStylePromoBanners.isEmpty() && pos == 0) {
            return TYPE_STYLE_PROMO_TITLE;
        } else if (!mStylePromoBanners.isEmpty()) {
            pos -= 1;
        }

        if (pos < mStylePromoBanners.size()) {
            return TYPE_STYLE_PROMO;
        } else {
            pos -= mStylePromoBanners.size();
        }

        return TYPE_LOADING;
    }

    /**
     * Builds a fresh view per type and wires in the listeners held at that moment, so the listener
     * setters must run before rows are created for those views to receive them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                // The header row always wraps the one mHeaderView instance rather than inflating a
                // new view. If it is null the switch breaks and the empty cell below is used.
                if (mHeaderView != null) {
                    mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    return new HeaderViewHolder(mHeaderView);
                }
                break;
            case TYPE_ADVANCE_PROMOTION_BOX: {
                AdvancePromotionBox advancePromotionBox = new AdvancePromotionBox(parent.getContext());
                advancePromotionBox.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                advancePromotionBox.setupSlider(ScreenUtils.getScreenWidth(), mSliderAutoInterval);
                advancePromotionBox.setListeners(mAdvancePromotionBoxListener, mListener, mMarketingLabelCallback);
                // Registers the new box's slider so startAllSliderAutoGallery and
                // stopAllSliderAutoGallery can control it.
                mAdvancePromotionBoxAutoGalleryHelpers.add(new WeakReference<>(advancePromotionBox.getSliderAutoGalleryHelper()));
                return new CommonPromotionViewHolder(advancePromotionBox);
            }
            case TYPE_FEATURED_CATEGORIES_TITLE:
            case TYPE_BRANDS_TITLE:
            // All three title rows share one layout holding the sdvImage view that
            // onBindViewHolder fills.
            case TYPE_STYLE_PROMO_TITLE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_landing_title_image, parent, false);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(view){};
            }
            case TYPE_FEATURED_CATEGORIES: {
                FeaturedCategoriesView featuredCategoriesView = new FeaturedCategoriesView(parent.getContext());
                featuredCategoriesView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                featuredCategoriesView.setOnFeaturedCategoriesClickListener(mOnFeaturedCategoriesClickListener);
                return new RecyclerView.ViewHolder(featuredCategoriesView){};
            }
            case TYPE_BRANDS: {
                BrandsView brandsView = new BrandsView(parent.getContext());
                brandsView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                brandsView.setBrandsViewListener(mBrandsViewListener);
                return new RecyclerView.ViewHolder(brandsView) {};
            }
            case TYPE_STYLE_PROMO: {
                StylePromoBannerView stylePromoBannerView = new StylePromoBannerView(parent.getContext());
                stylePromoBannerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                stylePromoBannerView.setStylePromoBannerViewListener(mStylePromoBannerViewListener);
                return new RecyclerView.ViewHolder(stylePromoBannerView) {};
            }
            case TYPE_LOADING: {
                // The loading row reuses the empty-cell layout; LoadingViewHolder only marks its
                // type.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_listview_empty_cell, parent, false);
                return new LoadingViewHolder(view);
            }
        }

        // Reached for any unknown type, or for a header row when no header view is set.
        View defaultView = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_listview_empty_cell, parent, false);
        return new ViewHolder(defaultView);
    }

    /**
     * The header needs no binding here. Each other branch checks the view type again. For title
     * rows it also checks that the header's landing data carries that title image, and leaves the
     * row as it is when the check fails. The section getters convert the adapter position into an
     * index within their own list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // The header's content is set through setLandmarksLanding
        } else if (holder instanceof CommonPromotionViewHolder) {
            bindAdvancePromotionViewHolder(position, (CommonPromotionViewHolder) holder, getAdvancePromotion(position));
        } else if (getItemViewType(position) == TYPE_FEATURED_CATEGORIES_TITLE && mHeaderView != null && mHeaderView.getLandmarksLanding() != null && mHeaderView.getLandmarksLanding().getFeaturedCategoriesTitleImage() != null) {
            View view = holder.itemView;
            // The featured title sits right below the promotions with no top gap. The brands and
            // style promo titles get 22dp.
            setTitleImageHasTopPadding(false, view);
            bindImageView((SimpleDraweeView) view.findViewById(R.id.sdvImage), OCCUtils.getImageLink(mHeaderView.getLandmarksLanding().getFeaturedCategoriesTitleImage().url));
        } else if (getItemViewType(position) == TYPE_FEATURED_CATEGORIES && holder.itemView instanceof FeaturedCategoriesView) {
            ((FeaturedCategoriesView) holder.itemView).setFeaturedCategory(getFeaturedCategory(position), getFeaturedCategoryPosition(position));
        } else if (getItemViewType(position) == TYPE_BRANDS_TITLE && mHeaderView != null && mHeaderView.getLandmarksLanding() != null && mHeaderView.getLandmarksLanding().getBrandsTitleImage() != null) {
            View view = holder.itemView;
            setTitleImageHasTopPadding(true, view);
            bindImageView((SimpleDraweeView) view.findViewById(R.id.sdvImage), OCCUtils.getImageLink(mHeaderView.getLandmarksLanding().getBrandsTitleImage().url));
        } else if (getItemViewType(position) == TYPE_BRANDS && holder.itemView instanceof BrandsView) {
            ((BrandsView) holder.itemView).setBrands(getBrand(position), getBrandPreviousListSize(position));
        } else if (getItemViewType(position) == TYPE_STYLE_PROMO_TITLE && mHeaderView != null && mHeaderView.getLandmarksLanding() != null && mHeaderView.getLandmarksLanding().getStylePromoTitleImage() != null) {
            View view = holder.itemView;
            setTitleImageHasTopPadding(true, view);
            bindImageView((SimpleDraweeView) view.findViewById(R.id.sdvImage), OCCUtils.getImageLink(mHeaderView.getLandmarksLanding().getStylePromoTitleImage().url));
        } else if (getItemViewType(position) == TYPE_STYLE_PROMO && holder.itemView instanceof StylePromoBannerView) {
            ((StylePromoBannerView) holder.itemView).setStylePromoBanner(getStylePromoBanner(position), getStylePromoBannerPosition(position));
        }
    }

    /**
     * Passes the adapter position, not the promotion's list index, along with the landmarks
     * tracking zone and indicator theme.
     */
    private void bindAdvancePromotionViewHolder(int position, CommonPromotionViewHolder holder, AdvancePromotion promotion) {
        ((AdvancePromotionBox) holder.itemView).update(position, promotion, GAUtils.COMMON_ZONE_LANDMARKS, ZoneUtils.LandingIndicatorTheme.Landmarks);
    }

    /**
     * Loads the title image. Once it loads, its layout params are reset to full width and
     * wrap-content height so the view takes the image's height. A failed load leaves the view
     * unchanged.
     */
    private void bindImageView(final SimpleDraweeView view, String url) {
        HKTVImageUtils.loadImage(url, view, new HKTVImageLoader.DraweeViewImageListener() {
            @Override
            public void onImageLoaded(String uri, ImageInfo imageInfo) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(lp);
            }

            @Override
            public void onImageFailed(String uri) {

            }
        });
    }

    /**
     * Converts 22dp to pixels with the screen density, so density 3.0 gives 66px. Left and right
     * padding are set to zero and the bottom padding is kept.
     */
    private void setTitleImageHasTopPadding(boolean isTopPadding, View view) {
        if (isTopPadding) {
            view.setPadding(0, (int) (22 * view.getResources().getDisplayMetrics().density), 0, view.getPaddingBottom());
        } else {
            view.setPadding(0, 0, 0, view.getPaddingBottom());
        }
    }

    /**
     * Only stores the view. No rows are refreshed, so call this before the first layout or notify
     * afterwards.
     */
    public void setHeaderView(LandingHeader headerView) {
        mHeaderView = headerView;
    }

    /**
     * A null landing clears the featured categories but leaves the other sections. A non-null one
     * is pushed into the header, but only if a header is set. No notify call is made here.
     */
    public void setLandmarksLanding(LandmarksLanding landmarksLanding) {
        mLandmarksLanding = landmarksLanding;
        if (landmarksLanding == null) {
            mFeaturedCategories.clear();
        } else {
            if (mHeaderView != null) {
                mHeaderView.updateHeader(landmarksLanding);
            }
        }
    }

    /**
     * The add methods append without notifying the RecyclerView, so the caller must notify after
     * adding. The null checks rebuild a list only if it was replaced by null.
     */
    public void addAdvancePromotion(AdvancePromotion advancePromotionBox) {
        if (mAdvancePromotions == null) {
            mAdvancePromotions = new ArrayList<>();
        }
        mAdvancePromotions.add(advancePromotionBox);
    }

    public void addStylePromoBanner(StylePromoBanner stylePromoBanner) {
        if (mStylePromoBanners == null) {
            mStylePromoBanners = new ArrayList<>();
        }
        mStylePromoBanners.add(stylePromoBanner);
    }

    public void addStylePromoBanners(List<StylePromoBanner> stylePromoBanners) {
        if (mStylePromoBanners == null) {
            mStylePromoBanners = new ArrayList<>();
        }
        mStylePromoBanners.addAll(stylePromoBanners);
    }

    /**
     * Each call adds one brands row holding the whole given list.
     */
    public void addBrands(List<Brand> brandList) {
        if (mBrandLists == null) {
            mBrandLists = new ArrayList<>();
        }
        mBrandLists.add(brandList);
    }

    /**
     * Replaces rather than appends. The list is capped at 9, so a list of 12 keeps its first 9.
     * addAll copies the elements out of the subList view into this adapter's own list.
     */
    public void setFeaturedCategories(List<FeaturedCategory> featuredCategories) {
        mFeaturedCategories.clear();
        if (featuredCategories != null) {
            List<FeaturedCategory> limitedFeaturedCategories = featuredCategories;
            if (featuredCategories.size() > 9) {
                // Only the first 9 featured categories would be shown
                // and the rest would be ignored
                limitedFeaturedCategories = featuredCategories.subList(0, 9);
            }
            mFeaturedCategories.addAll(limitedFeaturedCategories);
        }
    }

    /**
     * When a header exists, position 0 returns the promotion from the header's landing data. Other
     * positions drop the header offset and index into mAdvancePromotions, returning null outside
     * it.
     */
    public AdvancePromotion getAdvancePromotion(int position) {
        if (mHeaderView != null && position == 0 && mHeaderView.getLandmarksLanding() != null) {
            return mHeaderView.getLandmarksLanding().getAdvancePromotion();
        }
        position -= mHeaderView == null ? 0 : 1;
        if (position >= 0 && position < mAdvancePromotions.size()) {
            return mAdvancePromotions.get(position);
        }
        return null;
    }

    /**
     * Skips the header, the promotions and the featured title row. Example: with a header and 2
     * promotions, position 4 gives 4 - 1 - 2 - 1 = 0, the first category. Returns null for
     * positions outside the section.
     */
    public FeaturedCategory getFeaturedCategory(int position) {
        if (mFeaturedCategories.size() > 0) {
            position -= mHeaderView == null ? 0 : 1;
            position -= mAdvancePromotions.size();
            position -= 1;
            if (position >= 0 && position < mFeaturedCategories.size()) {
                return mFeaturedCategories.get(position);
            }
        }
        return null;
    }

    /**
     * Same arithmetic as getFeaturedCategory but returns the index within the section, or -1.
     */
    public int getFeaturedCategoryPosition(int position) {
        if (mFeaturedCategories.size() > 0) {
            position -= mHeaderView == null ? 0 : 1;
            position -= mAdvancePromotions.size();
            position -= 1;
            if (position >= 0 && position < mFeaturedCategories.size()) {
                return position;
            }
        }
        return -1;
    }

    /**
     * Skips the header, the promotions, the featured title and items if present, then the brands
     * title. Returns that brands row's list, or null outside the section.
     */
    public List<Brand> getBrand(int position) {
        List<Brand> res = null;
        if (mBrandLists.size() > 0) {
            position -= mHeaderView == null ? 0 : 1;
            position -= mAdvancePromotions.size();
            if (!mFeaturedCategories.isEmpty()) {
                position -= 1;
            }
            position -= mFeaturedCategories.size();
            position -= 1;
            if (position >= 0 && position < mBrandLists.size()) {
                res = mBrandLists.get(position);
            }
        }
        return res;
    }

    /**
     * Returns how many brands appear in the brands rows before this one, so BrandsView can number
     * its brands across rows. Example: with brand lists of 4 and 5 brands, the second row gets 4.
     * Null lists count as zero.
     */
    public int getBrandPreviousListSize(int position) {
        int previous = 0;
        if (mBrandLists.size() > 0) {
            position -= mHeaderView == null ? 0 : 1;
            position -= mAdvancePromotions.size();
            if (!mFeaturedCategories.isEmpty()) {
                position -= 1;
            }
            position -= mFeaturedCategories.size();
            position -= 1;
            if (position == 0) {
                return 0;
            } else {
                for (int i = 0; i < position; i++) {
                    List<Brand> brands = mBrandLists.get(i);
                    previous += brands != null ? brands.size() : 0;
                }
            }
        }
        return previous;
    }

    /**
     * Skips every earlier section plus the style promo title row, then returns the banner at that
     * index or null.
     */
    public StylePromoBanner getStylePromoBanner(int position) {
        StylePromoBanner res = null;
        if (mStylePromoBanners.size() > 0) {
            position -= mHeaderView == null ? 0 : 1;
            position -= mAdvancePromotions.size();
            if (!mFeaturedCategories.isEmpty()) {
                position -= 1;
            }
            position -= mFeaturedCategories.size();
            if (!mBrandLists.isEmpty()) {
                position -= 1;
            }
            position -= mBrandLists.size();
            position -= 1;
            if (position >= 0 && position < mStylePromoBanners.size()) {
                res = mStylePromoBanners.get(position);
            }
        }
        return res;
    }

    /**
     * Index within the banner section, or -1, using the same offsets as getStylePromoBanner.
     */
    public int getStylePromoBannerPosition(int position) {
        if (mStylePromoBanners.size() > 0) {
            position -= mHeaderView == null ? 0 : 1;
            position -= mAdvancePromotions.size();
            if (!mFeaturedCategories.isEmpty()) {
                position -= 1;
            }
            position -= mFeaturedCategories.size();
            if (!mBrandLists.isEmpty()) {
                position -= 1;
            }
            position -= mBrandLists.size();
            position -= 1;
            if (position >= 0 && position < mStylePromoBanners.size()) {
                return position;
            }
        }
        return -1;
    }

    /**
     * Uses the product's promo colour only when ColorUtils accepts it as a colour code and
     * Color.parseColor succeeds. Otherwise it returns the default blue resource colour, and any
     * parse exception is swallowed.
     */
    protected int getPromotionColor(PiProduct piProduct) {
        int color = mPromotionDefaultColor;
        if (ColorUtils.isColorCode(piProduct.getPromoColor())) {
            try {
                color = Color.parseColor(piProduct.getPromoColor());
            } catch (Exception e) {

            }
        }
        return color;
    }

    /**
     * Notifies before updating the flag, because getItemCount still reflects the old state. When
     * turning off, getItemCount() - 1 is the loading row's index. When turning on, getItemCount()
     * is the index where the row will appear. Setting the same value again sends no notification.
     */
    public void setCallingNext(boolean calling) {
        if (mCallingNext && !calling) {
            notifyItemRemoved(getItemCount() - 1);
        } else if (!mCallingNext && calling) {
            notifyItemInserted(getItemCount());
        }
        mCallingNext = calling;
    }

    public void setListener(LandingCommonAdapter.Listener listener) {
        this.mListener = listener;
    }

    public void setAdvancePromotionBoxListener(AdvancePromotionBox.AdvancePromotionBoxListener advancePromotionBoxListener) {
        this.mAdvancePromotionBoxListener = advancePromotionBoxListener;
    }

    public void setMarketingLabelCallback(MarketingLabelCallback marketingLabelCallback) {
        this.mMarketingLabelCallback = marketingLabelCallback;
    }

    public void setOnFeaturedCategoriesClickListener(FeaturedCategoriesView.OnFeaturedCategoriesClickListener onFeaturedCategoriesClickListener) {
        this.mOnFeaturedCategoriesClickListener = onFeaturedCategoriesClickListener;
    }

    /**
     * Total brands across all brand rows, skipping null lists; this differs from the number of
     * brands rows.
     */
    public int getTotalNumberOfBrand() {
        int totalNumber = 0;
        for (List<Brand> brandLists : mBrandLists) {
            if (brandLists != null) {
                totalNumber += brandLists.size();
            }
        }
        return totalNumber;
    }

    /**
     * Counts banners only; the style promo title row is not included.
     */
    public int getTotalNumberOfStylePromo() {
        return mStylePromoBanners.size();
    }

    public void setBrandsViewListener(BrandsView.BrandsViewListener brandsViewListener) {
        this.mBrandsViewListener = brandsViewListener;
    }

    public void setStylePromoBannerViewListener(StylePromoBannerView.StylePromoBannerViewListener stylePromoBannerViewListener) {
        this.mStylePromoBannerViewListener = stylePromoBannerViewListener;
    }

    /**
     * Starts the header's two sliders, then every promotion box slider that is still reachable.
     * Entries whose helper has been collected are removed while iterating.
     */
    public void startAllSliderAutoGallery() {
        if (mHeaderView != null) {
            mHeaderView.startSliderAAutoGallery();
            mHeaderView.startAdvancePromotionBoxSliderAutoGallery();
        }

        Iterator<WeakReference<AutoGalleryHelper>> iterator = mAdvancePromotionBoxAutoGalleryHelpers.iterator();

        while (iterator.hasNext()) {
            WeakReference<AutoGalleryHelper> item = iterator.next();
            if (item.get() != null) {
                item.get().start();
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Mirrors startAllSliderAutoGallery: stops the header sliders and each live box slider,
     * pruning cleared references.
     */
    public void stopAllSliderAutoGallery() {
        if (mHeaderView != null) {
            mHeaderView.stopSliderAAutoGallery();
            mHeaderView.stopAdvancePromotionBoxSliderAutoGallery();
        }

        Iterator<WeakReference<AutoGalleryHelper>> iterator = mAdvancePromotionBoxAutoGalleryHelpers.iterator();

        while (iterator.hasNext()) {
            WeakReference<AutoGalleryHelper> item = iterator.next();
            if (item.get() != null) {
                item.get().stop();
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * No row is marked for impression tracking, and the batch builder below returns null for any
     * position.
     */
    @Override
    public boolean isImpressionTrackingItem(int position) {
        return false;
    }

    @Override
    public EventBuilderBatch createGaImpressionEventBuilderBatch(int position) {
        return null;
    }
}
