/*
 * Groups a promotion count, an image slider and one SkuList for Gson, with exposed private fields
 * behind getters and setters. The count is stored as given and is not derived from the slider or
 * the product list. SkuList's product entries are parsed by OCCProductListDeserializer rather than
 * by Gson's default list handling.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.gson.deserializer.OCCProductListDeserializer;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;

public class AdvancePromotion {

    /**
     * Defaults to 0 when the JSON lacks the key.
     */
    @Expose
    private int totalNumOfPromotion;

    /**
     * Has no initial value, so imageSlider and skuList stay null until they are set or parsed.
     */
    @Expose
    private List<LandingImageComponent> imageSlider;

    @Expose
    private SkuList skuList;

    public List<LandingImageComponent> getImageSlider() {
        return imageSlider;
    }

    public SkuList getSkuList() {
        return skuList;
    }

    public int getTotalNumOfPromotion() {
        return totalNumOfPromotion;
    }

    public void setImageSlider(List<LandingImageComponent> imageSlider) {
        this.imageSlider = imageSlider;
    }

    public void setSkuList(SkuList skuList) {
        this.skuList = skuList;
    }

    public void setTotalNumOfPromotion(int totalNumOfPromotion) {
        this.totalNumOfPromotion = totalNumOfPromotion;
    }

    public static class SkuList {

        @Expose
        private String name;

        @Expose
        private String description;

        @Expose
        private String url;

        /**
         * The JsonAdapter annotation hands this field's JSON to OCCProductListDeserializer instead
         * of reflective parsing.
         */
        @JsonAdapter(OCCProductListDeserializer.class)
        @Expose
        private List<OCCProduct> skuPromotion;

        @Expose
        private String mabsRefId;

        public String getDescription() {
            return description;
        }

        public String getMabsRefId() {
            return mabsRefId;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the stored list itself, so edits made by the caller change this SkuList.
         */
        public List<OCCProduct> getSkuPromotion() {
            return skuPromotion;
        }

        public String getUrl() {
            return url;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setMabsRefId(String mabsRefId) {
            this.mabsRefId = mabsRefId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSkuPromotion(List<OCCProduct> skuPromotion) {
            this.skuPromotion = skuPromotion;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Quotes name, description, url and mabsRefId, and prints skuPromotion through the list's
         * own toString.
         */
        @Override
        public String toString() {
            return "SkuList{" +
                    "name='" + name + '\'' +
                    ", description='" + description + '\'' +
                    ", url='" + url + '\'' +
                    ", skuPromotion=" + skuPromotion +
                    ", mabsRefId='" + mabsRefId + '\'' +
                    '}';
        }
    }
}
