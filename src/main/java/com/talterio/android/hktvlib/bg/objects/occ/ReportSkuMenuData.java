/*
 * Data block of the menu response, holding the menu videos under "videoList". The list starts
 * empty, so the getter returns an empty list when the key is absent.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportSkuMenuData {

    @Expose
    @SerializedName("videoList")
    private ArrayList<ReportSkuMenuVideo> mReportSkuMenuVideos = new ArrayList<>();

    public ArrayList<ReportSkuMenuVideo> getReportSkuMenuVideos() {
        return mReportSkuMenuVideos;
    }
}
