/*
 * Builds a DeliveryLabel from a Gson JSON object by reading each known key by hand, so absent keys
 * give null for text fields and 0 for the time fields instead of failing. The delivery mode is the
 * one value handed back to Gson, mapped from its raw code string, and that code is also stored on
 * the label. When no exception is thrown, a non-null DeliveryLabel is returned, left with its
 * default fields when the input is null.
 */
package com.talterio.android.hktvlib.bg.gson.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

import java.lang.reflect.Type;

public class DeliveryLabelDeserializer implements JsonDeserializer<DeliveryLabel> {

    private static final String TAG = DeliveryLabelDeserializer.class.getSimpleName();

    @Override
    public DeliveryLabel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Created before any checks so that a null input still yields an empty label rather than
        // null.
        DeliveryLabel deliveryLabel = new DeliveryLabel();
        if(json != null){
            // Gson's getAsJsonObject throws for a non-object element such as an array or a string,
            // so that kind of input fails here instead of giving an empty label.
            JsonObject jsonObject = json.getAsJsonObject();

            String deliveryModeCode = null;
            if(jsonObject != null){
                if(jsonObject.get("deliveryMode") != null){
                    deliveryModeCode = jsonObject.get("deliveryMode").getAsString();
                }
                // The parsed mode and the raw code are set together and only when the key exists,
                // so a label without deliveryMode keeps its defaults for both.
                if(deliveryModeCode != null){
                    // The code string is passed to Gson as JSON text to map onto DeliveryMode, and
                    // setDeliveryModeCode keeps the original string next to it.
                    deliveryLabel.deliveryMode = GsonUtils.get().fromJson(deliveryModeCode, DeliveryLabel.DeliveryMode.class);
                    // set deliveryModeCode for cache
                    deliveryLabel.setDeliveryModeCode(deliveryModeCode);
                }
                // These fields treat a missing key or an explicit JSON null as absent.
                deliveryLabel.labelURL = jsonObject.get("labelURL") != null && !jsonObject.get("labelURL").isJsonNull() ? jsonObject.get("labelURL").getAsString() : null;
                deliveryLabel.name = jsonObject.get("name") != null && !jsonObject.get("name").isJsonNull() ? jsonObject.get("name").getAsString() : null;
                deliveryLabel.shortName = jsonObject.get("shortName") != null && !jsonObject.get("shortName").isJsonNull() ? jsonObject.get("shortName").getAsString() : null;
                deliveryLabel.regionCode = jsonObject.get("regionCode") != null && !jsonObject.get("regionCode").isJsonNull() ? jsonObject.get("regionCode").getAsString() : null;
                deliveryLabel.bgColor = jsonObject.get("bgColor") != null && !jsonObject.get("bgColor").isJsonNull() ? jsonObject.get("bgColor").getAsString() : null;
                deliveryLabel.description = jsonObject.get("description") != null && !jsonObject.get("description").isJsonNull() ? jsonObject.get("description").getAsString() : null;
                deliveryLabel.iconURL = jsonObject.get("iconURL") != null && !jsonObject.get("iconURL").isJsonNull() ? jsonObject.get("iconURL").getAsString() : null;
                // Time values are read as longs and fall back to 0, e.g. {"startTime":null} gives
                // 0 while {"startTime":1700} gives 1700.
                deliveryLabel.startTime = jsonObject.get("startTime") != null && !jsonObject.get("startTime").isJsonNull() ? jsonObject.get("startTime").getAsLong() : 0;
                deliveryLabel.endTime = jsonObject.get("endTime") != null && !jsonObject.get("endTime").isJsonNull()? jsonObject.get("endTime").getAsLong() : 0;
                deliveryLabel.bannerURL = jsonObject.get("bannerURL") != null && !jsonObject.get("bannerURL").isJsonNull()? jsonObject.get("bannerURL").getAsString() : null;
                deliveryLabel.bannerUrlZh = jsonObject.get("bannerUrlZh") != null && !jsonObject.get("bannerUrlZh").isJsonNull()? jsonObject.get("bannerUrlZh").getAsString() : null;
                deliveryLabel.bannerUrlEn = jsonObject.get("bannerUrlEn") != null && !jsonObject.get("bannerUrlEn").isJsonNull()? jsonObject.get("bannerUrlEn").getAsString() : null;
                // Unlike startTime and endTime, the banner window is kept as strings, so its value
                // passes through unconverted and its absence gives null, not 0.
                deliveryLabel.bannerStartTime = jsonObject.get("bannerStartTime") != null && !jsonObject.get("bannerStartTime").isJsonNull() ? jsonObject.get("bannerStartTime").getAsString() : null;
                deliveryLabel.bannerEndTime = jsonObject.get("bannerEndTime") != null && !jsonObject.get("bannerEndTime").isJsonNull() ? jsonObject.get("bannerEndTime").getAsString() : null;
                deliveryLabel.addToCartImageURL = jsonObject.get("addToCartImageURL") != null && !jsonObject.get("addToCartImageURL").isJsonNull() ? jsonObject.get("addToCartImageURL").getAsString() : null;
                deliveryLabel.bannerClickUrl = jsonObject.get("bannerClickUrl") != null && !jsonObject.get("bannerClickUrl").isJsonNull() ? jsonObject.get("bannerClickUrl").getAsString() : null;

                // Same long value with a 0 fallback as the start and end times.
                deliveryLabel.earliestDeliveryTimestamp = jsonObject.get("earliestDeliveryTimestamp") != null && !jsonObject.get("earliestDeliveryTimestamp").isJsonNull()? jsonObject.get("earliestDeliveryTimestamp").getAsLong() : 0;

                // index is read as a string, not a number, so a JSON 3 is stored as "3".
                deliveryLabel.index = jsonObject.get("index") != null && !jsonObject.get("index").isJsonNull() ? jsonObject.get("index").getAsString() : null;
            }
        }

        return deliveryLabel;
    }
}
