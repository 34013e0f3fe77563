/*
 * Loads the user's activated personal coupons, builds a capped, deduplicated display list from
 * them, and activates a coupon by code. Both callers write into one shared response bundle and
 * report to one centralized callback, which picks the matching parser by caller identity. Fetched
 * coupons get countdown and new-tag flags before deduplication. The flagged data then feeds the
 * display list and theme LiveData. After a successful activation, a registered AutoBubbleCallback
 * takes the result; otherwise onActivateSucceedTask refetches or sets the auto-popup flag to
 * false. When IS_RUNNING_PPP_POPUP_FLOW is set, the post-activation follow-ups are skipped.
 */
package com.talterio.android.hktvmall.ui.viewmodel.promotion;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPersonalCouponCaller;
import com.talterio.android.hktvlib.bg.caller.occ.PostActivatedPersonalCouponCaller;
import com.talterio.android.hktvlib.bg.objects.PersonalCoupon;
import com.talterio.android.hktvlib.bg.objects.PersonalCouponTheme;
import com.talterio.android.hktvlib.bg.objects.PersonalVoucherDetails;
import com.talterio.android.hktvlib.bg.parser.occ.GetPersonalCouponParser;
import com.talterio.android.hktvlib.bg.parser.occ.PostActivatedPersonalCouponParser;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.viewmodel.BaseAndroidViewModel;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalCouponViewModel extends BaseAndroidViewModel {

    private GetPersonalCouponCaller mGetPersonalCouponCaller;

    private PostActivatedPersonalCouponCaller mPostActivatedPersonalCouponCaller;

    private Bundle mResponseBundle;
    private MutableLiveData mCouponDisplayList;
    private MutableLiveData isGetAllNetworkError;

    private MutableLiveData isPCAutoPopup;

    private MutableLiveData<PersonalCouponTheme> mPersonalCouponTheme;

    private GetPersonalCouponParser mGetPersonalCouponParser;
    private PersonalCoupon mPersonalCoupon;

    private PostActivatedPersonalCouponParser mPostActivatedPersonalCouponParser;

    private MutableLiveData mPersonalCouponList;
    private MutableLiveData mRecentlyActivatedList;
    private AutoBubbleCallback mAutoBubbleCallback;

    /**
     * Signals that no coupon data will be fetched for a popup. Called after an activation failure,
     * or when neither refetch condition in onActivateSucceedTask holds.
     */
    private void activateNoFetchDataAction(){
        isPCAutoPopup.setValue(false);
    }

    /**
     * Mutates the vouchers in place. Each voucher in either list gets its countdown flag from its
     * end timestamp. A null coupon or empty lists leave everything untouched.
     */
    private void calculateCountDownViewVisibility(PersonalCoupon personalCoupon){
        if (personalCoupon != null && personalCoupon.getAllActivatedVouchers() != null
                && personalCoupon.getAllActivatedVouchers().size() > 0) {
            for (PersonalVoucherDetails personalVoucherDetails : personalCoupon.getAllActivatedVouchers()) {
                personalVoucherDetails.setDisplayCountDownView(PromotionUtils.isCouponBecomeCountDown(personalVoucherDetails.getVoucherEndTimestamp()));
            }
        }

        if (personalCoupon != null && personalCoupon.getRecentlyActivatedVouchers() != null
                && personalCoupon.getRecentlyActivatedVouchers().size() > 0) {
            for (PersonalVoucherDetails personalVoucherDetails : personalCoupon.getRecentlyActivatedVouchers()) {
                personalVoucherDetails.setDisplayCountDownView(PromotionUtils.isCouponBecomeCountDown(personalVoucherDetails.getVoucherEndTimestamp()));
                // Only recently activated vouchers get the new tag. Dedup adds recent entries
                // first, so when a code appears in both lists, the displayed copy is the tagged
                // one.
                personalVoucherDetails.setDisplayNewTag(true);
            }
        }
    }

    /**
     * Filter data for display
     * 1. Recently activated coupons come first, then all activated coupons; duplicates are skipped.
     * 2. Limit the voucher list size, we only display max HKTVmallHostConfig.PERSONAL_COUPON_POPUP_LIST_MAX_SIZE records.
     */
    private ArrayList<PersonalVoucherDetails> deduplicateCouponDataForDisplay(PersonalCoupon personalCoupon){
        // Stored before the null check, so getPersonalCoupon returns the latest response even when
        // no display list can be built from it.
        mPersonalCoupon = personalCoupon;
        // Without an all-activated list the result is null even if recent vouchers exist.
        // Observers then get null, the same value a reset posts.
        if (personalCoupon == null || personalCoupon.getAllActivatedVouchers() == null){
            return null;
        }
        // For data dedup
        HashMap<String, PersonalVoucherDetails> voucherMap = new HashMap<>();
        ArrayList<PersonalVoucherDetails> dataList = new ArrayList<>();
        // We give priority for recently activated items to add to the HashMap.
        if (personalCoupon.getRecentlyActivatedVouchers() != null
                && personalCoupon.getRecentlyActivatedVouchers().size() > 0) {
            for (PersonalVoucherDetails personalVoucherDetails : personalCoupon.getRecentlyActivatedVouchers()) {
                if (isAllowToDisplay(voucherMap, personalVoucherDetails)){
                    voucherMap.put(personalVoucherDetails.getVoucherCode(), personalVoucherDetails);
                    // Add to final list
                    dataList.add(personalVoucherDetails);
                }
            }
        }

        if (personalCoupon.getAllActivatedVouchers() != null
                && personalCoupon.getAllActivatedVouchers().size() > 0) {
            for (PersonalVoucherDetails personalVoucherDetails : personalCoupon.getAllActivatedVouchers()) {
                if (isAllowToDisplay(voucherMap, personalVoucherDetails)){
                    voucherMap.put(personalVoucherDetails.getVoucherCode(), personalVoucherDetails);
                    // Add to final list
                    dataList.add(personalVoucherDetails);
                }
            }
        }
        // Keeps insertion order, recent first. For example, 7 valid unique vouchers (2 recent, 5
        // others) with a max of 5 yield the 2 recent ones plus the first 3 of the others.
        int listSize = Math.min(dataList.size(), HKTVmallHostConfig.PERSONAL_COUPON_POPUP_LIST_MAX_SIZE);
        ArrayList<PersonalVoucherDetails> finalList = new ArrayList<>();
        for (int i=0; i< listSize; i++)
        {
            finalList.add(dataList.get(i));
        }
        return finalList;
    }

    /**
     * Controller for adding data to the display list
     * 1. remove null or invalid vouchers
     * 2. remove duplicated vouchers among "recentlyActivatedList" and "voucherList"
     * @param voucherMap voucher map
     * @param curVoucherDetails curVoucherDetails
     * @return whether the voucher may be added to the display list
     */
    private boolean isAllowToDisplay(HashMap<String, PersonalVoucherDetails> voucherMap, PersonalVoucherDetails curVoucherDetails){
        // A missing map or voucher is rejected outright, so null entries in either list are
        // skipped rather than dereferenced.
        if (voucherMap == null) {
            return false;
        }
        if (curVoucherDetails == null) {
            return false;
        }
        // Only accepted vouchers enter the map. A voucher rejected for empty fields does not block
        // a later valid voucher with the same code.
        if (voucherMap.containsKey(curVoucherDetails.getVoucherCode())) { // Duplication check for both recent and all
            return false;
        }
        // All four fields must be non-empty; a voucher missing a title, description, code or end
        // date is never displayed.
        if (!TextUtils.isEmpty(curVoucherDetails.getTitle())
                && !TextUtils.isEmpty(curVoucherDetails.getDescription())
                && !TextUtils.isEmpty(curVoucherDetails.getVoucherCode())
                && !TextUtils.isEmpty(curVoucherDetails.getVoucherEndDate())
        ) {
           return true;
        }
        return false;
    }

    /**
     * Returns true only when the interval is configured and the server time is known. The current
     * time must also have passed the last-open time plus the interval in seconds, converted to ms.
     * Example: last open 1,000,000 ms and an interval of 60 give a threshold of 1,060,000. A
     * current time of 1,060,000 or more returns true. With no saved value the base is 0, so any
     * current time of at least 60,000 passes.
     */
    private boolean overPopupInterval() {
        boolean overInterval = false;
        if (HKTVmallHostConfig.PERSONAL_COUPON_AUTO_POPUP_IN > 0 && ServerTimeUtils.getServerTimestamp() != -1) {
            // - The popup interval must be configured and the server time must be known.
            // - Current timestamp has passed lastOpenTimestamp + configuration value (in ms).
            long lastOpenTimestamp = HKTVmallPreference.get(HKTVmallPreference.KEY_PERSONAL_VOUCHER_LAST_OPEN_TIMESTAMP, 0L);
            // convert to ms
            long popupTimestamp = lastOpenTimestamp + HKTVmallHostConfig.PERSONAL_COUPON_AUTO_POPUP_IN * 1000L;
            if (ServerTimeUtils.getCurrentTimestamp() >= popupTimestamp) {
                overInterval = true;
            }
        }
        return overInterval;
    }

    public PersonalCouponViewModel(Application application) {
        super(application);
        // Both callers write their responses here, and the centralized callback passes this bundle
        // to whichever parser matches.
        mResponseBundle = new Bundle();
        // The coupon display list is created here because the parser callbacks dereference it.
        mCouponDisplayList = new MutableLiveData();
        isGetAllNetworkError = new MutableLiveData();
        mPersonalCouponTheme = new MutableLiveData<>();
        isPCAutoPopup = new MutableLiveData();

        // Runs after the LiveData holders exist, because the parser callbacks registered here set
        // them directly.
        setupApi();
    }

    private void setupApi() {
        mGetPersonalCouponCaller = new GetPersonalCouponCaller(mResponseBundle);
        mGetPersonalCouponCaller.setCallerCallback(mApiCentralizedCallback);
        mGetPersonalCouponParser = new GetPersonalCouponParser();
        mGetPersonalCouponParser.setCallback(new GetPersonalCouponParser.Callback() {
            @Override
            public void onSuccess(PersonalCoupon response) {
                // A null parse result counts as a network error. The display list is not touched
                // in that case, so after fetchPersonalCoupon it stays null.
                if (response != null) {
                    isGetAllNetworkError.setValue(false);
                    // Calculate countdown view visibility
                    calculateCountDownViewVisibility(response);
                    // Update display list, dedup the coupon data from the recently activated and all activated coupons.
                    mCouponDisplayList.setValue(deduplicateCouponDataForDisplay(response));
                    // The theme is published after the list, and only for a non-null response.
                    mPersonalCouponTheme.setValue(response.getPersonalCouponTheme());
                } else {
                    isGetAllNetworkError.setValue(true);
                }
            }

            @Override
            public void onFailure(Exception e) {
                isGetAllNetworkError.setValue(true);
            }
        });

        mPostActivatedPersonalCouponCaller = new PostActivatedPersonalCouponCaller(mResponseBundle);
        mPostActivatedPersonalCouponCaller.setCallerCallback(mApiCentralizedCallback);

        mPostActivatedPersonalCouponParser = new PostActivatedPersonalCouponParser();
        mPostActivatedPersonalCouponParser.setCallback(new PostActivatedPersonalCouponParser.Callback() {
            @Override
            public void onSuccess(boolean isActivateOnCheckout) {
                // A registered bubble callback takes precedence and bypasses onActivateSucceedTask
                // entirely. The PPP flow flag is checked only when no callback is set.
                if (mAutoBubbleCallback != null) {
                    mAutoBubbleCallback.fetchAutoBubble(isActivateOnCheckout);
                } else if (!HKTVmallHostConfig.IS_RUNNING_PPP_POPUP_FLOW) {
                    onActivateSucceedTask(isActivateOnCheckout);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // During the PPP popup flow a failure leaves isPCAutoPopup unchanged.
                if (!HKTVmallHostConfig.IS_RUNNING_PPP_POPUP_FLOW) {
                    activateNoFetchDataAction();
                }
            }
        });
    }

    /**
     * Field initializers run before the constructor body, so this callback is non-null when
     * setupApi registers it with both callers.
     */
    private HKTVCaller.CallerCallback mApiCentralizedCallback = new HKTVCaller.CallerCallback() {
        @Override
        public void onSuccess(HKTVCaller caller) {
            if(caller == mGetPersonalCouponCaller){
                mGetPersonalCouponParser.parseLast(mResponseBundle);
            } else if (caller == mPostActivatedPersonalCouponCaller){
                mPostActivatedPersonalCouponParser.parseLast(mResponseBundle);
            }

        }

        @Override
        public void onFailure(HKTVCaller caller, Exception e) {
            if(caller == mGetPersonalCouponCaller){
                isGetAllNetworkError.setValue(true);
                // Unlike a parser failure, a caller failure also posts an empty list, so observers
                // of the display list get a non-null value.
                mCouponDisplayList.setValue(new ArrayList<PersonalVoucherDetails>());
            } else if (caller == mPostActivatedPersonalCouponCaller){
                activateNoFetchDataAction();
            }
        }
    };

    /**
     * Passing null restores the default path, where a successful activation goes to
     * onActivateSucceedTask unless the PPP flow flag is set.
     */
    public void setBubbleCallback(AutoBubbleCallback callback) {
        mAutoBubbleCallback = callback;
    }

    private void updateLastOpenedPersonalCouponTime() {
        // Saves the base time that overPopupInterval adds the configured interval to.
        HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_PERSONAL_VOUCHER_LAST_OPEN_TIMESTAMP, ServerTimeUtils.getCurrentTimestamp());
    }

    /**
     * Activate the given coupon
     */
    public void fetchActivateCoupon(String couponCode) {
        mPostActivatedPersonalCouponCaller.fetch(couponCode);
    }

    /**
     * Clear the display list and fetch the personal coupon data again.
     */
    public void fetchPersonalCoupon() {
        LogUtils.d("ThreadCheck", "Current Thread: "+Thread.currentThread().getName());
        // Posting null first lets observers tell a pending load from a finished one. A later
        // caller failure replaces it with an empty list.
        resetCouponFullList();
        if (mGetPersonalCouponCaller != null) {
            mGetPersonalCouponCaller.fetch();
        }
    }
    public LiveData<ArrayList<PersonalVoucherDetails>> getCouponDisplayList(){
        if(mCouponDisplayList == null){
            mCouponDisplayList = new MutableLiveData<>();
        }
        return mCouponDisplayList;
    }

    public LiveData<Boolean> getIsGetAllNetworkError(){
        if(isGetAllNetworkError == null){
            isGetAllNetworkError = new MutableLiveData<>();
        }
        return isGetAllNetworkError;
    }

    public LiveData<Boolean> getIsPCAutoPopup(){
        if(isPCAutoPopup == null){
            isPCAutoPopup = new MutableLiveData<>();
        }
        return isPCAutoPopup;
    }

    /**
     * Before any load this returns a fresh empty PersonalCoupon on each call, so changes made to
     * it are not kept.
     */
    public PersonalCoupon getPersonalCoupon(){
        if (mPersonalCoupon != null) {
            return mPersonalCoupon;
        }
        return new PersonalCoupon();
    }

    public LiveData<PersonalCouponTheme> getPersonalCouponTheme(){
        // Created in the constructor, so unlike the other getters it needs no lazy creation.
        return mPersonalCouponTheme;
    }

    public void onActivateSucceedTask(boolean isActivateOnCheckout) {
        // During the PPP popup flow this returns without fetching or touching isPCAutoPopup.
        if (HKTVmallHostConfig.IS_RUNNING_PPP_POPUP_FLOW) {
            return;
        }

        // Activating at checkout with the activate popup enabled always refetches, whatever the
        // interval. Otherwise a refetch happens only once the auto-popup interval has elapsed.
        if ((isActivateOnCheckout && HKTVmallHostConfig.ENABLE_PERSONAL_COUPON_ACTIVATE_POPUP) || overPopupInterval()) {
            fetchPersonalCoupon();
        } else {
            activateNoFetchDataAction();
        }
    }

    public void resetCouponFullList() {
        if (mCouponDisplayList != null) {
            // Setting null clears the list for observers; the same value marks a pending load in
            // fetchPersonalCoupon.
            mCouponDisplayList.setValue(null);
        }
    }
}
