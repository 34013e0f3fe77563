package com.talterio.android.hktvlib.bg.utils.appbase;

import com.talterio.android.hktvlib.bg.enums.LoginFailReason;

/**
 * Callback before login process reach end
 */
@SuppressWarnings("unused")
public interface LoginListener {

    /**
     * This method will be called when the login success
     */
    void onSuccess();

    /**
     * This method will be called when login failed
     *
     * @param reason Explanation of fail reason
     */
    void onFail(LoginFailReason reason);

    /**
     * This method will be called when some exception happen during the login process
     *
     * @param e exception
     */
    void onException(Exception e);
}
