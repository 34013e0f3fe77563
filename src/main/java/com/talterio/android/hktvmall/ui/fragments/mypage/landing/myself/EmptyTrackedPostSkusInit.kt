/*
 * Singleton factory; each invocation creates a separate MutableState over an empty list, so every
 * caller starts with its own tracked set.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Initial value for the tracked SKU scroll list; starts empty so every post's first scroll is
 * tracked.
 */
internal object EmptyTrackedPostSkusInit : () -> MutableState<List<String>> {
    override fun invoke(): MutableState<List<String>> = mutableStateOf(emptyList<String>())
}
