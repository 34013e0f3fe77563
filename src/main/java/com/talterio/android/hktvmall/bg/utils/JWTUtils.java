/*
 * Builds a signed JWT describing the current user. The RSA private key is decoded from a Base64
 * PKCS#8 string, the payload is assembled from the token package and the login state, and the
 * token is signed with RS256. When the key cannot be read or TokenUtils has no instance, an empty
 * string is returned.
 */
package com.talterio.android.hktvmall.bg.utils;

import android.util.Base64;

import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class JWTUtils {
    private static final String TAG = "JWTUtils";
    private static final String ANONYMOUS = "ANONYMOUS";
    private static final String NORMAL = "NORMAL";
    /**
     * The KOC signing key (PKCS#8, Base64). Like the other secrets of the sources it stands here as a
     * placeholder; with it no key can be read and the JWT is empty.
     */
    public static final String KOC_SIGNING_KEY = "YOUR_KOC_JWT_SIGNING_KEY";

    /**
     * The KOC JWT of the current user, signed with the app's KOC key.
     */
    public static String getKOCJWT() {
        return getKOCJWT(KOC_SIGNING_KEY);
    }

    /**
     * The result is empty unless the key parses and TokenUtils.getInstance() is non-null;
     * otherwise it is the compact header.payload.signature form.
     */
    public static String getKOCJWT(String secretKey) {
        String jwt = "";
        PrivateKey key = getKey(secretKey);
        if (key != null) {
            TokenUtils tokenUtils = TokenUtils.getInstance();
            if (tokenUtils != null) {
                String mobileNo = tokenUtils.getOCCTokenPackage().getVerifyedMobileNo();
                String name = tokenUtils.getOCCTokenPackage().getOCCUserName();
                String muid = TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId() + "";
                String language = LanguageCodeUtils.getOCCLangCode();
                String vipMembershipLevel;
                // Logged-in users get their package level, or NORMAL when that level is null or
                // empty; logged-out users get ANONYMOUS.
                if(HKTVLib.isLoggedIn()) {
                    vipMembershipLevel = (TokenUtils.getInstance().getOCCTokenPackage() != null
                            && TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel() != null
                            && !TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel().isEmpty())
                            ? TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel() : NORMAL;
                } else {
                    vipMembershipLevel = ANONYMOUS;
                }
                // The creation time goes into the payload as a quoted string, so 1234 appears as
                // the string "1234".
                long userCreateAt = TokenUtils.getInstance().getOCCTokenPackage().getAccountCreateTime();

                LogUtils.d(TAG ,"name: " +name +  " mobile: " + mobileNo + " name: " + name + " lang: " + language);

                // The user name is quoted and escaped so it cannot break out of the JSON string
                String payload =  "{\"name\": " + JSONObject.quote(name) + ", \"muid\": \"" + muid + "\", \"language\": \"" + language + "\", \"membershipLevel\": \"" + vipMembershipLevel + "\", \"userCreateAt\": \"" + userCreateAt + "\" }";
                LogUtils.d(TAG ,"payload: " + payload);

                // setPayload uses the string as the claims body as it stands, and the typ header
                // is added beside the RS256 alg header.
                jwt = Jwts.builder().setPayload(payload).signWith(SignatureAlgorithm.RS256, key).setHeaderParam("typ", "JWT").compact();
            }
        }

        return jwt;
    }

    /**
     * Decodes keyStr with Base64 DEFAULT flags and reads it as a PKCS#8 RSA private key. Any
     * failure, such as invalid Base64 or a non-RSA key, prints the stack trace and yields null.
     */
    private static PrivateKey getKey(String keyStr) {
        KeyFactory keyFactory;
        PrivateKey key = null;
        try {
            keyFactory = KeyFactory.getInstance("RSA");
            byte[] keyBytes = Base64.decode(keyStr, Base64.DEFAULT);
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(keyBytes);
            key = keyFactory == null ? key : keyFactory.generatePrivate(spec);

        } catch (Exception e) {
            e.printStackTrace();
            key = null;
        }

        return key;
    }
}
