package com.talterio.android.hktvmall.ui.fragments.searchs

// Callback that ignores the given string
internal object RevampSearchResultAddWishListSuccessNoOp : (String) -> Unit {
    /**
     * Accepts any string, including an empty one, and has no effect.
     */
    override fun invoke(it: String) {}
}
