/*
 * Gson-mapped search keyword that also serves as a GaPromoObject, taking its promo strings from
 * keyWord and mabsRefId.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.common.GaPromoObject;
import com.talterio.android.hktvlib.bg.objects.occ.common.ZoneNameWrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyWordsList implements GaPromoObject {

    @SerializedName("keyWord")
    @Expose
    private String keyWord;

    @SerializedName("mabsRefId")
    @Expose
    private String mabsRefId;

    public KeyWordsList() {
    }


    public String getKeyWord() {
        return keyWord;
    }

    public String getMabsRefId() {
        return mabsRefId;
    }

    @Override
    public String getCreativePrefix() {
        return mabsRefId;
    }

    @Override
    public String getPositionSuffix(int i) {
        // Negative positions give an empty suffix, others their decimal text: 2 gives "2", -1
        // gives "".
        return i<0 ? "" : i+"" ;
    }

    @Override
    public String getUrl() {
        return keyWord;
    }

    @Override
    public String getName(ZoneNameWrapper zoneName) {
        // zoneName is ignored; TextUtils.isEmpty treats null and "" alike, so a missing mabsRefId
        // falls back to keyWord, the same value getUrl returns.
        return TextUtils.isEmpty(mabsRefId) ? keyWord : mabsRefId;
    }

    public boolean isMabsRefid() {
        return !TextUtils.isEmpty(mabsRefId);
    }
}
