/*
 * Converts a GetFPSRebateError into a Throwable that can be thrown or reported. The
 * IllegalArgumentException variant becomes an IllegalArgumentException and the
 * UnknownExceptionError variant becomes a RuntimeException; each gets a fixed default text when
 * its message is null. Unknown returns its wrapped throwable as is. Any other subtype makes the
 * method throw NoWhenBranchMatchedException instead of returning.
 */
package com.talterio.android.hktvmall.bg.repository.cashback;

import com.talterio.android.hktvmall.bg.model.cashback.GetFPSRebateError;

import kotlin.NoWhenBranchMatchedException;

public final class WithdrawalRecordPagingSourceKt {

    static final Throwable toThrowable(GetFPSRebateError error) {
        if (error instanceof GetFPSRebateError.IllegalArgumentException) {
            String message = ((GetFPSRebateError.IllegalArgumentException) error).getMessage();
            if (message == null) {
                message = "Invalid argument";
            }
            return new IllegalArgumentException(message);
        } else if (error instanceof GetFPSRebateError.UnknownExceptionError) {
            String message = ((GetFPSRebateError.UnknownExceptionError) error).getMessage();
            if (message == null) {
                message = "Unknown exception";
            }
            return new RuntimeException(message);
        } else if (error instanceof GetFPSRebateError.Unknown) {
            return ((GetFPSRebateError.Unknown) error).getThrowable();
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
}
