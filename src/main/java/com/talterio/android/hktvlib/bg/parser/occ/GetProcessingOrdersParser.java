/*
 * Turns the stored processing-orders response into a list of AmendDelivery objects off the main
 * thread and reports the outcome through a Callback. A call to parseAll or parseLast fetches the
 * response for its tag and starts a worker thread running the inner Parser. The worker posts
 * onSuccess or onFailure back through a Handler made in the constructor, so results arrive on the
 * thread that built this parser.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.AmendDelivery;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.lang.reflect.Type;
import java.util.List;

public class GetProcessingOrdersParser extends HKTVParser {

    public interface Callback {
        void onSuccess(List<AmendDelivery> list);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    private Handler mInternalHandler;

    public GetProcessingOrdersParser() {
        super();
        // The no-argument Handler binds to the Looper of the constructing thread, so this parser
        // must be created on a thread that has one, normally the main thread.
        mInternalHandler = new Handler();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        // Both entry points read only the single latest response for the tag.
        return parseLast(bundle);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        String bundleTag = "get_processing_orders";
        try {
            String response;
            response = getLastResponse(bundle, bundleTag);
            Thread t = new Thread(new Parser(response));
            t.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            // A missing response key returns false and starts no thread, so no callback fires.
            return false;
        }
    }

    private class Parser implements Runnable {
        private final String mResponse;
        private List<AmendDelivery> mAmendDeliveryList;
        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                // The TypeToken keeps the List element type that erasure would lose, so Gson
                // builds AmendDelivery elements rather than generic maps.
                Type type = new TypeToken<List<AmendDelivery>>() {}.getType();
                mAmendDeliveryList = (List<AmendDelivery>) GsonUtils.get().fromJson(mResponse, type);
                if (mInternalHandler != null) {
                   mInternalHandler.post(new Runnable() {
                       @Override
                       public void run() {
                           // mCallback is read when the posted task runs, not when parsing began,
                           // so a callback set or replaced in between is the one notified.
                           if (mCallback != null) {
                               mCallback.onSuccess(mAmendDeliveryList);
                           }
                       }
                   });
                }
            } catch (Exception e) {
                // If the response is a server maintenance payload, it is reported as a
                // HybrisMaintenanceException built by OCCExceptionHandler; any other parse error
                // is passed on unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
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
