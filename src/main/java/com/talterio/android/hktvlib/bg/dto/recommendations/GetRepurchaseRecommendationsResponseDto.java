/*
 * Gson target for a repurchase recommendation response: a source id, titles in Chinese and
 * English, and the recommended products as OCCProduct entries. The annotations map the snake_case
 * keys muid_source_id and repurchase_recommendations onto camel-case fields, while the title keys
 * match their field names. Every field has a setter, so a caller can also build or patch an
 * instance by hand.
 */
package com.talterio.android.hktvlib.bg.dto.recommendations;

import com.talterio.android.hktvlib.bg.gson.deserializer.RecommendationProductListDeserializer;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

public class GetRepurchaseRecommendationsResponseDto {

    @Expose
    @SerializedName(value = "muid_source_id")
    private String muidSourceId;

    @Expose
    @SerializedName(value = "titleZh")
    private String titleZh;

    @Expose
    @SerializedName(value = "titleEn")
    private String titleEn;

    /**
     * The product list goes through RecommendationProductListDeserializer rather than Gson's
     * default handling, so the rules for parsing each entry live there.
     */
    @JsonAdapter(RecommendationProductListDeserializer.class)
    @Expose
    @SerializedName(value = "repurchase_recommendations")
    private List<OCCProduct> repurchaseRecommendations;

    /**
     * Gson calls this empty constructor, so every field, the list included, stays null until the
     * JSON or a setter supplies it.
     */
    public GetRepurchaseRecommendationsResponseDto() {

    }

    public String getMuidSourceId() {
        return muidSourceId;
    }

    public List<OCCProduct> getRepurchaseRecommendations() {
        return repurchaseRecommendations;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getTitleZh() {
        return titleZh;
    }

    public void setMuidSourceId(String muidSourceId) {
        this.muidSourceId = muidSourceId;
    }

    public void setRepurchaseRecommendations(List<OCCProduct> repurchaseRecommendations) {
        this.repurchaseRecommendations = repurchaseRecommendations;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public void setTitleZh(String titleZh) {
        this.titleZh = titleZh;
    }

    @Override
    public String toString() {
        return "GetRepurchaseRecommendationsResponseDto{" +
                "muidSourceId='" + muidSourceId + '\'' +
                ", titleZh='" + titleZh + '\'' +
                ", titleEn='" + titleEn + '\'' +
                ", repurchaseRecommendations=" + repurchaseRecommendations +
                '}';
    }
}
