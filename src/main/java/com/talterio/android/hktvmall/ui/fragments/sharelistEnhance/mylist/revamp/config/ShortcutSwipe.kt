/*
 * Models three swipe shortcut actions as variants of one sealed interface, each carrying the same
 * visibility flag, optional item and optional callback, so callers can tell the actions apart by
 * type in an exhaustive when.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config

import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampItemAction
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampViewType

sealed interface ShortcutSwipe {
    /**
     * Defaults to false in every variant, so a shortcut built with no arguments is not hidden.
     */
    val isGone: Boolean
    val skuBox: RevampViewType.SkuBox?
    val onAction: ((RevampItemAction) -> Unit)?

    data class SHARE(
        override val isGone: Boolean = false,
        override val skuBox: RevampViewType.SkuBox? = null,
        override val onAction: ((RevampItemAction) -> Unit)? = null
    ) : ShortcutSwipe

    /**
     * Data class equality compares the callback lambda by reference, so otherwise equal variants
     * holding different lambdas are unequal.
     */
    data class DELETE(
        override val isGone: Boolean = false,
        override val skuBox: RevampViewType.SkuBox? = null,
        override val onAction: ((RevampItemAction) -> Unit)? = null
    ) : ShortcutSwipe

    data class COLLECT(
        override val isGone: Boolean = false,
        override val skuBox: RevampViewType.SkuBox? = null,
        override val onAction: ((RevampItemAction) -> Unit)? = null
    ) : ShortcutSwipe
}
