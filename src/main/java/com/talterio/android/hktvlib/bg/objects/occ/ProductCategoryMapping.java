/*
 * Maps one category code to two related codes, each read from its own JSON key. The protected
 * fields are reached through plain getters and setters that do no checks or conversion.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ProductCategoryMapping {

    /**
     * Protected, so subclasses and classes in this package can read or set the field without the
     * accessors.
     */
    @Expose
    @SerializedName("hktvmall_cate")
    protected String mHKTVmallcategoryCode;

    @Expose
    @SerializedName("hktvmall_original_code")
    protected String mOriginalCateCode;

    @Expose
    @SerializedName("to_cate_code")
    protected String mMatchedPartyCategoryCode;


    /**
     * Returns the stored value unchanged, which is null if the key was missing from the JSON.
     */
    public String getHKTVmallcategoryCode() {
        return mHKTVmallcategoryCode;
    }

    public String getMatchedPartyCategoryCode() {
        return mMatchedPartyCategoryCode;
    }

    public String getOriginalCateCode() {
        return mOriginalCateCode;
    }

    public void setHKTVmallcategoryCode(String HKTVmallcategoryCode) {
        mHKTVmallcategoryCode = HKTVmallcategoryCode;
    }

    public void setMatchedPartyCategoryCode(String matchedPartyCategoryCode) {
        mMatchedPartyCategoryCode = matchedPartyCategoryCode;
    }

    public void setOriginalCateCode(String originalCateCode) {
        mOriginalCateCode = originalCateCode;
    }
}
