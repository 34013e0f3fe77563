/*
 * Supplies the per-index content for the gallery's thumbnail strip, drawing one slider item for
 * each lazy list index.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.gallery

import androidx.compose.runtime.Composable

import androidx.compose.foundation.lazy.LazyItemScope

/**
 * The image list and selected index are fixed at construction, so a new selection needs a new
 * instance; tapping the third thumbnail calls onImageSelected(2).
 */
class GalleryMiniImageSliderItem(private val imageList: List<String>,
                                                      private val selectedItemIndex: Int,
                                                      private val onImageSelected: (Int) -> Unit) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * Only the item whose index equals selectedItemIndex is drawn as selected, so at most one is
     * highlighted.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope,
                        index: Int) {
        // The index comes from the lazy list and must be within imageList, or the lookup throws.
        ImageSliderItem(
            image = imageList[index],
            isSelected = selectedItemIndex == index,
            onImageClicked = { onImageSelected(index) }
        )
    }
}
