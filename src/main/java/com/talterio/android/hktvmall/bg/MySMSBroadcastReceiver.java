package com.talterio.android.hktvmall.bg;

import android.content.BroadcastReceiver;

/**
 * Receiver of the SMS Retriever API's SMS_RETRIEVED broadcast: the screen waiting for a one-time
 * code registers one and reads the code from the message in its onReceive.
 */
public abstract class MySMSBroadcastReceiver extends BroadcastReceiver {
}
