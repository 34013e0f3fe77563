/*
 * Fetches view counts for the live show card slider on a worker thread and reports them through a
 * Callback on the handler's thread. parseAll builds a Finder for the
 * "get-live-show-card-slider-view-count" key and starts a new Thread running Parser. The Parser
 * reads the response, parses it into a LiveHubViewCountDto via GsonUtils, and posts onSuccess or
 * onFailure through mInternalHandler. parseLast delegates to parseAll, and the callback is looked
 * up only at delivery time.
 */
package com.talterio.android.hktvlib.bg.parser.liveshow;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.liveshow.LiveHubViewCountDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetLiveShowEpgListViewCountParser extends HKTVParser {

    private Callback mCallback;
    /**
     * Uses the Looper of the constructing thread, so callbacks run where the parser was created.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {
        void onSuccess(LiveHubViewCountDto liveHubViewCountDto);
        void onFailure(final Exception e);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // Behaves like parseAll.
        return parseAll(bundle);
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            Finder finder = new Finder(bundle, "get-live-show-card-slider-view-count", true);
            Thread thread = new Thread(new Parser(finder));
            thread.start();
        } catch (Exception ex) {
            // Setup failures are reported only through this false result; nothing is posted.
            return false;
        }
        return true;
    }

    public void setCallback(final Callback callback) {
        this.mCallback = callback;
    }

    private class Parser implements Runnable {

        private Finder mFinder;
        private LiveHubViewCountDto mData;
        private Exception mException;

        public Parser(Finder finder) {
            this.mFinder = finder;
        }

        @Override
        public void run() {
            // Kept outside the try so a failed parse can still be checked for a maintenance
            // notice; null when getResponse throws.
            String response = null;

            try {
                response = mFinder.getResponse();
                // Written to a field for the posted Runnable to read; a null parse result reaches
                // onSuccess as null.
                mData = GsonUtils.get().fromJson(response, LiveHubViewCountDto.class);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mData);
                        }
                    }
                });
            } catch (Exception e) {
                // Maintenance responses become HybrisMaintenanceException; any other exception
                // goes to onFailure unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(response)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                }else{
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
