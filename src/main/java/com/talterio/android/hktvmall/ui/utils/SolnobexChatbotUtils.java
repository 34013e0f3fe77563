/*
 * Builds two JSON strings that configure a chatbot and live-chat widget. It draws on login and
 * token state from TokenUtils and HKTVLib, remote values in OCCSystemConfig and
 * OCCSystemLocalization, and fixed colours. Each public entry point first stores the given Context
 * in the static mContext field. It then builds a tree of setting objects through the private set*
 * builders and serializes the tree with GsonUtils. mContext must be set before setChatbotSetting
 * runs, because that method reads string resources from it when remote texts are empty.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.ButtonSetting;
import com.talterio.android.hktvlib.bg.objects.occ.ChatbotConfig;
import com.talterio.android.hktvlib.bg.objects.occ.ChatbotImportantSetting;
import com.talterio.android.hktvlib.bg.objects.occ.ChatbotSetting;
import com.talterio.android.hktvlib.bg.objects.occ.LiveChatSetting;
import com.talterio.android.hktvlib.bg.objects.occ.LogoSetting;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.objects.occ.SolnobexChatbotData;
import com.talterio.android.hktvlib.bg.objects.occ.SolnobexChatbotImportantData;
import com.talterio.android.hktvlib.bg.objects.occ.StyleSetting;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SolnobexChatbotUtils {

    private static final String TAG = "SolnobexChatbotUtils";
    /**
     * These language codes fill the switchLanguage list, with the current app language placed
     * first.
     */
    private static final String ZH = "zh";
    private static final String EN = "en";
    /**
     * These hex colour strings pass unchanged into the theme and style settings. GREEN is the
     * accent shared by the header, the buttons and the user bubbles.
     */
    private static final String BLACK = "#000000";
    private static final String WHITE = "#FFFFFF";
    private static final String GREY = "#F4F4F4";
    private static final String LINK = "#0000FF";
    private static final String GREEN = "#36B449";

    /**
     * Each public entry point overwrites this field. It keeps the last passed Context between
     * calls and is read only by setChatbotSetting.
     */
    private static Context mContext;

    /**
     * These are membership labels sent when the token has no VIP level: one for a logged-out
     * session with mall uid 0, one for a logged-in account with a nonzero uid.
     */
    private final static String AnonymousMemberShipString = "NOLOGIN";
    private final static String NormalAccountMemberShipString = "NORMAL";

    /**
     * Serializes only the ChatbotImportantSetting block, which holds the identity, token and
     * session flags.
     */
    public static String getSolnobexChatbotImportantCookiesJSONString(Context context){
        mContext = context;
        SolnobexChatbotImportantData sgSolnobexChatbotData = new SolnobexChatbotImportantData();
        sgSolnobexChatbotData.setChatbotImportantSetting(setChatbotImportantSetting());
        return GsonUtils.get().toJson(sgSolnobexChatbotData);
    }

    /**
     * Serializes a ChatbotConfig that combines the live-chat block, including its per-user-type
     * buttons, with the chatbot display block.
     */
    public static String getSolnobexChatbotJSONString(Context context){
        mContext = context;
        SolnobexChatbotData sgSolnobexChatbotData = new SolnobexChatbotData();
        sgSolnobexChatbotData.setChatbotConfig(setChatbotConfig());
        return GsonUtils.get().toJson(sgSolnobexChatbotData);
    }

    /**
     * Returns an index into the per-user-type arrays used by setButtonSetting. It returns 0 when
     * logged out or not VIP, 2 when the VIP level equals "goldvip" ignoring case, and 1 for any
     * other VIP level. For example, a logged-in VIP with level "GoldVIP" gets 2. This means every
     * array it indexes needs at least three entries.
     */
    private static int getUserType(){
        if (HKTVLib.isLoggedIn() && TokenUtils.getInstance().getOCCTokenPackage().isOCCVip()) {
            String occVipMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
            if(occVipMembershipLevel.equalsIgnoreCase("goldvip")){
                return 2;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    /**
     * Each button value comes from the matching OCCSystemConfig array at the same userType index,
     * so all buttons follow one user tier.
     */
    private static ButtonSetting setButtonSetting() {
        int userType = getUserType();

        ButtonSetting buttonSetting = new ButtonSetting();
        buttonSetting.setButtonDelivery(OCCSystemConfig.LIVE_CHAT_DELIVERY[userType]);
        buttonSetting.setButtonMissing(OCCSystemConfig.LIVE_CHAT_MISSING[userType]);
        buttonSetting.setButtonRefund(OCCSystemConfig.LIVE_CHAT_REFUND[userType]);
        buttonSetting.setButtonProduct(OCCSystemConfig.LIVE_CHAT_PRODUCT[userType]);
        buttonSetting.setButtonOther(OCCSystemConfig.LIVE_CHAT_OTHER[userType]);
        buttonSetting.setButtonPromotion(OCCSystemConfig.LIVE_CHAT_PROMOTION[userType]);
        buttonSetting.setButtonPurchaseNPayment(OCCSystemConfig.LIVE_CHAT_PURCHASE_N_PAYMENT[userType]);
        buttonSetting.setButton3R(OCCSystemConfig.LIVE_CHAT_3R[userType]);
        buttonSetting.setButtonO2O(OCCSystemConfig.LIVE_CHAT_O2O[userType]);
        buttonSetting.setButtonInsurance(OCCSystemConfig.LIVE_CHAT_INSURANCE[userType]);
        // The direct-line button is set only when the configured value for this tier is non-empty;
        // otherwise this method leaves it unset.
        if (!StringUtils.isNullOrEmpty(OCCSystemConfig.LIVE_CHAT_DIRECT_LINE[userType])) {
            buttonSetting.setButtonDirectLine(OCCSystemConfig.LIVE_CHAT_DIRECT_LINE[userType]);
        }
        buttonSetting.setButtonAdhoc1(OCCSystemConfig.LIVE_CHAT_ADHOC1[userType]);
        buttonSetting.setButtonAdhoc2(OCCSystemConfig.LIVE_CHAT_ADHOC2[userType]);
        return buttonSetting;
    }

    private static ChatbotConfig setChatbotConfig(){
        ChatbotConfig chatbotConfig = new ChatbotConfig();
        chatbotConfig.setLiveChatSetting(setLiveChatSetting());
        chatbotConfig.setChatbotSetting(setChatbotSetting());
        return chatbotConfig;
    }

    /**
     * Builds the identity and token block that is serialized on its own by
     * getSolnobexChatbotImportantCookiesJSONString.
     */
    private static ChatbotImportantSetting setChatbotImportantSetting(){
        ChatbotImportantSetting chatbotImportantData = new ChatbotImportantSetting();
        chatbotImportantData.setUserID(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId());
        chatbotImportantData.setChannel("android");
        chatbotImportantData.setIsVip(TokenUtils.getInstance().getOCCTokenPackage().isOCCVip());
        // History loads only for a logged-in user and only while the host config clear-history
        // flag is false.
        chatbotImportantData.setLoadHistory(HKTVLib.isLoggedIn() && !HKTVmallHostConfig.CHAT_BOT_CLEAR_HISTORY);
        chatbotImportantData.setMicrophoneEnable(false);
        // The membership label is chosen in this order. With no VIP level, a logged-in user with a
        // nonzero mall uid gets NORMAL. With no VIP level, a logged-out user with uid 0 gets
        // NOLOGIN. Every other case sends the raw VIP level. For example, logged in with uid 0 and
        // no level falls through and sends that empty level.
        if (TextUtils.isEmpty(TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel()) && HKTVLib.isLoggedIn() && TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId() != 0) {
            chatbotImportantData.setMembership(NormalAccountMemberShipString);
        } else if (TextUtils.isEmpty(TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel()) && !HKTVLib.isLoggedIn() && TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId() == 0) {
            chatbotImportantData.setMembership(AnonymousMemberShipString);
        } else {
            chatbotImportantData.setMembership(TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel());
        }
        chatbotImportantData.setIsLoggedIn(HKTVLib.isLoggedIn());
        // userId, muid and sessionId are all the mall uid turned into a string, so a logged-out
        // session with uid 0 sends "0" for each.
        chatbotImportantData.setUserId("" + TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId());
        chatbotImportantData.setAllowUploadFile(true);
        chatbotImportantData.setMuid("" +  TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId());
        chatbotImportantData.setLanguage(LanguageCodeUtils.getOCCLangCode());
        chatbotImportantData.setSessionId("" +  TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId());
        chatbotImportantData.setLanguageDetection(false);
        chatbotImportantData.setVoiceEnable(false);
        chatbotImportantData.setAutoStart(true);
        chatbotImportantData.setAccessToken(TokenUtils.getInstance().getOCCTokenPackage().getOCCClareToken());

        chatbotImportantData.setSendGreetingAgain(true);

        return chatbotImportantData;
    }

    /**
     * Reads string resources from mContext, so it relies on a public entry point having set that
     * field first.
     */
    private static ChatbotSetting setChatbotSetting(){

        ChatbotSetting chatbotData = new ChatbotSetting();
        chatbotData.setUserId("" +  TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId());
        chatbotData.setSessionId("" +  TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId());
        chatbotData.setAppId(OCCSystemConfig.CHAT_BOT_CLARE_APP_ID);

        chatbotData.setThemeColor(GREEN);

        // =================== Disclaimer =======================

        if(StringUtils.isNullOrEmpty(OCCSystemLocalization.CHATBOT_DISCLAIMER_APP_ZH) && StringUtils.isNullOrEmpty(OCCSystemLocalization.CHATBOT_DISCLAIMER_APP_EN)
            && StringUtils.isNullOrEmpty(OCCSystemLocalization.CHATBOT_MORE_DISCLAIMER_APP_ZH) && StringUtils.isNullOrEmpty(OCCSystemLocalization.CHATBOT_MORE_DISCLAIMER_APP_EN)) {
            chatbotData.setDisclaimerZhHK(mContext.getString(R.string.clare_chatbot_disclaimer_zh) + mContext.getString(R.string.clare_chatbot_disclaimer_more_zh));
            chatbotData.setDisclaimerEn(mContext.getString(R.string.clare_chatbot_disclaimer_en) + mContext.getString(R.string.clare_chatbot_disclaimer_more_en));
        } else {
            chatbotData.setDisclaimerZhHK(OCCSystemLocalization.CHATBOT_DISCLAIMER_APP_ZH + OCCSystemLocalization.CHATBOT_MORE_DISCLAIMER_APP_ZH);
            chatbotData.setDisclaimerEn(OCCSystemLocalization.CHATBOT_DISCLAIMER_APP_EN + OCCSystemLocalization.CHATBOT_MORE_DISCLAIMER_APP_EN);
        }


        chatbotData.setLanguage(LanguageCodeUtils.getOCCLangCode());

        List<String> switchLanguage;
        // The current app language goes first in the switch list, with the other language second.
        if(LanguageCodeUtils.isEnglish()){
            switchLanguage = new ArrayList<>(Arrays.asList(EN, ZH));
        }else {
            switchLanguage = new ArrayList<>(Arrays.asList(ZH, EN));
        }

        chatbotData.setSwitchLanguage(switchLanguage);


        // =================== Title =======================
        if(StringUtils.isNullOrEmpty(OCCSystemLocalization.CHATBOT_TITLE_ZH) && StringUtils.isNullOrEmpty(OCCSystemLocalization.CHATBOT_TITLE_EN)) {
            chatbotData.setTitleZhHK(mContext.getString(R.string.clare_chatbot_title_zh));
            chatbotData.setTitleEn(mContext.getString(R.string.clare_chatbot_title_en));
        } else {
            chatbotData.setTitleZhHK(OCCSystemLocalization.CHATBOT_TITLE_ZH);
            chatbotData.setTitleEn(OCCSystemLocalization.CHATBOT_TITLE_EN);
        }


        // This uses the same history rule as the important-settings block, so the two JSON
        // payloads agree.
        chatbotData.setLoadHistory(HKTVLib.isLoggedIn() && !HKTVmallHostConfig.CHAT_BOT_CLEAR_HISTORY);


        chatbotData.setAllowUploadFile(true);

        // =================== Avatar =======================

        chatbotData.setLogoSetting(setLogoSetting());


        chatbotData.setChannel("android");

        chatbotData.setLanguageDetection(false);
        chatbotData.setMicrophoneEnable(false);
        chatbotData.setVoiceEnable(false);
        chatbotData.setIsReplyButtonInOneRow(false);
        chatbotData.setSendGreetingAgain(true);
        chatbotData.setAutoStart(true);

        chatbotData.setStyleSetting(setStyleSetting());

        // The subtitles are taken straight from remote localization and have no resource fallback,
        // unlike the disclaimer and title.
        chatbotData.setSubtitleEn(OCCSystemLocalization.CHATBOT_DESCRIPTION_EN);
        chatbotData.setSubtitleZh_HK(OCCSystemLocalization.CHATBOT_DESCRIPTION_ZH);

        return chatbotData;
    }
    /**
     * Builds the live-chat block. Profile fields come from the token package and the agent pod,
     * org, deployment, record type and service hours come from OCCSystemConfig.
     */
    private static LiveChatSetting setLiveChatSetting(){
        LiveChatSetting liveChatSetting = new LiveChatSetting();
        liveChatSetting.setAccessToken(TokenUtils.getInstance().getOCCTokenPackage().getOCCClareToken());
        liveChatSetting.setIsLoggedIn(HKTVLib.isLoggedIn());
        liveChatSetting.setIsVip(TokenUtils.getInstance().getOCCTokenPackage().isOCCVip());

        liveChatSetting.setSalesforcePod(OCCSystemConfig.LIVE_CHAT_AGENT_POD);
        liveChatSetting.setSalesforceOrgId(OCCSystemConfig.LIVE_CHAT_ORG_ID);
        liveChatSetting.setSalesforceDeploymentId(OCCSystemConfig.LIVE_CHAT_DEPLOY_ID);
        liveChatSetting.setUserID(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId());
        liveChatSetting.setNickName(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserName());
        liveChatSetting.setFirstName(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserFirstName());
        liveChatSetting.setLastName(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserLastName());
        // This uses the same three-way membership choice as setChatbotImportantSetting, so both
        // payloads report the same label.
        if (TextUtils.isEmpty(TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel()) && HKTVLib.isLoggedIn() && TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId() != 0) {
            liveChatSetting.setMembership(NormalAccountMemberShipString);
        } else if (TextUtils.isEmpty(TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel()) && !HKTVLib.isLoggedIn() && TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId() == 0) {
            liveChatSetting.setMembership(AnonymousMemberShipString);
        } else {
            liveChatSetting.setMembership(TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel());
        }

        // The phone field takes the verified mobile number, and the contact email further below is
        // taken separately from the account email.
        liveChatSetting.setPhone(TokenUtils.getInstance().getOCCTokenPackage().getVerifyedMobileNo());
        liveChatSetting.setEmail(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserEmail());
        liveChatSetting.setRecordType(OCCSystemConfig.LIVE_CHAT_ACCOUNT_RECORD_TYPE_ID);
        liveChatSetting.setServiceStartTime(OCCSystemConfig.LIVE_CHAT_SERVICE_START_TIME);
        liveChatSetting.setServiceEndTime(OCCSystemConfig.LIVE_CHAT_SERVICE_END_TIME);
        liveChatSetting.setMuid("" + TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId());

        // The buttons depend on the user tier computed by getUserType at the time this call is
        // made.
        liveChatSetting.setButtonSetting(setButtonSetting());

        liveChatSetting.setContactEmail(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserRealContactEmail());
        return liveChatSetting;
    }

    /**
     * Each avatar source (API, live chat, Salesforce, default) gets its own remote image URL,
     * passed without a fallback.
     */
    private static LogoSetting setLogoSetting(){
        LogoSetting logoSetting = new LogoSetting();
        // =================== Api part =======================

        logoSetting.setApiLogo(OCCSystemLocalization.CHATBOT_API_AVATAR_IMAGE_URL);

        // =================== LiveChat part =======================
        logoSetting.setLivechatLogo(OCCSystemLocalization.CHATBOT_LIVECHAT_AVATAR_IMAGE_URL);

        // =================== Sales Force part =======================
        logoSetting.setSalesforceLogo(OCCSystemLocalization.CHATBOT_SALESFORCE_AVATAR_IMAGE_URL);

        // =================== Default part =======================

        logoSetting.setDefaultLogo(OCCSystemLocalization.CHATBOT_AVATAR_IMAGE_URL);

        return logoSetting;
    }

    /**
     * All colours are fixed constants. Green and white are swapped between the header and the user
     * bubbles, and the quick-reply buttons invert them with a white fill and green text and
     * border.
     */
    private static StyleSetting setStyleSetting(){
        StyleSetting styleSetting = new StyleSetting();
        // =================== Chat Bg =======================
        styleSetting.setChatBgColor(WHITE);

        // =================== Link Color =======================
        styleSetting.setLinkColor(LINK);

        // =================== Header Bar Style =======================
        styleSetting.setHeaderBarBgColor(GREEN);
        styleSetting.setHeaderBarFontColor(WHITE);

        // =================== Bubble Style =======================
        styleSetting.setBubbleBgColor(GREY);
        styleSetting.setBubbleBorder(false);
        styleSetting.setBubbleFontColor(BLACK);

        // =================== Bot Quick reply Button Style =======================
        styleSetting.setQuickReplyButtonBgColor(WHITE);
        styleSetting.setQuickReplyButtonFontColor(GREEN);
        styleSetting.setQuickReplyButtonBorderColor(GREEN);

        // =================== Search Result Style =======================
        styleSetting.setSearchResultFontColor(BLACK);

        // =================== Postback Button Bubble Style =======================
        styleSetting.setPostbackBgColor(GREEN);
        styleSetting.setPostbackFontColor(WHITE);

        // =================== User Bubble Style =======================

          styleSetting.setUserBubbleBgColor(GREEN);
          styleSetting.setUserBubbleBorder(false);
          styleSetting.setUserBubbleFontColor(WHITE);

        return styleSetting;
    }

}
