package com.talterio.android.hktvmall.bg.repository.liveshow

import android.app.Application
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.ui.activities.StandInProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveStreetEpgListCallbackCleanupTest {

    /**
     * The live street list's flow ends (first() closes it) while the hero show view counts, on the
     * same repository, are being parsed: the view counts still arrive.
     */
    @Test
    fun liveStreetFlowEndingLeavesHeroShowViewCountsToArrive() {
        val repository = LiveShowRepository()
        val caller = repository.getLiveShowEpgListViewCountCaller
        caller.addResponseToBundle(
            "{\"liveHubViewCounts\":[{\"m3u8\":\"a.m3u8\",\"viewCount\":3}]}",
            "get-live-show-card-slider-view-count"
        )
        val result = AtomicReference<Result<Map<String, Int>, GeneralApiError>>()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch {
            result.set(callbackFlow<Result<Map<String, Int>, GeneralApiError>> {
                HeroShowViewCountsCallerCallback(repository, HeroShowViewCountsParserCallback(this), this)
                    .onSuccess(caller)
                LiveStreetEpgListCallbackCleanup(repository).invoke()
                awaitClose()
            }.first())
        }

        // The parser posts its result to the main looper once its thread is done.
        StandInProcess.waitFor { result.get() != null }
        scope.cancel()
        assertEquals(Result.Success(mapOf("a.m3u8" to 3)), result.get())
    }
}
