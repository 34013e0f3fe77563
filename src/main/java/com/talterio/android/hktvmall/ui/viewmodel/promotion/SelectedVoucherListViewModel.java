/*
 * Loads pages of selected vouchers for a upc value and publishes each page as LiveData. fetchData
 * starts the caller, whose response lands in mApiBundle; the centralized callback then has the
 * parser read that bundle. The parser publishes each non-null response. A caller failure or a
 * parse failure sends SELECTED_ON_ERROR_STOP_LAZY_LOAD so the screen can stop lazy loading.
 * Responses are published only while a holder exists: getSelectedVouchers creates one and
 * resetDataOnDestroy drops it.
 */
package com.talterio.android.hktvmall.ui.viewmodel.promotion;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSelectedVoucherListCaller;
import com.talterio.android.hktvlib.bg.objects.occ.SelectedVouchers;
import com.talterio.android.hktvlib.bg.parser.occ.GetSelectedVoucherListParser;
import com.talterio.android.hktvmall.ui.viewmodel.BaseAndroidViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;

public class SelectedVoucherListViewModel extends BaseAndroidViewModel {

    private final static String TAG = "SelectedVoucherListViewModel";

    public static final String SELECTED_ON_ERROR_STOP_LAZY_LOAD = "SELECTED_VOUCHER_LIST_FAIL_END_LAZYLOAD";

    private Bundle mApiBundle;
    private GetSelectedVoucherListCaller mGetSelectedVoucherListCaller;
    private GetSelectedVoucherListParser mGetSelectedVoucherListParser;

    /**
     * Left null until getSelectedVouchers is called; the parser callback checks it before
     * publishing.
     */
    private MutableLiveData mSelectedVouchersMutableLiveData;


    public SelectedVoucherListViewModel(Application application) {
        super(application);
        mApiBundle = new Bundle();
        setupApi();
    }

    private void setupApi() {
        mGetSelectedVoucherListCaller = new GetSelectedVoucherListCaller(mApiBundle);
        mGetSelectedVoucherListCaller.setCallerCallback(mApiCentralizedCallback);

        mGetSelectedVoucherListParser = new GetSelectedVoucherListParser();
        mGetSelectedVoucherListParser.setCallback(new GetSelectedVoucherListParser.Callback() {
            @Override
            public void onSuccess(SelectedVouchers response) {
                // A null response is dropped silently, with no value and no error event, so a lazy
                // loader waiting on either gets neither.
                if (response == null){
                    return;
                }
                // Responses that arrive before getSelectedVouchers, or after resetDataOnDestroy,
                // are discarded.
                if (mSelectedVouchersMutableLiveData != null){
                    mSelectedVouchersMutableLiveData.setValue(response);
                }
            }

            @Override
            public void onFailure(Exception e) {
                sendEvent(new ViewModelEvent(SELECTED_ON_ERROR_STOP_LAZY_LOAD));
            }
        });
    }

    /**
     * Field initializers run before the constructor body, so this callback exists when setupApi
     * registers it.
     */
    private HKTVCaller.CallerCallback mApiCentralizedCallback = new HKTVCaller.CallerCallback() {
        @Override
        public void onSuccess(HKTVCaller caller) {
            if (caller == mGetSelectedVoucherListCaller){
                mGetSelectedVoucherListParser.parseLast(mApiBundle);
            }
        }

        @Override
        public void onFailure(HKTVCaller caller, Exception e) {
            if (caller == mGetSelectedVoucherListCaller){
                // The same event is sent for a parse failure, so observers handle one event for
                // both kinds of failure.
                sendEvent(new ViewModelEvent(SELECTED_ON_ERROR_STOP_LAZY_LOAD));
            }
        }
    };

    public void fetchData(String upc, int totalNum, int lazyLoadCount){
        // Returns silently if setup has not produced the caller and parser; no event is sent.
        if (mGetSelectedVoucherListCaller == null || mGetSelectedVoucherListParser == null){
            return;
        }
        if (TextUtils.isEmpty(upc)){
            // Normalizes a null or empty upc to an empty string before passing it on; totalNum and
            // lazyLoadCount are passed unchanged.
            upc = "";
        }
        mGetSelectedVoucherListCaller.fetch(upc, totalNum, lazyLoadCount);
    }

    public LiveData<SelectedVouchers> getSelectedVouchers(){
        if (mSelectedVouchersMutableLiveData == null){
            mSelectedVouchersMutableLiveData = new MutableLiveData();
        }

        return mSelectedVouchersMutableLiveData;
    }

    public void resetDataOnDestroy() {
        // Drops the holder. A later getSelectedVouchers creates a new instance, and observers of
        // the old one stop receiving values.
        mSelectedVouchersMutableLiveData = null;
    }
}
