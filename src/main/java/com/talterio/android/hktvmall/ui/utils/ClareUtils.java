package com.talterio.android.hktvmall.ui.utils;

import android.app.Application;
import android.content.Context;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import ai.clare.clarelib.Clare;
import ai.clare.clarelib.ClareCallBack;
import ai.clare.clarelib.Settings;

/**
 * Starts the Clare assistant's SDK once the start has its config; the chat service itself starts later, when the
 * assistant is shown. Its host is the setting clare.host (unset: the SDK logs and drops its calls).
 */
@Deprecated
public class ClareUtils {

    public static void initSDK(Context context) {
        Settings settings = new Settings(context.getPackageName());
        settings.host = System.getProperty("clare.host");
        Clare.init((Application) context.getApplicationContext(), settings, new ClareCallBack() {
            @Override
            public void onConnected(boolean isConnected, boolean isFirstConnect, Exception error) {
                LogUtils.d("ClareUtils", "connected " + isConnected + ", first " + isFirstConnect + ", error " + error);
            }

            @Override
            public void onChotBotClosed() {
            }
        });
    }
}
