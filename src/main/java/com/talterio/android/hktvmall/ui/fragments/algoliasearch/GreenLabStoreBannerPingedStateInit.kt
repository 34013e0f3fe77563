/*
 * Returns a new MutableState holding false on every call, so no two states made from it are
 * shared.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Supplies a fresh false flag, so each new state starts as not yet pinged.
 */
internal object GreenLabStoreBannerPingedStateInit : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
