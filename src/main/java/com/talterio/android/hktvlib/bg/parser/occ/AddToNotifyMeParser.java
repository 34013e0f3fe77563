/*
 * Turns the response stored under "add-to-notify-me" into one of five result codes and reports it
 * asynchronously. parseAll reads the last response from the bundle and hands it to a new Parser on
 * a new thread. That Parser maps the JSON statusCode and reason fields to a RESULT_ constant, then
 * posts onSuccess or onFailure through a Handler bound to the thread that created this object. The
 * callback is read only when the post runs, so setCallback must be called before delivery. The
 * creating thread needs a Looper, or the no-argument Handler constructor throws.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import org.json.JSONException;

import java.util.UnknownFormatFlagsException;

public class AddToNotifyMeParser extends HKTVParser{

    /**
     * These codes are the only values passed to Callback.onSuccess; a response that maps to none
     * of them goes to onFailure instead.
     */
    public static final int RESULT_ADDED = 100;     //使用者成功加到收聽到貨名單
    public static final int RESULT_DUPLICATED = 101;    //使用者重複加入收聽到貨名單
    public static final int RESULT_USER_NOT_FOUND = 102;    //註冊使用者不存在
    public static final int RESULT_SKU_INSTOCK = 103;   //商品現正有貨
    public static final int RESULT_SKU_SOLD_OUT = 104;  //商品已售完

    private Callback mCallback;
    /**
     * Guards the reading of status and reason inside parseJSON; no other code here takes this
     * lock.
     */
    private Object mLock = new Object();
    private Handler mInternalHandler = new Handler();

    /**
     * Returns false only when the bundle has no response under the key. True means parsing was
     * started on a background thread, not that it succeeded.
     */
    @Override
    public boolean parseAll(Bundle bundle) {
        try{
            String response = getLastResponse(bundle, "add-to-notify-me");
            new Thread(new Parser(response)).start();
        }catch(BundleKeyNotFoundException e){
            return false;
        }
        return true;
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    public void setCallback(Callback callback){
        mCallback = callback;
    }

    public interface Callback{
        void onSuccess(int statusCode);
        void onFailure(Exception e);
    }

    private class Parser implements Runnable{

        private String mResponse;
        private int mStatusCode;
        private Exception mException;

        public Parser(String response){
            mResponse = response;
        }

        /**
         * Matching is case-insensitive and reason is consulted only when status is "fail". For
         * example, statusCode "FAIL" with reason "skuSoldOut" gives 104, and "success" gives 100
         * whatever the reason. "fail" with an unlisted reason, or any other statusCode, throws
         * UnknownFormatFlagsException.
         */
        private void parseJSON(String response) throws JSONException {
            IndiaJSONObject jsonObject;
            String status;

            try{
                jsonObject = new IndiaJSONObject(response);
                synchronized(mLock){
                    status = jsonObject.getString("statusCode");
                    String reason = jsonObject.optString("reason");
                    if(status.equalsIgnoreCase("success")){
                        mStatusCode = RESULT_ADDED;
                    }else if (status.equalsIgnoreCase("requestedBefore")){
                        mStatusCode = RESULT_DUPLICATED;
                    }else if(status.equalsIgnoreCase("fail") && "skuInStock".equalsIgnoreCase(reason)){
                        mStatusCode = RESULT_SKU_INSTOCK;
                    }else if(status.equalsIgnoreCase("fail") && "skuSoldOut".equalsIgnoreCase(reason)) {
                        mStatusCode = RESULT_SKU_SOLD_OUT;
                    }else if(status.equalsIgnoreCase("fail") && "userNotFound".equalsIgnoreCase(reason)){
                        mStatusCode = RESULT_USER_NOT_FOUND;
                    }else{
                        throw new UnknownFormatFlagsException("Unknow status code");
                    }
                }
            }catch(Throwable t){
                throw t;
            }
        }

        @Override
        public void run() {
            try{
                // Any exception from parseJSON, including the unknown-status one, lands in the
                // catch below, so each run posts either a success or a failure.
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null){
                            mCallback.onSuccess(mStatusCode);
                        }
                    }
                });
            }catch(Exception e){
                // A server maintenance response replaces the parse error with a
                // HybrisMaintenanceException built from that response; any other response keeps
                // the original exception.
                if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                }else{
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null){
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }
    }
}
