/*
 * Gson-mapped data for a live chat session. It holds user identity and contact fields, service
 * hours as strings, membership and two boolean flags, deployment and org identifiers, an access
 * token and a nested button setting. Each field has a plain getter and setter, and toString prints
 * every field under its JSON key. Gson fills fields directly by reflection, so parsing does not
 * need the setters; they serve only code that builds or changes a setting by hand.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveChatSetting {

    @SerializedName("lastName")
    @Expose
    private String lastName;

    /**
     * Kept as raw strings; nothing here parses or compares the start and end times, so their
     * format depends on whatever reads them.
     */
    @SerializedName("serviceEndTime")
    @Expose
    private String serviceEndTime;

    @SerializedName("contactEmail")
    @Expose
    private String contactEmail;

    @SerializedName("nickName")
    @Expose
    private String nickName;

    @SerializedName("recordType")
    @Expose
    private String recordType;

    /**
     * The JSON key uses underscores while the Java field is camel case; renaming the field does
     * not affect parsing, but changing the SerializedName value breaks the mapping.
     */
    @SerializedName("salesforce_deploymentId")
    @Expose
    private String salesforceDeploymentId;

    @SerializedName("membership")
    @Expose
    private String membership;

    @SerializedName("userID")
    @Expose
    private String userID;

    /**
     * Primitive boolean: a missing or null JSON value leaves it false, so a missing value looks
     * the same as an explicit false.
     */
    @SerializedName("isVip")
    @Expose
    private boolean isVip;

    @SerializedName("salesforce_pod")
    @Expose
    private String salesforcePod;

    @SerializedName("access_token")
    @Expose
    private String accessToken;

    @SerializedName("muid")
    @Expose
    private String muid;

    @SerializedName("firstName")
    @Expose
    private String firstName;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("serviceStartTime")
    @Expose
    private String serviceStartTime;

    /**
     * Nested object that Gson maps with its own type; null when the key is missing.
     */
    @SerializedName("buttonSetting")
    @Expose
    private ButtonSetting buttonSetting;

    /**
     * Also primitive, so it defaults to false in the same way.
     */
    @SerializedName("isLoggedIn")
    @Expose
    private boolean isLoggedIn;

    @SerializedName("salesforce_orgId")
    @Expose
    private String salesforceOrgId;

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setServiceEndTime(String serviceEndTime) {
        this.serviceEndTime = serviceEndTime;
    }

    public String getServiceEndTime() {
        return serviceEndTime;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setSalesforceDeploymentId(String salesforceDeploymentId) {
        this.salesforceDeploymentId = salesforceDeploymentId;
    }

    public String getSalesforceDeploymentId() {
        return salesforceDeploymentId;
    }

    public void setMembership(String membership) {
        this.membership = membership;
    }

    public String getMembership() {
        return membership;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * Accessor names keep the Is of the field, so the property pair is setIsVip and isIsVip.
     */
    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public boolean isIsVip() {
        return isVip;
    }

    public void setSalesforcePod(String salesforcePod) {
        this.salesforcePod = salesforcePod;
    }

    public String getSalesforcePod() {
        return salesforcePod;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public String getMuid() {
        return muid;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setServiceStartTime(String serviceStartTime) {
        this.serviceStartTime = serviceStartTime;
    }

    public String getServiceStartTime() {
        return serviceStartTime;
    }

    public void setButtonSetting(ButtonSetting buttonSetting) {
        this.buttonSetting = buttonSetting;
    }

    public ButtonSetting getButtonSetting() {
        return buttonSetting;
    }

    public void setIsLoggedIn(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }

    public boolean isIsLoggedIn() {
        return isLoggedIn;
    }

    public void setSalesforceOrgId(String salesforceOrgId) {
        this.salesforceOrgId = salesforceOrgId;
    }

    public String getSalesforceOrgId() {
        return salesforceOrgId;
    }

    @Override
    public String toString() {
        // Uses the JSON keys as labels and wraps every value in single quotes, booleans and the
        // nested buttonSetting included; buttonSetting's text comes from its own toString. A null
        // value prints as 'null'. All nineteen fields appear in the output, accessToken among
        // them.
        return "LiveChatSetting{" +
                "lastName = '" + lastName + '\'' +
                ",serviceEndTime = '" + serviceEndTime + '\'' +
                ",contactEmail = '" + contactEmail + '\'' +
                ",nickName = '" + nickName + '\'' +
                ",recordType = '" + recordType + '\'' +
                ",salesforce_deploymentId = '" + salesforceDeploymentId + '\'' +
                ",membership = '" + membership + '\'' +
                ",userID = '" + userID + '\'' +
                ",isVip = '" + isVip + '\'' +
                ",salesforce_pod = '" + salesforcePod + '\'' +
                ",access_token = '" + accessToken + '\'' +
                ",muid = '" + muid + '\'' +
                ",firstName = '" + firstName + '\'' +
                ",phone = '" + phone + '\'' +
                ",email = '" + email + '\'' +
                ",serviceStartTime = '" + serviceStartTime + '\'' +
                ",buttonSetting = '" + buttonSetting + '\'' +
                ",isLoggedIn = '" + isLoggedIn + '\'' +
                ",salesforce_orgId = '" + salesforceOrgId + '\'' +
                "}";
    }
}
