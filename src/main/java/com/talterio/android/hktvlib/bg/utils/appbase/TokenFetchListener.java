/*
 * Handles the HTTP reply that carries the user profile during login. On success it copies the
 * profile JSON into a new TokenUtils.OCCTokenPackage, together with the tokens held by this
 * listener, and stores the mall user id in preferences. It then requests a Clare token through
 * ClareTokenCaller using the uid and the access token. Whether that request or its parsing
 * succeeds or fails, the same package goes to AuthorizationUtils.fetchPlusStatus and then
 * fetchVipStatus. Empty replies, build errors and failed requests reach loginListener.onException
 * when a listener is set, unless a 401 reply's errors array makes checkOCCError return true.
 */
package com.talterio.android.hktvlib.bg.utils.appbase;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.ClareTokenCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.occ.MgmPromotionCampaign;
import com.talterio.android.hktvlib.bg.parser.occ.ClareTokenParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLibPreference;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class TokenFetchListener implements HttpRequest.Listener {
    /**
     * Only two values are tested here: 100 marks the package as a guest account, and 101 skips
     * setting the country code.
     */
    final int tokenType;
    final String accessToken;
    final String refreshToken;
    final String snsToken;
    final String username;
    final String password;
    /**
     * May be null; it is null-checked before each call made in this class and forwarded as is to
     * fetchVipStatus.
     */
    final LoginListener loginListener;
    /**
     * Not read here; it is only forwarded to fetchVipStatus.
     */
    final String statusCode;

    TokenFetchListener(int tokenType, String accessToken, String refreshToken, String snsToken, String username, String password, LoginListener loginListener, String statusCode) {
        this.tokenType = tokenType;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.snsToken = snsToken;
        this.username = username;
        this.password = password;
        this.loginListener = loginListener;
        this.statusCode = statusCode;
    }

    @Override
    public void onSuccess(ResponseNetworkEntity entity) {
        try {
            // The body must exist and be non-empty. Otherwise the else branch reports a
            // NullPointerException to the listener and no package is built.
            if (entity.hasString() && !entity.getString().equals("")) {
                LogUtils.i("AuthorizationUtils", entity.getString());

                IndiaJSONObject json = new IndiaJSONObject(entity.getString());

                // Written through UserInfoHelper at once, before the rest of the profile is read,
                // so it stays set even if a later step throws.
                if (tokenType != 101) UserInfoHelper.setCountryCode(json.getString("countryCode"));

                TokenUtils.OCCTokenPackage occTokenPackage = new TokenUtils.OCCTokenPackage();
                occTokenPackage.setOCCUserProfile(entity.getString());
                String uid = json.getString("uid");
                occTokenPackage.setOCCUserId(uid);
                // The uid value fills both the user id and the email.
                occTokenPackage.setOCCUserEmail(uid);
                occTokenPackage.setOCCMallUId(json.getLong("muid"));
                occTokenPackage.setPosQrCode(json.getString("posQrCode"));
                occTokenPackage.setAdvertisingKey(json.getString("advertisingKey"));
                occTokenPackage.setOCCToken(accessToken);
                occTokenPackage.setOCCRefreshToken(refreshToken);
                occTokenPackage.setOCCUserName(json.getString("name"));
                occTokenPackage.setOCCUserFirstName(json.getString("firstName"));
                occTokenPackage.setOCCUserLastName(json.getString("lastName"));
                occTokenPackage.setOCCUserRealContactEmail(json.getString("realContactEmail"));
                occTokenPackage.setVipBlacklist(json.getBoolean("isVipBlacklisted"));
                occTokenPackage.setShowSFPIRecommendations(json.getBoolean("isShowSFPIRecommendations"));
                occTokenPackage.setNewCustomer(json.getBoolean("isNewCustomer"));
                occTokenPackage.setIsVerifyedMobile(json.getBoolean("mobileVerified"));
                occTokenPackage.setVerifyedMobileNo(json.getString("mobileNo"));
                occTokenPackage.setSnsUserId(json.getString("snsUserId"));
                occTokenPackage.setSnsPlatform(json.getString("snsPlatform"));
                occTokenPackage.setSnsAccessToken(snsToken);
                occTokenPackage.setOCCMembershipLevel(json.getString("memberShipLevel"));
                // The VIP and Plus fields start as false or empty strings here, and the package
                // carries these defaults into fetchPlusStatus and fetchVipStatus.
                occTokenPackage.setOCCVip(false);
                occTokenPackage.setOCCVipMembershipLevel("");
                occTokenPackage.setOCCVipExpiry("");
                occTokenPackage.setOCCPlusMembership(false);
                occTokenPackage.setOCCPlusMembershipLevel("");
                occTokenPackage.setOCCPlusExpiryStart("");
                occTokenPackage.setOCCPlusExpiry("");
                // True only when tokenType is 100.
                occTokenPackage.setGuestAccount(tokenType == 100);
                occTokenPackage.setCitiCoBrandEnable(json.getBoolean("enableCitiCoBrandCard"));
                occTokenPackage.setEnableFamilyLinkage(json.getBoolean("enableLinkage"));
                occTokenPackage.setContainsLinkedAccount(json.getBoolean("containsLinkedUser"));
                occTokenPackage.setMemberLimitLevel(json.getInt("emergencyMemberLevel"));
                occTokenPackage.setFollowedStoreList(json.getJSONArray("followedStorePageUrls"));
                occTokenPackage.setEcoMartAvailable(json.getBoolean("isEcoMartAvailable"));
                occTokenPackage.setAccountCreateTime(json.getLong("accountCreatedTimestamp"));
                occTokenPackage.setCustomerGroupList(json.getJSONArray("customerGroup"));
                occTokenPackage.setEcoinsRebateTotal(json.getString("ecoinsRebateTotal"));
                // The threshold is read as text and converted exactly: "150.50" gives a BigDecimal
                // of 150.50 with scale 2. A non-numeric string throws NumberFormatException, which
                // the outer catch reports to the listener.
                occTokenPackage.setPickupThreshold(new BigDecimal(json.getString("pickUpThreshold")));
                occTokenPackage.setCustomerGroupListHashset();

                // Committed to preferences before the Clare token request, so it persists even if
                // the login does not finish.
                HKTVLibPreference.setAndCommit("KEY_USER_MUID", json.getLong("muid"));
                // Promotions have their own try. A bad or missing "mgmPromotions" array only logs
                // and leaves the campaigns unset instead of ending the login through the outer
                // catch. Gson maps the array text to a list through the TypeToken's generic type.
                try {
                    List<MgmPromotionCampaign> mgmPromotionCampaigns = GsonUtils.get()
                            .fromJson(json.getJSONArray("mgmPromotions").toString(), new TypeToken<List<MgmPromotionCampaign>>() {
                            }.getType());
                    occTokenPackage.setMgmPromotionCampaigns(mgmPromotionCampaigns);
                } catch (Exception exception) {
                    LogUtils.e("AuthorizationUtils", exception.toString());
                }
                // The same Bundle instance is given to the caller and later to parser.parseLast.
                Bundle bundle = new Bundle();

                ClareTokenCaller caller = new ClareTokenCaller(bundle);
                // All three outcomes below (request failure, parse failure and parse success) end
                // with the same two calls. Only the Clare token differs: the parsed token, or an
                // empty string.
                caller.setCallerCallback(new HKTVCaller.CallerCallback() {
                    @Override
                    public void onSuccess(HKTVCaller caller) {
                        ClareTokenParser parser = new ClareTokenParser();
                        parser.setCallback(new ClareTokenParser.Callback() {
                            @Override
                            public void onFailure(Exception e) {
                                occTokenPackage.setOCCClareToken("");

                                // fetchPlusStatus gets no listener; only fetchVipStatus receives
                                // loginListener and statusCode.
                                AuthorizationUtils.fetchPlusStatus(accessToken, refreshToken, occTokenPackage, username,
                                        password, tokenType);
                                AuthorizationUtils.fetchVipStatus(accessToken, refreshToken, occTokenPackage, username,
                                        password, tokenType, loginListener, statusCode);
                            }

                            @Override
                            public void onSuccess(String token) {
                                occTokenPackage.setOCCClareToken(token);
                                AuthorizationUtils.fetchPlusStatus(accessToken, refreshToken, occTokenPackage, username,
                                        password, tokenType);
                                AuthorizationUtils.fetchVipStatus(accessToken, refreshToken, occTokenPackage, username,
                                        password, tokenType, loginListener, statusCode);
                            }

                        });

                        parser.parseLast(bundle);
                    }

                    @Override
                    public void onFailure(HKTVCaller caller, Exception e) {
                        occTokenPackage.setOCCClareToken("");

                        AuthorizationUtils.fetchPlusStatus(accessToken, refreshToken, occTokenPackage, username,
                                password, tokenType);
                        AuthorizationUtils.fetchVipStatus(accessToken, refreshToken, occTokenPackage, username,
                                password, tokenType, loginListener, statusCode);
                    }
                });

                // Sends the request with the uid read from the profile and this listener's access
                // token; the callbacks registered above handle its outcome.
                caller.fetch(uid, accessToken);
            } else {
                if (loginListener != null) loginListener.onException(new NullPointerException("Not string content " +
                        "in return entity"));
            }
        } catch (Exception e) {
            // Catches failures from any step above, including JSON lookups and the BigDecimal
            // conversion. The listener receives the exception itself.
            if (loginListener != null) loginListener.onException(e);
        }
    }

    @Override
    public void onException(ResponseNetworkEntity entity) {
        // Only a 401 reply is inspected for an "errors" array. If checkOCCError returns true, this
        // method returns and the generic report below is skipped.
        if (entity.getHttpStatusCode() == 401) {
            if (entity.hasString()) {
                try {
                    // Parse errors are swallowed, so a malformed body falls through to the generic
                    // report.
                    JSONObject jsonObject = new JSONObject(entity.getString());
                    JSONArray errorArray = null;

                    if (jsonObject.has("errors")) errorArray = jsonObject.getJSONArray("errors");

                    if (errorArray != null) {
                        if (AuthorizationUtils.checkOCCError(errorArray, loginListener)) return;
                    }
                } catch (Exception e) {
                }
            }
        }

        // When the entity holds no exception, a plain Exception is created, so the listener always
        // gets a non-null argument.
        if (loginListener != null)
            loginListener.onException(entity.hasException() ? entity.getException() : new Exception("Unknow " +
                    "exception"));
    }
}
