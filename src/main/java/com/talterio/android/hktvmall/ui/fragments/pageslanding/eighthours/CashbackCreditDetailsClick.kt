/*
 * Handles a tap on the cashback credit details entry. It sends an analytics ping only when an
 * amount is known, then builds a link to the credit details page and passes it to the deeplink
 * parser and executor.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import android.app.Activity
import android.net.Uri
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper

internal class CashbackCreditDetailsClick(private val view: ComposeView, private val fragment: EightHoursCompPageFragment) : Function1<Double?, Unit> {
    override fun invoke(latestCashbackAmount: Double?) {
        // A null amount skips only the ping; the navigation below still runs.
        latestCashbackAmount?.let { V2ComponentPageEventHelper.pingCashbackRecordOnClick(view.context, fragment.gaScreenName, it) }
        // The builder sets no scheme or host, so the result is a relative path with an issueReason
        // query parameter.
        val uri = Uri.Builder()
            .appendPath("my-account")
            .appendPath("credit-details")
            .appendQueryParameter("issueReason", "GRANT_DISPLAY_STORE")
            .build().toString()
        val result = DeeplinkParser.Parse(uri)
        // The cast throws unless the view's context is an Activity.
        DeeplinkExecutor.Create(view.context as Activity, result).execute()
    }

}
