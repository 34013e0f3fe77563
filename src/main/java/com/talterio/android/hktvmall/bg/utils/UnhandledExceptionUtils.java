/*
 * Keeps the stack trace of the most recent crash and uploads it later as a plain-text report.
 * registerUncaughtExceptionHandler installs a process-wide handler. On a crash, that handler
 * writes the trace to the app's preference store and then passes the crash on to the handler that
 * was the default before. Later, submitLog reads the stored trace, adds device and app details,
 * posts it to a log endpoint and clears it.
 */
package com.talterio.android.hktvmall.bg.utils;

import android.os.Build;
import android.util.Log;

import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UnhandledExceptionUtils {
    private static final String TAG = "UnhandledExceptionUtils";

    /**
     * Records the crash first and then delegates, so the trace is saved before the earlier default
     * handler runs.
     */
    private static Thread.UncaughtExceptionHandler unhandledExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            recordException(ex);
            getDefaultUncaughtExceptionHandler().uncaughtException(thread, ex);
        }
    };

    private static Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;
    private static Thread.UncaughtExceptionHandler getDefaultUncaughtExceptionHandler() {
        return mDefaultUncaughtExceptionHandler;
    }

    private static void recordException(Throwable ex) {
        saveLog(ex);
    }

    public static void registerUncaughtExceptionHandler() {
        // The old default must be read before the new one is set; if the order were swapped, this
        // handler would capture itself and call itself without end, and a second call to this
        // method has the same effect.
        mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // setup handler for uncaught exception
        Thread.setDefaultUncaughtExceptionHandler(unhandledExceptionHandler);
    }

    private static void saveLog(Throwable ex) {
        try {
            ex.printStackTrace();
            // Only one trace is kept, so a new crash replaces any trace not yet sent; any failure
            // here is swallowed so the handler can still delegate.
            HKTVmallPreference.set(HKTVmallPreference.KEY_LAST_EXCEPTION, Log.getStackTraceString(ex));
            HKTVmallPreference.commit();
        } catch (Exception e) {
        }

    }

    public static void submitLog() {
        final HKTVmall mApp = HKTVmall.getInstance();

        // An empty or missing value means nothing is pending, so the method returns before any
        // network work.
        String mLastException = HKTVmallPreference.get(HKTVmallPreference.KEY_LAST_EXCEPTION, "");
        if (StringUtils.isNullOrEmpty(mLastException)) return;

        String mAndroidVer = String.valueOf(android.os.Build.VERSION.SDK_INT);
        // The stored version code and name are used when present; otherwise the current app's
        // values fill in.
        String mLogContent = String.format("Brand: %s\r\nManufacturer: %s\r\nModel: %s\r\nApp Version: %s\r\nApp Version Name: %s\r\nAndroid: %s\r\nUDID: %s\r\n\r\n%s",
                android.os.Build.BRAND,
                android.os.Build.MANUFACTURER,
                android.os.Build.MODEL,
                HKTVmallPreference.get(HKTVmallPreference.KEY_LAST_EXCEPTION_VERSION_CODE, String.valueOf(CommonUtils.getAppVersionCode(mApp))),
                HKTVmallPreference.get(HKTVmallPreference.KEY_LAST_EXCEPTION_VERSION_NAME, CommonUtils.getAppVersionName(mApp)),
                mAndroidVer,
                CommonUtils.getDeviceId(mApp),
                mLastException);
        List<NameValuePair> mPostParameters = new ArrayList<NameValuePair>();
        // The whole report goes in a single form field named "savelog".
        mPostParameters.add(new BasicNameValuePair("savelog", mLogContent));
        HttpRequest mHttpRequest = new HttpRequest(new HttpRequest.Listener() {
            @Override
            public void onException(ResponseNetworkEntity mResponseNetworkEntity) {
                LogUtils.e(TAG, "Fail to submit unhandled exception tracking");
            }

            @Override
            public void onSuccess(ResponseNetworkEntity mResponseNetworkEntity) {
                LogUtils.i(TAG, "Unhandled exception tracking submitted");
            }
        }, false);

        mHttpRequest.post("https://203.0.113.3/android/hktvmall/log.php", mPostParameters);
        // The pending trace is cleared right after the post starts, not in the listener, so a
        // failed upload is not retried.
        HKTVmallPreference.set(HKTVmallPreference.KEY_LAST_EXCEPTION, "");
        HKTVmallPreference.commit();
    }

}
