/*
 * Fetches one video's details by id through OTTSimpleAPI and hands them back as a standalone
 * OTTVideo. Calling get stores the id and listener and then starts the request. The response
 * callbacks read both fields when they run, so each result goes to the listener and uses the id
 * set by the most recent get call.
 */
package com.talterio.android.hktvlib.bg.api.ott.helper;

import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler;
import com.talterio.android.hktvlib.bg.api.ott.OTTSimpleAPI;
import com.talterio.android.hktvlib.bg.network.response.OTTSimpleResponse;
import com.talterio.android.hktvlib.bg.objects.OTTVideo;
import com.talterio.android.hktvlib.bg.objects.OTTVideoDetail;

public class OTTShareVideoHelper {

    public interface Listener {
        void onSuccess(OTTVideo video);
        void onException(Exception e);
        void onOTTException(OTTExceptionHandler.OTTExceptionTypeEnum exceptionType, int exceptionCode);
    }

    private long mVideoId;
    private Listener mListener;

    private void getVideoDetail() {
        OTTSimpleAPI.getVideoDetail(mVideoId, new OTTSimpleResponse<OTTVideoDetail>() {
            @Override
            public void onSuccess(OTTVideoDetail response) {
                // The id comes from mVideoId rather than from the response. Level 0 makes
                // featureToPlaylist treat this result as a single-video playlist.
                OTTVideo result = new OTTVideo();
                result.video_id = mVideoId;
                result.video_level = 0;
                result.permission_level = 0;
                result.category = response.category;
                result.title = response.title;
                result.thumbnail = response.thumbnail;
                result.duration = response.duration;
                mListener.onSuccess(result);
            }

            @Override
            public void onException(Exception e) {
                // Both kinds of error are forwarded to the listener unchanged.
                mListener.onException(e);
            }

            @Override
            public void onOTTException(OTTExceptionHandler.OTTExceptionTypeEnum exceptionType, int exceptionCode) {
                mListener.onOTTException(exceptionType, exceptionCode);
            }
        });
    }

    public void get(long videoId, Listener listener) {
        mVideoId = videoId;
        mListener = listener;

        getVideoDetail();
    }
}
