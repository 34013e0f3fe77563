package com.talterio.android.hktvmall.ui.utils;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampData;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;

/**
 * Holds the flash sale (revamped) data last loaded, so every screen (landings, cart bubble, the
 * add-to-cart flow) reads the same campaign, and tells whether the user may see the revamped flash
 * sale: it is shown only to the customer group that the server config names.
 */
public class FlashSaleRevampHelper {

    /**
     * Made lazily in getInstance under the class lock.
     */
    private static FlashSaleRevampHelper sInstance;

    /**
     * Null until set and after clear, so readers must handle null. Reads and writes are not
     * synchronized.
     */
    private FlashSaleRevampData mData;

    private FlashSaleRevampHelper() {
    }

    public static synchronized FlashSaleRevampHelper getInstance() {
        if (sInstance == null) {
            sInstance = new FlashSaleRevampHelper();
        }
        return sInstance;
    }

    public FlashSaleRevampData getData() {
        return mData;
    }

    public void setFlashSaleRevampData(FlashSaleRevampData data) {
        mData = data;
    }

    /** Forgets the campaign, e.g. after a failed load or once it has ended. */
    public void clear() {
        mData = null;
    }

    /** True when the signed-in user is in the flash sale revamp customer group of the config. */
    public boolean isValidForFlashSaleRevamp() {
        // Reads the current token on every call, so a login or logout takes effect at once, even
        // while data stays held.
        return TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVmallHostConfig.FLASH_SALE_REVAMP_CUSTOMER_GROUP);
    }

    /** As {@link #isValidForFlashSaleRevamp()}, for a landing of the given zone (none without a zone). */
    public boolean isValidForFlashSaleRevamp(String zone) {
        // A null or empty zone gives false before the group is looked at.
        return !TextUtils.isEmpty(zone) && isValidForFlashSaleRevamp();
    }
}
