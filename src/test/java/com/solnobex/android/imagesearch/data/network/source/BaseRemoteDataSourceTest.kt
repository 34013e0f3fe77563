/*
 * Hands the remote data source a Retrofit error response built by hand. The test checks that it
 * becomes an error result carrying the code and message parsed from the JSON body, not from the
 * HTTP status.
 */
package com.solnobex.android.imagesearch.data.network.source

import android.app.Application
import com.solnobex.android.imagesearch.data.models.BaseResponse
import com.solnobex.android.imagesearch.data.models.ErrorResponse
import com.solnobex.android.imagesearch.data.models.NetworkResult
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseRemoteDataSourceTest {

    /** A 4xx answer gives the caller the server's own code and message from its body. */
    @Test
    fun errorStatusKeepsTheServersCodeAndMessage() {
        val body = """{"code":"4001","message":"Image too large"}""".toResponseBody("application/json".toMediaType())

        val result = runBlocking {
            // The expected result uses 4001 from the body, not the 413 status, so a result built
            // from the status would fail the assertion.
            BaseRemoteDataSource().getResponse<List<String>> { Response.error<BaseResponse<List<String>>>(413, body) }
        }

        assertEquals(NetworkResult.Error(ErrorResponse("4001", "Image too large")), result)
    }
}
