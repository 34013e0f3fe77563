package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

class FeaturedLogosFeaturedLogosInvokeInlinedItemsIndexedDefaultClosure2x1x3x3(
    private val items: List<String>
) : (Int) -> Any? {
    /**
     * Content type is always null; the lookup only throws for an index outside items.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
