/*
 * A shared singleton product callback that ignores every product, for places where a product
 * action must be given but nothing should happen.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import com.talterio.android.hktvlib.bg.objects.OCCProduct

internal object OccProductNoOp : Function1<OCCProduct, Unit> {
    override fun invoke(product: OCCProduct) {
        // Do nothing
    }

}
