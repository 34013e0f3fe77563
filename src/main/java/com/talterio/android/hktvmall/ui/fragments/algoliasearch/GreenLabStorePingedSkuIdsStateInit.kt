/*
 * Creates a new MutableState holding an empty list on each call, so separate callers never share
 * the list of reported SKU IDs.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Starts with no pinged SKU IDs, so every SKU is reported on its first view.
 */
internal object GreenLabStorePingedSkuIdsStateInit : () -> MutableState<List<String>> {
    override fun invoke(): MutableState<List<String>> = mutableStateOf(listOf())
}
