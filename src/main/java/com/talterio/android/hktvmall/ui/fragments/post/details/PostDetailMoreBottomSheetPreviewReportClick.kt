/*
 * Supplies the bottom sheet preview's report click with a handler that does nothing when tapped.
 */
package com.talterio.android.hktvmall.ui.fragments.post.details

import kotlin.jvm.internal.Lambda

/**
 * Stateless singleton no-op; every invoke returns Unit, so sharing one instance is harmless.
 */
internal object PostDetailMoreBottomSheetPreviewReportClick : Lambda<Unit>(0), () -> Unit {
    override fun invoke() = Unit
}
