/*
 * Pairs MABS placement data, keyed by strings from the JSON, with an optional keyword banner;
 * AlgoliaDataResult holds these objects as its userData list.
 */
package com.talterio.android.hktvlib.bg.objects.algolia;

import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlgoliaMabsData {
    @SerializedName("mabsData")
    @Expose
    public Map<String, AlgoliaMabsDataBean> mabsData;
    @SerializedName("keywordBannerData")
    @Expose
    public AlgoliaKeywordBannerData keywordBannerData;
}
