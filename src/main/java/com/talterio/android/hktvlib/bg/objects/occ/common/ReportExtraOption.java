/*
 * Holds one extra report option read from JSON, a key with enName and zhName labels, exposed
 * through getters and setters.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportExtraOption {

    /**
     * Static constant holding the text HIDE, which Gson never binds because it skips static
     * fields.
     */
    public static final String HIDE = "HIDE";

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("enName")
    private String enName;

    @Expose
    @SerializedName("zhName")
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
