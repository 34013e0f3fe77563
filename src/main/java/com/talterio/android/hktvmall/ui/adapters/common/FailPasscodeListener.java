/*
 * A callback pair for a passcode attempt: it receives either a failure message or the successful
 * transaction's status.
 */
package com.talterio.android.hktvmall.ui.adapters.common;

import com.talterio.android.hktvlib.bg.objects.occ.EwalletTransactionResponseData;

public interface FailPasscodeListener {

    void onPassCodeFail(String message);

    void onPassCodeSuccess(EwalletTransactionResponseData.Status transactionType);
}
