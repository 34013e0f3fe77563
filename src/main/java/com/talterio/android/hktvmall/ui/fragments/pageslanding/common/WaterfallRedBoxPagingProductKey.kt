/*
 * Builds item keys for one red box tab's paged products from the tab id and the item index.
 * WaterfallNavBarSelectedTabCollector recognises paged products by this key's prefix.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

// Item key for the paged waterfall products of a red box tab.
internal class WaterfallRedBoxPagingProductKey(
    private val section: PagesLandingV2Section
) : Function1<Int, Any>{
    override fun invoke(index: Int): Any {
        // Keys include the tab id so the same index in different tabs never collides, e.g. tab
        // "t1", index 3 gives "waterfall_paging_t1_3".
        return "waterfall_paging_"+(section as PagesLandingV2Section.WaterfallRedBoxPagingProducts).redBoxTabId+"_${index}"
    }
}
