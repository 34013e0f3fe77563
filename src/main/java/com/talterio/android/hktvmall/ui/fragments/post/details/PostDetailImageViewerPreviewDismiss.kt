/*
 * Shared object for the image viewer's dismiss action; calling it does nothing and returns at
 * once.
 */
package com.talterio.android.hktvmall.ui.fragments.post.details

/**
 * No-op callback, so a preview can render without wiring real actions.
 */
internal object PostDetailImageViewerPreviewDismiss: Function0<Unit> {
    override fun invoke() {}
}
