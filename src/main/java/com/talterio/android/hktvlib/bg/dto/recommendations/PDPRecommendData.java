/*
 * One recommendation group inside GetProductRecommendationDto: a named list of SKU id strings
 * together with its source id, read by Gson from keys equal to the field names.
 */
package com.talterio.android.hktvlib.bg.dto.recommendations;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PDPRecommendData {
    /**
     * skuIds holds id strings only, not product objects. The list is null when the key is absent,
     * and the setter stores the given list without copying it.
     */
    @Expose
    @SerializedName("skuIds")
    private List<String> skuIds;

    @Expose
    private String sourceId;

    @Expose
    private String listName;

    public String getListName() {
        return listName;
    }

    public List<String> getSkuIds() {
        return skuIds;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setListName(String listName){
        this.listName = listName;
    }

    public void setSkuIds(List<String> skuIds){
        this.skuIds = skuIds;
    }

    public void setSourceId(String sourceId){
        this.sourceId = sourceId;
    }

    @Override
    public String toString() {
        return "PDPRecommendData{" +
                "skuIds=" + skuIds +
                ", sourceId='" + sourceId + '\'' +
                ", listName='" + listName + '\'' +
                '}';
    }
}
