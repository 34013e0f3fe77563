package com.solnobex.android.groupchat.ui.base

/**
 * A chat screen's system bar colors. SystemBarsColorManager applies them when the screen is shown
 * and keeps them per back stack entry; a screen that gives no style keeps the bars as they are.
 */
interface SystemBarsStyle {
    /**
     * Returning false keeps the bars as they are, whatever the colors below return.
     */
    fun hasSystemBarsStyle(): Boolean = true

    fun statusBarColor(): Int

    /** Null keeps the current navigation bar color. */
    fun navigationBarColor(): Int? = null

    /** True draws light icons, for dark bars. */
    fun useLightIcons(): Boolean = false
}
