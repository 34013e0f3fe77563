package com.talterio.android.hktvmall.ui.fragments.hotel.gallery

/** Actions emitted from the hotel photo gallery. */
sealed interface HotelGalleryAction {
    /**
     * Leaves the gallery; the fragment pops it off the back stack.
     */
    data object NavigateBack : HotelGalleryAction

    /** Opens the full-screen viewer at index of the gallery's image list. */
    data class NavigateToViewImage(val index: Int) : HotelGalleryAction
}
