/*
 * Empty marker type for actions raised by the withdrawal record UI.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord;

public interface WithdrawalRecordUiAction {}
