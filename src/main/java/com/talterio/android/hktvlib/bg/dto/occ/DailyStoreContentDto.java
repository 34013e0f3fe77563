/*
 * Maps the daily store content JSON onto a DailyStoreContent domain object. The outer DTO holds a
 * Banner and a slot list read from the promotionSlot key. toDailyStoreContent copies the banner's
 * colours, image fields and link onto the result, and it converts each slot through
 * PromotionSlot.toDailyStoreContentPromotionSlot. Banner offers package-private static readers
 * that the outer class uses. PromotionSlot is also a StoreContent.PromotionSlot, so it supplies a
 * zone-based name as well.
 */
package com.talterio.android.hktvlib.bg.dto.occ;

import com.talterio.android.hktvlib.bg.objects.occ.DailyStoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ZoneNameWrapper;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class DailyStoreContentDto {
    @Expose
    private Banner banner;

    /**
     * The JSON key is singular, promotionSlot, even though it holds a list. Without this
     * annotation, Gson would look for the field name instead.
     */
    @Expose
    @SerializedName("promotionSlot")
    private List<PromotionSlot> promotionSlots;

    public Banner getBanner() {
        return banner;
    }

    public List<PromotionSlot> getPromotionSlots() {
        return promotionSlots;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public void setPromotionSlots(List<PromotionSlot> promotionSlots) {
        this.promotionSlots = promotionSlots;
    }

    /**
     * Produces a new DailyStoreContent on each call. A null banner leaves colours, image and link
     * unset. A banner with no image still sets its colours and link. A null slot list leaves
     * promotionSlots unset, and null entries are skipped, so [slotA, null, slotB] becomes two
     * converted slots.
     */
    public DailyStoreContent toDailyStoreContent(){
        DailyStoreContent dailyStoreContent = new DailyStoreContent();
        if(banner != null){
            dailyStoreContent.setFgColor(Banner.fgColorOf(banner));
            dailyStoreContent.setBgColor(Banner.bgColorOf(banner));
            // Each imageOf call returns the same field, so this one null check also covers the two
            // reads below.
            if(Banner.imageOf(banner) != null) {
                dailyStoreContent.url = Banner.imageOf(banner).url;
                dailyStoreContent.altText = Banner.imageOf(banner).altText;
            }
            dailyStoreContent.clickThroughUrl = Banner.clickThroughUrlOf(banner);
        }
        if(promotionSlots != null){
            List<StoreContent.PromotionSlot> promotionList = new ArrayList<>();
            for (PromotionSlot promotionSlotDto : promotionSlots) {
                if (promotionSlotDto != null) promotionList.add(promotionSlotDto.toDailyStoreContentPromotionSlot());
            }
            dailyStoreContent.promotionSlots = promotionList;
        }

        return dailyStoreContent;
    }

    @Override
    public String toString() {
        return "DailyStoreContentDto{" +
                "promotionSlots=" + promotionSlots +
                ", banner=" + banner +
                '}';
    }

    /**
     * Holds the banner's colours, image and link as Gson reads them.
     */
    public static class Banner{

        @Expose
        private String bgColor;

        @Expose
        private String clickThroughUrl;

        @Expose
        private String fgColor;

        @Expose
        private ImageComponent image;

        public String getBgColor() {
            return bgColor;
        }

        public String getClickThroughUrl() {
            return clickThroughUrl;
        }

        public String getFgColor() {
            return fgColor;
        }

        public ImageComponent getImage() {
            return image;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public void setClickThroughUrl(String clickThroughUrl) {
            this.clickThroughUrl = clickThroughUrl;
        }

        public void setFgColor(String fgColor) {
            this.fgColor = fgColor;
        }

        public void setImage(ImageComponent image) {
            this.image = image;
        }

        @Override
        public String toString() {
            return "Banner{" +
                    "clickThroughUrl='" + clickThroughUrl + '\'' +
                    ", image=" + image +
                    ", fgColor='" + fgColor + '\'' +
                    '}';
        }

        /**
         * These static readers return the private fields directly. They are package-private, so
         * only code in this package, such as the outer DTO, can call them.
         */
        static String fgColorOf(Banner banner){
            return banner.fgColor;
        }

        static String bgColorOf(Banner banner){
            return banner.bgColor;
        }

        static ImageComponent imageOf(Banner banner){
            return banner.image;
        }

        static String clickThroughUrlOf(Banner banner){
            return banner.clickThroughUrl;
        }
    }

    /**
     * Because it extends StoreContent.PromotionSlot, it can stand where the parent type is
     * expected. toDailyStoreContent still converts each one into a separate
     * DailyStoreContent.PromotionSlot.
     */
    public static class PromotionSlot extends StoreContent.PromotionSlot{

        @Expose
        private String clickThroughUrl;

        @Expose
        private ImageComponent image;

        @Expose
        private String name;

        @Expose
        private String headline;

        /**
         * Joins the given type, a fixed label and the altText field inherited from
         * StoreContent.PromotionSlot with underscores. For example, a type whose toString is Home
         * and an altText of Sale give Home_Simplified_Store_Content_Sale, and a null altText
         * prints as null. It reads the inherited altText, not image.altText, and it ignores the
         * name field.
         */
        @Override
        public String getName(ZoneNameWrapper type) {
            return String.format("%s_%s_%s",type,"Simplified_Store_Content",altText);
        }

        public String getName() {
            return name;
        }

        public String getClickThroughUrl() {
            return clickThroughUrl;
        }

        public String getHeadline() {
            return headline;
        }

        public ImageComponent getImage() {
            return image;
        }

        public void setClickThroughUrl(String clickThroughUrl) {
            this.clickThroughUrl = clickThroughUrl;
        }

        public void setHeadline(String headline) {
            this.headline = headline;
        }

        public void setImage(ImageComponent image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Copies link, name and headline unchanged and lifts image.url and image.altText onto the
         * new slot. When there is no image, those two fields stay unset.
         */
        public DailyStoreContent.PromotionSlot toDailyStoreContentPromotionSlot(){
            DailyStoreContent.PromotionSlot dailyStoreContentPromotionSlot = new DailyStoreContent.PromotionSlot();
            dailyStoreContentPromotionSlot.clickThroughUrl = clickThroughUrl;
            dailyStoreContentPromotionSlot.name = name;
            dailyStoreContentPromotionSlot.headline = headline;
            if (image != null) {
                dailyStoreContentPromotionSlot.url = image.url;
                dailyStoreContentPromotionSlot.altText = image.altText;
            }
            return dailyStoreContentPromotionSlot;
        }

        @Override
        public String toString() {
            return "PromotionSlot{" +
                    "clickThroughUrl='" + clickThroughUrl + '\'' +
                    ", image=" + image +
                    ", name='" + name + '\'' +
                    ", headline='" + headline + '\'' +
                    '}';
        }
    }
}
