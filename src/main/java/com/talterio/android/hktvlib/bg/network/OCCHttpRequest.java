package com.talterio.android.hktvlib.bg.network;

import android.util.Base64;

import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvlib.main.HKTVLib;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class OCCHttpRequest extends HttpRequest {

    private static final String TAG = "OCCHttpRequest";

    private boolean mTokenAdded = false;

    public OCCHttpRequest() {
        super();
        addIdentify();
    }

    public OCCHttpRequest(Listener listener, boolean isDefaultRequest) {
        super(listener, isDefaultRequest);
        addIdentify();
    }

    public OCCHttpRequest(String baseUrl, ResponseParser parser, boolean isDefaultUi, boolean isDefaultThread, ParseListener parseListener) {
        super(baseUrl, parser, isDefaultUi, isDefaultThread, parseListener);
        addIdentify();
    }

    public void addGuestToken() {
        addGuestToken(TAG);
    }

    public OCCHttpRequest addOCCAPIAppToken() {
        addOCCAPIAppToken(TAG);
        // Returns the request so the callers can chain it onto the constructor.
        return this;
    }

    /**
     * Adds a Basic Authorization header built from the OCC client credentials.
     * Only one token is expected per request.
     */
    public void addGuestToken(String debugTag) {
        // Example: id "a" and secret "b" give "Basic " plus the Base64 of "a:b"; NO_WRAP keeps the
        // header value on one line.
        String authValue = String.format("Basic %s",
                Base64.encodeToString(String.format("%s:%s", HKTVLibConfig.occ_clientCredentialId, HKTVLibConfig.occ_clientCredentialSecret).getBytes(), Base64.NO_WRAP));
        addAuthorizationHeader(authValue);

        LogUtils.i(debugTag, "AddGuestToken");
    }

    /**
     * Adds a Bearer Authorization header with the stored OCC token.
     * Only one token is expected per request.
     */
    public void addOCCAPIAppToken(String debugTag) {
        // Relies on TokenUtils already holding an OCC token package when this runs.
        String authValue = String.format("Bearer %s", TokenUtils.getInstance().getOCCTokenPackage().getOCCToken());
        addAuthorizationHeader(authValue);

        LogUtils.i(debugTag, "AddOCCAPIAppToken 2");
    }

    /**
     * Adds a Bearer Authorization header with the given token.
     * Only one token is expected per request.
     */
    public void addOCCAPIAppToken(String token, String debugTag) {
        String authValue = String.format("Bearer %s", token);
        addAuthorizationHeader(authValue);

        LogUtils.i(debugTag, "AddOCCAPIAppToken 2");
    }

    /**
     * Authorizes a post to the payment tagging endpoint with the stored OCC token, which its
     * caller waits for before building the request.
     */
    public void addTaggingAuthorizationHeader() {
        addOCCAPIAppToken(TAG);
    }

    /**
     * Records that an Authorization header was added; a second call still adds another header,
     * because the exception is created but never thrown.
     */
    private void addAuthorizationHeader(String authValue) {
        if (mTokenAdded) {
            new UnsupportedOperationException("Another token already added");
        }

        super.addHeader(new BasicNameValuePair("Authorization", authValue));
        mTokenAdded = true;
    }

    /**
     * Called from every constructor so each request carries the device identity headers before any
     * token is added.
     */
    private void addIdentify() {
        getIdentifyHeaders().forEach((k, v) -> super.addHeader(new BasicNameValuePair(k, v)));
    }

    /**
     * Returns an empty map when the library has no context yet, so no identity headers are sent in
     * that case.
     */
    public static Map<String, String> getIdentifyHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (HKTVLib.getContext() == null) {
            return headers;
        }

        headers.put("ott-uuid", CommonUtils.getDeviceId(HKTVLib.getContext()));
        headers.put("device-type", "android");
        return headers;
    }

}
