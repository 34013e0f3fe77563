/*
 * Models the bottom shortcut actions as one data class per action, and each can be hidden through
 * isGone. COLLECT alone also carries isEnable, which defaults to enabled.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config

interface ShortcutBottom {

    val isGone : Boolean

    data class COLLECT(
        override val isGone: Boolean = false,
        val isEnable: Boolean = true
        ):ShortcutBottom

    data class ADD2CART(override val isGone: Boolean = false): ShortcutBottom

    data class SHARE(override val isGone: Boolean = false): ShortcutBottom

    data class DELETE(override val isGone: Boolean = false): ShortcutBottom
}
