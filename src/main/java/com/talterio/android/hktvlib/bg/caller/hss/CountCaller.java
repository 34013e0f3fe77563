package com.talterio.android.hktvlib.bg.caller.hss;

import android.os.Bundle;

import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

/**
 * Fetches the message centre's unread counts in the current OCC language. The result is stored
 * under "message-center-get-count" for CountParser.
 */
public class CountCaller extends HssGetCaller {

    public CountCaller(Bundle page) {
        // False: an empty endpoint does not fail early and is passed to getHssAPI as it is. The
        // only query parameter is lang.
        super(page, false);
    }

    @Override
    protected String getEndpoint() {
        return HKTVLibHostConfig.HSS_MESSAGE_CENTER_GET_COUNT;
    }

    public void fetch() {
        request("message-center-get-count");
    }
}
