/*
 * Hosts the Compose search-result screen in a fragment and routes actions from the composable
 * content back into fragment methods. Those methods open pages, shop deeplinks or the filter
 * panel. Filters travel as a map from facet key to selected values. Chips and the filter panel
 * edit or produce these maps and send them to SearchResultViewModel as UpdateFilters actions, and
 * GA events describe them. The fragment must be built through newInstance, so the arguments Bundle
 * exists before the lazy viewModel first reads it. Scroll direction switches the Compose-backed
 * isMenuBarOpen flag and the shared menu bar container together.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvlib.data.repository.revamp.RevampRepository
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.handler.openPdpBySku
import com.talterio.android.hktvmall.bg.`object`.AlgoliaFilterItem
import com.talterio.android.hktvmall.bg.repository.product.ProductRepository
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.enums.PageMode
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.AlgoliaSearchFilterPanelFragment
import com.talterio.android.hktvmall.ui.fragments.leaderboard.LeaderboardPageFragment
import com.talterio.android.hktvmall.ui.fragments.stores.StoreEnhancedFragment
import com.talterio.android.hktvmall.ui.theme.AppTheme
import com.talterio.android.hktvmall.ui.utils.AlgoliaHelper
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.GTMUtils
import com.talterio.android.hktvmall.ui.utils.KafkaUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.utils.UnlimitedAddOnBannerHelper
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class RevampSearchResultFragment : ComposeEdgeToEdgeFragment() {
    /**
     * Compose state, so composables reading it recompose when onScrollDirectionChanged flips it;
     * the menu bar starts open.
     */
    private var isMenuBarOpen by mutableStateOf(value = true)

    companion object {
        private const val GA_CATEGORY_ID = "search_result"

        private const val ARG_SEARCH_KEYWORD = "arg_search_keyword"

        private const val ARG_CATE_CODE = "arg_cate_code"

        private const val ARG_BANNER_CATEGORY = "arg_banner_category"

        private const val ARG_BACKUP_BANNER_CATEGORY = "arg_backup_banner_category"

        // Puts all four strings in the arguments Bundle even when null; a missing value is read
        // back as null by the viewModel factory.
        @JvmStatic
        fun newInstance(
            searchKeyword: String,
            cateCode: String? = null,
            bannerCategory : String? = null,
            backupBannerCategory : String? = null,
        ): RevampSearchResultFragment {
            return RevampSearchResultFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_SEARCH_KEYWORD, searchKeyword)
                    putString(ARG_CATE_CODE, cateCode)
                    putString(ARG_BANNER_CATEGORY, bannerCategory)
                    putString(ARG_BACKUP_BANNER_CATEGORY, backupBannerCategory)
                }
            }
        }

        // Needed because SearchResultViewModel takes constructor parameters, which the default
        // ViewModelProvider factory cannot supply.
        class SearchResultViewModelFactory(
            private val application: Application,
            private val productRepository: ProductRepository,
            private val revampRepository: RevampRepository,
            private val searchKeyword: String?,
            private val cateCode: String?,
            private val bannerCategory: String?,
            private val backupBannerCategory: String?,
        ) : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Passes only when modelClass is SearchResultViewModel or one of its supertypes,
                // which is what makes the unchecked cast below hold; any other class throws.
                if (!modelClass.isAssignableFrom(SearchResultViewModel::class.java)) {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
                @Suppress("UNCHECKED_CAST")
                return SearchResultViewModel(
                    application,
                    productRepository,
                    revampRepository,
                    searchKeyword,
                    cateCode,
                    bannerCategory,
                    backupBannerCategory
                ) as T
            }
        }
    }

    /**
     * The provider is scoped to this fragment, so the factory only runs when no instance is stored
     * yet; after that the stored view model is returned and the argument values passed here are
     * not used. Reading it before arguments are set would build a view model with all-null inputs.
     */
    internal val viewModel by lazy {
        ViewModelProvider(
            this,
            SearchResultViewModelFactory(
                application = hktvmallApplicatiion(),
                productRepository = hktvmallApplicatiion().productRepository,
                revampRepository = RevampRepository(),
                searchKeyword = arguments?.getString(ARG_SEARCH_KEYWORD),
                cateCode = arguments?.getString(ARG_CATE_CODE),
                bannerCategory = arguments?.getString(ARG_BANNER_CATEGORY),
                backupBannerCategory = arguments?.getString(ARG_BACKUP_BANNER_CATEGORY),
            )
        )[SearchResultViewModel::class.java]
    }

    /**
     * Filled from arguments in onCreateView, not at construction.
     */
    private var catCode: String? = null
    private var searchKeyword: String? = null

    override fun getGAScreenName(): String {
        return "RevampSearchResult"
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Called for the base class's side effects; its returned view is not used, and a
        // ComposeView is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)

        // Also done in onTopmost, so the menu bar's expand button is reset both on first creation
        // and whenever this page returns to the top.
        resetExpandBtnStatus()

        searchKeyword = arguments?.getString(ARG_SEARCH_KEYWORD)
        catCode = arguments?.getString(ARG_SEARCH_KEYWORD)

        // Wishlist taps and failures are turned into view model actions carrying the item id;
        // success is handled by a no-op object, so nothing is dispatched on success.
        val saveWishListHandler = SearchAddWishlistHandler(
            activity = activity,
            gaScreenName = gaScreenName,
            gaCategoryId = GA_CATEGORY_ID,
            keyword = searchKeyword,
            isAddMyList = true,
            onAddToWishClick = { viewModel.onAction(SearchResultAction.OnAddWishListClick(id = it)) },
            onAddWishListSuccess = RevampSearchResultAddWishListSuccessNoOp,
            onAddWishListFail = { viewModel.onAction(SearchResultAction.onAddWishListFail(id = it)) }
        ).asDefaultAddWishlistHandler()

        // Combines the handler above, as delegate, with a callback that carries the same GA
        // screen, category and keyword.
        val saveWishOnClickExecutor: SearchAddWishOnClickExecutor =
            SearchAddWishOnClickExecutor(
                delegate = saveWishListHandler,
                callback = SearchAddWishListCallback(
                    activity = activity,
                    gaScreenName = gaScreenName,
                    gaCategoryId = GA_CATEGORY_ID,
                    keyword = searchKeyword,
                )
            )

        // The cart, notify-me and wishlist objects built here are created once per view creation
        // and passed into the screen content.
        val addCartCallback = SearchAddCartCallback(
            activity = activity,
            gaScreenName = gaScreenName,
            gaCategoryId = GA_CATEGORY_ID,
            keyword = searchKeyword
        )

        val notifyMeCallback = SearchNotifyMeCallback(
            activity = activity,
            gaScreenName = gaScreenName,
            gaCategoryId = GA_CATEGORY_ID,
            keyword = searchKeyword
        )

        return ComposeView(context).apply {
            // The composition is disposed when the lifecycle of the view tree's owner is
            // destroyed, so it follows the fragment's view lifecycle rather than window
            // detachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // The fragment itself is passed in, which lets the composables call the internal
            // navigation and filter methods below.
            setContent {
                AppTheme(
                    content = RevampSearchResultScreenContent(
                        this@RevampSearchResultFragment,
                        addCartCallback,
                        notifyMeCallback,
                        saveWishOnClickExecutor
                    )
                )
            }
        }
    }

    override fun onTopmost() {
        super.onTopmost()
        resetExpandBtnStatus()
    }

    /**
     * Refreshes wishlist state each time the page is about to show, but only while attached to an
     * activity.
     */
    override fun onWillShow() {
        super.onWillShow()
        if (activity != null) {
            viewModel.onAction(SearchResultAction.OnFetchWishList)
        }
    }

    /**
     * Returns the decoded query part only. Example: map brand to [A, B] and sellingPrice to
     * [10:50], with keyword tv, gives brand[]=A&brand[]=B&price=10-50&keyword=tv, with keys in the
     * map's iteration order.
     */
    private fun getQueryParamsString(
        searchStringToUse: String?,
        queryFilterMap: Map<String, List<String>>
    ): String? {
        return getQueryUri(searchStringToUse, queryFilterMap).query
    }

    /**
     * The URI has no scheme or path; it is only a carrier for query parameters.
     */
    private fun getQueryUri(
        searchStringToUse: String?,
        queryFilterMap: Map<String, List<String>>
    ): Uri {
        val uriBuilder = Uri.Builder()

        for (key in queryFilterMap.keys) {
            var keyResult: String = key
            val valueList: List<String>? = queryFilterMap[key]

            // multi-value facets are sent with array-style keys
            if (keyResult.equals(
                    "color",
                    ignoreCase = true
                ) || keyResult.equals(
                    "deliverableRegions.deliverableRegion",
                    ignoreCase = true
                ) || keyResult.equals(
                    "countryOfOrigin",
                    ignoreCase = true
                ) || keyResult.equals("brand", ignoreCase = true)
            ) {
                // Matching ignores case, but the key keeps its own casing with [] appended, so
                // Brand becomes Brand[].
                keyResult += "[]"
            }

            // sellingPrice is sent as price
            val isRangeQuery = keyResult.equals("sellingPrice", ignoreCase = true)
            // The check runs after the [] step, and sellingPrice is not in that list, so the key
            // becomes plain price.
            if (isRangeQuery) {
                keyResult = "price"
            }

            // A null or empty value list adds nothing. Each value becomes its own repeated
            // parameter under the same key.
            if (null != valueList) for (v in valueList) {
                var value: String? = v

                if (isRangeQuery) {
                    // range bounds use '-' instead of ':'
                    value = value?.replace(":", "-")
                }

                uriBuilder.appendQueryParameter(keyResult, value)
            }

        }

        // The keyword is appended after all filters and is skipped when it is null or empty.
        if(!TextUtils.isEmpty(searchStringToUse))
            uriBuilder.appendQueryParameter("keyword", searchStringToUse)

        return uriBuilder.build()
    }

    /**
     * Does nothing when the product has no primary category code or no leaderboards. Only the
     * first leaderboard in the list is opened.
     */
    internal fun goToLeaderboard(product: OCCProduct) {
        if (product.primaryCatCode.isNullOrEmpty()) {
            return
        }
        val leaderboardList = product.leaderboardList
        if (!leaderboardList.isNullOrEmpty()) {
            val leaderboard = leaderboardList.firstOrNull()
            val leaderboardPageFragment = LeaderboardPageFragment()
            leaderboardPageFragment.setLeaderboardPage(
                leaderboard?.type,
                leaderboard?.code,
                product.primaryCatCode
            )
            // Pushes the leaderboard page onto the main content container with slide-in and
            // slide-out animations.
            FragmentUtils.transaction(
                fragmentManager,
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                leaderboardPageFragment,
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right
            )
        }
    }

    internal fun goToProductDetails(product: OCCProduct) {
        // Returns without opening anything when no hosting activity is available.
        val fragmentActivity = fragmentActivity ?: return
        product.openPdpBySku(fragmentActivity)
    }

    /**
     * Opens the store page first, then sends the Kafka event for the store label tap.
     */
    internal fun goToStore(product: OCCProduct) {
        val storeEnhancedFragment = StoreEnhancedFragment()
        storeEnhancedFragment.setStoreId(product.storeId)
        FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            storeEnhancedFragment,
            true,
            false,
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_right
        )

        // Kafka ping
        val pageMode = PageMode.MODE_MAINLAND
        // The event id joins product id and store id with no separator, so P1 and S2 give P1S2.
        // Page mode is fixed to mainland for every product.
        KafkaUtils.pingGenericEvent(
            context,
            pageMode.pageCode,
            "mainland_store_label",
            product.id + product.storeId,
            0L,
            pageMode.pageCode,
        )
    }

    /**
     * Any direction other than DOWN or UP leaves both the Compose flag and the container
     * unchanged.
     */
    internal fun onScrollDirectionChanged(scrollDirection: ScrollDirection) {
        if (scrollDirection == ScrollDirection.DOWN) {
            isMenuBarOpen = false
            ContainerUtils.S_MENUBAR_CONTAINER.close()
        } else if (scrollDirection == ScrollDirection.UP) {
            isMenuBarOpen = true
            ContainerUtils.S_MENUBAR_CONTAINER.open()
        }
    }

    /**
     * Toggles a toolbar filter chip. The caller's queryFilterMap instance is handed to
     * AlgoliaHelper, and the same instance is then sent to the view model.
     */
    internal fun onSelectedFilterLabel(
        searchStringToUse: String?,
        algoliaFilterItem: AlgoliaFilterItem,
        queryFilterMap: Map<String, List<String>>
    ) {

        // A selected chip is cleared by passing an item with the same facet key, an empty value,
        // type item, and level and count 0.
        if (algoliaFilterItem.isSelected) {
            // clear the selected chip's facet
            val deselectAlgoliaFilterItem = AlgoliaFilterItem()
            deselectAlgoliaFilterItem.facetKey = algoliaFilterItem.facetKey
            deselectAlgoliaFilterItem.filterValue = ""
            deselectAlgoliaFilterItem.type = "item"
            deselectAlgoliaFilterItem.level = 0
            deselectAlgoliaFilterItem.count = 0
            AlgoliaHelper.selectFilterTypeItemAction(
                deselectAlgoliaFilterItem,
                queryFilterMap,
                "",
                true
            )
            viewModel.onAction(SearchResultAction.UpdateFilters(queryFilterMap))
        }
        else {
            // Label keys are matched case-insensitively against the chip's filterValue. Blank keys
            // are skipped.
            for (deliverFacetKey in HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                if (deliverFacetKey.isNullOrEmpty())
                    continue
                if (deliverFacetKey.equals(
                        algoliaFilterItem.filterValue,
                        ignoreCase = true
                    )
                ) {
                    //unlimited add on
                    if (deliverFacetKey.equals("isUnlimitedAddon", ignoreCase = true)) {
                        // The unlimited add-on label gets its condition from the banner helper's
                        // main-order delivery timestamp.
                        algoliaFilterItem.setFilterConditionalExpression(
                            UnlimitedAddOnBannerHelper.getInstance()
                                .mainOrderDeliveryTimeStampKWSFilterCondition
                        )
                    } else {
                        // Every other matching delivery label gets a condition derived from the
                        // current server time.
                        algoliaFilterItem.setFilterConditionalExpression(
                            ServerTimeUtils.getDDHHFromCurrentTimestamp()
                        )
                    }
                }
            }

            for (methodFacetKey in HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST) {
                if (methodFacetKey.isNullOrEmpty())
                    continue
                // For a delivery-method chip, the chip value is replaced by true, so the facet is
                // sent as a true or false flag rather than as the method name.
                if (methodFacetKey.equals(
                        algoliaFilterItem.filterValue,
                        ignoreCase = true
                    )
                ) algoliaFilterItem.filterValue = "true"
            }
            AlgoliaHelper.selectFilterTypeItemAction(
                algoliaFilterItem,
                queryFilterMap,
                "",
                true
            )
        }

        // GA Start
        GTMUtils.gaEventBuilder("keyword_search_filter_toolbar").setCategoryId(GA_CATEGORY_ID)
            .setLabelId(
                StringUtils.getFirstNonEmptyString(
                    searchStringToUse,
                    "NA"
                ),
                StringUtils.getFirstNonEmptyString(
                    algoliaFilterItem.deliveryModeCodeString,
                    "NA"
                )
            ).ping(activity)
        // GA End

        //Update the query filter
        viewModel.onAction(SearchResultAction.UpdateFilters(queryFilterMap))
    }

    /**
     * Creates a new filter panel, keeps it fed from view model state, forwards its changes back,
     * opens it, and logs a filter-start GA event.
     */
    internal fun openFilterPanel(
        keyword: String?,
        filterDisplayMap: Map<String, List<AlgoliaFilterItem?>>
    ) {
        val filterPanelFragment = AlgoliaSearchFilterPanelFragment()

        // Whenever the filter display data picked out by the selector changes in uiState, the
        // updater pushes it into this panel. The collection runs in the fragment's lifecycleScope,
        // not the panel's.
        viewModel.uiState
            .distinctUntilChangedBy(RevampSearchResultFilterDisplayMapSelector)
            .onEach(RevampSearchResultFilterPanelFacetUpdater(filterPanelFragment))
            .launchIn(lifecycleScope)

        filterPanelFragment.setOnFilterChangeListener(object :
            AlgoliaSearchFilterPanelFragment.OnFilterChangeListener {

            // Keeps the last non-null change only for building GA labels. A null change is ignored
            // and not forwarded.
            var latestFilterChangesForPing = emptyMap<String, List<String>>()

            override fun onFilterChange(queryFilterMap: Map<String, List<String>>?) {
                latestFilterChangesForPing = queryFilterMap ?: return
                // toMap passes the view model a new map object, so later changes to the panel's
                // map object do not reach state. The value lists themselves are shared.
                viewModel.onAction(SearchResultAction.UpdateFilters(queryFilterMap.toMap()))
            }

            override fun onFilterCategoryClick(categoryName: String?) {
                // GA Start
                GTMUtils.gaEventBuilder(String.format("%s_category_filter", filterPanelFragment.gaScreenName))
                    .setCategoryId(GA_CATEGORY_ID).setLabelId(
                        StringUtils.getFirstNonEmptyString(
                            categoryName,
                            "NA"
                        ),
                        StringUtils.getFirstNonEmptyString(
                            keyword?.let {
                                // The label is the query string built from the keyword and the
                                // latest filters. A null keyword skips this and falls back to NA.
                                getQueryParamsString(
                                    it,
                                    latestFilterChangesForPing
                                )
                            },
                            "NA"
                        )
                    )
                    .ping(filterPanelFragment.activity)
                // GA End
            }

            override fun onClearAll() {
                // Clearing all sends an empty filter map.
                viewModel.onAction(SearchResultAction.UpdateFilters(emptyMap()))
            }
        })
        // The panel starts from the filters currently held in view model state.
        filterPanelFragment.setQueryFilter((viewModel.uiState.value.queryFilterMap))

        // Open filter panel
        FragmentUtils.transaction(
            activity.fragmentManager,
            ContainerUtils.S_NINJAOVERLAY_CONTAINER,
            ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
            filterPanelFragment,
            true,
            true,
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_right
        )

        // Posted to the main looper, so it runs after the current message, once the transaction
        // above has had a chance to attach the panel. If the panel is not added by then, the
        // initial facet display is skipped.
        Handler(Looper.getMainLooper()).post {
            if (filterPanelFragment.isAdded) {
                filterPanelFragment.updateFacetDisplay(filterDisplayMap, -1)
            }
        }

        // GA Start
        GTMUtils.gaEventBuilder(String.format("%s_filter_start", gaScreenName))
            .setCategoryId(GA_CATEGORY_ID).setLabelId(
                StringUtils.getFirstNonEmptyString(
                    keyword,
                    "NA"
                )
            )
            .ping(activity)
        // GA End
    }

    /**
     * Builds the little-mall shop page URL, parses it as a deeplink and executes it, allowing an
     * external browser. Does nothing without an activity.
     */
    internal fun openTheShop(shopId: String?, shopName: String?, shopCode: String?) {
        val pageActivity = activity ?: return
        val deeplinkParser = DeeplinkParser.Parse(
            HKTVLibHostConfig.getLittleMallShopsPdpPathUrlV2(
                shopId,
                shopName,
                shopCode
            )
        )
        val executor =
            DeeplinkExecutor.Create(pageActivity, deeplinkParser).setAllowExternalBrowser(true)
        executor.execute()
    }

    /**
     * Same flow as openTheShop, but uses the shop search URL built from id and name only.
     */
    internal fun openTheShopSeeMore(shopId: String?, shopName: String?) {
        val pageActivity = activity ?: return
        val deeplinkParser = DeeplinkParser.Parse(
            HKTVLibHostConfig.getLittleMallShopsSearchPathUrlV2(shopId, shopName)
        )
        val executor =
            DeeplinkExecutor.Create(pageActivity, deeplinkParser).setAllowExternalBrowser(true)
        executor.execute()
    }

    private fun resetExpandBtnStatus() {
        val contentMenuBar: ContentMenuBar? =
            ContainerUtils.S_CONTENT_CONTAINER?.getContentMenuBar()
        // Only the ContentMenuBar2018 bar has its expand button reset. A missing container or any
        // other bar type leaves it unchanged.
        if (contentMenuBar != null && contentMenuBar is ContentMenuBar2018) {
            contentMenuBar.resetExpandBtnStatus()
        }
    }

    /**
     * Works on a mutable copy, so the input map is left as it was. When ENABLE_3PL is off, the
     * copy is returned unchanged.
     */
    private fun resetExpressAndRegionInFilterQuery(queryFilterMap: Map<String, List<String>>): Map<String, List<String>> {
        val resultMap = queryFilterMap.toMutableMap()

        if (HKTVmallHostConfig.ENABLE_3PL) {
            //reset delivery label filters
            for (deliverFacetKey in HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                if (deliverFacetKey.isNullOrEmpty())
                    continue
                // Uses the same empty-value item pattern as clearing a selected chip, but with the
                // last flag false, for each non-blank delivery label key.
                val algoliaFilterItem = AlgoliaFilterItem()
                algoliaFilterItem.facetKey = deliverFacetKey
                algoliaFilterItem.filterValue = ""
                algoliaFilterItem.type = "item"
                algoliaFilterItem.level = 0
                algoliaFilterItem.count = 0
                AlgoliaHelper.selectFilterTypeItemAction(
                    algoliaFilterItem,
                    resultMap,
                    "",
                    false
                )
            }

            //reset method filter
            for (methodFacetKey in HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST) {
                if (methodFacetKey.isNullOrEmpty())
                    continue
                // The same empty-value item is built for each non-blank delivery-method key.
                val algoliaFilterItem = AlgoliaFilterItem()
                algoliaFilterItem.facetKey = methodFacetKey
                algoliaFilterItem.filterValue = ""
                algoliaFilterItem.type = "item"
                algoliaFilterItem.level = 0
                algoliaFilterItem.count = 0
                AlgoliaHelper.selectFilterTypeItemAction(
                    algoliaFilterItem,
                    resultMap,
                    "",
                    false
                )
            }

            // This is the region facet that getQueryUri sends with [] appended.
            val deliverableRegionWithIslandTypeFacetKey = "deliverableRegions.deliverableRegion"
            //reset region filter
            val algoliaFilterItem = AlgoliaFilterItem()
            algoliaFilterItem.facetKey = deliverableRegionWithIslandTypeFacetKey
            algoliaFilterItem.filterValue = ""
            algoliaFilterItem.type = "item"
            algoliaFilterItem.level = 0
            algoliaFilterItem.count = 0
            AlgoliaHelper.selectFilterTypeItemAction(
                algoliaFilterItem,
                resultMap,
                "",
                false
            )

        }
        return resultMap
    }
}
