/*
 * Player request for video-on-demand content that carries the OTTPingHelper used by
 * HKTVMediaPlayer's pingAction and pingPlayback to report actions and playback position for this
 * request.
 */
package com.talterio.android.hktvlib.player;

import com.talterio.android.hktvlib.bg.api.ott.helper.OTTPingHelper;

public class HKTVMediaPlayerVODRequest extends HKTVMediaPlayerRequest {

    ///////////////////////////////////////////////////////////////////////////////
    // Variable
    ///////////////////////////////////////////////////////////////////////////////

    private OTTPingHelper mOTTPingHelper;

    ///////////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////////

    public HKTVMediaPlayerVODRequest(OTTPingHelper ottPingHelper) {
        super();

        // The helper is stored as given, and the ping helpers call it without a null check, so a
        // VOD request needs a non-null helper before any ping.
        mOTTPingHelper = ottPingHelper;
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Getter & Setter
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Get OTTPingHelper.
     *
     * @return The OTTPingHelper.
     */
    public OTTPingHelper getOTTPingHelper() {
        return mOTTPingHelper;
    }

}
