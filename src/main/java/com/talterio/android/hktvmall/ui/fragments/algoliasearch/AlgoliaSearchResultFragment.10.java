package com.talterio.android.hktvmall.ui.fragments.algoliasearch;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.p_2;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.talterio.android.hktvlib.bg.api.occ.OCCGetLittleMallShopsAPI;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.UnLimitedAdditionalOrderInfoCaller;
import com.talterio.android.hktvlib.bg.objects.AlgoliaData;
import com.talterio.android.hktvlib.bg.objects.OCCLittleMallShops;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ShopsData;
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaDataResult;
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaMabsData;
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaMabsDataBean;
import com.talterio.android.hktvlib.bg.objects.algolia.ShopsProductResult;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.ProductCategoryMapping;
import com.talterio.android.hktvlib.bg.utils.AlgoliaUtils;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.AlgoliaBreadcrumbAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductListRecyclerAdapter;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import r6.AlgoliaInsights;

public class AlgoliaSearchResultFragment extends LifecycleAwareHKTVFragment implements AlgoliaSearchFilterPanelFragment.OnFilterChangeListener, AlgoliaSearchSortPanelFragment.OnIndexChangeListener, HKTVCaller.CallerCallback, p_2 {


    @Override
    public String getGAScreenName() {
        return "keyword_search";
    }

    @BindView protected RecyclerView mProductRv;
    @BindView protected View mBackToTop;
    @BindView protected TextView mSearchKeywordTv;

    AlgoliaSearchFilterPanelFragment mFilterPanelFragment = new AlgoliaSearchFilterPanelFragment();

    private AlgoliaBreadcrumbAdapter mBreadcrumbAdapter;
    private ProductListRecyclerAdapter mProductAdapter;

    private String mSearchIndex;
    private String mCatCode;
    private String mKeyword;
    private String mLink;
    private DefaultShowSearchPanelHandler mShowSearchPanelHandler;
    private UnLimitedAdditionalOrderInfoCaller mUnLimitedAdditionalOrderInfoCaller;
    private boolean isQueryFilterMapHasDeliveryLabel = false;
    private boolean isUnlimitedAddonHasHits = false;
    private boolean isMallAlgoliaCallCompleted = false;
    private boolean isUnlimitedAddOnBanner = false;
    private AlgoliaInsights mAlgoliaInsights;

    private Map<String, List<String>> mCurrentQuery = new HashMap<>();

    //For Algolia search Mabs unique ID
    private HashSet<String> uniqueObjectID= new HashSet<>();
    private String mPurchasedItemSourceId = "";

    @OnClick
    protected void backToTop() {
        mProductRv.scrollToPosition(0);
        mBackToTop.setVisibility(View.GONE);
    }

    @OnClick
    protected void clearFilter() {
        // The same map instance is cleared and handed back, so the panel and this fragment keep
        // sharing one filter map.
        if (mCurrentQuery != null) {
            mCurrentQuery.clear();
        }
        mFilterPanelFragment.setQueryFilter(mCurrentQuery);
        // Re-running the filter change issues a new search with no filters.
        onFilterChange(mCurrentQuery);
    }

    @OnClick
    protected void goToSearchPanel() {
        // The search panel opens pre-filled with the keyword currently shown, not with the
        // original mKeyword.
        mShowSearchPanelHandler.setKeyword(mSearchKeywordTv.getText().toString());
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().openSearchPanel();
    }

    /*
     * Return the AlgoliaData List that dedup the MABS Hot Featured Wall sku that previously were listed in Banner
     *
     * @param bannerResultList  the previous AlgoliaData result from banner domain of MABS Hot Featured Wall
     * @param algoliaResultList target List which need to perform resorting
     * @return result AlgoliaData List
     */
    public List<AlgoliaData> dedupMabsHotFeaturedWallSKU(List<AlgoliaData> bannerResultList, List<AlgoliaData> algoliaResultList) {

        // Returns null, not an empty list, when either input is null or empty, so callers must
        // tell "nothing to dedup" apart from "everything was removed".
        if ((bannerResultList == null || bannerResultList.isEmpty()) || (algoliaResultList == null || algoliaResultList.isEmpty())) {
            return null;
        }

        final List<AlgoliaData> mDefaultResultList = new ArrayList<>();
        final List<AlgoliaData> mWithGWPResultList = new ArrayList<>();
        final HashSet<String> mHashSet = new HashSet<>();

        mDefaultResultList.clear();
        mWithGWPResultList.clear();

        // With fewer than 4 results nothing is copied, and an empty list is returned.
        if (algoliaResultList.size() >= 4) {
            // Only the first MABS_HOT_FEATURED_LIST_BANNER_DEDUP_SKU_NUMBER banner items count as
            // already shown; banner items past that limit may still appear in the wall.
            for (int i = 0; i < Math.min(HKTVmallHostConfig.MABS_HOT_FEATURED_LIST_BANNER_DEDUP_SKU_NUMBER, bannerResultList.size()); i++) {
                mHashSet.add(bannerResultList.get(i).getId());
            }

            for (AlgoliaData algoliaData : algoliaResultList) {
                // Every hit is cast to OCCProduct, so a hit of any other AlgoliaData type throws
                // here.
                final OCCProduct occProduct = (OCCProduct)algoliaData;
                if (!mHashSet.contains(occProduct.getId())) {
                    // This flags the product object itself, so the same instance seen through any
                    // other list now carries the flag too.
                    occProduct.isMABSHotFeaturedWallProduct = true;

                    // Purchase option 0 goes first and all other options follow, each group in its
                    // original order. For example, [A(0), B(1), C(0)] becomes [A, C, B].
                    if (occProduct.getPurchaseOption() == 0) {
                        mDefaultResultList.add(occProduct);
                    } else {
                        mWithGWPResultList.add(occProduct);
                    }
                }
            }

            if (mWithGWPResultList.size() > 0) {
                mDefaultResultList.addAll(mWithGWPResultList);
            }
        }

        return mDefaultResultList;
    }

    /*
     * Update the Shops Banner information to reflect the new shop name
     *
     * @param keyword     the current search keyword
     * @param indexName   the current search index
     */
    private void updateShopsBannerResult(String keyword, String indexName) {
        // No usable shop hits. Before the mall search finishes, the banner is only reset. After it
        // finishes, the count is forced to 0 so the page state can settle on "no shop results".
        if (mShopsProductResult == null || mShopsProductResult.results == null || mShopsProductResult.results.isEmpty()
                || mShopsProductResult.results.get(0).hitShopsData == null || mShopsProductResult.results.get(0).hitShopsData.isEmpty()) {
            if (!isMallAlgoliaCallCompleted) {
                resetThePlaceBanner();
            } else {
                mThePlaceProductHitCount = 0;
                updateResultPageUIControl();
            }
            return;
        }
        List<ShopsData> hitShopsDatas = new ArrayList<>();
        // Null entries and shops failing isNotEmptySkuName are skipped, so the hit count reflects
        // only shops that can be shown.
        for (int i = 0; i < mShopsProductResult.results.get(0).hitShopsData.size(); i++) {
            if (mShopsProductResult.results.get(0).hitShopsData.get(i) != null) {
                ShopsData shopData = mShopsProductResult.results.get(0).hitShopsData.get(i);
                if (isNotEmptySkuName(shopData)) {
                    hitShopsDatas.add(mShopsProductResult.results.get(0).hitShopsData.get(i));
                    OCCGetLittleMallShopsAPI api = new OCCGetLittleMallShopsAPI();
                    api.get(shopData.getStoreCode());
                    // Name and icon arrive asynchronously and change the same ShopsData held in
                    // hitShopsDatas. The banner may be built before they land, and nothing here
                    // refreshes it afterwards.
                    api.setListener(new OCCGetLittleMallShopsAPI.Listener() {
                        @Override
                        public void onException(Exception exception) {
                            exception.printStackTrace();
                        }

                        @Override
                        public void onSuccess(OCCLittleMallShops response) {
                            if (response != null) {
                                shopData.setStoreName(response.nameZh);
                                shopData.setStoreIcon(response.icon);
                            }
                        }
                    });
                }
            }
        }

        // Starts at -1 and is set here to the number of shops kept, which may be 0.
        mThePlaceProductHitCount =  hitShopsDatas.size();
        updateResultPageUIControl();

        // The banner is handed to the adapter only once the mall search has completed. Before
        // that, only the hit count is updated.
        if (hitShopsDatas.size() >= 1 && isMallAlgoliaCallCompleted) {
            mProductAdapter.setThePlaceBannerKeyword(keyword);
            mProductAdapter.setIndexName(indexName);
            mProductAdapter.setAlgoliaBannerData(hitShopsDatas);
        }
    }

    /*
     * Count the masked category codes of the leading non-MABS products and
     * return the category code with the highest occurrence for online service call.
     *
     * @param algoliaHitsList The Algolia hits data from Algolia API.
     * @return                the most frequent category code, or an empty string if none is found.
     */
    public String findTheCommonCategoryCodeForFetch(final List<AlgoliaData> algoliaHitsList) {
        if (algoliaHitsList == null || algoliaHitsList.size() <= 0) {
            return "";
        }

        String mostFreqCatCode = null;
        final Map<String, Integer> mostFreqCatCodeMap = new LinkedHashMap<>();
        final List<String> prodCatList = new ArrayList<>();
        // A negative trigger count is clamped to 0, and the count is capped at the hit count. When
        // it is 0 the loop below never runs and "" is returned.
        final int mostFreqCatCodeCandidateCount = Math.min(Math.max(HKTVmallHostConfig.EESE_RPODUCT_CATEGORY_TRIGGER_COUNT, 0), algoliaHitsList.size());

        // The loop stops once enough codes have been collected, not after a fixed number of hits.
        // Skipped MABS products and hits without a usable code make it read further down the list.
        for (int i = 0; i < algoliaHitsList.size() && prodCatList.size() != mostFreqCatCodeCandidateCount; i = i+1) {
            // Exclude MAbs product.
            final OCCProduct occProduct = (OCCProduct)algoliaHitsList.get(i);
            // Hits carrying a MABS id are promoted placements rather than organic results, so they
            // are kept out of the vote.
            if (occProduct == null || !TextUtils.isEmpty(occProduct.getMabsid())) {
                continue;
            }

            // Create CatCode List for Candidates.
            final String primaryCatCode = occProduct.getPrimaryCatCode();
            final int maskLevel = HKTVmallHostConfig.CATEGORY_CODE_MASK_LEVEL;
            // The code is cut to CATEGORY_CODE_MASK_LEVEL characters. Codes shorter than the mask
            // are skipped rather than used whole.
            if (!TextUtils.isEmpty(primaryCatCode) && maskLevel >=0 && maskLevel <= primaryCatCode.length()) {
                prodCatList.add(primaryCatCode.substring(0, maskLevel));

            }
        }

        if (prodCatList.size() <= 0) {
            return "";
        }

        // Get the Occurrence of Category code
        for (String algoliaHitCatCode : prodCatList) {
            // Counts each masked code. For example, with a mask of 2, the codes "AA01", "AA02" and
            // "BB01" give AA=2 and BB=1.
            if (mostFreqCatCodeMap.get(algoliaHitCatCode) == null) {
                mostFreqCatCodeMap.put(algoliaHitCatCode, 1);
            } else {
                mostFreqCatCodeMap.put(algoliaHitCatCode, mostFreqCatCodeMap.get(algoliaHitCatCode).intValue() + 1);
            }

        }

        // Get the highest occurrence of each Category code.
        int biggestNUm = Collections.max(mostFreqCatCodeMap.values());

        // The map is a LinkedHashMap, so on a tie the code that appeared first among the leading
        // hits wins.
        final List<String> mostCommonCatCodeList = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : mostFreqCatCodeMap.entrySet()) {
            if (entry != null && entry.getValue().intValue() == biggestNUm){
                mostCommonCatCodeList.add(entry.getKey());
            }
        }

        if (mostCommonCatCodeList.size() > 0 && mostCommonCatCodeList.get(0) != null) {
            mostFreqCatCode = mostCommonCatCodeList.get(0);
        }

        return (mostFreqCatCode == null) ? "" : mostFreqCatCode;
    }

    /*
     * Obtain the category code prefixes of the first few products of the Algolia response.
     *
     * @param algoliaHitArrayList the products from response of algolia search engine
     * @return set of the category code, or null when the lookup is disabled
     */
    public Set<String> getCategoryAppearanceSet(List<AlgoliaData> algoliaHitArrayList) {
        // Stays null when either lookup setting is 0 or less. getDataResultList treats a null set
        // as "no category filtering".
        Set<String> categoryAppearanceSet = null;
        if (HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_CATE_LOOKUP_COUNT > 0 && HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_CATE_LOOKUP_CHAR > 0) {
            categoryAppearanceSet = new HashSet<>();
            // Only the first RECOMM_KEYWORD_SEARCH_CATE_LOOKUP_COUNT hits, or fewer if the list is
            // shorter, define the allowed category prefixes.
            final int categoryLookupRange = Math.min(algoliaHitArrayList.size(), HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_CATE_LOOKUP_COUNT);
            for(int i = 0; i < categoryLookupRange; i++) {
                final OCCProduct occProduct = (OCCProduct)algoliaHitArrayList.get(i);
                if (occProduct != null && occProduct.getPrimaryCatCode() != null && occProduct.getPrimaryCatCode().length() >= HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_CATE_LOOKUP_CHAR) {
                    categoryAppearanceSet.add(occProduct.getPrimaryCatCode().substring(0, HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_CATE_LOOKUP_CHAR));
                }
            }
        }

        return categoryAppearanceSet;
    }

    /*
     * Get the datasource of the filtered algolia data list
     *
     * @param categoryAppearanceSet the set of the popular category
     * @param algoliaDataResult     the result data of the algolia search service
     * @param dataSource            flag of data to identify source of data
     * @return list of the filtered algolia data list
     */
    public List<AlgoliaData> getDataResultList(Set<String> categoryAppearanceSet, AlgoliaDataResult algoliaDataResult, String dataSource) {
        final List<AlgoliaData> dataSourceList = new ArrayList<>();
        if (algoliaDataResult != null && algoliaDataResult.hitAlgoliaData != null && !algoliaDataResult.hitAlgoliaData.isEmpty()) {
            for(int i = 0; i < algoliaDataResult.hitAlgoliaData.size(); i++) {
                final OCCProduct occProduct = (OCCProduct)algoliaDataResult.hitAlgoliaData.get(i);
                if (occProduct != null && occProduct.getPurchaseOption() == 0) { // Only add the non gift with purchase products.
                    // With a set and a code long enough to cut, the product must share one of the
                    // set's prefixes. Otherwise, including when the code is too short, any
                    // non-null primary code is accepted.
                    if ((categoryAppearanceSet != null && occProduct.getPrimaryCatCode() != null && occProduct.getPrimaryCatCode().length() >= HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_CATE_LOOKUP_CHAR) ?
                            categoryAppearanceSet.contains(occProduct.getPrimaryCatCode().substring(0, HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_CATE_LOOKUP_CHAR)) : occProduct.getPrimaryCatCode() != null) {
                        // A purchased product is also marked as a for-you product and takes the
                        // current purchased-item source id. Any unknown source adds the product
                        // unmarked.
                        switch (dataSource) {
                            case "thirdPartyProduct":
                                occProduct.isThirdPartyProduct = true;
                                break;
                            case "forYouProduct":
                                occProduct.isForYouProduct = true;
                                break;
                            case "purchasedProduct":
                                occProduct.isForYouProduct = true;
                                occProduct.isPurchasedProduct = true;
                                occProduct.setPurchasedSourceId(mPurchasedItemSourceId);
                                break;
                            default: break;
                        }
                        dataSourceList.add(occProduct);
                    }
                }
            }
        }

        return dataSourceList;
    }

    /*
     * Find out the user matching data source of the ProductItem Object in Algolia search result
     * @param algoliaDataResult      the result data of the algolia search service
     * @param algoliaMabsData        List of <AlgoliaData> of the mabs result object
     * @param algoliaNormalData      List of <AlgoliaData> of the normal object
     */
    public void mapUserDataToDatasourceAndGetMabsAndNormalDataList(AlgoliaDataResult algoliaDataResult, List<AlgoliaData> algoliaMabsData, List<AlgoliaData> algoliaNormalData) {
        // Only the first userData entry is consulted for MABS placements.
        Map<String, AlgoliaMabsDataBean> userData = null;
        boolean isMabsUser = false;

        if (algoliaDataResult != null && algoliaDataResult.userData != null && algoliaDataResult.userData.size() > 0) {
            final AlgoliaMabsData mabsDataHolder = algoliaDataResult.userData.get(0);
            if (mabsDataHolder != null && mabsDataHolder.mabsData != null) {
                userData = mabsDataHolder.mabsData;
            }
        }

        if (userData != null && !userData.isEmpty()) {
            isMabsUser = true;
        }

        if (algoliaDataResult != null && algoliaDataResult.hitAlgoliaData != null) {
            // Each hit goes into exactly one of the two caller-supplied lists, which are appended
            // to, not cleared. Original hit order is kept within each list.
            for(AlgoliaData algoliaData : algoliaDataResult.hitAlgoliaData) {
                AlgoliaMabsDataBean mabsDataBeans = null;
                final OCCProduct occProduct = (OCCProduct) algoliaData;
                final String objectID = occProduct.getAlgoliaObjectID();

                if (!TextUtils.isEmpty(objectID) && isMabsUser) {
                    mabsDataBeans = userData.get(objectID);
                }

                final boolean isMatchMabsUser = mabsDataBeans != null;

                if (!isMatchMabsUser) {
                    algoliaNormalData.add(algoliaData);
                } else {
                    // The id is added to a set kept for the life of the fragment and never cleared
                    // in this method, so it gathers placements across searches.
                    uniqueObjectID.add(mabsDataBeans.objectId);
                    occProduct.setAlgoliaMabsPosition(mabsDataBeans.position);
                    // The product's object id, position and MABS id are overwritten from the
                    // placement bean. This MABS id is what later keeps the product out of the
                    // category vote.
                    occProduct.setAlgoliaObjectID(mabsDataBeans.objectId);
                    occProduct.setMabsid(mabsDataBeans.mabsRefId);
                    algoliaMabsData.add(algoliaData);
                }

            }
        }
    }

    /**
     * Returns "" when the code is empty, the mapping table is missing or empty, or the code has no
     * entry. Otherwise it returns whatever the mapping holds.
     */
    public String mapTheCategoryCodeFromHKTVmallToEESE(String categoryCode) {
        if (TextUtils.isEmpty(categoryCode)) {
            return "";
        }

        final HashMap<String, ProductCategoryMapping> eeseProductCategoryCodeMapping =
                HKTVmallHostConfig.eeseProductCategoryCodeMapping;

        if (eeseProductCategoryCodeMapping == null || eeseProductCategoryCodeMapping.size() <= 0) {
            return "";
        }

        final ProductCategoryMapping productCategoryCodeMapping =
                eeseProductCategoryCodeMapping.get(categoryCode);

        if (productCategoryCodeMapping == null) {
            return "";
        } else {
            return productCategoryCodeMapping.getMatchedPartyCategoryCode();
        }
    }
    private ShopsProductResult mShopsProductResult = null;
    /**
     * Starts at -1, which is distinct from the 0 set when a shop search returns no hits.
     */
    private int mThePlaceProductHitCount = -1;

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return AlgoliaSearchResultViewModel.Companion.getFactory();
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        MutableCreationExtras extras = new MutableCreationExtras();
        // The view model needs the application's OCC repository, and it is passed through creation
        // extras so the shared factory can build it.
        extras.set(AlgoliaSearchResultViewModel.Companion.getOccRepositoryKey(), getHktvmallApplication().occRepository);
        return extras;
    }

    @Override
    public void onClearAll() {
        resetExpressAndRegionInFilterQuery();
        GTMUtils.gaEventBuilder(String.format("%s_filter_all_clear", getGAScreenName()))
                .setCategoryId("search_result")
                .setLabelId(StringUtils.getFirstNonEmptyString(mKeyword, "NA"))
                .ping(getActivity());
    }

    @Override
    public void onCreateDelayed() {
        AlgoliaSearchResultFragmentExtKt.viewModelByLazy(this,
                this.getDefaultViewModelProviderFactory(),
                viewModel -> onViewModelCreated(this, (AlgoliaSearchResultViewModel) viewModel)
        );
        setupAPI();

        // Fetch the unlimited add on order info.
        if (mUnLimitedAdditionalOrderInfoCaller != null) {
            // Unlimited add-on order info is fetched only for logged-in users.
            if (HKTVLib.isLoggedIn()) {
                mUnLimitedAdditionalOrderInfoCaller.fetch();
            }
        }

        ProgressHUD.hide();
        setProgressBar(true);

        // Filters from the link are applied first, and a category-derived filter is then added on
        // top of them.
        Map<String, List<String>> queryFilterMap = null;
        if (!TextUtils.isEmpty(mLink)) {
            queryFilterMap = buildQueryFromLink(mLink);
        }

        if (!TextUtils.isEmpty(mCatCode)) {
            // A few category values select special filters instead of a category filter. "macau"
            // is matched case-sensitively, while the other two ignore case.
            if (mCatCode.equals("macau")) {
                queryFilterMap = AlgoliaUtils.addFilterToMap(queryFilterMap, "deliverableRegions.deliverableRegion", "MO");
            } else if (mCatCode.equalsIgnoreCase("samedayhour")) {
                // The same-day filter value comes from the server time when the fragment is
                // created, and it is not recomputed later.
                queryFilterMap = AlgoliaUtils.addFilterToMap(queryFilterMap, "standardSameDayHour", ServerTimeUtils.getDDHHFromCurrentTimestamp());
            } else if (mCatCode.equalsIgnoreCase("ismainlandsameprice")) {
                queryFilterMap = AlgoliaUtils.addFilterToMap(queryFilterMap, "isMainlandSamePrice", String.valueOf(true));
            } else {
                queryFilterMap = AlgoliaUtils.addFilterToMap(queryFilterMap, "category", mCatCode);
            }
        }

        if (!TextUtils.isEmpty(mKeyword)) {
            mSearchKeywordTv.setText(mKeyword);
        }

        // The default product index is set before the first query so that onFilterChange searches
        // against it.
        mSearchIndex = OCCSystemConfig.getDefaultProductIndex();

        // The panel is given the same map the first search uses, so the panel and the results
        // start in the same state.
        mFilterPanelFragment.setQueryFilter(queryFilterMap);
        onFilterChange(queryFilterMap);
    }
}
