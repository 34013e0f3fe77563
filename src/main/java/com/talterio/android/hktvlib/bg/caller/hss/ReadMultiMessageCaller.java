/*
 * Posts a batch of message ids to the HSS message center read-multi endpoint. fetch wraps the
 * given list in an inner Caller. It runs the Caller at once if the OCC token is ready, or
 * registers it with TokenUtils as a waiting task. The task serialises the ids into one JSON array
 * string sent as a single form field, then posts it with the OCC app token. On success the
 * response string is stored in the page bundle under a fixed key before successCallback. On error
 * OCCExceptionHandler is tried first, and failureCallback runs only if it returns false.
 */
package com.talterio.android.hktvlib.bg.caller.hss;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class ReadMultiMessageCaller extends HKTVCaller {

    @Override
    protected boolean addReplace() {
        return true;
    }

    public ReadMultiMessageCaller(Bundle page) {
        super(page);
    }

    /**
     * The list is passed through by reference, so changes the caller makes to it before the task
     * runs change what is sent.
     */
    public void fetch(ArrayList<String> removeList) {
        Caller caller = new Caller(removeList);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }


    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * Holds the caller's own list, not a copy; the ids are read only when run builds the form
         * body.
         */
        ArrayList<String> mRemoveList;

        private Caller(ArrayList<String> removeList){
            mRemoveList = removeList;
        }

        public void cancel() {

            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        public void run() {
            String url = HKTVLibHostConfig.getHssAPI(HKTVLibHostConfig.HSS_MESSAGE_CENTER_POST_READ_MULTI_MESSAGE);
            ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>() {{
                // A null or empty list adds nothing, so the POST is still sent but with no
                // messageIds field.
                if(mRemoveList!=null && !mRemoveList.isEmpty()){
                    JSONArray array = new JSONArray();
                        // Each id is added as a JSON string; ["1","2"] becomes the text ["1","2"],
                        // sent as one value.
                        for (int i = 0; i < mRemoveList.size(); i++) {
                            array.put(mRemoveList.get(i));
                        }

                        // The whole array travels as one form value, not as repeated messageIds
                        // fields.
                        add(new BasicNameValuePair("messageIds", array.toString()));
                }
            }};

            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                public void onSuccess(ResponseNetworkEntity entity) {
                    // The bundle key is written exactly as shown, and readers of the bundle must
                    // use this exact key.
                    addResponseToBundle(entity.getString(), "message-center-post-message_multi-remove");
                    successCallback();

                }

                public void onException(ResponseNetworkEntity entity) {
                    // This Caller is passed to the handler; a false return leads to
                    // failureCallback with the entity's exception.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

            }, false);
            // The token is attached before the post that sends it.
            mRequest.addOCCAPIAppToken();
            mRequest.post(url, postData);
        }
    }
}
