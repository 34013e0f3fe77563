/*
 * Holds chosen deliveryTime and storeType values, each list null unless set.
 */
package com.solnobex.android.imagesearch.data.models.search

data class Filter(
    val deliveryTime: List<String>? = null,
    val storeType: List<String>? = null,
)
