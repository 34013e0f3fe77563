/*
 * Creates browsing-history paging sources for the paging library, one per call. Each source is
 * bound to the shared service and to the user id and language read at the moment it is created.
 */
package com.talterio.android.hktvmall.bg.repository.cashback

import androidx.paging.PagingSource
import com.talterio.android.hktvlib.bg.enums.LanguageEnum
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.bg.model.user.BrowsingHistoryItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.SolnobexEcomService

internal class BrowsingHistoryPagingSourceFactory(
    private val service: SolnobexEcomService
) : () -> PagingSource<Int, BrowsingHistoryItem> {

    /**
     * Reads the mall user id and language on every call, so a source made after a login or
     * language change picks up the new values rather than ones captured at construction.
     */
    override fun invoke(): PagingSource<Int, BrowsingHistoryItem> {
        // The user id is read from the token package and turned into a string, because the paging
        // source takes it as text.
        val occMallUid =
            TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId().toString()
        val language: LanguageEnum = HKTVLib.getLanguage()
        // A new instance is returned each time because a paging source that has been invalidated
        // cannot be reused.
        return BrowsingHistoryPagingSource(service, occMallUid, language)
    }
}
