/*
 * View object that joins a repurchase recommendation response's source id and two titles with a
 * product list built beforehand.
 */
package com.talterio.android.hktvmall.bg.object.recommendations;

import com.talterio.android.hktvlib.bg.dto.recommendations.GetRepurchaseRecommendationsResponseDto;

import java.util.List;

public class RepurchaseRecommendationsVo {
    private final String muidSourceId;
    private final String titleZh;
    private final String titleEn;
    private final List<RepurchseRecommSkuData> repurchaseRecommendations;

    /**
     * The three strings are copied out of dto here and no reference to it is kept, so dto must be
     * non-null and later changes to it are not seen; the list is stored as passed, not copied.
     */
    public RepurchaseRecommendationsVo(GetRepurchaseRecommendationsResponseDto dto, List<RepurchseRecommSkuData> repurchaseRecommendations) {
        this.muidSourceId = dto.getMuidSourceId();
        this.titleZh = dto.getTitleZh();
        this.titleEn = dto.getTitleEn();
        this.repurchaseRecommendations = repurchaseRecommendations;
    }

    public String getMuidSourceId() {
        return muidSourceId;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this object's contents.
     */
    public List<RepurchseRecommSkuData> getRepurchaseRecommendations() {
        return repurchaseRecommendations;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getTitleZh() {
        return titleZh;
    }

    @Override
    public String toString() {
        return "RepurchaseRecommendationsVo{" +
                "muidSourceId='" + muidSourceId + '\'' +
                ", titleZh='" + titleZh + '\'' +
                ", titleEn='" + titleEn + '\'' +
                ", repurchaseRecommendations=" + repurchaseRecommendations +
                '}';
    }
}
