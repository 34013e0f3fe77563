/*
 * Gson target that pairs a source id with a list of ZoneRecommendationCategory entries, read from
 * the snake_case keys muid_source_id and cate_recomms.
 */
package com.talterio.android.hktvlib.bg.dto.recommendations;

import com.talterio.android.hktvlib.bg.objects.recommendations.ZoneRecommendationCategory;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetZoneRecommendationsResponseDto {

    @Expose
    @SerializedName(value = "muid_source_id")
    private String muidSourceId;

    /**
     * The field is named categories but the key is cate_recomms. The annotation is what ties them
     * together, so renaming the field is harmless but editing the annotation value breaks parsing.
     */
    @Expose
    @SerializedName(value = "cate_recomms")
    private List<ZoneRecommendationCategory> categories;

    /**
     * Leaves both fields null, which is what the getters return when a key is missing.
     */
    public GetZoneRecommendationsResponseDto() {

    }

    public List<ZoneRecommendationCategory> getCategories() {
        return categories;
    }

    public String getMuidSourceId() {
        return muidSourceId;
    }

    public void setCategories(List<ZoneRecommendationCategory> categories) {
        this.categories = categories;
    }

    public void setMuidSourceId(String muidSourceId) {
        this.muidSourceId = muidSourceId;
    }

    @Override
    public String toString() {
        return "GetZoneRecommendationsResponseDto{" +
                "muidSourceId='" + muidSourceId + '\'' +
                ", categories=" + categories +
                '}';
    }
}
