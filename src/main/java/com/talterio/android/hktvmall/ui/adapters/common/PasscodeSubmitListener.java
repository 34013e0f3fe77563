/*
 * Receives a submitted passcode string and also declares clearAllFailListener.
 */
package com.talterio.android.hktvmall.ui.adapters.common;

public interface PasscodeSubmitListener {

    void onSubmitPasscode(String passcode);

    void clearAllFailListener();
}
