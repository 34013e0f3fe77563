/*
 * Wraps the list of hot featured wall entries read from JSON, each entry holding a ref id and a
 * store code; toString prints the whole list.
 */
package com.talterio.android.hktvlib.bg.objects.algolia;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlgoliaMabsHotFeaturedData {
    @SerializedName("mabsHotFeaturedWallData")
    @Expose
    public List<AlgoliaMabsHotFeaturedDataBean> mabsData = new ArrayList<>();

    @Override
    public String toString() {
        return "AlgoliaMabsHotFeaturedData{" +
                "mabsData=" + mabsData +
                '}';
    }
}
