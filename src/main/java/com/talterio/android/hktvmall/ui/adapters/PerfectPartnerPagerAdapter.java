/*
 * A fragment pager with up to two pages for one Perfect Partner promotion: a parent-category page
 * and a son-categories page, each present only when its data exists. setPartnerPromotion swaps in
 * a promotion with a different code, bumps a generation counter and notifies. POSITION_NONE
 * together with generation-based item ids makes FragmentPagerAdapter build new fragments instead
 * of reusing old ones. Created fragments are recorded by position for getFragments.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import androidx.legacy.app.FragmentPagerAdapter;
import android.os.Bundle;
import android.util.SparseArray;

import com.talterio.android.hktvlib.bg.objects.occ.PerfectPartnerPromotion;
import com.talterio.android.hktvmall.ui.fragments.promotion.PerfectPartnerParentFragment;
import com.talterio.android.hktvmall.ui.fragments.promotion.PerfectPartnerSonFragment;

/**
 * Pages are a parent-category page at 0 and a son-category page after it, each shown only when its
 * data exists.
 */
public class PerfectPartnerPagerAdapter extends FragmentPagerAdapter {
    private PerfectPartnerPromotion mPartnerPromotion;
    /**
     * Incremented for each accepted promotion so that item ids change between promotions.
     */
    private int mGeneration;
    /**
     * Entries are overwritten by position whenever getItem builds a new fragment.
     */
    private final SparseArray<Fragment> mFragments = new SparseArray<>();
    private String mOpenCatCode;

    public PerfectPartnerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        if (mPartnerPromotion == null) {
            return 0;
        }

        // Counts the parent and son pages separately. If only sonCats exists the count is 1, and
        // getItem(0) then returns the son page.
        int count = 0;
        if (mPartnerPromotion.parentCat != null) {
            count++;
        }

        if (mPartnerPromotion.sonCats != null) {
            count++;
        }

        return count;
    }

    public SparseArray<Fragment> getFragments() {
        return mFragments;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // Shifting leaves one bit for the position. Generation 3 gives ids 6 and 7, and generation
        // 4 gives ids 8 and 9, so ids never collide across generations.
        return ((long) mGeneration << 1) + position;
    }

    @Override
    public Fragment getItem(int p) {
        if (mPartnerPromotion != null) {
            Bundle bundle;

            if (p == 0 && mPartnerPromotion.parentCat != null) {
                Fragment fragment = new PerfectPartnerParentFragment();
                bundle = new Bundle();
                bundle.putParcelable("PerfectPartnerParentFragment.CatCode", mPartnerPromotion.parentCat);
                bundle.putString("PerfectPartnerPromotion.PromotionCode", mPartnerPromotion.code);
                fragment.setArguments(bundle);
                mFragments.put(p, fragment);
                return fragment;
            }

            if ((p == 1 || mPartnerPromotion.parentCat == null) && mPartnerPromotion.sonCats != null) {
                Fragment fragment = new PerfectPartnerSonFragment();
                bundle = new Bundle();
                bundle.putParcelableArray("PerfectPartnerSonFragment.SON_CATEGORIES", mPartnerPromotion.sonCats);
                bundle.putString("PerfectPartnerPromotion.PromotionCode", mPartnerPromotion.code);
                bundle.putString("PerfectPartnerPromotion.OpenCatCode", mOpenCatCode);
                // Cleared so that only the first son page built after setPartnerPromotion receives
                // the category to open.
                mOpenCatCode = null;
                fragment.setArguments(bundle);
                mFragments.put(p, fragment);
                return fragment;
            }
        }

        // Returned when there is no promotion or no page matches the position.
        return new Fragment();
    }

    @Override
    public CharSequence getPageTitle(int p) {
        // Titles exist only when a parent category exists. A son-only pager gets empty titles.
        if (mPartnerPromotion != null && mPartnerPromotion.parentCat != null) {
            return p == 0 ?
                    mPartnerPromotion.parentCat.name :
                    mPartnerPromotion.sonGroupName;
        }

        return "";
    }

    public void setPartnerPromotion(PerfectPartnerPromotion promotion, String openCatCode) {
        // Both codes are compared without regard to case. A matching code is ignored entirely,
        // including its openCatCode. A null promotion is always applied and empties the pager.
        if (promotion != null &&
                mPartnerPromotion != null &&
                promotion.code.equalsIgnoreCase(mPartnerPromotion.code)) {
            return;
        }
        mOpenCatCode = openCatCode;
        mPartnerPromotion = promotion;
        mGeneration++;
        notifyDataSetChanged();
    }
}
