/*
 * Adds a KOCRecommendationData payload, read by Gson from the data key, to GetKOCResponseDto,
 * whose status and message this class prints in toString.
 */
package com.talterio.android.hktvlib.bg.dto.recommendations;

import com.talterio.android.hktvlib.bg.objects.recommendations.KOCRecommendationData;

import com.google.gson.annotations.Expose;

public class GetKOCRecommendationsResponseDto extends GetKOCResponseDto {
    /**
     * data is public as well as having accessors, so it can be changed without going through
     * setData.
     */
    @Expose
    public KOCRecommendationData data;

    public KOCRecommendationData getData() {
        return data;
    }

    public void setData(KOCRecommendationData dataIn) {
        data = dataIn;
    }

    @Override
    public String toString() {
        return "GetKOCRecommendationsResponseDto{" +
                "data=" + data +
                ", status=" + status +
                ", message='" + message + '\'' +
                '}';
    }
}
