/*
 * Holds chatbot display and behaviour settings that Gson fills from JSON: flags, English and Zh_HK
 * texts, a list of switchable languages, and nested StyleSetting and LogoSetting objects. Each
 * field is bound to a JSON key by @SerializedName and marked @Expose for Gson instances that
 * handle only annotated fields. Accessors pass values straight through without defaults, so any
 * key absent from the payload reads back as null for objects and false for booleans.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatbotSetting {

    /**
     * Booleans default to false when their key is absent, and nothing here can tell that case
     * apart from an explicit false.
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
    /**
     * The JSON key disclaimerZh_HK maps to the field disclaimerZhHK, because the annotation, not
     * the field name, decides the wire name. titleZh_HK follows the same pattern, while
     * subtitleZh_HK keeps the underscore in both places.
     */
    @Expose
    @SerializedName("disclaimerZh_HK")
    private String disclaimerZhHK;
    @Expose
    @SerializedName("channel")
    private String channel;
    @Expose
    @SerializedName("language")
    private String language;
    /**
     * Null when the key is absent, while an empty JSON array gives an empty list, so callers must
     * handle both cases.
     */
    @Expose
    @SerializedName("switchLanguage")
    private List<String> switchLanguage;
    @Expose
    @SerializedName("sessionId")
    private String sessionId;
    @Expose
    @SerializedName("isReplyButtonInOneRow")
    private boolean isReplyButtonInOneRow;
    /**
     * Only the key userId is read. A payload that sends userID leaves this field null, because
     * Gson matches keys case-sensitively and ignores unknown ones.
     */
    @Expose
    @SerializedName("userId")
    private String userId;
    /**
     * Nested JSON object that Gson parses into a StyleSetting. It stays null when the key is
     * missing, and getStyleSetting does not substitute a default.
     */
    @Expose
    @SerializedName("styleSetting")
    private StyleSetting styleSetting;
    @Expose
    @SerializedName("autoStart")
    private boolean autoStart;
    @Expose
    @SerializedName("microphoneEnable")
    private boolean microphoneEnable;
    @Expose
    @SerializedName("logoSetting")
    private LogoSetting logoSetting;
    /**
     * Kept as the raw string from the payload; nothing here parses or checks the colour format.
     */
    @Expose
    @SerializedName("themeColor")
    private String themeColor;
    @Expose
    @SerializedName("titleEn")
    private String titleEn;
    @Expose
    @SerializedName("languageDetection")
    private boolean languageDetection;
    @Expose
    @SerializedName("appId")
    private String appId;
    @Expose
    @SerializedName("allowUploadFile")
    private boolean allowUploadFile;
    @Expose
    @SerializedName("disclaimerEn")
    private String disclaimerEn;
    @Expose
    @SerializedName("titleZh_HK")
    private String titleZhHK;
    @Expose
    @SerializedName("subtitleZh_HK")
    private String subtitleZh_HK;
    @Expose
    @SerializedName("subtitleEn")
    private String subtitleEn;

    public String getAppId() {
        return this.appId;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getDisclaimerEn() {
        return this.disclaimerEn;
    }

    public String getDisclaimerZhHK() {
        return this.disclaimerZhHK;
    }

    public String getLanguage() {
        return this.language;
    }

    public LogoSetting getLogoSetting() {
        return this.logoSetting;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public StyleSetting getStyleSetting() {
        return this.styleSetting;
    }

    public String getSubtitleEn() {
        return this.subtitleEn;
    }

    public String getSubtitleZh_HK() {
        return this.subtitleZh_HK;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made by a caller alter this
     * setting's state.
     */
    public List<String> getSwitchLanguage() {
        return this.switchLanguage;
    }

    public String getThemeColor() {
        return this.themeColor;
    }

    public String getTitleEn() {
        return this.titleEn;
    }

    public String getTitleZhHK() {
        return this.titleZhHK;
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

    public boolean isIsReplyButtonInOneRow() {
        return this.isReplyButtonInOneRow;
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

    public void setAllowUploadFile(boolean allowUploadFile) {
        this.allowUploadFile = allowUploadFile;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDisclaimerEn(String disclaimerEn) {
        this.disclaimerEn = disclaimerEn;
    }

    public void setDisclaimerZhHK(String disclaimerZhHK) {
        this.disclaimerZhHK = disclaimerZhHK;
    }

    public void setIsReplyButtonInOneRow(boolean isReplyButtonInOneRow) {
        this.isReplyButtonInOneRow = isReplyButtonInOneRow;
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

    public void setLogoSetting(LogoSetting logoSetting) {
        this.logoSetting = logoSetting;
    }

    public void setMicrophoneEnable(boolean microphoneEnable) {
        this.microphoneEnable = microphoneEnable;
    }

    public void setSendGreetingAgain(boolean sendGreetingAgain) {
        this.sendGreetingAgain = sendGreetingAgain;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStyleSetting(StyleSetting styleSetting) {
        this.styleSetting = styleSetting;
    }

    public void setSubtitleEn(String subtitleEn) {
        this.subtitleEn = subtitleEn;
    }

    public void setSubtitleZh_HK(String subtitleZh_HK) {
        this.subtitleZh_HK = subtitleZh_HK;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through
     * getSwitchLanguage.
     */
    public void setSwitchLanguage(List<String> switchLanguage) {
        this.switchLanguage = switchLanguage;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public void setTitleZhHK(String titleZhHK) {
        this.titleZhHK = titleZhHK;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVoiceEnable(boolean voiceEnable) {
        this.voiceEnable = voiceEnable;
    }

    /**
     * Quotes only String fields. Booleans, the list and the nested settings print unquoted, the
     * nested objects through their own toString. Nulls appear as the text null, e.g.
     * channel='null' or styleSetting=null.
     */
    public String toString() {
        return "ChatbotSetting{loadHistory=" + this.loadHistory + ", sendGreetingAgain=" + this.sendGreetingAgain + ", voiceEnable=" + this.voiceEnable + ", disclaimerZhHK='" + this.disclaimerZhHK + '\'' + ", channel='" + this.channel + '\'' + ", language='" + this.language + '\'' + ", switchLanguage=" + this.switchLanguage + ", sessionId='" + this.sessionId + '\'' + ", isReplyButtonInOneRow=" + this.isReplyButtonInOneRow + ", userId='" + this.userId + '\'' + ", styleSetting=" + this.styleSetting + ", autoStart=" + this.autoStart + ", microphoneEnable=" + this.microphoneEnable + ", logoSetting=" + this.logoSetting + ", themeColor='" + this.themeColor + '\'' + ", titleEn='" + this.titleEn + '\'' + ", languageDetection=" + this.languageDetection + ", appId='" + this.appId + '\'' + ", allowUploadFile=" + this.allowUploadFile + ", disclaimerEn='" + this.disclaimerEn + '\'' + ", titleZhHK='" + this.titleZhHK + '\'' + ", subtitleZh_HK='" + this.subtitleZh_HK + '\'' + ", subtitleEn='" + this.subtitleEn + '\'' + '}';
    }
}
