/*
 * Collects OCCCategory entries into lists through the add methods and, on request, turns them into
 * id-keyed maps that keep insertion order.
 */
package com.talterio.android.hktvlib.bg.api.helper;

import com.talterio.android.hktvlib.bg.objects.OCCCategory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class OCCCategoryValueMergingHelper {

    private LinkedHashMap<String, OCCCategory> mCatList = new LinkedHashMap<>();
    private LinkedHashMap<String, OCCCategory> mSubBBCatList = new LinkedHashMap<>();

    private List<OCCCategory> mValue = new ArrayList<>();
    private List<OCCCategory> mTopValue = new ArrayList<>();
    private List<OCCCategory> aaTopValue = new ArrayList<>();

    public void addAATopValue(OCCCategory entry) {
        aaTopValue.add(entry);
    }

    public void addTopValue(OCCCategory entry) {
        mTopValue.add(entry);
    }
    public void addValue(OCCCategory entry) {
        mValue.add(entry);
    }

    /**
     * Emptying mCatList here makes the next getMerged rebuild it from aaTopValue.
     */
    public void clearAll() {
        if (mValue != null) {
            mValue.clear();
        }
        if (mTopValue != null) {
            mTopValue.clear();
        }
        if (aaTopValue != null) {
            aaTopValue.clear();
        }
        if (mCatList != null) {
            mCatList.clear();
        }
    }

    public LinkedHashMap<String, OCCCategory> getMerged() {
        // The map is only filled while empty, so entries added after the first call appear only
        // after clearAll; two entries sharing an id give one key holding the later entry.
        if (mCatList.size() == 0) {
            for (OCCCategory aa : aaTopValue) {
                mCatList.put(aa.getId(), aa);
            }
        }

        return mCatList;
    }

    /**
     * clearAll does not empty mSubBBCatList, and each call re-puts every mTopValue entry,
     * replacing values whose ids already exist.
     */
    public LinkedHashMap<String, OCCCategory> getMergedSubBB() {

        for (OCCCategory node : mTopValue) {
            mSubBBCatList.put(node.getId(), node);
        }

        return mSubBBCatList;
    }
}
