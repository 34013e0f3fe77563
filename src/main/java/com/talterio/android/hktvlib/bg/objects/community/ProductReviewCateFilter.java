/*
 * Holds the main-category filter options for product reviews, each with a code, display name and
 * count, under the JSON key "mainCategory". Both classes are Serializable so they can be passed
 * between Java components.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ProductReviewCateFilter implements Serializable {

    /**
     * The list starts as an empty ArrayList, so it stays non-null when the key is missing. An
     * explicit JSON null or setFilterCategories(null) still leaves it null.
     */
    @Expose
    @SerializedName("mainCategory")
    private List<FilterCategory> mFilterCategories = new ArrayList<>();

    public List<FilterCategory> getFilterCategories() {
        return mFilterCategories;
    }

    public void setFilterCategories(List<FilterCategory> lstCategories) {
        this.mFilterCategories = lstCategories;
    }

    /**
     * Because this is an inner class, serializing a FilterCategory also writes its enclosing
     * ProductReviewCateFilter, which is Serializable for that reason as well.
     */
    public class FilterCategory implements Serializable {

        @Expose
        @SerializedName("count")
        private int mCateCount;

        @Expose
        @SerializedName("code")
        private String mCode;

        @Expose
        @SerializedName("mainCategoryName")
        private String mainCategoryName;

        public int getCateCount() {
            return mCateCount;
        }

        public String getCode() {
            return mCode;
        }

        public String getMainCategoryName() {
            return mainCategoryName;
        }

        public void setCateCount(int count) {
            this.mCateCount = count;
        }

        public void setCode(String code) {
            this.mCode = code;
        }

        public void setMainCategoryName(String mainCategoryName) {
            this.mainCategoryName = mainCategoryName;
        }

    }

}
