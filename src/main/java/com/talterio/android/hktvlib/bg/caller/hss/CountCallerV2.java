package com.talterio.android.hktvlib.bg.caller.hss;

import android.os.Bundle;

import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the message centre's unread counts per kind (system, group chat, merchant chat) in the
 * current OCC language; hideProgress is passed on as the request's flag. The result is stored
 * under "message-center-get-unread-count" for CountParserV2.
 */
public class CountCallerV2 extends HssGetCaller {

    public CountCallerV2(Bundle page) {
        // False: an empty endpoint is still requested rather than failing early.
        super(page, false);
    }

    @Override
    protected String getEndpoint() {
        return HKTVLibHostConfig.HSS_MESSAGE_CENTER_GET_UNREAD_COUNT;
    }

    public void fetch(boolean hideProgress) {
        // hideProgress goes into the query as "true" or "false", after lang.
        request("message-center-get-unread-count", new BasicNameValuePair("hideProgress", String.valueOf(hideProgress)));
    }
}
