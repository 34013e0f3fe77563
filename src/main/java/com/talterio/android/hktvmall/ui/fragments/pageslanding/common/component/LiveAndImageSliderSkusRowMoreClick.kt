/*
 * Wraps the more-click callback as a no-argument function that simply calls it.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

internal class LiveAndImageSliderSkusRowMoreClick(
    private val onMoreClick: () -> Unit
) : Function0<Unit> {
    override fun invoke() = onMoreClick()
}
