/*
 * Maps each object in a JSON array onto a ToCustomerMsgResponseItemDto with the shared Gson
 * instance from GsonUtils, keeping array order.
 */
package com.talterio.android.hktvlib.bg.gson.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talterio.android.hktvlib.bg.dto.telesales.ToCustomerMsgResponseItemDto;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TelesalesToCustomerMsgListDeserializer implements JsonDeserializer<List<ToCustomerMsgResponseItemDto>> {

    @Override
    public List<ToCustomerMsgResponseItemDto> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        List<ToCustomerMsgResponseItemDto> listDto = new ArrayList<>();
        JsonArray jsonArray = json.getAsJsonArray();
        ToCustomerMsgResponseItemDto dto;
        if(jsonArray != null){
            // Nothing here is caught, so a non-object element or a mapping error aborts the whole
            // list and propagates to Gson's caller.
            for(JsonElement e: jsonArray){
                JsonObject jsonObject = e.getAsJsonObject();
                dto = GsonUtils.get().fromJson(jsonObject, ToCustomerMsgResponseItemDto.class);
                // Each result is added as fromJson returned it, with no filtering.
                listDto.add(dto);
            }
        }
        return listDto;
    }

}
