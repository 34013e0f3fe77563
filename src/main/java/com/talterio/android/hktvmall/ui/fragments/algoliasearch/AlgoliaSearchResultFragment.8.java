package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import androidx.lifecycle.p_2;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.AlgoliaData;
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaDataResult;
import com.talterio.android.hktvlib.bg.objects.algolia.MABSProductResult;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.AlgoliaFilterItem;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.LabelFilterAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductListRecyclerAdapter;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment;
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.UnlimitedAddOnBannerHelper;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LabelFilterView;
import java.util.ArrayList;
import java.util.List;

public class AlgoliaSearchResultFragment extends LifecycleAwareHKTVFragment implements AlgoliaSearchFilterPanelFragment.OnFilterChangeListener, AlgoliaSearchSortPanelFragment.OnIndexChangeListener, HKTVCaller.CallerCallback, p_2 {

    @BindView
    protected View mNoSearchResultBlock;
    @BindView
    protected View mNoResultKeywordSuggestion;
    @BindView
    protected View mNoResultFilterSuggestion;
    @BindView
    protected RecyclerView mProductRv;
    @BindView
    protected Button mSortBtn;
    @BindView
    protected Button mFilterBtn;
    @BindView
    protected LabelFilterView lfView;
    @BindView
    protected View mClearFilterBtn;

    private List<PersonalPriceProduct> mSortPPList;
    private String mKeyword;
    private String mCurrentEESECategoryCode;
    private String mCurrentCommonCategoryCodeForEESE;
    private ProductListRecyclerAdapter mProductAdapter;

    private String selectItemDeliveryLabelCode = null;
    private boolean isHasDeliveryLabelHour = false;     //delivery label features (global flag)
    private boolean isHasDeliveryMethod = false;        //delivery method features (global flag)
    private boolean isAggregationHasUnlimitedAddon = false;        //Unlimited Addon features
    private boolean isUnlimitedAddonHasHits = false;
    private boolean isHaveSelectedItem = false;
    private boolean isHaveMultipleSelected = false;
    private boolean isMallAlgoliaCallCompleted = false;
    private boolean isShopAlgoliaCallCompleted = false;
    private boolean isMABSHotFeaturedAlgoliaCallCompleted = false;
    private boolean isShowExpressLabel = false;
    private List<AlgoliaFilterItem> labelFilterDisplayList = new ArrayList<>();
    private List<AlgoliaFilterItem> regionFacetFilterList = new ArrayList<>();
    //Delivery Label space
    private List<List<AlgoliaFilterItem>> deliveryAlgoliaFilterItemList = new ArrayList<>();
    //Delivery method space
    private List<List<AlgoliaFilterItem>> methodAlgoliaFilterItemList = new ArrayList<>();

    private int mCurrentPage = 0;
    private boolean mCalled;
    private MABSProductResult mMABSHotFeaturedProductResult = null;
    private List<AlgoliaData> fullProductList = new ArrayList<>();

    private int mThePlaceProductHitCount = -1;
    private int mMABSHotFeaturedProductHitCount = -1;
    private int mMallProductHitCount = 0;

    private final List<GreenLabSku> mGreenLabSkuList = new ArrayList<>();

    private boolean isGreenLabStoreModuleSyncDone;
    private boolean isGreenLabStoreModuleAppliedEver;

    private AlgoliaSearchResultViewModel viewModel;

    /**
     * Rebuild the label filter list from region, delivery label and delivery method filters, and update the label filter ui display.
     *
     * @param isResetView set true if need replace the items in the filter list
     */
    private void updateLabelFilter(boolean isResetView) {
        // The whole label row is hidden unless there are delivery label or method filters and a
        // reset was requested; without the 3PL config nothing here touches the view.
        if (HKTVmallHostConfig.ENABLE_3PL && !HKTVmallHostConfig.FORCE_GONE_SHORT_CUT_VIEW && lfView != null) {
            if ((isHasDeliveryLabelHour || isHasDeliveryMethod) && labelFilterDisplayList != null && isResetView) {
                // reset everything useful
                labelFilterDisplayList.clear();

                // Start to create region list
                if (HKTVmallHostConfig.REGION_LABEL_ORDER_LIST != null && HKTVmallHostConfig.REGION_LABEL_ORDER_LIST.size() > 0 && regionFacetFilterList != null && !regionFacetFilterList.isEmpty()) {
                    //add regions in the configured order
                    for (int i = 0; i < HKTVmallHostConfig.REGION_LABEL_ORDER_LIST.size(); i++) {
                        String regionCode = HKTVmallHostConfig.REGION_LABEL_ORDER_LIST.get(i);
                        for (int x = 0; x < regionFacetFilterList.size(); x++) {
                            AlgoliaFilterItem regionFilterItem = regionFacetFilterList.get(x);
                            if (!TextUtils.isEmpty(regionCode) && !TextUtils.isEmpty(regionFilterItem.getFilterValue()) && regionCode.equalsIgnoreCase(regionFilterItem.getFilterValue())) {
                                if (DeliveryLabelHelper.isContainRegionCodeInRegionList(regionCode)) {
                                    labelFilterDisplayList.add(regionFilterItem);
                                }
                                break;
                            }
                        }
                    }
                }

                // Start to create deliveryLabelHour list if has
                if (HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2.size() > 0 && deliveryAlgoliaFilterItemList != null) {
                    // add delivery items that specified the orders in HKTVmallHostConfig
                    List<String> alreadyAddingDeliveryCode = new ArrayList<>();
                    List<AlgoliaFilterItem> itemList = new ArrayList<>();
                    // Delivery labels follow the configured order and each code is added at most
                    // once, even when it appears in several facet groups.
                    for (String deliveryCode : HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                        for (List<AlgoliaFilterItem> deliveryList : deliveryAlgoliaFilterItemList) {
                            if (deliveryList != null) {
                                for (AlgoliaFilterItem deliveryAlgoliaFilterItem : deliveryList) {
                                    if (deliveryAlgoliaFilterItem != null && deliveryAlgoliaFilterItem.getFacetKey() != null && deliveryAlgoliaFilterItem.getFacetKey().equalsIgnoreCase(deliveryCode)) {
                                        // Add Unlimited Addon code we don't need to check it in the delivery code
                                        if (deliveryCode.equalsIgnoreCase("isUnlimitedAddon")) {
                                            if (isAggregationHasUnlimitedAddon && isUnlimitedAddonHasHits && HKTVLibHostConfig.isKWSEnable() && !alreadyAddingDeliveryCode.contains(deliveryCode)) {
                                                itemList.add(deliveryAlgoliaFilterItem);
                                                alreadyAddingDeliveryCode.add(deliveryCode);
                                            }
                                        } else {
                                            if (isHasDeliveryLabelHour && isShowExpressLabel) {
                                                if (!alreadyAddingDeliveryCode.contains(deliveryCode)) {
                                                    itemList.add(deliveryAlgoliaFilterItem);
                                                    alreadyAddingDeliveryCode.add(deliveryCode);
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Delivery labels are inserted at the front, and method labels are later
                    // inserted in front of them, so the final order is ALL, methods, delivery
                    // labels, regions.
                    if (labelFilterDisplayList != null)
                        labelFilterDisplayList.addAll(0, itemList);
                }

                //Start to create delivery method list
                if (isHasDeliveryMethod && HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST != null && HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST.size() > 0 && methodAlgoliaFilterItemList != null) {
                    List<AlgoliaFilterItem> itemList = new ArrayList<>();
                    for (List<AlgoliaFilterItem> methodList : methodAlgoliaFilterItemList) {
                        if (methodList != null) {
                            for (String methodCode : HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST) {
                                // Only the first item of each method group is checked; an empty
                                // group would throw here.
                                if (methodList.get(0) != null && methodList.get(0).getFacetKey() != null && methodList.get(0).getFacetKey().equalsIgnoreCase(methodCode)) {
                                    itemList.add(methodList.get(0));
                                    break;
                                }
                            }
                        }
                    }
                    if (labelFilterDisplayList != null)
                        labelFilterDisplayList.addAll(0, itemList);
                }

                selectItemDeliveryLabelCode = null;
                isHaveSelectedItem = false;
                isHaveMultipleSelected = false;

                // One selected label gives its code; several selected give a null code; none
                // selected gives "ALL".
                for (AlgoliaFilterItem item : labelFilterDisplayList) {
                    if (item.isSelected()) {
                        // Several Labels Selected, will ignore the change
                        if (isHaveSelectedItem) {
                            isHaveMultipleSelected = true;
                        }

                        isHaveSelectedItem = true;
                        // A code known to the delivery method table is used as is, the unlimited
                        // add-on uses its fixed code, and other labels fall back to the delivery
                        // mode code string.
                        if (DeliveryLabelHelper.getDeliveryMethodDetailFromTable(item.getFacetKey()) != null) {
                            selectItemDeliveryLabelCode = item.getFacetKey();
                        } else if (item.getFacetKey().equalsIgnoreCase("isUnlimitedAddon")) {
                            selectItemDeliveryLabelCode = "isUnlimitedAddon";
                        } else {
                            selectItemDeliveryLabelCode = item.getDeliveryModeCodeString();
                        }
                    }
                }

                if (!isHaveMultipleSelected && !isHaveSelectedItem) {
                    selectItemDeliveryLabelCode = "ALL";
                } else if (isHaveMultipleSelected) {
                    // Multiple labels selected, so no single label code
                    selectItemDeliveryLabelCode = null;
                }

                // Add "ALL" filter for label filter
                AlgoliaFilterItem allOption = new AlgoliaFilterItem();
                allOption.setFacetKey("deliverableRegions.deliverableRegion");
                allOption.setFilterValue("");
                allOption.setType("item");
                allOption.setDisplayName(getString(R.string.algolia_filter_label_filter_all));

                // if none of the label is selected, set the ALL to selected
                allOption.setSelected(!isHaveSelectedItem);

                allOption.setLevel(0);
                allOption.setCount(0);
                allOption.setAll(true);

                labelFilterDisplayList.add(0, allOption);

                lfView.update(labelFilterDisplayList, new LabelFilterAdapter.OnFilterClickListener() {
                    @Override
                    public void onLabelClick(AlgoliaFilterItem filterItem) {
                        onLabelFilterClicked(AlgoliaSearchResultFragment.this);
                        if (filterItem != null) {
                            for (String deliveryCode : HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                                // On click, a matching delivery label gets its real filter value:
                                // unlimited add-on gets the KWS timestamp condition, others get
                                // the current server day-hour value.
                                if (!StringUtils.isNullOrEmpty(deliveryCode) && deliveryCode.equalsIgnoreCase(filterItem.getFilterValue())) {
                                    if (deliveryCode.equalsIgnoreCase("isUnlimitedAddon")) {
                                        // If unlimited - add the delivery timestamp filter condition to the filter item
                                        String conditionExp = UnlimitedAddOnBannerHelper.getInstance().getMainOrderDeliveryTimeStampKWSFilterCondition();
                                        filterItem.setFilterConditionalExpression(conditionExp);
                                    } else {
                                        filterItem.setFilterValue(ServerTimeUtils.getDDHHFromCurrentTimestamp());
                                    }
                                }
                            }

                            // if the Delivery method code is true, set it.
                            if (HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST != null) {

                                for (String methodCode : HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST) {

                                    // Method labels match on the method code and are turned into a
                                    // boolean "true" filter value before being applied.
                                    if (filterItem.getFilterValue() != null && filterItem.getFilterValue().equalsIgnoreCase(methodCode)) {
                                        filterItem.setFilterValue("true");
                                    }
                                }
                            }
                        }
                        applyLabelFilter(AlgoliaSearchResultFragment.this, filterItem);
                    }
                });
                lfView.setVisibility(View.VISIBLE);
            } else {
                lfView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Update the MABS hot Featured List banner from the latest result, or reset it when there is no result, and update the ui on the Result page.
     *
     * @param keyword the keyword of the hot featured banner
     * @param hotFeaturedIndexName the index name of the hot featured banner
     */
    private void updateMABSHotFeaturedListBannerResult(String keyword, String hotFeaturedIndexName) {

        // Any missing level of the hot featured result counts as no result. Before the mall call
        // completes the banner is reset; afterwards the hit count is recorded as 0 so the
        // no-result logic can decide.
        if (mMABSHotFeaturedProductResult == null || mMABSHotFeaturedProductResult.results == null || mMABSHotFeaturedProductResult.results.isEmpty() || mMABSHotFeaturedProductResult.results.get(0).hitMABSData == null || mMABSHotFeaturedProductResult.results.get(0).hitMABSData.isEmpty()) {
            if (!isMallAlgoliaCallCompleted) {
                resetMABSHotFeaturedListBanner();
            } else {
                mMABSHotFeaturedProductHitCount = 0;
                updateResultPageUIControl();
            }
            return;
        }
        List<AlgoliaData> productSkuList = new ArrayList<>();
        for (int i = 0; i < mMABSHotFeaturedProductResult.results.get(0).hitMABSData.size(); i++) {
            if (mMABSHotFeaturedProductResult.results.get(0).hitMABSData.get(i) != null) {
                AlgoliaData algoliaData = mMABSHotFeaturedProductResult.results.get(0).hitMABSData.get(i);
                // Each product gets the mabsRefId of the matching store code from the first
                // userData entry; if several entries share a store code, the last one wins.
                if (mMABSHotFeaturedProductResult.results.get(0).userData != null && !mMABSHotFeaturedProductResult.results.get(0).userData.isEmpty()) {
                    for (int mhf_index = 0; mMABSHotFeaturedProductResult.results.get(0).userData.get(0).mabsData != null && mhf_index < mMABSHotFeaturedProductResult.results.get(0).userData.get(0).mabsData.size(); mhf_index++) {
                        if (mMABSHotFeaturedProductResult.results.get(0).userData.get(0).mabsData != null && algoliaData.getStoreId().equalsIgnoreCase(mMABSHotFeaturedProductResult.results.get(0).userData.get(0).mabsData.get(mhf_index).storeCode)) {
                            algoliaData.setMabsRefId(mMABSHotFeaturedProductResult.results.get(0).userData.get(0).mabsData.get(mhf_index).mabsRefId);
                        }
                    }
                }
                productSkuList.add(algoliaData);
            }

        }

        mMABSHotFeaturedProductHitCount = productSkuList.size();
        updateResultPageUIControl();
        // The banner is only built once the mall call has completed, since deduplication needs
        // fullProductList.
        if (productSkuList.size() >= 1 && isMallAlgoliaCallCompleted) {
            List<AlgoliaData> mhfProductSkuList = new ArrayList<>();
            // Deduplication against the mall list needs at least 2 products and at least as many
            // as the configured banner position, otherwise the banner list stays empty and no
            // banner is shown.
            if (fullProductList.size() >= 2 && fullProductList.size() >= HKTVmallHostConfig.MABS_HOT_FEATURED_LIST_BANNER_POSITION) {
                mhfProductSkuList.addAll(dedupMabsHotFeaturedWallSKU(fullProductList, productSkuList));
            }

            mProductAdapter.setMABSHotFeaturedKeyword(keyword);
            mProductAdapter.setMABSHotFeaturedIndexName(hotFeaturedIndexName);

            //Display MABS hot featured List banner on the result if at least 4 products.
            if (mhfProductSkuList.isEmpty() || mhfProductSkuList.size() < 4) {
                mProductAdapter.setAlgoliaMABSHotFeaturedBannerData(null);
            } else {
                mProductAdapter.setAlgoliaMABSHotFeaturedBannerData(mhfProductSkuList);
            }

        }
    }

    private void updateProductsList(AlgoliaDataResult algoliaData, int pageNo) {
        // Until the green lab store module sync finishes, results are parked with their page
        // number and this method returns early, so no spinner change, paging state or adapter
        // update happens for that page yet.
        if (!isGreenLabStoreModuleSyncDone) {
            // result don't know if Stored module is good or not
            // keep the result first
            AlgoliaSearchResultFragmentExtKt.keepListUntilGreenStoreReady(
                viewModel, new Pair<>(algoliaData, pageNo));
            return;
        }
        setProgressBar(false);
        // pageNo is zero-based, so the next page number is passed to the last-page check and also
        // stored as mCurrentPage.
        boolean isLastPage = EverutsUIHelper.isLastSearchResultPage(algoliaData.pageNo + 1, algoliaData.totalPage);
        mCurrentPage = algoliaData.pageNo + 1;
        // mCalled marks the end of paging. With zero total pages it is true at once; otherwise it
        // turns true when the one-based current page equals totalPage, e.g. pageNo 4 of totalPage
        // 5 gives mCurrentPage 5 and stops further calls.
        mCalled = algoliaData.totalPage == 0 || mCurrentPage == algoliaData.totalPage;

        // On page 0 the list is replaced by getDisplayList's result, so fullProductList and the
        // personal-price batch see the same items the adapter shows; later pages append the raw
        // hits as received.
        List<AlgoliaData> displayDataList = algoliaData.hitAlgoliaData;
        if (algoliaData.pageNo == 0) {
            mProductRv.scrollToPosition(0);

            displayDataList = getDisplayList(algoliaData);

            // The green lab store module is inserted at most once per search: the flag stays true
            // after the first successful insert, whichever page it lands on.
            if (!isGreenLabStoreModuleAppliedEver) {
                isGreenLabStoreModuleAppliedEver = AlgoliaSearchResultFragmentExtKt.insertGreenLabStoreModule(displayDataList, mGreenLabSkuList);
            }

            mProductAdapter.setKeyword(mKeyword);
            if (isLastPage) {
                // On the last page either a full-width banner replaces the tail or, when products
                // exist, a single placeholder cell is appended after the last product; an empty
                // last page gets neither.
                if (EverutsUIHelper.shouldShowFullWidthBanner(displayDataList.size())) {
                    List<EverutsPlaceholderType> everutsBannerList = new ArrayList<>();
                    everutsBannerList.add(EverutsPlaceholderType.BannerType.create(mKeyword));
                    mProductAdapter.setEverutsBannerList(everutsBannerList);
                } else if (!displayDataList.isEmpty()) {
                    displayDataList.add(EverutsPlaceholderType.AlgoliaSingleCellType.create(mKeyword));
                }
            }

            // Set product
            mProductAdapter.setData(displayDataList);

            // Init, getting personal price
            mSortPPList = getSortedCatList(displayDataList);
            // Getting personal price from the first page
            fetchNextPersonalPriceBatch(mSortPPList, pageNo == 0);

            fullProductList.clear();
            fullProductList.addAll(displayDataList);

            // For product list landed UI
            // Page name: "keyword_search_result_display"
            KafkaUtils.pingGenericEvent(getContext(), "search_result", "keyword_search_result_display", algoliaData.query, algoliaData.totalHit, "");
        } else {

            if (!isGreenLabStoreModuleAppliedEver) {
                isGreenLabStoreModuleAppliedEver = AlgoliaSearchResultFragmentExtKt.insertGreenLabStoreModule(displayDataList, mGreenLabSkuList);
            }

            mProductAdapter.setKeyword(mKeyword);

            // Create a checkpoint to decide whether to show the EVERUTS Web View
            int currentReceivedSkuCount = mProductAdapter.getProductCount() + displayDataList.size();

            if (isLastPage) {
                if (EverutsUIHelper.shouldShowFullWidthBanner(currentReceivedSkuCount)) {
                    List<EverutsPlaceholderType> everutsBannerList = new ArrayList<>();
                    everutsBannerList.add(EverutsPlaceholderType.BannerType.create(mKeyword));
                    mProductAdapter.setEverutsBannerList(everutsBannerList);
                } else if (!displayDataList.isEmpty()) {
                    displayDataList.add(EverutsPlaceholderType.AlgoliaSingleCellType.create(mKeyword));
                }
            }
            // Set product
            mProductAdapter.appendProduct(displayDataList);
        }

        mCurrentCommonCategoryCodeForEESE = "";
        mCurrentEESECategoryCode = "";
        List<Integer> mabsPositionList = getMabsPositionListAscending(algoliaData);
        // Category detection for EESE only runs on the first page, and both codes are cleared
        // beforehand so a stale code from an earlier search never triggers a fetch on later pages.
        if (mCurrentPage == 1) {
            mCurrentCommonCategoryCodeForEESE = findTheCommonCategoryCodeForFetch(algoliaData.hitAlgoliaData);
            if (!TextUtils.isEmpty(mCurrentCommonCategoryCodeForEESE)) {
                mCurrentEESECategoryCode = mapTheCategoryCodeFromHKTVmallToEESE(mCurrentCommonCategoryCodeForEESE);
            }
        }
        // Check whether EESE should fetch now.
        if (!TextUtils.isEmpty(mCurrentEESECategoryCode) && mCurrentPage == 1 && checkMabsPositionWillNotAffectedByEESE(mabsPositionList)) {
            fetchEESEAlgolia(mCurrentEESECategoryCode);
        }

        // Clearing the calling-next flag before the refresh lets the adapter request the next page
        // again.
        mProductAdapter.setCallingNext(false);
        mProductAdapter.notifyDataSetChanged();

        // Posting defers the updated-list and batch-event callbacks until the RecyclerView has
        // laid out the new data.
        mProductRv.post(new Runnable() {
            @Override
            public void run() {
                onProductListUpdated(AlgoliaSearchResultFragment.this);
                processProductBatchEvent(AlgoliaSearchResultFragment.this, getProductBatchEventHandler(AlgoliaSearchResultFragment.this));
            }
        });
    }

    private void updateResultPageUIControl() {
        if (mMallProductHitCount > 0) {
            mNoSearchResultBlock.setVisibility(View.GONE);
            hideFullScreenEverutsRequestFormWebView();
            mSortBtn.setEnabled(true); //Enable the btn to show the sort panel again
            mFilterBtn.setEnabled(true);
        } else {
            // The full-screen Everuts form needs all three calls finished with no hits anywhere; a
            // null or empty keyword leaves only the no-result block hidden and skips the button
            // and suggestion updates below.
            if (mThePlaceProductHitCount == 0 && mMABSHotFeaturedProductHitCount == 0 && isMallAlgoliaCallCompleted && isShopAlgoliaCallCompleted && isMABSHotFeaturedAlgoliaCallCompleted) {
                mNoSearchResultBlock.setVisibility(View.GONE);
                // If Have Keyword, Show the Website to Everuts
                if (StringUtils.isNullOrEmpty(mKeyword)) {
                    return;
                }
                displayFullScreenEverutsRequestFormWebView();
            } else if (mThePlaceProductHitCount > 0 && isMallAlgoliaCallCompleted) {
                //Display Everuts Bottom Banner once the mall Algolia call has completed.
                List<EverutsPlaceholderType> everutsBanner = new ArrayList<>();
                everutsBanner.add(EverutsPlaceholderType.BannerType.create(mKeyword));
                mProductAdapter.setEverutsBannerList(everutsBanner);
            }
            // An empty query shows keyword suggestions and disables sort and filter; otherwise
            // filter suggestions and the clear-filter button are shown.
            mClearFilterBtn.setVisibility(isEmptyQuery() ? View.GONE : View.VISIBLE);
            mNoResultKeywordSuggestion.setVisibility(isEmptyQuery() ? View.VISIBLE: View.GONE);
            mNoResultFilterSuggestion.setVisibility(isEmptyQuery() ? View.GONE : View.VISIBLE);
            mSortBtn.setEnabled(!isEmptyQuery()); //Disable the btn to show the sort panel when the query is empty
            mFilterBtn.setEnabled(!isEmptyQuery());
        }
    }
}
