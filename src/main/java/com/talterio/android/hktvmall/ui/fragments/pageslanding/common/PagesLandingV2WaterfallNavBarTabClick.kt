/*
 * Combines two callbacks into one tab-click handler for the waterfall nav bar. The tab alone goes
 * to the click callback, and then the index together with the tab goes to the scroll callback.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvlib.bg.objects.occ.PageComponents

internal class PagesLandingV2WaterfallNavBarTabClick(
    private val onWaterfallSkuNavBarTabClick: (PageComponents.Tab) -> Unit,
    private val scrollToWaterfallRedBox: (Int, PageComponents.Tab) -> Unit
) :
    (Int, PageComponents.Tab) -> Unit {
    /**
     * Reports the tab click before scrolling to that tab's section.
     */
    override fun invoke(i: Int, item: PageComponents.Tab) {
        onWaterfallSkuNavBarTabClick.invoke(item)
        scrollToWaterfallRedBox.invoke(i, item)
    }
}
