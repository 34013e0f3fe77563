/*
 * Closed set of actions for live details, so a `when` over them can be exhaustive.
 */
package com.talterio.android.hktvmall.ui.fragments.liveStreet

import com.talterio.android.hktvmall.bg.koc.model.KocStreamer

sealed interface LiveDetailsUiAction {

    /**
     * All three fields default to null, so Init can carry any subset of them.
     */
    data class Init(val componentId: Long? = null, val userUuId: String? = null, val kocStreamer:  KocStreamer? = null) : LiveDetailsUiAction

    data object Follow : LiveDetailsUiAction

    data class FetchFollowState(val userUuId: String) : LiveDetailsUiAction

    data object RemindMe : LiveDetailsUiAction
}
