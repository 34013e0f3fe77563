package com.talterio.android.hktvlib.bg.dto.express;

import com.google.gson.annotations.Expose;

/**
 * Response of the express-on-mall deep link call: data holds the link to open.
 */
public class GetExpressOnMallDeeplinkResponse {
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @Expose
        private String deepLink;

        public String getDeepLink() {
            return deepLink;
        }
    }
}
