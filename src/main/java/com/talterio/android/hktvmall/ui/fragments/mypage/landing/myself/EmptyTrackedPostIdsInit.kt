/*
 * Singleton factory that builds a new MutableState holding an empty string list on every call, so
 * no two callers share one list.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Initial value for the tracked post id list: an empty mutable state.
 */
internal object EmptyTrackedPostIdsInit : () -> MutableState<List<String>> {
    override fun invoke(): MutableState<List<String>> = mutableStateOf(emptyList<String>())
}
