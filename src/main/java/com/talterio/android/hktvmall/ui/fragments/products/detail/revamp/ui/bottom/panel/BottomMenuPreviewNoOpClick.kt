/*
 * Shared empty handler that the bottom menu previews pass for the wish list and enquiry taps.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel

import kotlin.jvm.internal.Lambda

/**
 * No-op callback with no arguments; invoking it has no effect.
 */
internal object BottomMenuPreviewNoOpClick : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        //DO NOTHING
    }
}
