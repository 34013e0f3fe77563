/*
 * One message item read from the response: language, icon, title, text and background colours,
 * click-through value and customer group id. Each is a plain string mapped by @SerializedName to a
 * JSON key, and the setters replace values as given, with no checks.
 */
package com.talterio.android.hktvlib.bg.dto.telesales;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ToCustomerMsgResponseItemDto {

    @Expose
    @SerializedName("lang")
    private String lang;

    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("color")
    private String color;

    @Expose
    @SerializedName("bgColor")
    private String bgColor;

    @Expose
    @SerializedName("clickThrough")
    private String clickThrough;

    /**
     * The JSON key is "customerGroupID", with an upper-case ID, while the field and its accessors
     * use "Id". A rename must keep the annotation value, or the value will no longer be read.
     */
    @Expose
    @SerializedName("customerGroupID")
    private String customerGroupId;

    public String getBgColor() {
        return bgColor;
    }

    public String getClickThrough() {
        return clickThrough;
    }

    public String getColor() {
        return color;
    }

    public String getCustomerGroupId() {
        return customerGroupId;
    }

    public String getIcon() {
        return icon;
    }

    public String getLang() {
        return lang;
    }

    public String getTitle() {
        return title;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCustomerGroupId(String customerGroupId) {
        this.customerGroupId = customerGroupId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * customerGroupId is not part of the string form, so a logged item does not show its group.
     */
    @Override
    public String toString() {
        return "TelesalesToCustomerMsgResponseItemDto{" +
                "lang='" + lang + '\'' +
                ", icon='" + icon + '\'' +
                ", title='" + title + '\'' +
                ", color='" + color + '\'' +
                ", bgColor='" + bgColor + '\'' +
                ", clickThrough='" + clickThrough + '\'' +
                '}';
    }
}
