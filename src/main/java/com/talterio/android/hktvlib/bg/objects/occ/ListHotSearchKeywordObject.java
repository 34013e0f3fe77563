/*
 * Gson-mapped, read-only result holding a zone string, a keyword list and a list of card sliders.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListHotSearchKeywordObject {


    @SerializedName("zone")
    @Expose
    private  String zone;

    @SerializedName("keyWordsList")
    @Expose
    private List<KeyWordsList> keyWordsList = null;

    /**
     * The JSON key is searchPageCardSlider, although the Java field name ends in List. Both lists
     * stay null when their key is missing.
     */
    @SerializedName("searchPageCardSlider")
    @Expose
    private List<PersonalizedCardSlider> searchPageCardSliderList = null;


    public List<KeyWordsList> getKeyWordsList() {
        return keyWordsList;
    }
    public String getZone() {
        return zone;
    }

    public List<PersonalizedCardSlider> getSearchPageCardSliderList() {
        return searchPageCardSliderList;
    }


}
