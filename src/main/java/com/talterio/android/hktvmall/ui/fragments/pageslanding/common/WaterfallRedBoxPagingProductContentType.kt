/*
 * Supplies the content-type function for one red box tab's paged products. The index is ignored,
 * and the section must be a WaterfallRedBoxPagingProducts, or the cast throws.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

// Content type for the paged waterfall products: the red box tab id.
internal class WaterfallRedBoxPagingProductContentType(
    private val section: PagesLandingV2Section,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        // Every item of a tab shares one content type, letting the list reuse compositions between
        // that tab's items.
        return (section as PagesLandingV2Section.WaterfallRedBoxPagingProducts).redBoxTabId
    }
}
