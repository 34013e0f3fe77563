/*
 * Parses the last stored "get-user_invited" response into a UserInvited on a background thread and
 * posts onSuccess or onFailure to a Handler bound to the Looper of the thread that constructed
 * this parser. parseAll fetches only the last response, and parseLast simply calls parseAll, so
 * both paths read just one response.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.UserInvited;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GetUserInvitedParser extends HKTVParser {
    private Callback mCallback;

    private Object mLock = new Object();

    private Handler mInternalHandler = new Handler();

    public interface Callback {
        public void onSuccess(UserInvited userInvited);
        public void onFailure(Exception exception);
    }

    private class Parser implements Runnable {
        private final String mResponse;
        private Exception mException;
        private UserInvited mUserInvited;

        public Parser(String response) {
            mResponse = response;
        }

        private void parseJSON(String response) throws JSONException {
            // Created outside the lock; each run replaces the field, and the posted success
            // runnable reads it later on the handler thread.
            mUserInvited = new UserInvited();

            synchronized (mLock) {
                IndiaJSONObject jsonObject = new IndiaJSONObject(response);

                mUserInvited.user = jsonObject.getString("user");
                mUserInvited.result = jsonObject.getString("result");

                // errorCode is filled only when the "error" lookup returns a non-null object;
                // otherwise it keeps the value UserInvited starts with.
                IndiaJSONObject error = jsonObject.getJSONObject("error");
                if (error != null) {
                    mUserInvited.errorCode = error.getString("code");
                }

                JSONArray jsonArray = jsonObject.getJSONArray("invited");
                List<String> list = new ArrayList<>();
                // Walks the array from the last index down, so the list is reversed: ["a","b","c"]
                // in the response becomes ["c","b","a"] in invitedPhones.
                for (int i = jsonArray.length() - 1; i >= 0; --i) {
                    String invited = jsonArray.getString(i);
                    list.add(invited);
                }
                mUserInvited.invitedPhones = list;
            }
        }

        @Override
        public void run() {
            try {
                parseJSON(mResponse);

                // Callback
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mUserInvited);
                        }
                    }
                });
            } catch (Exception e) {

                // Checks the raw response for a maintenance reply, so that case surfaces as
                // HybrisMaintenanceException rather than as the parsing error it caused.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    String message = OCCExceptionHandler.onHybrisError(mResponse);
                    mException = new HybrisMaintenanceException(message);
                } else {
                    mException = e;
                }

                // Callback
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // A missing key throws BundleKeyNotFoundException and returns false without starting a
            // thread; parse errors are reported later through onFailure.
            String response = getLastResponse(bundle, "get-user_invited");
            Thread t = new Thread(new Parser(response));
            t.start();

            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // Same as parseAll, since this parser only ever reads the last response.
        return parseAll(bundle);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
