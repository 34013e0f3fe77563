package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

internal class LiveAndImageSliderSkusRowClosure2x2x1x1(
    private val onMoreClick: () -> Unit
) : Function0<Unit> {
    override fun invoke() = onMoreClick()
}
