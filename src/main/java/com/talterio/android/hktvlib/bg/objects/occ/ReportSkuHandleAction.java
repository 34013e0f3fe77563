/*
 * One action section: a title and the list of ReportSkuSection entries read from the "section"
 * key.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportSkuHandleAction {

    @Expose
    @SerializedName("sectionTitle")
    private String mSectionTitle;

    /**
     * Starts empty and has no setter, so getSections returns an empty list when the key is
     * missing.
     */
    @Expose
    @SerializedName("section")
    private List<ReportSkuSection> mSectionsList = new ArrayList<>();

    public String getSectionTitle() {
        return mSectionTitle;
    }

    public List<ReportSkuSection> getSections() {
        return mSectionsList;
    }

    public void setSectionTitle(String sectionTitle) {
        mSectionTitle = sectionTitle;
    }
}
