package com.talterio.android.hktvlib.main;

import android.content.Context;

import com.talterio.android.hktvlib.bg.HKTVSingleton;
import com.talterio.android.hktvlib.bg.enums.CurrencyEnum;
import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's session state: the application context (given by init when the app starts), the
 * UI language and currency, the street (shop zone) in view, and the singletons that hold state
 * to be cleaned with the session.
 */
public class HKTVLib {

    /**
     * Null until init runs, so getContext and anything built on it need init first.
     */
    private static Context sContext;
    private static String sAppNamespace = "";
    private static LanguageEnum sLanguage = LanguageEnum.TraditionalChinese;
    private static CurrencyEnum sCurrency = CurrencyEnum.HKD;
    private static String sCurrentStreetId = "";
    private static boolean sHighRiskDevice = false;
    private static final List<HKTVSingleton> sSingletons = new ArrayList<>();

    /** Called once by the application; the namespace names the app's preference files. */
    public static void init(Context context, String appNamespace) {
        // The application context is kept when there is one, so no activity outlives its life
        // through this field.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sAppNamespace = appNamespace;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getAppNamespace() {
        return sAppNamespace;
    }

    /** A user (not the anonymous session) is logged in. */
    public static boolean isLoggedIn() {
        TokenUtils.OCCTokenPackage tp = TokenUtils.getInstance().getOCCTokenPackage();
        // Logged in means a non-empty OCC refresh token; a null package or null token reads as
        // logged out.
        return tp != null && tp.getOCCRefreshToken() != null && !tp.getOCCRefreshToken().isEmpty();
    }

    public static LanguageEnum getLanguage() {
        return sLanguage;
    }

    public static void setLanguage(LanguageEnum language) {
        sLanguage = language;
    }

    public static CurrencyEnum getCurrency() {
        return sCurrency;
    }

    public static void setCurrency(CurrencyEnum currency) {
        sCurrency = currency;
    }

    public static String getCurrentStreetId() {
        return sCurrentStreetId;
    }

    public static void setCurrentStreetId(String streetId) {
        sCurrentStreetId = streetId;
    }

    public static boolean isHighRiskDevice() {
        return sHighRiskDevice;
    }

    public static void setHighRiskDevice(boolean highRiskDevice) {
        sHighRiskDevice = highRiskDevice;
    }

    public static synchronized void addSingletons(HKTVSingleton singleton) {
        // A singleton is added once; a repeat registration, judged by equals, is ignored.
        if (!sSingletons.contains(singleton)) sSingletons.add(singleton);
    }

    public static synchronized List<HKTVSingleton> getSingletons() {
        // Returns a copy, so callers can iterate while others register.
        return new ArrayList<>(sSingletons);
    }
}
