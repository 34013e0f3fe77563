/*
 * Turns one JSON response string into a ProductBundle by parsing the products array and the
 * pagination object separately from the same string. Each part fails on its own: a product failure
 * gives an empty list, a pagination failure gives null, and both are logged as warnings.
 */
package com.talterio.android.hktvmall.bg.occ.source

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.KotlinSerializationUtils
import com.talterio.android.hktvmall.bg.occ.model.OccPagination

object OccProductParseHelper {

    const val TAG = "OccProductParseHelper"

    fun parse(jsonString: String?): ProductBundle? {
        // A null or empty string gives no bundle. Any other string, even invalid JSON, gives a
        // bundle, possibly with an empty list and null pagination.
        return if (jsonString.isNullOrEmpty()) {
            null
        } else {
            ProductBundle(parseProducts(jsonString), parsePaging(jsonString))
        }
    }

    private fun parsePaging(jsonString: String): OccPagination? {
        return try {
            // The pagination object is turned back into text so the kotlinx decoder can read it. A
            // missing "pagination" key throws, and the result is null.
            val paginationJson = IndiaJSONObject(jsonString).getJSONObject("pagination").toString()
            KotlinSerializationUtils.defaultJson.decodeFromString(OccPagination.serializer(), paginationJson)
        } catch (e: Exception) {
            LogUtils.w(TAG, "Failed to parse pagination from JSON, msg -> ${e.message}")
            null
        }
    }

    private fun parseProducts(jsonString: String): List<OCCProduct> {
        return try {
            // A missing "products" key throws here, and the result is an empty list.
            val productsJsonArray = IndiaJSONObject(jsonString).getJSONArray("products")

            val products = mutableListOf<OCCProduct>()
            for (i in 0 until productsJsonArray.length()) {
                // One item that throws or parses to null discards every product, because the catch
                // wraps the whole loop.
                products.add(ProductParser.parse(productsJsonArray.getJSONObject(i))!!)
            }
            products
        } catch (e: Exception) {
            LogUtils.w(TAG, "Failed to parse products from JSON, msg -> ${e.message}")
            emptyList()
        }
    }
}
