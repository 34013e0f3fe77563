/*
 * Gson model of one message: display color, icon, name, link, read flag, id and timestamp.
 * isExpanded sits outside the JSON mapping and holds view state that callers toggle through its
 * accessors.
 */
package com.talterio.android.hktvlib.bg.objects.hss;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class Message {

    @Expose
    @SerializedName("color")
    public String color;
    @Expose
    @SerializedName("content")
    public String content;
    @Expose
    @SerializedName("iconType")
    public String iconType;
    @Expose
    @SerializedName("iconUrl")
    public String iconUrl;
    @Expose
    @SerializedName("messageId")
    public long messageId;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("read")
    public boolean read;
    @Expose
    @SerializedName("subTypeCode")
    public String subTypeCode;
    @Expose
    @SerializedName("timestamp")
    public long timeStamp;
    @Expose
    @SerializedName("url")
    public String url;
    /**
     * Not mapped to JSON. It starts false on each new instance and is reached either directly or
     * via the accessors below.
     */
    public boolean isExpanded;

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }
}
