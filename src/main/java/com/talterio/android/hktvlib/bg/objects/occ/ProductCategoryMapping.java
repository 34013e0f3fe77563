package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Maps a category code to a matched category code, keeping the source's original code too.
 */
public class ProductCategoryMapping {

    /**
     * Each alias uses snake_case keys, unlike the field names; the aliases must stay in step with
     * the payload.
     */
    @SerializationFlags
    @FieldAlias("hktvmall_cate")
    protected String mHKTVmallcategoryCode;

    @SerializationFlags
    @FieldAlias("hktvmall_original_code")
    protected String mOriginalCateCode;

    @SerializationFlags
    @FieldAlias("to_cate_code")
    protected String mMatchedPartyCategoryCode;


    /**
     * The getters and setters give direct access with no validation, so any of these may return
     * null.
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
