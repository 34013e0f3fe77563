/*
 * A singleton (Int) -> Unit that AlertDialogPreview passes as onSelect, so tapping a reason row in
 * the preview does nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

/**
 * No-op callback taking an index; calls to it are ignored and return immediately.
 */
internal object ReportReasonDialogPreviewSelect : (Int) -> Unit {
    override fun invoke(it: Int) {}
}
