/*
 * Wraps a bare topCategoriesPages list for a response that carries only that section, and Gson
 * hands the field to TopCategoriesPagesDeserializer, just as it does for the same field in
 * LandmarksLandingDto.
 */
package com.talterio.android.hktvlib.bg.dto.occ;

import com.talterio.android.hktvlib.bg.gson.deserializer.TopCategoriesPagesDeserializer;
import com.talterio.android.hktvlib.bg.objects.occ.TopCategoriesPage;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;

public class TopCategoriesPagesDto {
    /**
     * Has no SerializedName, so under Gson's default naming the JSON key must be exactly
     * topCategoriesPages.
     */
    @Expose
    @JsonAdapter(TopCategoriesPagesDeserializer.class)
    private List<TopCategoriesPage> topCategoriesPages;

    public List<TopCategoriesPage> getTopCategoriesPages() {
        return topCategoriesPages;
    }

    public void setTopCategoriesPages(List<TopCategoriesPage> topCategoriesPages) {
        this.topCategoriesPages = topCategoriesPages;
    }

    @Override
    public String toString() {
        return "TopCategoriesPagesDto{" +
                "topCategoriesPages=" + topCategoriesPages +
                '}';
    }
}
