/*
 * Registers the device's push token with the push server. notifyPushServer runs
 * NotifyPushServerCaller at once if the OTT token is ready; otherwise it hands the caller to
 * TokenUtils to run later. The caller reads the stored registration ID, builds form parameters
 * describing the user, platform and device, and posts them to the subscribe URL. On success, the
 * token sent is saved to preferences.
 */
package com.talterio.android.hktvmall.bg.push;

import android.os.Build;

import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PushServices {

    private static final String TAG = "PushServices";

    /**
     * A new caller is made on every call, so two calls before the token is ready queue two tasks.
     */
    public static void notifyPushServer() {
        NotifyPushServerCaller caller = new NotifyPushServerCaller();

        if (TokenUtils.getInstance().isOTTTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOTTTokenWaitingTask(caller);
        }
    }

    private static class NotifyPushServerCaller implements Runnable {
        @Override
        public void run() {
            final String token = HKTVmall.GcmRegistrationId;

            // With no registration ID yet, the run ends here without a request and without
            // scheduling another attempt.
            if (token != null && !token.equals("")) {
                final String url = HKTVmallHostConfig.PUSH_SUBSCRIBE;

                // rt is "android". os becomes "android_13" when Build.VERSION.RELEASE is "13", and
                // d joins manufacturer, brand, product and model with underscores in that order.
                String rt = ("Android".toLowerCase(Locale.getDefault()));
                long muid = TokenUtils.getInstance().getOTTTokenPackage().getOTTMallUId();
                long uid = TokenUtils.getInstance().getOTTTokenPackage().getOTTUserId();
                String os = String.format("%s_%s", "Android".toLowerCase(Locale.getDefault()), Build.VERSION.RELEASE);
                String d = String.format("%s_%s_%s_%s",
                        Build.MANUFACTURER, Build.BRAND, Build.PRODUCT, Build.MODEL);

                String udid = CommonUtils.getDeviceId(HKTVmall.getInstance());


                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("rt", rt));
                params.add(new BasicNameValuePair("p", token));
                params.add(new BasicNameValuePair("muid", String.valueOf(muid)));
                params.add(new BasicNameValuePair("uid", String.valueOf(uid)));
                params.add(new BasicNameValuePair("os", os));
                params.add(new BasicNameValuePair("d", d));
                params.add(new BasicNameValuePair("udid", udid));

                LogUtils.d(TAG, "token=" + token);
                LogUtils.d(TAG, "muid=" + String.valueOf(muid));

                // customer_key is added only for a logged-in user with a non-empty advertising
                // key; otherwise the request carries just the seven base parameters.
                if (HKTVLib.isLoggedIn()) {
                    String advertisingKey = TokenUtils.getInstance().getOCCTokenPackage().getAdvertisingKey();
                    if (!StringUtils.isNullOrEmpty(advertisingKey)) {
                        params.add(new BasicNameValuePair("customer_key", TokenUtils.getInstance().getOCCTokenPackage().getAdvertisingKey()));
                    }
                }


                LogUtils.i(TAG, params.toString());

                HttpRequest httpRequest = new HttpRequest(new HttpRequest.Listener() {
                    @Override
                    public void onException(ResponseNetworkEntity entity) {
                        LogUtils.e(TAG, "OnException");
                    }

                    @Override
                    public void onSuccess(ResponseNetworkEntity entity) {
                        // Saved only after a successful response, so "PUSH_TOKEN" holds the last
                        // token the server accepted; failures are only logged.
                        HKTVmallPreference.setAndCommit("PUSH_TOKEN", token);
                        LogUtils.i(TAG, "OnSuccess " + (entity.hasString() ? entity.getString() : ""));
                    }
                }, true);

                httpRequest.post(url, params);
            }
        }
    }
}
