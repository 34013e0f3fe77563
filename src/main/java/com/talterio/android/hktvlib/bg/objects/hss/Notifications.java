/*
 * Gson model of a single notification: banner and icon URLs, content, a price string, a target
 * URL, an id, an expiry time and a type. The getters and setters expose the fields unchanged. The
 * type is an enum whose constants are bound to their JSON strings.
 */
package com.talterio.android.hktvlib.bg.objects.hss;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class Notifications {

    @Expose
    @SerializedName("bannerUrl")
    private String bannerUrl;
    @Expose
    @SerializedName("content")
    private String content;
    /**
     * Boxed so that a missing expiry stays null, whereas the primitive messageId falls back to 0.
     */
    @Expose
    @SerializedName("expiryTimestamp")
    private Long expiryTimestamp;
    @Expose
    @SerializedName("iconUrl")
    private String iconUrl;
    @Expose
    @SerializedName("messageId")
    private long messageId;
    /**
     * Gson's enum handling maps a type string matching neither constant to null, so callers must
     * allow a null type.
     */
    @Expose
    @SerializedName("type")
    private NotificationType notificationType;
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("url")
    private String url;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getContent() {
        return content;
    }

    public Long getExpiryTimestamp() {
        return expiryTimestamp;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getMessageId() {
        return messageId;
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }

    public String getPrice() {
        return price;
    }

    public String getUrl() {
        return url;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExpiryTimestamp(Long expiryTimestamp) {
        this.expiryTimestamp = expiryTimestamp;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setNotificationType(NotificationType notificationType) {
        this.notificationType = notificationType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public enum NotificationType {

        @SerializedName("UNLIMITED_ADDON") UNLIMITED_ADDON,
        @SerializedName("MARKETING_OFFER") MARKETING_OFFER
    }
}
