package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

// No-op callback used as the default click action of the date range bar.
internal object HotelWishListNoOpDateRangeBarClick : () -> Unit {
    /**
     * Intentionally empty, so tapping the bar does nothing unless a caller supplies its own
     * action.
     */
    override fun invoke() {
    }
}
