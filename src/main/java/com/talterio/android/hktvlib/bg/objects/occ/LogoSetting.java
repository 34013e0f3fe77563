/*
 * Gson-mapped set of four logo strings, each with a getter and setter and a JSON key equal to its
 * field name; toString prints them in a fixed order.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogoSetting {

    /**
     * All four are plain strings; nothing here checks them or chooses among them, and a key
     * missing from the JSON leaves its field null.
     */
    @SerializedName("apiLogo")
    @Expose
    private String apiLogo;

    @SerializedName("salesforceLogo")
    @Expose
    private String salesforceLogo;

    @SerializedName("livechatLogo")
    @Expose
    private String livechatLogo;

    @SerializedName("defaultLogo")
    @Expose
    private String defaultLogo;

    public void setApiLogo(String apiLogo) {
        this.apiLogo = apiLogo;
    }

    public String getApiLogo() {
        return apiLogo;
    }

    public void setSalesforceLogo(String salesforceLogo) {
        this.salesforceLogo = salesforceLogo;
    }

    public String getSalesforceLogo() {
        return salesforceLogo;
    }

    public void setLivechatLogo(String livechatLogo) {
        this.livechatLogo = livechatLogo;
    }

    public String getLivechatLogo() {
        return livechatLogo;
    }

    public void setDefaultLogo(String defaultLogo) {
        this.defaultLogo = defaultLogo;
    }

    public String getDefaultLogo() {
        return defaultLogo;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes after its key, so a null logo prints as 'null'
        // instead of being left out.
        return
                "LogoSetting{" +
                        "apiLogo = '" + apiLogo + '\'' +
                        ",salesforceLogo = '" + salesforceLogo + '\'' +
                        ",livechatLogo = '" + livechatLogo + '\'' +
                        ",defaultLogo = '" + defaultLogo + '\'' +
                        "}";
    }
}
