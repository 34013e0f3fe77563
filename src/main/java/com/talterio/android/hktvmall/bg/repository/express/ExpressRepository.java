/*
 * Process-wide singleton that fetches the Express-on-mall address and store config and publishes
 * each result to its own LiveData, also passing it to an optional callback. Each fetch builds a
 * new caller and parser bound to the shared mApiBundle. The caller fills that bundle and, on
 * success, the parser reads it. The parser's result, or null on any network or parse failure, is
 * then set on the LiveData before the callback runs. The getters and setters create the LiveData
 * lazily, so observers and results meet on one instance whichever runs first. LiveData.setValue
 * must be called on the main thread.
 */
package com.talterio.android.hktvmall.bg.repository.express;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.express.GetExpressOnMallConfigCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetExpressOnMallAddressCaller;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOnMallAddress;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOnMallStoreConfig;
import com.talterio.android.hktvlib.bg.parser.express.GetExpressOnMallConfigParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetExpressOnMallAddressParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class ExpressRepository {

    private static String TAG = ExpressRepository.class.getSimpleName();

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ExpressRepository kInstance;

    private MutableLiveData mExpressMallAddressMutableLiveData;
    private MutableLiveData mExpressOnMallStoreConfigMutableLiveData;
    /**
     * One bundle serves both APIs and every fetch, so address and config requests read and write
     * the same Bundle object.
     */
    private Bundle mApiBundle = new Bundle();

    // Support Non-Callback Function
    public void fetchExpressOnMallAddress() {
        // With a null callback the result is only visible through the matching LiveData getter.
        fetchExpressOnMallAddress(null);
    }

    public void fetchExpressOnMallStoreConfig() {
        fetchExpressOnMallStoreConfig(null);
    }

    // Support Callback Function
    public void fetchExpressOnMallAddress(GetExpressOnMallAddressParser.Callback callback) {
        GetExpressOnMallAddressCaller addressCaller = this.initGetExpressOnMallAddressApi(callback);
        addressCaller.fetch();
    }

    public void fetchExpressOnMallStoreConfig(GetExpressOnMallConfigParser.Callback callback) {
        GetExpressOnMallConfigCaller configCaller = this.initGetExpressOnMallStoreConfigApi(callback);
        configCaller.fetch();
    }

    /**
     * Protected, so getInstance is the usual way in, but subclasses can still be created and can
     * override the init methods that build the callers.
     */
    protected ExpressRepository(){}

    /**
     * Synchronized so two threads racing on the first call cannot create two instances with
     * separate LiveData.
     */
    public static synchronized ExpressRepository getInstance(){
        if (kInstance == null)
            kInstance = new ExpressRepository();
        return kInstance;
    }

    private void setExpressOnMallAddress(ExpressOnMallAddress address) {
        // Created here as well as in the getter, so a result that arrives before anyone observes
        // is still kept for later observers.
        if (mExpressMallAddressMutableLiveData == null) mExpressMallAddressMutableLiveData = new MutableLiveData<>();
        mExpressMallAddressMutableLiveData.setValue(address);
    }

    private void setExpressOnMallStoreConfig(ExpressOnMallStoreConfig storeConfig) {
        if (mExpressOnMallStoreConfigMutableLiveData == null) mExpressOnMallStoreConfigMutableLiveData = new MutableLiveData<>();
        mExpressOnMallStoreConfigMutableLiveData.setValue(storeConfig);
    }

    /**
     * Exposed as read-only LiveData; only the parser and caller callbacks in this class change its
     * value.
     */
    public LiveData getExpressOnMallAddress() {
        if (mExpressMallAddressMutableLiveData == null) mExpressMallAddressMutableLiveData = new MutableLiveData<>();
        return mExpressMallAddressMutableLiveData;
    }

    public LiveData getExpressOnMallStoreConfig() {
        if (mExpressOnMallStoreConfigMutableLiveData == null) mExpressOnMallStoreConfigMutableLiveData = new MutableLiveData<>();
        return mExpressOnMallStoreConfigMutableLiveData;
    }

    /**
     * Returns a fully wired caller without starting it; fetchExpressOnMallAddress calls fetch on
     * it.
     */
    protected GetExpressOnMallAddressCaller initGetExpressOnMallAddressApi(final GetExpressOnMallAddressParser.Callback callback) {
        GetExpressOnMallAddressCaller caller = new GetExpressOnMallAddressCaller(mApiBundle);
        final GetExpressOnMallAddressParser parser = new GetExpressOnMallAddressParser();
        // Uses the same timeout constant as the store-config API.
        caller.setTimeout(HKTVLibHostConfig.EXPRESS_EXPRESS_ON_MALL_APIS_TIMEOUT);
        // A network failure clears the LiveData and notifies the callback, like a parse failure below.
        caller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onFailure(HKTVCaller hktvCaller, Exception e) {
                LogUtils.e(TAG, e.toString());
                setExpressOnMallAddress(null);
                if (callback != null) callback.onFailure(e);
            }

            @Override
            public void onSuccess(HKTVCaller hktvCaller) {
                // Parses the shared mApiBundle, the same bundle the caller was constructed with,
                // rather than asking the caller for its bundle.
                parser.parseAll(mApiBundle);
            }
        });
        parser.setCallback(new GetExpressOnMallAddressParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                // Parse failures are logged at debug level, while network failures above are
                // logged at error level.
                LogUtils.d(TAG, e.toString());
                setExpressOnMallAddress(null);
                if (callback != null) callback.onFailure(e);
            }

            @Override
            public void onSuccess(ExpressOnMallAddress expressOnMallAddress) {
                // The LiveData is updated before the callback, so a callback that reads
                // getExpressOnMallAddress already sees the new address.
                setExpressOnMallAddress(expressOnMallAddress);
                if (callback != null) callback.onSuccess(expressOnMallAddress);
            }
        });
        return caller;
    }

    /**
     * Same flow as the address API, including the handling of a network failure.
     */
    protected GetExpressOnMallConfigCaller initGetExpressOnMallStoreConfigApi(final GetExpressOnMallConfigParser.Callback callback) {
        GetExpressOnMallConfigCaller caller = new GetExpressOnMallConfigCaller(mApiBundle);
        final GetExpressOnMallConfigParser parser = new GetExpressOnMallConfigParser();
        caller.setTimeout(HKTVLibHostConfig.EXPRESS_EXPRESS_ON_MALL_APIS_TIMEOUT);
        caller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onFailure(HKTVCaller hktvCaller, Exception e) {
                LogUtils.e(TAG, e.toString());
                setExpressOnMallStoreConfig(null);
                if (callback != null) callback.onFailure(e);
            }

            @Override
            public void onSuccess(HKTVCaller hktvCaller) {
                // The parser reads mApiBundle, the bundle this caller was built with.
                parser.parseAll(mApiBundle);
            }
        });
        parser.setCallback(new GetExpressOnMallConfigParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                LogUtils.d(TAG, e.toString());
                setExpressOnMallStoreConfig(null);
                if (callback != null) callback.onFailure(e);
            }

            @Override
            public void onSuccess(ExpressOnMallStoreConfig expressOnMallStoreConfig) {
                // As with the address, the LiveData changes before the callback is told.
                setExpressOnMallStoreConfig(expressOnMallStoreConfig);
                if (callback != null) callback.onSuccess(expressOnMallStoreConfig);
            }
        });
        return caller;
    }

}
