/*
 * Holds the advance-promotion payload that Gson reads from JSON and turns it into an
 * AdvancePromotion domain object. Gson fills the three @Expose fields. toAdvancePromotion then
 * copies the count and SKU list across unchanged and rebuilds the image slider by converting each
 * ImageSliderItemDto into a LandingImageComponent.
 */
package com.talterio.android.hktvlib.bg.dto.occ;

import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;

public class AdvancePromotionDto {
    @Expose
    private int totalNumOfPromotion;
    @Expose
    private List<ImageSliderItemDto> imageSlider;
    @Expose
    private AdvancePromotion.SkuList skuList;

    public List<ImageSliderItemDto> getImageSlider() {
        return imageSlider;
    }

    public AdvancePromotion.SkuList getSkuList() {
        return skuList;
    }

    public int getTotalNumOfPromotion() {
        return totalNumOfPromotion;
    }

    public void setImageSlider(List<ImageSliderItemDto> imageSlider) {
        this.imageSlider = imageSlider;
    }

    public void setSkuList(AdvancePromotion.SkuList skuList) {
        this.skuList = skuList;
    }

    public void setTotalNumOfPromotion(int totalNumOfPromotion) {
        this.totalNumOfPromotion = totalNumOfPromotion;
    }

    /**
     * Builds a fresh AdvancePromotion on every call. When imageSlider is null, the result's slider
     * is left unset rather than empty. Null entries are dropped, so a JSON list of three slides
     * with one null yields two components in their original order.
     */
    public AdvancePromotion toAdvancePromotion(){
        AdvancePromotion advancePromotion = new AdvancePromotion();
        advancePromotion.setTotalNumOfPromotion(totalNumOfPromotion);
        if (imageSlider != null){
            List<LandingImageComponent> imageComponentList = new ArrayList<>();
            for (ImageSliderItemDto dto : imageSlider){
                if (dto != null){
                    imageComponentList.add(dto.toLandingImageComponent());
                }
            }
            advancePromotion.setImageSlider(imageComponentList);
        }
        // skuList is passed over by reference and is not rebuilt, so any later change to it shows
        // in both objects.
        advancePromotion.setSkuList(skuList);
        return advancePromotion;
    }

    @Override
    public String toString() {
        return "AdvancePromotionDto{" +
                "totalNumOfPromotion=" + totalNumOfPromotion +
                ", imageSlider=" + imageSlider +
                ", skuPromotion=" + skuList +
                '}';
    }
}
