/*
 * Loads pages of mall dollar credit records from a repository and publishes them as ApiResponse
 * states through a StateFlow. loadMore with no paging info cancels any running load and starts
 * from the first page. With paging info, it fetches the next page only when hasNext is true. Each
 * batch is filtered to complete records, turned into detail boxes and wrapped in a
 * MallDollarBundle with new paging cursors. lastIssueDate is shared across pages, so only the
 * first record of each issue date is marked.
 */
package com.talterio.android.hktvmall.ui.fragments.more

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarBatch
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.data.intent.ApiResponse
import com.talterio.android.hktvlib.data.repository.malldollars.MallDollarRepository
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.FilterType
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.MallDollarHelper
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.MallDollarViewType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CreditViewModel : ViewModel() {

    companion object {
        private const val FILTER_STATUS_ENTITLED = "entitled"
        private const val GRANT_DISPLAY_STORE = "GRANT_DISPLAY_STORE"
    }

    var lastIssueDate: String? = null

    private var loadJob: Job? = null

    private var filterType: FilterType = FilterType.All.INSTANCE

    /**
     * Maps the filter to the issue-reason query value: only Cashback sends one, and every other
     * filter sends null.
     */
    private fun getFilterParamIssueReason(type: FilterType): String? {
        return when (type) {
            FilterType.All.INSTANCE -> null
            FilterType.Cashback.INSTANCE -> GRANT_DISPLAY_STORE
            FilterType.Entitled.INSTANCE -> null
            else -> null
        }
    }

    /**
     * Maps the filter to the status query value: only Entitled yields a value, and every other
     * filter gives null.
     */
    private fun getFilterParamStatus(type: FilterType): String? {
        return when (type) {
            FilterType.All.INSTANCE -> null
            FilterType.Cashback.INSTANCE -> null
            FilterType.Entitled.INSTANCE -> FILTER_STATUS_ENTITLED
            else -> null
        }
    }

    private val repository by lazy {
        MallDollarRepository()
    }

    /**
     * With paging info, requests the page after the given income and outcome cursors; without it,
     * requests the first page. Both use the same filter parameters.
     */
    private suspend fun requestFlow(info: CreditPagingInfo?, type: FilterType): Flow<MallDollarBatch> {
        var ret: Flow<MallDollarBatch>? = null
        if (info != null) {
            //Loading more
            ret = repository.fetchMallDollars(lastIncome = info.lastIncome, lastOutcome = info.lastOutcome, status = getFilterParamStatus(type), issueReason = getFilterParamIssueReason(type))
        }
        if (ret == null) {
            //Init stage
            ret = repository.fetchMallDollars(status = getFilterParamStatus(type), issueReason = getFilterParamIssueReason(type))
        }

        return ret!!
    }

    val _stateflow = MutableStateFlow<ApiResponse<MallDollarBundle>>(ApiResponse.Init)
    val stateFlow = _stateflow.asStateFlow()

    fun idle() {
        _stateflow.value = ApiResponse.Idle
    }

    fun loadMore(info: CreditPagingInfo? = null) {
        // A null info starts over: the running load is cancelled and the date grouping is cleared,
        // so the first row is marked again.
        if (info == null) {
            loadJob?.cancel()
            lastIssueDate = null
        }
        // Paging info with hasNext false does nothing and leaves the state unchanged.
        if (info?.hasNext == true || info == null) {
            _stateflow.value = ApiResponse.Loading

            loadJob = viewModelScope.launch {
                requestFlow(info, filterType).map {
                    val types = arrayListOf<MallDollarViewType.DetailBox>()
                    it.details.forEach {mallDollar ->
                        if(!TextUtils.isEmpty(mallDollar.creditType) && !TextUtils.isEmpty(mallDollar.rebateAmount) && !TextUtils.isEmpty(mallDollar.issueDate)) {
                            val issueDate = mallDollar.issueDate
                            // Example: dates A, A, B mark rows one and three as first; a next page
                            // starting with B marks none, because lastIssueDate carries over.
                            val isFirstRow = !TextUtils.equals(issueDate, lastIssueDate)
                            if (isFirstRow) {
                                lastIssueDate = issueDate
                            }
                            types.add(MallDollarHelper.boxDetail(mallDollar, isFirstRow))
                        }
                    }

                    // Only the first page carries the batch as its summary; a null hasMore is
                    // treated as no more pages.
                    MallDollarBundle(creditSummary = if (info == null) it else null, creditPagingInfo = CreditPagingInfo(hasNext = it.hasMore ?: false, lastIncome = it.lastIncome, lastOutcome = it.lastOutcome), creditDetail = types)
                }.catch { e ->
                    _stateflow.emit(ApiResponse.Error(e))
                }.collectLatest { bundles ->
                    LogUtils.d("mallDollar_collect", bundles.toString())

                    _stateflow.emit(ApiResponse.Success(bundles))
                }
            }
        }
    }

    /**
     * Setting Init does not fetch anything; the new filter applies from the next loadMore call.
     */
    fun updateFilter(type: FilterType) {
        filterType = type
        reset()
    }

    fun reset() {
        _stateflow.value = ApiResponse.Init
    }
}
