package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import com.talterio.android.hktvlib.bg.objects.OCCProduct

/**
 * Same signature and empty body as NoOpProductAction, as a separate object.
 */
internal object NoOpProductActionSecond : (OCCProduct, Int, String, String) -> Unit {
    override fun invoke(p1: OCCProduct, p2: Int, p3: String, p4: String) {

    }
}
