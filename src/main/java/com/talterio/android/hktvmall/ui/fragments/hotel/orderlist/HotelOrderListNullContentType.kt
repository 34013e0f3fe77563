/*
 * Single stateless instance, passed by the order list screen into
 * HotelOrderListContentTypeAtIndex.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist

/**
 * Default content type for list items: always null, so every item shares one type.
 */
object HotelOrderListNullContentType : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? {
        return null
    }
}
