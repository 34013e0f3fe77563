/*
 * Turns the deal-option fields of a product JSON object into Kotlin values, but only for users in
 * the customer group named by the PAT_PAGE_LANDING_V2_DEALS config; for every other user both
 * parse methods return null and leave their inputs untouched. The single option is decoded through
 * Gson into OCCProduct.ServiceDealOption and also stored on the passed product. The options array
 * is read field by field into display-name/value pairs. The two methods share no state and can be
 * called in any order.
 */
package com.talterio.android.hktvlib.bg.parser.occ

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig

object ServiceDealParser {
    private const val FIELD_SERVICE_DEAL_OPTION = "serviceDealOption"
    private const val FIELD_SERVICE_DEAL_OPTIONS = "serviceDealOptions"
    /**
     * Cap on how many array entries parseServiceDealOptions reads; later entries are dropped.
     */
    private const val MAX_ITEMS = 10

    /**
     * Evaluated on every parse call rather than cached, so a change in the user's groups applies
     * from the next call.
     */
    private fun isDealsPatAccount() =
        TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVLibHostConfig.PAT_PAGE_LANDING_V2_DEALS)

    /**
     * Parses serviceDealOption JSON field, sets it on the OCCProduct,
     * and returns the parsed object.
     */
    @JvmStatic
    fun parseServiceDealOption(
        jsonObject: IndiaJSONObject,
        product: OCCProduct
    ): OCCProduct.ServiceDealOption? {
        // Stays null when the user is outside the group, the field is absent, or Gson throws; in
        // those cases the product's existing serviceDealOption is left as it was.
        var result: OCCProduct.ServiceDealOption? = null
        if (isDealsPatAccount() && jsonObject.has(FIELD_SERVICE_DEAL_OPTION)) {
            val serviceDealOptionJson = jsonObject.getJSONObject(FIELD_SERVICE_DEAL_OPTION)
            try {
                result = GsonUtils.get().fromJson(serviceDealOptionJson.toString(), OCCProduct.ServiceDealOption::class.java)
                // Assigned only after a successful decode, so a parse failure never clears a value
                // already on the product.
                product.serviceDealOption = result
            } catch (e: Exception) {
                // The exception is logged and swallowed, so callers see only the null return.
                LogUtils.e("OCCProductParseHelper", "service deal option parse error:${e.message}")
            }
        }
        return result
    }

    /**
     * Parses serviceDealOptions JSON array and returns a list of Pairs
     * where first = displayName, second = value.
     */
    @JvmStatic
    fun parseServiceDealOptions(jsonObject: IndiaJSONObject): List<Pair<String, String>>? {
        // Null here means the user is outside the group or the field is absent, while a present
        // but empty array yields an empty list.
        var options: List<Pair<String, String>>? = null
        if (isDealsPatAccount() && jsonObject.has(FIELD_SERVICE_DEAL_OPTIONS)) {
            val serviceDealOptionsJsonArray = jsonObject.getJSONArray(FIELD_SERVICE_DEAL_OPTIONS)
            val tempList = mutableListOf<Pair<String, String>>()
            // Example: a 14-element array gives size 10, so indices 0 to 9 are read; a 3-element
            // array is read in full.
            val size = minOf(serviceDealOptionsJsonArray.length(), MAX_ITEMS)
            (0 until size).forEach { i ->
                val serviceDealOptionObj = serviceDealOptionsJsonArray.getJSONObject(i)
                // Pairs keep the array's order.
                tempList += Pair(
                    serviceDealOptionObj.getString("displayName"),
                    serviceDealOptionObj.getString("value")
                )
            }
            options = tempList
        }
        return options
    }
}
