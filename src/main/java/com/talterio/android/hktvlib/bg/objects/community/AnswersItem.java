/*
 * Gson model of one answer in a community Q&A thread. It pairs the posted content, images and date
 * with the answering user and the answer's statistics, and reads "_id" into id. A local
 * hidden-content flag rides along with the server data for the caller to set.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class AnswersItem {
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("images")
    private List<CommunityImage> images;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("answererStatus")
    private String answererStatus;
    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    @SerializedName("user")
    private CommunityUserStruct user;
    @Expose
    @SerializedName("statistics")
    private CommunityReviewStatistics statistics;
    private boolean isHiddenUGC = false;

    public String getAnswererStatus() {
        return answererStatus;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public List<CommunityImage> getImages() {
        return images;
    }

    public CommunityReviewStatistics getStatistics() {
        return statistics;
    }

    public CommunityUserStruct getUser() {
        return user;
    }

    public boolean isHiddenUGC() {
        return isHiddenUGC;
    }

    public void setAnswererStatus(String answererStatus) {
        this.answererStatus = answererStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The parameter drops the "is" prefix, but this writes the isHiddenUGC field.
     */
    public void setHiddenUGC(boolean hiddenUGC) {
        isHiddenUGC = hiddenUGC;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<CommunityImage> images) {
        this.images = images;
    }

    public void setStatistics(CommunityReviewStatistics statistics) {
        this.statistics = statistics;
    }

    public void setUser(CommunityUserStruct user) {
        this.user = user;
    }

    /**
     * Leaves out isHiddenUGC, so two items that differ only in that flag print the same.
     */
    @Override
    public String toString() {
        return "AnswersItem{" +
            "date='" + date + '\'' +
            ", images=" + images +
            ", content='" + content + '\'' +
            ", answererStatus='" + answererStatus + '\'' +
            ", id='" + id + '\'' +
            ", user=" + user +
            ", statistics=" + statistics +
            '}';
    }
}
