package com.talterio.android.hktvmall.ui.fragments.home

/** 以 section 的 key 作為 LazyList item key。 */
internal object HomeSectionItemKey : (HomeSectionState) -> Any? {
    /**
     * Section keys must be unique in the list, because duplicate keys are rejected by LazyList.
     */
    override fun invoke(item: HomeSectionState): Any? = item.key
}
