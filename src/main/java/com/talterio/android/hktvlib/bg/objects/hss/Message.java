package com.talterio.android.hktvlib.bg.objects.hss;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

public class Message {

    @SerializationFlags
    @FieldAlias("color")
    public String color;
    @SerializationFlags
    @FieldAlias("content")
    public String content;
    @SerializationFlags
    @FieldAlias("iconType")
    public String iconType;
    @SerializationFlags
    @FieldAlias("iconUrl")
    public String iconUrl;
    /**
     * Mapped to primitive fields, so a missing messageId or timestamp reads as 0, not null.
     */
    @SerializationFlags
    @FieldAlias("messageId")
    public long messageId;
    @SerializationFlags
    @FieldAlias("name")
    public String name;
    @SerializationFlags
    @FieldAlias("read")
    public boolean read;
    @SerializationFlags
    @FieldAlias("subTypeCode")
    public String subTypeCode;
    @SerializationFlags
    @FieldAlias("timestamp")
    public long timeStamp;
    @SerializationFlags
    @FieldAlias("url")
    public String url;
    /**
     * Not mapped by the serializer, so it holds only local state for whether the message is shown
     * expanded. It is also public, so it can be set directly as well as through the setter.
     */
    public boolean isExpanded;

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }
}
