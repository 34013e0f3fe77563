/*
 * Click handler that opens the show at index 4 of a stored list through onPlayerItemClick.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow

/**
 * Indexing happens on click, so a list shorter than five throws IndexOutOfBoundsException then
 * rather than at construction.
 */
internal class DraggableGridFifthLiveShowClick(
    private val onPlayerItemClick: (LiveShow) -> Unit,
    private val liveShowList: List<LiveShow>
) : () -> Unit {

    override fun invoke() {
        // Always opens the fifth show, index 4, so liveShowList must hold at least five entries.
        onPlayerItemClick(liveShowList[4])
    }

}
