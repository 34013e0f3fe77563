/*
 * Gson target for SKU recommendations grouped by kind: a source id, RecommeMabsData entries under
 * mabs_ad_skus, and three OCCProduct lists for same brand-store-category, same category and
 * personalized products. The three product lists pass through
 * RecommendationProductListDeserializer. The mabs entries use Gson's default mapping and become
 * products only when getMabsSkusOCCList is called.
 */
package com.talterio.android.hktvlib.bg.dto.recommendations;

import com.talterio.android.hktvlib.bg.gson.deserializer.RecommendationProductListDeserializer;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

public class GetSkuRecommendationsResponseDto {

    @Expose
    @SerializedName(value = "source_id")
    private String sourceId;

    @Expose
    @SerializedName(value = "mabs_ad_skus")
    private List<RecommeMabsData> mabsSkus;

    @Expose
    @JsonAdapter(RecommendationProductListDeserializer.class)
    @SerializedName(value = "same_brand_store_category_skus")
    private List<OCCProduct> sameBrandStoreCategorySkus;

    @Expose
    @JsonAdapter(RecommendationProductListDeserializer.class)
    @SerializedName(value = "same_category_skus")
    private List<OCCProduct> sameCategorySkus;

    @Expose
    @JsonAdapter(RecommendationProductListDeserializer.class)
    @SerializedName(value = "personalized_skus")
    private List<OCCProduct> personalizedSkus;

    /**
     * Nothing is initialised, so each list getter returns null when its key is absent.
     */
    public GetSkuRecommendationsResponseDto() {

    }

    public List<RecommeMabsData> getMabsSkus() {
        return mabsSkus;
    }

    /**
     * Builds a new list on each call: for each mabs entry, in order, it takes the entry's
     * OCCProduct, stamps it with the entry's mabsRefId through setMabsid, and adds it. Two entries
     * with refs a and b give two products carrying a and b, in that order, and a null or empty
     * mabs list gives an empty list, never null. Each entry's sku must be non-null, because
     * setMabsid is called on it directly.
     */
    public List<OCCProduct> getMabsSkusOCCList() {
        List<OCCProduct> result = new ArrayList<>();

        List<RecommeMabsData> mabsSkusList = getMabsSkus();
        if (mabsSkusList != null && !mabsSkusList.isEmpty()) {
            for (RecommeMabsData element : mabsSkusList) {
                OCCProduct sku = element.getSku();
                sku.setMabsid(element.getMabsRefId());
                result.add(sku);
            }
        }

        return result;
    }

    public List<OCCProduct> getPersonalizedSkus() {
        return personalizedSkus;
    }

    public List<OCCProduct> getSameBrandStoreCategorySkus() {
        return sameBrandStoreCategorySkus;
    }

    public List<OCCProduct> getSameCategorySkus() {
        return sameCategorySkus;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setMabsSkus(List<RecommeMabsData> mabsSkus) {
        this.mabsSkus = mabsSkus;
    }

    public void setPersonalizedSkus(List<OCCProduct> personalizedSkus) {
        this.personalizedSkus = personalizedSkus;
    }

    public void setSameBrandStoreCategorySkus(List<OCCProduct> sameBrandStoreCategorySkus) {
        this.sameBrandStoreCategorySkus = sameBrandStoreCategorySkus;
    }

    public void setSameCategorySkus(List<OCCProduct> sameCategorySkus) {
        this.sameCategorySkus = sameCategorySkus;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Prints only the source id and the two same-category lists.
     */
    @Override
    public String toString() {
        return "GetSkuRecommendationsResponseDto{" +
                "sourceId='" + sourceId + '\'' +
                ", sameBrandStoreCategorySkus=" + sameBrandStoreCategorySkus +
                ", sameCategorySkus=" + sameCategorySkus +
                '}';
    }
}
