/*
 * Reads the response stored under the Bundle key given to the constructor and deserializes it on a
 * new thread into an AddItemMyListResponseObject. It reports the result through Callback on the
 * thread that built the parser. Because the key is a constructor argument, one class can serve
 * several stored responses of the same shape. Both parse methods do the same work and always
 * return true.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.AddItemMyListResponseObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

public class DeleteProductFromMyListParser extends HKTVParser {
    /**
     * Bundle key read by parseLast; each instance reads the response stored under its own key.
     */
    String mBundleTag;
    private Callback mCallback;
    private final Handler mInternalHandler = new Handler();

    public DeleteProductFromMyListParser(String bundleTag){
        mBundleTag = bundleTag;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        return parseLast(bundle);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            String response = getLastResponse(bundle, mBundleTag);
            Parser parser = new Parser(response);
            new Thread(parser).start();

        } catch (Exception e) {
            // A missing key or other error here is only logged: true is still returned and neither
            // callback fires.
            LogUtils.e("DeleteProduct", "parseLast()", e);
        }

        return true;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback{

        void onFailure(Exception e);

        void onSuccess(AddItemMyListResponseObject result);
    }

    private class Parser implements Runnable {
        private Exception mException;

        private AddItemMyListResponseObject mCustomList;

        private final String mResponse;

        private Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            // With an empty or null response no parsing happens and mException stays null, so
            // onFailure receives null.
            if (!TextUtils.isEmpty(mResponse)) {
                try {

                    mCustomList = parseJson(mResponse);
                    // Gson-style parsing can yield null without throwing, so null is forced into
                    // the catch to share the failure path.
                    if (mCustomList == null) {
                        throw new IllegalArgumentException();
                    }

                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null)
                                mCallback.onSuccess(mCustomList);
                        }
                    });

                    // Ends the run so that only the success post is made.
                    return;
                } catch (Exception e) {
                    mException = e;
                }
            }

            mInternalHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null)
                        mCallback.onFailure(mException);
                }
            });
        }

        private AddItemMyListResponseObject parseJson(String json) {
            // Separated from run so the type mapping sits in one place; any parse error propagates
            // to the catch in run.
            return GsonUtils.get().fromJson(json, AddItemMyListResponseObject.class);
        }
    }
}
