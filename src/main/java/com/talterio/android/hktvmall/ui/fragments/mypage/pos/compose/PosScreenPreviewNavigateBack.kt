/*
 * Stateless no-op callback that fits the onNavigateBack parameter.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.pos.compose

internal object PosScreenPreviewNavigateBack : () -> Unit {

    /**
     * Intentionally empty, so triggering it in a preview does nothing.
     */
    override fun invoke() {
    }
}
