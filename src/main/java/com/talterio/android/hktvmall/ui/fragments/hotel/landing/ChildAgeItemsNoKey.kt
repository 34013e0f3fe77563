package com.talterio.android.hktvmall.ui.fragments.hotel.landing

// Default content type for the age items: none.
object ChildAgeItemsNoKey : Function1<Int, Any?> {
    /**
     * Returning null puts every age row in one content type, so all rows can reuse each other's
     * layout.
     */
    override fun invoke(item: Int): Any? = null
}
