/*
 * Saves a list of the user's contacts to an OCC endpoint as a JSON body. fetch builds a Caller,
 * which copies the list, and runs it at once when the OCC token is ready; otherwise it hands the
 * Caller to TokenUtils as a waiting task. Caller.run puts the language code and user id into the
 * query string, attaches the app token, and posts the serialized SaveUserContactBody. The raw
 * response is stored in the bundle under "save_user_contact" before the success callback fires.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.Contact;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SaveUserContactCaller extends HKTVCaller {
    private static final String TAG = "SaveUserContactCaller";

    @Override
    protected boolean addReplace() {
        return true;
    }

    public SaveUserContactCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * The same Caller object is what gets queued, so a deferred request still carries the contacts
     * captured at this call.
     */
    public void fetch(List<Contact> contacts) {
        Caller call = new Caller(contacts);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            call.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(call);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private final SaveUserContactBody mContactBody = new SaveUserContactBody();
        /**
         * Assigned only inside run, so calling cancel before the request has started, for example
         * while the task still waits for the token, does nothing.
         */
        private OCCHttpRequest mRequest;

        private Caller(List<Contact> contacts) {
            // Copies into a new list so later changes to the caller's own list do not alter what
            // is posted. A null list throws NullPointerException here, inside fetch.
            this.mContactBody.mContacts = new ArrayList<>(contacts);
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                }
            };
            ParamUtils.addUserIdParam(params);
            final String url = String.format("%s?%s", HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_SAVE_USER_CONTACT),
                    OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, "url: " + url);
            this.mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity e) {
                    // When the shared OCC handler returns true it has dealt with the error itself
                    // and no failure callback is sent; only an error it does not handle reaches
                    // failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(e, Caller.this, true)) {
                        failureCallback(e.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity e) {
                    addResponseToBundle(e.getString(), "save_user_contact");
                    successCallback();
                }
            }, false);
            this.mRequest.addOCCAPIAppToken();

            mRequest.post(url, GSON.toJson(mContactBody), "application/json; charset=utf-8");
        }
    }

    private class SaveUserContactBody {
        /**
         * Serialized under the JSON key "contact", so the posted body takes the form
         * {"contact":[...]}.
         */
        @Expose
        @SerializedName("contact")
        List<Contact> mContacts;
    }
}
