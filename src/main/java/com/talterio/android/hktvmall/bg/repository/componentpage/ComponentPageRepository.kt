/*
 * Wraps SolnobexEcomService calls for component pages and flash sales, converting each service
 * Result into a Result that carries either domain data or a GeneralApiError. Component pages can
 * be fetched in one call or as a Paging 3 flow whose sources are built on demand with the current
 * HKTVLib language. Both component page paths treat a non-SUCCESS status or a missing body as an
 * error.
 */
package com.talterio.android.hktvmall.bg.repository.componentpage

import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.bg.model.SolnobexEcomApiStatus
import com.talterio.android.hktvmall.bg.model.componentpage.ComponentPageConfig
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampResponse
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.SolnobexEcomService
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.Component
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.toComponentPageConfig

class ComponentPageRepository(
    private val solnobexEcomService: SolnobexEcomService,
) {

    /**
     * Passes offset and limit to the service unchanged, and on success returns the derived page
     * config paired with the components, where an absent component list becomes empty.
     */
    suspend fun getComponentPageComponents(
        pageCode: String,
        offset: Int,
        limit: Int,
    ): Result<Pair<ComponentPageConfig, List<Component>>, GeneralApiError> {
        when (val execute = solnobexEcomService.getComponentPage(
            HKTVLib.getLanguage(),
            pageCode,
            offset,
            limit
        )) {
            is Result.Success -> {
                val result = execute.data.data
                return if (execute.data.status == SolnobexEcomApiStatus.SUCCESS && result != null) {
                    Result.Success(result.toComponentPageConfig() to (result.components ?: emptyList()))
                } else {
                    Result.Error(GeneralApiError.Unknown(Throwable("Failed to load component page: ${execute.data.status}")))
                }
            }
            is Result.Error ->
                return Result.Error(execute.error)
        }
    }

    /**
     * initialLoadSize equals pageSize, so the first load and later loads share one load size,
     * which keeps the source's key-times-load-size offsets contiguous. The language is read each
     * time the factory builds a source, for example on refresh.
     */
    fun getComponentPagePagingData(
        pageCode: String,
        pageSize: Int,
        onPageConfigChanged: (ComponentPageConfig) -> Unit = {},
    ) = Pager(
        config = PagingConfig(
            pageSize = pageSize,
            initialLoadSize = pageSize,
        ),
        pagingSourceFactory = {
            ComponentPagePagingSource(
                solnobexEcomService = solnobexEcomService,
                lang = HKTVLib.getLanguage(),
                pageCode = pageCode,
                onPageConfigChanged = onPageConfigChanged
            )
        }
    ).flow

    /**
     * A successful call with null data is turned into an Unknown error, while a service error is
     * returned as is.
     */
    suspend fun getThankfulFlashSale(pageCode: String): Result<FlashSaleRevampResponse, GeneralApiError> {
        return when(val execute = solnobexEcomService.getThankfulFlashSale(pageCode)) {
            is Result.Success ->
                execute.data?.let { Result.Success(it) }
                    ?: Result.Error(GeneralApiError.Unknown(Throwable("Failed to load flash sale component")))
            is Result.Error ->
                execute
        }
    }
}
