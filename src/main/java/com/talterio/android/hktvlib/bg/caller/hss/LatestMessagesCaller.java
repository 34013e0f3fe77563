package com.talterio.android.hktvlib.bg.caller.hss;

import android.os.Bundle;

import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

/**
 * Fetches the message centre's latest messages (HSS) and stores the response under
 * "message-center-latest-messages", where LatestMessagesParser reads it.
 */
public class LatestMessagesCaller extends HssGetCaller {

    public LatestMessagesCaller(Bundle bundle) {
        // True: an empty endpoint fails the call before any request.
        super(bundle, true);
    }

    @Override
    protected String getEndpoint() {
        return HKTVLibHostConfig.HSS_MESSAGE_CENTER_GET_LATEST_MESSAGE;
    }

    /** Runs now when the OCC token is ready, else once it is. */
    public void fetch() {
        request("message-center-latest-messages");
    }
}
