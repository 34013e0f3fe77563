/*
 * Static entry point that holds the chat library's shared state: the application, settings, style,
 * logos, callbacks and two flags. init stores the settings and callback, starts the data manager
 * when autoStart is set, and registers a listener that passes configuration changes to the bubble.
 * startService marks the library as inited and starts ClareDataManager with the configured host
 * and callback. Both showWithoutWidget methods call startService before they open a BubbleDialog.
 * The logo getters fall back from LogoSetting to the settings avatar and then to a bundled
 * drawable. Any call that reads mApplication or mSettings needs init to have run first, because
 * both are null until then.
 */
package ai.clare.clarelib;

import ai.clare.clarelib.api.ClareApiClient;
import ai.clare.clarelib.utils.DimensionUtils;
import ai.clare.clarelib.utils.UserInfo;
import ai.clare.clarelib.data.manager.ClareDataManager;
import ai.clare.clarelib.ui.BubbleDialog;
import ai.clare.clarelib.ui.ClareBubble;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentManager;

import java.util.HashMap;

import okhttp3.Callback;

/**
 * Clare chat main class
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class Clare {

    // Set only by init and null until then; logging, the user session, startService and the last
    // logo fallback all read it.
    private static Application mApplication;
    public static Settings mSettings;
    static StyleSettings mStyleSettings;
    private static LogoSetting logoSetting;
    private static ClareCallBack clareCallBackFunc;
    public static ConversationCallback mConversationCallback;
    // startService sets this to true and reSetClare sets it to false; this class only writes it.
    public static boolean isAlreadyInited = false;
    private static boolean isOpenedChatWidget = false;

    private Clare() {
    }

    // Logo for chat bot messages; if no LogoSetting is set or its apiLogo is null, it falls back
    // to getDefaultLogo.
    public static Drawable getApiLogo() {
        if (logoSetting != null && logoSetting.apiLogo != null) {
            return logoSetting.apiLogo;
        }
        return getDefaultLogo();
    }

    public static int getBubbleWidthInPixel(Context mContext) {
        float width = 60.0F; //fixed width - 60dp
        return DimensionUtils.dpToPx(mContext.getApplicationContext(), width);
    }

    public static ClareCallBack getCallBack() {
        return clareCallBackFunc;
    }

    // Tries three sources in order: LogoSetting.defaultLogo, then Settings.avatarImage, then the
    // bundled ic_clare_chat drawable. The last step uses mApplication, so it needs init when
    // neither of the first two is set.
    public static Drawable getDefaultLogo() {
        if (logoSetting != null && logoSetting.defaultLogo != null) {
            return logoSetting.defaultLogo;
        }
        if (mSettings != null && mSettings.avatarImage != null) {
            return mSettings.avatarImage;
        }
        return mApplication.getApplicationContext().getResources().getDrawable(R.drawable.ic_clare_chat);
    }

    public static Drawable getLivechatLogo() {
        if (logoSetting != null && logoSetting.livechatLogo != null) {
            return logoSetting.livechatLogo;
        }
        return getDefaultLogo();
    }

    public static boolean getOpenedChatWidget() {
        return isOpenedChatWidget;
    }

    public static Drawable getSalesforceLogo() {
        if (logoSetting != null && logoSetting.salesforceLogo != null) {
            return logoSetting.salesforceLogo;
        }
        return getDefaultLogo();
    }

    public static Settings getSettings() {
        return mSettings;
    }

    public static StyleSettings getStyleSettings() {
        return mStyleSettings;
    }

    // Builds a new map on every call, with the keys userId and sessionId read from UserInfo for
    // the stored application.
    public static HashMap<String, String> getUserSession() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", UserInfo.getUserId(mApplication));
        params.put("sessionId", UserInfo.getSessionId(mApplication));
        return params;
    }

    /**
     * init Clare Chat Widget and Connect to clare chat bot
     *
     * @param application - your application reference
     * @param mSettings   - Chat Setting(App ID, themeColor, DefaultLanguage, etc)
     * @param mCallback   - Chat Call Back
     */
    synchronized public static void init(Application application, Settings mSettings, ClareCallBack mCallback) {
        // The parameter shadows the static field, so the class-name prefix is needed for the
        // assignment to reach the field.
        Clare.mSettings = mSettings;
        mApplication = application;
        clareCallBackFunc = mCallback;

        // This check comes after the three assignments because startService reads mApplication,
        // mSettings and the callback.
        if (mSettings.autoStart)
            startService();
        // Each init call adds another listener, and this class never unregisters any of them.
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // Fetches the bubble for the captured application on each configuration change and
                // lets it react to the new orientation.
                ClareBubble.getInstance(application).checkOrientation(newConfig);
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    public static void log(String text) {
        ClareApiClient.getInstance().logText(mApplication, text);
    }

    public static void log(HashMap<String, String> params) {
        ClareApiClient.getInstance().logParams(mApplication, params);
    }

    // Clears stored user info and data manager state; settings, style, logos and callbacks stay as
    // they were.
    public static void reSetClare() {
        isAlreadyInited = false;
        UserInfo.clear(mApplication);
        ClareDataManager.getInstance().reset();
    }

    public static void setConversationCallback(ConversationCallback conversationCallback) {
        mConversationCallback = conversationCallback;
    }

    public static void setLogo(LogoSetting customLogo) {
        logoSetting = customLogo;
    }

    public static void setOpenedChatWidget(boolean openedChatWidget) {
        isOpenedChatWidget = openedChatWidget;
    }

    public static void setStyleSettings(StyleSettings styleSettings) {
        mStyleSettings = styleSettings;
    }

    // Passes height 0 to the dialog. It starts the service on every call, whether or not it is
    // already running.
    public static void showWithoutWidget(FragmentManager fragmentManager) {
        startService();
        isOpenedChatWidget = true;
        BubbleDialog.newInstance(0).show(fragmentManager, "Clare_Bubble");
    }

    public static void showWithoutWidgetHeight(FragmentManager fragmentManager, int height) {
        startService();
        isOpenedChatWidget = true;
        BubbleDialog.newInstance(height).show(fragmentManager, "Clare_Bubble");
    }

    // Does not check isAlreadyInited, so each call starts the data manager again; mSettings must
    // be non-null.
    public static void startService() {
        isAlreadyInited = true;
        ClareDataManager.getInstance().start(mApplication, mSettings.host, clareCallBackFunc);
    }

    // The result comes back through the given OkHttp Callback and not as a return value.
    public static void updateUser(HashMap<String, String> params, Callback mCallback) {
        ClareApiClient.getInstance().updateUser(mApplication, params, mCallback);
    }
}
