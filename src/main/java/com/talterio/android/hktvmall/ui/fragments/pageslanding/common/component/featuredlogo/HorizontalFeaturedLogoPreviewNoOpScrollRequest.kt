/*
 * Given to the grid preview as onRequestScrollToItem, so its title arrow does nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

/**
 * No-argument callback that does nothing when invoked.
 */
internal object HorizontalFeaturedLogoPreviewNoOpScrollRequest : () -> Unit {
    override fun invoke() {
    }
}
