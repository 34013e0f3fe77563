package com.talterio.android.hktvmall.ui.fragments.searchs;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.talterio.android.hktvlib.bg.api.helper.OCCSearchHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCSearchProductV2API;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCFilter;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.DataModelConverter;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner;
import com.talterio.android.hktvlib.bg.objects.occ.SearchBreadcrumb;
import com.talterio.android.hktvlib.bg.objects.occ.SearchResult;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.object.BarcodeAddHistoryCallback;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.search.SearchAssistance;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.CategoryAndValuesListAdapter;
import com.talterio.android.hktvmall.ui.adapters.CategoryListAdapter;
import com.talterio.android.hktvmall.ui.adapters.CategoryTopValuesListAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductListAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.InAppBrowserFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.GoogleAdwordsUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.CategoryZeroValueFilter;
import com.talterio.android.hktvmall.ui.views.apmem.FlowLayout;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/*CHECKSTYLE:OFF*/
public class SearchResultFragment extends HKTVInternetFragment {

    private RelativeLayout mSortLayout;
    private View mHeader;
    private View mPromotionEmptyHeader;

    private ImageView mCategoryPromotionBanner;
    private HKTVTextView mCategoryPromotionTitle;
    private HKTVTextView mCategoryPromotionDescription;
    private HKTVTextView mCategoryPromotionTC;

    private LazySyncListView mProductListView;
    private ProductListAdapter mProductListAdapter;

    private LinearLayout mllCategory;
    private CategoryListAdapter mCategoryListAdapter;
    private CategoryAndValuesListAdapter mCategoryAndValuesListAdapter;
    private CategoryTopValuesListAdapter mCategoryTopValuesListAdapter;
    private HListView mCategoryAndValuesListView;
    private HListView mCategoryTopValuesListView;

    private LinearLayout mKeywordInputView;
    private View mSearchBoxLayout;
    private View mKeywordSuggestionTextLayout;
    private View mKeywordSuggestionText;
    private View mFilterSuggestionTextLayout;
    private View mCleanFilterButton;
    private EditText mEditSearch;
    private LinearLayout mSearchOptionLayout;
    private HKTVTextView mProductCount;

    private String mPromotionBannerTitle;

    private List<PersonalPriceProduct> mSortPPList;

    private int mCurrentPage = 0;

    private boolean mNoOption = false;
    private boolean mDisableDirectProduct = false;
    private boolean mHasCategory = false;
    private boolean mHasSorting = false;
    private boolean mIsDirectProduct = false;
    private boolean isAllowKeyword = false;

    private int currentPPPIdx = 0;
    private boolean isPPPLoading = false;
    private boolean allPPPDataLoaded = false;

    private BarcodeAddHistoryCallback mBarcodeAddHistoryCallback;

    private View mCategoryPromotionHeader;
    private View mCategoryPromotionContentLayout;
    private Runnable mCategoryPromotionBannerClickHandler;
    private Runnable mCategoryPromotionTCClickHandler;
    private boolean mPromotionError = false;

    private String saveFreeTextSearchForCheck = "";

    private boolean isNextLevelShow = false;
    private boolean isCategoryTopValuesView = false;
    private boolean isHaveCurrentLevelData = false;

    private boolean needInitHeaderHeight = true;
    private boolean isFocusKeyword = false;
    private boolean mEditTextFocusShown = false;

    private OCCSearchTypeEnum mCurrentSearchType;
    private String mCurrentSearchQuery;
    private OCCSearchProductV2API mSearchProductAPI;
    private SearchAssistance mSearchAssistance;
    private HKTVTextView mBackToTop;
    private FlowLayout mPromotionCatFlowLayout;
    private FlowLayout mPromotionCatLayout;

    private String mPromotionCode;

    private String mShareUrl;

    /**
     * Applies one page of search results to the UI. It returns early when the fragment is
     * detached, has no activity, or a promotion error was flagged. For every other result it adds
     * up fBaseHeight, the pixel height of all header rows above the list. That sum sizes the empty
     * list header and the back-to-top margin at the end. Any header row added or removed here must
     * also add or drop its dimension, or the list content will overlap or leave a gap.
     */
    private void updateData(SearchResult searchResult) {
        if (!isAdded()) {
            return;
        }

        if (mPromotionError) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // to process product barcode direct click result
        mSearchAssistance.update(searchResult);

        // A barcode or keyword search that yields exactly one product opens its product page
        // straight away. mDisableDirectProduct turns this off. The rest of updateData still runs,
        // so the header, list and analytics are filled even though the user is moved on.
        if (searchResult.products != null && searchResult.products.size() == 1 && mSearchAssistance.hasKeyword() && !mDisableDirectProduct) {
            OCCProduct product = searchResult.products.get(0);

            // This removes the search fragment from the back stack with no-animation transitions,
            // so pressing back from the product page skips this result screen. It is skipped when
            // the fragment has no registered bundle.
            FragmentUtils.FragmentBundle searchFragmentBundle = FragmentUtils.findFragmentBundle(this);
            if (searchFragmentBundle != null) {
                FragmentUtils.removeFromBackStack(getFragmentManager(), searchFragmentBundle.getContainer(), this, R.anim.no_ani_in,
                        R.anim.no_ani_out);
            }

            DefaultShowProductHandlerExtKt.openPdpInBarCode(product, getFragmentActivity(), null, null, mBarcodeAddHistoryCallback);
            // This records that a direct product page was opened. updateData itself does not read
            // the flag.
            mIsDirectProduct = true;
        }

        mHeader.setVisibility(View.VISIBLE);

        mHasCategory = searchResult.categories != null && searchResult.categories.size() > 0;
        // Sorting is offered only when there are at least two sort choices, since a single sort
        // option leaves nothing to switch between.
        mHasSorting = mSearchAssistance.getResultSorts() != null && mSearchAssistance.getResultSorts().size() > 1;

        // This keeps the previous share URL when the new result carries none, so later pages do
        // not clear it.
        mShareUrl = searchResult.shareUrl != null ? searchResult.shareUrl : mShareUrl;

        // Check kw is allow
        isAllowKeyword = searchResult.enableKWSearch;
        //  Don't show search box for promotion search view
        if (isAllowKeyword && mKeywordInputView != null && mCurrentSearchType != OCCSearchTypeEnum.PROMOTION) {
            mKeywordInputView.setVisibility(View.VISIBLE);
            if (searchResult.freeTextSearch != null) {
                mEditSearch.setText(searchResult.freeTextSearch);
                // This remembers the keyword shown in the box so it can be compared with what the
                // user types later. It is reset to empty when the result has no free-text search.
                saveFreeTextSearchForCheck = searchResult.freeTextSearch;
            } else {
                saveFreeTextSearchForCheck = "";
            }

            // This focuses the keyword box and shows the keyboard at most once per fragment,
            // guarded by mEditTextFocusShown, not on every page load.
            if (isFocusKeyword && mEditSearch != null && getContext() != null && !mEditTextFocusShown) {
                mEditSearch.requestFocus();
                KeyboardUtils.showOSKeyboard(getContext(), mEditSearch);
                mEditTextFocusShown = true;
            }

        } else {
            mKeywordInputView.setVisibility(View.GONE);
        }

        // Just prepare base height to set promotion empty header view
        float fBaseHeight = 0;
        if (searchResult.products != null && searchResult.products.size() > 0) {
            int searchTotalCount = mSearchProductAPI.getTotals();
            GTMUtils.pingEvent(getActivity(), mCurrentSearchQuery, GAUtils.kEventAction_SearchResult, String.valueOf(searchTotalCount), 0L);
        } else {
            mSearchOptionLayout.setVisibility(View.GONE);
            GTMUtils.pingEvent(getActivity(), mCurrentSearchQuery, GAUtils.kEventAction_SearchResult, "0", 0L);
        }

        // This takes the first non-null breadcrumb that passes isValidBreadcrumb. It assumes
        // breadcrumbs is never null; a null list would throw here.
        SearchBreadcrumb findPromotionBreadcrumbs = searchResult.breadcrumbs.stream().filter(Objects::nonNull)
                .filter(SearchResultFragment::isValidBreadcrumb).findFirst().orElse(null);

        // The display event is sent only for the first page and only when a keyword exists. It is
        // labelled "facetValueCode | keyword".
        if (findPromotionBreadcrumbs != null && mCurrentPage == 0 && !StringUtils.isNullOrEmpty(searchResult.freeTextSearch)) {
            KafkaUtils.pingGenericEvent(
                getContext(),
                "search_result",
                "bb_page_search_result_display",
                StringUtils.join(" | ", findPromotionBreadcrumbs.facetValueCode, searchResult.freeTextSearch),
                mSearchProductAPI.getTotals(),
                    ""
            );
        }

        if (mCurrentSearchType != OCCSearchTypeEnum.PROMOTION) {
            /*
             * View Setup.
             *
             * allHeaderHeight: for calculation to set the height of a empty view as listview header.
             * NOTE: PLEASE make sure it cover all possible cases of UI, or there will be wrong calculation.
             */
            float allHeaderHeight = 0;
            // With mNoOption, only the search-detail header and its bottom padding are counted.
            // None of the filter, category or banner rows are added.
            if (mNoOption) {
                // Just show header without shown form
                allHeaderHeight += getSafeDimen(R.dimen.element_search_listview_header_searchdetail_height);
                allHeaderHeight += getSafeDimen(R.dimen.search_option_padding_bottom);

            } else {
                // First page is opened.
                if (mCurrentPage == 0) {
                    // On the first page the option bar stays visible when the product list is
                    // null, is non-empty, or a filter is active. A filter keeps it visible so the
                    // user can undo a filter that left zero results.
                    if (searchResult.products == null || searchResult.products.size() != 0 ||
                            mSearchAssistance.hasFilterSelected()) {
                        mSearchOptionLayout.setVisibility(View.VISIBLE);
                    } else {
                        mSearchOptionLayout.setVisibility(View.GONE);
                    }
                }

                if (searchResult.resultSorts != null && searchResult.resultSorts.size() > 0 && mHasSorting) {

                    mSortLayout.setVisibility(View.VISIBLE);
                } else {
                    mSortLayout.setVisibility(View.GONE);
                }

                if (searchResult.facets != null && searchResult.facets.size() > 0) {

                    List<OCCFacet.FacetValue> facetValues = new ArrayList<>();
                    DataModelConverter dataModelConverter = new DataModelConverter();

                    for (int i = 0; i < searchResult.facets.size() - 1; i++) {
                        if (searchResult.facets.get(i).isTypeAACategory()) {
                            // When parent categories were chosen, this shows those as the
                            // current-level values, converted to facet values. Otherwise it shows
                            // the values of the category facet itself. The first branch appends,
                            // so several category facets would add up, while the second replaces.
                            if (mSearchAssistance.getSelectedListParentCategory() != null && mSearchAssistance.getSelectedListParentCategory().size() > 0) {
                                for (int j = 0; j < mSearchAssistance.getSelectedListParentCategory().size(); j++) {
                                    facetValues.add(
                                            dataModelConverter.convertDataModelChildValuesToFactsValue(mSearchAssistance.getSelectedListParentCategory().get(j))
                                    );
                                }
                            } else {
                                facetValues = searchResult.facets.get(i).getValueList();
                            }
                        }
                    }

                    // The next-level category row is shown only when a category is selected and
                    // the result has categories. Categories with zero products are filtered out
                    // first. It adds one category-row height.
                    if (mSearchAssistance.getSelectedCategory() != null) {
                        if (searchResult.categories != null && searchResult.categories.size() > 0) {
                            List<OCCCategory> categoriesZeroRemoved = CategoryZeroValueFilter.filter(searchResult.categories);
                            mllCategory.setVisibility(View.VISIBLE);
                            mCategoryListAdapter.setData(categoriesZeroRemoved);
                            mCategoryListAdapter.notifyDataSetChanged();
                            setupCatFlowFlowLayout(categoriesZeroRemoved, mPromotionCatFlowLayout);
                            allHeaderHeight += getSafeDimen(R.dimen.element_search_listview_header_cat_height);
                            isNextLevelShow = true;
                        }
                    } else {
                        mllCategory.setVisibility(View.GONE);
                        isNextLevelShow = false;
                    }

                    // Current-level values take a green divider line plus a category row.
                    // isHaveCurrentLevelData later decides whether that list is shown.
                    if (facetValues != null && facetValues.size() != 0) {
                        isHaveCurrentLevelData = true;
                        mCategoryAndValuesListAdapter.setData(facetValues);
                        mCategoryAndValuesListAdapter.notifyDataSetChanged();
                        allHeaderHeight += getSafeDimen(R.dimen.element_search_listview_header_green_line_height);
                        allHeaderHeight += getSafeDimen(R.dimen.element_search_listview_header_cat_height);
                    } else {
                        isHaveCurrentLevelData = false;
                    }

                }

                // Sub-categories with zero products are removed before display. This row always
                // adds one category-row height when present.
                if (searchResult.mSubBBCategories != null && searchResult.mSubBBCategories.size() > 0) {
                    List<OCCCategory> categoriesZeroRemoved = CategoryZeroValueFilter.filter(searchResult.mSubBBCategories);
                    mCategoryTopValuesListView.setVisibility(View.VISIBLE);
                    mCategoryTopValuesListAdapter.setData(categoriesZeroRemoved);
                    mCategoryTopValuesListAdapter.notifyDataSetChanged();
                    allHeaderHeight += getSafeDimen(R.dimen.element_search_listview_header_cat_height);
                    isCategoryTopValuesView = true;
                } else {
                    mCategoryTopValuesListView.setVisibility(View.GONE);
                    isCategoryTopValuesView = false;
                }

                // Keyword search, in VIEW
                if (isAllowKeyword) {
                    allHeaderHeight += getSafeDimen(R.dimen.element_search_listview_header_cat_keyword_height);
                }

                // Scroll hide/show measurements are set up once, on the first page of the
                // fragment's life, via needInitHeaderHeight. This happens after the header rows
                // above have set their visibility.
                if(mCurrentPage == 0 && needInitHeaderHeight) {
                    updateScrollHideShow();
                    needInitHeaderHeight = false;
                }

                /*
                 * MABS handling...
                 */
                boolean shouldShow = canShowMABSAds();
                if (!shouldShow) {
                    if(mProductListAdapter != null) {
                        mProductListAdapter.resetMABSElement();
                    }

                    if(searchResult.categoryPromotionBanners != null
                            && !searchResult.categoryPromotionBanners.isEmpty()
                            && !searchResult.categoryPromotionBanners.get(0).isMabsRefid()) {
                        shouldShow = true;
                    }
                }

                if (searchResult.categoryPromotionBanners != null && searchResult.categoryPromotionBanners.size() > 0) {
                    mPromotionBannerTitle = searchResult.categoryPromotionBanners.get(0).promoTitle;
                }

                boolean showCategoryPromotionBanner = mCurrentSearchType != OCCSearchTypeEnum.PROMOTION &&
                        searchResult.categoryPromotionBanners != null &&
                        searchResult.categoryPromotionBanners.size() > 0 &&
                        shouldShow;

                // The banner header is built and attached once and then reused. Its content and
                // click handlers are refreshed only on the first page, so later pages keep
                // page-0's banner.
                if (showCategoryPromotionBanner && mCurrentPage == 0) {
                    if (mCategoryPromotionHeader == null) {
                        mCategoryPromotionHeader = initCategoryPromotionHeader();
                        mProductListView.addHeaderView(mCategoryPromotionHeader);
                    }

                    final CategoryPromotionBanner categoryPromotionBanner = searchResult.categoryPromotionBanners.get(0);

                    // The image is hidden when there is no image URL. The text block is hidden
                    // only when the title, details and terms link are all empty.
                    if (StringUtils.isNullOrEmpty(categoryPromotionBanner.imageUrl)) {
                        mCategoryPromotionBanner.setVisibility(View.GONE);
                    } else {
                        mCategoryPromotionBanner.setVisibility(View.VISIBLE);
                        HKTVImageUtils.loadImage(OCCUtils.getImageLink(categoryPromotionBanner.imageUrl), mCategoryPromotionBanner, 500);
                    }

                    mCategoryPromotionTitle.setText(categoryPromotionBanner.promoTitle);
                    mCategoryPromotionDescription.setText(categoryPromotionBanner.promoDetails);
                    mCategoryPromotionTitle.setVisibility(StringUtils.isNullOrEmpty(categoryPromotionBanner.promoTitle) ? View.GONE : View.VISIBLE);
                    mCategoryPromotionDescription.setVisibility(StringUtils.isNullOrEmpty(categoryPromotionBanner.promoDetails) ? View.GONE : View.VISIBLE);
                    if (StringUtils.isNullOrEmpty(categoryPromotionBanner.tcLink)) {
                        mCategoryPromotionTC.setVisibility(View.GONE);
                    } else {
                        mCategoryPromotionTC.setVisibility(View.VISIBLE);
                    }

                    mCategoryPromotionContentLayout.setVisibility(StringUtils.isNullOrEmpty(categoryPromotionBanner.tcLink) &&
                            StringUtils.isNullOrEmpty(categoryPromotionBanner.promoTitle) &&
                            StringUtils.isNullOrEmpty(categoryPromotionBanner.promoDetails) ? View.GONE : View.VISIBLE);

                    // Clicks go through the shared click detector to drop repeated taps. A banner
                    // without a URL does nothing. Analytics are sent only after navigating, and
                    // only when the referrer is a category directory page.
                    mCategoryPromotionBannerClickHandler = new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                                return;
                            }
                            if (StringUtils.isNullOrEmpty(categoryPromotionBanner.bannerUrl)) {
                                return;
                            }

                            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(categoryPromotionBanner.bannerUrl))
                                    .setAllowExternalBrowser(true)
                                    .execute();

                            if (getReferrer(SearchResultFragment.this) == null) {
                                return;
                            }
                            // The GA event name is the search result prefix followed by
                            // "_banner_a".
                            String prefix = String.format("%s_banner_a", getSearchResultPrefix());

                            switch (getReferrer(SearchResultFragment.this)) {
                                case Page_CategoryDirectorySKU:
                                case Page_CategoryDirectory:
                                    GTMUtils.gaEventBuilder(prefix)
                                            .setCategoryId("search_result")
                                            .setLabelId(StringUtils.getFirstNonEmptyString(categoryPromotionBanner.category, "undefined_AA"),
                                                    StringUtils.isNullOrEmpty(categoryPromotionBanner.getMabsRefId()) ? "mabs_false" : "mabs_" + categoryPromotionBanner.getMabsRefId(),
                                                    StringUtils.getFirstNonEmptyString(categoryPromotionBanner.bannerUrl, "NA"))
                                            .ping(getActivity());

                                    // GTM CMS
                                    String promoIdGTM = String.format("%s_%s", StringUtils.getFirstNonEmptyString(categoryPromotionBanner.category, "NA"),
                                            StringUtils.getFirstNonEmptyString(categoryPromotionBanner.bannerUrl, "NA"));
                                    // The promotion name falls back from the MABS ref id to the
                                    // banner name to "mabs_false". The id is "category_bannerUrl",
                                    // with "NA" for empty parts.
                                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "category_banner_a").addPromotion(promoIdGTM,
                                            StringUtils.getFirstNonEmptyString(categoryPromotionBanner.getMabsRefId(), categoryPromotionBanner.getName(), "mabs_false"), "top").ping(getActivity());
                                    KafkaUtils.pingPromotion(getActivity(), false, "category_banner_a", "",
                                            KafkaUtils.getItemsForSingleItemPromotion(categoryPromotionBanner.getName(), 0, categoryPromotionBanner.getMabsRefId(), categoryPromotionBanner.bannerUrl));
                                    break;
                            }
                        }
                    };
                    mCategoryPromotionTCClickHandler = new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                                return;
                            }
                            if (StringUtils.isNullOrEmpty(categoryPromotionBanner.tcLink)) {
                                return;
                            }

                            final DeeplinkParser parser = DeeplinkParser.Parse(categoryPromotionBanner.tcLink);
                            // The terms link opens in the in-app browser overlay instead of the
                            // external browser, because gotoBrowser is overridden and returns true
                            // to mark the link handled.
                            DeeplinkExecutor deeplinkExecutor = new DeeplinkExecutor(activity, parser) {
                                @Override
                                protected boolean gotoBrowser() {
                                    final InAppBrowserFragment inAppBrowserFragment = new InAppBrowserFragment();
                                    inAppBrowserFragment.setLink(categoryPromotionBanner.tcLink);
                                    FragmentUtils.transaction(SearchResultFragment.this.getActivity().getFragmentManager(),
                                            ContainerUtils.S_BROWSEROVERLAY_CONTAINER,
                                            ContainerUtils.S_BROWSEROVERLAY_CONTAINER_RESID,
                                            inAppBrowserFragment, true, false,
                                            R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                                    return true;
                                }
                            };
                            deeplinkExecutor.setAllowExternalBrowser(true).execute();
                        }
                    };

                    // A view impression is sent every time the first page shows the banner, with
                    // the same id and name rules as the click event.
                    String promoIdGTM = String.format("%s_%s", StringUtils.getFirstNonEmptyString(categoryPromotionBanner.category, "NA"),
                            StringUtils.getFirstNonEmptyString(categoryPromotionBanner.bannerUrl, "NA"));
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "category_banner_a").addPromotion(promoIdGTM,
                            StringUtils.getFirstNonEmptyString(categoryPromotionBanner.getMabsRefId(), categoryPromotionBanner.getName(), "mabs_false"), "top").ping(getActivity());
                    KafkaUtils.pingPromotion(getActivity(), true, "category_banner_a", "",
                            KafkaUtils.getItemsForSingleItemPromotion(categoryPromotionBanner.getName(), 0, categoryPromotionBanner.getMabsRefId(), categoryPromotionBanner.bannerUrl));

                } else if (!showCategoryPromotionBanner) {
                    allHeaderHeight += getSafeDimen(R.dimen.search_option_margin_bottom);
                    if (mProductListView != null) {
                        if (mCategoryPromotionHeader != null) {
                            mProductListView.removeHeaderView(mCategoryPromotionHeader);
                            mCategoryPromotionHeader = null;
                        }
                    }
                }

                /*
                 * Personal price handling...
                 *
                 * Finally call fetchNextPersonalPriceBatch().
                 */
                if (mProductListView != null && mCurrentPage == 0) {
                    setPPPViewVisible(false);
                    mSortPPList = null;
                    currentPPPIdx = 0;
                    isPPPLoading = false;
                    allPPPDataLoaded = false;

                    fetchNextPersonalPriceBatch(mSortPPList = getSortedCatList(searchResult.products), true);
                }

                // The search-detail row is always counted. The option bar height depends on
                // whether any products came back.
                allHeaderHeight += getSafeDimen(R.dimen.element_search_listview_header_searchdetail_height);

                if (searchResult.products != null && searchResult.products.size() > 0) {
                    allHeaderHeight += getSafeDimen(R.dimen.search_option_outer_height);
                } else {
                    allHeaderHeight += getSafeDimen(R.dimen.search_option_outer_height_empty);
                }
            }

            fBaseHeight = allHeaderHeight;
        } else {
            // promotion search view
            mCategoryAndValuesListView.setVisibility(View.GONE);
            mCategoryTopValuesListView.setVisibility(View.GONE);
            if (searchResult.categories != null && searchResult.categories.size() > 0) {
                List<OCCCategory> categoriesZeroRemoved = CategoryZeroValueFilter.filter(searchResult.categories);
                setupCatFlowFlowLayout(categoriesZeroRemoved, mPromotionCatLayout);
            }

            if (mProductCount != null) {
                if (searchResult.products != null && searchResult.products.size() > 0) {
                    mProductCount.setText(String.format(getSafeString(R.string.search_option_product_count), mSearchProductAPI.getTotals()));
                    mProductCount.setVisibility(View.VISIBLE);
                } else {
                    mProductCount.setVisibility(View.GONE);
                }
            }
        }

        if (mCurrentPage == 0) {
            updateTitle(searchResult.breadcrumbs, searchResult.freeTextSearch);
        }

        // An empty page with filters active offers to clear the filters. Without filters it shows
        // keyword suggestions, whose hint text is hidden for English. In that case fBaseHeight is
        // reset to only the search-detail row plus padding, replacing the sum above. A null
        // product list skips both branches.
        if (searchResult.products != null && searchResult.products.size() == 0) {
            if (mSearchAssistance.hasFilterSelected()) {
                if (mSearchBoxLayout != null) {
                    mSearchBoxLayout.setVisibility(View.GONE);
                }
                if (mCleanFilterButton != null) {
                    mCleanFilterButton.setVisibility(View.VISIBLE);
                }
                if (mKeywordSuggestionTextLayout != null){
                    mKeywordSuggestionTextLayout.setVisibility(View.GONE);
                }
                if (mFilterSuggestionTextLayout != null) {
                    mFilterSuggestionTextLayout.setVisibility(View.VISIBLE);
                }
                if(mCategoryAndValuesListView != null) {
                    mCategoryAndValuesListView.setVisibility(View.GONE);
                }
            } else {
                if (mSearchBoxLayout != null) {
                    mSearchBoxLayout.setVisibility(View.VISIBLE);
                }
                if (mCleanFilterButton != null) {
                    mCleanFilterButton.setVisibility(View.GONE);
                }
                if (mKeywordSuggestionTextLayout != null){
                    mKeywordSuggestionTextLayout.setVisibility(View.VISIBLE);
                }
                if (mKeywordSuggestionText != null) {
                    // The suggestion text is hidden when the language is English and shown for
                    // every other language.
                    int visibility = HKTVLib.getLanguage().equalsName("en") ? View.GONE : View.VISIBLE;
                    mKeywordSuggestionText.setVisibility(visibility);
                }
                if (mFilterSuggestionTextLayout != null) {
                    mFilterSuggestionTextLayout.setVisibility(View.GONE);
                }
                fBaseHeight = getSafeDimen(R.dimen.element_search_listview_header_searchdetail_height)
                        + getSafeDimen(R.dimen.search_option_padding_bottom);
            }

        } else if (mCurrentSearchType != OCCSearchTypeEnum.PROMOTION) {
            if (mCategoryAndValuesListView != null && isHaveCurrentLevelData) {
                mCategoryAndValuesListView.setVisibility(View.VISIBLE);
            } else {
                mCategoryAndValuesListView.setVisibility(View.GONE);
            }
        }

        // for promotion search, drop the products filtered out
        if (mCurrentSearchType == OCCSearchTypeEnum.PROMOTION && searchResult.products != null) {
            // Promotion searches drop products that shouldRemoveProduct rejects before the list
            // reaches the adapter. This changes searchResult.products in place, so any later
            // reader of that list sees the reduced set.
            searchResult.products.removeIf(SearchResultFragment::shouldRemoveProduct);
        }

        mProductListAdapter.setData(searchResult.products);
        // Ads are placed only outside promotion searches and only when MABS ads are allowed. The
        // API's page numbers and totals let the adapter place them across pages.
        if (mCurrentSearchType != OCCSearchTypeEnum.PROMOTION && canShowMABSAds()) {
            mProductListAdapter.setAdvertisingProducts(searchResult.advertisingProducts, mSearchProductAPI.getTotalPages(), mSearchProductAPI.getCurrentPage());
            mProductListAdapter.setAdvertisingBanners(searchResult.advertisingBanners, mSearchProductAPI.getTotals());
        }
        mProductListAdapter.notifyDataSetChanged();
        mProductListView.setVisibility(View.VISIBLE);
        setProgressBar(false);

        // size the empty list header to the computed header height
        if (mPromotionEmptyHeader != null && mPromotionEmptyHeader.getLayoutParams() != null) {
            mPromotionEmptyHeader.getLayoutParams().height = (int) fBaseHeight;
        }

        int promotionBttHeight = (int) fBaseHeight;
        // Promotion pages push the back-to-top button down by an extra margin beyond the header
        // height.
        if (mCurrentSearchType == OCCSearchTypeEnum.PROMOTION) {
            promotionBttHeight = (int) (promotionBttHeight
                    + getSafeDimen(R.dimen.element_search_listview_header_promotion_btt_margin));
        }
        ((ViewGroup.MarginLayoutParams) mBackToTop.getLayoutParams()).setMargins(0, promotionBttHeight, 0, 0);

        updateFilterSorting();

        // Category analytics run only on the first page. They take the category with the most
        // products; on a tie the first one found wins.
        if (mCurrentPage == 0) {
            String category = "";

            if (searchResult.categories != null && searchResult.categories.size() > 0) {
                int max = 0;
                for (OCCCategory category1 : searchResult.categories) {
                    if (category1.getProductCount() > max) {
                        max = category1.getProductCount();
                        category = category1.getId();
                    }
                }
            }

            String gaCategoryName = "";
            String facebookCategoryName = "";

            if (!category.equals("")) {
                for (OCCFilter filter : OCCSearchHelper.queryToSearchObject(category).getFilters()) {
                    if (filter.getType().equals("category")) {
                        facebookCategoryName = filter.getName();
                        break;
                    }
                }
            }

            // A category already in the query takes priority over the most frequent result
            // category.
            List<String> categories = mSearchAssistance.getQueryValues("category");
            if (categories != null && categories.size() > 0) {
                facebookCategoryName = categories.get(0);
            }

            if (!facebookCategoryName.equals("")) {
                // The GA category keeps the first four characters and pads them with nine zeros.
                // For example, "AA12345678" becomes "AA12000000000". This requires a name of at
                // least four characters.
                gaCategoryName = facebookCategoryName.substring(0, 4) + "000000000";
            }

            if (mCurrentSearchType == OCCSearchTypeEnum.PROMOTION) {
                // do facebook page
                if (!StringUtils.isNullOrEmpty(mPromotionCode)) {
                    FaceBookUtils.logViewPromo(mPromotionCode);
                }

                // do google adwords page
                GoogleAdwordsUtils.pingPromoPage(getActivity(), gaCategoryName);

            } else {
                // do facebook page
                FaceBookUtils.logViewSearchResult(gaCategoryName);

                // do google adwords page
                GoogleAdwordsUtils.pingSearchResultPage(getActivity(), gaCategoryName);
            }
        }
    }

}
/*CHECKSTYLE:ON*/
