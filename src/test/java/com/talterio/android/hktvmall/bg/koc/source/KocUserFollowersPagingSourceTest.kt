/*
 * Checks the page keys of KocUserFollowersPagingSource. The first test calls only getRefreshKey,
 * on a hand-built PagingState, with a client that is never used. The second loads real pages over
 * HTTP from a local process that StandInProcess starts, after pointing HKTVLibHostConfig's KOC
 * settings at it. In both tests, page keys are numbers counting from 0, and the last constructor
 * argument equals the users per page (2, then 1).
 */
package com.talterio.android.hktvmall.bg.koc.source

import androidx.paging.PagingConfig
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvlib.config.model.KocApiConfig
import com.talterio.android.hktvmall.bg.koc.model.KocRelatedUserData
import com.talterio.android.hktvmall.bg.koc.service.KocService
import com.talterio.android.hktvmall.ui.activities.StandInProcess
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test

class KocUserFollowersPagingSourceTest {

    /**
     * Only the uuid differs between users built here, so pages can be told apart by uuid alone.
     */
    private fun user(uuid: String) = KocRelatedUserData(1, false, 0L, "", 0, false, null, "Normal", uuid, null, null, uuid)

    /** A refresh (as after unfollowing someone) while the first of two pages is shown reloads page 0, not a later page. */
    @Test
    fun refreshWhileTheFirstPageIsShownReloadsIt() {
        val source = KocUserFollowersPagingSource(KocService(HttpClient()), "u-amy-chan", 2)
        // prevKey null and nextKey 1 mark this as page 0.
        val firstPage = LoadResult.Page(listOf(user("u-1"), user("u-2")), null, 1)

        // anchorPosition 1 is the second item of the first page (items 0 and 1); that page's
        // prevKey is null and its nextKey is 1, so its own key, 0, is expected.
        assertEquals(0, source.getRefreshKey(PagingState(listOf(firstPage), 1, PagingConfig(2), 0)))
    }

    /** Amy's two followers, one a page: after a refresh at page 1, scrolling up loads page 0, the other follower. */
    @Test
    fun scrollingUpAfterARefreshOnTheSecondPageLoadsTheFirst() = runBlocking {
        // Returns the port the process listens on; the file name is where it writes its log.
        val port = StandInProcess.start("standin-koc-followers.log")
        try {
            HKTVLibHostConfig.HKTV_KOC_API_BASE_URL = "http://127.0.0.1:$port/"
            HKTVLibHostConfig.HKTV_KOC_API_PATH = "koc/"
            // These host settings are global, so they are set before the client and source that
            // read them are built.
            HKTVLibHostConfig.HKTV_KOC_API_CONFIG = KocApiConfig(getUserFollowers = "app/social/users/{{uuid}}/followers")
            // explicitNulls false and ignoreUnknownKeys let the follower JSON decode when keys are
            // missing or extra.
            val client = HttpClient { install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true; explicitNulls = false }) } }
            val source = KocUserFollowersPagingSource(KocService(client), "u-amy-chan", 1)

            // Refresh at key 1 with load size 1 loads the second follower alone, as if the list
            // were refreshed while scrolled to it.
            val second = source.load(LoadParams.Refresh(1, 1, false)) as LoadResult.Page
            // Prepends from the refreshed page's prevKey; the !! fails the test if the source gave
            // none.
            val first = source.load(LoadParams.Prepend(second.prevKey!!, 1, false)) as LoadResult.Page

            assertNotEquals(second.data.single().uuid, first.data.single().uuid)
            // Page 0 is the first, so nothing may be offered before it.
            assertNull(first.prevKey)
        } finally {
            // Runs even when an assertion fails, so the process does not outlive the test.
            StandInProcess.stop()
        }
    }
}
