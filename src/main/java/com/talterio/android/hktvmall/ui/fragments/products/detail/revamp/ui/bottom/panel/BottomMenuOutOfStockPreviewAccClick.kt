/*
 * Fills the stepper slot of the out-of-stock bottom menu preview, whose OutOfStock case draws no
 * stepper that could call it.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel

import kotlin.jvm.internal.Lambda

/**
 * Ignores the AccButtonCase it receives; the arity passed to Lambda matches the single parameter.
 */
internal object BottomMenuOutOfStockPreviewAccClick : Lambda<Unit>(1), Function1<AccButtonCase, Unit> {
    override fun invoke(it: AccButtonCase) {
        //DO NOTHING
    }
}
