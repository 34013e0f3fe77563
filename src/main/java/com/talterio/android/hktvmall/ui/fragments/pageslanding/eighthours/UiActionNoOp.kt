/*
 * A shared singleton callback that accepts any UiAction and ignores it, for places where an action
 * handler is required but no response is wanted.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.waterfall.UiAction

internal object UiActionNoOp : Function1<UiAction, Unit> {
    override fun invoke(action: UiAction) {
        // Do nothing
    }

}
