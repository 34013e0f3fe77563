/*
 * Checks that AbstractDataSrc.fetch passes a failed request's Error on to the collector even when
 * response never emits. The anonymous subclass's request flow emits Loading, then Error, and
 * completes. Its response flow suspends until cancelled, so the expected item can only come from
 * request.
 */
package com.talterio.android.hktvlib.data.datasrc

import com.talterio.android.hktvlib.data.intent.ApiResponse
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A request that fails, as OrderReceivalDataSrc's does when its caller fails (Loading, then Error,
 * then the flow closes), reaches the collector as that Error.
 */
class AbstractDataSrcTest {

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun failedRequestReachesTheCollector() = runBlocking {
        val failure = Exception("offline")
        val src = object : AbstractDataSrc<String, Unit>() {
            override fun request(param: Unit): Flow<ApiResponse<String>> =
                flowOf(ApiResponse.Loading, ApiResponse.Error(failure))

            // The parser never answers after a failed request.
            override fun response(): Flow<ApiResponse<String>> = flow { awaitCancellation() }
        }

        // first() returns the very first emission and cancels the rest; since that must be the
        // Error, fetch is expected not to pass Loading on. withTimeout(5000) turns a fetch that
        // waits on response forever into a TimeoutCancellationException instead of a hung test.
        val result = withTimeout(5000) { src.fetch(Unit).first() }
        assertEquals(ApiResponse.Error(failure), result)
    }
}
