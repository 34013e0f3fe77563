/*
 * Response wrapper whose only field, data, is a list of message items. Reading the "data" element
 * is delegated to TelesalesToCustomerMsgListDeserializer through @JsonAdapter. How the list is
 * built, including for a missing or malformed element, therefore depends on that adapter.
 */
package com.talterio.android.hktvlib.bg.dto.telesales;

import com.talterio.android.hktvlib.bg.gson.deserializer.TelesalesToCustomerMsgListDeserializer;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;

public class ToCustomerMsgResponseDto {

    @Expose
    @JsonAdapter(TelesalesToCustomerMsgListDeserializer.class)
    @SerializedName("data")
    private List<ToCustomerMsgResponseItemDto> data;

    public List<ToCustomerMsgResponseItemDto> getData() {
        return data;
    }

    public void setData(List<ToCustomerMsgResponseItemDto> data) {
        this.data = data;
    }


    @Override
    public String toString() {
        return "TelesalesToCustomerMsgResponseDto{" +
                "data=" + data +
                '}';
    }
}
