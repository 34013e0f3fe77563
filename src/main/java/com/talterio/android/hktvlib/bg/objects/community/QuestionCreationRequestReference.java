/*
 * Carries only the base product code that QuestionCreationRequestDto sends under its reference
 * key, mapped by Gson to baseProductCode; toString prints a null code as the text null.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionCreationRequestReference {

    @Expose
    @SerializedName("baseProductCode")
    private String baseProductCode;

    /**
     * 產品編號
     * Product code.
     *
     * @return String
     */
    public String getBaseProductCode() {
        return baseProductCode;
    }

    /**
     * 產品編號
     * Product code.
     *
     * @param baseProductCode String
     */
    public void setBaseProductCode(String baseProductCode) {
        this.baseProductCode = baseProductCode;
    }

    @Override
    public String toString() {
        return "Reference{" + "baseProductCode = '" + baseProductCode + '\'' + "}";
    }
}
