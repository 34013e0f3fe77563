/*
 * Stores each value it receives in the shared AtomicReference, replacing the previous one, for
 * VideoClickAction to read.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

import java.util.concurrent.atomic.AtomicReference

internal class TargetPositionUpdater(
    private val targetPos: AtomicReference<Long?>,
) : (Long) -> Unit {
    override fun invoke(value: Long): Unit {
        targetPos.set(value)
    }
}
