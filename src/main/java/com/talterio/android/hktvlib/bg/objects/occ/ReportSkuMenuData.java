package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;

import app.serialization.SerializationFlags;
import app.serialization.FieldAlias;

/**
 * The menu data; the video list starts empty and has no setter.
 */
public class ReportSkuMenuData {

    @SerializationFlags
    @FieldAlias("videoList")
    private ArrayList<ReportSkuMenuVideo> mReportSkuMenuVideos = new ArrayList<>();

    public ArrayList<ReportSkuMenuVideo> getReportSkuMenuVideos() {
        return mReportSkuMenuVideos;
    }
}
