/*
 * Supplies the bottom sheet preview's share click with a handler that does nothing when tapped.
 */
package com.talterio.android.hktvmall.ui.fragments.post.details

import kotlin.jvm.internal.Lambda

/**
 * Zero-argument no-op callback; Lambda arity 0 matches the () -> Unit signature it implements.
 */
internal object PostDetailMoreBottomSheetPreviewShareClick : Lambda<Unit>(0), () -> Unit {
    override fun invoke() = Unit
}
