/*
 * Gson model for a page of community reviews: a list of Datum entries plus a Pagination block,
 * each tagged with an "@class" string. Each Datum carries the server's review data: reference,
 * comment, images, rating, user, statistics and replies. Beside that it keeps local display state
 * such as liked, hidden, blocked and list position, which only the setters change. Label and
 * PriceList are further nested Gson models with only getters.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class CommunityBaseData {

    @Expose
    @SerializedName("@class")
    private String _class;
    @Expose
    @SerializedName("data")
    private List<Datum> data;
    @Expose
    @SerializedName("pagination")
    private Pagination pagination;

    /**
     * A public flag with no Gson annotation, so it is local state; it stays false unless a caller
     * sets it.
     */
    public boolean isOverlayPdp = false;

    public String getClass_() {
        return _class;
    }

    public List<Datum> getData() {
        return data;
    }

    public Pagination getPagination() {
        return pagination;
    }

    /**
     * The printed label is "EditorPick" rather than the class name, so log lines show that prefix.
     */
    @Override
    public String toString() {
        return "EditorPick{" +
            "_class='" + _class + '\'' +
            ", data=" + data +
            ", pagination=" + pagination +
            '}';
    }

    /**
     * Every field is boxed, so a key missing from the JSON leaves it null rather than false or 0.
     * Callers must null-check before unboxing hasNext, page, pageSize or total.
     */
    public static class Pagination {
        @Expose
        @SerializedName("@class")
        private String _class;

        @Expose
        @SerializedName("hasNext")
        private Boolean hasNext;

        @Expose
        @SerializedName("page")
        private Integer page;

        @Expose
        @SerializedName("pageSize")
        private Integer pageSize;

        @Expose
        @SerializedName("total")
        private Integer total;

        public String getClass_() {
            return _class;
        }

        public Boolean getHasNext() {
            return hasNext;
        }

        public Integer getPage() {
            return page;
        }

        public Integer getPageSize() {
            return pageSize;
        }

        public Integer getTotal() {
            return total;
        }
    }

    public static class Datum {

        /**
         * A public field with no Gson annotation, toggled directly by callers; it starts false.
         */
        public boolean expanding;

        @Expose
        @SerializedName("reference")
        private CommunityReferenceData mCommunityReferenceData;

        @Expose
        @SerializedName("comment")
        private String comment;

        @Expose
        @SerializedName("date")
        private String date;

        @Expose
        @SerializedName("images")
        private ArrayList<CommunityImage> images;

        @Expose
        @SerializedName("recommended")
        private UserRecommendationResult mRecommendation;

        @Expose
        @SerializedName("user")
        private CommunityUserStruct mCommunityUserStruct;

        @Expose
        @SerializedName("rating")
        private Integer rating;

        @Expose
        @SerializedName("privateReview")
        private Boolean privateReview;

        @Expose
        @SerializedName("hidden")
        private Boolean hidden;

        @Expose
        @SerializedName("statistics")
        private CommunityReviewStatistics statistics;

        @Expose
        @SerializedName("replies")
        private List<CommunityReplyStruct> replies;

        @Expose
        private String replyableCustomerPk;

        @Expose
        @SerializedName("_id")
        private String id;

        /**
         * A primitive boolean, so a missing "notRelated" key leaves it false.
         */
        @Expose
        @SerializedName("notRelated")
        private boolean notRelated;

        /**
         * The JSON key "label" fills notRelatedLabel, which can also be overwritten through
         * setNotRelatedLabel.
         */
        @Expose
        @SerializedName("label")
        private String notRelatedLabel;

        private boolean reviewLiked = false;

        private boolean hiddenUGC = false;

        private boolean blocked = false;

        private boolean mIsPrivateMessageMatching = false;

        private int mUiPosition = 0;

        public String getComment() {
            return comment;
        }

        public CommunityReferenceData getCommunityReferenceData() {
            return mCommunityReferenceData;
        }

        public CommunityUserStruct getCommunityUserStruct() {
            return mCommunityUserStruct;
        }

        public String getDate() {
            return date;
        }

        public Boolean getHidden() {
            return hidden;
        }

        public String getId() {
            return id;
        }

        public ArrayList<CommunityImage> getImages() {
            return images;
        }

        /**
         * Builds a new list of image URLs in the same order as images; two images give a
         * two-element list. It calls getImages() on each pass, so images must not be null. An
         * empty list gives an empty result.
         */
        public List<String> getImagesStringUrlList(){
            List<String> imagesUrlList = new ArrayList<>();
            for (int i = 0; i < getImages().size(); i++){
                imagesUrlList.add(getImages().get(i).getUrl());
            }
            return imagesUrlList;
        }

        /**
         * The getter keeps the "Is" in its name while the setter setPrivateMessageMatching drops
         * it; both use mIsPrivateMessageMatching.
         */
        public boolean getIsPrivateMessageMatching(){
            return mIsPrivateMessageMatching;
        }

        public String getNotRelatedLabel() {
            return notRelatedLabel;
        }

        public Boolean getPrivateReview() {
            return privateReview;
        }

        public Integer getRating() {
            return rating;
        }

        public UserRecommendationResult getRecommendation() {
            return mRecommendation;
        }

        public List<CommunityReplyStruct> getReplies() {
            return replies;
        }

        public String getReplyableCustomerPk() {
            return replyableCustomerPk;
        }

        public CommunityReviewStatistics getStatistics() {
            return statistics;
        }

        public int getUiPosition() {
            return mUiPosition;
        }

        /**
         * This is the review entry's own local flag; it is separate from the blocked field read
         * into CommunityUserStruct.
         */
        public boolean isBlocked() {
            return blocked;
        }

        public boolean isHiddenUGC() {
            return hiddenUGC;
        }

        public boolean isNotRelated() {
            return notRelated;
        }

        public boolean isReviewLiked() {
            return reviewLiked;
        }

        public void setBlocked(boolean blocked) {
            this.blocked = blocked;
        }

        public void setCommunityReferenceData(CommunityReferenceData communityReferenceData) {
            mCommunityReferenceData = communityReferenceData;
        }

        public void setHiddenUGC(boolean hiddenUGC) {
            this.hiddenUGC = hiddenUGC;
        }

        public void setNotRelated(boolean notRelated) {
            this.notRelated = notRelated;
        }

        public void setNotRelatedLabel(String notRelatedLabel) {
            this.notRelatedLabel = notRelatedLabel;
        }

        public void setPrivateMessageMatching(boolean privateMessageMatching) {
            mIsPrivateMessageMatching = privateMessageMatching;
        }

        public void setRecommendation(UserRecommendationResult recommendation) {
            mRecommendation = recommendation;
        }

        public void setReplyableCustomerPk(String replyableCustomerPk) {
            // The value is not stored.
        }

        public void setReviewLiked(boolean reviewLiked) {
            this.reviewLiked = reviewLiked;
        }

        public void setStatistics(CommunityReviewStatistics statistics) {
            this.statistics = statistics;
        }

        public void setUiPosition(int uiPosition) {
            mUiPosition = uiPosition;
        }

        /**
         * Covers the server-side fields only; notRelated, the label and all local UI state are
         * left out.
         */
        @Override
        public String toString() {
            return "Datum{" +
                "replyableCustomerPk='" + replyableCustomerPk + '\'' +
                ", comment='" + comment + '\'' +
                ", date='" + date + '\'' +
                ", images=" + images +
                ", user=" + mCommunityUserStruct +
                ", rating=" + rating +
                ", privateReview=" + privateReview +
                ", hidden=" + hidden +
                ", reference=" + mCommunityReferenceData +
                ", replies=" + replies +
                ", id='" + id + '\'' +
                '}';
        }
    }

    /**
     * amount is a Double while loyaltyPoint is a String; both are null when their keys are absent.
     */
    public static class Label {

        @Expose
        @SerializedName("amount")
        private Double amount;

        @Expose
        @SerializedName("loyaltyPoint")
        private String loyaltyPoint;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("type")
        private String type;

        public Double getAmount() {
            return amount;
        }

        public String getLoyaltyPoint() {
            return loyaltyPoint;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

    }

    /**
     * value is a boxed Integer, so it is null when absent, while formattedValue carries the
     * display text as sent.
     */
    public static class PriceList {

        @Expose
        @SerializedName("currencyIso")
        private String currencyIso;

        @Expose
        @SerializedName("formattedValue")
        private String formattedValue;

        @Expose
        @SerializedName("membershipLevel")
        private String membershipLevel;

        @Expose
        @SerializedName("priceType")
        private String priceType;

        @Expose
        @SerializedName("value")
        private Integer value;

        public String getCurrencyIso() {
            return currencyIso;
        }

        public String getFormattedValue() {
            return formattedValue;
        }

        public String getMembershipLevel() {
            return membershipLevel;
        }

        public String getPriceType() {
            return priceType;
        }

        public Integer getValue() {
            return value;
        }

    }

}
