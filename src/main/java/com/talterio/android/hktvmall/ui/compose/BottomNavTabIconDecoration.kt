/*
 * Closed set of icon decorations for a bottom tab, ranging from argument-free singletons to data
 * variants that carry a message count or a Lottie resource with a show flag and optional text.
 */
package com.talterio.android.hktvmall.ui.compose

sealed interface BottomNavTabIconDecoration {
    object None : BottomNavTabIconDecoration
    object Vip : BottomNavTabIconDecoration
    object DiamondVip : BottomNavTabIconDecoration
    object GoldVip : BottomNavTabIconDecoration
    data class MessageBadge(val count: Int) : BottomNavTabIconDecoration
    object CartBadge : BottomNavTabIconDecoration
    data class LottieFlag(val lottieRes: String, val isShow: Boolean = false, val text: Int? = null) : BottomNavTabIconDecoration
}
