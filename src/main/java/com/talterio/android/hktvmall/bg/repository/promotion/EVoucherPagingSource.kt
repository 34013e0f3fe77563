/*
 * Loads pages of e-vouchers for the current user and language from the ecom service, using
 * zero-based page keys. Raw coupons are converted with toEVoucher. The next key is derived from
 * the server's pagination in the same way as in the other promotion paging sources.
 */
package com.talterio.android.hktvmall.bg.repository.promotion

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult

import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvmall.bg.model.promotion.EVoucher
import com.talterio.android.hktvmall.bg.model.promotion.toEVoucher
import com.talterio.android.hktvmall.bg.repository.PagePagingSource
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.SolnobexEcomService

class EVoucherPagingSource(
    val service: SolnobexEcomService
) : PagePagingSource<EVoucher>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, EVoucher> {
        val page = params.key ?: 0
        var occLanguageCode = LanguageCodeUtils.getOCCLangCode()
        var username = TokenUtils.getInstance().getOCCTokenPackage().occUserId
        return when (
            val result = service.getEVoucherPaging(
                lang = occLanguageCode,
                userId = username,
                currentPage = page,
                pageSize = params.loadSize
            )
        ) {
            is Result.Success -> {
                val eVoucherPaging = result.data
                // A missing coupon list yields an empty page instead of a failure.
                val eVouchers = eVoucherPaging.ecoupon?.map { it.toEVoucher() }.orEmpty()
                val pagination = eVoucherPaging.pagination
                val totalNumberOfPages = pagination?.numberOfPages

                // nextKey is the server's currentPage plus one, kept only while it is below
                // numberOfPages. It is null if either value is missing.
                LoadResult.Page(
                    data = eVouchers,
                    prevKey = if (page > 0) page - 1 else null,
                    nextKey = if (pagination?.currentPage != null) {
                        (pagination.currentPage.inc()).takeIf { totalNumberOfPages?.let { currentPage -> it < currentPage } == true }
                    } else {
                        null
                    }
                )
            }

            is Result.Error -> {
                LoadResult.Error(result.error.cause)
            }
        }
    }
}
