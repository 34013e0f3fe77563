package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceVO
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.LiveShowGridItem
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid.LiveShowGridData
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PagesLandingV2ViewModel : BaseViewModel(), HKTVCaller.CallerCallback {

    private val _uiState = MutableStateFlow(PagesLandingV2UiState())
    private val personalPriceRepository: PersonalPriceRepository

    private val pageCode = MutableStateFlow("")

    private var mPPPMap = LinkedHashMap<String, PersonalPriceProduct>()
    private var currentPPPIdx: Int = 0
    private var isPPPLoading: Boolean = false
    private var allPPPDataLoaded: Boolean = false

    private fun fetchKocContent(
        rawKolList: KolListItem,
        isQuiet: Boolean = false
    ) {
        viewModelScope.launch {
            coroutineScope(
                PagesLandingV2ViewModelFetchKocContentClosure1x1(this@PagesLandingV2ViewModel, rawKolList, isQuiet)
            )
        }
    }

    private fun fetchKolContentPostPaging() {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    postPaging = postPaging
                )
            }
        }
    }

    private fun fetchKolDrivenList(pagesLandingV2KOLDrivenData: List<KolListItem>, page: Int = 0) {
        // An empty KOL list launches no work.
        if (pagesLandingV2KOLDrivenData.isEmpty()) return
        viewModelScope.launch(
            block = PagesLandingV2ViewModelFetchKolDrivenListClosure(pagesLandingV2KOLDrivenData, this, page)
        )
    }

    private fun fetchLiveStreetEpgList(gridImageList: List<LiveShowGridItem>, networkType: String?) {
        // Without a network type no request is made and the state is left unchanged.
        networkType?.let {
            viewModelScope.launch {
                when (val result = liveShowRepository.getLiveStreetEpgList(networkType)) {
                    is Result.Success -> {
                        // Only a full set of 12 live shows is used, resorted for display
                        val list =
                            result.data?.liveStreetEPGList
                                ?.filterNotNull()
                                ?.takeIf { it.size >= 12 }
                                ?.take(12)
                                ?.let { reSortingLiveStreetEpgList(it) }
                                ?: emptyList()
                        if (gridImageList.isNotEmpty() && list.isNotEmpty()) {
                            // Both halves must hold 12 items each, since a 12-item image list plus
                            // the 12 live shows makes 24 cells.
                            if (gridImageList.size+list.size == 24) {
                                _uiState.update {
                                    it.copy(
                                        liveShowGridData = LiveShowGridData(gridImageList, list)
                                    )
                                }
                            }
                        }
                        // This checks the stored state, not just this response, so it also covers
                        // grid data set earlier.
                        if (_uiState.value.liveShowGridData?.imageList?.size == 12 &&
                            _uiState.value.liveShowGridData?.liveShowList?.size == 12
                        ) {
                            _uiState.update {
                                it.copy(isLiveShowGridLoaded = false)
                            }
                        }
                    }

                    is Result.Error -> {
                        // Errors are only logged, and the grid state is left as it was.
                        LogUtils.d(TAG, "fetchLiveStreetEpgList error: ${result.error}")
                    }
                }
            }
        }
    }
    // Loads the next batch of up to 50 personal price products from mPPPMap
    private fun fetchNextPersonalPriceBatch() {
        val size = mPPPMap.size
        if (currentPPPIdx >= size) {
            allPPPDataLoaded = true
            return
        }

        isPPPLoading = true

        val startIdx = currentPPPIdx
        // Clamps the window to the map end, e.g. 120 entries gives windows 0–50, 50–100 and
        // 100–120.
        val endIdx = minOf(startIdx + 50, size)

        val getProductBriefsCaller = GetProductBriefsCaller(Bundle())
        val getProductBriefsParser = GetProductBriefsParser()

        personalPriceRepository.fetchPersonalPriceProductBrief(
            getProductBriefsCaller,
            getProductBriefsParser,
            object : PersonalPriceRepository.PersonalPriceExtraInfoCallback {
                override fun onFailure(e: Exception) {
                    LogUtils.d(TAG, "fetchPersonalPriceData error: $e")
                    // The index moves past the failed window so the next call tries the following
                    // batch instead of repeating this one, which keeps the chain finite.
                    currentPPPIdx = endIdx
                    isPPPLoading = false
                    fetchNextPersonalPriceBatch()
                }

                override fun onSuccess(data: PersonalPriceVO) {
                    // Moved before any further fetch so the recursive call below starts at the
                    // next window.
                    currentPPPIdx = endIdx
                    isPPPLoading = false

                    val personalPriceDisplayList = data.displayList

                    // A batch with no display list is skipped and the next window is requested.
                    if (personalPriceDisplayList == null) {
                        fetchNextPersonalPriceBatch()
                        return
                    }
                    if (_uiState.value.personalPriceData == null) {
                        _uiState.update {
                            // Fewer than 4 products from the first batch triggers another batch.
                            // The count is taken before the pageCode filter, so a batch of 4 or
                            // more can still leave fewer than 4 shown.
                            if (personalPriceDisplayList.size < 4) {
                                fetchNextPersonalPriceBatch()
                            }
                            // Only products whose landing matches the current pageCode are kept,
                            // and only for the first batch.
                            it.copy(
                                personalPriceData = PersonalPriceVO(
                                    data.headerTitle,
                                    personalPriceDisplayList.filter { p -> p.landing == pageCode.value })
                            )
                        }
                    } else {
                        _uiState.update {
                            // Later batches are appended unfiltered, and the list keeps growing
                            // while the combined size stays below 4.
                            val combinedList = it.personalPriceData?.displayList
                                ?.plus(
                                    personalPriceDisplayList
                                )
                            // A null combinedList means no earlier list to extend, so no further
                            // batch is requested and personalPriceData keeps its null display
                            // list.
                            if (combinedList != null && combinedList.size < 4) {
                                fetchNextPersonalPriceBatch()
                            }
                            it.copy(
                                personalPriceData = it.personalPriceData?.let { p ->
                                    PersonalPriceVO(
                                        p.headerTitle,
                                        combinedList
                                    )
                                }
                            )
                        }
                    }
                }
            },
            mPPPMap,
            startIdx,
            endIdx
        )
    }
    private fun fetchPersonalizedCardSliderVodPost(vodContentItems: List<String>) {
        viewModelScope.launch(
            block = PagesLandingV2ViewModelFetchPersonalizedCardSliderVodPostClosure(vodContentItems, this)
        )
    }
}
