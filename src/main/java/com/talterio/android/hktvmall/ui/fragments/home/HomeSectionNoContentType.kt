package com.talterio.android.hktvmall.ui.fragments.home

/** Default content type: none for every item. */
object HomeSectionNoContentType : (Any?) -> Nothing? {
    /**
     * Returning null gives every item the same content type.
     */
    override fun invoke(p: Any?): Nothing? = null
}
