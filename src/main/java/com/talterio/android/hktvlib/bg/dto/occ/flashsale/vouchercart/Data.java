/*
 * Holds two flags and two text fields that Gson reads from keys named like the fields. Every field
 * has a setter, so a caller can also build or adjust an instance by hand.
 */
package com.talterio.android.hktvlib.bg.dto.occ.flashsale.vouchercart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    /**
     * Both flags are primitives, so an absent key reads as false, and a caller cannot tell a
     * missing value from an explicit false.
     */
    @Expose
    @SerializedName("addedToCart")
    private boolean addedToCart;

    @Expose
    @SerializedName("body")
    private String body;

    @Expose
    @SerializedName("quotaRemain")
    private boolean quotaRemain;

    @Expose
    @SerializedName("title")
    private String title;

    public String getBody(){
        return body;
    }

    public String getTitle(){
        return title;
    }

    public boolean isAddedToCart(){
        return addedToCart;
    }

    public boolean isQuotaRemain(){
        return quotaRemain;
    }

    public void setAddedToCart(boolean addedToCart){
        this.addedToCart = addedToCart;
    }

    public void setBody(String body){
        this.body = body;
    }

    public void setQuotaRemain(boolean quotaRemain){
        this.quotaRemain = quotaRemain;
    }

    public void setTitle(String title){
        this.title = title;
    }

    /**
     * Every value is wrapped in single quotes here, the booleans included.
     */
    @Override
    public String toString() {
        return "Data{" +
                "quotaRemain = '" + quotaRemain + '\'' +
                ",addedToCart = '" + addedToCart + '\'' +
                ",title = '" + title + '\'' +
                ",body = '" + body + '\'' +
                "}";
    }
}
