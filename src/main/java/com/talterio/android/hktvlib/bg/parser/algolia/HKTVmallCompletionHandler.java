/*
 * Adapts Algolia's CompletionHandler into two abstract hooks. A non-null JSON result is logged and
 * handed to parseJsonObject as a string. A null result is logged and passed to receivedError
 * together with the Algolia exception.
 */
package com.talterio.android.hktvlib.bg.parser.algolia;

import com.google.gson.JsonParseException;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import org.json.JSONObject;

import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.CompletionHandler;

public abstract class HKTVmallCompletionHandler implements CompletionHandler {

    private static final String TAG = "HKTVmallCompletionHandler";
    @Override
    public void requestCompleted(JSONObject jsonObject, AlgoliaException e) {
        if(jsonObject != null){
            LogUtils.i(TAG, "response: " + jsonObject.toString(), e);
            try{
                parseJsonObject(jsonObject.toString());
            }catch(JsonParseException exp){
                LogUtils.w(TAG, "json error", exp);
            }
        }else{
            LogUtils.w(TAG, "request error", e);
            receivedError(e);
        }
    }

    protected abstract void parseJsonObject(String response);

    protected abstract void receivedError(Exception exp);
}
