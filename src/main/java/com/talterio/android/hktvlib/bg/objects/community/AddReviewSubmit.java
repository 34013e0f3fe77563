/*
 * Request body for submitting a product review, serialized with Gson through the @Expose and
 * @SerializedName fields. Callers fill comment, rating, recommended, tags and images through
 * setters. They attach the reviewed order and product through setReference, and build image
 * entries with createImage because Image is an inner class. Two further fields keep the selected
 * tag set and resized image paths alongside the request for the caller's own use.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class AddReviewSubmit {
    @Expose @SerializedName("comment")
    private String comment;
    @Expose @SerializedName("rating")
    private Integer rating;
    @Expose @SerializedName("recommended")
    private UserRecommendationResult recommended;
    @Expose @SerializedName("reference")
    private Reference reference;
    @Expose @SerializedName("images")
    private List<Image> images = null;
    @Expose @SerializedName("tags")
    private List<String> tags = null;

    private LinkedHashSet<RatingContent.Tag> mSelectedSet;
    private HashMap<String, ArrayList<String>> mResizedpathHashMap;

    /**
     * Needs both orderCode and baseCode; if StringUtils reports either as null or empty, it
     * returns early and leaves any earlier reference unchanged. For example, ("O1", "", "V1")
     * changes nothing.
     */
    public void setReference(String orderCode, String baseCode, String variantCode){
        if (StringUtils.isNullOrEmpty(orderCode) || StringUtils.isNullOrEmpty(baseCode)) return;

        // The new Reference is fully filled before it is assigned, so the field is never left
        // half-set.
        Reference newReference = new Reference();
        newReference.setOrderCode(orderCode);
        newReference.setBaseProductCode(baseCode);
        newReference.setVariantProductCode(variantCode);//This is an optional property
        reference = newReference;
    }

    /**
     * Unlike the three-string overload, this assigns without any check, so null clears the
     * reference.
     */
    public void setReference(Reference reference){
        this.reference = reference;
    }

    /**
     * Image is a non-static inner class, so this instance method can create it with this object as
     * the enclosing instance. The result is not added to images; the caller must put it in a list
     * and pass that to setImages.
     */
    public Image createImage(String code, String url){
        Image image = new Image();
        image.setCode(code);
        image.setUrl(url);
        return image;
    }

    public String getComment() {
        return comment;
    }

    public List<Image> getImages() {
        return images;
    }

    public Integer getRating() {
        return rating;
    }

    public UserRecommendationResult getRecommended() {
        return recommended;
    }

    public Reference getReference() {
        return reference;
    }

    public HashMap<String, ArrayList<String>> getResizedpathHashMap() {
        return mResizedpathHashMap;
    }

    public LinkedHashSet<RatingContent.Tag> getSelectedSet() {
        return mSelectedSet;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public void setRecommended(UserRecommendationResult recommended) {
        this.recommended = recommended;
    }

    public void setSelectedSet(LinkedHashSet<RatingContent.Tag> mSelectedSet) {
        this.mSelectedSet = mSelectedSet;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setmResizedpathHashMap(HashMap<String, ArrayList<String>> mResizedpathHashMap) {
        this.mResizedpathHashMap = mResizedpathHashMap;
    }

    /**
     * Non-static inner class, so every instance needs an enclosing AddReviewSubmit.
     * variantProductCode has a setter but no getter here.
     */
    public class Reference {

        @Expose @SerializedName("baseProductCode")
        private String baseProductCode;
        @Expose @SerializedName("orderCode")
        private String orderCode;
        @Expose @SerializedName("variantProductCode")
        private String variantProductCode;

        public String getBaseProductCode() {
            return baseProductCode;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setBaseProductCode(String baseProductCode) {
            this.baseProductCode = baseProductCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public void setVariantProductCode(String variantProductCode) {
            this.variantProductCode = variantProductCode;
        }
    }

    /**
     * Non-static inner class like Reference; createImage builds it from an existing
     * AddReviewSubmit.
     */
    public class Image {
        @Expose @SerializedName("code")
        private String code;
        @Expose @SerializedName("url")
        private String url;

        public String getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
