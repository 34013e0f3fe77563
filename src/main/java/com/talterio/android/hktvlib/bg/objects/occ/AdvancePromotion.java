package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.gson.deserializer.OCCProductListDeserializer;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;

import java.util.List;

import app.serialization.SerializationFlags;
import app.serialization.TypeAdapterBinding;

public class AdvancePromotion {

    @SerializationFlags
    private int totalNumOfPromotion;

    @SerializationFlags
    private List<LandingImageComponent> imageSlider;

    @SerializationFlags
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

        @SerializationFlags
        private String name;

        @SerializationFlags
        private String description;

        @SerializationFlags
        private String url;

        /**
         * Products are read by OCCProductListDeserializer instead of field-by-field mapping.
         */
        @TypeAdapterBinding(OCCProductListDeserializer.class)
        @SerializationFlags
        private List<OCCProduct> skuPromotion;

        @SerializationFlags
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
