/*
 * Models one scheduled live show for Gson. Each exposed field is filled from JSON, and the string,
 * image, string-list and banner fields are routed through the nested deserializers, which trim
 * text with StringUtils.trim as they copy it. The class overrides LiveShow's getters and setters
 * for these fields with plain field reads and writes, and it reports itself as not
 * video-on-demand. The nested Exclude annotation and the strategy field work as a pair: once
 * strategy is registered with a Gson builder, any field carrying Exclude (here productCodes) is
 * left out of Gson's processing.
 */
package com.talterio.android.hktvlib.bg.objects.liveshow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The class to store live show
 */

public class MultipleLiveShow extends LiveShow {

    /**
     * Read through StringDeserializer, so whatever JSON primitive arrives is turned into text with
     * getAsString and then trimmed; hostName, promoCode and category take the same path.
     */
    @Expose
    @JsonAdapter(StringDeserializer.class)
    private String streamingUrl;

    /**
     * Built by ImageComponentDeserializer, which expects a JSON object at this key; coverPhoto is
     * built the same way.
     */
    @Expose
    @JsonAdapter(ImageComponentDeserializer.class)
    private ImageComponent hostIcon;

    @Expose
    @JsonAdapter(StringDeserializer.class)
    private String hostName;

    @Expose
    @JsonAdapter(ImageComponentDeserializer.class)
    private ImageComponent coverPhoto;

    /**
     * When parsed, each array entry is trimmed by StringListDeserializer; the Exclude mark makes
     * the strategy field skip this member whenever that strategy is registered with Gson.
     */
    @Expose
    @JsonAdapter(StringListDeserializer.class)
    @Exclude
    private List<String> productCodes;

    @Expose
    @JsonAdapter(StringDeserializer.class)
    private String promoCode;

    /**
     * The four time fields have no adapter, so Gson parses them as plain numbers, and an absent
     * key leaves 0.
     */
    @Expose
    private long startTime;

    @Expose
    private long endTime;

    @Expose
    private long displayStartTime;

    @Expose
    private long displayEndTime;

    @Expose
    @JsonAdapter(BannerListDeserializer.class)
    private List<Banner> banners;

    @Expose
    @JsonAdapter(StringDeserializer.class)
    private String category;

    /**
     * priority and sov are likewise plain ints that stay 0 when missing from the JSON.
     */
    @Expose
    private int priority;

    @Expose
    private int sov;

    /**
     * bbPageClickThroughUrl, storeID and topic have no adapter, so unlike the other strings here
     * they keep any surrounding whitespace from the JSON.
     */
    @Expose
    private String bbPageClickThroughUrl;

    @Expose
    private String storeID;

    @Expose
    private String topic;

    /**
     * Returns false here, which is how callers tell this type apart from VODData, whose isVod
     * returns true.
     */
    @Override
    public boolean isVod() {
        return false;
    }

    /**
     * Hands back the stored list itself, not a copy, so changes made by the caller show up in this
     * object; getProductCodes behaves the same way.
     */
    @Override
    public List<Banner> getBanners() {
        return banners;
    }

    @Override
    public String getBbPageClickThroughUrl() {
        return bbPageClickThroughUrl;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public ImageComponent getCoverPhoto() {
        return coverPhoto;
    }

    @Override
    public long getDisplayEndTime() {
        return displayEndTime;
    }

    @Override
    public long getDisplayStartTime() {
        return displayStartTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public ImageComponent getHostIcon() {
        return hostIcon;
    }

    @Override
    public String getHostName() {
        return hostName;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public List<String> getProductCodes() {
        return productCodes;
    }

    @Override
    public String getPromoCode() {
        return promoCode;
    }

    @Override
    public int getSov() {
        return sov;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public String getStoreID() {
        return storeID;
    }

    @Override
    public String getStreamingUrl() {
        return streamingUrl;
    }

    @Override
    public String getTopic() {
        return topic;
    }

    @Override
    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    @Override
    public void setBbPageClickThroughUrl(String bbPageClickThroughUrl) {
        this.bbPageClickThroughUrl = bbPageClickThroughUrl;
    }

    @Override
    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public void setCoverPhoto(ImageComponent coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    @Override
    public void setDisplayEndTime(long displayEndTime) {
        this.displayEndTime = displayEndTime;
    }

    @Override
    public void setDisplayStartTime(long displayStartTime) {
        this.displayStartTime = displayStartTime;
    }

    @Override
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public void setHostIcon(ImageComponent hostIcon) {
        this.hostIcon = hostIcon;
    }

    @Override
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    @Override
    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public void setProductCodes(List<String> productCodes) {
        this.productCodes = productCodes;
    }

    @Override
    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    @Override
    public void setSov(int sov) {
        this.sov = sov;
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    @Override
    public void setStreamingUrl(String streamingUrl) {
        this.streamingUrl = streamingUrl;
    }

    @Override
    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * The output is labelled LiveShow{ and lists all seventeen data fields but not strategy.
     * String fields are quoted except bbPageClickThroughUrl, storeID and topic, and the image and
     * list fields print through their own toString.
     */
    @Override
    public String toString() {
        return "LiveShow{" +
                "hostName='" + hostName + '\'' +
                ", hostIcon=" + hostIcon +
                ", coverPhoto=" + coverPhoto +
                ", streamingUrl='" + streamingUrl + '\'' +
                ", promoCode='" + promoCode + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", displayStartTime=" + displayStartTime +
                ", displayEndTime=" + displayEndTime +
                ", productCodes=" + productCodes +
                ", banners=" + banners +
                ", category='" + category + '\'' +
                ", priority=" + priority +
                ", sov=" + sov +
                ", bbPageClickThroughUrl=" + bbPageClickThroughUrl +
                ", storeID=" + storeID +
                ", topic=" + topic +
                '}';
    }

    /**
     * Turns a JSON array of banner objects into a new list of Banner, copying imageUrl,
     * clickThroughUrl, name and mabsRefId only when each key is present, and trimming each copied
     * value.
     */
    public static class BannerListDeserializer implements JsonDeserializer<List<Banner>> {
        @Override
        public List<Banner> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            List<Banner> banners = new ArrayList<>();
            // getAsJsonArray throws if the value is not an array, and each entry is then read as
            // an object, so the adapter expects an array of objects; an empty array yields an
            // empty list.
            for (JsonElement jsonBanner : json.getAsJsonArray()) {
                JsonObject jsonBannerObject = jsonBanner.getAsJsonObject();
                if (jsonBannerObject == null) {
                    continue;
                }
                Banner banner = new Banner();
                if (jsonBannerObject.has("imageUrl")) {
                    banner.setImageUrl(StringUtils.trim(jsonBannerObject.get("imageUrl").getAsString()));
                }
                if (jsonBannerObject.has("clickThroughUrl")) {
                    banner.setClickThroughUrl(StringUtils.trim(jsonBannerObject.get("clickThroughUrl").getAsString()));
                }
                if (jsonBannerObject.has("name")) {
                    banner.setName(StringUtils.trim(jsonBannerObject.get("name").getAsString()));
                }
                if (jsonBannerObject.has("mabsRefId")) {
                    banner.setMabsRefId(StringUtils.trim(jsonBannerObject.get("mabsRefId").getAsString()));
                }
                // Entries keep their array order, and absent keys leave the Banner's own defaults;
                // for example [{"name":"  Sale "}] gives one Banner named "Sale" with the other
                // three properties untouched.
                banners.add(banner);
            }
            return banners;
        }
    }

    /**
     * Fills a fresh ImageComponent from a JSON object by writing its public fields directly, one
     * for each key that is present.
     */
    public static class ImageComponentDeserializer implements JsonDeserializer<ImageComponent> {
        @Override
        public ImageComponent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            ImageComponent imageComponent = new ImageComponent();
            JsonObject jsonImage = json.getAsJsonObject();
            if (jsonImage.has("url")) {
                imageComponent.url = StringUtils.trim(jsonImage.get("url").getAsString());
            }
            // altText and mabsRefId are copied as given, while url and clickThroughUrl are
            // trimmed, so an altText of " x " keeps its spaces.
            if (jsonImage.has("altText")) {
                imageComponent.altText = jsonImage.get("altText").getAsString();
            }
            if (jsonImage.has("clickThroughUrl")) {
                imageComponent.clickThroughUrl = StringUtils.trim(jsonImage.get("clickThroughUrl").getAsString());
            }
            if (jsonImage.has("mabsRefId")) {
                imageComponent.mMabsRefId = jsonImage.get("mabsRefId").getAsString();
            }
            return imageComponent;
        }
    }

    /**
     * Reads each array entry as a string and trims it, keeping the order: [" A1", "B2 "] becomes
     * ["A1", "B2"].
     */
    public static class StringListDeserializer implements JsonDeserializer<List<String>> {
        @Override
        public List<String> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            List<String> productCodes = new ArrayList<>();
            for (JsonElement jsonCode : json.getAsJsonArray()) {
                productCodes.add(StringUtils.trim(jsonCode.getAsString()));
            }
            return productCodes;
        }
    }

    /**
     * Single-value counterpart of the list adapter: it reads the element with getAsString and
     * trims it, so " abc " is stored as "abc".
     */
    public static class StringDeserializer implements JsonDeserializer<String> {

        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return StringUtils.trim(json.getAsString());
        }
    }

    /**
     * Runtime retention is what lets FieldAttributes.getAnnotation in the strategy find this mark
     * while Gson reflects over fields.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface Exclude {
    }

    /**
     * Skips a field exactly when it carries Exclude; a new instance is created for each
     * MultipleLiveShow object, and it only takes effect once passed to a Gson builder.
     */
    ExclusionStrategy strategy = new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            return fieldAttributes.getAnnotation(Exclude.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // Returning false means no type is skipped as a whole, so only field-level marks
            // matter.
            return false;
        }
    };
}
