/*
 * Parses the stored "get-ecatalog-directory" response into a list of EcatalogDirectory entries on
 * a new background thread, one entry per element of its "catalogs" array. Each call creates its
 * own Parser, and the list it fills is handed to Callback.onSuccess through mInternalHandler. Any
 * exception goes to onFailure instead. Before that, the raw response is checked for a maintenance
 * reply, which is reported as HybrisMaintenanceException. parseLast delegates to parseAll, so both
 * read only the last stored response.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.EcatalogDirectory;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

public class GetEcatalogDirectoryParser extends HKTVParser {

    public interface Callback {

        public void onSuccess(List<EcatalogDirectory> list);

        public void onFailure(Exception e);

    }

    private class Parser implements Runnable {

        private String mResponse;
        private Exception mException;
        /**
         * Filled in array order; if any element fails, the partly filled list is dropped and only
         * onFailure is called.
         */
        private List<EcatalogDirectory> mList = new ArrayList<>();

        public Parser(String response) {
            this.mResponse = response;
        }

        private void parseJSON(String json) {
            IndiaJSONObject object;
            try {
                object = new IndiaJSONObject(json);
                IndiaJSONArray array = object.getJSONArray("catalogs");
                // mLock is shared by every Parser of this instance, so parses running at the same
                // time fill their lists one after another.
                synchronized (mLock) {
                    for (int i = 0 ; i < array.length() ; i++) {
                        IndiaJSONObject o = array.getJSONObject(i);
                        IndiaJSONObject image = o.getJSONObject("image");
                        EcatalogDirectory e = new EcatalogDirectory();
                        e.url = o.getString("clickThroughUrl");
                        e.name = o.getString("name");
                        e.description = o.getString("description");
                        // An entry whose image object is null keeps altText and imageUrl unset
                        // instead of failing the whole list.
                        if (image != null) {
                            e.altText = image.getString("altText");
                            e.imageUrl = image.getString("url");
                        }
                        mList.add(e);
                    }
                }
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        public void run() {
            try {
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mList);
                        }
                    }
                });
            } catch (final Exception e) {
                // The raw response decides what is reported, not the thrown exception: a
                // maintenance reply becomes a HybrisMaintenanceException carrying what
                // onHybrisError returns, and any other failure passes on unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
                }
                // mException is read only when the posted task runs on the handler's thread, after
                // this assignment has been made.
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

    private Callback mCallback;
    private Object mLock = new Object();
    /**
     * Posts to the Looper of the thread that constructed this parser, so both callback methods run
     * on that thread.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle b) {
        try {
            // A missing key makes getLastResponse throw, so false is returned without starting a
            // thread.
            String response = getLastResponse(b, "get-ecatalog-directory");
            new Thread(new Parser(response)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle b) {
        return parseAll(b);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

}
