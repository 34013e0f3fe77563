/*
 * Gson wrapper whose single field maps the "personalPriceData" key to a PersonalPrice object.
 */
package com.talterio.android.hktvlib.bg.objects.personalPrice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersonalPriceDTO {
    @Expose
    @SerializedName("personalPriceData")
    private PersonalPrice personalPriceData;

    public PersonalPrice getPersonalPriceData() {
        return personalPriceData;
    }
}
