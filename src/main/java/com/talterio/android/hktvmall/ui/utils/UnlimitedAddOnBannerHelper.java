/*
 * Keeps one process-wide copy of the unlimited add-on banner data and caches parts of it in
 * preferences for a KWS delivery-time filter. When the user is logged in, fetchData starts the
 * caller. The caller reports back to this class's onSuccess, which passes the shared mBundle to
 * the parser. The parser callback stores the data, writes the timestamp and cart banner fields to
 * preferences and broadcasts APP_UNLIMITED_ADD_ON_BANNER. Guests and caller failures go through
 * resetData instead, which clears the in-memory data and also broadcasts.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.UnLimitedAdditionalOrderInfoCaller;
import com.talterio.android.hktvlib.bg.dto.occ.GetUnlimitedAddOnBannerDto;
import com.talterio.android.hktvlib.bg.parser.occ.UnLimitedAdditionalOrderInfoParser;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallPreference;

/**
 * The helper registers itself as the caller's callback, so fetch results come back to the
 * onSuccess and onFailure overrides at the bottom of this class.
 */
public class UnlimitedAddOnBannerHelper implements HKTVCaller.CallerCallback {
    private static final String TAG = "UnlimitedAddOnBannerHelper";
    private UnLimitedAdditionalOrderInfoCaller mCaller;
    private Bundle mBundle;
    private UnLimitedAdditionalOrderInfoParser mParser;
    private FetchDataCallback mCallback;
    private GetUnlimitedAddOnBannerDto.Data unlimitedAddOnBanner;
    /**
     * Created lazily by getInstance. The private constructor means this is the only place an
     * instance is built.
     */
    private static UnlimitedAddOnBannerHelper instance;

    private boolean mIsExistItem;


    public static UnlimitedAddOnBannerHelper getInstance() {
        if(instance == null) {
            instance = new UnlimitedAddOnBannerHelper();
        }

        return instance;
    }

    /**
     * The caller, bundle and parser are created once here, so every later fetchData reuses the
     * same objects.
     */
    private UnlimitedAddOnBannerHelper() {
        setupApi();
    }

    /**
     * Clears the banner, then reports once to any pending callback and drops it so it cannot fire
     * again. It then broadcasts so listeners re-read the data and see null.
     */
    private void resetData() {
        setUnlimitedAddOnBanner(null);
        if (mCallback != null) {
            mCallback.onSuccess(mIsExistItem);
            mCallback = null;
        }

        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_UNLIMITED_ADD_ON_BANNER);
    }

    private void setupApi() {
        // The same Bundle is passed to the caller here and to parseLast in onSuccess, which links
        // a finished fetch to its parse.
        mBundle = new Bundle();
        mCaller = new UnLimitedAdditionalOrderInfoCaller(mBundle);
        mCaller.setCallerCallback(this);

        mParser = new UnLimitedAdditionalOrderInfoParser();
        mParser.setCallback(new UnLimitedAdditionalOrderInfoParser.Callback() {
            @Override
            public void onSuccess(GetUnlimitedAddOnBannerDto dto) {
                // Data is stored and cached only when both dto and its data are non-null. In the
                // null case only the in-memory copy is cleared, and earlier preference values stay
                // in place.
                if (dto != null && dto.getData() != null) {
                    setUnlimitedAddOnBanner(dto.getData());

                    // Cache main order delivery timestamp for KWS filter
                    HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_KWS_UNLIMITED_ADD_ON_MAIN_ORDER_DELIVERY_TIMESTAMP, dto.getData().mainOrderDeliveryTimeStamp);
                    // Cart banner background, slogans and logo
                        HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_KWS_UNLIMITED_ADD_ON_BANNER_BACKGROUND, dto.getData().getCartBanner().getImageUrl());
                        HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_KWS_UNLIMITED_ADD_ON_BANNER_SLOGAN, dto.getData().getCartBanner().getSlogans());
                    HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_KWS_UNLIMITED_ADD_ON_BANNER_LOGO, dto.getData().getCartBanner().getLogoUrl());

                } else {
                    setUnlimitedAddOnBanner(null);
                }

                // The broadcast runs in both branches, so listeners hear about both an empty
                // result and a loaded one.
                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_UNLIMITED_ADD_ON_BANNER);
            }

            @Override
            public void onFailure(Exception error) {
                // On a parse failure, both the memory copy and the four preference keys are
                // cleared. The KWS filter condition then falls back to a cached timestamp of 0.
                setUnlimitedAddOnBanner(null);
                clearUnlimitedAddOnBannerCachedData();
                error.printStackTrace();
            }
        });

    }

    /**
     * Removes exactly the four keys that a successful parse writes.
     */
    public void clearUnlimitedAddOnBannerCachedData(){
        HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_KWS_UNLIMITED_ADD_ON_MAIN_ORDER_DELIVERY_TIMESTAMP);
        HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_KWS_UNLIMITED_ADD_ON_BANNER_BACKGROUND);
        HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_KWS_UNLIMITED_ADD_ON_BANNER_SLOGAN);
        HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_KWS_UNLIMITED_ADD_ON_BANNER_LOGO);
    }

    /**
     * For a logged-in user the result arrives asynchronously through the callbacks. For a guest,
     * resetData runs synchronously before this method returns.
     */
    public void fetchData() {
        if (HKTVLib.isLoggedIn()) {
            if (mCaller != null) {
                mCaller.fetch();
            }
        } else {
            // For guest mode, reset data immediately
            resetData();
        }
    }

    /**
     * Returns the main order delivery timestamp in seconds, or 0 when no banner data is loaded
     */
    public long getMainOrderDeliveryTimeStamp() {
        if(unlimitedAddOnBanner == null) {
            return 0;
        }
        return unlimitedAddOnBanner.getMainOrderDeliveryTimeStamp();
    }
    /**
     * Converts seconds to milliseconds in long arithmetic, for example 1234 s becomes 1234000 ms.
     * With no data loaded the result is 0.
     */
    public long getMainOrderDeliveryTimeStampInMS() {
        return getMainOrderDeliveryTimeStamp() * 1000;
    }

    /**
     * Builds the KWS condition limiting the earliest delivery to the main order delivery time,
     * falling back to the cached timestamp when no banner data is loaded
     */
    public String getMainOrderDeliveryTimeStampKWSFilterCondition(){
        // A loaded timestamp of 0 is treated the same as no data. The cached preference (in
        // seconds) is then scaled by 1000, so a cached 1234 gives
        // "deliveryLabelScheduleCode.earliestDeliveryTimestamp:[* TO 1234000]". With nothing
        // cached the result is "[* TO 0]".
        if (getMainOrderDeliveryTimeStamp() == 0) {
            return String.format("deliveryLabelScheduleCode.earliestDeliveryTimestamp:[* TO %d]",
                    HKTVmallPreference.get(HKTVmallPreference.KEY_KWS_UNLIMITED_ADD_ON_MAIN_ORDER_DELIVERY_TIMESTAMP, (long)0) * 1000);
        }
        return String.format("deliveryLabelScheduleCode.earliestDeliveryTimestamp:[* TO %d]", getMainOrderDeliveryTimeStampInMS());
    }

    public GetUnlimitedAddOnBannerDto.Data getUnlimitedAddOnBanner() {
        return unlimitedAddOnBanner;
    }

    public void setUnlimitedAddOnBanner(GetUnlimitedAddOnBannerDto.Data unlimitedAddOnBanner) {
        this.unlimitedAddOnBanner = unlimitedAddOnBanner;
    }

    /*******************************
     *  HKTVCaller.CallerCallback  *
     *******************************/
    @Override
    public void onSuccess(HKTVCaller caller) {
        // Parsing starts only when the finished caller is this helper's own caller.
        if (caller.equals(mCaller)) {
            if (mParser != null) {
                mParser.parseLast(mBundle);
            }
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception error) {
        error.printStackTrace();
        // Any caller failure clears the data and broadcasts, the same way guest mode does.
        resetData();
    }

    /**
     * Receives whether an item exists when resetData runs for a pending fetch.
     */
    public interface FetchDataCallback {
        void onSuccess(boolean isExistItem);
    }

}
