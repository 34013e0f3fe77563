/*
 * Click handler bound to one grid's item list; each click hands the item at index 2, the third
 * one, to the caller's image callback.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.LiveShowGridItem

// Click handler for the third image of the grid
internal class DraggableGridThirdImageClick(
    private val onImageItemClick: (LiveShowGridItem) -> Unit,
    private val imageList: List<LiveShowGridItem>,
) : () -> Unit {
    override fun invoke() {
        // Index 2 is read when the click fires, not when the handler is built, so a list shorter
        // than three items throws here.
        onImageItemClick.invoke(imageList[2])
    }
}
