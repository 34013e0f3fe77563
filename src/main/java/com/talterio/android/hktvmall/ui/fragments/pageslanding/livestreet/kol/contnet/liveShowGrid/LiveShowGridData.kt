/*
 * Bundles the image tiles and live shows that the grid layout passes on to its item builder. Both
 * lists default to empty.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.LiveShowGridItem

data class LiveShowGridData(
    val imageList:  List<LiveShowGridItem> = emptyList(),
    val liveShowList: List<LiveShow> = emptyList(),
)
