/*
 * Click handler that passes the first item of a stored image list to onImageItemClick.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.LiveShowGridItem

/**
 * The list is indexed only on click, so an empty list throws IndexOutOfBoundsException at that
 * point, not when built.
 */
internal class DraggableGridFirstImageClick(
    private val onImageItemClick: (LiveShowGridItem) -> Unit,
    private val imageList: List<LiveShowGridItem>
) : () -> Unit {

    override fun invoke() {
        // Always opens the first image, so imageList must not be empty when this is invoked.
        onImageItemClick(imageList[0])
    }

}
