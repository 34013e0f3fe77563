/*
 * Checks that Gson, with BaseResponseAdapterFactory registered, reads a BaseResponse whose message
 * is JSON null, and still gives its code and the list found under items.
 */
package com.solnobex.android.imagesearch.data.network

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.solnobex.android.imagesearch.data.models.BaseResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class BaseResponseAdapterFactoryTest {

    /** A response whose message is an explicit JSON null still gives its code and data. */
    @Test
    fun nullMessageReadsAsNoMessage() {
        val gson = GsonBuilder().registerTypeAdapterFactory(BaseResponseAdapterFactory()).create()
        // The anonymous TypeToken subclass keeps the List<String> type argument that a class
        // literal would erase, so the factory sees the full parameterized type.
        val type = object : TypeToken<BaseResponse<List<String>>>() {}.type

        val response: BaseResponse<List<String>> =
            gson.fromJson("""{"code":"0","message":null,"request_id":"r1","items":["a","b"]}""", type)

        assertEquals("0", response.code)
        assertNull(response.message)
        // The array is sent under the key items, yet the test expects it to come back as data.
        assertEquals(listOf("a", "b"), response.data)
    }
}
