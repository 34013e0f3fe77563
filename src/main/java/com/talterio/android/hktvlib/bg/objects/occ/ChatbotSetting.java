package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import app.serialization.SerializationFlags;
import app.serialization.FieldAlias;

public class ChatbotSetting {

    @SerializationFlags
    @FieldAlias("loadHistory")
    private boolean loadHistory;
    @SerializationFlags
    @FieldAlias("sendGreetingAgain")
    private boolean sendGreetingAgain;
    @SerializationFlags
    @FieldAlias("voiceEnable")
    private boolean voiceEnable;
    /**
     * Alias keeps the underscore ("disclaimerZh_HK") while the Java field drops it; the serialized
     * key is the alias.
     */
    @SerializationFlags
    @FieldAlias("disclaimerZh_HK")
    private String disclaimerZhHK;
    @SerializationFlags
    @FieldAlias("channel")
    private String channel;
    @SerializationFlags
    @FieldAlias("language")
    private String language;
    /**
     * List is stored and returned as the same reference, so callers that change the returned list
     * change this object's state; it may also be null when absent.
     */
    @SerializationFlags
    @FieldAlias("switchLanguage")
    private List<String> switchLanguage;
    @SerializationFlags
    @FieldAlias("sessionId")
    private String sessionId;
    @SerializationFlags
    @FieldAlias("isReplyButtonInOneRow")
    private boolean isReplyButtonInOneRow;
    @SerializationFlags
    @FieldAlias("userId")
    private String userId;
    /**
     * Nested objects may be null when the payload omits them; callers must check before
     * dereferencing.
     */
    @SerializationFlags
    @FieldAlias("styleSetting")
    private StyleSetting styleSetting;
    @SerializationFlags
    @FieldAlias("autoStart")
    private boolean autoStart;
    @SerializationFlags
    @FieldAlias("microphoneEnable")
    private boolean microphoneEnable;
    @SerializationFlags
    @FieldAlias("logoSetting")
    private LogoSetting logoSetting;
    @SerializationFlags
    @FieldAlias("themeColor")
    private String themeColor;
    @SerializationFlags
    @FieldAlias("titleEn")
    private String titleEn;
    @SerializationFlags
    @FieldAlias("languageDetection")
    private boolean languageDetection;
    @SerializationFlags
    @FieldAlias("appId")
    private String appId;
    @SerializationFlags
    @FieldAlias("allowUploadFile")
    private boolean allowUploadFile;
    @SerializationFlags
    @FieldAlias("disclaimerEn")
    private String disclaimerEn;
    @SerializationFlags
    @FieldAlias("titleZh_HK")
    private String titleZhHK;
    /**
     * Unlike titleZhHK and disclaimerZhHK, this field keeps the underscore in its Java name, so
     * its accessors are getSubtitleZh_HK and setSubtitleZh_HK.
     */
    @SerializationFlags
    @FieldAlias("subtitleZh_HK")
    private String subtitleZh_HK;
    @SerializationFlags
    @FieldAlias("subtitleEn")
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

    /**
     * Named after the field isReplyButtonInOneRow, giving the doubled "isIs" prefix.
     */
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
     * Nested settings and the language list are printed through their own toString, so their
     * format comes from those types.
     */
    public String toString() {
        return "ChatbotSetting{loadHistory=" + this.loadHistory + ", sendGreetingAgain=" + this.sendGreetingAgain + ", voiceEnable=" + this.voiceEnable + ", disclaimerZhHK='" + this.disclaimerZhHK + '\'' + ", channel='" + this.channel + '\'' + ", language='" + this.language + '\'' + ", switchLanguage=" + this.switchLanguage + ", sessionId='" + this.sessionId + '\'' + ", isReplyButtonInOneRow=" + this.isReplyButtonInOneRow + ", userId='" + this.userId + '\'' + ", styleSetting=" + this.styleSetting + ", autoStart=" + this.autoStart + ", microphoneEnable=" + this.microphoneEnable + ", logoSetting=" + this.logoSetting + ", themeColor='" + this.themeColor + '\'' + ", titleEn='" + this.titleEn + '\'' + ", languageDetection=" + this.languageDetection + ", appId='" + this.appId + '\'' + ", allowUploadFile=" + this.allowUploadFile + ", disclaimerEn='" + this.disclaimerEn + '\'' + ", titleZhHK='" + this.titleZhHK + '\'' + ", subtitleZh_HK='" + this.subtitleZh_HK + '\'' + ", subtitleEn='" + this.subtitleEn + '\'' + '}';
    }
}
