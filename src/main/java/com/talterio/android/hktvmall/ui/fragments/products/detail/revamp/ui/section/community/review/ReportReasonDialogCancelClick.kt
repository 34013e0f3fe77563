/*
 * Adapts a cancel callback into a function object. ReportReasonDialog gives one to its Cancel
 * button, so a tap runs the same onCancel as dismissing the dialog.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

/**
 * Forwards each call to onCancel unchanged, once per invoke, with no extra work.
 */
internal class ReportReasonDialogCancelClick(private val onCancel: () -> Unit) : () -> Unit {
    override fun invoke() {
        onCancel()
    }
}
