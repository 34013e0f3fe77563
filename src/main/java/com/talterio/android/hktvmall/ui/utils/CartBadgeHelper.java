/*
 * Tracks whether the signed-in user's cart holds any item, for the cart badge. A fetch calls the
 * cart-status API, and its success hands the response to the parser. The parser's result, or any
 * failure, ends in updateCount, which stores the flag, fires a one-shot callback and, if
 * requested, broadcasts UPDATE_CART_BADGE once. The single shared instance keeps this state
 * between calls.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.CheckCartStatusCaller;
import com.talterio.android.hktvlib.bg.objects.occ.CheckCartStatusResponseObject;
import com.talterio.android.hktvlib.bg.parser.occ.CheckCartStatusParser;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.main.HKTVmallEvent;

public class CartBadgeHelper implements HKTVCaller.CallerCallback{
    public interface FetchCountCallback{
        void onSuccess(boolean isExistItem);
    }

    private static final String TAG = "CartBadgeHelper";
    private static CartBadgeHelper instance;
    private Bundle mBundle;
    private CheckCartStatusCaller mCaller;
    private CheckCartStatusParser mParser;
    private boolean mIsExistItem;
    private boolean mAutoUpdateCount;
    private FetchCountCallback mCallback;

    public static CartBadgeHelper getInstance() {
        CartBadgeHelper inst = instance;

        if (inst == null)
        {
            inst = new CartBadgeHelper();
        }

        instance = inst ;
        return inst ;
    }

    private CartBadgeHelper()
    {
        setupApi();
    }

    private void setupApi() {
        mBundle = new Bundle();

        mCaller = new CheckCartStatusCaller(mBundle);
        mCaller.setCallerCallback(this);

        mParser = new CheckCartStatusParser();
        mParser.setCallback(new CheckCartStatusParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                updateCount(false);
            }

            @Override
            public void onSuccess(CheckCartStatusResponseObject checkCartStatusResponseObject) {
                boolean isExistItem = false;
                if(checkCartStatusResponseObject != null && checkCartStatusResponseObject.getData() != null){
                    isExistItem = !checkCartStatusResponseObject.getData().getIsEmpty();
                }
                updateCount(isExistItem);
            }
        });
    }

    /**
     * Both reporting paths are one-shot: the callback is dropped after use and the broadcast flag
     * is reset, so each fetch reports once; failures report false.
     */
    private void updateCount(boolean isExistItem){
        mIsExistItem = isExistItem;
        if(mCallback != null){
            mCallback.onSuccess(isExistItem);
            mCallback = null;
        }
        if(mAutoUpdateCount) {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.UPDATE_CART_BADGE);
            mAutoUpdateCount = false;
        }
    }

    private void fetchData(){
        // Logged-out users skip the request and are reported at once as having an empty cart.
        if(HKTVLib.isLoggedIn()){
            if(mCaller != null){
                mCaller.fetch();
            }
        } else {
            updateCount(false);
        }
    }

    public void fetchCount(){
        mAutoUpdateCount = true;
        fetchData();
    }

    /**
     * Only one callback waits at a time; a second call before the answer replaces the first, which
     * then never hears back.
     */
    public void fetchCount(FetchCountCallback callback){
        mCallback = callback;
        fetchData();
    }

    /**
     * Sets the flag without any request and always broadcasts the badge update.
     */
    public void setExistItem(boolean existItem) {
        mIsExistItem = existItem;
        mAutoUpdateCount = true;
        updateCount(existItem);
    }

    public boolean isExistItem(){
        return mIsExistItem;
    }


    @Override
    public void onFailure(HKTVCaller hktvCaller, Exception e) {
        e.printStackTrace();
        updateCount(false);
    }

    @Override
    public void onSuccess(HKTVCaller hktvCaller) {
        // parseLast reads the response the caller stored in the shared bundle; results from any
        // other caller are ignored.
        if(hktvCaller.equals(mCaller) && mParser != null){
            mParser.parseLast(mBundle);
        }
    }
}
