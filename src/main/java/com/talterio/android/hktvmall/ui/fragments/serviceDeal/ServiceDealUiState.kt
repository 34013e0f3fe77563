/*
 * Keeps service deal values in a mutable map keyed by string, empty by default.
 */
package com.talterio.android.hktvmall.ui.fragments.serviceDeal

data class ServiceDealUiState(

    val serviceDealValue: MutableMap<String, Any?> = HashMap(),
)
