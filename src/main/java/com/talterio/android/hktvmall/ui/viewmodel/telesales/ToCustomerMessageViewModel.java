/*
 * Holds a message shown to a customer as plain strings. Gson fills it from JSON using the
 * SerializedName key on each field, and every field has a getter and a setter. Expose marks every
 * field for both reading and writing when Gson is built to honour that annotation.
 */
package com.talterio.android.hktvmall.ui.viewmodel.telesales;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Turns off the unused and FieldCanBeLocal lint warnings for the whole class; Gson fills the
 * fields by reflection.
 */
@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class ToCustomerMessageViewModel {
    
    @SerializedName("lang")
    @Expose
    private String lang;
    
    @SerializedName("icon")
    @Expose
    private String icon;
    
    @SerializedName("title")
    @Expose
    private String title;
    
    @SerializedName("color")
    @Expose
    private String color;
    
    // Both colour fields are kept as the raw strings from the JSON, and nothing here parses or
    // checks them.
    @SerializedName("bgColor")
    @Expose
    private String bgColor;
    
    @SerializedName("clickThrough")
    @Expose
    private String clickThrough;
    
    @SerializedName("customerGroupID")
    @Expose
    private String customerGroupID;
    
    public void setLang(String lang) {
        this.lang = lang;
    }
    
    public void setIcon(String icon) {
        this.icon = icon;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setColor(String color) {
        this.color = color;
    }
    
    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
    
    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }
    
    public void setCustomerGroupID(String customerGroupID) {
        this.customerGroupID = customerGroupID;
    }
    
    public String getLang() {
        return lang;
    }
    
    public String getIcon() {
        return icon;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getColor() {
        return color;
    }
    
    public String getBgColor() {
        return bgColor;
    }
    
    public String getClickThrough() {
        return clickThrough;
    }
    
    public String getCustomerGroupID() {
        return customerGroupID;
    }
    
    // Prints the fields from lang through clickThrough in single quotes; a null field appears as
    // the text null.
    @NonNull
    @Override
    public String toString() {
        return "TelesalesToCustomerMsgResponseItemDto{"
                + "lang='" + lang + '\''
                + ", icon='" + icon + '\''
                + ", title='" + title + '\''
                + ", color='" + color + '\''
                + ", bgColor='" + bgColor + '\''
                + ", clickThrough='" + clickThrough + '\''
                + '}';
    }
}
