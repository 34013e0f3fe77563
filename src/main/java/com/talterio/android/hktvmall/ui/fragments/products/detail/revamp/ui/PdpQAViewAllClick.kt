/*
 * Gives the Q&A view all link a no-argument click callback that already carries the product, so it
 * fits wherever a plain () -> Unit is wanted. A null sku is forwarded as it is.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.fragments.products.PdpRevampViewAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.qna.QAAction

internal class PdpQAViewAllClick(
    private val onViewAction: (PdpRevampViewAction) -> Unit,
    private val sku: OCCProduct?
) : () -> Unit {
    /**
     * Builds the Q&A view all action from the sku captured at construction, so a later product
     * change needs a new instance.
     */
    override fun invoke() {
        onViewAction(PdpRevampViewAction.OnQAAction(QAAction.OnClickViewAll(sku)))
    }
}
