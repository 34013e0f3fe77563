/*
 * Sealed hierarchy whose one event records a failure's type and the screen name.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps

sealed class EditFpsAccountPingKafkaEvent {
    /**
     * eventAction defaults to a fixed failure label unless the caller passes another.
     */
    data class PingEditFpsAccountFail(
        val type: String,
        val screenName: String,
        val eventAction: String = "edit_fps_info_fail",
    ) :
        EditFpsAccountPingKafkaEvent()
}
