/*
 * Pages through a list of SearchRecommendBrandFragment instances that already exist, one page per
 * element. getItem returns the fragment stored at the position rather than creating a new one.
 * getCount and getItem read whichever list was given last to the constructor or setmDataList, so
 * that list must not be null.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.FragmentManager;

import com.talterio.android.hktvmall.ui.fragments.searchs.SearchRecommendBrandFragment;

import java.util.List;

import androidx.legacy.app.FragmentStatePagerAdapter;

public class SearchRecommendBrandViewpagerAdapter extends FragmentStatePagerAdapter {
    private List<SearchRecommendBrandFragment> mDataList;

    public SearchRecommendBrandViewpagerAdapter(FragmentManager fm, List<SearchRecommendBrandFragment> list) {
        super(fm);
        mDataList = list;
    }


    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public SearchRecommendBrandFragment getItem(int position) {
        return mDataList.get(position);

    }

    public void setmDataList(List<SearchRecommendBrandFragment> mData) {
        this.mDataList = mData;
    }
}
