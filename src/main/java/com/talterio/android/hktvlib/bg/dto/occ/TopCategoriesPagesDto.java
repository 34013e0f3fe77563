package com.talterio.android.hktvlib.bg.dto.occ;

import com.talterio.android.hktvlib.bg.gson.deserializer.TopCategoriesPagesDeserializer;
import com.talterio.android.hktvlib.bg.objects.occ.TopCategoriesPage;

import java.util.List;

import app.serialization.SerializationFlags;
import app.serialization.TypeAdapterBinding;

/**
 * Wrapper for a response whose only content is the top category pages, parsed by the same
 * deserializer used in LandmarksLandingDto.
 */
public class TopCategoriesPagesDto {
    @SerializationFlags
    @TypeAdapterBinding(TopCategoriesPagesDeserializer.class)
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
