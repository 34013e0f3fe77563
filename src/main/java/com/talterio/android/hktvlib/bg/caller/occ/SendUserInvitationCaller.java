/*
 * Sends an invitation for a user id and one or more phone numbers to the endpoint configured in
 * HKTVLibHostConfig.CNY_GAME_SEND_INVITATION. fetch runs the Caller at once when the OCC token is
 * ready, and otherwise queues it in TokenUtils. Caller.run fails immediately with an
 * IllegalStateException when that endpoint is empty. Otherwise it builds user, phone, language and
 * signature query parameters, posts with no body, and on success stores the response under
 * "send_invitation".
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description A Caller to send invitation
 */

public class SendUserInvitationCaller extends HKTVCaller {

    private static final String TAG = "SendUserInvitationCaller";

    @Override
    protected boolean addReplace() {
        return true;
    }

    public SendUserInvitationCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * The phones are varargs. Calling with none passes an empty array, so only the user, language
     * and signature parameters are sent.
     */
    public void fetch(long muid, String... phones) {
        Caller call = new Caller(muid, phones);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            call.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(call);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private final long mMuid;
        /**
         * Holds the array reference as it was passed, without copying it.
         */
        private final String[] mPhones;

        private OCCHttpRequest mRequest;

        private Caller(long muid, String[] phones) {
            this.mMuid = muid;
            this.mPhones = phones;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // isEmpty covers both null and "", so an unset endpoint stops the call before any URL
            // is built, and the failure callback fires synchronously inside run.
            if (TextUtils.isEmpty(HKTVLibHostConfig.CNY_GAME_SEND_INVITATION)) {
                failureCallback(new IllegalStateException("no longer support"));
                return;
            }
            String getInvitationUrl = HKTVLibHostConfig.CNY_GAME_SEND_INVITATION;
            List<NameValuePair> queryParam = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("user", "" + mMuid));
                }
            };
            // Each phone becomes its own repeated "phone" pair. For example, muid 7 with phones
            // {"1","2"} gives user=7&phone=1&phone=2, followed by the language pair.
            for (String phone : mPhones) {
                queryParam.add(new BasicNameValuePair("phone", phone));
            }

            ParamUtils.addLangParam(queryParam);
            // Added last so it receives the complete list, together with only the path part of the
            // endpoint URL and not its host or query.
            ParamUtils.addAPISignatureParam(Uri.parse(getInvitationUrl).getPath(), queryParam);

            final String urlAfterParamater = String.format("%s?%s", getInvitationUrl, OCCUtils.convertToQueryString(queryParam));
            LogUtils.d(TAG, "url: " + urlAfterParamater);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity e) {
                    if (!OCCExceptionHandler.handleOCCHttpException(e, Caller.this, true)) {
                        failureCallback(e.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity e) {
                    addResponseToBundle(e.getString(), "send_invitation");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();

            // All the data travels in the query string, and the body is null.
            mRequest.post(urlAfterParamater, null);
        }
    }
}
