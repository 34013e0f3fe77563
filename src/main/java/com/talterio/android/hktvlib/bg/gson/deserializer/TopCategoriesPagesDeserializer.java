/*
 * Reads a JSON array into TopCategoriesPage objects with Gson, keeping only objects with a
 * non-empty title and stopping once MAX_TOP_CATEGORY_PAGE_AMOUNT pages are kept.
 */
package com.talterio.android.hktvlib.bg.gson.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talterio.android.hktvlib.bg.objects.occ.TopCategoriesPage;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TopCategoriesPagesDeserializer implements JsonDeserializer<List<TopCategoriesPage>> {
    /**
     * Only kept pages count: for pages [A, untitled, B, C] the result is [A, B].
     */
    private static final int MAX_TOP_CATEGORY_PAGE_AMOUNT = 2;

    @Override
    public List<TopCategoriesPage> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        List<TopCategoriesPage> topCategoriesPageList = new ArrayList<>();
        JsonArray jsonArray = json.getAsJsonArray();
        if(jsonArray != null){
            for(JsonElement jsonElement : jsonArray){
                // Checked at the top of each pass, so the early return comes on the element after
                // the second kept page, and no element after that is inspected, even a malformed
                // one.
                if(topCategoriesPageList.size()>= MAX_TOP_CATEGORY_PAGE_AMOUNT){
                    return topCategoriesPageList;
                }else{
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    if(jsonObject != null&& jsonObject.get("title")!=null){
                        if(!StringUtils.isNullOrEmpty(jsonObject.get("title").getAsString())){
                            TopCategoriesPage topCategoriesPage = GsonUtils.get().fromJson(jsonObject, TopCategoriesPage.class);
                            topCategoriesPageList.add(topCategoriesPage);
                        }
                    }
                }
            }
        }
        return topCategoriesPageList;
    }
}
