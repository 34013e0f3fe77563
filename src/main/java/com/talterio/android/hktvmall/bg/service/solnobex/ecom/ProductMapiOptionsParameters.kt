/*
 * Adds repeated options query parameters to a URL being built.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom

import io.ktor.http.URLBuilder

/**
 * Adds one "options" entry through url.k() for each value, in list order. An empty list adds none.
 */
internal class ProductMapiOptionsParameters(private val optionValueList: List<String>) :
    (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, builder: URLBuilder) {
        for (optionValue in optionValueList) {
            // append keeps earlier values, so ["a", "b"] yields options=a and options=b, in that
            // order.
            url.parameters.append("options", optionValue)
        }
    }
}
