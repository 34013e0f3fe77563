/*
 * Preview tab callback that accepts any BottomNavTabData and does nothing with it.
 */
package com.talterio.android.hktvmall.ui.compose

/**
 * No-op tab callback for previews; taps on a tab do nothing here.
 */
internal object BottomNavBarPreviewTabClick : Function1<BottomNavTabData, Unit> {
    override fun invoke(tab: BottomNavTabData) {}
}
