/*
 * Runs the account login, logout and token upkeep flows against the OCC service and turns each
 * JSON response into token state held by the TokenUtils singleton. Every login path (password,
 * SNS, anonymous or an existing access token) ends in getUserDetails. That method builds a fresh
 * OCCTokenPackage from the account endpoint and starts the Plus and VIP lookups on that same
 * package. The VIP path hands the package to TokenUtils.loggedInOCC, reports success to the
 * listener and then fetches the customer profile into preferences. Login response errors are
 * mapped to LoginFailReason values by handleOCCError, and verifyToken and wrapLoginOTT wait until
 * TokenUtils reports the OCC token ready.
 */
package com.talterio.android.hktvlib.bg.utils.appbase;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.CustomerProfileCaller;
import com.talterio.android.hktvlib.bg.dto.occ.flashsale.CustomerProfileDto;
import com.talterio.android.hktvlib.bg.enums.LoginFailReason;
import com.talterio.android.hktvlib.bg.network.HttpClient;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.parser.occ.CustomerProfileParser;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvlib.main.HKTVLibEvent;
import com.talterio.android.hktvlib.main.HKTVLibPreference;

import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state of its own: every method is static and writes its results into
 * TokenUtils.getInstance() or HKTVLibPreference.
 */
public class AuthorizationUtils {

    /**
     * Log tag for the LogUtils calls here; getPlus, getVip and getUserDetails also pass it to
     * addOCCAPIAppToken together with the token.
     */
    protected static final String TAG = "AuthorizationUtils";

    /**
     * Completion callback for verifyToken, loginOTT, wrapLoginOTT, loginOCCAnonymous, logout and
     * refreshToken; a failure arrives as an Exception rather than a LoginFailReason.
     */
    public interface Listener {
        public void onSuccess();
        public void onException(Exception exception);
    }

    /**
     * Result of checkGuestAccount: onSuccess carries true when the account type code is guest and
     * false for any other code, including a missing one.
     */
    public interface CheckAccountListener {
        public void onSuccess(boolean isGuest);
        public void onException(Exception exception);
    }

    /**
     * Fetches the customer profile through CustomerProfileCaller. When it parses to a non-null
     * CustomerProfileDto, the CRM group, category and interest zone are stored under three
     * preference keys that logout later removes. Failures at either the caller or the parser stage
     * are only logged, so callers get no signal. getVip runs this after every VIP outcome.
     */
    public static void getCustomerProfile() {
        // The same Bundle instance is passed to the caller and later to parseLast.
        final Bundle mBundle = new Bundle();
        CustomerProfileCaller callerCrm = new CustomerProfileCaller(mBundle);
        callerCrm.fetch();
        callerCrm.setCallerCallback(new HKTVCaller.CallerCallback() {

            @Override
            public void onSuccess(HKTVCaller c) {
                CustomerProfileParser parser = new CustomerProfileParser();
                parser.parseLast(mBundle);
                parser.setCallback(new CustomerProfileParser.Callback() {
                    @Override
                    public void onSuccess(final CustomerProfileDto customerProfileDto) {

                        // A null profile leaves any previously stored values untouched.
                        if (customerProfileDto == null) {
                            return;
                        }

                        // Each key is committed separately; logout removes these same three keys.
                        HKTVLibPreference.setAndCommit("KEY_CRM_GROUP", customerProfileDto.getCrmGroup());
                        HKTVLibPreference.setAndCommit("KEY_CATEGORY", customerProfileDto.getCategory());
                        HKTVLibPreference.setAndCommit("KEY_INTEREST_ZONE_CAT", customerProfileDto.getInterestZoneCat());

                    }

                    @Override
                    public void onFailure(Exception exception) {
                        LogUtils.e(TAG, "Get Customer Profile Parser fail: " + exception.toString());
                    }
                });


            }

            @Override
            public void onFailure(HKTVCaller caller, Exception exception) {
                LogUtils.e(TAG, "Get Customer Profile Caller fail: " + exception.toString());
            }
        });

    }

    // Verifies the OCC token first, then logs in to OTT whatever the outcome
    static void loginOTT(final Listener listener) {
        verifyToken(new Listener() {
            @Override
            public void onSuccess() {
                ensureOTTLogin(listener);
            }

            @Override
            public void onException(Exception exception) {
                ensureOTTLogin(listener);
            }
        });
    }

    /**
     * Entry used by getPlus once the Plus fields are written; it carries no listener, so the Plus
     * lookup never completes a login on its own.
     */
    static void applyPlusStatus(TokenUtils.OCCTokenPackage occTokenPackage, String refreshUserName, String refreshUserPassword, int type) {
        initPlusStatus(occTokenPackage, refreshUserName, refreshUserPassword, type);
    }

    private static void initPlusStatus(TokenUtils.OCCTokenPackage occTokenPackage, String refreshUserName, String refreshUserPassword, int type) {
        TokenUtils.OCCGuestPackage occGuestPackage = null;

        if (100 == type) {
            occGuestPackage = new TokenUtils.OCCGuestPackage();
            occGuestPackage.setOCCGuestEmail(refreshUserName);
            occGuestPackage.setOCCGuestPassword(refreshUserPassword);
        }
    }

    /**
     * Entry used by getVip after the VIP fields are written, whatever the outcome of the VIP
     * request.
     */
    static void applyVipStatus(TokenUtils.OCCTokenPackage occTokenPackage, String refreshUserName, String refreshUserPassword, int type, LoginListener listener, String snsSuccess) {
        initVipStatus(occTokenPackage, refreshUserName, refreshUserPassword, type, listener, snsSuccess);
    }

    /**
     * Commits the finished package to TokenUtils via loggedInOCC and then completes the login. The
     * guest package carrying the user name and password is built only for type 100, which the
     * login paths choose when rememberPassword is true. For 101 and 102, loggedInOCC receives
     * null.
     */
    private static void initVipStatus(TokenUtils.OCCTokenPackage occTokenPackage, String refreshUserName, String refreshUserPassword, int type, LoginListener listener, String snsSuccess) {
        TokenUtils.OCCGuestPackage occGuestPackage = null;

        if (100 == type) {
            occGuestPackage = new TokenUtils.OCCGuestPackage();
            occGuestPackage.setOCCGuestEmail(refreshUserName);
            occGuestPackage.setOCCGuestPassword(refreshUserPassword);
        }

        // Runs before the listener, so code in onSuccess already sees the new token state.
        TokenUtils.getInstance().loggedInOCC(occTokenPackage, occGuestPackage, type);
        if (listener != null) {
            // An SnsLoginListener gets the statusCode string captured in parseLoginSns; other
            // listeners get the no-argument onSuccess. parseLoginOCCUser and loginOCCAnonymous
            // pass an empty string here.
            if (listener instanceof SnsLoginListener) {
                ((SnsLoginListener)listener).onSuccess(snsSuccess);
            } else {
                listener.onSuccess();
            }
        }
    }

    static void fetchPlusStatus(String accessToken, String refreshUserEmail, TokenUtils.OCCTokenPackage occTokenPackage, String refreshUserName, String refreshUserPassword, int type) {
        getPlus(accessToken, refreshUserEmail, occTokenPackage, refreshUserName, refreshUserPassword, type);
    }

    static void fetchVipStatus(String accessToken, String refreshUserEmail, TokenUtils.OCCTokenPackage occTokenPackage, String refreshUserName, String refreshUserPassword, int type, LoginListener listener, String snsSuccess) {
        getVip(accessToken, refreshUserEmail, occTokenPackage, refreshUserName, refreshUserPassword, type, listener, snsSuccess);
    }

    /**
     * Package-level entry to getUserDetails; loginOCCAnonymous uses it with type 101 and an empty
     * refresh token.
     */
    static void fetchUserDetails(String accessToken, String refreshToken, String refreshUserName, String refreshUserPassword, String refreshUserEmail, String refreshUserMobile, int type, LoginListener listener, String snsSuccess) {
        getUserDetails(accessToken, refreshToken, refreshUserName, refreshUserPassword, refreshUserEmail, refreshUserMobile, type, listener, snsSuccess);
    }

    /**
     * Package-level entry to wrapLoginOTT; loginOTT reaches it on both outcomes of verifyToken.
     */
    static void ensureOTTLogin(Listener listener) {
        wrapLoginOTT(listener);
    }

    /**
     * Returns handleOCCError's result: false only for a null or empty array, true once a callback
     * has been made.
     */
    static boolean checkOCCError(JSONArray errorArray, LoginListener listener) {
        return handleOCCError(errorArray, listener);
    }

    /**
     * Both the success callback and the status 400 failure of loginOCCUser come through here.
     */
    static void processOccUserLogin(ResponseNetworkEntity result, String refreshUserName, String refreshUserPassword, boolean rememberPassword, LoginListener listener) {
        parseLoginOCCUser(result, refreshUserName, refreshUserPassword, rememberPassword, listener);
    }

    /**
     * Both the success callback and the status 400 failure of loginSns come through here.
     */
    static void processSnsLogin(ResponseNetworkEntity result, String refreshUserName, String refreshUserPassword, boolean rememberPassword, SnsLoginListener listener) {
        parseLoginSns(result, refreshUserName, refreshUserPassword, rememberPassword, listener);
    }



    /**
     * Posts an SNS login (type=s) with the platform and its token. Both onSuccess and a 400 from
     * onException go to parseLoginSns, because a 400 response can still carry the errors array or
     * errorInfo object that the parser reads. Any other failure goes straight to onException.
     */
    static void loginSns(String snsPlatform, String snsToken, boolean rememberPassword, SnsLoginListener snsLoginListener) {
        String endpoint = HKTVLibHostConfig.getOccLoginAPI(HKTVLibHostConfig.OCC_LOGIN) + "?type=s";
        final List<NameValuePair> params = ParamUtils.getSnsLoginParams(snsPlatform, snsToken);
        // Kept as the refresh name and password that parseLoginSns forwards.
        final String refreshUserName = snsPlatform;
        final String refreshUserPassword = snsToken;

        final OCCHttpRequest requestLogin = new OCCHttpRequest(new HttpRequest.Listener() {
            @Override
            public void onSuccess(ResponseNetworkEntity result) {
                processSnsLogin(result, refreshUserName, refreshUserPassword, rememberPassword, snsLoginListener);
            }
            @Override
            public void onException(ResponseNetworkEntity result) {
                int httpStatusCode = result.getHttpStatusCode();

                if (httpStatusCode == 400) {
                    processSnsLogin(result, refreshUserName, refreshUserPassword, rememberPassword, snsLoginListener);
                } else {
                    if (snsLoginListener != null) {
                        // Falls back to a generic Exception when the entity reports none.
                        snsLoginListener.onException(result.hasException() ? result.getException() : new Exception("Unknow exception"));
                    }
                }
            }
        }, false);

        // Like loginOCCUser, loginOCCAnonymous and refreshToken, this request goes out under the
        // guest token.
        requestLogin.addGuestToken();
        requestLogin.post(endpoint, params);
    }

    /**
     * Password login (type=p) with email, password and customer type. Status 400 is parsed like a
     * success, so credential errors in the body map to a LoginFailReason; other failures reach
     * onException.
     */
    static void loginOCCUser(String userEmail, String userPassword, String userCustomerType, boolean rememberPassword, LoginListener listener) {
        String endpoint = HKTVLibHostConfig.getOccLoginAPI(HKTVLibHostConfig.OCC_LOGIN) + "?type=p";
        final List<NameValuePair> params = ParamUtils.getUserLoginParams(userEmail, userPassword, userCustomerType);
        final String refreshUserName = userEmail;
        final String refreshUserPassword = userPassword;
        final LoginListener loginListener = listener;

        final OCCHttpRequest requestLogin = new OCCHttpRequest(new HttpRequest.Listener() {
            @Override
            public void onSuccess(ResponseNetworkEntity result) {
                processOccUserLogin(result, refreshUserName, refreshUserPassword, rememberPassword, loginListener);
            }
            @Override
            public void onException(ResponseNetworkEntity result) {
                int httpStatusCode = result.getHttpStatusCode();

                if (httpStatusCode == 400) {
                    processOccUserLogin(result, refreshUserName, refreshUserPassword, rememberPassword, loginListener);
                } else {
                    if (loginListener != null) {
                        loginListener.onException(result.hasException() ? result.getException() : new Exception("Unknow exception"));
                    }
                }
            }
        }, false);

        requestLogin.addGuestToken();
        requestLogin.post(endpoint, params);
    }


    /**
     * Handles three response shapes in order. An errorInfo object with a non-empty page goes to
     * onSnsError with that page. Otherwise an errors array goes to handleOCCError, and otherwise
     * the access and refresh tokens start getUserDetails. An errorInfo object that lacks page
     * throws from getString and ends in onException rather than reaching the errors branch.
     */
    private static void parseLoginSns(ResponseNetworkEntity result, String refreshUserName, String refreshUserPassword, boolean rememberPassword, SnsLoginListener listener) {
        try {
            if (result.hasString()) {
                JSONObject resultJSON = new JSONObject(result.getString());

                // Read before any branch so it can go either to onSnsError or, through
                // getUserDetails and initVipStatus, to onSuccess.
                final String snsSuccess = resultJSON.optString("statusCode");
                JSONObject errorObject = resultJSON.optJSONObject("errorInfo");
                JSONArray errorArray = null;

                // optJSONArray gives null when errors is not an array, which then falls through to
                // the token branch.
                if (resultJSON.has("errors")) errorArray = resultJSON.optJSONArray("errors");

                LogUtils.d(TAG, String.format("%s %s", errorArray == null, errorArray));

                if (errorObject != null
                        && !StringUtils.isNullOrEmpty(errorObject.getString("page"))) {

                    // getValue is applied to each field before use; snsEmail defaults to an empty
                    // string when absent.
                    String page = StringUtils.getValue(errorObject.optString("page"));
                    String snsPlatform = StringUtils.getValue(errorObject.optString("snsPlatform"));
                    String snsToken = StringUtils.getValue(errorObject.optString("snsToken"));
                    String snsEmail = StringUtils.getValue(errorObject.optString("snsEmail", ""));

                    // add base path if page does not start with the Chinese or English one
                    if (!TextUtils.isEmpty(page)) {
                        // Example: page "account/bind" gets a leading slash, becomes
                        // "/hktv/zh/account/bind" and then goes through applyLanguage. A page
                        // already containing "/hktv/en/" goes straight to applyLanguage.
                        if (page.contains("/hktv/zh/") || page.contains("/hktv/en/")) {
                            // if already has base path
                            // do nothing
                        } else {
                            // must start with "/hktv/"
                            if (!page.startsWith("/")) {
                                page = "/" + page;
                            }
                            // use default zh as path instead of syncing with current language
                            page = "/hktv/zh" + page;
                        }
                        // add language
                        page = StringUtils.applyLanguage(page);
                    }
                    if (listener != null) {
                        listener.onSnsError(snsSuccess, page, snsPlatform, snsToken, snsEmail);
                    }
                } else if (errorArray != null) {
                    // handleOCCError returns false only for an empty array here; that case becomes
                    // an exception so the listener still hears back.
                    if (!handleOCCError(errorArray, listener)) {
                        throw new NullPointerException("No error object");
                    }
                } else {
                    // rememberPassword picks type 100, otherwise 102; snsSuccess travels on to the
                    // listener.
                    getUserDetails(resultJSON.getString("access_token"),
                            resultJSON.getString("refresh_token"),
                            "",
                            "",
                            refreshUserName,
                            refreshUserPassword,
                            rememberPassword ? 100 : 102,
                            listener,
                            snsSuccess);
                }
            } else {
                throw new NullPointerException("No string content in return entity");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onException(e);
            }
        }
    }

    // Private methods

    private static void parseLoginOCCUser(ResponseNetworkEntity result, String refreshUserName, String refreshUserPassword, boolean rememberPassword, LoginListener listener) {
        // Same flow as parseLoginSns without the errorInfo branch: an errors array is mapped by
        // handleOCCError, otherwise the tokens start getUserDetails. A missing body, malformed
        // JSON or missing token key ends in onException.
        try {
            if (result.hasString()) {
                JSONObject resultJSON = new JSONObject(result.getString());
                JSONArray errorArray = null;

                // Unlike parseLoginSns this uses getJSONArray, so an errors value that is not an
                // array throws and ends in onException.
                if (resultJSON.has("errors")) errorArray = resultJSON.getJSONArray("errors");

                LogUtils.d(TAG, String.format("%s %s", errorArray == null, errorArray));

                if (errorArray != null) {
                    if (!handleOCCError(errorArray, listener)) {
                        throw new NullPointerException("No error object");
                    }
                } else {
                    // The email and password fill the name and password slots here, so type 100
                    // can later keep them in the guest package.
                    getUserDetails(resultJSON.getString("access_token"),
                            resultJSON.getString("refresh_token"),
                            refreshUserName,
                            refreshUserPassword,
                            "",
                            "",
                            rememberPassword ? 100 : 102,
                            listener,
                            "");
                }
            } else {
                throw new NullPointerException("No string content in return entity");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onException(e);
            }
        }
    }


    /**
     * Maps only the first error in the array to a LoginFailReason and reports it through onFail.
     * Returns false only when the array is null or empty; otherwise it returns true, including
     * when an unrecognised type is turned into an exception and passed to onException. Example:
     * type "InvalidGrantError" with message "User is disabled" gives ACCOUNT_INACTIVE, while the
     * same type with an unlisted message falls to the final else.
     */
    private static boolean handleOCCError(JSONArray errorArray, LoginListener listener) {
        try {
            if (errorArray != null && errorArray.length() > 0) {
                JSONObject errorObject = errorArray.getJSONObject(0);
                String errorType = errorObject.optString("type", "");
                String errorMsg = errorObject.optString("message", "");

                // Type checks ignore case; for InvalidGrantError the message must also match one
                // of four texts exactly, apart from case.
                if (errorType.equalsIgnoreCase("InvalidGrantError") && errorMsg.equalsIgnoreCase("Bad credentials")) {
                    if (listener != null) {
                        listener.onFail(LoginFailReason.BAD_CREDENTIALS);
                    }
                } else if (errorType.equalsIgnoreCase("InvalidTokenError")) {
                    if (listener != null) {
                        listener.onFail(LoginFailReason.UNKNOWN_ERROR);
                    }
                } else if (errorType.equalsIgnoreCase("UnknownIdentifierError")) {
                    if (listener != null) {
                        // Matches a substring of the message, so text after the prefix does not
                        // stop the match.
                        if (errorMsg.contains("Cannot find user with uid")) {
                            listener.onFail(LoginFailReason.EMAIL_NOT_REGISTERED);
                        } else if (errorMsg.contains("Cannot find user with phone number")) {
                            listener.onFail(LoginFailReason.MOBILE_NOT_REGISTERED);
                        } else {
                            listener.onFail(LoginFailReason.UNKNOWN_ERROR);
                        }
                    }
                } else if (errorType.equalsIgnoreCase("InvalidGrantError") && errorMsg.equalsIgnoreCase("User is disabled")) {
                    if (listener != null) {
                        listener.onFail(LoginFailReason.ACCOUNT_INACTIVE);
                    }
                } else if (errorType.equalsIgnoreCase("InvalidGrantError") && errorMsg.equalsIgnoreCase("trial_exceeds")) {
                    if (listener != null) {
                        listener.onFail(LoginFailReason.ACCOUNT_SUSPENDED);
                    }
                } else if (errorType.equalsIgnoreCase("InvalidGrantError") && errorMsg.equalsIgnoreCase("empty_authorities")) {
                    if (listener != null) {
                        listener.onFail(LoginFailReason.EMPTY_AUTHORITIES);
                    }
                } else {
                    // Caught below, so an unknown error reaches onException and the method still
                    // returns true; the debug log after the chain is skipped for it.
                    throw new NullPointerException("Unknow error");
                }

                LogUtils.d(TAG, "errorType:" + errorType + "|errorMsg:" + errorMsg);

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onException(e);
            }

            return true;
        }
    }

    /**
     * Obtains the OTT token package and stores it with loggedInOTT. The package is built from the
     * current OCC package when no OTT path is configured, when the OTT request fails, or when its
     * body cannot be parsed. In each of those cases onSuccess still fires as long as that OCC
     * package exists. The work runs at once if the OCC token is ready, otherwise it is queued on
     * TokenUtils.
     */
    private static void wrapLoginOTT(final Listener loginListener) {
        final Runnable loginOTTCaller = new Runnable() {
            @Override
            public void run() {
                // Kept so the exception handler can be handed this same runnable.
                final Runnable caller = this;
                String ottApi = HKTVLibHostConfig.OCC_GET_OTT_TOKEN;

                if (TextUtils.isEmpty(ottApi)) {
                    // in case no ott api path defined in config
                    TokenUtils.OCCTokenPackage occTokenPackage = TokenUtils.getInstance().getOCCTokenPackage();

                    if (occTokenPackage != null) {
                        TokenUtils.OTTTokenPackage ottTokenPackage = new TokenUtils.OTTTokenPackage();
                        // Both the mall uid and the user id take the OCC mall uid that verifyToken
                        // sets; when not logged in both are 0.
                        ottTokenPackage.setOTTMallUId(HKTVLib.isLoggedIn() ? occTokenPackage.getOCCMallUId() : 0L); // set 0 in case member log out
                        ottTokenPackage.setOTTUserId(HKTVLib.isLoggedIn() ? occTokenPackage.getOCCMallUId() : 0L); // set 0 in case member log out
                        ottTokenPackage.setOTTToken(occTokenPackage.getOCCToken());
                        ottTokenPackage.setOTTUserLevel(occTokenPackage.getMemberLimitLevel());
                        TokenUtils.getInstance().loggedInOTT(ottTokenPackage);

                        if (loginListener != null) {
                            loginListener.onSuccess();
                        }
                    } else {
                        if (loginListener != null) {
                            loginListener.onException(new IllegalStateException("missing occToken Package"));
                        }
                    }

                    // Returns early so no request is built when the OTT path is empty.
                    return;
                }

                String endpoint = HKTVLibHostConfig.getOccAPI(ottApi);

                LogUtils.d(TAG, endpoint);

                final OCCHttpRequest requestToken = new OCCHttpRequest(new HttpRequest.Listener() {
                    @Override
                    public void onSuccess(ResponseNetworkEntity entity) {
                        try {
                            if (entity.hasString() && !"".equals(entity.getString())) {
                                LogUtils.d(TAG, "returned OTT token response");
                                JSONObject object = new JSONObject(entity.getString());

                                // All four keys are required: a missing or wrongly typed one
                                // throws and drops into the OCC-based fallback below.
                                String OTTToken = object.getString("token");
                                long userId = object.getLong("user_id");
                                long mallUId = object.getLong("mallUid");
                                int userLevel = object.getInt("user_level");

                                TokenUtils.OTTTokenPackage ottTokenPackage = new TokenUtils.OTTTokenPackage();
                                ottTokenPackage.setOTTToken(OTTToken);
                                ottTokenPackage.setOTTUserId(userId);
                                ottTokenPackage.setOTTMallUId(mallUId);
                                ottTokenPackage.setOTTUserLevel(userLevel);

                                TokenUtils.getInstance().loggedInOTT(ottTokenPackage);

                                if (loginListener != null) {
                                    loginListener.onSuccess();
                                }
                            } else {
                                throw new NullPointerException("No string content in return entity");
                            }
                        } catch (Exception e) {

                            // Logs the raw body only when there is one, then tries the same OCC
                            // fallback as the no-path branch.
                            if (entity != null && !TextUtils.isEmpty(entity.getString())) {
                                LogUtils.e(TAG, "entity resp: " + entity.getString(), e);
                            }

                            TokenUtils.OCCTokenPackage occTokenPackage = TokenUtils.getInstance().getOCCTokenPackage();

                            if (occTokenPackage != null) {
                                TokenUtils.OTTTokenPackage ottTokenPackage = new TokenUtils.OTTTokenPackage();
                                ottTokenPackage.setOTTMallUId(HKTVLib.isLoggedIn() ? occTokenPackage.getOCCMallUId() : 0L); // set 0 in case member log out
                                ottTokenPackage.setOTTUserId(HKTVLib.isLoggedIn() ? occTokenPackage.getOCCMallUId() : 0L); // set 0 in case member log out
                                ottTokenPackage.setOTTToken(occTokenPackage.getOCCToken());
                                ottTokenPackage.setOTTUserLevel(occTokenPackage.getMemberLimitLevel());
                                TokenUtils.getInstance().loggedInOTT(ottTokenPackage);

                                if (loginListener != null) {
                                    loginListener.onSuccess();
                                }
                            } else {
                                if (loginListener != null) {
                                    loginListener.onException(e);
                                }
                            }
                        }
                    }
                    @Override
                    public void onException(ResponseNetworkEntity entity) {

                        // The handler receives this runnable; its boolean result decides whether
                        // onException is still owed below.
                        boolean processedAsOCCError = OCCExceptionHandler.handleOCCHttpException(entity, caller, true);

                        TokenUtils.OCCTokenPackage occTokenPackage = TokenUtils.getInstance().getOCCTokenPackage();

                        if (occTokenPackage != null) {
                            TokenUtils.OTTTokenPackage ottTokenPackage = new TokenUtils.OTTTokenPackage();
                            ottTokenPackage.setOTTMallUId(HKTVLib.isLoggedIn() ? occTokenPackage.getOCCMallUId() : 0L); // set 0 in case member log out
                            ottTokenPackage.setOTTUserId(HKTVLib.isLoggedIn() ? occTokenPackage.getOCCMallUId() : 0L); // set 0 in case member log out
                            ottTokenPackage.setOTTToken(occTokenPackage.getOCCToken());
                            ottTokenPackage.setOTTUserLevel(occTokenPackage.getMemberLimitLevel());
                            TokenUtils.getInstance().loggedInOTT(ottTokenPackage);

                            // Marking the fallback as handled keeps onException from also firing
                            // after onSuccess.
                            processedAsOCCError = true;

                            if (loginListener != null) {
                                loginListener.onSuccess();
                            }
                        }

                        // Reached only when the handler declined and no OCC package exists to fall
                        // back on.
                        if (!processedAsOCCError) {
                            loginListener.onException(entity.getException());
                        }
                    }
                }, false);

                // Uses addOCCAPIAppToken with no arguments, unlike getUserDetails, getPlus and
                // getVip, which pass a specific token.
                requestToken.addOCCAPIAppToken();
                requestToken.get(endpoint);
            }
        };
        // Runs now if TokenUtils reports the OCC token ready; otherwise the runnable is handed to
        // addOCCTokenWaitingTask.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            loginOTTCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(loginOTTCaller);
        }
    }

    /**
     * Anonymous login (type=c) posts the anonymous params, then loads account details with type
     * 101 and an empty refresh token. The LoginListener wrapper turns any onFail reason into an
     * InvalidKeyException, so the plain Listener still gets one of its two callbacks.
     */
    static void loginOCCAnonymous(final Listener listener) {
        String endpoint = HKTVLibHostConfig.getOccLoginAPI(HKTVLibHostConfig.OCC_LOGIN) + "?type=c";
        final List<NameValuePair> params = ParamUtils.getAnonymousLoginParams();
        final OCCHttpRequest requestLogin = new OCCHttpRequest(new HttpRequest.Listener() {
            @Override
            public void onSuccess(ResponseNetworkEntity result) {
                try {
                    // An empty body is treated like a missing one and goes to onException.
                    if (result.hasString() && !result.getString().equals("")) {
                        JSONObject resultJSON = new IndiaJSONObject(result.getString());

                        fetchUserDetails(resultJSON.getString("access_token"),
                                "",
                                "",
                                "",
                                "",
                                "",
                                101,
                                new LoginListener() {

                                    @Override
                                    public void onSuccess() {
                                        if (listener != null) {
                                            listener.onSuccess();
                                        }
                                    }

                                    @Override
                                    public void onException(Exception exception) {
                                        if (listener != null) {
                                            listener.onException(exception);
                                        }
                                    }

                                    @Override
                                    public void onFail(LoginFailReason reason) {
                                        if (listener != null) {
                                            listener.onException(new InvalidKeyException());
                                        }
                                    }
                                },
                                "");
                    } else {
                        throw new NullPointerException("Not string content in return entity");
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onException(e);
                    }
                }
            }
            @Override
            public void onException(ResponseNetworkEntity result) {
                listener.onException(result.getException());
            }
        }, false);

        requestLogin.addGuestToken();
        requestLogin.post(endpoint, params);
    }

    /**
     * Skips the login request and goes straight to getUserDetails with tokens the caller already
     * holds. An empty refresh token gives type 101 whatever rememberPassword says. Otherwise the
     * type is 100 when rememberPassword is true and 102 when it is false. Example: refresh token
     * "r1" with rememberPassword false gives 102.
     */
    static void loginWithAccessToken(String accessToken, String refreshToken, String userEmail, String userPassword, String userName, String userMobile, boolean rememberPassword, LoginListener listener, String snsSuccess) {
        try {
            getUserDetails(accessToken,
                    refreshToken,
                    userEmail,
                    userPassword,
                    userName,
                    userMobile,
                    TextUtils.isEmpty(refreshToken) ? 101 : (rememberPassword ? 100 : 102),
                    listener,
                    snsSuccess);
        } catch (Exception e) {
            // Errors thrown while getUserDetails builds and sends its request are reported here.
            e.printStackTrace();

            if (listener != null) {
                listener.onException(e);
            }
        }
    }

    /**
     * Confirms the stored OCC session and refreshes its mall uid. With a refresh token present it
     * calls the OCC_MUID endpoint with the current language code and stores the muid field, or 0
     * when that field is absent. Without a refresh token it sets the mall uid to 0 and reports
     * success without a request. Waits for the OCC token to be ready before running.
     */
    public static void verifyToken(final Listener listener) {

        final Runnable retrySelf = new Runnable() {
            @Override
            public void run() {
                final Runnable caller = this;
                // Reads the mOCCTokenPackage field directly; a package with an empty refresh token
                // is treated the same as no package.
                if (TokenUtils.getInstance().mOCCTokenPackage != null &&
                        !TextUtils.isEmpty(TokenUtils.getInstance().mOCCTokenPackage.getOCCRefreshToken())) {

                    String url = String.format("%s?%s", HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_MUID), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){
                        {
                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                        }
                    }));
                    LogUtils.d(TAG, String.format("VerifyToken %s", url));
                    final OCCHttpRequest requestProfile = new OCCHttpRequest(new HttpRequest.Listener() {
                        @Override
                        public void onSuccess(ResponseNetworkEntity result) {
                            // An empty body is reported as an exception, and the mall uid is left
                            // unchanged.
                            if (result == null || TextUtils.isEmpty(result.getString())) {

                                if (listener != null) {
                                    listener.onException(new NullPointerException("No string content in return entity"));
                                }

                                return;
                            }


                            try {
                                IndiaJSONObject resultJSON = new IndiaJSONObject(result.getString());

                                TokenUtils.OCCTokenPackage occTokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
                                if (occTokenPackage != null) {
                                    // optLong keeps 0 when muid is missing; wrapLoginOTT copies
                                    // this value into both OTT ids when logged in.
                                    occTokenPackage.setOCCMallUId(resultJSON.optLong("muid", 0L));
                                }

                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            } catch (Exception e) {
                                if (listener != null) {
                                    // A parse failure is reported with the same
                                    // NullPointerException message as an empty body, so the two
                                    // cases look alike to the listener.
                                    listener.onException(new NullPointerException("No string content in return entity"));
                                }
                            }


                        }

                        @Override
                        public void onException(ResponseNetworkEntity result) {

                            // When the handler takes the failure, with this runnable as the
                            // caller, the listener is not called here.
                            if (OCCExceptionHandler.handleOCCHttpException(result, caller, true)) {
                                return;
                            }

                            listener.onException(result.getException());
                        }
                    }, false);
                    requestProfile.addOCCAPIAppToken();
                    requestProfile.get(url);

                } else {

                    // Without a refresh token the mall uid is cleared instead of fetched, and the
                    // call still counts as success.
                    TokenUtils.OCCTokenPackage occTokenPackage = TokenUtils.getInstance().mOCCTokenPackage;
                    if (occTokenPackage != null) {
                        occTokenPackage.setOCCMallUId(0L);
                    }

                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            }
        };

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            retrySelf.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(retrySelf);
        }
    }

    /**
     * Logs out on the server and clears local state; with no package it only reports success.
     * Cookies are cleared before the request. TokenUtils and the three profile preferences are
     * cleared straight after post is called rather than in its callback, so local state is gone
     * whatever the server answers.
     */
    static void logout(TokenUtils.OCCTokenPackage occTokenPackage, Listener listener) {
        if (occTokenPackage == null) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        String endpoint = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_LOGOUT, 1);

        HttpClient.cookieManager.getCookieStore().removeAll();

        // The logout post carries no form parameters.
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        final OCCHttpRequest logoutRequestLogout = new OCCHttpRequest(new HttpRequest.Listener() {
            @Override
            public void onSuccess(ResponseNetworkEntity result) {
                if (listener != null) {
                    listener.onSuccess();
                }

                // Event 103 is broadcast after the listener, and only on a successful response.
                HKTVLibEvent.getInstance().broadcastEvent(103);
            }
            @Override
            public void onException(ResponseNetworkEntity result) {
                if (listener != null) {
                    listener.onException(result.getException());
                }
            }
        }, false);

        logoutRequestLogout.addOCCAPIAppToken();
        logoutRequestLogout.post(endpoint, params);

        TokenUtils.getInstance().loggedOutOCC();

        HKTVLibPreference.removeAndCommit("KEY_CRM_GROUP");
        HKTVLibPreference.removeAndCommit("KEY_CATEGORY");
        HKTVLibPreference.removeAndCommit("KEY_INTEREST_ZONE_CAT");

    }

    /**
     * Queries the same account endpoint as getUserDetails and reports whether
     * customerAccountTypeCode equals guest, ignoring case. The response changes no stored state.
     */
    public static void checkGuestAccount(final CheckAccountListener listener) {
        String endpoint = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_ACCOUNT);

        String params = OCCUtils.convertToQueryString(ParamUtils.getUserDetailsParams(LanguageCodeUtils.getOCCLangCode()));
        final String url = String.format("%s?%s", endpoint, params);

        final OCCHttpRequest requestProfile = new OCCHttpRequest(new HttpRequest.Listener() {
            @Override
            public void onSuccess(ResponseNetworkEntity result) {
                try {
                    if (result.hasString() && !"".equals(result.getString())) {
                        IndiaJSONObject resultJSON = new IndiaJSONObject(result.getString());
                        String type = resultJSON.optString("customerAccountTypeCode", "");

                        if (type.toLowerCase().equals("guest")) {
                            if (listener != null) {
                                listener.onSuccess(true);
                            }
                        } else {
                            if (listener != null) {
                                listener.onSuccess(false);
                            }
                        }

                        LogUtils.i(TAG, "CheckGuestAccount: " + type);
                    } else {
                        throw new NullPointerException("Not string content in return entity");
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onException(e);
                    }
                }
            }
            @Override
            public void onException(ResponseNetworkEntity result) {
                if (listener != null) {
                    listener.onException(result.hasException() ? result.getException() : new Exception("Unknow exception"));
                }
            }
        }, false);

        requestProfile.addOCCAPIAppToken();
        requestProfile.get(url);
    }

    /**
     * Exchanges the package's refresh token (type=r) for a new access and refresh token pair. The
     * given package is changed in place and then passed to refreshedOCC. A null package is
     * reported through onException without any request.
     */
    static void refreshToken(final TokenUtils.OCCTokenPackage occTokenPackage, final Listener listener) {
        if (occTokenPackage == null) {
            if (listener != null) {
                listener.onException(new Exception("OCCTokenPackage could not be null"));
            }
            return;
        }
        String endpoint = HKTVLibHostConfig.getOccRefreshTokenAPI(HKTVLibHostConfig.OCC_LOGIN) + "?type=r";
        final List<NameValuePair> params = ParamUtils.getRefreshTokenParams(occTokenPackage.getOCCRefreshToken());
        final OCCHttpRequest requestRefreshToken = new OCCHttpRequest(new HttpRequest.Listener() {
            @Override
            public void onSuccess(ResponseNetworkEntity result) {
                try {
                    if (result.hasString() && !"".equals(result.getString())) {
                        JSONObject resultJSON = new JSONObject(result.getString());
                        final String OCCToken = resultJSON.getString("access_token");
                        final String OCCRefreshToken = resultJSON.getString("refresh_token");
                        // Both values are read before either is set, so a response missing
                        // refresh_token leaves the package untouched.
                        occTokenPackage.setOCCToken(OCCToken);
                        occTokenPackage.setOCCRefreshToken(OCCRefreshToken);

                        TokenUtils.getInstance().refreshedOCC(occTokenPackage);

                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } else {
                        throw new NullPointerException("Not string content in return entity");
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onException(e);
                    }
                }
            }
            @Override
            public void onException(ResponseNetworkEntity result) {
                if (listener != null) {
                    listener.onException(result.getException());
                }
            }
        }, false);

        requestRefreshToken.addGuestToken();
        requestRefreshToken.post(endpoint, params);
    }

    /**
     * Reloads account details for an existing session. Returns without any callback when the
     * package is null, or when rememberPassword is set but no guest package holds the credentials.
     * rememberPassword gives type 100; otherwise an empty refresh token gives 101 and a present
     * one gives 102. Example: rememberPassword false with refresh token "" gives 101.
     */
    static void refreshUser(final TokenUtils.OCCTokenPackage occTokenPackage, final TokenUtils.OCCGuestPackage occGuestPackage, final boolean rememberPassword, final LoginListener listener) {
        if (occTokenPackage == null || (occGuestPackage == null && rememberPassword)) {
            return;
        }
        getUserDetails(occTokenPackage.getOCCToken(),
                occTokenPackage.getOCCRefreshToken(),
                rememberPassword ? occGuestPackage.getOCCGuestEmail() : "",
                rememberPassword ? occGuestPackage.getOCCGuestPassword() : "",
                "",
                "",
                rememberPassword ? 100 : (StringUtils.isNullOrEmpty(occTokenPackage.getOCCRefreshToken()) ? 101 : 102),
                listener,
                "");
    }

    // Private methods

    // check plus status
    private static void getPlus(final String OCCToken, final String login_user_email, final TokenUtils.OCCTokenPackage occTokenPackage, final String refreshUserName, final String refreshUserPassword, final int type) {
        // Loads Plus membership only for accounts with an email; without one no request is made.
        // Results are written into the shared occTokenPackage but reach no listener.
        if (!StringUtils.isNullOrEmpty(login_user_email)) {
            String endpoint = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_PLUS_MEMBERSHIP);
            String params = OCCUtils.convertToQueryString(ParamUtils.getVipParams(LanguageCodeUtils.getOCCLangCode()));
            final String url = String.format("%s?%s", endpoint, params);

            LogUtils.d(TAG, "url: " + url);

            final OCCHttpRequest requestProfile = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity result) {
                    // These defaults are what the finally block writes when parsing fails partway.
                    boolean membership = false;
                    String membershipLevel = "";
                    String start = "";
                    String expiry = "";
                    String jsonStr = "";

                    try {
                        jsonStr = result.getString();
                        LogUtils.i(TAG, jsonStr);
                        IndiaJSONObject object = new IndiaJSONObject(jsonStr);
                        membership = object.getBoolean("plusMembership");
                        membershipLevel = object.getString("plusMembershipLevel");
                        // start and expiry are optional together: if start is missing, expiry
                        // stays empty too, while the membership and level already read are kept.
                        try {
                            start = object.getString("start");
                            expiry = object.getString("expiry");
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                    } finally {
                        occTokenPackage.setOCCPlusMembership(membership);
                        occTokenPackage.setOCCPlusMembershipLevel(membershipLevel);
                        occTokenPackage.setOCCPlusExpiryStart(start);
                        occTokenPackage.setOCCPlusExpiry(expiry);

                        applyPlusStatus(occTokenPackage, refreshUserName, refreshUserPassword,type);
                    }
                }
                @Override
                public void onException(ResponseNetworkEntity result) {
                    // On a failed request the Plus fields are left as they were.
                    applyPlusStatus(occTokenPackage, refreshUserName, refreshUserPassword, type);
                }
            }, false);

            requestProfile.addOCCAPIAppToken(OCCToken, TAG);
            requestProfile.get(url);
        } else {
            initPlusStatus(occTokenPackage, refreshUserName, refreshUserPassword, type);
        }
    }

    // check vip status
    private static void getVip(final String OCCToken, final String login_user_email, final TokenUtils.OCCTokenPackage occTokenPackage, final String refreshUserName, final String refreshUserPassword, final int type, final LoginListener loginListener, final String snsSuccess) {
        // Same shape as getPlus but for VIP, and this is the branch that ends the login: each of
        // its three outcomes calls applyVipStatus and then getCustomerProfile.
        if (!StringUtils.isNullOrEmpty(login_user_email)) {
            String endpoint = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_VIP);
            String params = OCCUtils.convertToQueryString(ParamUtils.getVipParams(LanguageCodeUtils.getOCCLangCode()));
            final String url = String.format("%s?%s", endpoint, params);

            LogUtils.d(TAG, "url: " + url);

            final OCCHttpRequest requestProfile = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity result) {
                    boolean membership = false;
                    String membershipLevel = "";
                    String expiry = "";
                    String jsonStr = "";

                    try {
                        jsonStr = result.getString();
                        LogUtils.i(TAG, jsonStr);
                        IndiaJSONObject object = new IndiaJSONObject(jsonStr);
                        // A missing key stops reading; values read before it are kept and the rest
                        // stay at their defaults. Example: vip present but membershipLevel missing
                        // gives vip from the body, an empty level and an empty expiry.
                        membership = object.getBoolean("vip");
                        membershipLevel = object.getString("membershipLevel");
                        expiry = object.getString("expiry");
                    } catch (Exception e) {
                    } finally {
                        occTokenPackage.setOCCVip(membership);
                        occTokenPackage.setOCCVipMembershipLevel(membershipLevel);
                        occTokenPackage.setOCCVipExpiry(expiry);

                        applyVipStatus(occTokenPackage, refreshUserName, refreshUserPassword, type, loginListener, snsSuccess);
                        // The profile fetch starts after the listener has been told of success.
                        getCustomerProfile();
                    }
                }
                @Override
                public void onException(ResponseNetworkEntity result) {

                    // A failed VIP request still completes the login, with the VIP fields unset.
                    applyVipStatus(occTokenPackage, refreshUserName, refreshUserPassword, type, loginListener, snsSuccess);
                    getCustomerProfile();
                }
            }, false);

            requestProfile.addOCCAPIAppToken(OCCToken, TAG);
            requestProfile.get(url);
        } else {
            initVipStatus(occTokenPackage, refreshUserName, refreshUserPassword, type, loginListener, snsSuccess);
            getCustomerProfile();
        }
    }

    /**
     * Loads the account for OCCToken and builds a new OCCTokenPackage from it, then starts the
     * Plus and VIP lookups on that one package; the VIP path finishes the login. A passed-in
     * mobile or refresh token takes priority over the response values. Parse or request failures
     * go to onException, and nothing is stored in TokenUtils.
     */
    private static void getUserDetails(final String OCCToken, final String OCCRefreshToken, final String refreshUserName, final String refreshUserPassword, final String refreshUserEmail, final String refreshUserMobile, final int type, final LoginListener listener, final String snsSuccess) {
        String endpoint = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_ACCOUNT);
        String params = OCCUtils.convertToQueryString(ParamUtils.getUserDetailsParams(LanguageCodeUtils.getOCCLangCode()));
        final String url = String.format("%s?%s", endpoint, params);

        LogUtils.d(TAG, "url: " + url);

        final OCCHttpRequest requestProfile = new OCCHttpRequest(new HttpRequest.Listener() {
            @Override
            public void onSuccess(ResponseNetworkEntity result) {
                try {
                    if (result.hasString() && !"".equals(result.getString())) {
                        IndiaJSONObject resultJSON = new IndiaJSONObject(result.getString());
                        final String mpLevel = resultJSON.optString("mpLevel", "");
                        TokenUtils.OCCTokenPackage occTokenPackage = new TokenUtils.OCCTokenPackage();

                        occTokenPackage.setOCCName(resultJSON.optString("name", ""));
                        occTokenPackage.setOCCEmail(resultJSON.optString("email", ""));
                        occTokenPackage.setOCCUserId(resultJSON.optString("uid", ""));
                        occTokenPackage.setOCCRegisterDate(resultJSON.optString("registrationDate", ""));
                        // customerGroup is read with getJSONArray, so an account response without
                        // it fails the whole login.
                        occTokenPackage.setCustomerGroupList(resultJSON.getJSONArray("customerGroup"));
                        occTokenPackage.setCustomerGroupListHashset();

                        if (StringUtils.isNullOrEmpty(refreshUserMobile)) {
                            occTokenPackage.setOCCPhoneNumber(resultJSON.optString("phone", ""));
                        } else {
                            occTokenPackage.setOCCPhoneNumber(refreshUserMobile);
                        }

                        occTokenPackage.setOCCToken(OCCToken);

                        // The response refresh_token is used only when none was passed in, and its
                        // absence is ignored, so an anonymous login can end with no refresh token.
                        if(!StringUtils.isNullOrEmpty(OCCRefreshToken)) {
                            occTokenPackage.setOCCRefreshToken(OCCRefreshToken);
                        } else {
                            try {occTokenPackage.setOCCRefreshToken(resultJSON.getString("refresh_token"));} catch (Exception ignore) {
                            }
                        }

                        HKTVLibPreference.setAndCommit("USER_NAME", occTokenPackage.getOCCName());
                        HKTVLibPreference.setAndCommit("USER_EMAIL", occTokenPackage.getOCCEmail());

                        // Example: mpLevel "executive" matches ignoring case and gives 2; an empty
                        // or unknown level gives 0. wrapLoginOTT copies this number into the OTT
                        // user level when it builds from the OCC package.
                        if (mpLevel.equalsIgnoreCase("Normal")) {
                            occTokenPackage.setMemberLimitLevel(1);
                        } else if (mpLevel.equalsIgnoreCase("Executive")) {
                            occTokenPackage.setMemberLimitLevel(2);
                        } else if (mpLevel.equalsIgnoreCase("Elite")) {
                            occTokenPackage.setMemberLimitLevel(3);
                        } else {
                            occTokenPackage.setMemberLimitLevel(0);
                        }

                        // Both lookups are started one after the other and write different fields
                        // of the same package; the listener is reached only through
                        // fetchVipStatus.
                        fetchPlusStatus(OCCToken, occTokenPackage.getOCCEmail(), occTokenPackage, refreshUserName, refreshUserPassword, type);
                        fetchVipStatus(OCCToken, occTokenPackage.getOCCEmail(), occTokenPackage, refreshUserName, refreshUserPassword, type, listener, snsSuccess);
                    } else {
                        throw new NullPointerException("Not string content in return entity");
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onException(e);
                    }
                }
            }
            @Override
            public void onException(ResponseNetworkEntity result) {
                if (listener != null) {
                    listener.onException(result.hasException() ? result.getException() : new Exception("Unknown exception"));
                }
            }
        }, false);

        // The token just obtained is attached directly, since this package has not yet been handed
        // to TokenUtils.
        requestProfile.addOCCAPIAppToken(OCCToken, TAG);
        requestProfile.get(url);
    }

}
