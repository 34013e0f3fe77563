/*
 * Provides a singleton RevampItemAction callback for the sold-out card preview; invoke accepts
 * every action and returns without effect.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.adapter.common

import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampItemAction

// No-op action handler for the preview
internal object GreenLabSkuCardSoldOutPreviewAction : (RevampItemAction) -> Unit {
    override fun invoke(it: RevampItemAction) {}
}
