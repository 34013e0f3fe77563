/*
 * Fetches the user's last-watched record and then that video's detail, and delivers both together
 * to the single listener given at construction. get() returns without any callback when the user
 * is not logged in; otherwise it calls OTTSimpleAPI.getLastWatching, and on success getDetail
 * sends a getVideoDetail request for its video_id. Errors from either request reach onException,
 * with OTT error types wrapped in an Exception that carries the type name.
 */
package com.talterio.android.hktvlib.bg.api.ott.helper;

import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler;
import com.talterio.android.hktvlib.bg.api.ott.OTTSimpleAPI;
import com.talterio.android.hktvlib.bg.network.response.OTTSimpleResponse;
import com.talterio.android.hktvlib.bg.objects.OTTLastWatching;
import com.talterio.android.hktvlib.bg.objects.OTTVideoDetail;
import com.talterio.android.hktvlib.main.HKTVLib;

public class OTTLastWatchingHelper {

    public interface Listener {
        void onSuccess(OTTLastWatching watching, OTTVideoDetail detail);

        void onException(Exception exception);
    }

    private Listener mListener;

    public OTTLastWatchingHelper(OTTLastWatchingHelper.Listener listener) {
        mListener = listener;
    }

    private void getDetail(final OTTLastWatching lastWatching) {
        OTTSimpleAPI.getVideoDetail(lastWatching.video_id, new OTTSimpleResponse<OTTVideoDetail>() {
            @Override
            public void onSuccess(OTTVideoDetail detail) {
                mListener.onSuccess(lastWatching, detail);
            }

            @Override
            public void onException(Exception exception) {
                // A null exception is replaced with a descriptive one, so this stage never reports
                // null.
                mListener.onException(exception==null?new Exception("Fail to get last watching video detail"):exception);
            }

            @Override
            public void onOTTException(OTTExceptionHandler.OTTExceptionTypeEnum type, int OTTErrorCode) {
                // Only the type name is kept; OTTErrorCode is not passed on.
                mListener.onException(new Exception(type.toString()));
            }
        });
    }

    public void get() {
        // A logged-out caller receives neither onSuccess nor onException.
        if (!HKTVLib.isLoggedIn())
            return;
        OTTSimpleAPI.getLastWatching(new OTTSimpleResponse<OTTLastWatching>() {
            @Override
            public void onSuccess(OTTLastWatching lastWatching) {
                getDetail(lastWatching);
            }

            @Override
            public void onException(Exception exception) {
                mListener.onException(exception);
            }

            @Override
            public void onOTTException(OTTExceptionHandler.OTTExceptionTypeEnum type, int OTTErrorCode) {
                mListener.onException(new Exception(type.toString()));
            }
        });
    }
}
