package com.talterio.android.hktvlib.bg.utils.appbase;

/**
 * Debug menu helpers: replace the current OCC or OTT access token with an invalid one, so the
 * token-error path (refresh, re-login) can be tried by hand. The rest of each package is kept.
 */
public class TokenUtilsDebugHelper {

    private static final String INVALID_TOKEN = "invalid-token";

    public static void insertInvaildOCC() {
        // With no OCC package held there is no token to spoil, so the call then does nothing.
        TokenUtils.OCCTokenPackage occTokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
        if (occTokenPackage != null) {
            occTokenPackage.setOCCToken(INVALID_TOKEN);
        }
    }

    public static void insertInvaildOTT() {
        // As for OCC: with no OTT package nothing is changed.
        TokenUtils.OTTTokenPackage ottTokenPackage = TokenUtils.getInstance().getOTTTokenPackage();
        if (ottTokenPackage != null) {
            ottTokenPackage.setOTTToken(INVALID_TOKEN);
        }
    }
}
