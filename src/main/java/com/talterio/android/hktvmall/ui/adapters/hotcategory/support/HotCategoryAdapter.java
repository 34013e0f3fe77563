/*
 * Abstract list adapter whose items are FeaturePromotion objects, and which remembers the mabs ids
 * marked as shown so they can be checked later with an equals-based list lookup.
 */
package com.talterio.android.hktvmall.ui.adapters.hotcategory.support;

import android.widget.BaseAdapter;

import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;

import java.util.ArrayList;
import java.util.List;

public abstract class HotCategoryAdapter extends BaseAdapter {

    private List<String> mShownMabsId = new ArrayList<String>();

    @Override
    public abstract FeaturePromotion getItem(int position);

    public boolean isMabsShown(String mabsId){
        if (mShownMabsId.contains(mabsId)){
            return true;
        }
        return false;
    }

    /**
     * Appends without a check, so an id marked twice is stored twice.
     */
    public void setMabsShown(String mabsId){
        mShownMabsId.add(mabsId);
    }
}
