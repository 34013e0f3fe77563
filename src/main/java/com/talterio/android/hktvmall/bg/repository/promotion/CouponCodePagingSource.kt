/*
 * Loads pages of coupon codes for the current user and language from the ecom service, showing
 * either the available or the unavailable list according to the type. The single response holds
 * both lists and their pagination, so each load picks the pair that matches the type. The Everuts
 * JWT from each successful response is passed to the optional callback. Page keys start at zero,
 * and a next key is produced only while the server's pagination reports further pages.
 */
package com.talterio.android.hktvmall.bg.repository.promotion

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult

import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvmall.bg.model.promotion.CouponCode
import com.talterio.android.hktvmall.bg.repository.PagePagingSource
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.SolnobexEcomService

class CouponCodePagingSource(
    val type: VoucherType,
    val service: SolnobexEcomService,
    val onEverutsJwtUpdate: ((everutsJWT: String?) -> Unit)? = null
) : PagePagingSource<CouponCode>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CouponCode> {
        // A null key marks the first load, which starts at page 0.
        val page = params.key ?: 0
        val occLanguageCode = LanguageCodeUtils.getOCCLangCode()
        val username = TokenUtils.getInstance().getOCCTokenPackage().occUserId
        // The requested page goes only into the parameter for the selected type, and the other
        // list is sent -1.
        return when (
            val result =
                service.getCouponCodePaging(
                    lang = occLanguageCode,
                    userId = username,
                    availableCurrentPage = if (type == VoucherType.Available) page else -1,
                    unAvailableCurrentPage = if (type == VoucherType.Unavailable) page else -1,
                    pageSize = params.loadSize
                )
        ) {
            is Result.Success -> {
                val couponCodePaging = result.data
                val coupons = when (type) {
                    VoucherType.Available -> couponCodePaging.availableVouchers
                    VoucherType.Unavailable -> couponCodePaging.unavailableVouchers
                }
                val pagination = when (type) {
                    VoucherType.Available -> couponCodePaging.availableVoucherPagination
                    VoucherType.Unavailable -> couponCodePaging.unavailableVoucherPagination
                }
                val totalNumberOfPages = pagination?.numberOfPages

                // Pass the latest Everuts JWT back to the caller
                onEverutsJwtUpdate?.invoke(couponCodePaging.everutsJWT)

                // prevKey steps back from the requested page and is null at page 0, while nextKey
                // is built from the server's own currentPage.
                LoadResult.Page(
                    data = coupons.orEmpty(),
                    prevKey = if (page > 0) page - 1 else null,
                    nextKey =
                    if (pagination?.currentPage != null) {
                        (pagination.currentPage.inc())
                            .takeIf {
                                // Despite its name, the lambda's currentPage holds the total page
                                // count. For example, currentPage 1 with 3 pages gives 2 < 3, so
                                // nextKey is 2. currentPage 2 gives 3, which is not below 3, so
                                // paging ends. A null page count also ends paging.
                                totalNumberOfPages?.let { currentPage ->
                                    it < currentPage
                                } == true
                            }
                    } else {
                        null
                    }
                )
            }
            is Result.Error -> {
                // A failed call becomes a Paging error result carrying the wrapped error's cause.
                LoadResult.Error(result.error.cause)
            }
        }
    }
}
