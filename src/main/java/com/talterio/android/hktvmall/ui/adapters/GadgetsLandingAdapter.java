/*
 * Runs the scrolling body of the gadgets landing screen as one RecyclerView adapter. Each
 * section's data is kept in its own field. After any change, mViewTypeList is rebuilt in the fixed
 * VIEW_TYPE_ORDER, with one entry per adapter position, and only the rows that changed are
 * notified. Single-row sections count as 0 or 1 rows. SKU promotion and mix-and-match sections add
 * one row per item, so binding subtracts the section's first index to find the item. Listeners
 * must be set before rows are created, because they are read when a view is built. SKU promotion
 * rows also report analytics impressions through GaImpressionAdapter.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.FashionMainCategoryV2;
import com.talterio.android.hktvlib.bg.objects.occ.FashionMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.FashionPromotionSlot;
import com.talterio.android.hktvlib.bg.objects.occ.GadgetSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.GadgetsLandingData;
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
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EventBuilderBatch;
import com.talterio.android.hktvmall.ui.utils.analytics.GaImpressionAdapter;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionMixAndMatchPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionNewArrivalView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionPromoBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionPromoBlogView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionPromoSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionPromoSlotView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionTopPickView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.GadgetSkuPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.GadgetsBreadNavView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.GadgetsLandingHeaderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.ReviewView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter whose positions map one-to-one onto mViewTypeList; getItemCount, getItemViewType and
 * binding all read that list, so it must be rebuilt before any notify call.
 */
public class GadgetsLandingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GaImpressionAdapter {

    private static final String TAG = GadgetsLandingAdapter.class.getSimpleName();

    /**
     * View type ids shared by getItemViewType, onCreateViewHolder and rebuildViewTypeList; callers
     * can also pass them to findFirstIndexOfViewType to locate a section.
     */
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_BREAD_NAV = 1;
    public static final int VIEW_TYPE_PROMO_SLOT = 2;
    public static final int VIEW_TYPE_NEW_ARRIVAL = 3;
    public static final int VIEW_TYPE_PROMO_SALE = 4;
    public static final int VIEW_TYPE_TOP_PICK = 5;
    public static final int VIEW_TYPE_PROMO_BLOG = 6;
    public static final int VIEW_TYPE_PROMO_BANNER = 7;
    /**
     * The hard-coded banner needs no data; rebuildViewTypeList always adds it.
     */
    public static final int VIEW_TYPE_HARD_CODE_BANNER = 10;
    public static final int VIEW_TYPE_MIX_AND_MATCH_PROMO = 11;
    public static final int VIEW_TYPE_SKU_PROMO = 12;
    public static final int VIEW_TYPE_ALL_PROMO = 13;
    /**
     * Footer row shown while more content may load; it is hidden once setPageEnded(true) is
     * called.
     */
    public static final int VIEW_TYPE_LOADING = 99;

    /**
     * Top-to-bottom order of sections; rebuildViewTypeList walks this array, so reordering it
     * reorders the screen, and a type missing here never gets a row.
     */
    private static final int[] VIEW_TYPE_ORDER = new int[] {
            VIEW_TYPE_HEADER,
            VIEW_TYPE_PROMO_SLOT,
            VIEW_TYPE_NEW_ARRIVAL,
            VIEW_TYPE_PROMO_SALE,
            VIEW_TYPE_TOP_PICK,
            VIEW_TYPE_PROMO_BLOG,
            VIEW_TYPE_PROMO_BANNER,
            VIEW_TYPE_BREAD_NAV,
            VIEW_TYPE_HARD_CODE_BANNER,
            VIEW_TYPE_MIX_AND_MATCH_PROMO,
            VIEW_TYPE_SKU_PROMO,
            VIEW_TYPE_LOADING
    };

    /**
     * One entry per adapter position holding that row's view type. A list section such as SKU
     * promotions fills a run of equal entries, one for each item.
     */
    private List<Integer> mViewTypeList = new ArrayList<>();

    /**
     * Category code highlighted by the bread-nav row; it is set from outside and also by a tap
     * inside that row.
     */
    private String mSelectedCategoryCode;

    /**
     * Created once in the constructor and returned as the header row's view every time, so header
     * state lives here rather than in a recycled holder.
     */
    private final GadgetsLandingHeaderView mGadgetsLandingHeaderView;
    /**
     * Null until setGadgetsLandingData; the bread-nav and all-promotion sections read their lists
     * from it.
     */
    private GadgetsLandingData mGadgetsLanding;

    /**
     * Each list is cleared and refilled in place rather than replaced, so the views bound to it
     * see the same list object.
     */
    private List<FashionPromotionSlot> mPromoSlots = new ArrayList<>();
    private List<OCCProduct> mNewArrivalProducts = new ArrayList<>();
    private List<OCCProduct> mPromoSaleProducts = new ArrayList<>();
    private List<NameImageComponent> mTopPicks = new ArrayList<>();
    private List<NameImageComponent> mPromoBanners = new ArrayList<>();
    private List<FashionMixAndMatchPromotion> mFashionMixAndMatchPromotions = new ArrayList<>();
    private List<GadgetSkuPromotion> mGadgetSkuPromotions = new ArrayList<>();
    private List<GadgetsLandingData.HotCategory> mHotCategories = new ArrayList<>();
    private List<ProductReviewCollection> mReviews = new ArrayList<>();
    private List<FeaturePromotion> mAllPromotions = new ArrayList<>();
    private List<ImageComponent> mHotBrands = new ArrayList<>();
    private List<ImageComponent> mRecommendBrands = new ArrayList<>();
    private List<NameImageComponent> mStylePromos = new ArrayList<>();

    /**
     * Kept only when it has a non-empty url; null means the blog row is hidden.
     */
    private ContentImageComponent mPromoBlog;
    private FashionMainCategoryV2 mFashionMainCategoryV2;

    /**
     * Listener fields are read when a row's view is created or when setGadgetsLandingData runs.
     * Setting one later does not reach rows or header parts that already exist.
     */
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private CategoriesView.Listener mOnCategoryClickListener;
    private RecyclerOnItemClickListener mBreadNavOnItemClickListener;
    private RecyclerOnItemClickListener mPromoSlotOnItemClickListener;
    private RecyclerOnItemClickListener mPromoBannerOnItemClickListener;
    private FashionLandingProductBriefAdapter.Listener mNewArrivalOnItemClickListener;
    private FashionLandingProductBriefAdapter.Listener mPromoSaleOnItemClickListener;
    private RecyclerOnItemClickListener mTopPickOnItemClickListener;
    private View.OnClickListener mPromoBlogOnClickListener;
    private View.OnClickListener mNewArrivalShowAllButtonOnClickListener;
    private View.OnClickListener mPromoSaleShowAllButtonOnClickListener;
    private View.OnClickListener mReviewShowAllButtonOnClickListener;
    private GadgetsLandingRecommendBrandAdapter.OnItemClickListener mRecommendedBrandListener;
    private LandingCommonFamousBrandAdapter.OnItemClickListener mFamousBrandListener;
    private RecyclerOnItemClickListener mHotBrandOnItemClickListener;
    private RecyclerOnItemClickListener mRecommendBrandOnItemClickListener;
    private ReviewView.Listener mReviewClickListener;
    private LandingCommonReviewV2Adapter.CommonReviewListener mCommonReviewListener;
    private MarketingLabelCallback mMarketingLabelCallback;
    private PersonalBannerAd.MessageBannerSliderListener mMBSliderListener;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private GadgetsLandingHeaderView.LandingHeaderListener mLandingHeaderListener;
    private RequestGaPingListener mRequestGaPingListener;
    private KOCRecommendationsView.AffiliateRebateCallback affiliateRebateCallback;
    private AllPromotionView.Listener mAllPromotionViewListener;
    private RecyclerOnItemClickListener mStylePromoOnItemClickListener;

    /**
     * When false, a loading row is appended as the last entry of mViewTypeList.
     */
    private boolean mPageEnded = false;

    /**
     * Screen name passed to the header's banner and section views for analytics.
     */
    private String mGaScreenName;

    /**
     * Builds the single header view at once and hands it the screen name. The constructor must
     * receive a Context, because the header is built here rather than in onCreateViewHolder.
     */
    public GadgetsLandingAdapter(@NonNull Context context, String gaScreenName, String zoneCode) {
        mGaScreenName = gaScreenName;
        mGadgetsLandingHeaderView = new GadgetsLandingHeaderView(context);
        mGadgetsLandingHeaderView.getContentLandingCampaignBanner().setGaScreenName(mGaScreenName);
        mGadgetsLandingHeaderView.getNewsBanner().setScreenName(mGaScreenName);
        mGadgetsLandingHeaderView.getPcsView().setScreenName(mGaScreenName);
        // Top-slider zone uses a fixed zone name combined with the caller's zoneCode.
        mGadgetsLandingHeaderView.getLscsView().setZoneName("gadgetsandelectronics",zoneCode);
        mGadgetsLandingHeaderView.getTopCategoriesView().setScreenName(mGaScreenName);
    }

    /**
     * Fine-grained form: compares row counts to decide which ranges changed, were inserted or were
     * removed.
     */
    private void notifyViewTypeDataUpdated(int viewType, int previousCount, int currentCount) {
        notifyViewTypeDataUpdated(viewType, previousCount, currentCount, false);
    }

    /**
     * Synchronized on the adapter so the old index lookup, the rebuild and the notifications for
     * one update are not interleaved with another caller's rebuild.
     */
    private synchronized void notifyViewTypeDataUpdated(int viewType, int previousCount, int currentCount, boolean invalidateAll) {
        // Taken before the rebuild, because after it the section's old start position is gone; a
        // value of -1 means the section had no rows.
        int startIndex = mViewTypeList.indexOf(viewType);

        // Rebuilds the whole list from current data, so every section reflects its fields, not
        // only viewType.
        rebuildViewTypeList();

        // A full refresh ignores both counts; the header uses it because its height and content
        // can change in ways a range notify can't describe.
        if (invalidateAll) {
            notifyDataSetChanged();
        } else {
            // Section was absent: its new start is looked up in the rebuilt list and the rows are
            // inserted there; an absent section that is still empty sends nothing.
            if (startIndex == RecyclerView.NO_POSITION) {
                if (currentCount > 0)
                    notifyItemRangeInserted(mViewTypeList.indexOf(viewType), currentCount);
            } else {
                if (currentCount > 0) {
                    // Example: SKU rows start at 5, 2 before and 3 now, giving changed(5, 2) and
                    // then inserted(7, 1) for the extra row.
                    if (currentCount > previousCount) {
                        notifyItemRangeChanged(startIndex, previousCount);
                        notifyItemRangeInserted(startIndex + previousCount, currentCount - previousCount);
                    } else if (currentCount < previousCount) {
                        notifyItemRangeChanged(startIndex, currentCount);
                        notifyItemRangeRemoved(startIndex + currentCount, previousCount - currentCount);
                    } else {
                        // Same count: rows are redrawn in place, as when a single-row section
                        // swaps its data.
                        notifyItemRangeChanged(startIndex, previousCount);
                    }
                } else {
                    // Section is now empty, so all its old rows are removed from the old start.
                    notifyItemRangeRemoved(startIndex, previousCount);
                }
            }
        }
    }

    /**
     * Recomputes mViewTypeList from scratch on every call; cost grows with the number of SKU and
     * mix-and-match items.
     */
    private void rebuildViewTypeList() {
        long t = SystemClock.elapsedRealtime();

        mViewTypeList.clear();

        // Order comes from VIEW_TYPE_ORDER alone; a section's presence depends only on whether its
        // data is non-empty.
        for (int viewType : VIEW_TYPE_ORDER) {

            // Loading is handled apart from the switch because it depends on mPageEnded rather
            // than on data.
            if (viewType == VIEW_TYPE_LOADING) {
                if (!mPageEnded)
                    mViewTypeList.add(viewType);
            } else {
                switch (viewType) {
                    case VIEW_TYPE_HEADER:
                        // Header shows as soon as any of landing data, review data or the campaign
                        // banner's data exists, so partial header content can appear before the
                        // main landing response.
                        if (mGadgetsLanding != null || getGadgetsLandingHeaderView().getReviewView().isHaveData() ||
                                getGadgetsLandingHeaderView().getContentLandingCampaignBanner().getBannerData() != null)
                            mViewTypeList.add(viewType);
                        break;
                    case VIEW_TYPE_BREAD_NAV:
                        if (mGadgetsLanding != null && CollectionUtils.isNotNullOrEmpty(mGadgetsLanding.mainCats))
                            mViewTypeList.add(viewType);
                        break;
                    case VIEW_TYPE_PROMO_BANNER:
                        if (CollectionUtils.isNotNullOrEmpty(mPromoBanners))
                            mViewTypeList.add(viewType);
                        break;
                    case VIEW_TYPE_NEW_ARRIVAL:
                        if (CollectionUtils.isNotNullOrEmpty(mNewArrivalProducts))
                            mViewTypeList.add(viewType);
                        break;
                    case VIEW_TYPE_PROMO_SALE:
                        if (CollectionUtils.isNotNullOrEmpty(mPromoSaleProducts))
                            mViewTypeList.add(viewType);
                        break;
                    case VIEW_TYPE_PROMO_SLOT:
                        if (CollectionUtils.isNotNullOrEmpty(mPromoSlots))
                            mViewTypeList.add(viewType);
                        break;
                    case VIEW_TYPE_TOP_PICK:
                        if (CollectionUtils.isNotNullOrEmpty(mTopPicks))
                            mViewTypeList.add(viewType);
                        break;
                    case VIEW_TYPE_PROMO_BLOG:
                        if (mPromoBlog != null)
                            mViewTypeList.add(viewType);
                        break;
                    case VIEW_TYPE_ALL_PROMO:
                        if (mGadgetsLanding != null && CollectionUtils.isNotNullOrEmpty(mGadgetsLanding.allPromotions))
                            mViewTypeList.add(viewType);
                        break;
                    case VIEW_TYPE_SKU_PROMO:
                        // One row per SKU promotion, so n promotions take n consecutive positions
                        // starting at findFirstIndexOfViewType(VIEW_TYPE_SKU_PROMO).
                        if (CollectionUtils.isNotNullOrEmpty(mGadgetSkuPromotions))
                            mViewTypeList.addAll(Collections.nCopies(mGadgetSkuPromotions.size(), viewType));
                        break;
                    // Added without any check, so this row is present on every rebuild.
                    case VIEW_TYPE_HARD_CODE_BANNER:
                        mViewTypeList.add(viewType);
                        break;
                    case VIEW_TYPE_MIX_AND_MATCH_PROMO:
                        if (CollectionUtils.isNotNullOrEmpty(mFashionMixAndMatchPromotions))
                            mViewTypeList.addAll(Collections.nCopies(mFashionMixAndMatchPromotions.size(), viewType));
                        break;
                }

            }

        }

        // Logs the rebuild time in milliseconds from the monotonic elapsed clock.
        LogUtils.i(TAG, "updateViewTypeList() spent time: " + (SystemClock.elapsedRealtime() - t));
    }

    /**
     * True when any one of hot brands, recommended brands or style promos has items.
     */
    private boolean shouldBrandStylePromoViewShow() {
        return CollectionUtils.isNotNullOrEmpty(mHotBrands) || CollectionUtils.isNotNullOrEmpty(mRecommendBrands)
                || CollectionUtils.isNotNullOrEmpty(mStylePromos);
    }

    /**
     * Returns the first adapter position of the type, or -1 if that section has no rows; binding
     * uses it as the offset into list sections.
     */
    public int findFirstIndexOfViewType(int viewType) {
        return mViewTypeList.indexOf(viewType);
    }

    /**
     * The listener is read in onCreateViewHolder, so it must be set before the new-arrival row is
     * first created.
     */
    public void setNewArrivalOnItemClickListener(FashionLandingProductBriefAdapter.Listener newArrivalOnItemClickListener) {
        mNewArrivalOnItemClickListener = newArrivalOnItemClickListener;
    }

    public void setPromoSaleOnItemClickListener(FashionLandingProductBriefAdapter.Listener promoSaleOnItemClickListener) {
        mPromoSaleOnItemClickListener = promoSaleOnItemClickListener;
    }

    public void setPromoSlotOnItemClickListener(RecyclerOnItemClickListener promoSlotOnItemClickListener) {
        mPromoSlotOnItemClickListener = promoSlotOnItemClickListener;
    }

    public void setPromoBannerOnItemClickListener(RecyclerOnItemClickListener promoBannerOnItemClickListener) {
        mPromoBannerOnItemClickListener = promoBannerOnItemClickListener;
    }

    public void setTopPickOnItemClickListener(RecyclerOnItemClickListener topPickOnItemClickListener) {
        mTopPickOnItemClickListener = topPickOnItemClickListener;
    }

    public void setBreadNavOnItemClickListener(RecyclerOnItemClickListener breadNavOnItemClickListener) {
        mBreadNavOnItemClickListener = breadNavOnItemClickListener;
    }

    public void setPromoBlogOnClickListener(View.OnClickListener promoBlogOnClickListener) {
        mPromoBlogOnClickListener = promoBlogOnClickListener;
    }

    public void setNewArrivalShowAllButtonOnClickListener(View.OnClickListener newArrivalShowAllButtonOnClickListener) {
        mNewArrivalShowAllButtonOnClickListener = newArrivalShowAllButtonOnClickListener;
    }

    public void setPromoSaleShowAllButtonOnClickListener(View.OnClickListener promoSaleShowAllButtonOnClickListener) {
        mPromoSaleShowAllButtonOnClickListener = promoSaleShowAllButtonOnClickListener;
    }

    /**
     * Used by the header in setGadgetsLandingData and onCreateViewHolder, and by each SKU and
     * mix-and-match row as it is built.
     */
    public void setLandingCommonAdapterListener(LandingCommonAdapter.Listener landingCommonAdapterListener) {
        mLandingCommonAdapterListener = landingCommonAdapterListener;
    }

    public void setRecommendedBrandListener(GadgetsLandingRecommendBrandAdapter.OnItemClickListener recommendedBrandListener) {
        mRecommendedBrandListener = recommendedBrandListener;
    }

    public void setFamousBrandListener(LandingCommonFamousBrandAdapter.OnItemClickListener famousBrandListener) {
        mFamousBrandListener = famousBrandListener;
    }

    public void setHotBrandOnItemClickListener(RecyclerOnItemClickListener hotBrandOnItemClickListener) {
        mHotBrandOnItemClickListener = hotBrandOnItemClickListener;
    }

    public void setRecommendBrandOnItemClickListener(RecyclerOnItemClickListener recommendBrandOnItemClickListener) {
        mRecommendBrandOnItemClickListener = recommendBrandOnItemClickListener;
    }

    public void setCommonReviewListener(LandingCommonReviewV2Adapter.CommonReviewListener commonReviewListener) {
        mCommonReviewListener = commonReviewListener;
    }

    public void setMarketingLabelCallback(MarketingLabelCallback marketingLabelCallback) {
        mMarketingLabelCallback = marketingLabelCallback;
    }

    public void setMBSliderListener(PersonalBannerAd.MessageBannerSliderListener mbSliderListener) {
        mMBSliderListener = mbSliderListener;
    }

    public void setAdvancePromotionBoxListener(AdvancePromotionBox.AdvancePromotionBoxListener advancePromotionBoxListener) {
        mAdvancePromotionBoxListener = advancePromotionBoxListener;
    }

    public void setLandingHeaderListener(GadgetsLandingHeaderView.LandingHeaderListener landingHeaderListener) {
        mLandingHeaderListener = landingHeaderListener;
    }

    /**
     * Stores the landing data, pushes the current listeners into the header, then loads the data
     * into it. Listener setters called after this do not reach the header parts wired here.
     */
    public void setGadgetsLandingData(GadgetsLandingData gadgetsLanding, Activity activity, GadgetsLandingHeaderView.LandingUpdatedCallback landingUpdatedCallback) {
        mGadgetsLanding = gadgetsLanding;

        // Listeners go in before setGadgetLanding so the header's sub-views have them when they
        // are filled.
        mGadgetsLandingHeaderView.setHeaderSKUListListener(mLandingCommonAdapterListener);
        mGadgetsLandingHeaderView.setHotCategoriesViewListener(mOnCategoryClickListener);
        mGadgetsLandingHeaderView.setRecommendedListener(mRecommendedBrandListener);
        mGadgetsLandingHeaderView.setFamousBrandListener(mFamousBrandListener);

        // The header gets the data and the caller's callback; the full refresh that follows
        // re-evaluates every section, including bread nav.
        mGadgetsLandingHeaderView.setGadgetLanding(mGadgetsLanding, activity, landingUpdatedCallback);
        updateHeaderUI();
    }

    /**
     * Passes reviews and the current review listener to the header; this method itself sends no
     * adapter notification.
     */
    public void setReviewData(List<ProductReviewCollection> reviews, GadgetsLandingHeaderView.LandingUpdatedReviewCallback landingUpdatedReviewCallback) {
        mGadgetsLandingHeaderView.setReviewClickListener(mReviewClickListener);
        mGadgetsLandingHeaderView.updateReviews(reviews, landingUpdatedReviewCallback);
    }

    /**
     * Counts of 1 and 1 are ignored here because invalidateAll is true, which triggers
     * notifyDataSetChanged.
     */
    public void updateHeaderUI() {
        notifyViewTypeDataUpdated(VIEW_TYPE_HEADER, 1, 1, true);
    }

    public GadgetsLandingHeaderView getGadgetsLandingHeaderView() {
        return mGadgetsLandingHeaderView;
    }

    /**
     * Single-row section: old and new counts are 0 or 1 by emptiness. Passing null or an empty
     * list hides the row, and an update with items on both sides just redraws it.
     */
    public void setPromoSlots(List<FashionPromotionSlot> promoSlots) {
        // Count is read before clearing; afterwards the old state can't be recovered.
        int oldCount = mPromoSlots.isEmpty() ? 0 : 1;
        mPromoSlots.clear();
        if (promoSlots != null) {
            mPromoSlots.addAll(promoSlots);
        }
        // Example: empty before and 4 slots now gives counts 0 and 1, so one row is inserted at
        // the slot's new position.
        notifyViewTypeDataUpdated(VIEW_TYPE_PROMO_SLOT, oldCount, mPromoSlots.isEmpty() ? 0 : 1);
    }

    private void setPromoBanner(List<NameImageComponent> promoBanners) {
        int oldCount = mPromoBanners.isEmpty() ? 0 : 1;
        mPromoBanners.clear();
        if (promoBanners != null) {
            mPromoBanners.addAll(promoBanners);
        }
        notifyViewTypeDataUpdated(VIEW_TYPE_PROMO_BANNER, oldCount, mPromoBanners.isEmpty() ? 0 : 1);
    }

    private void setTopPicks(List<NameImageComponent> topPicks) {
        int oldCount = mTopPicks.isEmpty() ? 0 : 1;
        mTopPicks.clear();
        if (topPicks != null) {
            mTopPicks.addAll(topPicks);
        }
        notifyViewTypeDataUpdated(VIEW_TYPE_TOP_PICK, oldCount, mTopPicks.isEmpty() ? 0 : 1);
    }

    /**
     * Shows the blog row only if the blog has a url; otherwise the row is removed when it was
     * present.
     */
    private void setPromoBlog(ContentImageComponent promoBlog) {
        int oldCount = mPromoBlog != null ? 1 : 0;
        // TextUtils.isEmpty treats both null and "" as empty, so either hides the row.
        if (!TextUtils.isEmpty(promoBlog.url))
            mPromoBlog = promoBlog;
        else
            mPromoBlog = null;
        notifyViewTypeDataUpdated(VIEW_TYPE_PROMO_BLOG, oldCount, mPromoBlog != null ? 1 : 0);
    }

    public void setNewArrivalProducts(List<OCCProduct> newArrivalProducts) {
        int oldCount = mNewArrivalProducts.isEmpty() ? 0 : 1;
        mNewArrivalProducts.clear();
        if (newArrivalProducts != null) {
            mNewArrivalProducts.addAll(newArrivalProducts);
        }
        notifyViewTypeDataUpdated(VIEW_TYPE_NEW_ARRIVAL, oldCount, mNewArrivalProducts.isEmpty() ? 0 : 1);
    }

    public void setPromoSaleProducts(List<OCCProduct> promoSaleProducts) {
        int oldCount = mPromoSaleProducts.isEmpty() ? 0 : 1;
        mPromoSaleProducts.clear();
        if (promoSaleProducts != null) {
            mPromoSaleProducts.addAll(promoSaleProducts);
        }
        notifyViewTypeDataUpdated(VIEW_TYPE_PROMO_SALE, oldCount, mPromoSaleProducts.isEmpty() ? 0 : 1);
    }

    public void setCategoryClickListener(CategoriesView.Listener onCategoryClickListener) {
        mOnCategoryClickListener = onCategoryClickListener;
    }

    /**
     * A null list empties the stored promotions and sends no notification; a non-null list
     * notifies with 0/1 counts.
     */
    private void setAllPromotion(List<FeaturePromotion> allPromotions) {
        int oldCount = mAllPromotions.isEmpty() ? 0 : 1;
        mAllPromotions.clear();
        // The ALL_PROMO row reads mGadgetsLanding.allPromotions when bound, not this field.
        if (allPromotions != null) {
            mAllPromotions.addAll(allPromotions);
            notifyViewTypeDataUpdated(VIEW_TYPE_ALL_PROMO, oldCount, mAllPromotions.isEmpty() ? 0 : 1);
        }
    }

    public void setReviewClickListener(ReviewView.Listener reviewClickListener) {
        mReviewClickListener = reviewClickListener;
    }

    public void setReviewShowAllButtonOnClickListener(View.OnClickListener reviewShowAllButtonOnClickListener) {
        mReviewShowAllButtonOnClickListener = reviewShowAllButtonOnClickListener;
    }

    /**
     * Redraws only the bread-nav row; the guard matches the rule rebuildViewTypeList uses to
     * decide whether that row exists.
     */
    public void setSelectedCategoryCode(String selectedCategoryCode) {
        mSelectedCategoryCode = selectedCategoryCode;
        if (mGadgetsLanding != null && CollectionUtils.isNotNullOrEmpty(mGadgetsLanding.mainCats)) {
            notifyItemChanged(mViewTypeList.indexOf(VIEW_TYPE_BREAD_NAV));
        }
    }

    public void setStylePromoOnItemClickListener(RecyclerOnItemClickListener stylePromoOnItemClickListener) {
        mStylePromoOnItemClickListener = stylePromoOnItemClickListener;
    }

    /**
     * Toggles the loading footer. A repeated value returns early, so the footer is never inserted
     * or removed twice.
     */
    public void setPageEnded(boolean pageEnded) {
        boolean previousPageEnd = mPageEnded;
        // Without this check a second identical call would notify a removal or insertion that did
        // not happen.
        if (previousPageEnd == pageEnded) return;

        mPageEnded = pageEnded;
        // Loading rows are 1 when not ended and 0 when ended; example: previously false, now true
        // gives 1 and 0, so the footer row is removed.
        notifyViewTypeDataUpdated(VIEW_TYPE_LOADING, previousPageEnd ? 0 : 1, mPageEnded ? 0 : 1);
    }

    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        mRequestGaPingListener = requestGaPingListener;
    }

    public void setKOCAffiliateRebateCallback(KOCRecommendationsView.AffiliateRebateCallback callback) {
        affiliateRebateCallback = callback;
    }

    public void setListener(AllPromotionView.Listener listener) {
        mAllPromotionViewListener = listener;
    }

    /**
     * Item count of the SKU section, which equals its number of adapter rows.
     */
    public int getSkuPromotionCount() {
        return mGadgetSkuPromotions.size();
    }

    /**
     * Returns -1 when there are no SKU promotions.
     */
    public int getFirstIndexOfSkuPromotionView() {
        return findFirstIndexOfViewType(VIEW_TYPE_SKU_PROMO);
    }

    /**
     * Appends one promotion; example: 2 before makes counts 2 and 3, so rows 0 and 1 redraw and
     * one row is inserted after them. A null promotion is ignored.
     */
    public void addSkuPromotion(GadgetSkuPromotion gadgetSkuPromotion) {
        int oldCount = mGadgetSkuPromotions.size();
        if (gadgetSkuPromotion != null) {
            mGadgetSkuPromotions.add(gadgetSkuPromotion);
            notifyViewTypeDataUpdated(VIEW_TYPE_SKU_PROMO, oldCount, mGadgetSkuPromotions.size());
        }
    }

    /**
     * Replaces the whole SKU list. A null list leaves the current promotions and rows unchanged,
     * while an empty list removes every SKU row.
     */
    public void replaceSKUPromotion(List<GadgetSkuPromotion> gadgetSkuPromotions) {
        int oldCount = mGadgetSkuPromotions.size();
        // Old count was read above, before clearing, so the diff covers both shrink and growth.
        if (gadgetSkuPromotions != null) {
            mGadgetSkuPromotions.clear();
            mGadgetSkuPromotions.addAll(gadgetSkuPromotions);
            notifyViewTypeDataUpdated(VIEW_TYPE_SKU_PROMO, oldCount, mGadgetSkuPromotions.size());
        }
    }

    /**
     * Appends one mix-and-match promotion as a new row at the end of that section; a null
     * promotion sends nothing.
     */
    public void addMixAndMatchPromotion(FashionMixAndMatchPromotion promotion) {
        int oldCount = mFashionMixAndMatchPromotions.size();
        if (promotion != null) {
            mFashionMixAndMatchPromotions.add(promotion);
            notifyViewTypeDataUpdated(VIEW_TYPE_MIX_AND_MATCH_PROMO, oldCount, mFashionMixAndMatchPromotions.size());
        }
    }

    /**
     * Clears every SKU promotion; with old count n and new count 0, all n rows are removed from
     * the section's old start.
     */
    public void removeSKUPromotionData() {
        int oldCount = mGadgetSkuPromotions.size();
        mGadgetSkuPromotions.clear();
        notifyViewTypeDataUpdated(VIEW_TYPE_SKU_PROMO, oldCount, mGadgetSkuPromotions.size());
    }

    /**
     * Only SKU promotion rows report impressions, matching createGaImpressionEventBuilderBatch.
     */
    @Override
    public boolean isImpressionTrackingItem(int position) {
        return getItemViewType(position) == VIEW_TYPE_SKU_PROMO;
    }

    /**
     * Fills recycled views from the current fields. Header, loading and hard-code banner rows are
     * not bound here, since their content is set up elsewhere or is fixed.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_BREAD_NAV:
                GadgetsBreadNavView gadgetsBreadNavView = (GadgetsBreadNavView) holder.itemView;
                gadgetsBreadNavView.setCategoryList(mGadgetsLanding.mainCats);
                gadgetsBreadNavView.setSelectedCategoryCode(mSelectedCategoryCode);
                break;
            case VIEW_TYPE_PROMO_SLOT:
                FashionPromoSlotView fashionPromoSlotView = (FashionPromoSlotView) holder.itemView;
                fashionPromoSlotView.setPromoSlots(mPromoSlots);
                break;
            case VIEW_TYPE_PROMO_BANNER:
                FashionPromoBannerView fashionPromoBannerView = (FashionPromoBannerView) holder.itemView;
                fashionPromoBannerView.setPromoBanner(mPromoBanners);
                break;
            case VIEW_TYPE_NEW_ARRIVAL:
                FashionNewArrivalView fashionNewArrivalView = (FashionNewArrivalView) holder.itemView;
                fashionNewArrivalView.setProducts(mNewArrivalProducts);
                break;
            case VIEW_TYPE_PROMO_SALE:
                FashionPromoSaleView fashionPromoSaleView = (FashionPromoSaleView) holder.itemView;
                fashionPromoSaleView.setProducts(mPromoSaleProducts);
                break;
            case VIEW_TYPE_TOP_PICK:
                FashionTopPickView fashionTopPickView = (FashionTopPickView) holder.itemView;
                fashionTopPickView.setTopPicks(mTopPicks);
                break;
            case VIEW_TYPE_PROMO_BLOG:
                FashionPromoBlogView fashionPromoBlogView = (FashionPromoBlogView) holder.itemView;
                fashionPromoBlogView.setPromoBlog(mPromoBlog);
                break;
            case VIEW_TYPE_MIX_AND_MATCH_PROMO:
                FashionMixAndMatchPromotionView mixAndMatchPromotionView = (FashionMixAndMatchPromotionView) holder.itemView;
                // The row's item is its offset inside the section; example: section starts at 3
                // and position 5 binds promotion 2.
                final int firstIndex = findFirstIndexOfViewType(VIEW_TYPE_MIX_AND_MATCH_PROMO);
                mixAndMatchPromotionView.setMnmPromo(mFashionMixAndMatchPromotions.get(position - firstIndex));
                break;
            case VIEW_TYPE_SKU_PROMO:
                GadgetSkuPromotionView skuPromotionView = (GadgetSkuPromotionView) holder.itemView;
                final int skuPromotionFirstIndex = findFirstIndexOfViewType(VIEW_TYPE_SKU_PROMO);
                // The same offset is also passed as the item's index within the SKU section.
                skuPromotionView.setSkuPromotion(mGadgetSkuPromotions.get(position - skuPromotionFirstIndex), (position - skuPromotionFirstIndex));
                break;
            case VIEW_TYPE_ALL_PROMO:
                AllPromotionView allPromotionView = (AllPromotionView) holder.itemView;
                allPromotionView.setData(mGadgetsLanding.allPromotions);
                break;
        }
    }

    /**
     * Valid only for positions below getItemCount, since it indexes mViewTypeList directly.
     */
    @Override
    public int getItemViewType(int position) {
        return mViewTypeList.get(position);
    }

    /**
     * Each view type builds its own view and wires it with the listener fields current at this
     * moment.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        switch (viewType) {
            case VIEW_TYPE_LOADING:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_listview_loading_cell, parent, false);
                break;
            // Wiring runs each time a header holder is created, so listener fields set since the
            // last creation reach the shared header view.
            case VIEW_TYPE_HEADER:
                mGadgetsLandingHeaderView.setLandingHeaderListener(mLandingHeaderListener);
                mGadgetsLandingHeaderView.setLandingCommonActionListener(mLandingCommonAdapterListener);
                mGadgetsLandingHeaderView.setMBSliderListener(mMBSliderListener, mLandingCommonAdapterListener);
                mGadgetsLandingHeaderView.setAdvancePromotionListener(mAdvancePromotionBoxListener, mMarketingLabelCallback);
                mGadgetsLandingHeaderView.setRequestGaPingListener(mRequestGaPingListener);
                mGadgetsLandingHeaderView.setKOCAffiliateRebateCallback(affiliateRebateCallback);
                // The same header instance is returned here, so the header row holds one view
                // shared across holder creations.
                view = mGadgetsLandingHeaderView;
                break;
            case VIEW_TYPE_MIX_AND_MATCH_PROMO:
                FashionMixAndMatchPromotionView mixAndMatchPromotionView = new FashionMixAndMatchPromotionView(parent.getContext());
                mixAndMatchPromotionView.setListener(mLandingCommonAdapterListener);
                view = mixAndMatchPromotionView;
                break;
            case VIEW_TYPE_SKU_PROMO:
                GadgetSkuPromotionView gadgetSkuPromotionView = new GadgetSkuPromotionView(parent.getContext());
                gadgetSkuPromotionView.setListener(mLandingCommonAdapterListener);
                view = gadgetSkuPromotionView;
                break;
            case VIEW_TYPE_BREAD_NAV:
                GadgetsBreadNavView gadgetsBreadNavView = new GadgetsBreadNavView(parent.getContext());
                // Bread-nav clicks first record the tapped category, so the next bind highlights
                // it, and then forward the click to the outside listener.
                gadgetsBreadNavView.setOnItemClickListener(new RecyclerOnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        // Guards a null landing object, a null list or a null entry before reading
                        // the code; the position itself is not range-checked.
                        if (mGadgetsLanding != null && mGadgetsLanding.mainCats != null && mGadgetsLanding.mainCats.get(position) != null) {
                            mSelectedCategoryCode = mGadgetsLanding.mainCats.get(position).mainCatCode;
                        }
                        if (mBreadNavOnItemClickListener != null)
                            mBreadNavOnItemClickListener.onItemClick(position, view);
                    }
                });
                view = gadgetsBreadNavView;
                break;
            case VIEW_TYPE_ALL_PROMO:
                AllPromotionView allPromotionView = new AllPromotionView(parent.getContext());
                allPromotionView.setListener(mAllPromotionViewListener);
                view = allPromotionView;
                break;
            case VIEW_TYPE_HARD_CODE_BANNER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_gadgets_landing_hard_code_banner, parent, false);
                break;
            case VIEW_TYPE_PROMO_BANNER:
                FashionPromoBannerView fashionPromoBannerView = new FashionPromoBannerView(parent.getContext());
                fashionPromoBannerView.setOnItemClickListener(mPromoBannerOnItemClickListener);
                view = fashionPromoBannerView;
                break;
            case VIEW_TYPE_PROMO_SLOT:
                FashionPromoSlotView fashionPromoSlotView = new FashionPromoSlotView(parent.getContext());
                fashionPromoSlotView.setOnItemClickListener(mPromoSlotOnItemClickListener);
                view = fashionPromoSlotView;
                break;
            case VIEW_TYPE_PROMO_BLOG:
                FashionPromoBlogView fashionPromoBlogView = new FashionPromoBlogView(parent.getContext());
                fashionPromoBlogView.setOnClickListener(mPromoBlogOnClickListener);
                view = fashionPromoBlogView;
                break;
            case VIEW_TYPE_PROMO_SALE:
                FashionPromoSaleView fashionPromoSaleView = new FashionPromoSaleView(parent.getContext());
                fashionPromoSaleView.setProductBriefListener(mPromoSaleOnItemClickListener);
                fashionPromoSaleView.setShowAllButtonOnClickListener(mPromoSaleShowAllButtonOnClickListener);
                view = fashionPromoSaleView;
                break;
            case VIEW_TYPE_NEW_ARRIVAL:
                FashionNewArrivalView fashionNewArrivalView = new FashionNewArrivalView(parent.getContext());
                fashionNewArrivalView.setProductBriefListener(mNewArrivalOnItemClickListener);
                fashionNewArrivalView.setShowAllButtonOnClickListener(mNewArrivalShowAllButtonOnClickListener);
                view = fashionNewArrivalView;
                break;
            case VIEW_TYPE_TOP_PICK:
                FashionTopPickView fashionTopPickView = new FashionTopPickView(parent.getContext());
                fashionTopPickView.setOnItemClickListener(mTopPickOnItemClickListener);
                view = fashionTopPickView;
                break;
            // Unknown types get an empty placeholder view, so creation never returns without a
            // view.
            default:
                view = new View(parent.getContext());
                break;
        }

        //設定顯示時為橫向滿版
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT ));

        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used; all per-row
        // state lives in the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Counts every row in mViewTypeList, including the always-present banner and the loading
     * footer.
     */
    @Override
    public int getItemCount() {
        return mViewTypeList.size();
    }

    /**
     * Builds the impression event for a SKU promotion row, mapping the position to its promotion
     * the same way binding does.
     */
    @Override
    public EventBuilderBatch createGaImpressionEventBuilderBatch(int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_SKU_PROMO:
                final int firstIndex = findFirstIndexOfViewType(VIEW_TYPE_SKU_PROMO);
                return pingGAImpressionSkuPromotionView(mGadgetSkuPromotions.get(position - firstIndex));
        }

        // Other row types report no impression data.
        return null;
    }

    /**
     * Returns null for a null promotion; otherwise builds a product-impression batch for the
     * promotion's products.
     */
    private EventBuilderBatch pingGAImpressionSkuPromotionView(GadgetSkuPromotion gadgetSkuPromotion) {
        EventBuilderBatch eventBuilderBatch = null;

        if (gadgetSkuPromotion != null) {
            // List name is "zone_sku_promotion_box" or "sku_promotion_box" by the isZone flag,
            // joined with the promotion url by "_".
            String listName = gadgetSkuPromotion.isZone ? StringUtils.join("_", "zone_sku_promotion_box", gadgetSkuPromotion.url) : StringUtils.join("_", "sku_promotion_box", gadgetSkuPromotion.url);
            // Product name and brand are overridden with empty strings, and products are sent in
            // batches of at most 50 per event.
            eventBuilderBatch = new EventBuilderBatch(
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, listName)
                            .setProductListMabsRefId(gadgetSkuPromotion.mMabsRefId)
                            .addProducts(gadgetSkuPromotion.products.toArray(new OCCProduct[0]))
                            .overrideName("")
                            .overrideBrand("")
                            .setMaxDataCountInBatch(50)
            );
        }

        return eventBuilderBatch;
    }
}
