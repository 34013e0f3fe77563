package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import app.serialization.SerializationFlags;
import app.serialization.FieldAlias;

/**
 * Hot-search result: zone, keyword list and card sliders, bound by alias. The JSON key
 * "searchPageCardSlider" maps to a field with a different name.
 */
public class ListHotSearchKeywordObject {


    @FieldAlias("zone")
    @SerializationFlags
    private  String zone;

    @FieldAlias("keyWordsList")
    @SerializationFlags
    private List<KeyWordsList> keyWordsList = null;

    @FieldAlias("searchPageCardSlider")
    @SerializationFlags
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
