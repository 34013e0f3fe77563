/*
 * Maps the snake_case JSON keys banner_url and logo_url onto two public string fields.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class MyAccountVoucherStoreLogos {
    @Expose
    @SerializedName("banner_url")
    public String mBanner_url;

    @Expose
    @SerializedName("logo_url")
    public String mLogo_url;

}
