/*
 * Requests an auth code from the HKTV server with a signed POST and routes the reply to listener
 * callbacks. getAuthCode gathers the OCC token and user id and the OTT mall user id from
 * TokenUtils, plus config values, and signs them through generateSingture, which uses
 * processArguments to join the values in name order. The HttpRequest listener passes a reply with
 * a non-null "error" field to onLoginError, which maps its code onto a callback group; any other
 * reply goes unchanged to onResponse. Network exceptions, and exceptions thrown while the reply is
 * handled, reach onError as TYPE_APP_ERROR with code "0000".
 */
package com.talterio.android.hktvlib.bg.api.hktv;

import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Get auth code from HKTV server.
 */

public class HKTVAuthAPI {
    private static final String TAG = "HKTVAuthAPI";

    //HKTV Error codes
    private static final String HKTV_LOGIN_ERROR_UNKNOWN = "0000";
    /**
     * Codes are matched as strings against the error.code value in onLoginError; the unknown code
     * above is also reused by getAuthCode for app-side failures.
     */
    private static final String HKTV_LOGIN_ERROR_METHOD_NOT_ALLOWED = "1001";
    private static final String HKTV_LOGIN_ERROR_REQUIRED = "1002";
    private static final String HKTV_LOGIN_ERROR_INVALID_INPUT = "1003";
    private static final String HKTV_LOGIN_ERROR_DB_CONNECTION_FAIL = "1004";
    private static final String HKTV_LOGIN_ERROR_DB_UPDATE_FAIL = "1005";
    private static final String HKTV_LOGIN_ERROR_DB_QUERY_FAIL = "1006";
    private static final String HKTV_LOGIN_ERROR_DB_EXCEPTION = "1007";
    private static final String HKTV_LOGIN_ERROR_INVALID_SIG = "1008";


    //OCC Error codes
    private static final String HKTV_LOGIN_ERROR_OCC_REQUEST_UNKNOWN = "2000";
    private static final String HKTV_LOGIN_ERROR_OCC_REQUEST_ERROR = "2001";
    private static final String HKTV_LOGIN_ERROR_OCC_REQUEST_UNSUCCESS = "2002";

    //OTT Error codes
    private static final String HKTV_LOGIN_ERROR_OTT_REQUEST_UNKNOWN = "3000";
    private static final String HKTV_LOGIN_ERROR_OTT_REQUEST_ERROR = "3001";
    private static final String HKTV_LOGIN_ERROR_OTT_REQUEST_UNSUCCESS = "3002";

    //HKTV error JSON Keys
    private static final String JSON_HKTV_ERROR                              = "error";
    private static final String JSON_HKTV_CODE                               = "code";

    //ErrorType
    public static final int TYPE_USER_ERROR 				    = 100;
    /**
     * Each type value is passed as the first callback argument alongside the code, so one shared
     * handler can tell which group fired.
     */
    public static final int TYPE_HKTV_ERROR 					= 101;
    public static final int TYPE_OCC_ERROR						= 102;
    public static final int TYPE_OTT_ERROR 						= 103;
    public static final int TYPE_APP_ERROR  					= 104;

    /**
     * In the shown code onError fires only for app-side failures; the other error callbacks come
     * from onLoginError's code mapping, and onResponse gets the raw reply body.
     */
    public interface HKTVAuthListener {
        void onResponse              (String response);
        void onError                 (int type, String errorCode);
        void onUserError             (int type, String errorCode);
        void onHKTVError             (int type, String errorCode);
        void onOCCError              (int type, String errorCode); //login to OCC server fail
        void onOTTError              (int type, String errorCode); //login to OTT server fail
    }

    /** Generate the signature for the request parameters */
    public static String generateSingture (String action, List<NameValuePair> paramList){

        String hktvAction;

        // Dropping one leading slash makes "/x" and "x" sign alike; action must be non-empty,
        // since substring(0,1) throws otherwise.
        if (action.substring(0,1).equals("/")){
            hktvAction = action.substring(1);
        }else{
            hktvAction = action;
        }

        // The signed text is the action, the name-sorted parameter values and the secret key
        // joined with no separators; for getAuthCode the values come in the order d, ki, lbi,
        // muid, token, uid.
        return EncodeUtils.encryptionMD5(String.format("%s%s%s", hktvAction, processArguments(paramList), HKTVLibConfig.hktv_secretKey));
    }

    /** Sorts the parameters by name and concatenates their values */
    static String processArguments(List<NameValuePair> params)
    {
        // Sorts the caller's list in place by case-sensitive String.compareTo on the names; names
        // set only the order and do not appear in the result.
        Collections.sort(params, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair o1, NameValuePair o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });

        // Values are appended with no separator, so an empty list yields an empty string.
        String result = "";
        for (NameValuePair param: params)
        {
            result += param.getValue();
        }
        return result;
    }

    /**
     * This method is to get the Auth code from the HKTV server
     * @param listener receives the response or the error from the HKTV server
     */
    public static void getAuthCode(final String lbi, final HKTVAuthListener listener){

        String url = HKTVLibHostConfig.getHKTVAuthAPI (HKTVLibHostConfig.HKTV_AUTH_GEN_AUTH_CODE);

        LogUtils.d(TAG, url);

        // These are the parameters sent in the request; the signature is appended last as "s" and
        // is not among the signed values.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add (new BasicNameValuePair("lbi", lbi));
        params.add (new BasicNameValuePair("token", TokenUtils.getInstance().getOCCTokenPackage().getOCCToken()));
        params.add (new BasicNameValuePair("muid", String.valueOf(TokenUtils.getInstance().getOTTTokenPackage().getOTTMallUId())));
        params.add (new BasicNameValuePair("uid", TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId()));
        params.add (new BasicNameValuePair("ki", String.valueOf(HKTVLibConfig.hktv_secretKeyIndex)));
        params.add (new BasicNameValuePair("d", String.valueOf(HKTVLibConfig.hktv_device)));

        // A second list with the same six pairs is signed because processArguments reorders its
        // argument in place, which leaves params in build order and without "s".
        List<NameValuePair> sigParams = new ArrayList<NameValuePair>();
        sigParams.add (new BasicNameValuePair("lbi", lbi));
        sigParams.add (new BasicNameValuePair("token", TokenUtils.getInstance().getOCCTokenPackage().getOCCToken()));
        sigParams.add (new BasicNameValuePair("muid", String.valueOf(TokenUtils.getInstance().getOTTTokenPackage().getOTTMallUId())));
        sigParams.add (new BasicNameValuePair("uid", TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId()));
        sigParams.add (new BasicNameValuePair("ki", String.valueOf(HKTVLibConfig.hktv_secretKeyIndex)));
        sigParams.add (new BasicNameValuePair("d", String.valueOf(HKTVLibConfig.hktv_device)));

        String oSig = generateSingture(HKTVLibHostConfig.HKTV_AUTH_GEN_AUTH_CODE, sigParams);

        params.add (new BasicNameValuePair("s", oSig));

        // only the count is logged, the values hold the user's token
        LogUtils.d(TAG, "params: "+params.size());

        // Every callback checks listener for null, so with a null listener the request is still
        // sent but its result is dropped.
        HttpRequest httpRequest = new HttpRequest(
                new HttpRequest.Listener() {
                    @Override
                    public void onException(ResponseNetworkEntity entity) {
                        if(listener != null){
                            listener.onError(TYPE_APP_ERROR,HKTV_LOGIN_ERROR_UNKNOWN);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseNetworkEntity entity) {
                        try {
                            // A reply that fails to parse, or that has no non-null error field,
                            // counts as success and goes to onResponse unchanged.
                            if(isErrorResponse(entity.getString())){

                                onLoginError(entity.getString(),listener);
                            }else{

                                if(listener != null)
                                    listener.onResponse(entity.getString());
                            }

                        } catch (Exception e) {
                            // Also reached when onResponse itself throws inside the try, so
                            // onError can follow an earlier onResponse call.
                            e.printStackTrace();
                            if(listener != null){
                                listener.onError(TYPE_APP_ERROR,HKTV_LOGIN_ERROR_UNKNOWN);
                            }
                        }
                    }
                },
                false
        );

        httpRequest.post(url, params);
    }

    protected static boolean isErrorResponse(String response) {

        try {
            // Null or empty replies and JSON that fails to parse return false, so the caller
            // treats them as success.
            if (!StringUtils.isNullOrEmpty(response)) {

                IndiaJSONObject responseJson = new IndiaJSONObject(response);

                if (!responseJson.isNull(JSON_HKTV_ERROR))
                    return true;
                else
                    return false;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    protected static void onLoginError(String response,final HKTVAuthListener listener) {

        // Nothing is reported when there is no reply or no listener.
        if (StringUtils.isNullOrEmpty(response) || listener == null)
            return;

        try {
            IndiaJSONObject jsonResponse = new IndiaJSONObject(response);

            // Expects an object under "error" holding a string "code"; a missing or malformed
            // field throws and is swallowed below, so no callback fires.
            String errorCode = jsonResponse.getJSONObject(JSON_HKTV_ERROR).getString(JSON_HKTV_CODE);
            switch (errorCode) {
                //errors caused by the user's request
                case HKTV_LOGIN_ERROR_METHOD_NOT_ALLOWED:
                // 1008 (invalid signature) and 2001 are grouped with these request errors, not
                // with the other 2xxx OCC codes.
                case HKTV_LOGIN_ERROR_REQUIRED:
                case HKTV_LOGIN_ERROR_INVALID_INPUT:
                case HKTV_LOGIN_ERROR_INVALID_SIG:
                case HKTV_LOGIN_ERROR_OCC_REQUEST_ERROR:
                    listener.onUserError(TYPE_USER_ERROR, errorCode);

                    break;

                // A server-sent 0000 goes to onHKTVError, unlike the app-side 0000 that
                // getAuthCode sends through onError.
                case HKTV_LOGIN_ERROR_UNKNOWN:
                case HKTV_LOGIN_ERROR_DB_CONNECTION_FAIL:
                case HKTV_LOGIN_ERROR_DB_UPDATE_FAIL:
                case HKTV_LOGIN_ERROR_DB_QUERY_FAIL:
                case HKTV_LOGIN_ERROR_DB_EXCEPTION:
                    listener.onHKTVError(TYPE_HKTV_ERROR, errorCode);

                    break;

                //2xxx errors related to OCC API request
                case HKTV_LOGIN_ERROR_OCC_REQUEST_UNKNOWN:
                case HKTV_LOGIN_ERROR_OCC_REQUEST_UNSUCCESS:
                    listener.onOCCError(TYPE_OCC_ERROR, errorCode);

                    break;

                //3xxx errors related to OTT API request
                case HKTV_LOGIN_ERROR_OTT_REQUEST_UNKNOWN:
                case HKTV_LOGIN_ERROR_OTT_REQUEST_ERROR:
                case HKTV_LOGIN_ERROR_OTT_REQUEST_UNSUCCESS:
                    listener.onOTTError(TYPE_OTT_ERROR, errorCode);

                    break;

                // Codes outside these groups are ignored and produce no callback.
                default:

                    break;
            }

        } catch (Exception e) {
            // unable to parse the response
        }
    }
}
