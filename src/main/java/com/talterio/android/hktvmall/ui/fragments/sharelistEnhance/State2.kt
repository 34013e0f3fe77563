/*
 * A sealed set of three app bar states, each carrying an app bar height in pixels that defaults to
 * 0.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance

/**
 * States the app bar can have
 * */
sealed interface State2 {
    val appBarHeightPx: Int

    data class COLLAPSED(override val appBarHeightPx:Int = 0) : State2
    data class EXPANDED(override val appBarHeightPx:Int = 0) : State2
    data class IDLE(override val appBarHeightPx:Int = 0) : State2
}
