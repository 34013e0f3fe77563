/*
 * Sends a data payload as JSON to the configured data streaming endpoint. Each fetch overload
 * wraps either a Map or a JsonElement in a Caller and runs it immediately, with no OCC token wait
 * and no app token. Both listener methods are empty, so no response is stored and neither
 * successCallback nor failureCallback is ever called from here.
 */
package com.talterio.android.hktvlib.bg.caller.datastreaming;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.Map;

public class PostDataStreamingCaller extends HKTVCaller {
    private static final String TAG = "PostDataStreamingCaller";

    public void fetch(Map<String, Object> data) {
        Caller caller = new Caller(data);
        caller.run();
    }

    public void fetch(JsonElement data) {
        Caller caller = new Caller(data);
        caller.run();
    }

    public PostDataStreamingCaller(Bundle savedInstanceState) {
        super(savedInstanceState);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Set only by the Map constructor; it stays null when the JsonElement constructor was
         * used.
         */
        private Map mBodyData;

        /**
         * Set only by the JsonElement constructor.
         */
        private JsonElement mBodyDataString;

        private OCCHttpRequest mRequest;

        private Caller(Map map) {
            mBodyData = map;
        }

        private Caller(JsonElement gsonObject) {
            mBodyDataString = gsonObject;
        }

        @Override
        public void cancel() {
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            String urlStr = HKTVLibHostConfig.DATA_STREAMING_POST_DATA;
            // Do not send if url not found.
            if (TextUtils.isEmpty(urlStr)) return;
            LogUtils.d(TAG, "url: " + urlStr);

            // mRequest is assigned only after the URL guard, so after an early return cancel has
            // nothing to stop.
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {

                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {

                }
            }, false);

            // The JsonElement body takes priority whenever present; otherwise the map is serialized.
            String json;
            if (mBodyDataString != null) {
                json = GSON.toJson(mBodyDataString);
            } else {
                json = GSON.toJson(mBodyData);
            }
            // The body is sent with the vendor JSON media type given here rather than with plain
            // application/json.
            mRequest.post(urlStr, json, "application/vnd.kafka.json.v2+json;charset=utf-8");
        }
    }
}
