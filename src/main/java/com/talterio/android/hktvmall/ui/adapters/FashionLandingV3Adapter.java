/*
 * Drives a RecyclerView for the fashion landing page by turning landing data, category data and
 * streamed promotions into a stacked list of section rows. Public setters copy incoming data into
 * the adapter's own lists. notifyViewTypeDataUpdated then rebuilds mViewTypeList from that state
 * in VIEW_TYPE_ORDER and sends the matching insert, change or remove notifications. getItemCount
 * and getItemViewType read mViewTypeList directly, onCreateViewHolder builds one view per section
 * with the listeners held at that moment, and onBindViewHolder pushes the current data into it.
 * Promo-slot, top-pick and style-promo rows send an impression ping on their first bind until
 * resetAllGAFlag clears the flags, while SKU promotion rows report impressions through
 * GaImpressionAdapter.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.FashionLandingV2;
import com.talterio.android.hktvlib.bg.objects.occ.FashionMainCategoryV2;
import com.talterio.android.hktvlib.bg.objects.occ.FashionMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.FashionPromotionSlot;
import com.talterio.android.hktvlib.bg.objects.occ.FashionSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.common.ContentImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.utils.CollectionUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.EventBuilderBatch;
import com.talterio.android.hktvmall.ui.utils.analytics.GaImpressionAdapter;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionBrandStylePromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionBreadNavView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionLandingHeaderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionMixAndMatchPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionNewArrivalView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionPromoBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionPromoBlogView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionPromoSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionPromoSlotView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionSkuPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionTopPickView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows carry no data of their own: the view type at a position, looked up in mViewTypeList,
 * decides both the view created and the data bound, so a position's meaning changes whenever that
 * list is rebuilt.
 */
public class FashionLandingV3Adapter extends RecyclerView.Adapter implements GaImpressionAdapter {

    private static final String TAG = FashionLandingV3Adapter.class.getSimpleName();

    /**
     * View type ids double as the values stored in mViewTypeList; their numeric values don't set
     * the display order, VIEW_TYPE_ORDER does.
     */
    public static final int VIEW_TYPE_HEADER            = 0;
    public static final int VIEW_TYPE_BREAD_NAV         = 1;
    public static final int VIEW_TYPE_PROMO_SLOT        = 2;
    public static final int VIEW_TYPE_NEW_ARRIVAL       = 3;
    public static final int VIEW_TYPE_PROMO_SALE        = 4;
    public static final int VIEW_TYPE_TOP_PICK          = 5;
    public static final int VIEW_TYPE_PROMO_BLOG        = 6;
    public static final int VIEW_TYPE_PROMO_BANNER      = 7;
    public static final int VIEW_TYPE_REVIEW            = 8;
    public static final int VIEW_TYPE_BRAND_STYLE_PROMO = 9;
    public static final int VIEW_TYPE_HARD_CODE_BANNER  = 10;
    public static final int VIEW_TYPE_MIX_AND_MATCH_PROMO = 11;
    public static final int VIEW_TYPE_SKU_PROMO         = 12;
    public static final int VIEW_TYPE_ALL_PROMO         = 13;
    /**
     * Kept well apart from the section ids, and placed last in VIEW_TYPE_ORDER so the loading row
     * sits below every section.
     */
    public static final int VIEW_TYPE_LOADING           = 99;

    /**
     * Top-to-bottom order in which rebuildViewTypeList considers each section; a type absent from
     * this array gets no row whatever its data holds.
     */
    private static final int[] VIEW_TYPE_ORDER = new int[]{
            VIEW_TYPE_HEADER,
            VIEW_TYPE_BREAD_NAV,
            VIEW_TYPE_PROMO_SLOT,
            VIEW_TYPE_NEW_ARRIVAL,
            VIEW_TYPE_PROMO_SALE,
            VIEW_TYPE_TOP_PICK,
            VIEW_TYPE_PROMO_BLOG,
            VIEW_TYPE_PROMO_BANNER,
            VIEW_TYPE_REVIEW,
            VIEW_TYPE_BRAND_STYLE_PROMO,
            VIEW_TYPE_HARD_CODE_BANNER,
            VIEW_TYPE_MIX_AND_MATCH_PROMO,
            VIEW_TYPE_SKU_PROMO,
            VIEW_TYPE_LOADING
    };

    /**
     * One entry per adapter position holding that row's view type; multi-row sections contribute
     * several consecutive copies of the same id. It starts empty, so the adapter reports no items
     * until the first setter call triggers a rebuild.
     */
    private List<Integer> mViewTypeList = new ArrayList<>();

    /**
     * Most of these are read only in onCreateViewHolder, so a listener set after a row's view
     * exists is not applied to that view; the bread-nav listener is the exception, as it is read
     * at click time.
     */
    private RecyclerOnItemClickListener mBreadNavOnItemClickListener;
    private View.OnClickListener mNewArrivalShowAllButtonOnClickListener;
    private View.OnClickListener mPromoSaleShowAllButtonOnClickListener;
    private View.OnClickListener mPromoBlogOnClickListener;
    private View.OnClickListener mReviewShowAllButtonOnClickListener;
    private FashionLandingProductBriefAdapter.Listener mNewArrivalOnItemClickListener;
    private FashionLandingProductBriefAdapter.Listener mPromoSaleOnItemClickListener;
    private RecyclerOnItemClickListener mPromoBannerOnItemClickListener;
    private RecyclerOnItemClickListener mTopPickOnItemClickListener;
    private RecyclerOnItemClickListener mHotBrandOnItemClickListener;
    private RecyclerOnItemClickListener mRecommendBrandOnItemClickListener;
    private RecyclerOnItemClickListener mStylePromoOnItemClickListener;
    private RecyclerOnItemClickListener mPromoSlotOnItemClickListener;

    /**
     * Header listeners and callbacks are handed to the header view each time a header holder is
     * created; the others go to section views at creation, and the GA ping listener is also read
     * during binding.
     */
    private AllPromotionView.Listener mAllPromotionViewListener;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private FashionLandingHeaderView.LandingHeaderListener mLandingHeaderListener;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private PersonalBannerAd.MessageBannerSliderListener mMBSliderListener;
    private LandingCommonReviewV2Adapter.CommonReviewListener mCommonReviewListener;
    private MarketingLabelCallback mMarketingLabelCallback;

    private KOCRecommendationsView.AffiliateRebateCallback affiliateRebateCallback;

    /**
     * Category code chosen in the bread nav; it also feeds the GA list names built in
     * onBindViewHolder.
     */
    private String mSelectedCategoryCode;
    private FashionLandingV2 mFashionLandingV2;
    private FashionMainCategoryV2 mFashionMainCategoryV2;
    /**
     * Section lists belong to the adapter: setters clear and refill them with addAll instead of
     * keeping the caller's list object, so later changes to the caller's list don't reach the
     * adapter.
     */
    private List<FashionPromotionSlot> mPromoSlots = new ArrayList<>();
    private List<OCCProduct> mNewArrivalProducts = new ArrayList<>();
    private List<OCCProduct> mPromoSaleProducts = new ArrayList<>();
    private List<NameImageComponent> mTopPicks = new ArrayList<>();
    private List<NameImageComponent> mPromoBanners = new ArrayList<>();
    private List<ProductReviewCollection> mReviews = new ArrayList<>();
    private List<FeaturePromotion> mAllPromotions = new ArrayList<>();
    private List<ImageComponent> mHotBrands = new ArrayList<>();
    private List<ImageComponent> mRecommendBrands = new ArrayList<>();
    private List<NameImageComponent> mStylePromos = new ArrayList<>();
    private List<FashionMixAndMatchPromotion> mFashionMixAndMatchPromotions = new ArrayList<>();
    private List<FashionSkuPromotion> mFashionSkuPromotions = new ArrayList<>();
    private ContentImageComponent mPromoBlog;
    /**
     * Starts false, so once the list is first built it includes the loading row until
     * setPageEnded(true).
     */
    private boolean mPageEnded = false;

    /**
     * Built once in the constructor and handed out for every header view holder, so header state
     * persists across rebinds and data refreshes.
     */
    private final FashionLandingHeaderView mFashionLandingHeaderView;

    //GA Ping
    private RequestGaPingListener mRequestGaPingListener;
    private String mGaScreenName;
    /**
     * Once-per-reset guards for the promo impression pings sent from onBindViewHolder; rebinding a
     * row after its flag is set sends nothing more.
     */
    private boolean mPromoSlotViewShow = false;
    private boolean mTopPickViewShow = false;
    private boolean mBrandStylePromoShow = false;

    /**
     * Short form that lets the row counts choose the notification instead of forcing a full
     * refresh.
     */
    private void notifyViewTypeDataUpdated(int viewType, int oldItemCount, int newItemCount) {
        notifyViewTypeDataUpdated(viewType, oldItemCount, newItemCount, false);
    }

    /**
     * Rebuilds mViewTypeList and tells the RecyclerView how the rows of one view type changed,
     * given how many rows that type had before and has now. Counts are row counts: one or zero for
     * single-row sections, and the list size for mix-and-match and SKU promotions.
     */
    private synchronized void notifyViewTypeDataUpdated(int viewType, int oldItemCount, int newItemCount, boolean shouldForceRecyclerViewRefresh) {
        // The old position must be read before the rebuild, because changes and removals are
        // reported where the rows sat before; -1 means the type had no rows.
        int index = mViewTypeList.indexOf(viewType);

        rebuildViewTypeList();

        // A forced refresh skips the count-based branches, so the counts passed in are ignored.
        if(shouldForceRecyclerViewRefresh){
            notifyDataSetChanged();
        } else if(index == -1){
            if(newItemCount > 0) {
                notifyItemRangeInserted(mViewTypeList.indexOf(viewType), newItemCount);
            }
        } else if(newItemCount > 0){
            // Example: mix-and-match rows starting at 8 that grow from 2 to 3 mark 8 and 9 changed
            // and insert one row at 10.
            if(newItemCount > oldItemCount) {
                notifyItemRangeChanged(index, oldItemCount);
                notifyItemRangeInserted(index + oldItemCount, newItemCount - oldItemCount);
            } else if (newItemCount < oldItemCount) {
                notifyItemRangeChanged(index, newItemCount);
                notifyItemRangeRemoved(index + newItemCount, oldItemCount - newItemCount);
            } else {
                notifyItemRangeChanged(index, oldItemCount);
            }
        } else {
            notifyItemRangeRemoved(index, oldItemCount);
        }
    }

    /**
     * gaScreenName and gaCategoryName are passed on to the header's child views for their own
     * tracking. The view type list stays empty here, so nothing shows until data arrives.
     */
    public FashionLandingV3Adapter(Context context, String gaScreenName, String gaCategoryName) {
        mGaScreenName = gaScreenName;

        // The header is built from the constructor's context instead of a parent's, so it exists
        // before any RecyclerView asks for it.
        mFashionLandingHeaderView = new FashionLandingHeaderView(context);
        mFashionLandingHeaderView.getContentLandingCampaignBanner().setGaScreenName(mGaScreenName);
        mFashionLandingHeaderView.getNewsBanner().setScreenName(mGaScreenName);
        mFashionLandingHeaderView.getPcsView().setScreenName(mGaScreenName);
        mFashionLandingHeaderView.getLscsView().setZoneName("fashion", gaCategoryName);
        mFashionLandingHeaderView.getTopCategoriesView().setScreenName(mGaScreenName);
    }

    ///////////////////////////////
    ///// Promo Impression GA /////
    ///////////////////////////////

    public static String getPromoImpressionId(NameImageComponent nameImageComponent) {
        // The click-through URL serves as the promotion id, with the literal NA as the fallback
        // candidate.
        return StringUtils.getFirstNonEmptyString(nameImageComponent.clickThroughUrl, "NA");
    }

    public static String getPromoImpressionName(NameImageComponent nameImageComponent) {
        // Name candidates in order: mMabsRefId, then the alt text, then the literal mabs_false.
        return StringUtils.getFirstNonEmptyString(nameImageComponent.mMabsRefId, nameImageComponent.altText, "mabs_false");
    }

    /**
     * Builds one product-impression batch for a SKU promotion row, listing all of its products;
     * null input yields null, so createGaImpressionEventBuilderBatch reports nothing for it.
     */
    private EventBuilderBatch pingGAImpressionSkuPromotionView(final FashionSkuPromotion skuPromotion) {
        if(skuPromotion != null) {
            // The list name is sku_promotion_box joined by an underscore to the promotion url,
            // which keeps the batches of different SKU promotions apart.
            String listName = StringUtils.join("_", "sku_promotion_box", skuPromotion.url);

            // Name and brand are overridden with empty strings, and a cap of 50 entries per batch
            // is passed to the builder.
            return new EventBuilderBatch(GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, listName)
                    .setProductListMabsRefId(skuPromotion.mMabsRefId)
                    .addProducts(skuPromotion.products.toArray(new OCCProduct[0]))
                    .overrideName("")
                    .overrideBrand("")
                    .setMaxDataCountInBatch(50));
        } else {
            return null;
        }
    }

    /**
     * Sends one promo VIEW event covering a whole section list; nothing is sent when there is no
     * ping listener or no list.
     */
    private void pingPromoImpression(String listName, List<? extends NameImageComponent> promotions) {
        if(mRequestGaPingListener != null && promotions != null) {
            EcommPromoEventBuilder ecommPromoEventBuilder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, listName);

            // Position strings are indexes in the source list, so null entries are skipped but
            // still use up an index: [a, null, b] reports positions 0 and 2.
            for(int i = 0; i < promotions.size(); i++) {
                NameImageComponent nameImageComponent = promotions.get(i);
                if (nameImageComponent != null) {
                    ecommPromoEventBuilder.addPromotion(getPromoImpressionId(nameImageComponent),
                                                        getPromoImpressionName(nameImageComponent),
                                                        String.valueOf(i));
                }
            }

            // The event is still requested when every entry was null, and in that case it carries
            // no promotions.
            mRequestGaPingListener.onRequestEcommPromoPing(ecommPromoEventBuilder);
        }
    }

    /**
     * Derives the row layout purely from current state, so it can run after any change without
     * tracking what moved.
     */
    private void rebuildViewTypeList() {
        long st = SystemClock.elapsedRealtime();
        // Cleared and refilled in place, so positions read before this call are stale afterwards.
        mViewTypeList.clear();

        for(int viewType : VIEW_TYPE_ORDER) {
            switch (viewType) {
                case VIEW_TYPE_HEADER:
                    if(mFashionLandingV2 != null) {
                        mViewTypeList.add(VIEW_TYPE_HEADER);
                    }
                    break;

                case VIEW_TYPE_BREAD_NAV:
                    if(mFashionLandingV2 != null && CollectionUtils.isNotNullOrEmpty(mFashionLandingV2.mainCats)) {
                        mViewTypeList.add(VIEW_TYPE_BREAD_NAV);
                    }
                    break;

                case VIEW_TYPE_PROMO_SLOT:
                    if(CollectionUtils.isNotNullOrEmpty(mPromoSlots)) {
                        mViewTypeList.add(VIEW_TYPE_PROMO_SLOT);
                    }
                    break;

                case VIEW_TYPE_NEW_ARRIVAL:
                    if(CollectionUtils.isNotNullOrEmpty(mNewArrivalProducts)) {
                        mViewTypeList.add(VIEW_TYPE_NEW_ARRIVAL);
                    }
                    break;

                case VIEW_TYPE_PROMO_SALE:
                    if(CollectionUtils.isNotNullOrEmpty(mPromoSaleProducts)) {
                        mViewTypeList.add(VIEW_TYPE_PROMO_SALE);
                    }
                    break;

                case VIEW_TYPE_TOP_PICK:
                    if(CollectionUtils.isNotNullOrEmpty(mTopPicks)) {
                        mViewTypeList.add(VIEW_TYPE_TOP_PICK);
                    }
                    break;

                case VIEW_TYPE_PROMO_BLOG:
                    if(mPromoBlog != null) {
                        mViewTypeList.add(VIEW_TYPE_PROMO_BLOG);
                    }
                    break;

                case VIEW_TYPE_PROMO_BANNER:
                    if(CollectionUtils.isNotNullOrEmpty(mPromoBanners)) {
                        mViewTypeList.add(VIEW_TYPE_PROMO_BANNER);
                    }
                    break;

                case VIEW_TYPE_REVIEW:
                    if(CollectionUtils.isNotNullOrEmpty(mReviews)) {
                        mViewTypeList.add(VIEW_TYPE_REVIEW);
                    }
                    break;

                case VIEW_TYPE_BRAND_STYLE_PROMO:
                    if(shouldBrandStylePromoViewShow()) {
                        mViewTypeList.add(VIEW_TYPE_BRAND_STYLE_PROMO);
                    }
                    break;
                // Added with no data check, so this row is present in every rebuild.
                case VIEW_TYPE_HARD_CODE_BANNER:
                    mViewTypeList.add(VIEW_TYPE_HARD_CODE_BANNER);
                    break;
                case VIEW_TYPE_ALL_PROMO:
                    if(mFashionLandingV2 != null && CollectionUtils.isNotNullOrEmpty(mFashionLandingV2.allPromotions)) {
                        mViewTypeList.add(VIEW_TYPE_ALL_PROMO);
                    }
                    break;

                // One row per promotion, laid down as a contiguous block, so a row's index in the
                // list is its position minus the block's first position.
                case VIEW_TYPE_MIX_AND_MATCH_PROMO:
                    if(CollectionUtils.isNotNullOrEmpty(mFashionMixAndMatchPromotions)) {
                        mViewTypeList.addAll(Collections.nCopies(mFashionMixAndMatchPromotions.size(), VIEW_TYPE_MIX_AND_MATCH_PROMO));
                    }
                    break;

                // Same contiguous layout as mix-and-match; createGaImpressionEventBuilderBatch and
                // onBindViewHolder rely on it to map positions back to mFashionSkuPromotions.
                case VIEW_TYPE_SKU_PROMO:
                    if(CollectionUtils.isNotNullOrEmpty(mFashionSkuPromotions)) {
                        mViewTypeList.addAll(Collections.nCopies(mFashionSkuPromotions.size(), VIEW_TYPE_SKU_PROMO));
                    }
                    break;

                case VIEW_TYPE_LOADING:
                    if(!mPageEnded) {
                        mViewTypeList.add(VIEW_TYPE_LOADING);
                    }
                    break;

                default:
                    break;
            }
        }

        // Logs how many milliseconds the rebuild took, measured on the elapsedRealtime clock.
        LogUtils.i(TAG, "updateViewTypeList() spent time: " + (SystemClock.elapsedRealtime() - st));
    }

    /**
     * Stores the all-promotions list; a null list clears what was stored but sends no
     * notification.
     */
    private void setAllPromotion(List<FeaturePromotion> featurePromotionList) {
        // True when promotions were stored before this call; it becomes the old row count of one
        // or zero.
        boolean wasEmpty = !mAllPromotions.isEmpty();
        mAllPromotions.clear();

        if (featurePromotionList != null) {
            mAllPromotions.addAll(featurePromotionList);
            notifyViewTypeDataUpdated(VIEW_TYPE_ALL_PROMO, wasEmpty ? 1 : 0, !mAllPromotions.isEmpty() ? 1 : 0);
        }
    }

    /**
     * The brand and style section shares one row among three lists: the row shows when any of them
     * has data. Each list is replaced as a whole, and a null argument leaves that list empty.
     */
    private void setBrandStylePromo(List<ImageComponent> hotBrandList, List<ImageComponent> recommendBrandList, List<NameImageComponent> stylePromoList) {
        // Read before clearing, because afterwards the lists no longer reflect the old state.
        boolean wasShown = shouldBrandStylePromoViewShow();
        mHotBrands.clear();
        mRecommendBrands.clear();
        mStylePromos.clear();

        if(hotBrandList != null) {
            mHotBrands.addAll(hotBrandList);
        }

        if(recommendBrandList != null) {
            mRecommendBrands.addAll(recommendBrandList);
        }

        if(stylePromoList != null) {
            mStylePromos.addAll(stylePromoList);
        }

        notifyViewTypeDataUpdated(VIEW_TYPE_BRAND_STYLE_PROMO, wasShown ? 1 : 0, shouldBrandStylePromoViewShow() ? 1 : 0);
    }

    /**
     * Replaces the promo banners; a null or empty list removes the row if it was showing.
     */
    private void setPromoBanner(List<NameImageComponent> promoBannerList) {
        // True when banners were stored before this call, giving an old row count of one or zero.
        boolean wasEmpty = !mPromoBanners.isEmpty();
        mPromoBanners.clear();

        if(promoBannerList != null) {
            mPromoBanners.addAll(promoBannerList);
        }

        notifyViewTypeDataUpdated(VIEW_TYPE_PROMO_BANNER, wasEmpty ? 1 : 0, !mPromoBanners.isEmpty() ? 1 : 0);
    }

    /**
     * A blog with no url counts as no blog, so the row is kept only for a blog whose url is
     * non-empty.
     */
    private void setPromoBlog(ContentImageComponent promoBlog) {
        boolean wasShown = mPromoBlog != null;
        if(promoBlog != null && !TextUtils.isEmpty(promoBlog.url)){
            mPromoBlog = promoBlog;
        } else {
            mPromoBlog = null;
        }
        // Example: a blog was showing and the new one has an empty url, so the counts are 1 and 0
        // and the row is removed.
        notifyViewTypeDataUpdated(VIEW_TYPE_PROMO_BLOG, wasShown ? 1 : 0, mPromoBlog != null ? 1 : 0);
    }

    /**
     * Replaces top picks. mTopPickViewShow isn't cleared here, so new picks bound later send no
     * impression unless resetAllGAFlag has run.
     */
    private void setTopPicks(List<NameImageComponent> topPickList) {
        boolean wasEmpty = !mTopPicks.isEmpty();
        mTopPicks.clear();

        if(topPickList != null) {
            mTopPicks.addAll(topPickList);
        }

        notifyViewTypeDataUpdated(VIEW_TYPE_TOP_PICK, wasEmpty ? 1 : 0, !mTopPicks.isEmpty() ? 1 : 0);
    }

    /**
     * Same test rebuildViewTypeList applies; it gives the brand-style row count before and after a
     * change.
     */
    private boolean shouldBrandStylePromoViewShow() {
        return CollectionUtils.isNotNullOrEmpty(mHotBrands)
                        || CollectionUtils.isNotNullOrEmpty(mRecommendBrands)
                        || CollectionUtils.isNotNullOrEmpty(mStylePromos);
    }

    /**
     * Appends one mix-and-match promotion as a new row at the end of that block; a null argument
     * changes nothing and sends no notification.
     */
    public void addMixAndMatchPromotion(FashionMixAndMatchPromotion mixAndMatchPromotion) {
        // The size before the add is the old row count, so the notification marks the existing
        // rows changed and inserts one.
        int startIndex = mFashionMixAndMatchPromotions.size();
        if (mixAndMatchPromotion != null) {
            mFashionMixAndMatchPromotions.add(mixAndMatchPromotion);
            notifyViewTypeDataUpdated(VIEW_TYPE_MIX_AND_MATCH_PROMO, startIndex, mFashionMixAndMatchPromotions.size());
        }
    }

    /**
     * Appends one SKU promotion as a new row at the end of the SKU block; null is ignored and
     * sends no notification.
     */
    public void addSkuPromotion(FashionSkuPromotion skuPromotion) {
        int startIndex = mFashionSkuPromotions.size();
        if (skuPromotion != null) {
            mFashionSkuPromotions.add(skuPromotion);
            notifyViewTypeDataUpdated(VIEW_TYPE_SKU_PROMO, startIndex, mFashionSkuPromotions.size());
        }
    }

    /**
     * Supplies impression batches for SKU promotion rows only; every other position gets null.
     */
    @Override
    public EventBuilderBatch createGaImpressionEventBuilderBatch(int position) {
        if (getItemViewType(position) == VIEW_TYPE_SKU_PROMO) {
            // Turns the adapter position into an index into mFashionSkuPromotions: with SKU rows
            // starting at 12, position 14 reads the third promotion.
            int adjustedPosition = position - findFirstIndexOfViewType(VIEW_TYPE_SKU_PROMO);
            return pingGAImpressionSkuPromotionView(mFashionSkuPromotions.get(adjustedPosition));
        }
        return null;
    }

    /**
     * Returns -1 when no row of that type is present.
     */
    public int findFirstIndexOfViewType(int viewType) {
        return mViewTypeList.indexOf(viewType);
    }

    /**
     * Exposes the single header instance, so callers can reach it even before the header row is
     * created.
     */
    public FashionLandingHeaderView getFashionLandingHeaderView() {
        return mFashionLandingHeaderView;
    }

    @Override
    public int getItemCount() {
        // Counts rows, not data items: a section holding many products still counts as one.
        return mViewTypeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mViewTypeList.get(position);
    }

    /**
     * Matches createGaImpressionEventBuilderBatch, so only SKU promotion rows take part in
     * impression tracking.
     */
    @Override
    public boolean isImpressionTrackingItem(int position) {
        return getItemViewType(position) == VIEW_TYPE_SKU_PROMO;
    }

    /**
     * Header, hard-coded banner and loading rows fall through to the default case: the header
     * keeps the data given in setFashionLandingV2, and the other two take no data.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            // This row is rebound by setSelectedCategoryCode, which is how a new selected code
            // reaches the view.
            case VIEW_TYPE_BREAD_NAV:
                FashionBreadNavView fashionBreadNavView = (FashionBreadNavView)viewHolder.itemView;
                fashionBreadNavView.setCategoryList(mFashionLandingV2.mainCats);
                fashionBreadNavView.setSelectedCategoryCode(mSelectedCategoryCode);
                break;
            case VIEW_TYPE_PROMO_SLOT:
                ((FashionPromoSlotView)viewHolder.itemView).setPromoSlots(mPromoSlots);
                // The first bind after a reset pings all current slots; later binds only refresh
                // the view.
                if(!mPromoSlotViewShow) {
                    // Tagged with the category selected at the time of the first bind; a category
                    // change without resetAllGAFlag sends no new ping.
                    String gaListName = StringUtils.join("_", "promotion_slot", GAUtils.getFashionCategoryName(mSelectedCategoryCode));
                    pingPromoImpression(gaListName, mPromoSlots);
                    mPromoSlotViewShow = true;
                }
                break;
            case VIEW_TYPE_NEW_ARRIVAL:
                ((FashionNewArrivalView)viewHolder.itemView).setProducts(mNewArrivalProducts);
                break;
            case VIEW_TYPE_PROMO_SALE:
                ((FashionPromoSaleView)viewHolder.itemView).setProducts(mPromoSaleProducts);
                break;
            case VIEW_TYPE_TOP_PICK:
                ((FashionTopPickView)viewHolder.itemView).setTopPicks(mTopPicks);
                // The flag is set after the ping, so scrolling the row off screen and back sends
                // no second impression.
                if(!mTopPickViewShow) {
                    String gaListName = StringUtils.join("_", "top_picks", GAUtils.getFashionCategoryName(mSelectedCategoryCode));
                    pingPromoImpression(gaListName, mTopPicks);
                    mTopPickViewShow = true;
                }
                break;
            case VIEW_TYPE_PROMO_BLOG:
                ((FashionPromoBlogView)viewHolder.itemView).setPromoBlog(mPromoBlog);
                break;
            case VIEW_TYPE_PROMO_BANNER:
                ((FashionPromoBannerView)viewHolder.itemView).setPromoBanner(mPromoBanners);
                break;
            case VIEW_TYPE_REVIEW:
                ((FashionReviewView)viewHolder.itemView).setReviews(mReviews);
                break;
            case VIEW_TYPE_BRAND_STYLE_PROMO:
                ((FashionBrandStylePromotionView)viewHolder.itemView).setData(mHotBrands, mRecommendBrands, mStylePromos);
                // Only style promos are pinged here; the hot and recommended brands bound in the
                // same row send no promo impression from this adapter.
                if (!mBrandStylePromoShow) {
                    String gaListName2 = StringUtils.join("_", "style_promotion", GAUtils.getFashionCategoryName(mSelectedCategoryCode));
                    pingPromoImpression(gaListName2, mStylePromos);
                    mBrandStylePromoShow = true;
                }
                break;
            case VIEW_TYPE_ALL_PROMO:
                ((AllPromotionView)viewHolder.itemView).setData(mFashionLandingV2.allPromotions);
                break;
            case VIEW_TYPE_MIX_AND_MATCH_PROMO:
                FashionMixAndMatchPromotionView fashionMixAndMatchPromotionView = (FashionMixAndMatchPromotionView) viewHolder.itemView;
                // Index within mFashionMixAndMatchPromotions, which is also given to the view as
                // its position: the first mix-and-match row gets 0.
                int adjustedPosition = position - findFirstIndexOfViewType(VIEW_TYPE_MIX_AND_MATCH_PROMO);
                fashionMixAndMatchPromotionView.setMnmPromo(mFashionMixAndMatchPromotions.get(adjustedPosition));
                fashionMixAndMatchPromotionView.setPosition(adjustedPosition);
                break;

            case VIEW_TYPE_SKU_PROMO:
                FashionSkuPromotionView fashionSkuPromotionView = (FashionSkuPromotionView) viewHolder.itemView;
                // Index within mFashionSkuPromotions, worked out the same way, and passed along
                // with the promotion.
                int adjustedPositionSkuPromo = position - findFirstIndexOfViewType(VIEW_TYPE_SKU_PROMO);
                fashionSkuPromotionView.setSkuPromotion(mFashionSkuPromotions.get(adjustedPositionSkuPromo), adjustedPositionSkuPromo);
                break;
            default:
                break;
        }
    }

    /**
     * Creates one view per row, and each view receives the listeners held right now, so later
     * setter calls don't reach views already created.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        switch (viewType) {
            // Every header holder wraps the same mFashionLandingHeaderView; its listeners are
            // reassigned from the current fields each time a header holder is created.
            case VIEW_TYPE_HEADER:
                mFashionLandingHeaderView.setLandingHeaderListener(mLandingHeaderListener);
                mFashionLandingHeaderView.setLandingCommonActionListener(mLandingCommonAdapterListener);
                mFashionLandingHeaderView.setMBSliderListener(mMBSliderListener, mLandingCommonAdapterListener);
                mFashionLandingHeaderView.setAdvancePromotionListener(mAdvancePromotionBoxListener, mMarketingLabelCallback);
                mFashionLandingHeaderView.setRequestGaPingListener(mRequestGaPingListener);
                mFashionLandingHeaderView.setKOCAffiliateRebateCallback(affiliateRebateCallback);

                v = mFashionLandingHeaderView;

                break;
            case VIEW_TYPE_BREAD_NAV:
                FashionBreadNavView fashionBreadNavView = new FashionBreadNavView(viewGroup.getContext());
                // Wraps the caller's listener so the adapter records the chosen category before
                // forwarding the click.
                fashionBreadNavView.setOnItemClickListener(new RecyclerOnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View itemView) {
                        // Checks for missing landing data, a missing category list or a null
                        // category at that position before reading its code.
                        if (mFashionLandingV2 != null
                                && mFashionLandingV2.mainCats != null
                                && mFashionLandingV2.mainCats.get(position) != null) {

                            mSelectedCategoryCode = mFashionLandingV2.mainCats.get(position).mainCatCode;
                        }

                        // The caller's listener is read at click time, so a listener set after the
                        // view was created still takes effect here.
                        if(mBreadNavOnItemClickListener != null) {
                            mBreadNavOnItemClickListener.onItemClick(position, itemView);
                        }
                    }
                });
                v = fashionBreadNavView;
                break;
            case VIEW_TYPE_PROMO_SLOT:
                FashionPromoSlotView fashionPromoSlotView = new FashionPromoSlotView(viewGroup.getContext());
                fashionPromoSlotView.setOnItemClickListener(mPromoSlotOnItemClickListener);
                v = fashionPromoSlotView;
                break;
            case VIEW_TYPE_NEW_ARRIVAL:
                FashionNewArrivalView fashionNewArrivalView = new FashionNewArrivalView(viewGroup.getContext());
                fashionNewArrivalView.setProductBriefListener(mNewArrivalOnItemClickListener);
                fashionNewArrivalView.setShowAllButtonOnClickListener(mNewArrivalShowAllButtonOnClickListener);
                v = fashionNewArrivalView;
                break;
            case VIEW_TYPE_PROMO_SALE:
                FashionPromoSaleView fashionPromoSaleView = new FashionPromoSaleView(viewGroup.getContext());
                fashionPromoSaleView.setProductBriefListener(mPromoSaleOnItemClickListener);
                fashionPromoSaleView.setShowAllButtonOnClickListener(mPromoSaleShowAllButtonOnClickListener);
                v = fashionPromoSaleView;
                break;
            case VIEW_TYPE_TOP_PICK:
                FashionTopPickView fashionTopPickView = new FashionTopPickView(viewGroup.getContext());
                fashionTopPickView.setOnItemClickListener(mTopPickOnItemClickListener);
                v = fashionTopPickView;
                break;
            case VIEW_TYPE_PROMO_BLOG:
                FashionPromoBlogView fashionPromoBlogView = new FashionPromoBlogView(viewGroup.getContext());
                fashionPromoBlogView.setOnClickListener(mPromoBlogOnClickListener);
                v = fashionPromoBlogView;
                break;
            case VIEW_TYPE_PROMO_BANNER:
                FashionPromoBannerView fashionPromoBannerView = new FashionPromoBannerView(viewGroup.getContext());
                fashionPromoBannerView.setOnItemClickListener(mPromoBannerOnItemClickListener);
                v = fashionPromoBannerView;
                break;
            case VIEW_TYPE_REVIEW:
                FashionReviewView fashionReviewView = new FashionReviewView(viewGroup.getContext());
                fashionReviewView.setReviewListener(mCommonReviewListener);
                fashionReviewView.setShowAllButtonOnClickListener(mReviewShowAllButtonOnClickListener);
                v = fashionReviewView;
                break;
            case VIEW_TYPE_BRAND_STYLE_PROMO:
                FashionBrandStylePromotionView fashionBrandStylePromotionView = new FashionBrandStylePromotionView(viewGroup.getContext());
                fashionBrandStylePromotionView.setHotBrandRecyclerOnItemClickListener(mHotBrandOnItemClickListener);
                fashionBrandStylePromotionView.setRecommendBrandRecyclerOnItemClickListener(mRecommendBrandOnItemClickListener);
                fashionBrandStylePromotionView.setStylePromoRecyclerOnItemClickListener(mStylePromoOnItemClickListener);
                v = fashionBrandStylePromotionView;
                break;

            case VIEW_TYPE_HARD_CODE_BANNER:
                // Inflated against the parent with attachToRoot false, leaving it to the
                // RecyclerView to attach the view.
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_fashion_landing_hard_code_banner, viewGroup, false);
                break;
            case VIEW_TYPE_SKU_PROMO:
                FashionSkuPromotionView fashionSkuPromotionView = new FashionSkuPromotionView(viewGroup.getContext());
                fashionSkuPromotionView.setListener(mLandingCommonAdapterListener);
                v = fashionSkuPromotionView;
                break;

            case VIEW_TYPE_ALL_PROMO:
                AllPromotionView allPromotionView = new AllPromotionView(viewGroup.getContext());
                allPromotionView.setListener(mAllPromotionViewListener);
                v = allPromotionView;
                break;
            case VIEW_TYPE_MIX_AND_MATCH_PROMO:
                FashionMixAndMatchPromotionView fashionMixAndMatchPromotionView = new FashionMixAndMatchPromotionView(viewGroup.getContext());
                fashionMixAndMatchPromotionView.setListener(mLandingCommonAdapterListener);
                fashionMixAndMatchPromotionView.setRequestGaPingListener(mRequestGaPingListener);
                v = fashionMixAndMatchPromotionView;
                break;

            case VIEW_TYPE_LOADING:
                // Inflated the same way; this row is removed once setPageEnded(true) is called.
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.element_listview_loading_cell, viewGroup, false);
                break;
            // Unknown view types get an empty placeholder view rather than failing.
            default:
                v = new View(viewGroup.getContext());
                break;
        }
        // Every row spans the full width and sizes its height to its content; this replaces any
        // layout params set above, including inflated ones.
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        // An anonymous ViewHolder is enough because binding reads itemView directly and casts it
        // by view type.
        return new RecyclerView.ViewHolder(v) {};
    }

    /**
     * Reset all GA flags so that promo impressions are pinged again.
     */
    public void resetAllGAFlag() {
        mBrandStylePromoShow = false;
        mTopPickViewShow = false;
        mPromoSlotViewShow = false;
    }

    /**
     * Like the other header listeners, this is read only when a header holder is created.
     */
    public void setAdvancePromotionBoxListener(AdvancePromotionBox.AdvancePromotionBoxListener listener) {
        mAdvancePromotionBoxListener = listener;
    }

    public void setBreadNavOnItemClickListener(RecyclerOnItemClickListener l) {
        mBreadNavOnItemClickListener = l;
    }

    public void setCommonReviewListener(LandingCommonReviewV2Adapter.CommonReviewListener l) {
        mCommonReviewListener = l;
    }

    /**
     * Stores the landing data, passes it straight to the header view, then forces a full refresh
     * because the header, bread nav and all-promotions rows all depend on it.
     */
    public void setFashionLandingV2(FashionLandingV2 fashionLandingV2, Activity activity, FashionLandingHeaderView.LandingUpdatedCallback callback) {
        mFashionLandingV2 = fashionLandingV2;
        mFashionLandingHeaderView.setFashionLanding(mFashionLandingV2, activity, callback);
        // The 1 and 1 counts are ignored because the refresh is forced.
        notifyViewTypeDataUpdated(VIEW_TYPE_HEADER, 1, 1, true);
    }

    /**
     * Splits one category object into four sections, and each setter sends its own notification; a
     * null category leaves those sections as they were.
     */
    public void setFashionMainCategory(FashionMainCategoryV2 fashionMainCategoryV2) {
        mFashionMainCategoryV2 = fashionMainCategoryV2;

        if(mFashionMainCategoryV2 != null) {
            setTopPicks(mFashionMainCategoryV2.topPicks);
            setPromoBlog(mFashionMainCategoryV2.blog);
            setPromoBanner(mFashionMainCategoryV2.promotions);
            setBrandStylePromo(mFashionMainCategoryV2.famousBrands, mFashionMainCategoryV2.recommendBrands, mFashionMainCategoryV2.stylePromoBanners);
        }
    }

    public void setHotBrandOnItemClickListener(RecyclerOnItemClickListener l) {
        mHotBrandOnItemClickListener = l;
    }

    public void setKOCAffiliateRebateCallback(KOCRecommendationsView.AffiliateRebateCallback callback){
        this.affiliateRebateCallback = callback;
    }

    public void setLandingCommonAdapterListener(LandingCommonAdapter.Listener listener) {
        this.mLandingCommonAdapterListener = listener;
    }

    public void setLandingHeaderListener(FashionLandingHeaderView.LandingHeaderListener listener) {
        this.mLandingHeaderListener = listener;
    }

    public void setListener(AllPromotionView.Listener listener) {
        this.mAllPromotionViewListener = listener;
    }

    public void setMBSliderListener(PersonalBannerAd.MessageBannerSliderListener mMBSliderListener) {
        this.mMBSliderListener = mMBSliderListener;
    }

    public void setMarketingLabelCallback(MarketingLabelCallback listener) {
        mMarketingLabelCallback = listener;
    }

    public void setNewArrivalOnItemClickListener(FashionLandingProductBriefAdapter.Listener l) {
        mNewArrivalOnItemClickListener = l;
    }

    /**
     * Replaces the new-arrival products; null or empty input removes the section row.
     */
    public void setNewArrivalProducts(List<OCCProduct> newArrivalProducts) {
        // True when products were stored before this call, giving an old row count of one or zero.
        boolean wasEmpty = !mNewArrivalProducts.isEmpty();
        mNewArrivalProducts.clear();

        if(newArrivalProducts != null) {
            mNewArrivalProducts.addAll(newArrivalProducts);
        }

        // Example: going from 10 products to 12 gives counts 1 and 1, so the single row is marked
        // changed instead of being inserted.
        notifyViewTypeDataUpdated(VIEW_TYPE_NEW_ARRIVAL, wasEmpty ? 1 : 0, !mNewArrivalProducts.isEmpty() ? 1 : 0);
    }

    public void setNewArrivalShowAllButtonOnClickListener(View.OnClickListener l) {
        mNewArrivalShowAllButtonOnClickListener = l;
    }

    /**
     * Returns early when the value doesn't change, so the loading row isn't notified for nothing.
     */
    public void setPageEnded(boolean pageEnded) {
        int oldValue = mPageEnded ? 1 : 0;
        int newValue = pageEnded ? 1 : 0;
        if(oldValue == newValue) {
            return;
        }

        // Example: going from false to true gives an old count of 0 ^ 1 = 1 and a new count of 1 ^
        // 1 = 0, so the loading row is removed.
        mPageEnded = pageEnded;
        // the loading cell is shown only while the page has not ended
        notifyViewTypeDataUpdated(VIEW_TYPE_LOADING, oldValue ^ 1, newValue ^ 1);
    }

    public void setPromoBannerOnItemClickListener(RecyclerOnItemClickListener l) {
        mPromoBannerOnItemClickListener = l;
    }

    public void setPromoBlogOnClickListener(View.OnClickListener l) {
        mPromoBlogOnClickListener = l;
    }

    public void setPromoSaleOnItemClickListener(FashionLandingProductBriefAdapter.Listener l) {
        mPromoSaleOnItemClickListener = l;
    }

    /**
     * Replaces the promo-sale products; null or empty input removes the row, and counts of 1 and 1
     * just rebind it.
     */
    public void setPromoSaleProducts(List<OCCProduct> promoSaleProducts) {
        boolean wasEmpty = !mPromoSaleProducts.isEmpty();
        mPromoSaleProducts.clear();

        if(promoSaleProducts != null) {
            mPromoSaleProducts.addAll(promoSaleProducts);
        }

        notifyViewTypeDataUpdated(VIEW_TYPE_PROMO_SALE, wasEmpty ? 1 : 0, !mPromoSaleProducts.isEmpty() ? 1 : 0);
    }

    public void setPromoSaleShowAllButtonOnClickListener(View.OnClickListener l) {
        mPromoSaleShowAllButtonOnClickListener = l;
    }

    public void setPromoSlotOnItemClickListener(RecyclerOnItemClickListener l) {
        mPromoSlotOnItemClickListener = l;
    }

    /**
     * Replaces the promo slots. mPromoSlotViewShow isn't cleared here, so a new slot list sends no
     * impression until resetAllGAFlag runs.
     */
    public void setPromoSlots(List<FashionPromotionSlot> promoSlots) {
        boolean wasEmpty = !mPromoSlots.isEmpty();
        mPromoSlots.clear();

        if(promoSlots != null) {
            mPromoSlots.addAll(promoSlots);
        }

        notifyViewTypeDataUpdated(VIEW_TYPE_PROMO_SLOT, wasEmpty ? 1 : 0, !mPromoSlots.isEmpty() ? 1 : 0);
    }

    public void setRecommendBrandOnItemClickListener(RecyclerOnItemClickListener l) {
        mRecommendBrandOnItemClickListener = l;
    }

    /**
     * Read during binding for the promo pings and at creation for the header and mix-and-match
     * views; with no listener set, pingPromoImpression sends nothing.
     */
    public void setRequestGaPingListener(RequestGaPingListener l) {
        mRequestGaPingListener = l;
    }

    public void setReviewShowAllButtonOnClickListener(View.OnClickListener l) {
        mReviewShowAllButtonOnClickListener = l;
    }

    /**
     * Replaces the reviews; a null or empty list removes the section row.
     */
    public void setReviews(List<ProductReviewCollection> reviews) {
        boolean wasEmpty = !mReviews.isEmpty();
        mReviews.clear();

        if(reviews != null) {
            mReviews.addAll(reviews);
        }

        notifyViewTypeDataUpdated(VIEW_TYPE_REVIEW, wasEmpty ? 1 : 0, !mReviews.isEmpty() ? 1 : 0);
    }

    /**
     * Stores the code and rebinds only the bread nav row. The check uses the same rule that puts
     * that row in the list, so the row is rebound only when it exists.
     */
    public void setSelectedCategoryCode(String selectedCategoryCode) {
        mSelectedCategoryCode = selectedCategoryCode;

        if (mFashionLandingV2 != null && CollectionUtils.isNotNullOrEmpty(mFashionLandingV2.mainCats)) {
            // The position is looked up because the header row comes before the bread nav; with
            // the header present it is normally 1.
            final int pos = mViewTypeList.indexOf(VIEW_TYPE_BREAD_NAV);
            notifyItemChanged(pos);
        }
    }

    public void setStylePromoOnItemClickListener(RecyclerOnItemClickListener l) {
        mStylePromoOnItemClickListener = l;
    }

    public void setTopPickOnItemClickListener(RecyclerOnItemClickListener l) {
        mTopPickOnItemClickListener = l;
    }
}
