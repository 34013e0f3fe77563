/*
 * Holds one top-categories page: a title, selected and unselected colours and icon URLs, two
 * flags, a tag id and the list of category items. Each item carries a title, image URL, category
 * code, click-through URL and reference id. The item list is converted through
 * TopCategoriesComponentsDeserializer, while the other fields are filled straight from JSON keys
 * that match their names. Several colour and icon fields have getters but no setters, so code
 * outside the class can only read them.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.gson.deserializer.TopCategoriesComponentsDeserializer;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;

/**
 * Object for Top Categories Page.
 */
public class TopCategoriesPage {
    //#region Inner Classes

    /**
     * Object for Child Item of Top Categories.
     */
    public static class TopCategoriesItem {
        @Expose
        private String title;

        @Expose
        private String imageUrl;

        @Expose
        private String categoryCode;

        @Expose
        private String clickThroughUrl;

        /**
         * Has accessors but does not appear in the toString below, so logged items do not show it.
         */
        @Expose
        private String mabsRefId;

        //#region Getter
        public String getCategoryCode() {
            return categoryCode;
        }
        public String getClickThroughUrl() {
            return clickThroughUrl;
        }
        public String getImageUrl() {
            return imageUrl;
        }
        public String getMabsRefId() {
            return mabsRefId;
        }
        public String getTitle() {
            return title;
        }
        //#endregion

        //#region Setter
        public void setCategoryCode(String pCategoryCode) {
            categoryCode = pCategoryCode;
        }
        public void setClickThroughUrl(String pclickThroughUrl) {
            clickThroughUrl = pclickThroughUrl;
        }
        public void setImageUrl(String pImageUrl) {
            imageUrl = pImageUrl;
        }
        public void setMabsRefId(String pMabsRefId) {
            mabsRefId = pMabsRefId;
        }
        public void setTitle(String pTitle) {
            title = pTitle;
        }
        //#endregion

        @Override
        public String toString() {
            // Builds a debug string with each value in single quotes; a null field prints as
            // title='null'.
            return "TopCategoriesItem{" +
                    "title='" + title + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", categoryCode='" + categoryCode + '\'' +
                    ", clickThroughUrl='" + clickThroughUrl + '\'' +
                    '}';
        }
    }
    //#endregion

    //#region Class Member Variables
    @Expose
    private String title;

    /**
     * Colours are kept as the raw strings from JSON, with no parsing or checking here.
     */
    @Expose
    private String backgroundColor;

    @Expose
    private String titleColor;

    @Expose
    private String lineColor;

    /**
     * The unselected fields mirror the colour fields above, one per colour.
     */
    @Expose
    private String unselectedBackgroundColor;

    @Expose
    private String unselectedTitleColor;

    @Expose
    private String unselectedLineColor;

    @Expose
    private String titleIconUrl;
    @Expose

    private String unselectedTitleIconUrl;

    /**
     * Gson maps these booleans by field name, so the JSON keys are isStarIcon and
     * isSeeAllCategories, while the setters drop the is prefix.
     */
    @Expose
    private boolean isStarIcon;

    @Expose
    private boolean isSeeAllCategories;

    @Expose
    private String gaTagId;

    @Expose
    private String btnMoreBackgroundColor;
    @Expose
    private String btnMoreFontColor;
    @Expose
    @JsonAdapter(TopCategoriesComponentsDeserializer.class)
    private List<TopCategoriesItem> topCategoriesComponents;
    //#endregion

    //#region Getter
    public String getGaTagId() {
        return gaTagId;
    }
    public String getBackgroundColor() {
        return backgroundColor;
    }
    public String getBtnMoreBackgroundColor() {
        return btnMoreBackgroundColor;
    }
    public String getBtnMoreFontColor() {
        return btnMoreFontColor;
    }
    public String getLineColor() {
        return lineColor;
    }
    public String getTitle() {
        return title;
    }
    public String getTitleColor() {
        return titleColor;
    }
    public String getTitleIconUrl() {
        return titleIconUrl;
    }
    public String getUnselectedTitleIconUrl() {
        return unselectedTitleIconUrl;
    }
    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up here; it
     * is null if never filled or set.
     */
    public List<TopCategoriesItem> getTopCategoriesComponents() {
        return topCategoriesComponents;
    }
    public String getUnselectedBackgroundColor() {
        return unselectedBackgroundColor;
    }
    public String getUnselectedLineColor() {
        return unselectedLineColor;
    }
    public String getUnselectedTitleColor() {
        return unselectedTitleColor;
    }
    public boolean isSeeAllCategories() {
        return isSeeAllCategories;
    }
    public boolean isStarIcon() {
        return isStarIcon;
    }
    //#endregion

    //#region Setter
    public void setGaTagId(String pGaTagId) {
        gaTagId = pGaTagId;
    }
    public void setSeeAllCategories(boolean pIsSeeAllCategories) {
        isSeeAllCategories = pIsSeeAllCategories;
    }
    public void setStarIcon(boolean pIsStarIcon) {
        isStarIcon = pIsStarIcon;
    }
    public void setTitle(String pTitle) {
        title = pTitle;
    }
    /**
     * Stores the given list itself; a null argument leaves the page with no components.
     */
    public void setTopCategoriesComponents(List<TopCategoriesItem> pTopCathumbnailList) {
        topCategoriesComponents = pTopCathumbnailList;
    }
    //#endregion

    @Override
    public String toString() {
        // Prints only the title, flags, tag id and items, each item through its own toString;
        // colours and icon URLs are left out.
        return "TopCategoriesPage{" +
                "title='" + title + '\'' +
                ", isStarIcon=" + isStarIcon +
                ", isSeeAllCategories=" + isSeeAllCategories +
                ", gaTagId='" + gaTagId + '\'' +
                ", topCategoriesComponents=" + topCategoriesComponents +
                '}';
    }
}
