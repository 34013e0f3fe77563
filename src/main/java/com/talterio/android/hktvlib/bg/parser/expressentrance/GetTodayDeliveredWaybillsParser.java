/*
 * Turns the stored reply for the today's-delivered-waybills request into a
 * GetTodayDeliveredWaybillsDto off the calling thread and hands the outcome back through Callback.
 * parseAll, or parseLast which just forwards to it, builds a Finder from the bundle and starts a
 * new Parser thread for each call. That thread reads the response, deserializes it, and posts
 * onSuccess or onFailure to mInternalHandler. mCallback is read only when a posted task runs, so
 * setCallback may be called after parseAll as long as it happens before delivery.
 */
package com.talterio.android.hktvlib.bg.parser.expressentrance;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.expressentrance.GetTodayDeliveredWaybillsDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetTodayDeliveredWaybillsParser extends HKTVParser{

    public interface Callback{
        void onSuccess(GetTodayDeliveredWaybillsDto data);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs the parser, and every callback runs on that thread.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(final Bundle bundle) {
        try{
            HKTVParser.Finder finder = new HKTVParser.Finder(bundle,"get-today-delivered-waybills", true);
            new Thread(new Parser(finder)).start();
            return true;
        }catch (Exception e){
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    public void setCallback(final Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable{

        /**
         * Each Parser keeps its own finder, result and exception, so two parses started by
         * separate parseAll calls do not overwrite each other's values.
         */
        private HKTVParser.Finder mFinder;
        private GetTodayDeliveredWaybillsDto mData;
        private Exception mException;

        public Parser(Finder mFinder) {
            this.mFinder = mFinder;
        }

        @Override
        public void run() {
            // Starts as null so the catch block can still test it when getResponse itself throws.
            String response = null;
            try{
                response = mFinder.getResponse();
                mData = GsonUtils.get().fromJson(response, GetTodayDeliveredWaybillsDto.class);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null){
                            mCallback.onSuccess(mData);
                        }
                    }
                });
            }catch (Exception e){
                if(OCCExceptionHandler.isHybrisMaintenanceException(response)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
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
