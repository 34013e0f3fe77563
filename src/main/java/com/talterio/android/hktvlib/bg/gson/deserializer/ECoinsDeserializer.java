/*
 * Maps a JSON object to an ECoins value by reading name, startTime, endTime and rebatePercentage
 * by hand; a missing or JSON-null key falls back to null for the name and 0 for the numbers.
 */
package com.talterio.android.hktvlib.bg.gson.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talterio.android.hktvlib.bg.objects.occ.ECoins;

import java.lang.reflect.Type;

public class ECoinsDeserializer implements JsonDeserializer<ECoins> {

    private static final String TAG = ECoinsDeserializer.class.getSimpleName();

    @Override
    public ECoins deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // New Obj
        ECoins eCoins = new ECoins();

        // A null element skips parsing and returns a blank ECoins instead of null.
        if(json != null) {
            // Get JsonObj
            JsonObject jsonObject = json.getAsJsonObject();

            // Parsing
            if(jsonObject != null){
                eCoins.name = jsonObject.get("name")!=null && !jsonObject.get("name").isJsonNull()? jsonObject.get("name").getAsString():null;
                eCoins.startTime = jsonObject.get("startTime")!=null && !jsonObject.get("startTime").isJsonNull()?jsonObject.get("startTime").getAsLong():0;
                eCoins.endTime = jsonObject.get("endTime")!=null && !jsonObject.get("endTime").isJsonNull()?jsonObject.get("endTime").getAsLong():0;
                eCoins.rebatePercentage = jsonObject.get("rebatePercentage")!=null && !jsonObject.get("rebatePercentage").isJsonNull()?jsonObject.get("rebatePercentage").getAsInt():0;
            }
        }

        // The object is returned even when every key was absent, so callers see zero times and
        // rate rather than a null result.
        return eCoins;
    }
}
