/*
 * Holds a quantity-tiered promotion parsed by Gson: a tag colour, a tag message, start and end
 * times, and a list of levels, each with a quantity, a message, an average price and VIP variants
 * of both. getVerifiedLevelDetails drops null levels and those with quantity 0 or less, then
 * caches the result. hasLevelDetails reads only that cache, so its answer reflects the last
 * filtering call.
 */
package com.talterio.android.hktvlib.bg.objects;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class BulkyPurchasePromotion {

    @Expose
    @SerializedName("promotionTagColor")
    private String mPromotionTagColor;
    @Expose
    @SerializedName("promotionMessage")
    private String mPromotionTagMessage;
    @Expose
    @SerializedName("promotionLevels")
    private List<LevelDetail> mLevelDetails = new ArrayList<>();
    /**
     * Not exposed to Gson; refreshed only by getVerifiedLevelDetails, directly or through
     * getBMSMListMaxSize, and empty until then.
     */
    private List<LevelDetail> mVerifiedLevelDetails = new ArrayList<>();
    @Expose
    public long startTime;
    @Expose
    public long endTime;

    private List<LevelDetail> getLevelDetails() {
        return mLevelDetails;
    }

    /**
     * A null list is recreated before the null check, so even a null levelDetail leaves a non-null
     * list; index must lie between 0 and the current size, or List.add throws
     * IndexOutOfBoundsException.
     */
    public void addLevelDetail(int index, LevelDetail levelDetail) {
        if (mLevelDetails == null) {
            mLevelDetails = new ArrayList<>();
        }
        if (levelDetail == null) {
            return;
        }
        mLevelDetails.add(index, levelDetail);
    }

    /**
     * Example: levels with quantities 0, 2, 5, 10 and 20 verify to 2, 5, 10 and 20, and the first
     * three (2, 5 and 10) come back as a subList view of that freshly built list.
     */
    public List<LevelDetail> getBMSMListMaxSize() {
        List<LevelDetail> levelDetails = getVerifiedLevelDetails();
        if (levelDetails == null) {
            return new ArrayList<>();
        }
        int length = levelDetails.size();
        // At most the first three levels
        return !levelDetails.isEmpty() ? levelDetails.subList(0, Math.min(length, 3)) : new ArrayList<>();
    }

    public String getPromotionTagColor() {
        return mPromotionTagColor;
    }

    public String getPromotionTagMessage() {
        return mPromotionTagMessage;
    }

    /**
     * Replaces the cache with a new list on every call, so lists returned earlier do not see later
     * additions.
     */
    public List<LevelDetail> getVerifiedLevelDetails() {
        List<LevelDetail> levelDetails = getLevelDetails();
        List<LevelDetail> verifiedLevelDetails = new ArrayList<>();
        if (levelDetails != null) {
            for (int i = 0; i < levelDetails.size(); i++) {
                if ((levelDetails.get(i) != null) && levelDetails.get(i).getQuantity() > 0) {
                    verifiedLevelDetails.add(levelDetails.get(i));
                }
            }
        }
        mVerifiedLevelDetails = verifiedLevelDetails;
        return verifiedLevelDetails;
    }

    /**
     * Stays false before the first verification, even when the parsed levels would qualify.
     */
    public boolean hasLevelDetails() {
        return (mVerifiedLevelDetails != null) && !mVerifiedLevelDetails.isEmpty() && mVerifiedLevelDetails.size() > 0;
    }

    public void setPromotionTagColor(String promotionTagColor) {
        mPromotionTagColor = promotionTagColor;
    }

    public void setPromotionTagMessage(String promotionTagMessage) {
        mPromotionTagMessage = promotionTagMessage;
    }

    public static class LevelDetail {
        @Expose
        @SerializedName("quantity")
        private int mQuantity;
        @Expose
        @SerializedName("message")
        private String mMessage;
        @Expose
        @SerializedName("averagePrice")
        private OCCProduct.Price averagePrice;

        @Expose
        @SerializedName("vipmessage")
        private String mVipMessage;
        @Expose
        @SerializedName("vipAveragePrice")
        private OCCProduct.Price vipAveragePrice;

        public LevelDetail() {
        }

        /**
         * Example: a VIP user whose vipAveragePrice has value 0 gets averagePrice instead; null
         * means neither price is above zero.
         */
        public OCCProduct.Price getAveragePrice(boolean bVIPUser) {
            if (bVIPUser && hasVipAveragePrice()) {
                return vipAveragePrice;
            } else if (hasAveragePrice()) {
                return averagePrice;
            }
            return null;
        }

        /**
         * An empty VIP message falls back to the regular message, which may itself be null.
         */
        public String getDisplayMessage(boolean isVip) {
            if (isVip && !TextUtils.isEmpty(mVipMessage)) {
                return mVipMessage;
            }
            return mMessage;
        }

        public int getQuantity() {
            return mQuantity;
        }

        public boolean hasAveragePrice() {
            return (averagePrice != null) && averagePrice.getValue() > 0d;
        }

        public boolean hasVipAveragePrice() {
            return (vipAveragePrice != null) && vipAveragePrice.getValue() > 0d;
        }

        public boolean hasVipMessage() {
            return !TextUtils.isEmpty(mVipMessage);
        }

        public void setMessage(String message) {
            mMessage = message;
        }

        public void setQuantity(int quantity) {
            mQuantity = quantity;
        }

        public void setVipMessage(String vipMessage) {
            mVipMessage = vipMessage;
        }
    }
}
