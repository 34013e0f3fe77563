/*
 * Reads the "get-vod-list" response through a Finder and maps it with Gson into a VODListDto on a
 * worker thread. The result or error is then posted to the thread that created the parser.
 * parseLast simply calls parseAll, so both do the same thing.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.occ.VODListDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetVODParser extends HKTVParser {
    public interface Callback {
        void onSuccess(VODListDto data);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    private Handler mInternalHandler = new Handler();

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // Any exception while building the Finder or starting the worker makes this return
            // false, and then no callback is ever made.
            Finder f = new Finder(bundle, "get-vod-list",true);
            Parser p = new Parser(f);
            Thread t = new Thread(p);
            t.start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    private class Parser implements Runnable {
        private Finder mFinder;
        private VODListDto mData;
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        @Override
        public void run() {
            // Starts as null so the catch block can still pass it to the maintenance check when
            // getResponse itself throws.
            String currentData = null;
            try {
                currentData = mFinder.getResponse();
                // A response that Gson cannot map throws here and goes to the catch block, so
                // onSuccess is never posted for it.
                mData = GsonUtils.get().fromJson(currentData, VODListDto.class);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mData);
                        }
                    }
                });
            } catch (Exception e) {
                // Only the raw text decides between a HybrisMaintenanceException and the original
                // exception.
                if (OCCExceptionHandler.isHybrisMaintenanceException(currentData)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(currentData));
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
