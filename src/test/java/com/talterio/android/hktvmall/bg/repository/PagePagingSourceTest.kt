/*
 * Checks getRefreshKey of OccProductsPagingSource against a PagingState of two loaded pages; the
 * source's client is never called.
 */
package com.talterio.android.hktvmall.bg.repository

import androidx.paging.PagingConfig
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.bg.occ.source.OccProductsPagingSource
import com.talterio.android.hktvmall.bg.service.OccService
import io.ktor.client.HttpClient
import org.junit.Assert.assertEquals
import org.junit.Test

class PagePagingSourceTest {

    /** A refresh while the second of three pages (keys 0, 1, 2) is shown reloads that page. */
    @Test
    fun refreshReloadsThePageThatIsShown() {
        val source = OccProductsPagingSource(OccService(HttpClient()), "rice", "")
        val pages = listOf(
            LoadResult.Page(listOf(OCCProduct(), OCCProduct()), null, 1),
            LoadResult.Page(listOf(OCCProduct(), OCCProduct()), 0, 2),
        )

        // anchorPosition 3 is the second item of the second page (items 2 and 3). That page's
        // prevKey is 0 and its nextKey is 2, so its own key, 1, is expected.
        assertEquals(1, source.getRefreshKey(PagingState(pages, 3, PagingConfig(2), 0)))
    }
}
