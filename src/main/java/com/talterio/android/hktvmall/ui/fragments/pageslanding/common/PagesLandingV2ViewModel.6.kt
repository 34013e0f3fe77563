package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.util.Log
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.occ.repository.OccRepository
import com.talterio.android.hktvmall.bg.repository.malldollar.MallDollarRepository
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository
import com.talterio.android.hktvmall.bg.repository.product.ProductRepository
import com.talterio.android.hktvmall.bg.repository.recommendation.RecentlyViewedProductRepository
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PagesLandingV2ViewModel : BaseViewModel() , HKTVCaller.CallerCallback{

    lateinit var productRepository: ProductRepository

    private val _uiState = MutableStateFlow(PagesLandingV2UiState())
    val TAG = PagesLandingV2ViewModel::class.java.simpleName

    private val mallDollarRepository: MallDollarRepository by lazy(PagesLandingV2ViewModelMallDollarRepositoryClosure2)

    private val occRepository: OccRepository by lazy {
        OccRepository.getInstance()
    }
    private val repurchaseRecommendationsRepository: RepurchaseRecommendationsRepository by lazy {
        RepurchaseRecommendationsRepository.getInstance()
    }
    private val recentlyViewedProductRepository: RecentlyViewedProductRepository by lazy {
        RecentlyViewedProductRepository.getInstance()
    }

    private fun getWaterfallPagingFlow(
        playingPostIndex: Int,
        playingSectionCode: String,
        streetIndex: Int
    ): Flow<PagingData<Any>> {
        // Pages of 20 with an initial load of 20 and no placeholders; cachedIn keeps loaded pages
        // for the life of the view model scope.
        return Pager(
            config = PagingConfig(
                pageSize = 20,
                enablePlaceholders = false,
                initialLoadSize = 20
            ),
            pagingSourceFactory = PagesLandingV2ViewModelGetWaterfallPagingFlowClosure(
                playingPostIndex, playingSectionCode, this, streetIndex
            ),
        ).flow.cachedIn(viewModelScope)
    }
    private lateinit var pageCode: MutableStateFlow<String>

    private lateinit var networkType: MutableStateFlow<String>

    private  var mPPPMap: LinkedHashMap<String, PersonalPriceProduct> = linkedMapOf()


    /**
     * A getter, so every read builds a new paging flow with 24 items per page instead of reusing
     * one cached stream.
     */
    private val postPaging
        get() = kocRepository
            .getWaterfallPostPaging(pageSize = 24)
            .cachedIn(viewModelScope)

    fun getUserFollowingStatus(kolListItem: KolListItem, selected: Boolean) {
        // Clears the old following status first when the item is not selected, so stale data is
        // not shown while the new request runs.
        if (!selected) {
            _uiState.update {
                it.copy(
                    kolBanner = it.kolBanner.copy(
                        kolSelectedContent = it.kolBanner.kolSelectedContent.copy(
                            userFollowingStatus = null
                        )
                    )
                )
            }
        }
        // Without a banner KOL id no request is made; any status cleared above stays null.
        val id = kolListItem.bannerKolId ?: return
        viewModelScope.launch {
            when (val result = kocRepository.getUserFollowingStatus(id)) {
                is Result.Error -> {
                    LogUtils.e(
                        TAG, "getUserFollowingStatus(); error -> ${result.error}"
                    )
                }
                is Result.Success -> {
                    _uiState.update {
                        it.copy(
                            kolBanner = it.kolBanner.copy(
                                kolSelectedContent = it.kolBanner.kolSelectedContent.copy(
                                    userFollowingStatus = result.data
                                )
                            )
                        )
                    }
                }

                else -> {

                }
            }

        }
    }

    fun getVodPostContent(kolListItem: KolListItem, selected: Boolean) {
        // Clears the previous content when not selected, before the new request completes.
        if (!selected) {
            _uiState.update {
                it.copy(
                    kolBanner = it.kolBanner.copy(
                        kolSelectedContent = it.kolBanner.kolSelectedContent.copy(
                            contentData = null
                        )
                    )
                )
            }
        }

        // A null id list becomes an empty list, so the request is still sent with no ids.
        val postID = mutableListOf<String>().apply { kolListItem.kolIdList?.let { addAll(it) } }.toList()
        viewModelScope.launch {
            when (val result = kocRepository.getVodPostContent(postID)) {
                is Result.Error -> {
                    LogUtils.e(
                        TAG, "getVodPostContent(); error -> ${result.error}"
                    )
                }
                is Result.Success -> {
                    _uiState.update {
                        it.copy(
                            kolBanner = it.kolBanner.copy(
                                kolSelectedContent = it.kolBanner.kolSelectedContent.copy(
                                    contentData = result.data
                                )
                            )
                        )
                    }
                }

                else -> {

                }
            }
        }
    }


    private fun init(
        streetFragmentArgs: PageLandingV2Config,
        pageCode: String,
        networkType: String,
        isKoc: Boolean
    ) {
        // Both flows are lateinit, so this throws if they were never assigned before init runs.
        this.pageCode.value=pageCode
        this.networkType.value=networkType

        // Keep only the personal price products that belong to this landing page
        val filteredMap: LinkedHashMap<String, PersonalPriceProduct> = PersonalPriceRepository.getInstance().personalPriceProductMap.filter {
            // Only entries whose landing equals this page code survive; the LinkedHashMap target
            // keeps the repository's iteration order.
            it.value.landing == pageCode
        }.toMap(LinkedHashMap())
        // Replaces the whole map rather than merging, so products from a previously initialised
        // page do not linger.
        mPPPMap = filteredMap


        lazyLoadPageComponents(pageCode = pageCode)

        // Hero live is fetched for KOC pages regardless of the slider flag; otherwise only when
        // live is enabled in the personalized card slider.
        if (isKoc || streetFragmentArgs.enableLiveInPersonalizedCardSlider) {
            fetchHeroLive(pageCode, networkType, isKoc, streetFragmentArgs )
        }



        viewModelScope.launch {
            // Asks for 15 personalized recommendations; on error the previous list in the state is
            // left unchanged.
            when (val result = productRepository.getStreetPersonalizedProductRecommendations(pageCode, 15)) {
                is Result.Error -> {
                    LogUtils.e("PagesLandingV2ViewModel", "Error fetching personalized product recommendations: ${result.error}")
                }
                is Result.Success -> {
                    _uiState.update { it.copy(personalizedRecommendationListData = result.data) }
                }

                else -> {

                }
            }
        }
    }


    /**
     * Returns a new list, never longer than twelve, that drops any show whose index is not in the
     * order list, e.g. index 12 onward.
     */
    private fun reSortingLiveStreetEpgList (imageList: List<LiveShow>): List<LiveShow> {
        // Index order in which shows are picked from the source list; an index past the end is
        // skipped, so a list of 5 yields only the shows at 4, 0, 2, 1, 3, in that order.
        val sortingList: List<Int> = listOf(8, 9, 4, 5, 0, 2, 1, 3, 6, 7, 10, 11)
        val sortedList = ArrayList<LiveShow>().apply {
            for (i in sortingList) {
                imageList.getOrNull(i)?.let {
                    add(it)
                }
            }
        }
        return sortedList
    }

        private fun refreshLiveShowGridData() {
            // Nothing is refreshed while there is no grid data or its image list is empty;
            // networkType must already be set by init.
            val imageList = _uiState.value.liveShowGridData?.imageList ?: return
            if (imageList.isEmpty()) {
                Log.d(TAG, "refreshLiveShowGridData: Image list is empty, aborting refresh.")
                return
            }
            fetchLiveStreetEpgList(imageList, networkType.value)
        }

        private fun saveViewedFeaturedLogo(logoId: String) {
            viewModelScope.launch(block = PagesLandingV2ViewModelSaveViewedFeaturedLogoClosure(logoId))
        }
    }
