/*
 * Process-wide record of which screens and overlays are open, kept as in-memory flags and two page
 * counters that screens update as they open and close, plus helpers that mark and announce cart
 * changes. Callers reach the single instance through getInstance, and cleanState drops it so the
 * next call builds a fresh one with every flag false and every counter zero. Composite queries
 * such as isPaymentRelatedOverlayOpened read many of these fields together, so they are right only
 * if each screen reports both its opening and its closing. The new-cart marker is kept in
 * HKTVmallPreference rather than in a field.
 */
package com.talterio.android.hktvmall.bg.occ;

import android.os.Handler;

import com.talterio.android.hktvlib.bg.HKTVSingleton;
import com.talterio.android.hktvlib.bg.objects.OCCStoreCollection;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.utils.CartBadgeHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;

import java.util.ArrayList;
import java.util.List;

public class OCCPageHistoryHelper implements HKTVSingleton {

    /**
     * The list starts empty, not null, and the reference is read and replaced only under
     * mStoreCollectionLock.
     */
    private List<OCCStoreCollection> mStoreCollection;
    /**
     * This monitor is used only by the store collection getter and setter; the flags and counters
     * take no lock.
     */
    private Object mStoreCollectionLock = new Object();
    /**
     * Created on the first getInstance call and set back to null by cleanState.
     */
    private static OCCPageHistoryHelper instance = null;

    /**
     * Each boolean from here on records whether one screen or overlay is open; all start false and
     * change only through their setters.
     */
    private boolean mCartOverlayOpened = false;
    private boolean mCheckoutOverlayOpened = false;
    private boolean mCsHelpWebOpened = false;
    private boolean mCheckReferralDHOpened = false;
    private boolean mCheckCitiPromoRelatedOpened = false;
    private boolean mCheckThankful2020Opened = false;
    private boolean mCheckFamilyLinkageOpened = false;
    /**
     * Counts wallet pages currently shown instead of holding a yes/no flag, so nested pages each
     * add one, and isWalletOpened is true while the count is above zero. Example: opening two
     * pages makes 2; closing one leaves 1, and the wallet still counts as open.
     */
    private int mWalletOpenedPageCount = 0;
    private boolean mWalletFAQOpened = false;

    /**
     * Uses the same counting scheme as the wallet count, but isExpressTakeawayFoodOpened also
     * requires the overlay container to be open.
     */
    private int mExpressTakeawayFoodOpenedPageCount = 0;
    private boolean mTakeawayCheckoutOpened = false;
    private boolean mCheckAXAInsuranceFormOpened = false;

    private boolean mIsLoggingIn = false;
    private boolean mOrderDetailOpened = false;

    private boolean mHKTVShopsOpened = false;

    private boolean mWetMarketOpened = false;

    private boolean mPlusCheckoutOpened = false;

    private boolean mMiniGameOpened = false;
    private boolean mBubbleGameOpened = false;
    private boolean mOrderQRCodeOpened = false;
    private boolean mThirdPartyLoginWebOpened = false;
    private boolean mNewCustomerTutorialPageOpened = false;
    private boolean mRegisterFinishPageOpened = false;
    private boolean mLoginPageOpened = false;
    private boolean mLiveShowViewFullScreenOpened = false;
    private boolean mExploreHubOpened = false;
    private boolean mEverestOpened = false;
    private boolean mCashBackStreetOpened = false;
    /**
     * The delayed CART_CHANGE broadcasts run on this Handler's thread.
     */
    private Handler mInternalHandler;

    private OCCPageHistoryHelper() {
        mStoreCollection = new ArrayList<>();
        // A Handler built with no arguments uses the current thread's Looper and throws if that
        // thread has none, so the first getInstance call must come from a thread with a Looper,
        // such as the main thread.
        mInternalHandler = new Handler();
        // Hands this instance to HKTVLib as an HKTVSingleton, the interface that declares
        // cleanState.
        HKTVLib.addSingletons(this);
    }

    public static OCCPageHistoryHelper getInstance() {
        if(instance == null) {
            instance = new OCCPageHistoryHelper();
        }
        return instance;
    }

    public void addExpressTakeawayFoodOpenedPage() {
        mExpressTakeawayFoodOpenedPageCount++;
    }

    public void addWalletOpenedPage() {
        mWalletOpenedPageCount++;
    }

    @Override
    public void cleanState() {
        // Only the static reference is cleared: a caller still holding this object keeps seeing
        // its old values, while getInstance returns a new object with defaults.
        instance = null;
    }

    /**
     * Returns the stored list itself, not a copy; the lock only orders this read against the write
     * in setStoreCollection.
     */
    public List<OCCStoreCollection> getStoreCollection() {
        synchronized (mStoreCollectionLock) {
            return mStoreCollection;
        }
    }

    public int getWalletOpenedPageCount() {
        return mWalletOpenedPageCount;
    }

    public boolean hasNewCart() {
        // Read from preferences with false as the default, so it reflects the last onAddCart or
        // onViewCart call and is not reset by cleanState.
        return HKTVmallPreference.get(HKTVmallPreference.KEY_NEW_CART, false);
    }

    public boolean isBubbleGameOpened() {
        return mBubbleGameOpened;
    }

    public boolean isCashBackStreetOpened() {
        return mCashBackStreetOpened;
    }

    public boolean isCartOverlayOpened() {
        return mCartOverlayOpened;
    }

    public boolean isCheckAXAInsuranceFormOpened() {
        return mCheckAXAInsuranceFormOpened;
    }

    public boolean isCheckCitiPromoRelatedOpened() {
        return mCheckCitiPromoRelatedOpened;
    }

    public boolean isCheckFamilyLinkageOpened() {
        return mCheckFamilyLinkageOpened;
    }

    public boolean isCheckReferralDHOpened() {
        return mCheckReferralDHOpened;
    }

    public boolean isCheckoutOverlayOpened() {
        return mCheckoutOverlayOpened;
    }

    public boolean isCsHelpWebOpened() {
        return mCsHelpWebOpened;
    }

    public boolean isEverestOpened() {
        return mEverestOpened;
    }

    public boolean isExploreHubOpened() {
        return mExploreHubOpened;
    }

    public boolean isExpressTakeawayFoodOpened() {
        // Both conditions must hold: a positive count with a closed container gives false, and so
        // does a zero count with an open container.
        return mExpressTakeawayFoodOpenedPageCount > 0 && ContainerUtils.S_NINJAOVERLAY_CONTAINER.isOpened();
    }

    public boolean isHKTVShopsOpened() {
        return mHKTVShopsOpened;
    }

    public boolean isLiveShowViewFullScreenOpened() {
        return mLiveShowViewFullScreenOpened;
    }

    public boolean isLoggingIn() {
        return mIsLoggingIn;
    }

    public boolean isLoginPageOpened() {
        return mLoginPageOpened;
    }

    public boolean isMiniGameOpened() {
        return mMiniGameOpened;
    }

    public boolean isNewCustomerTutorialPageOpened() {
        return mNewCustomerTutorialPageOpened;
    }

    public boolean isOrderDetailOpened() {
        return mOrderDetailOpened;
    }

    public boolean isOrderQRCodeOpened() {
        return mOrderQRCodeOpened;
    }

    public boolean isPaymentRelatedOverlayOpened() {
        // True if any of thirteen screens is open, the wallet counting as open while its count is
        // above zero; the wallet FAQ, plus checkout, login page, mini and bubble game, and express
        // takeaway fields are not consulted.
        return isCheckoutOverlayOpened() || isCartOverlayOpened() || isWalletOpened() || isTakeawayCheckoutOpened()
            || isCheckReferralDHOpened() || isCheckCitiPromoRelatedOpened() || isCheckFamilyLinkageOpened() || isCheckAXAInsuranceFormOpened()
            || isThankfulGame2020Opened() || isOrderDetailOpened() || isOrderQRCodeOpened() || isThirdPartyLoginWebOpened()
            || isNewCustomerTutorialPageOpened();
    }

    public boolean isPlusCheckoutOpened() {
        return mPlusCheckoutOpened;
    }

    public boolean isTakeawayCheckoutOpened() {
        return mTakeawayCheckoutOpened;
    }

    public boolean isThankfulGame2020Opened() {
        return mCheckThankful2020Opened;
    }

    public boolean isThirdPartyLoginWebOpened() {
        return mThirdPartyLoginWebOpened;
    }

    public boolean isWalletFAQOpened() {
        return mWalletFAQOpened;
    }

    public boolean isWalletOpened() {
        return mWalletOpenedPageCount > 0;
    }

    public boolean isWetMarketOpened() {
        return mWetMarketOpened;
    }

    public void onAddCart() {
        // Marks the cart as holding new items and shows the badge at once; the CART_CHANGE event
        // follows one second later.
        HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_NEW_CART, true);
        CartBadgeHelper.getInstance().setExistItem(true);

        // Each call posts its own runnable, so two quick adds broadcast CART_CHANGE twice, each
        // 1000 ms after its own call.
        mInternalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.CART_CHANGE);
            }
        }, 1000);
    }

    public void onViewCart() {
        // Clears the marker but, unlike onAddCart, does not touch the cart badge.
        HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_NEW_CART, false);

        // Broadcasts after the same 1000 ms delay that onAddCart uses.
        mInternalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.CART_CHANGE);
            }
        }, 1000);

    }

    public void removeExpressTakeawayFoodOpenedPage() {
        // Pair each call with one addExpressTakeawayFoodOpenedPage call; the count is not clamped
        // at zero, and any value of zero or below reads as not opened.
        mExpressTakeawayFoodOpenedPageCount--;
    }

    public void removeWalletOpenedPage() {
        // Pair each call with one addWalletOpenedPage call so the count matches the wallet pages
        // still shown.
        mWalletOpenedPageCount--;
    }

    public void setBubbleGameOpened(boolean bubbleGameOpened) {
        mBubbleGameOpened = bubbleGameOpened;
    }

    public void setCartOverlayOpened(boolean cartOverlayOpened) {
        mCartOverlayOpened = cartOverlayOpened;
    }

    public void setCashBackStreetOpened(boolean cashBackStreetOpened) {
        this.mCashBackStreetOpened = cashBackStreetOpened;
    }

    public void setCheckAXAInsuranceFormOpened(boolean checkAXAInsuranceFormOpened) {
        mCheckAXAInsuranceFormOpened = checkAXAInsuranceFormOpened;
    }

    public void setCheckCitiPromoRelatedOpened(boolean checkCitiPromoRelatedOpened) {
        mCheckCitiPromoRelatedOpened = checkCitiPromoRelatedOpened;
    }

    public void setCheckFamilyLinkageOpened(boolean checkFamilyLinkageOpened) {
        mCheckFamilyLinkageOpened = checkFamilyLinkageOpened;
    }

    public void setCheckReferralDHOpened(boolean checkReferralDHOpened) {
        mCheckReferralDHOpened = checkReferralDHOpened;
    }

    public void setCheckThankfulGame2020Opened(boolean mThankfulGameOpened) {
        this.mCheckThankful2020Opened = mThankfulGameOpened;
    }

    public void setCheckoutOverlayOpened(boolean checkoutOverlayOpened) {
        mCheckoutOverlayOpened = checkoutOverlayOpened;
    }

    public void setCsHelpWebOpened(boolean csHelpWebOpened) {
        mCsHelpWebOpened = csHelpWebOpened;
    }

    /**
     * Sets the flag returned by isEverestOpened.
     */
    public void setEverustOpened(boolean isEverestOpened) {
        mEverestOpened = isEverestOpened;
    }

    public void setExploreHubOpened(boolean exploreHubOpened) {
        mExploreHubOpened = exploreHubOpened;
    }

    public void setHKTVShopsOpened(boolean HKTVShopsOpened) {
        mHKTVShopsOpened = HKTVShopsOpened;
    }

    public void setIsLoggingIn(boolean isLoggingIn) {
        this.mIsLoggingIn = isLoggingIn;
    }

    public void setLiveShowViewFullScreenOpened(boolean liveShowViewFullScreenOpened) {
        mLiveShowViewFullScreenOpened = liveShowViewFullScreenOpened;
    }

    public void setLoginPageOpened(boolean loginPageOpened) {
        mLoginPageOpened = loginPageOpened;
    }

    public void setMiniGameOpened(boolean miniGameOpened) {
        mMiniGameOpened = miniGameOpened;
    }

    public void setNewCustomerTutorialPageOpened(boolean newCustomerTutorialPageOpened) {
        mNewCustomerTutorialPageOpened = newCustomerTutorialPageOpened;
    }

    public void setOrderDetailOpened(boolean orderDetailOpened) {
        this.mOrderDetailOpened = orderDetailOpened;
    }

    public void setRegisterFinishPageOpened(boolean registerFinishPageOpened) {
        mRegisterFinishPageOpened = registerFinishPageOpened;
    }

    public void setOrderQRCodeOpened(boolean orderQRCodeOpened) {
        this.mOrderQRCodeOpened = orderQRCodeOpened;
    }

    public void setPlusCheckoutOpened(boolean plusCheckoutOpened) {
        this.mPlusCheckoutOpened = plusCheckoutOpened;
    }

    public void setStoreCollection(List<OCCStoreCollection> storeCollection) {
        synchronized (mStoreCollectionLock) {
            // Swaps the reference under the lock; a null argument is stored as is, so
            // getStoreCollection can then return null.
            mStoreCollection = storeCollection;
        }
    }

    public void setTakeawayCheckoutOpened(boolean isTakeawayCheckoutOpened) {
        mTakeawayCheckoutOpened = isTakeawayCheckoutOpened;
    }

    public void setThirdPartyLoginWebOpened(boolean thirdPartyLoginWebOpened) {
        mThirdPartyLoginWebOpened = thirdPartyLoginWebOpened;
    }

    public void setWalletFAQOpened(boolean walletFAQOpened) {
        mWalletFAQOpened = walletFAQOpened;
    }

    public void setWetMarketOpened(boolean wetMarketOpened) {
        mWetMarketOpened = wetMarketOpened;
    }
}
