/*
 * Supplies a shared callback for a product, its index and two strings that ignores all four.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import com.talterio.android.hktvlib.bg.objects.OCCProduct

internal object NoOpProductAction : (OCCProduct, Int, String, String) -> Unit {
    /**
     * No argument is checked, so any index or string is accepted.
     */
    override fun invoke(product: OCCProduct, index: Int, mabsId: String, query: String) {

    }
}
