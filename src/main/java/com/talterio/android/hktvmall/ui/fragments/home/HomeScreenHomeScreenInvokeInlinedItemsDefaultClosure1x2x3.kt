package com.talterio.android.hktvmall.ui.fragments.home

/**
 * 依索引產生 LazyList item contentType 的 lambda。
 */
class HomeScreenHomeScreenInvokeInlinedItemsDefaultClosure1x2x3(
    private val contentType: (HomeSectionState) -> Any?,
    private val items: List<HomeSectionState>,
) : (Int) -> Any? {
    /**
     * This follows the same index rule as the key lambda: index must lie within items, or the
     * lookup throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
