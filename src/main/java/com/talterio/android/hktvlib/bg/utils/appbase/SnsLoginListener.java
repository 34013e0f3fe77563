package com.talterio.android.hktvlib.bg.utils.appbase;

/**
 * Callback of an SNS login: besides the LoginListener outcomes it gets the SNS status code on
 * success, and the page to send the user to when the server asks for one (for example to link or
 * register the SNS account).
 */
public interface SnsLoginListener extends LoginListener {

    void onSuccess(String snsStatusCode);

    /**
     * The SNS platform, token and email are handed back so that the page named here can continue
     * with the same SNS account.
     */
    void onSnsError(String snsStatusCode, String page, String snsPlatform, String snsToken, String snsEmail);
}
