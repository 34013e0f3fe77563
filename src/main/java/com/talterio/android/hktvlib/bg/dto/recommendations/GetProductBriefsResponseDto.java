/*
 * Wraps the list of OCCProduct entries read from the skus key.
 */
package com.talterio.android.hktvlib.bg.dto.recommendations;

import com.talterio.android.hktvlib.bg.gson.deserializer.RecommendationProductListDeserializer;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;

public class GetProductBriefsResponseDto {

    /**
     * Gson hands this field to RecommendationProductListDeserializer instead of its default list
     * handling, so how each entry becomes an OCCProduct is decided there.
     */
    @JsonAdapter(RecommendationProductListDeserializer.class)
    @Expose
    private List<OCCProduct> skus;

    public List<OCCProduct> getSkus() {
        return skus;
    }

    public void setSkus(List<OCCProduct> occproducts) {
        this.skus = occproducts;
    }

    @Override
    public String toString() {
        return "GetProductBriefsResponseDto{" +
                "skus=" + skus +
                '}';
    }
}
