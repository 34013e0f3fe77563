package com.talterio.android.hktvlib.bg.caller.hss;

import android.os.Bundle;

import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

/**
 * Fetches the landings' live data (the HSS live data figures) and stores the response under
 * "live_data_get_live_data", where LiveDataParser reads it.
 */
public class LiveDataCaller extends HssGetCaller {

    public LiveDataCaller(Bundle bundle) {
        // True: an empty endpoint fails the call before any request is made.
        super(bundle, true);
    }

    @Override
    protected String getEndpoint() {
        return HKTVLibHostConfig.HSS_LIVE_DATA_GET_LIVE_DATA;
    }

    /** Runs now when the OCC token is ready, else once it is. */
    public void fetch() {
        request("live_data_get_live_data");
    }
}
