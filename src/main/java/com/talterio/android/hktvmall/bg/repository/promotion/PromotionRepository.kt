/*
 * Exposes the promotion voucher lists as paged flows backed by the ecom service, plus a single
 * non-paged voucher fetch from the Everuts service. Each Pager builds a new paging source from its
 * factory lambda whenever paging starts or is invalidated, so no paging state is kept in this
 * class. Every paged list uses the same page and initial load size of 10.
 */
package com.talterio.android.hktvmall.bg.repository.promotion

import com.talterio.android.hktvmall.bg.model.promotion.EVoucher
import com.talterio.android.hktvmall.bg.model.promotion.GiftVoucher
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvmall.bg.model.promotion.CouponCode
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.bg.service.EverutsService
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.SolnobexEcomService
import kotlinx.coroutines.flow.Flow

class PromotionRepository(
    private val solnobexEcomService: SolnobexEcomService,
    private val everutsService: EverutsService,
) {

    /**
     * The callback is passed unchanged to the coupon paging source, which decides when to call it.
     */
    fun getAvailableVoucherPaging(onEverutsJwtUpdate: (String?) -> Unit): Flow<PagingData<CouponCode>> {
        // Setting initialLoadSize to 10 makes the first load match later pages, instead of
        // Paging's default of three pages (30 items).
        return Pager(PagingConfig(pageSize = 10, initialLoadSize = 10)) {
            CouponCodePagingSource(VoucherType.Available, solnobexEcomService, onEverutsJwtUpdate)
        }.flow
    }

    /**
     * Same as the available list, but the paging source is given VoucherType.Unavailable.
     */
    fun getUnavailableVoucherPaging(onEverutsJwtUpdate: (String?) -> Unit): Flow<PagingData<CouponCode>> {
        return Pager(PagingConfig(pageSize = 10, initialLoadSize = 10)) {
            CouponCodePagingSource(VoucherType.Unavailable, solnobexEcomService, onEverutsJwtUpdate)
        }.flow
    }

    fun getGiftVoucherPaging(): Flow<PagingData<GiftVoucher>> {
        return Pager(PagingConfig(pageSize = 10, initialLoadSize = 10)) {
            GiftVoucherPagingSource(solnobexEcomService)
        }.flow
    }

    fun getECouponPaging(): Flow<PagingData<EVoucher>> {
        return Pager(PagingConfig(pageSize = 10, initialLoadSize = 10)) {
            EVoucherPagingSource(solnobexEcomService)
        }.flow
    }

    /**
     * Errors from the service are returned as they are; on success, a null availableVouchers
     * becomes an empty list, so callers only need to handle an empty list.
     */
    suspend fun getEverutsVoucherList(jwt: String): Result<List<CouponCode>, GeneralApiError> {
        val langCode = LanguageCodeUtils.getOCCLangCode()
        val response = everutsService.getEverutsCouponCodes(jwt, langCode)
        return when (response) {
            is Result.Error -> response
            is Result.Success -> Result.Success(response.data.availableVouchers.orEmpty())
        }
    }

}
