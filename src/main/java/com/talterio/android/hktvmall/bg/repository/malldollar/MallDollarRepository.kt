/*
 * Wraps SolnobexEcomService and a callback-based caller and parser pair in coroutine and Paging
 * APIs for mall dollar data. Store lists and the summary each come from one suspend service call
 * whose Result is unwrapped into a domain value. Details are paged through MallDollarPagingSource.
 * The cashback preview chains the caller's fetch callback into the parser and then into a
 * callbackFlow, and takes only the first value it emits.
 */
package com.talterio.android.hktvmall.bg.repository.malldollar

import android.os.Bundle
import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.solnobexEcom.GetPreviewCashbackMallDollarCallerKt
import com.talterio.android.hktvlib.bg.objects.cashback.CashbackMallDollarPreview
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarBatch
import com.talterio.android.hktvlib.bg.parser.solnobexEcom.GetPreviewCashbackMallDollarParser
import com.talterio.android.hktvmall.bg.model.SolnobexEcomApiStatus
import com.talterio.android.hktvmall.bg.model.SolnobexEcomResponseDto
import com.talterio.android.hktvmall.bg.model.malldollar.GetMallDollarStoreInfoResponseData
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarFilters
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStoreInfo
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarSummary
import com.talterio.android.hktvmall.bg.model.malldollar.toMallDollarSummary
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.SolnobexEcomService
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MallDollarRepository(
    private val solnobexEcomService: SolnobexEcomService
) {

    /**
     * One caller and one parser serve every getPreviewCashbackMallDollar call, and each call
     * replaces their callbacks, so calls run one at a time under [getPreviewCashbackMallDollarMutex].
     */
    private val getPreviewCashbackMallDollarCaller: GetPreviewCashbackMallDollarCallerKt =
        GetPreviewCashbackMallDollarCallerKt(Bundle())

    private val getPreviewCashbackMallDollarParser = GetPreviewCashbackMallDollarParser()

    private val getPreviewCashbackMallDollarMutex = Mutex()

    /**
     * Each refresh builds a new MallDollarPagingSource with the same filters and callback.
     * initialLoadSize equals pageSize, so the first load is one page rather than Paging's default
     * of three. With placeholders off, the list holds only loaded rows.
     */
    fun getMallDollarDetailsPagingData(
        filters: MallDollarFilters,
        pageSize: Int,
        onNewSummary: ((MallDollarSummary) -> Unit)? = null
    ) = Pager(
        config = PagingConfig(
            pageSize = pageSize,
            enablePlaceholders = false,
            initialLoadSize = pageSize
        ),
        pagingSourceFactory = {
            MallDollarPagingSource(
                solnobexEcomService = solnobexEcomService,
                filters = filters,
                onNewSummary = onNewSummary
            )
        }
    ).flow

    suspend fun getMallDollarStores(): Result<List<MallDollarStoreInfo>, GeneralApiError> {
        return when (val result = solnobexEcomService.getMallDollarStores()) {
            is Result.Success -> {
                // Success needs both a SUCCESS status and non-null data. Any other status becomes
                // an Unknown error carrying that status. A success whose details are null gives an
                // empty list, not an error.
                if (result.data.status == SolnobexEcomApiStatus.SUCCESS && result.data.data != null) {
                    Result.Success((result.data.data as GetMallDollarStoreInfoResponseData).details ?: emptyList())
                } else {
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("getMallDollarStores failed: ${result.data.status}")))
                }
            }
            is Result.Error -> Result.Error(result.error)
        }
    }

    /**
     * 查詢總覽資料：直接用 page=1 接口拿 data（MallDollarBatch），不遍歷分頁。
     * 需要交易列表請另用 [getMallDollarDetailsPagingData]。
     */
    suspend fun getMallDollarSummary(): MallDollarSummary? {
        // This asks for page 1 with every filter argument null. An Error, or data that is not a
        // MallDollarBatch, gives null instead of an error.
        return when (val result = solnobexEcomService.getMallDollarDetails(1, null, null, null, null, null)) {
            is Result.Success -> {
                val batch = (result.data.data as? MallDollarBatch)
                batch?.toMallDollarSummary()
            }
            is Result.Error -> null
        }
    }

    suspend fun getPreviewCashbackMallDollar(pageSize: Int?): Result<CashbackMallDollarPreview, GeneralApiError> {
        // The lock covers the whole flow, from setting callbacks until first() returns. While this
        // call waits, another call cannot replace the shared callbacks.
        return getPreviewCashbackMallDollarMutex.withLock { callbackFlow {
            val parseCallback = object : GetPreviewCashbackMallDollarParser.Callback {
                override fun onSuccess(preview: CashbackMallDollarPreview?) {
                    if (preview != null) {
                        // The Result is sent before close(), so first() receives it and not just
                        // the closed channel.
                        trySendBlocking(Result.Success(preview))
                    } else {
                        trySendBlocking(Result.Error(GeneralApiError.Unknown(IllegalStateException("cashbackMallDollar is null"))))
                    }
                    close()
                }

                override fun onFailure(e: Exception?) {
                    val error = if (e != null) {
                        // Parse exceptions map to DataParsing, while caller failures below map to
                        // Network, so the two cases stay distinct.
                        GeneralApiError.DataParsing(e)
                    } else {
                        GeneralApiError.Unknown(IllegalStateException("getPreviewCashbackMallDollar parse data failed"))
                    }
                    trySendBlocking(Result.Error(error))
                    // The error Result is already buffered ahead of close(e), so first() returns
                    // it rather than throwing e.
                    close(e)
                }
            }

            val caller = getPreviewCashbackMallDollarCaller
            caller.setCallerCallback(object : HKTVCaller.CallerCallback {
                override fun onSuccess(hktvCaller: HKTVCaller?) {
                    if (hktvCaller != null) {
                        // The parser callback is set just before parsing so its result reaches
                        // this call's flow. The parser is given the bundle the caller filled.
                        getPreviewCashbackMallDollarParser.setCallback(parseCallback)
                        getPreviewCashbackMallDollarParser.parseLast(hktvCaller.bundle)
                    }
                }

                override fun onFailure(hktvCaller: HKTVCaller?, e: Exception?) {
                    val error = if (e != null) {
                        GeneralApiError.Network(e)
                    } else {
                        GeneralApiError.Unknown(IllegalStateException("getPreviewCashbackMallDollar failed"))
                    }
                    trySendBlocking(Result.Error(error))
                    close(e)
                }
            })

            // The fetch starts only after both callbacks are registered, so a fast reply cannot
            // arrive with no callback set.
            caller.fetch(pageSize)

            // first() cancels the flow after one value, which runs this block. That detaches the
            // shared caller's callback before the mutex is released.
            awaitClose {
                caller.setCallerCallback(null)
            }
        }.first() }
    }
}
