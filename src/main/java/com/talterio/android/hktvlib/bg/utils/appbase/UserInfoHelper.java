package com.talterio.android.hktvlib.bg.utils.appbase;

import com.talterio.android.hktvlib.main.HKTVLibPreference;

/**
 * The signed-in user's details kept in the library's preferences: the country code of the account
 * (set from the OCC token response), the login name and, where saving passwords is enabled, the
 * password (encrypted through PasswordUtils), and the social platform token of an SNS login.
 */
public class UserInfoHelper {

    private static final String KEY_COUNTRY_CODE = "USER_COUNTRY_CODE";
    private static final String KEY_USERNAME = "USER_LOGIN_NAME";
    private static final String KEY_REMEMBER = "USER_REMEMBER";
    private static final String KEY_SNS_PLATFORM = "USER_SNS_PLATFORM";
    private static final String KEY_SNS_TOKEN = "USER_SNS_TOKEN";

    /**
     * This is "" until a country code has been stored.
     */
    public static String getCountryCode() {
        return HKTVLibPreference.get(KEY_COUNTRY_CODE, "");
    }

    public static void setCountryCode(String countryCode) {
        HKTVLibPreference.setAndCommit(KEY_COUNTRY_CODE, countryCode);
    }

    public static String getUsername() {
        return HKTVLibPreference.get(KEY_USERNAME, "");
    }

    /**
     * Each value is committed on its own. The password is kept only when remember is set;
     * otherwise "" replaces any password saved before, so unticking remember clears it.
     */
    public static void setUserInfo(String username, String password, boolean remember, String countryCode) {
        HKTVLibPreference.setAndCommit(KEY_USERNAME, username);
        HKTVLibPreference.setAndCommit(KEY_REMEMBER, remember);
        setCountryCode(countryCode);
        PasswordUtils.savePassword(remember ? password : "");
    }

    /**
     * Clears the login name, the remember flag and the stored password. The country code and any
     * SNS platform token are left in place.
     */
    public static void forgotUsername() {
        HKTVLibPreference.removeAndCommit(KEY_USERNAME);
        HKTVLibPreference.removeAndCommit(KEY_REMEMBER);
        PasswordUtils.savePassword("");
    }

    /**
     * Only one SNS platform is kept: a new call replaces both the previous platform and its token.
     */
    public static void setPlatformToken(String platform, String accessToken) {
        HKTVLibPreference.setAndCommit(KEY_SNS_PLATFORM, platform);
        HKTVLibPreference.setAndCommit(KEY_SNS_TOKEN, accessToken);
    }

    public static void forgotSns() {
        HKTVLibPreference.removeAndCommit(KEY_SNS_PLATFORM);
        HKTVLibPreference.removeAndCommit(KEY_SNS_TOKEN);
    }
}
