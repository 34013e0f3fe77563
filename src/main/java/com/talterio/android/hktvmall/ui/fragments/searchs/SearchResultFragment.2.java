package com.talterio.android.hktvmall.ui.fragments.searchs;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.talterio.android.hktvlib.bg.api.occ.OCCGetPromoProductsInCartAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCSearchProductV2API;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceVO;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.R.ViewIds;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceHelper;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.SearchResultDisplayListHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.UnlimitedAddOnBannerHelper;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorCompleteListener;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.apmem.FlowLayout;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.SearchResultPersonalPriceView;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays Search Result.
 * May be used to display products for a specific promotion.
 */
public class SearchResultFragment extends HKTVInternetFragment {

    /*{{==================== Internal Variables ====================*/
    //Search Parameters
    private String mCurrentSearchQuery;
    private String mPromotionCode;
    private OCCSearchTypeEnum mCurrentSearchType;
    private int mCurrentPage = 0;
    private int currentPPPIdx = 0;
    private boolean isPPPLoading = false;
    private boolean allPPPDataLoaded = false;
    private String mGaScreenName = "store_search";
    private HKTVTextView mProductCount;
    private HKTVTextView mDescriptionText;
    private ImageView mFreeGiftImage;
    private FlowLayout mPromotionCatFlowLayout;
    private String mShareUrl;
    private ImageView mSharebtn;
    private ImageView mCategoryPromotionBanner;
    private HKTVTextView mCategoryPromotionTitle;
    private HKTVTextView mCategoryPromotionDescription;
    private HKTVTextView mCategoryPromotionTC;
    /*}}==================== Internal Variables ====================*/

    /*{{==================== API Call workers ====================*/
    private OCCSearchProductV2API mSearchProductAPI;
    private OCCGetPromoProductsInCartAPI mGetPromoProductsInCartAPI;
    /*}}==================== API Call workers ====================*/

    /*{{==================== Referrer ====================*/
    private Referrer mReferrer;
    /*}}==================== Referrer ====================*/

    /*{{==================== UI Components ====================*/
    private HKTVTextView mBackToTop;
    private LazySyncListView mProductListView;
    private HListView mCategoryAndValuesListView;
    private View mHeader;
    private RelativeLayout mFreeGiftLayout;
    private View mPromotionEditView;
    private View mPromotionEditSlider;
    private boolean mPromotionEditViewShown;
    private SearchResultPersonalPriceView mPPPViewHeader;
    private View mCategoryPromotionContentLayout;
    private View llTextArea;
    /*}}==================== UI Components ====================*/

    /**
     * Fetches the next batch of personal price products, or hides the PPP header when there is nothing to fetch.
     * @param items
     * @param fetchAfterAddFirst  True to reset the header's data before adding this batch
     */
    private void fetchNextPersonalPriceBatch(final List<PersonalPriceProduct> items, final boolean fetchAfterAddFirst) {
        // A null or empty source list hides the header, so a search with no personal price
        // candidates never shows an empty strip.
        if (items == null || items.isEmpty()) {
            if (mPPPViewHeader != null) {
                setPPPViewVisible(false);
            }
            return;
        }

        // Only one batch request runs at a time. A call made while loading is dropped, not queued,
        // so the callbacks that clear isPPPLoading start the next fetch themselves.
        if (isPPPLoading) return;

        // A reset happens only when the caller asks for it, before any index check. The caller
        // must also set currentPPPIdx and allPPPDataLoaded for a fresh run, since this method
        // never rewinds them.
        if (fetchAfterAddFirst && mPPPViewHeader != null) {
            mPPPViewHeader.resetPersonalPriceViewData();
        }

        final int sortedPriceProductsSize = PersonalPriceRepository.getInstance().getPersonalPriceSize();

        // Stop once the index reaches the repository's personal price size. Setting
        // allPPPDataLoaded here is what lets the failure and empty-result callbacks hide the
        // header instead of asking for another batch.
        if (currentPPPIdx >= sortedPriceProductsSize) {
            allPPPDataLoaded = true;
            return;
        }
        isPPPLoading = true;

        final int startIdx = currentPPPIdx;
        // Batches cover at most 50 entries. For example, with 120 entries and currentPPPIdx at
        // 100, the range is 100 to 120 (end exclusive).
        final int endIdx = Math.min(startIdx + 50, sortedPriceProductsSize);

        PersonalPriceRepository.getInstance().fetchPersonalPriceProductBrief(
                new GetProductBriefsCaller(new Bundle()),
                new GetProductBriefsParser(),
                new PersonalPriceRepository.PersonalPriceExtraInfoCallback() {
                    @Override
                    public void onFailure(final Exception exception) {
                        isPPPLoading = false;
                        // The index moves past the failed range too, so one failing batch is
                        // skipped instead of retried forever. The recursion ends because the index
                        // only grows until it reaches the size check.
                        currentPPPIdx = endIdx;
                        if (mPPPViewHeader != null) {
                            if (allPPPDataLoaded && mPPPViewHeader.hasEmptyData()) {
                                setPPPViewVisible(false);
                            } else {
                                fetchNextPersonalPriceBatch(SearchResultFragment.getSortPPList(SearchResultFragment.this), false);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(final PersonalPriceVO vo) {
                        // The index is advanced before the null checks below. A batch that lands
                        // after the header is gone still counts as consumed.
                        currentPPPIdx = endIdx;
                        isPPPLoading = false;
                        final List<PersonalPriceProduct> ppPVOList = vo.getDisplayList();
                        if (mPPPViewHeader == null || mProductListView == null) return;

                        if (ppPVOList != null && !ppPVOList.isEmpty()) {
                            // fetchAfterAddFirst is passed on only for this call's batch.
                            // Follow-up batches pass false, so their data is added to the header
                            // rather than replacing it.
                            mPPPViewHeader.setPersonalPriceViewData(ppPVOList, fetchAfterAddFirst);
                            // The header becomes visible only once it holds at least 4 items. With
                            // fewer, the next batch is fetched and its results are added to the
                            // ones already shown.
                            if (mPPPViewHeader.getDataSize() >= 4) {
                                setPPPViewVisible(true);
                            } else {
                                fetchNextPersonalPriceBatch(SearchResultFragment.getSortPPList(SearchResultFragment.this), false);
                            }
                        } else {
                            if (allPPPDataLoaded && mPPPViewHeader.hasEmptyData()) {
                                setPPPViewVisible(false);
                            } else {
                                fetchNextPersonalPriceBatch(SearchResultFragment.getSortPPList(SearchResultFragment.this), false);
                            }
                        }
                    }
                }, items, startIdx, endIdx);
    }


    private int getHeaderHeight() {
        // Call this only after layout. Before the first measure pass, getHeight returns 0 for each
        // section.
        int incOptionHeight = mHeader.findViewById(ViewIds.incOptionLayout).getHeight();
        int rlSearchTitleHeight = mHeader.findViewById(ViewIds.rlSearchTitle).getHeight();
        int incCategoryHeight = mHeader.findViewById(ViewIds.incCategory).getHeight();
        float transY = mHeader.getTranslationY();
        // The translation is added to the combined height of the three sections. A header slid
        // upward (negative translationY) reports a smaller height.
        return (int) (incOptionHeight + rlSearchTitleHeight + incCategoryHeight + transY);
    }


    private List<Integer> getMabsPositions(List<AdvertisingProduct> advertisingProducts) {
        List<Integer> positionList = new ArrayList<>();
        // Positions are copied in list order, and duplicates are kept. A null list throws here.
        for (AdvertisingProduct ads : advertisingProducts) {
            int productPosition = ads.getPosition();
            positionList.add(productPosition);
        }
        return positionList;
    }


    private View getNewFlowoutChildBtn() {
        return getActivity().getLayoutInflater().inflate(R.layout.element_category_listview_cell, mPromotionCatFlowLayout, false);

    }


    private void getPromoProductsInCart() {
        // Cart promo products only apply to promotion searches. Other search types never call the
        // API.
        if (mCurrentSearchType != OCCSearchTypeEnum.PROMOTION) {
            return;
        }

        final String siteUid = HKTVLib.getCurrentStreetId();
        if (mGetPromoProductsInCartAPI != null) {
            mGetPromoProductsInCartAPI.get(mPromotionCode, siteUid);
        }
    }

    private void getSearchResult() {
        if (mCurrentSearchType == OCCSearchTypeEnum.PROMOTION) {
            // Promotion searches pass the promotion code and log a screen view named with the
            // code. Every search asks for pages of 24.
            mSearchProductAPI.get(mCurrentSearchQuery, mPromotionCode, mCurrentPage, 24,
                    true, false);
            final String pingPromotionTitle = "mixnmatch" + '_' + mPromotionCode;
            GTMUtils.screenViewEventBuilder(pingPromotionTitle).ping(getActivity());
        } else {
            // Check unlimited Delivery
            UnlimitedAddOnBannerHelper unlimitedAddOnBannerHelper = UnlimitedAddOnBannerHelper.getInstance();
            // The delivery timestamp is sent only when it is positive. Otherwise the plain query
            // runs.
            if (unlimitedAddOnBannerHelper != null && unlimitedAddOnBannerHelper.getMainOrderDeliveryTimeStamp() > 0) {
                mSearchProductAPI.get(mCurrentSearchQuery, mCurrentPage, 24,
                        true, false, unlimitedAddOnBannerHelper.getMainOrderDeliveryTimeStampInMS());
            } else {
                mSearchProductAPI.get(mCurrentSearchQuery, mCurrentPage, 24,
                        true, false);
            }

            // With no referrer, no screen view is logged for a non-promotion search.
            if (mReferrer == null) {
                return;
            }
            switch (mReferrer) {
                case Page_CategoryDirectory:
                case Page_CategoryDirectorySKU:
                    // Category directory referrers add the query to the screen name. Every other
                    // referrer logs the plain screen name.
                    final String pingScreenTitle = mGaScreenName + '_' + mCurrentSearchQuery;
                    GTMUtils.screenViewEventBuilder(pingScreenTitle).ping(getActivity());
                    break;
                default:
                    GTMUtils.screenViewEventBuilder(mGaScreenName).ping(getActivity());
                    break;
            }
        }

    }


    private static List<PersonalPriceProduct> getSortedCatList(List<OCCProduct> data) {

        // Null or empty input returns a new empty list, never null, so the personal price fetch
        // sees an empty list and hides its header.
        if (data == null || data.isEmpty()) {
            return new ArrayList<>();
        } else {
            // Only the first 8 products, or fewer when the list is shorter, feed the category
            // frequency ranking. subList is a view backed by data, so data must not change while
            // the ranking runs.
            final List<OCCProduct> subData = data.subList(
                    0 //from index Inc
                    , Math.min(data.size(), 8) //to index Exc
            );
            return PersonalPriceHelper.sortMapByCate(SearchResultDisplayListHelper.rankingCateCodeByFreq(subData),
                    PersonalPriceRepository.getInstance().getProductMapByCateMap());
        }
    }

    // Slides the promotion edit view and slider up, then shows the search options again
    private void hideEditView() {

        // This does nothing when the edit view is already hidden, so the slide-up never plays
        // twice.
        if (!mPromotionEditViewShown) {
            return;
        }

        // Each view slides up by its own measured height over 250 ms, which moves it fully above
        // its resting position.
        ObjectAnimator upBar = ObjectAnimatorUtils.animatorSlideY(mPromotionEditView, 250, 0, -mPromotionEditView.getMeasuredHeight(), null);
        ObjectAnimator upSlider = ObjectAnimatorUtils.animatorSlideY(mPromotionEditSlider, 250, 0, -mPromotionEditSlider.getMeasuredHeight(), null);

        ObjectAnimatorUtils.animatorTogether(new ObjectAnimatorCompleteListener() {

            @Override
            public void OnComplete() {
                // The flag is cleared and the other views are restored only after both animations
                // finish. Until then, the edit view still counts as shown.
                mPromotionEditViewShown = false;
                SearchResultFragment.getHorizontalListView(SearchResultFragment.this).setVisibility(View.VISIBLE);
                SearchResultFragment.getSearchOptionLayout(SearchResultFragment.this).setVisibility(View.VISIBLE);
                mPromotionEditSlider.setVisibility(View.GONE);
                SearchResultFragment.getPromotionEditButton(SearchResultFragment.this).setBackgroundResource(R.drawable.ic_search_cat_open);
                mPromotionEditView.setVisibility(View.GONE);
            }
        }, upBar, upSlider).start();
    }



    private View initCategoryPromotionHeader() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.element_serach_result_listview_category_promotion_header_cell, mProductListView, false);
        // A bottom padding of 10 dp separates this header from the rows below it.
        view.setPadding(0, 0, 0, ScreenUtils.dpToPx(10));
        mCategoryPromotionBanner = (ImageView) view.findViewById(ViewIds.ivBanner);
        mCategoryPromotionContentLayout = view.findViewById(ViewIds.llContent);
        llTextArea = view.findViewById(ViewIds.llTextArea);
        mCategoryPromotionTitle = (HKTVTextView) view.findViewById(ViewIds.tvTitle);
        mSharebtn = (ImageView) view.findViewById(ViewIds.imgShare);
        mCategoryPromotionDescription = (HKTVTextView) view.findViewById(ViewIds.tvDescription);
        mCategoryPromotionTC = (HKTVTextView) view.findViewById(ViewIds.tvTC);
        // The share button shows only when a share URL exists at inflate time. A URL set later
        // does not change its visibility.
        if(StringUtils.isNullOrEmpty(mShareUrl))
        {
            mSharebtn.setVisibility(View.GONE);
        }
        else
        {
            mSharebtn.setVisibility(View.VISIBLE);

        }




        mSharebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu overlay is popped before sharing, so the share flow does not open
                // beneath it.
                FragmentUtils.backPressed(false, false, getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER,R.anim.no_ani_in, R.anim.no_ani_out, false);
                sharePromotion();

            }
        });


        mCategoryPromotionBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handlers may be null. In that case a tap on the banner or text area
                // does nothing.
                if (SearchResultFragment.getCategoryPromotionBannerClickHandler(SearchResultFragment.this) != null) {
                    SearchResultFragment.getCategoryPromotionBannerClickHandler(SearchResultFragment.this).run();
                }
            }
        });
        llTextArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SearchResultFragment.getCategoryPromotionTCClickHandler(SearchResultFragment.this) != null) {
                    SearchResultFragment.getCategoryPromotionTCClickHandler(SearchResultFragment.this).run();
                }
            }
        });
        return view;
    }

    // Invisible placeholder header
    private View initEmptyHeader() {
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.element_search_result_listview_header_empty_cell, mProductListView, false);
        // The header is inflated INVISIBLE rather than GONE, so it keeps its measured space in the
        // list.
        view.setVisibility(View.INVISIBLE);
        return view;
    }


    private View initPromotionHeader() {
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.element_promotion_listview_header_cell, mProductListView, false);

        mFreeGiftLayout = (RelativeLayout) view.findViewById(ViewIds.rlFreeGift);
        mFreeGiftImage = (ImageView) view.findViewById(ViewIds.ivFreeGift);
        mDescriptionText = (HKTVTextView) view.findViewById(ViewIds.tvDescription);
        mProductCount = (HKTVTextView) view.findViewById(ViewIds.tvProductCount);

        return view;
    }


}
