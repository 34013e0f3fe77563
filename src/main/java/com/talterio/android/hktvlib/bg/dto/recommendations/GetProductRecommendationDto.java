/*
 * Holds English and Chinese header titles and a list of PDPRecommendData groups that Gson reads
 * from the response.
 */
package com.talterio.android.hktvlib.bg.dto.recommendations;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetProductRecommendationDto {

    @Expose
    private String headerTitleEn;
    @Expose
    private String headerTitleZh;

    /**
     * Gson fills pdpRecommend from either the pdpRecommend key or the sameStoreRecomm key, so one
     * class serves both response shapes; when serializing, it always writes pdpRecommend.
     */
    @Expose
    @SerializedName(alternate = "sameStoreRecomm", value = "pdpRecommend")
    private List<PDPRecommendData> pdpRecommend;

    public String getHeaderTitleEn() {
        return headerTitleEn;
    }

    public String getHeaderTitleZh() {
        return headerTitleZh;
    }

    public List<PDPRecommendData> getPdpRecommend() {
        return pdpRecommend;
    }

    public void setHeaderTitleEn(String headerTitleEn) {
        this.headerTitleEn = headerTitleEn;
    }

    public void setHeaderTitleZh(String headerTitleZh) {
        this.headerTitleZh = headerTitleZh;
    }

    public void setPdpRecommend(List<PDPRecommendData> pdpRecommend) {
        this.pdpRecommend = pdpRecommend;
    }

    /**
     * Only the list is printed here; the header titles do not appear.
     */
    @Override
    public String toString() {
        return "GetProductRecommendationDto{" +
                "pdpRecommend=" + pdpRecommend +
                '}';
    }
}
