/*
 * Pager adapter that serves one page per ExploreHubType by mapping each position to a hub type,
 * and creates one personal-coupon fragment and one recommendation fragment on first request and
 * then reuses them. Coupon data, a network-error flag and a coupon theme are kept in fields, so
 * they reach the coupon fragment whether they arrive before or after it exists. Setters forward
 * only to a fragment that already exists, and creation and getItem replay the stored values.
 */
package com.talterio.android.hktvmall.ui.adapters.hub;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Parcelable;

import com.talterio.android.hktvlib.bg.objects.PersonalCouponTheme;
import com.talterio.android.hktvlib.bg.objects.PersonalVoucherDetails;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.enums.ExploreHubType;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.hub.HubPersonalCouponFragment;
import com.talterio.android.hktvmall.ui.fragments.hub.HubRecommendationFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Optional;

import androidx.legacy.app.FragmentPagerAdapter;

public class FragmentAdapter extends FragmentPagerAdapter {

    public interface HubDataListener {
        void dataReady(ExploreHubType type);
    }

    private HubRecommendationFragment hubRecommendationFragment;
    private HubPersonalCouponFragment hubPersonalCouponFragment;
    private HubDataListener mDataListener;
    private PersonalCouponTheme mPersonalCouponTheme;

    /**
     * Last coupon list given, kept even when null or empty so that a coupon fragment created later
     * can receive it.
     */
    private ArrayList<PersonalVoucherDetails> mCouponDataDisplayLists;

    String mFragmentBundle;
    HKTVFragment mOuterFragment;
    /**
     * Set directly by the Boolean overload, and reset to false whenever a non-empty coupon list
     * reaches the fragment.
     */
    private Boolean mNetworkError = false;

    /**
     * Always stores the list, but forwards it only to an existing fragment and only when it is
     * non-empty; a null or empty list leaves both the fragment and the error flag unchanged.
     */
    public void setCouponDataForDisplay(ArrayList<PersonalVoucherDetails> couponDataForDisplay) {
        mCouponDataDisplayLists = couponDataForDisplay;
        if (hubPersonalCouponFragment != null) {
            if (couponDataForDisplay!= null && couponDataForDisplay.size() >0){
                hubPersonalCouponFragment.updatePersonalVoucherData(mCouponDataDisplayLists);
                mNetworkError = false;
            }
        }
    }

    public void setCouponDataForDisplay(Boolean isNetworkError) {
        this.mNetworkError = isNetworkError;
        if (hubPersonalCouponFragment != null){
            hubPersonalCouponFragment.updatePersonalVoucherData(isNetworkError);
        }
    }

    public FragmentAdapter(FragmentManager fm, String FragmentBundle, HKTVFragment OuterFragment) {
        super(fm);
        this.mFragmentBundle = FragmentBundle;
        this.mOuterFragment = OuterFragment;
    }

    /**
     * The field is assigned before setCouponDataForDisplay is called, because that method forwards
     * data only when the fragment field is non-null.
     */
    private void createPersonalCoupon() {
        hubPersonalCouponFragment = new HubPersonalCouponFragment();
        this.setCouponDataForDisplay(mCouponDataDisplayLists);
        hubPersonalCouponFragment.setOuterFragmentBundle(mFragmentBundle);
        hubPersonalCouponFragment.updatePersonalVoucherBackgroundColor(mPersonalCouponTheme);
        hubPersonalCouponFragment.updatePersonalCouponBannerImage(mPersonalCouponTheme);
    }

    private void createRecommendation() {
        hubRecommendationFragment = new HubRecommendationFragment();
        hubRecommendationFragment.setOuterFragmentBundle(mFragmentBundle);
    }

    /**
     * Picks the first hub type whose mPageIndex equals pageIndex; if none matches, it falls back
     * to PERSONAL_VOUCHER when the recommendation hub is disabled and to PRODUCT_RECOMMENDATION
     * otherwise.
     */
    private ExploreHubType getTargetHubType(int pageIndex) {
        Optional<ExploreHubType> hubTypeOptional = Arrays.stream(ExploreHubType.values())
                .filter(hubType -> hubType.mPageIndex == pageIndex)
                .findFirst();
        if (HKTVmallHostConfig.DISABLE_EXPLORE_HUB_RECOMMENDATION) {
            return hubTypeOptional.orElse(ExploreHubType.PERSONAL_VOUCHER);
        }
        else {
            return hubTypeOptional.orElse(ExploreHubType.PRODUCT_RECOMMENDATION);
        }
    }

    @Override
    public int getCount() {
        // One page per ExploreHubType constant, so positions 0 to values().length - 1 are resolved
        // through getTargetHubType.
        return ExploreHubType.values().length;
    }

    @Override
    public Fragment getItem(int position) {
        ExploreHubType targetHubType = getTargetHubType(position);
        switch (targetHubType) {
            case PERSONAL_VOUCHER:
                if (hubPersonalCouponFragment == null)
                    createPersonalCoupon();
            // Replays stored state on every call: a non-empty list is pushed and clears the error
            // flag, then the current error flag is pushed.
            if (hubPersonalCouponFragment != null) {
                if (mCouponDataDisplayLists != null && mCouponDataDisplayLists.size() >0){
                    hubPersonalCouponFragment.updatePersonalVoucherData(mCouponDataDisplayLists);
                    mNetworkError = false;
                }
            }
                if (hubPersonalCouponFragment != null){
                    hubPersonalCouponFragment.updatePersonalVoucherData(mNetworkError);
                }
                return hubPersonalCouponFragment;
            // Every hub type other than PERSONAL_VOUCHER gets the single cached recommendation
            // fragment.
            default:  // PRODUCT_RECOMMENDATION:
                if (hubRecommendationFragment == null) {
                    createRecommendation();
                }
                return hubRecommendationFragment;
        }
    }

    // Pager state is not saved
    @Override
    public Parcelable saveState() {
        return null;
    }

    public void setDataListener(HubDataListener hubDataListener) {
        this.mDataListener = hubDataListener;
    }

    /**
     * Stores the theme even when null, but pushes only a non-null theme and only to an existing
     * fragment; a fragment created later gets the stored theme in createPersonalCoupon.
     */
    public void setPersonalCouponTheme(PersonalCouponTheme personalCouponTheme) {
        this.mPersonalCouponTheme = personalCouponTheme;
        if (hubPersonalCouponFragment != null){
            if (personalCouponTheme != null) {
                hubPersonalCouponFragment.updatePersonalVoucherBackgroundColor(personalCouponTheme);
                hubPersonalCouponFragment.updatePersonalCouponBannerImage(personalCouponTheme);
            }
        }
    }
}
