/*
 * Loads pages of paid gift vouchers for the current user and language from the ecom service, using
 * zero-based page keys. Each voucher is copied with its redeem start and end dates reformatted for
 * display. Paging keys follow the server's pagination, so a next page is offered only while the
 * current page plus one is below the reported page count.
 */
package com.talterio.android.hktvmall.bg.repository.promotion

import android.annotation.SuppressLint

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult

import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvmall.bg.model.promotion.GiftVoucher
import com.talterio.android.hktvmall.bg.repository.PagePagingSource
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.SolnobexEcomService

import java.text.SimpleDateFormat

@SuppressLint("SimpleDateFormat")
class GiftVoucherPagingSource(
    val service: SolnobexEcomService
) : PagePagingSource<GiftVoucher>() {

    /**
     * Incoming dates are expected in ISO-like form with a literal T and no zone. The target keeps
     * only year, month and day separated by slashes.
     */
    private val originalFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    private val targetFormat = SimpleDateFormat("yyyy/MM/dd")

    /**
     * Returns null for null input and for any string the original pattern cannot parse, so a bad
     * date never fails the whole page.
     */
    private fun formatDate(dateString: String?): String? {
        return try {
            val date = dateString?.let { originalFormat.parse(it) }
            date?.let { targetFormat.format(it) }
        } catch (e: Exception) {
            null
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, GiftVoucher> {
        val page = params.key ?: 0
        var occLanguageCode = LanguageCodeUtils.getOCCLangCode()
        var username = TokenUtils.getInstance().getOCCTokenPackage().occUserId
        return when (
            val result =
                service.getGiftVoucherPaging(
                    lang = occLanguageCode,
                    userId = username,
                    currentPage = page,
                    pageSize = params.loadSize
                )
        ) {
            is Result.Success -> {
                // The payload sits one level deeper in this response. If it is null, the result is
                // an empty page with a null nextKey.
                val giftVoucherPaging = result.data.data
                // copy keeps every other voucher field and replaces only the two dates.
                val giftVouchers = giftVoucherPaging?.paidVouchers?.map {
                    it.copy(
                        redeemStartDate = formatDate(it.redeemStartDate),
                        redeemEndDate = formatDate(it.redeemEndDate)
                    )
                }.orEmpty()
                val pagination = giftVoucherPaging?.pagination
                val totalNumberOfPages = pagination?.numberOfPages

                LoadResult.Page(
                    data = giftVouchers,
                    prevKey = if (page > 0) page - 1 else null,
                    nextKey =
                    if (pagination?.currentPage != null) {
                        (pagination.currentPage.inc())
                            .takeIf {
                                // The lambda's currentPage is the total page count. If currentPage
                                // is 0 and there are 2 pages, nextKey is 1. If there is only 1
                                // page, nextKey is null.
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
                // A failed call is handed to Paging as an error result carrying the wrapped cause.
                LoadResult.Error(result.error.cause)
            }
        }
    }
}
