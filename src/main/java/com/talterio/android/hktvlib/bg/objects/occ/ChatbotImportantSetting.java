/*
 * Holds chatbot session settings as plain mutable state that Gson maps to and from JSON. Each
 * field is tied to its JSON key by @SerializedName and carries @Expose, so it stays included when
 * a Gson instance is built to skip fields without that annotation. Getters and setters only read
 * and write the fields, and no method checks or converts a value. toString prints every field for
 * logging.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatbotImportantSetting {

    /**
     * Primitive booleans read as false when their JSON key is missing, because Gson leaves the
     * field at its default. A payload that means true must send it explicitly.
     */
    @Expose
    @SerializedName("loadHistory")
    private boolean loadHistory;
    @Expose
    @SerializedName("sendGreetingAgain")
    private boolean sendGreetingAgain;
    @Expose
    @SerializedName("voiceEnable")
    private boolean voiceEnable;
    @Expose
    @SerializedName("channel")
    private String channel;
    @Expose
    @SerializedName("language")
    private String language;
    @Expose
    @SerializedName("membership")
    private String membership;
    @Expose
    @SerializedName("sessionId")
    private String sessionId;
    /**
     * userID and userId are separate JSON keys because Gson matches names case-sensitively. Each
     * lands in its own field, so a payload carrying only one of them leaves the other null. Code
     * reading the user id must use the getter for the key the payload actually sends.
     */
    @Expose
    @SerializedName("userID")
    private String userID;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("isVip")
    private boolean isVip;
    @Expose
    @SerializedName("autoStart")
    private boolean autoStart;
    @Expose
    @SerializedName("muid")
    private String muid;
    /**
     * Serialized under the key access_token rather than the field name. Renaming the field leaves
     * the JSON unchanged, but editing the annotation changes the wire format.
     */
    @Expose
    @SerializedName("access_token")
    private String accessToken;
    @Expose
    @SerializedName("microphoneEnable")
    private boolean microphoneEnable;
    @Expose
    @SerializedName("languageDetection")
    private boolean languageDetection;
    @Expose
    @SerializedName("isLoggedIn")
    private boolean isLoggedIn;
    @Expose
    @SerializedName("allowUploadFile")
    private boolean allowUploadFile;

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getMembership() {
        return this.membership;
    }

    public String getMuid() {
        return this.muid;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getUserID() {
        return this.userID;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isAllowUploadFile() {
        return this.allowUploadFile;
    }

    public boolean isAutoStart() {
        return this.autoStart;
    }

    public boolean isIsLoggedIn() {
        return this.isLoggedIn;
    }

    public boolean isIsVip() {
        return this.isVip;
    }

    public boolean isLanguageDetection() {
        return this.languageDetection;
    }

    public boolean isLoadHistory() {
        return this.loadHistory;
    }

    public boolean isMicrophoneEnable() {
        return this.microphoneEnable;
    }

    public boolean isSendGreetingAgain() {
        return this.sendGreetingAgain;
    }

    public boolean isVoiceEnable() {
        return this.voiceEnable;
    }

    /**
     * Setters store the value exactly as given, including null, with no validation.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAllowUploadFile(boolean allowUploadFile) {
        this.allowUploadFile = allowUploadFile;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setIsLoggedIn(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLanguageDetection(boolean languageDetection) {
        this.languageDetection = languageDetection;
    }

    public void setLoadHistory(boolean loadHistory) {
        this.loadHistory = loadHistory;
    }

    public void setMembership(String membership) {
        this.membership = membership;
    }

    public void setMicrophoneEnable(boolean microphoneEnable) {
        this.microphoneEnable = microphoneEnable;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public void setSendGreetingAgain(boolean sendGreetingAgain) {
        this.sendGreetingAgain = sendGreetingAgain;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVoiceEnable(boolean voiceEnable) {
        this.voiceEnable = voiceEnable;
    }

    /**
     * Labels the output ChatbotImportantConfig rather than the class name and prints accessToken
     * under its JSON key access_token. Every value is wrapped in single quotes, booleans included,
     * and null strings appear as the text null, e.g. channel = 'null'.
     */
    public String toString() {
        return "ChatbotImportantConfig{loadHistory = '" + this.loadHistory + '\'' + ",sendGreetingAgain = '" + this.sendGreetingAgain + '\'' + ",voiceEnable = '" + this.voiceEnable + '\'' + ",channel = '" + this.channel + '\'' + ",language = '" + this.language + '\'' + ",membership = '" + this.membership + '\'' + ",sessionId = '" + this.sessionId + '\'' + ",userID = '" + this.userID + '\'' + ",userId = '" + this.userId + '\'' + ",isVip = '" + this.isVip + '\'' + ",autoStart = '" + this.autoStart + '\'' + ",muid = '" + this.muid + '\'' + ",access_token = '" + this.accessToken + '\'' + ",microphoneEnable = '" + this.microphoneEnable + '\'' + ",languageDetection = '" + this.languageDetection + '\'' + ",isLoggedIn = '" + this.isLoggedIn + '\'' + ",allowUploadFile = '" + this.allowUploadFile + '\'' + "}";
    }
}
