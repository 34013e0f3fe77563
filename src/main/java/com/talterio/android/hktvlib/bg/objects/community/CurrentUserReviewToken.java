/*
 * Maps a paged JSON response about the current user's review tokens into objects that Gson fills
 * in. The top level carries an "@class" tag, a Pagination block and a "data" list of Datum
 * entries. Each Datum ties a User to a Reference, which holds a type, order code, review id and
 * base product code, and flags whether its token has expired. Callers read the result through
 * getters after parsing. Only User has setters, so its display fields can be overwritten
 * afterwards.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class CurrentUserReviewToken {
    @Expose
    @SerializedName("@class")
    private String _class;

    @Expose
    @SerializedName("pagination")
    private Pagination pagination;

    /**
     * The explicit null means a response without a "data" key yields getData() == null rather than
     * an empty list, so callers must null-check before iterating.
     */
    @Expose
    @SerializedName("data")
    private List<Datum> data = null;

    /**
     * The trailing underscore avoids Object.getClass(), which is final and cannot be redeclared
     * with a String return type.
     */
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
     * One token entry in the "data" array: an id read from the JSON key "_id", a date string kept
     * unparsed, the owning user and what the token refers to.
     */
    public class Datum {

        @Expose
        @SerializedName("_id")
        private String id;

        @Expose
        @SerializedName("date")
        private String date;

        @Expose
        @SerializedName("user")
        private User user;

        @Expose
        @SerializedName("reference")
        private Reference reference;

        /**
         * This is a boxed Boolean, so it is null when the key is absent, and unboxing it in an
         * if-condition would then throw a NullPointerException.
         */
        @Expose
        @SerializedName("tokenExpired")
        private Boolean tokenExpired;

        public String getDate() {
            return date;
        }

        public String getId() {
            return id;
        }

        public Reference getReference() {
            return reference;
        }

        public Boolean getTokenExpired() {
            return tokenExpired;
        }

        public User getUser() {
            return user;
        }
    }

    /**
     * Identifies what a token applies to. All four values stay as raw strings, and any of them may
     * be null when the JSON omits it.
     */
    public class Reference {

        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("orderCode")
        private String orderCode;

        @Expose
        @SerializedName("reviewId")
        private String reviewId;

        @Expose
        @SerializedName("baseProductCode")
        private String baseProductCode;

        public String getBaseProductCode() {
            return baseProductCode;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public String getReviewId() {
            return reviewId;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Paging metadata in boxed types, so each value is null rather than 0 or false when the server
     * leaves it out.
     */
    public class Pagination {

        @Expose
        @SerializedName("@class")
        private String _class;

        @Expose
        @SerializedName("total")
        private Integer total;

        @Expose
        @SerializedName("hasNext")
        private Boolean hasNext;

        @Expose
        @SerializedName("page")
        private Integer page;

        @Expose
        @SerializedName("pageSize")
        private Integer pageSize;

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

    public class User {

        @Expose
        @SerializedName("pk")
        private String pk;

        @Expose
        @SerializedName("membershipLevel")
        private String membershipLevel;

        @Expose
        @SerializedName("name")
        private String name;

        /**
         * The Java name differs from the JSON key: "blocked" fills blacklisted. Because it is a
         * primitive, a missing key reads as false.
         */
        @Expose
        @SerializedName("blocked")
        private boolean blacklisted;

        @Expose
        @SerializedName("registeredEmail")
        private String registeredEmail;

        public boolean getBlacklisted() {
            return blacklisted;
        }

        public String getMembershipLevel() {
            return membershipLevel;
        }

        public String getName() {
            return name;
        }

        public String getPk() {
            return pk;
        }

        public String getRegisteredEmail() {
            return registeredEmail;
        }

        /**
         * Only User has setters, and blacklisted has none, so the blocked state can only come from
         * the JSON.
         */
        public void setMembershipLevel(String membershipLevel) {
            this.membershipLevel = membershipLevel;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPk(String pk) {
            this.pk = pk;
        }

        public void setRegisteredEmail(String registeredEmail) {
            this.registeredEmail = registeredEmail;
        }
    }

}
