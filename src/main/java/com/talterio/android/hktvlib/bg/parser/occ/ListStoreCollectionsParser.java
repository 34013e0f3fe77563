/*
 * Turns the stored "list-store-collections" response, a top-level JSON array, into StoreCollection
 * objects on a background thread and hands them to the registered Callback. parseAll and parseLast
 * both look up the last response, start a Parser thread and return true immediately, or return
 * false if the key is missing. Parser stores its list under the shared lock, then posts onSuccess
 * or onFailure through the Handler. That Handler runs them on the Looper of the thread that
 * constructed the parser, so callbacks are dropped if none is set when the task runs.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.StoreCollection;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ListStoreCollectionsParser extends HKTVParser {

    private Callback mCallback;
    private Object mLock = new Object();
    /**
     * Bound to the constructing thread's Looper, because no Looper is passed in; the parser must
     * be built on a thread that has one.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle data) {
        try {
            // A missing key throws BundleKeyNotFoundException, so no thread starts and false is
            // returned.
            String response = getLastResponse(data, "list-store-collections");
            Thread thread = new Thread(new Parser(response));
            thread.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle data) {
        return parseAll(data);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void onSuccess(List<StoreCollection> storeCollections);

        void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private String mResponse;
        private List<StoreCollection> mStoreCollections;
        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        private void parseJSON(String response) throws JSONException {
            // The response is read as an array at its top level, and any failure here reaches
            // run's catch block.
            IndiaJSONArray jsonArray = new IndiaJSONArray(response);

            synchronized (mLock) {
                mStoreCollections = parseStoreCollections(jsonArray);
            }
        }

        private List<StoreCollection> parseStoreCollections(IndiaJSONArray jsonArray) throws JSONException {
            List<StoreCollection> list = new ArrayList<StoreCollection>();
            for(int i = 0; i < jsonArray.length(); ++i) {
                IndiaJSONObject jsonObject = jsonArray.getJSONObject(i);
                // Only entries that carry "code" become collections; others are skipped without
                // error.
                if (jsonObject.has("code")) {
                    // storeCodes is read as a plain org.json JSONArray and copied element by
                    // element, so codes ["A","B"] become a two-item String list in that order.
                    JSONArray jsonArray2 = jsonObject.getJSONArray("storeCodes");
                    List<String> storeCodes = new ArrayList<String>();
                    for(int j = 0; j < jsonArray2.length(); ++j) {
                        storeCodes.add(jsonArray2.getString(j));
                    }
                    StoreCollection storeCollection = new StoreCollection();
                    storeCollection.name = jsonObject.getString("name");
                    storeCollection.code = jsonObject.getString("code");
                    storeCollection.storeCodes = storeCodes;
                    list.add(storeCollection);
                }
            }
            return list;
        }

        @Override
        public void run() {
            try {
                // onSuccess is posted only after this returns, so a parse failure never delivers a
                // partial list.
                parseJSON(mResponse);

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mStoreCollections);
                        }
                    }
                });
            } catch (Exception e) {
                // A maintenance response is wrapped in HybrisMaintenanceException from
                // onHybrisError's result; otherwise the caught exception is reported as is.
                if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
                }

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
}
