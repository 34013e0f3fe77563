/*
 * A singleton () -> Unit that AlertDialogPreview passes as the dialog's cancel handler, so
 * cancelling in the preview does nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

/**
 * No-op callback with no arguments; invoking it has no effect and keeps no state.
 */
internal object ReportReasonDialogPreviewCancel : () -> Unit {
    override fun invoke() {}
}
