/*
 * Builds the list of top category items from a JSON array, keeping only objects whose title and
 * imageUrl are both present and non-empty and mapping each kept object with Gson. At most
 * MAX_TOP_CATEGORY_AMOUNT items are returned.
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

public class TopCategoriesComponentsDeserializer implements JsonDeserializer<List<TopCategoriesPage.TopCategoriesItem>> {
    /**
     * Only kept items count toward this cap; skipped objects do not use up a slot.
     */
    private static final int MAX_TOP_CATEGORY_AMOUNT = 32;

    @Override
    public List<TopCategoriesPage.TopCategoriesItem> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        List<TopCategoriesPage.TopCategoriesItem> categoriesList = new ArrayList<>();
        JsonArray jsonArray = json.getAsJsonArray();
        if(jsonArray != null){
            for(JsonElement jsonElement : jsonArray){
                // The cap is checked before each element, so with 40 valid objects the 33rd pass
                // returns the first 32, while with exactly 32 the loop simply ends.
                if(categoriesList.size()>= MAX_TOP_CATEGORY_AMOUNT){
                    return categoriesList;
                }else{
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    if(jsonObject!= null && jsonObject.get("title")!=null && jsonObject.get("imageUrl")!=null){
                        // An empty title or imageUrl string drops the item, the same as a missing
                        // key.
                        if(!(StringUtils.isNullOrEmpty(jsonObject.get("title").getAsString())||StringUtils.isNullOrEmpty(jsonObject.get("imageUrl").getAsString()))){
                            TopCategoriesPage.TopCategoriesItem topCategoriesItem = GsonUtils.get().fromJson(jsonObject, TopCategoriesPage.TopCategoriesItem.class);
                            categoriesList.add(topCategoriesItem);
                        }
                    }
                }
            }
        }
        return categoriesList;
    }
}
