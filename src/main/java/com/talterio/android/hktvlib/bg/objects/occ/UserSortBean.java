/*
 * Read-only Gson model in three parts: rating filters with counts, review categories, and the
 * reviewer. Each list and the user object stays null when its key is absent, so callers check
 * before iterating; the nested types are static so Gson can build them without an outer instance.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Sort and filter data of a user's product reviews: the review count per rating filter ("rating1"
 * .. "rating5", "all"), the categories the reviews can be narrowed to, and the reviewer.
 */
public class UserSortBean {
    @Expose
    @SerializedName("filter")
    private List<FilterBean> filter;

    @Expose
    @SerializedName("category")
    private List<CategoryBean> category;

    @Expose
    @SerializedName("user")
    private UserBean user;

    public List<FilterBean> getFilter() {
        return filter;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public UserBean getUser() {
        return user;
    }

    /** The reviewer the summary belongs to. */
    public static class UserBean {
        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("membershipLevel")
        private String membershipLevel;

        /**
         * Kept as text as received; nothing here parses it as a date.
         */
        @Expose
        @SerializedName("accountSince")
        private String accountSince;

        public String getName() {
            return name;
        }

        public String getMembershipLevel() {
            return membershipLevel;
        }

        public String getAccountSince() {
            return accountSince;
        }
    }

    /**
     * One rating filter: its code and how many reviews it matches.
     */
    public static class FilterBean {
        @Expose
        @SerializedName("code")
        private String code;

        /**
         * A primitive int, so a filter without a count reads as 0.
         */
        @Expose
        @SerializedName("count")
        private int count;

        public String getCode() {
            return code;
        }

        public int getCount() {
            return count;
        }
    }

    public static class CategoryBean {
        @Expose
        @SerializedName("code")
        private String code;

        @Expose
        @SerializedName("name")
        private String name;

        /**
         * Defaults to false when absent, and there is no setter, so only the decoded payload
         * decides it.
         */
        @Expose
        @SerializedName("selected")
        private boolean selected;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
