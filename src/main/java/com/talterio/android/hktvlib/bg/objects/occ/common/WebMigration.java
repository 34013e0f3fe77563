/*
 * Holds three string-to-string maps from JSON: anonymous_group, customer_group and new_path. Three
 * convenience getters look up fixed keys in new_path and return null when the map or the key is
 * absent. Getters and setters hand over the map references themselves, so changes made through a
 * returned map show in this object.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

import java.util.Map;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class WebMigration {
    @Expose
    @SerializedName("anonymous_group")
    private Map<String, String> anonymousGroup;

    @Expose
    @SerializedName("customer_group")
    private Map<String, String> customerGroup;

    @Expose
    @SerializedName("new_path")
    private Map<String, String> newPath;

    public Map<String, String> getAnonymousGroup() {
        return anonymousGroup;
    }

    public Map<String, String> getCustomerGroup() {
        return customerGroup;
    }

    /**
     * For example, a new_path of {"wv_my_account_change_password": "/p"} gives "/p", while a null
     * map gives null instead of throwing.
     */
    public String getMyAccountChangePasswordPath() {
        return newPath != null? newPath.get("wv_my_account_change_password") : null;
    }

    public String getMyAccountEditPhoneNumberPath() {
        return newPath != null? newPath.get("wv_my_account_edit_phone_number") : null;
    }

    public String getMyAccountFacebookLinkagePath() {
        return newPath != null? newPath.get("wv_my_account_facebook_linkage") : null;
    }

    public Map<String, String> getNewPath() {
        return newPath;
    }

    public void setAnonymousGroup(Map<String, String> anonymousGroup) {
        this.anonymousGroup = anonymousGroup;
    }

    public void setCustomerGroup(Map<String, String> customerGroup) {
        this.customerGroup = customerGroup;
    }

    public void setNewPath(Map<String, String> newPath) {
        this.newPath = newPath;
    }

    /**
     * Prints each map through Map.toString, and null maps print as null.
     */
    @Override
    public String toString() {
        return "NewOCCWebJson{" +
                "anonymousGroup=" + anonymousGroup +
                ", customerGroup=" + customerGroup +
                ", newPath=" + newPath +
                '}';
    }
}
