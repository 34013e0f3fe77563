/*
 * Turns the enlarge callback into a no-argument click handler for one page. When tapped, it passes
 * that page's index.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import kotlin.jvm.functions.Function0

internal class ImageSliderABannerEnlargeClick(
    private val onImageBannerEnlargeClick: (page: Int) -> Unit,
    private val page: Int
) : Function0<Unit> {
    /**
     * page is fixed when this closure is built, so each page reports its own index.
     */
    override fun invoke() {
        onImageBannerEnlargeClick(page)
    }
}
