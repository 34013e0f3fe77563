/*
 * Holds one EPG entry read by Gson from the keys in @SerializedName, with setters on most fields
 * so callers can adjust an entry after parsing or build one directly. Three fields (the app type,
 * isKocVod and intervalPrefix) carry no JSON annotation and have setters. isVod and isHeroShow
 * classify the entry from the app type, and isHeroShow also accepts any HeroShowEpgDto instance.
 * deeplinkId and verified have getters only, so only parsing fills them.
 */
package com.talterio.android.hktvlib.bg.objects.liveshow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import java.util.List;

/**
 * One entry of a live hub / live street EPG (a live show, a VOD or a KOC video post).
 */
public class LiveShow {

    /**
     * Classifies an entry for the app. NONE is the default until a caller sets another value, and
     * the methods here check only VOD and HERO_SHOW.
     */
    public enum LiveShowAppType {NONE, LIVE_SHOW, VOD, LIVE_HUB, KOC_VOD, HERO_SHOW}

    @Expose
    @SerializedName("showId")
    private String showId;

    @Expose
    @SerializedName("postUuid")
    private String postUuid;

    @Expose
    @SerializedName("streamingUrl")
    private String streamingUrl;

    /**
     * This is a long with a setter, so a fresh count can be written into an entry after parsing;
     * it reads 0 when the key is absent.
     */
    @Expose
    @SerializedName("viewCount")
    private long viewCount;

    private LiveShowAppType liveShowAppType = LiveShowAppType.NONE;

    @Expose
    @SerializedName("showName")
    private String showName;

    @Expose
    @SerializedName("hostName")
    private String hostName;

    @Expose
    @SerializedName("hostIcon")
    private ImageComponent hostIcon;

    @Expose
    @SerializedName("coverPhoto")
    private ImageComponent coverPhoto;

    @Expose
    @SerializedName("category")
    private String category;

    /**
     * startTime/endTime and the display start/end pair come from separate keys. Nothing here
     * derives one pair from the other, and each reads 0 when absent.
     */
    @Expose
    @SerializedName("startTime")
    private long startTime;

    @Expose
    @SerializedName("endTime")
    private long endTime;

    @Expose
    @SerializedName("displayStartTime")
    private long displayStartTime;

    @Expose
    @SerializedName("displayEndTime")
    private long displayEndTime;

    /**
     * banners and productCodes stay null when their keys are absent, because the class sets no
     * empty default for them.
     */
    @Expose
    @SerializedName("banners")
    private List<Banner> banners;

    @Expose
    @SerializedName("productCodes")
    private List<String> productCodes;

    @Expose
    @SerializedName("promoCode")
    private String promoCode;

    @Expose
    @SerializedName("storeID")
    private String storeID;

    @Expose
    @SerializedName("topic")
    private String topic;

    @Expose
    @SerializedName("priority")
    private int priority;

    @Expose
    @SerializedName("sov")
    private int sov;

    @Expose
    @SerializedName("bbPageClickThroughUrl")
    private String bbPageClickThroughUrl;

    @Expose
    @SerializedName("deeplinkId")
    private String deeplinkId;

    @Expose
    @SerializedName("seekTime")
    private long seekTime;

    /**
     * A boxed Boolean, so it is null when the key is absent, which is distinct from false. A
     * caller that unboxes getVerified must handle null first.
     */
    @Expose
    @SerializedName("verified")
    private Boolean verified;

    /**
     * previousPostUuid and nextPostUuid are plain strings that are null when absent; the class
     * does not check that they name existing entries.
     */
    @Expose
    @SerializedName("previousPostUuid")
    private String previousPostUuid;

    @Expose
    @SerializedName("nextPostUuid")
    private String nextPostUuid;

    @Expose
    @SerializedName("zone")
    private String zone;

    /**
     * Primitive flags read false when their keys are absent, so a missing isOnAir or isReplay
     * looks like not on air and not a replay.
     */
    @Expose
    @SerializedName("isOnAir")
    private boolean isOnAir;

    @Expose
    @SerializedName("isReplay")
    private boolean isReplay;

    /**
     * startLoopTime and loopDuration both read 0 when absent; the class only stores them and does
     * no arithmetic with them.
     */
    @Expose
    @SerializedName("startLoopTime")
    private long startLoopTime;

    @Expose
    @SerializedName("loopDuration")
    private long loopDuration;

    /**
     * Set only through setIsKocVod and independent of the KOC_VOD app type. Nothing here keeps the
     * two in step, so one can be true while the other is not.
     */
    private boolean isKocVod;

    /**
     * Has no JSON key and stays null until setIntervalPrefix is called.
     */
    private String intervalPrefix;

    public String getShowId() {
        return showId;
    }

    public String getPostUuid() {
        return postUuid;
    }

    public String getStreamingUrl() {
        return streamingUrl;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public LiveShowAppType getLiveShowAppType() {
        return liveShowAppType;
    }

    public void setLiveShowAppType(LiveShowAppType liveShowAppType) {
        this.liveShowAppType = liveShowAppType;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public ImageComponent getHostIcon() {
        return hostIcon;
    }

    public void setHostIcon(ImageComponent hostIcon) {
        this.hostIcon = hostIcon;
    }

    public ImageComponent getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(ImageComponent coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDisplayStartTime() {
        return displayStartTime;
    }

    public void setDisplayStartTime(long displayStartTime) {
        this.displayStartTime = displayStartTime;
    }

    public long getDisplayEndTime() {
        return displayEndTime;
    }

    public void setDisplayEndTime(long displayEndTime) {
        this.displayEndTime = displayEndTime;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public List<String> getProductCodes() {
        return productCodes;
    }

    public void setProductCodes(List<String> productCodes) {
        this.productCodes = productCodes;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getSov() {
        return sov;
    }

    public void setSov(int sov) {
        this.sov = sov;
    }

    public String getBbPageClickThroughUrl() {
        return bbPageClickThroughUrl;
    }

    public void setBbPageClickThroughUrl(String bbPageClickThroughUrl) {
        this.bbPageClickThroughUrl = bbPageClickThroughUrl;
    }

    public String getDeeplinkId() {
        return deeplinkId;
    }

    public long getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }

    public Boolean getVerified() {
        return verified;
    }

    public String getPreviousPostUuid() {
        return previousPostUuid;
    }

    public void setPreviousPostUuid(String previousPostUuid) {
        this.previousPostUuid = previousPostUuid;
    }

    public String getNextPostUuid() {
        return nextPostUuid;
    }

    public void setNextPostUuid(String nextPostUuid) {
        this.nextPostUuid = nextPostUuid;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public boolean isOnAir() {
        return isOnAir;
    }

    public void setOnAir(boolean onAir) {
        isOnAir = onAir;
    }

    public boolean isReplay() {
        return isReplay;
    }

    public void setReplay(boolean isReplay) {
        this.isReplay = isReplay;
    }

    public long getStartLoopTime() {
        return startLoopTime;
    }

    public void setStartLoopTime(long startLoopTime) {
        this.startLoopTime = startLoopTime;
    }

    public long getLoopDuration() {
        return loopDuration;
    }

    public void setLoopDuration(long loopDuration) {
        this.loopDuration = loopDuration;
    }

    public boolean getIsKocVod() {
        return isKocVod;
    }

    public void setIsKocVod(boolean isKocVod) {
        this.isKocVod = isKocVod;
    }

    public String getIntervalPrefix() {
        return intervalPrefix;
    }

    public void setIntervalPrefix(String intervalPrefix) {
        this.intervalPrefix = intervalPrefix;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setStreamingUrl(String streamingUrl) {
        this.streamingUrl = streamingUrl;
    }

    /**
     * VOD entries are VODData (which answers true) or shows marked with the VOD app type.
     */
    public boolean isVod() {
        // Compares the app type only, so an entry parsed without a setLiveShowAppType call stays
        // NONE and answers false. For example, type LIVE_SHOW gives false and VOD gives true.
        return liveShowAppType == LiveShowAppType.VOD;
    }

    /**
     * Hero show EPG entries come from the hero show response as HeroShowEpgDto.
     */
    public boolean isHeroShow() {
        // Either condition is enough: a HeroShowEpgDto answers true even while its app type is
        // still NONE, and any LiveShow set to HERO_SHOW answers true without being that class.
        return liveShowAppType == LiveShowAppType.HERO_SHOW || this instanceof HeroShowEpgDto;
    }
}
