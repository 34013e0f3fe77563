/*
 * Describes one KOC VOD post as Gson reads it: host name and Account, thumbnail, videoSmilUrl,
 * timing, view count, previous and next post uuids, zone, loop settings, banners and promo data.
 * The exposed fields have no SerializedName, so their JSON keys follow the Java field names.
 * DataModelConverter turns an instance into a LiveShow through the getters. The nested static
 * deserializers trim string values while parsing, and Account is a non-static inner class holding
 * the poster's uuid, photo URL and profile page URL.
 */
package com.talterio.android.hktvlib.bg.objects.liveshow;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class KocVodDataModel {
    /**
     * Four-value enum local to this model; LiveShowEpgModelDto imports it for its LIVE_HUB app
     * type.
     */
    public enum LiveShowAppType {NONE, LIVE_SHOW, VOD, LIVE_HUB};

    @Expose
    private String userName;

    @Expose
    private Account account;

    /**
     * An ImageComponent object, not a plain string, despite the name; DataModelConverter passes it
     * to setCoverPhoto.
     */
    @Expose
    private ImageComponent thumbnailUrl;

    @Expose
    private String videoSmilUrl;

    @Expose
    private String deeplinkId;

    /**
     * startTime and endTime are kept as raw longs; DataModelConverter copies neither of them.
     */
    @Expose
    private long startTime;

    @Expose
    private long endTime;

    @Expose
    private List<Banner> banners;

    @Expose
    private String category;

    @Expose
    private long viewCount;

    /**
     * postUuid, previousPostUuid and nextPostUuid become the LiveShow's showId and neighbouring
     * post ids in DataModelConverter.
     */
    @Expose
    private String postUuid;

    /**
     * Read from the key "isReplay" while the accessors are isReplay and setReplay; it stays false
     * when absent.
     */
    @Expose
    private boolean isReplay;

    @Expose
    private String previousPostUuid;

    @Expose
    private String nextPostUuid;

    @Expose
    private String zone;

    @Expose
    private long startLoopTime;

    @Expose
    private String title;

    @Expose
    private long loopDuration;

    /**
     * An int that stays 0 when the payload omits it; it appears in toString but DataModelConverter
     * does not copy it.
     */
    @Expose
    private int priority;

    @Expose
    private String promoCode;

    /**
     * Read from the key "isOnAir"; like isReplay it stays false when absent.
     */
    @Expose
    private boolean isOnAir;

    public Account getAccount() {
        return account;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public String getCategory() {
        return category;
    }

    public String getDeeplinkId() {
        return deeplinkId;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Ignores the stored data and always reports LIVE_SHOW; DataModelConverter sets KOC_VOD on the
     * LiveShow instead of using this value.
     */
    public LiveShowAppType getLiveShowAppType() {
        return LiveShowAppType.LIVE_SHOW;
    }

    public long getLoopDuration() {
        return loopDuration;
    }

    public String getNextPostUuid() {
        return nextPostUuid;
    }

    public String getPostUuid() {
        return postUuid;
    }

    public String getPreviousPostUuid() {
        return previousPostUuid;
    }

    public int getPriority() {
        return priority;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public long getStartLoopTime() {
        return startLoopTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public ImageComponent getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public String getVideoSmilUrl() {
        return videoSmilUrl;
    }

    public long getViewCount() {
        return viewCount;
    }

    public String getZone() {
        return zone;
    }

    public boolean isOnAir() {
        return isOnAir;
    }

    public boolean isReplay() {
        return isReplay;
    }

    /**
     * Constant false; no field backs it.
     */
    public boolean isVod() {
        return false;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    /**
     * Stores the list reference as given, so later changes to the caller's list show through
     * getBanners.
     */
    public void setBanners(List<Banner> banner) {
        this.banners = banner;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDeeplinkId(String deeplinkId) {
        this.deeplinkId = deeplinkId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLoopDuration(long loopDuration) {
        this.loopDuration = loopDuration;
    }

    public void setNextPostUuid(String nextPostUuid) {
        this.nextPostUuid = nextPostUuid;
    }

    public void setOnAir(boolean onAir) {
        isOnAir = onAir;
    }

    public void setPostUuid(String postUuid) {
        this.postUuid = postUuid;
    }

    public void setPreviousPostUuid(String previousPostUuid) {
        this.previousPostUuid = previousPostUuid;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setReplay(boolean replay) {
        isReplay = replay;
    }

    public void setStartLoopTime(long startLoopTime) {
        this.startLoopTime = startLoopTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setThumbnailUrl(ImageComponent imageComponent) {
        this.thumbnailUrl = imageComponent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVideoSmilUrl(String videoSmilUrl) {
        this.videoSmilUrl = videoSmilUrl;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    @Override
    public String toString() {
        // Covers only some fields; account prints through Object's default toString since Account
        // does not override it, while banners print through Banner.toString.
        return "kocVod{" +
                "userName='" + userName + '\'' +
                ", account=" + account +
                ", thumbnailUrl=" + thumbnailUrl +
                ", videoSmilUrl='" + videoSmilUrl + '\'' +
                ", promoCode='" + promoCode + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", banners=" + banners +
                ", category='" + category + '\'' +
                ", priority=" + priority +
                '}';
    }

    /**
     * Non-static inner class, so code outside KocVodDataModel needs an enclosing instance, as in
     * model.new Account(), to construct one.
     */
    public class Account {

        @Expose
        @SerializedName(value = "uuid")
        private String uuid;

        @Expose
        @SerializedName(value = "photoUrl")
        private String photoUrl;

        @Expose
        @SerializedName(value = "userPageUrl")
        private String userPageUrl;

        public Account(){

        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getUserPageUrl() {
            return userPageUrl;
        }

        public String getUuid() {
            return uuid;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public void setUserPageUrl(String userPageUrl) {
            this.userPageUrl = userPageUrl;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }


    /**
     * Turns a JSON array of banner objects into a List of Banner, keeping array order; an empty
     * array gives an empty list.
     */
    public static class BannerListDeserializer implements JsonDeserializer<List<Banner>> {

        public BannerListDeserializer() {

        }

        @Override
        public List<Banner> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)  {
            List<Banner> response = new ArrayList<>();

            // Throws IllegalStateException if the value is not a JSON array, so this adapter suits
            // only array-valued keys.
            JsonArray jsonArray = json.getAsJsonArray();

            for (JsonElement element : jsonArray) {
                JsonObject jsonObject = element.getAsJsonObject();
                if (jsonObject == null)
                    continue;

                Banner banner = new Banner();

                // Each key is copied only when present, after StringUtils.trim; missing keys leave
                // the Banner field null. A key present with JSON null makes getAsString throw.
                if (jsonObject.has("imageUrl")) {
                    banner.setImageUrl(StringUtils.trim(jsonObject.get("imageUrl").getAsString()));
                }

                if (jsonObject.has("clickThroughUrl")) {
                    banner.setClickThroughUrl(StringUtils.trim(jsonObject.get("clickThroughUrl").getAsString()));
                }

                if (jsonObject.has("name")) {
                    banner.setName(StringUtils.trim(jsonObject.get("name").getAsString()));
                }

                if (jsonObject.has("mabsRefId")) {
                    banner.setMabsRefId(StringUtils.trim(jsonObject.get("mabsRefId").getAsString()));
                }

                // Every element that reaches here yields a Banner, even one with no recognised
                // keys, so all four of its fields may be null.
                response.add(banner);
            }

            return response;
        }

    }

    /**
     * Builds an ImageComponent from a JSON object, writing its public fields directly rather than
     * through setters.
     */
    public static class ImageComponentDeserializer implements JsonDeserializer<ImageComponent> {

        public ImageComponentDeserializer() {

        }

        @Override
        public ImageComponent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            ImageComponent response = new ImageComponent();

            JsonObject jsonObject = json.getAsJsonObject();

            // url and clickThroughUrl are trimmed, while altText and mabsRefId are stored exactly
            // as received; absent keys leave ImageComponent's defaults.
            if (jsonObject.has("url")) {
                response.url = StringUtils.trim(jsonObject.get("url").getAsString());
            }

            if (jsonObject.has("altText")) {
                response.altText = jsonObject.get("altText").getAsString();
            }

            if (jsonObject.has("clickThroughUrl")) {
                response.clickThroughUrl = StringUtils.trim(jsonObject.get("clickThroughUrl").getAsString());
            }

            if (jsonObject.has("mabsRefId")) {
                response.mMabsRefId = jsonObject.get("mabsRefId").getAsString();
            }

            return response;
        }
    }

    /**
     * Same trimming list adapter as LiveShowEpgModelDto.StringListDeserializer: each array element
     * is read as a string and trimmed, in order.
     */
    public static class StringListDeserializer implements JsonDeserializer<List<String>> {

        public StringListDeserializer() {

        }

        @Override
        public List<String> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            List<String> response = new ArrayList<>();
            JsonArray jsonArray = json.getAsJsonArray();
            for (JsonElement element : jsonArray) {
                response.add(StringUtils.trim(element.getAsString()));
            }
            return response;
        }
    }

    /**
     * Returns the trimmed text of a single JSON value; an object value makes getAsString throw.
     */
    public static class StringDeserializer implements JsonDeserializer<String> {

        public StringDeserializer() {

        }

        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return StringUtils.trim(json.getAsString());
        }
    }

}
