package com.talterio.android.hktvmall.ui.views.hktv.liveshow

import android.app.Activity
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment

/**
 * Login result for a login the live show web chat asked for: the chat gets the new cookies and a
 * "receiveLogin" reply with success true after a login, false when the user backs out.
 */
internal class LoginListener(
    private val activity: Activity,
    private val webView: LiveShowViewWebView
) : LoginFragment.Listener {
    override fun onLoggedIn() {
        // All three outcomes clear the logging-in flag before replying to the chat.
        OCCPageHistoryHelper.getInstance().setIsLoggingIn(false)
        // Only a completed login refreshes the anonymous cookie, and it does so before the token
        // reply goes out. Cancel and exit leave that cookie unchanged.
        webView.updateCookieIsAnonymous()
        webView.updateCookieOCCToken("receiveLogin", true)
    }

    override fun onCancel() {
        OCCPageHistoryHelper.getInstance().setIsLoggingIn(false)
        webView.updateCookieOCCToken("receiveLogin", false)
    }

    override fun onExit() {
        OCCPageHistoryHelper.getInstance().setIsLoggingIn(false)
        webView.updateCookieOCCToken("receiveLogin", false)
    }
}
