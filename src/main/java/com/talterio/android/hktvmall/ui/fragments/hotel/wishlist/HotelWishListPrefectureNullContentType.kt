/*
 * Supplies a content type function that returns null for any item, so every row of a lazy list
 * shares one content type.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import kotlin.jvm.internal.Lambda

// Default content type for list items: always null.
internal object HotelWishListPrefectureNullContentType :
    Lambda<Nothing?>(1), (Any?) -> Nothing? {
    /**
     * The parameter is ignored, so every item gets the same content type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
