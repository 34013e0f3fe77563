package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp

sealed interface FilterViewType {
    /**
     * Both kinds default it to an empty string, but it may be null.
     */
    val code: String?
    data class Sort(
        override val code: String? = ""
    ): FilterViewType
    data class Genre(
        override val code: String? = ""
    ): FilterViewType
}
