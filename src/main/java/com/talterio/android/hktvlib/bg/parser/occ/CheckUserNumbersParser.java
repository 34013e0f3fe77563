/*
 * Reads the "check_user_numbers" response, collects its "numbers" and "emails" arrays into a
 * UserNumbers object, and reports that object to a Callback. parseAll looks up the response and
 * starts a new thread running a new Parser; parseLast only delegates. The Parser posts onSuccess
 * or onFailure through a Handler created with this object, so the callbacks run on the
 * constructing thread.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.UserNumbers;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import org.json.JSONArray;
import org.json.JSONException;

public class CheckUserNumbersParser extends HKTVParser{

    private static final String TAG = CheckUserNumbersParser.class.getSimpleName();

    private Callback mCallback;
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        // A missing key prints the stack trace and returns false without starting a thread, so no
        // callback fires.
        try {
            String response = getLastResponse(bundle, "check_user_numbers");
            new Thread(new Parser(response)).start();
        } catch (BundleKeyNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    private class Parser implements Runnable{

        private final String mResponse;
        private UserNumbers mUserNumbers;
        private Exception mException;

        private Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try{
                // parseJson stores its result in mUserNumbers, which the posted Runnable reads
                // later. The success post happens only if parseJson returns normally.
                parseJson(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null){
                            mCallback.onSuccess(mUserNumbers);
                        }
                    }
                });
            } catch (Exception e) {
                // A maintenance response becomes a HybrisMaintenanceException built from that
                // response; any other failure keeps the original exception.
                if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                }else{
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null){
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }

        /**
         * Both arrays are required. If either lookup throws, run reports failure, even though
         * mUserNumbers may already hold the phone entries. Entries are appended in array order, so
         * ["a","b"] under "numbers" puts a then b into usersPhone.
         */
        private void parseJson(String response) throws JSONException{
            IndiaJSONObject jsonObject = new IndiaJSONObject(response);
            JSONArray phoneArray;
            JSONArray emailArray;

            mUserNumbers = new UserNumbers();
            phoneArray = jsonObject.getJSONArray("numbers");
            for(int i=0; i<phoneArray.length(); i++){
                mUserNumbers.usersPhone.add(phoneArray.getString(i));
            }

            emailArray = jsonObject.getJSONArray("emails");
            for(int i=0; i<emailArray.length(); i++){
                mUserNumbers.usersEmail.add(emailArray.getString(i));
            }
        }
    }

    /**
     * The callback is read when each post runs, so it can be set after parseAll as long as that
     * happens before delivery.
     */
    public void setCallback(Callback callback){
        mCallback = callback;
    }

    public interface Callback{
        void onSuccess(UserNumbers userNumbers);
        void onFailure(Exception e);
    }
}
