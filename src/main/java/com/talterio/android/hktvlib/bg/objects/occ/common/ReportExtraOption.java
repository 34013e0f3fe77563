package com.talterio.android.hktvlib.bg.objects.occ.common;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Extra option for a report, with names in two languages.
 */
public class ReportExtraOption {

    /**
     * Constant for a key value compared elsewhere.
     */
    public static final String HIDE = "HIDE";

    @SerializationFlags
    @FieldAlias("key")
    private String key;

    @SerializationFlags
    @FieldAlias("enName")
    private String enName;

    @SerializationFlags
    @FieldAlias("zhName")
    private String zhName;

    public String getEnName() {
        return enName;
    }

    public String getKey() {
        return key;
    }

    public String getZhName() {
        return zhName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setZhName(String zhName) {
        this.zhName = zhName;
    }
}
