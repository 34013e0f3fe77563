/*
 * Builds an authorization string from the "get_clare_token" response and hands it to a Callback.
 * parseLast, reached directly or through parseAll, starts a new thread with a new Parser. That
 * Parser reads token_type and access_token, joins them with a space, and posts the outcome through
 * a Handler created in the constructor, so the callback runs on the constructing thread.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import org.json.JSONException;

public class ClareTokenParser extends HKTVParser{

    private Handler mInternalHandler;
    private Callback mCallback;

    public ClareTokenParser(){
        mInternalHandler = new Handler();
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        return parseLast(bundle);
    }

    /**
     * Returns false only when the bundle lacks the key. True means the parse thread started, not
     * that a token was found.
     */
    @Override
    public boolean parseLast(Bundle bundle) {
        try{
            String response = getLastResponse(bundle, "get_clare_token");
            new Thread(new Parser(response)).start();
        }catch(BundleKeyNotFoundException e){
            return false;
        }
        return true;
    }

    public void setCallback(Callback callback){
        mCallback = callback;
    }

    public interface Callback{
        void onSuccess(String clareToken);
        void onFailure(Exception e);
    }

    private class Parser implements Runnable{

        private String mResponse;
        private String mClareToken;
        public Parser(String response){
            mResponse = response;
        }

        @Override
        public void run() {
            try{
                IndiaJSONObject jsonObject = new IndiaJSONObject(mResponse);
                String accessType = jsonObject.getString("token_type");
                String accessToken = jsonObject.getString("access_token");
                // Both parts must be non-empty, or mClareToken stays null. For example, token_type
                // "Bearer" and access_token "xyz" give "Bearer xyz".
                if(!TextUtils.isEmpty(accessType) && !TextUtils.isEmpty(accessToken)){
                    mClareToken = String.format("%1$s %2$s", accessType, accessToken);
                }
                // This post runs even when no token was built. The Runnable itself calls onSuccess
                // if mClareToken is non-empty, and otherwise onFailure with an
                // IllegalStateException.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null){
                            if(!TextUtils.isEmpty(mClareToken)){
                                mCallback.onSuccess(mClareToken);
                            }else{
                                mCallback.onFailure(new IllegalStateException());
                            }
                        }
                    }
                });
            }catch(Exception e){
                // A JSON error is printed and reported through onFailure.
                e.printStackTrace();
                // The anonymous Runnable can capture only a final local, so the exception is
                // copied into one here.
                final Exception error = e;
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null){
                            mCallback.onFailure(error);
                        }
                    }
                });
            }
        }
    }

}
