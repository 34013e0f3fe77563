/*
 * Creates a new Compose mutable state holding a list of string ids on each invocation, so every
 * caller owns a separate list.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object PingedSkuWaterfallIdsStateFactory :
    () -> MutableState<List<String>> {
    /**
     * Starts as an empty list, so nothing counts as already pinged before the first update.
     */
    override fun invoke(): MutableState<List<String>> = mutableStateOf<List<String>>(emptyList())
}
