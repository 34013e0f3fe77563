/*
 * Opens a grid item's click-through link through the deeplink parser and executor, which may use
 * an external browser. It sends no analytics ping and needs no fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import android.app.Activity
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser

internal class GridsClick(private val view: ComposeView) : Function1<PageComponents.Grids, Unit> {
    override fun invoke(image: PageComponents.Grids) {
        // A null URL makes the tap do nothing. The view's context must be an Activity for the
        // cast.
        image.clickThroughUrl?.let {
            val result = DeeplinkParser.Parse(it)
            DeeplinkExecutor.Create(view.context as Activity, result).setAllowExternalBrowser(true).execute()
        }
    }

}
