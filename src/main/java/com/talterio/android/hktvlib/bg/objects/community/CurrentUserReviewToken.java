package com.talterio.android.hktvlib.bg.objects.community;

import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

public class CurrentUserReviewToken {
    @SerializationFlags
    @FieldAlias("@class")
    private String _class;

    @SerializationFlags
    @FieldAlias("pagination")
    private Pagination pagination;

    @SerializationFlags
    @FieldAlias("data")
    private List<Datum> data = null;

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
     * A non-static inner class, so each instance carries a hidden reference to an enclosing
     * CurrentUserReviewToken; the serializer must be able to construct inner classes for these to
     * be filled.
     */
    public class Datum {

        @SerializationFlags
        @FieldAlias("_id")
        private String id;

        @SerializationFlags
        @FieldAlias("date")
        private String date;

        @SerializationFlags
        @FieldAlias("user")
        private User user;

        @SerializationFlags
        @FieldAlias("reference")
        private Reference reference;

        /**
         * A boxed Boolean, so an absent key gives null rather than false; unboxing it without a
         * check throws.
         */
        @SerializationFlags
        @FieldAlias("tokenExpired")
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

    public class Reference {

        @SerializationFlags
        @FieldAlias("type")
        private String type;

        @SerializationFlags
        @FieldAlias("orderCode")
        private String orderCode;

        @SerializationFlags
        @FieldAlias("reviewId")
        private String reviewId;

        @SerializationFlags
        @FieldAlias("baseProductCode")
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
     * Integer and Boolean fields stay null when their keys are missing, so page arithmetic must
     * guard against null before unboxing.
     */
    public class Pagination {

        @SerializationFlags
        @FieldAlias("@class")
        private String _class;

        @SerializationFlags
        @FieldAlias("total")
        private Integer total;

        @SerializationFlags
        @FieldAlias("hasNext")
        private Boolean hasNext;

        @SerializationFlags
        @FieldAlias("page")
        private Integer page;

        @SerializationFlags
        @FieldAlias("pageSize")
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

        @SerializationFlags
        @FieldAlias("pk")
        private String pk;

        @SerializationFlags
        @FieldAlias("membershipLevel")
        private String membershipLevel;

        @SerializationFlags
        @FieldAlias("name")
        private String name;

        /**
         * Mapped from the "blocked" key, though the Java name is blacklisted; being a primitive,
         * it reads false when the key is absent.
         */
        @SerializationFlags
        @FieldAlias("blocked")
        private boolean blacklisted;

        @SerializationFlags
        @FieldAlias("registeredEmail")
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
