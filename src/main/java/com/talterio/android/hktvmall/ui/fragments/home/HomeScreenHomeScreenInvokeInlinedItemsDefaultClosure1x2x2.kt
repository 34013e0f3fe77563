package com.talterio.android.hktvmall.ui.fragments.home

/**
 * 依索引產生 LazyList item key 的 lambda。
 */
class HomeScreenHomeScreenInvokeInlinedItemsDefaultClosure1x2x2(
    private val key: (HomeSectionState) -> Any?,
    private val items: List<HomeSectionState>,
) : (Int) -> Any? {
    /**
     * index must lie within items, or the lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
