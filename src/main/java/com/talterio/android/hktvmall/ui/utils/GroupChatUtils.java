/*
 * Connects the app's account and config data to the shared chat SDK manager. getChatSetting merges
 * two JSON configs into ChatsSettings, getGroupChatToken turns the OCC token package's group chat
 * info into a ChatsUser, and open passes both to ChatsManager. The field mGroupChatUserMUID
 * records which mall user a chat user was last built for. getGroupChatToken and updateChatInfo set
 * it, updateUser reads it to detect a change of signed-in user, and close resets it. Most entry
 * points do nothing unless isChatSdkEnabled holds.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.resources.ChatsManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talterio.android.hktvlib.bg.HKTVSingleton;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvlib.main.HKTVLibPreference;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.solnobex.android.groupchat.data.models.setting.ChatsSettings;
import com.solnobex.android.groupchat.data.models.user.ChatsUser;

import java.util.List;

import com.solnobex.android.groupchat.data.models.setting.Language;

import com.solnobex.android.groupchat.listener.TokenCallback;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class GroupChatUtils implements HKTVSingleton {

    private static final String TAG = "GroupChatUtils";
    private static final GroupChatUtils ourInstance = new GroupChatUtils();
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapterFactory(new GsonUtils.WrongDataTypeIgnoredTypeAdapterFactory())
            .create();

    /**
     * -1 means no chat user is recorded. A value of 0 or above is the OCC mall uid last used to
     * build a ChatsUser, and it gates both close and updateUser.
     */
    private long mGroupChatUserMUID = -1;

    public void open(FragmentActivity fragmentActivity) {
        open(fragmentActivity, null);
    }

    /**
     * Nothing opens without an activity, an enabled SDK and non-null settings. getGroupChatToken
     * is evaluated as an argument, so opening also records the current user's uid.
     */
    public void open(FragmentActivity fragmentActivity, String message) {
        if (fragmentActivity == null || !isChatSdkEnabled()) {
            return;
        }

        ChatsSettings settings = getChatSetting();
        if (settings == null)
            return;
        ChatsManager manager = ChatsManager.getShared();
        GroupChatChecker chatChecker = GroupChatChecker.INSTANCE;
        // In bypass mode GroupChatChecker first turns the message into a deeplink and the overlay
        // is opened with it; otherwise the raw message, possibly null, goes to openChats.
        if(chatChecker.isChatSdkByPass()){
            String pair = chatChecker.getChatDeeplink(message);
            manager.openChatsOverlay(fragmentActivity, fragmentActivity.getSupportFragmentManager(), ContainerUtils.S_GROUPCHATOVERLAY_CONTAINER_RESID, settings, getGroupChatToken(), pair);
        } else {
            manager.openChats(fragmentActivity, fragmentActivity.getSupportFragmentManager(), ContainerUtils.S_GROUPCHATOVERLAY_CONTAINER_RESID, settings, getGroupChatToken(), message);
        }
    }

    /**
     * Runs during static initialisation of ourInstance, so the enable check sees the config
     * present when the class is first loaded; if chat is disabled then, the instance is never
     * registered with HKTVLib.
     */
    private GroupChatUtils() {
        if(isChatSdkEnabled()){
            HKTVLib.addSingletons(this);
        }
    }

    /**
     * Starts from the stored group chat info JSON and adds the user profile and OCC token under
     * the key names held in OCCSystemConfig, skipping a key whose name is empty. If the info is
     * not valid JSON, the initial empty object is returned.
     */
    private JSONObject formatJson(TokenUtils.OCCTokenPackage tokenPackage) {
        JSONObject object = new JSONObject();
        try {
            object = new JSONObject(tokenPackage.getGroupChatInfo());

            if(!com.talterio.android.hktvlib.bg.utils.commons.StringUtils.isNullOrEmpty(OCCSystemConfig.CHAT_USERPROFILE)){
                object.put(OCCSystemConfig.CHAT_USERPROFILE, tokenPackage.getOCCUserProfile());
            }

            if(!com.talterio.android.hktvlib.bg.utils.commons.StringUtils.isNullOrEmpty(OCCSystemConfig.CHAT_OCCTOKEN)){
                object.put(OCCSystemConfig.CHAT_OCCTOKEN, tokenPackage.getOCCToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }


    public static GroupChatUtils getInstance() {
        return ourInstance;
    }

    private static Gson groupChatGson() {
        return GSON;
    }

    /**
     * Enabled only when the flag is on and both chat hosts are non-empty; isCustomerChatEnable
     * adds its own flag and membership of the configured customer group on top of this.
     */
    public static boolean isChatSdkEnabled() {
        boolean isGroupChatHostEmpty = TextUtils.isEmpty(OCCSystemConfig.GC_HOST);
        boolean isCustomerChatHostEmpty = TextUtils.isEmpty(OCCSystemConfig.CC_HOST);
        return OCCSystemConfig.IS_GROUP_CHAT_ENABLE
                && !isGroupChatHostEmpty
                && !isCustomerChatHostEmpty;
    }

    public static boolean isCustomerChatEnable(){
        return isChatSdkEnabled()
                && OCCSystemConfig.IS_CUSTOMER_CHAT_ENABLE
                && TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVmallHostConfig.HKTV_CUSTOMER_CHAT_CUSTOMER_GROUP);
    }

    @Override
    public void cleanState() {
        close();
    }

    /**
     * Asks the SDK to close only when a user was recorded, but always clears the recorded uid, so
     * a later updateUser will not close again.
     */
    public void close() {
        if (OCCSystemConfig.GROUP_CHAT_ENABLE && mGroupChatUserMUID >= 0) {
            ChatsManager.getShared().closeWithoutAnimation();
        }
        mGroupChatUserMUID = -1;
    }

    public void disconnectMqtt() {
        ChatsManager.getShared().refreshChats();
    }

    /**
     * Copies every non-empty key of the host config and then of OCCSystemConfig.CHAT_SETTING into
     * one object, so a key present in both takes the CHAT_SETTING value. A value that fails to
     * copy is skipped, and with neither config present Gson reads an empty object.
     */
    public ChatsSettings getChatSetting() {
        JSONObject object = new JSONObject();
        if(HKTVmallHostConfig.HKTV_GROUP_CHAT_CONFIG != null){
            HKTVmallHostConfig.HKTV_GROUP_CHAT_CONFIG.keys().forEachRemaining(key -> {
                if(!TextUtils.isEmpty(key)){
                    JSONObject localKey = HKTVmallHostConfig.HKTV_GROUP_CHAT_CONFIG;
                    if(localKey != null) {
                        try {
                            object.put(key, localKey.get(key));
                        } catch (Exception ignore) {  }
                    }
                }
            });
        }
        if(OCCSystemConfig.CHAT_SETTING != null){
            OCCSystemConfig.CHAT_SETTING.keys().forEachRemaining(key -> {
                if(!TextUtils.isEmpty(key)){
                    JSONObject localKey = OCCSystemConfig.CHAT_SETTING;
                    if(localKey != null) {
                        try {
                            object.put(key, localKey.get(key));
                        } catch (Exception ignore) { }
                    }
                }
            });
        }

        final String groupChatListingJson = object.toString();

        ChatsSettings settings = groupChatGson().fromJson(groupChatListingJson, ChatsSettings.class);

        if (settings == null)
            return null;

        // English when LanguageCodeUtils reports English, otherwise zh.
        settings.setLanguage(LanguageCodeUtils.isEnglish() ? Language.en : Language.zh);
        return settings;
    }

    /**
     * Builds a ChatsUser from the token package through formatJson and persists the enriched JSON
     * under KEY_OCC_GROUP_CHAT_INFO.
     */
    public ChatsUser getGroupChatToken() {
        TokenUtils.OCCTokenPackage tokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
        // The uid (or -1 without a token package) is recorded before the early return, so a user
        // without group chat info still counts as recorded.
        mGroupChatUserMUID = tokenPackage == null ? -1 : tokenPackage.getOCCMallUId();

        final String groupChatListingJson;
        JSONObject object = new JSONObject();
        if(tokenPackage == null
                || tokenPackage.getGroupChatInfo() == null
                || TextUtils.isEmpty(tokenPackage.getGroupChatInfo())){
            return null;
        }

        if (tokenPackage.getGroupChatInfo() != null && !tokenPackage.getGroupChatInfo().isEmpty()) {
            // If neither the profile key name nor the token key name is configured, nothing is
            // persisted and an empty JSON object is parsed.
            if(!com.talterio.android.hktvlib.bg.utils.commons.StringUtils.isNullOrEmpty(OCCSystemConfig.CHAT_USERPROFILE)
                    || !com.talterio.android.hktvlib.bg.utils.commons.StringUtils.isNullOrEmpty(OCCSystemConfig.CHAT_OCCTOKEN)){
                object = formatJson(tokenPackage);
                HKTVLibPreference.setAndCommit("KEY_OCC_GROUP_CHAT_INFO", object.toString());
            }
        }

        groupChatListingJson = String.valueOf(object);

        ChatsUser user = groupChatGson().fromJson(groupChatListingJson, ChatsUser.class);
        return user;
    }

    /**
     * When the SDK is off the callback runs at once, so the caller's back handling still
     * completes; otherwise it is handed to ChatsManager.handleBack.
     */
    public void handleOnBack(Function0<Unit> onFinished ) {
        if(isChatSdkEnabled()){
            ChatsManager.getShared().handleBack(onFinished);
        }else{
            if(onFinished != null){
                onFinished.invoke();
            }
        }

    }

    public void hide() {
        if(isChatSdkEnabled()){
            ChatsManager.getShared().hide();
        }
    }

    public boolean isShowing() {
        return isChatSdkEnabled() && ChatsManager.getShared().isVisible();
    }

    /**
     * Stores the new info on the token package and in preferences first, because getGroupChatToken
     * reads it back from the token package to build the user passed to every callback.
     */
    public void updateChatInfo(List<TokenCallback> callbacks, String userReqList, Exception exception, Context context) {
        try {
            TokenUtils.OCCTokenPackage tokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
            if (tokenPackage != null) {
                mGroupChatUserMUID = tokenPackage.getOCCMallUId();
                tokenPackage.setGroupChatInfo(userReqList);
                HKTVLibPreference.setAndCommit("KEY_OCC_GROUP_CHAT_INFO", userReqList);
            }
            if(callbacks != null) {
                ChatsUser user = GroupChatUtils.getInstance().getGroupChatToken();
                callbacks.forEach(response->{
                    if(response != null){
                        if(exception == null && user != null) {
                            response.onSuccess(user);
                        }else{
                           // A callback gets onSuccess only when there is no exception and a user
                           // was built. Otherwise onError receives the given exception, or a new
                           // one carrying the unexpected_error string. Any exception thrown here
                           // is swallowed.
                           response.onError(exception == null ? new Exception(context.getResources().getString(R.string.unexpected_error)) : exception);
                        }
                    }
                });
            }
        } catch (Exception ignore) {
        }
    }

    public void updateUser() {
        if (isChatSdkEnabled()) {
            TokenUtils.OCCTokenPackage tokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
            // Closes when a user was recorded and the token package is now missing, a guest
            // account or a different uid. For example, recorded 42 and current 57 closes, while
            // current 42 keeps the chat open.
            if (mGroupChatUserMUID >= 0 && (tokenPackage == null || tokenPackage.isGuestAccount() || tokenPackage.getOCCMallUId() != mGroupChatUserMUID))
                close();
        } else {
            // With the SDK disabled it always calls close, which still touches the SDK only if a
            // uid was recorded.
            close();
        }
    }
}
