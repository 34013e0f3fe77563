/*
 * Request DTO with a language code and a list of customer groups, which builds its own JSON body
 * in toJson instead of relying on Gson reflection over the whole object.
 */
package com.talterio.android.hktvlib.bg.dto.telesales;

import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ToCustomerMsgRequestDto {

    @Expose
    @SerializedName("lang")
    private String lang;

    @Expose
    @SerializedName("customerGroup")
    private ArrayList<String> customerGroup;

    public ArrayList<String> getCustomerGroup() {
        return customerGroup;
    }

    public String getLang() {
        return lang;
    }

    public void setCustomerGroup(ArrayList<String> customerGroup) {
        this.customerGroup = customerGroup;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Adds each key only when its value has content, so a null or empty lang or list leaves that
     * key out; with both missing the result is "{}". If JSONException is thrown, the method
     * returns an empty string.
     */
    public String toJson(){

        JSONObject requestJson = new JSONObject();

        try {
            if (lang != null && !lang.isEmpty()) {
                requestJson.put("lang", lang);
            }

            if (customerGroup != null && customerGroup.size() > 0) {
                // Gson turns the list into JSON array text, which is then stored as a string
                // value, e.g. ["A","B"] becomes "customerGroup":"[\"A\",\"B\"]".
                requestJson.put("customerGroup", GsonUtils.get().toJson(customerGroup));
            }

            return requestJson.toString();
        } catch (JSONException ignored) {
        }

        return "";
    }

    @Override
    public String toString() {
        return "TelesalesToCustomerMsgRequestDto{" +
                "lang='" + lang + '\'' +
                ", customerGroup=" + customerGroup +
                '}';
    }
}
