/*
 * Builds the request for a splash promotion ad and turns the JSON reply into an HKTVPromotion.
 * constructURL chooses the V2 endpoint when it is configured and the customer group allows it;
 * otherwise it uses the legacy endpoint with the device and user parameters appended as a query
 * string. constructURL also stores the width and Context in static fields, and getPromotion later
 * reads them. getPromotion POSTs those parameters as a JSON body when the URL is the V2 endpoint,
 * and sends a plain GET otherwise. It then passes the reply through parseJSON to the caller's
 * Listener. constructURL must run before getPromotion; while mContext is still null, the V2 branch
 * is skipped and a GET is sent.
 */
package com.talterio.android.hktvlib.bg.api.promotion;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.HKTVPromotion;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.Connectivity;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLibPreference;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HKTVPromotionHelper {
    private static final String TAG = "HKTVPromotion";
    /**
     * Set only by constructURL and read again by getPromotion, so the two calls share the width
     * and Context of the most recent constructURL call.
     */
    private static Context mContext;
    private static int mWidth;

    private static final String JSON_PROMOTION_STATUS = "status";
    private static final String JSON_PROMOTION_INTERVAL = "interval";
    private static final String JSON_PROMOTION_PAGE = "html";
    private static final String JSON_PROMOTION_AD_ID = "ad_id";
    private static final String JSON_PROMOTION_AD_NAME = "ad_name";
    private static final String JSON_PROMOTION_AD_TYPE = "type";
    private static final String JSON_PROMOTION_AD_SUB_TYPE = "subtype";
    private static final String JSON_PROMOTION_MABS_REF_ID = "mabsRefId";
    private static final String JSON_PROMOTION_CLOSE_COUNT_DOWN = "closeCountDown";
    private static final String CRM_GROUP = "crmGroup";
    private static final String CATEGORY = "category";
    private static final String INTEREST_ZONE_CAT = "interestZoneCat";
    /**
     * Reloaded from preferences on every V2 call to getPromotionParams; they hold the values that
     * are expanded into repeated parameters.
     */
    private static ArrayList<String> mCrmGroup;
    private static ArrayList<String> mCategory;
    private static ArrayList<String> mInterestZoneCat;

    private static final String URL_ENCODE_CHARSET = "UTF-8";

    public interface Listener {
        void onSuccess(HKTVPromotion promotion);

        void onException(Exception e);
    }

    static HKTVPromotion parsePromotion(String jsonString) {
        return parseJSON(jsonString);
    }

    /**
     * Returns AD_SPLASH_V2 only when both AD_SPLASH_V2 and AD_CUSTOMER_GROUP are non-null and the
     * group is either empty or accepted by TokenUtils. A null AD_CUSTOMER_GROUP therefore falls
     * through to the legacy endpoint, and a null AD_SPLASH yields an empty string.
     */
    public static String constructURL(int width, Context context) {
        mWidth = width;
        mContext = context;
        if (HKTVLibHostConfig.AD_SPLASH_V2 != null) {
            if (HKTVLibHostConfig.AD_CUSTOMER_GROUP != null) {
                // The V2 endpoint receives its parameters as a JSON body in getPromotion
                if (TextUtils.isEmpty(HKTVLibHostConfig.AD_CUSTOMER_GROUP) || (!TextUtils.isEmpty(HKTVLibHostConfig.AD_CUSTOMER_GROUP) && TokenUtils.getInstance().isValidCustomerGroup(HKTVLibHostConfig.AD_CUSTOMER_GROUP)))
                    return HKTVLibHostConfig.AD_SPLASH_V2;
            }
        }

        if (HKTVLibHostConfig.AD_SPLASH == null)
            return "";
        String url = HKTVLibHostConfig.AD_SPLASH;

        // For example, width 720 produces "<AD_SPLASH>?width=720&rt=...&lang=...", built from the
        // same parameter list that the V2 path sends as JSON.
        url = String.format("%s?%s", url, convertToQueryString(getPromotionParams(url, mWidth, mContext)));
        LogUtils.i("PromotionAd", HKTVLibHostConfig.AD_SPLASH);
        return url;
    }

    /**
     * Encodes each name and value with URLEncoder in UTF-8 and joins the pairs with "&". A value
     * "a b" becomes "a+b", and an empty list returns "". Pairs whose name or value is null add no
     * "key=value" text.
     */
    public static String convertToQueryString(List<NameValuePair> params) {
        String ret = "";
        for (NameValuePair pair : params) {
            if (ret != "")
                ret += "&";
            try {
                String key = pair.getName();
                String value = pair.getValue();
                if (key != null && value != null)
                    ret += String.format("%s=%s", URLEncoder.encode(pair.getName(), URL_ENCODE_CHARSET), URLEncoder.encode(pair.getValue(), URL_ENCODE_CHARSET));
            } catch (UnsupportedEncodingException e) {

            }
        }
        return ret;
    }

    /**
     * Both success with no promotion and transport failure end in listener.onException, so the
     * caller sees exactly one callback per request. The listener may be null.
     */
    public static void getPromotion(final String url, final Listener listener) {

        HttpRequest request = new HttpRequest(new HttpRequest.Listener() {
            @Override
            public void onSuccess(ResponseNetworkEntity entity) {
                HKTVPromotion promotion = null;

                // parseJSON throws JSON errors unchecked because of @SneakyThrows, so this catch
                // is where a malformed or incomplete reply becomes onException.
                try
                {
                    LogUtils.i(TAG, entity.getString());
                    promotion = parsePromotion(entity.getString());
                }catch (Exception e) {
                    e.printStackTrace();
                    // After a parse failure, report it once and skip the "No promo object"
                    // branch below, so the listener receives onException only once.
                    if (listener != null)
                        listener.onException(e);
                    return;
                }
                if (promotion != null) {
                    if (listener != null)
                        listener.onSuccess(promotion);
                } else {
                    if (listener != null)
                        listener.onException(new Exception("No promo object"));
                }
            }

            @Override
            public void onException(ResponseNetworkEntity entity) {
                if (listener != null)
                    listener.onException(entity.getException());
            }
        }, false);

        // The V2 path is detected by the URL containing AD_SPLASH_V2, and it needs mContext from
        // an earlier constructURL call to rebuild the parameters.
        if (url != null && mContext != null && !StringUtils.isNullOrEmpty(HKTVLibHostConfig.AD_SPLASH_V2) && url.contains(HKTVLibHostConfig.AD_SPLASH_V2)) {
            List<NameValuePair> paramResult = getPromotionParams(url, mWidth, mContext);
            Map<String, Object> map = new HashMap<String, Object>();
            for (NameValuePair nameValuePair : paramResult) {
                if (nameValuePair != null) {
                    String name = nameValuePair.getName();
                    String value = nameValuePair.getValue();
                    if (nameValuePair.getName() != null
                            && (nameValuePair.getName().equalsIgnoreCase(CRM_GROUP)
                            || nameValuePair.getName().equalsIgnoreCase(CATEGORY)
                            || nameValuePair.getName().equalsIgnoreCase(INTEREST_ZONE_CAT))) {
                        // Repeated parameters are collected into one list per name
                        if (map.containsKey(name)) {
                            List<String> values = (List<String>) map.get(name);
                            if (values != null) {
                                values.add(value);
                                map.put(name, values);
                            }
                        } else {
                            List<String> values = new ArrayList<String>();
                            values.add(value);
                            map.put(name, values);
                        }
                    } else {
                        // Every other name appears once in getPromotionParams, so each maps to a
                        // single string value.
                        map.put(nameValuePair.getName(), nameValuePair.getValue());
                    }
                }
            }
            // Gson turns the map into a body such as {"width":"720",...,"crmGroup":["A","B"]},
            // with the three list-valued keys serialised as JSON arrays.
            request.post(url, new Gson().toJson(map), "application/json");
        } else {
            request.get(url);
        }
    }

    /**
     * Builds ten base parameters from the network type, OTT token package, OS release, build
     * fields and device id. Numeric ids are sent as decimal strings, and "os" looks like
     * "<ott_device>_<release>". For the V2 URL, one extra pair is appended per stored crmGroup,
     * category and interestZoneCat value, so names can repeat.
     */
    public static List<NameValuePair> getPromotionParams(String url, int width, Context context) {
        String clientType = Connectivity.getNetworkType(context);
        String ottDevice = HKTVLibConfig.ott_device.toLowerCase(Locale.getDefault());
        String ottToken = TokenUtils.getInstance().getOTTTokenPackage().getOTTToken();
        long ottMallUId = TokenUtils.getInstance().getOTTTokenPackage().getOTTMallUId();
        long ottUserId = TokenUtils.getInstance().getOTTTokenPackage().getOTTUserId();
        String os = String.format("%s_%s", HKTVLibConfig.ott_device.toLowerCase(Locale.getDefault()), android.os.Build.VERSION.RELEASE);
        String device = String.format("%s_%s_%s_%s", Build.MANUFACTURER, Build.BRAND, Build.PRODUCT, Build.MODEL);
        String udid = CommonUtils.getDeviceId(context);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("width", String.valueOf(width)));
        params.add(new BasicNameValuePair("rt", ottDevice));
        params.add(new BasicNameValuePair("t", ottToken));
        params.add(new BasicNameValuePair("muid", String.valueOf(ottMallUId)));
        params.add(new BasicNameValuePair("uid", String.valueOf(ottUserId)));
        params.add(new BasicNameValuePair("os", os));
        params.add(new BasicNameValuePair("d", device));
        params.add(new BasicNameValuePair("udid", udid));
        params.add(new BasicNameValuePair("nt", clientType));
        params.add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
        // url is dereferenced here whenever AD_SPLASH_V2 is non-null, so callers must pass a
        // non-null url.
        if (HKTVLibHostConfig.AD_SPLASH_V2 != null && url.contains(HKTVLibHostConfig.AD_SPLASH_V2)) {
            mCrmGroup = HKTVLibPreference.get("KEY_CRM_GROUP", new ArrayList<String>());
            mCategory = HKTVLibPreference.get("KEY_CATEGORY", new ArrayList<String>());
            mInterestZoneCat = HKTVLibPreference.get("KEY_INTEREST_ZONE_CAT", new ArrayList<String>());

            for (String group : mCrmGroup) {
                params.add(new BasicNameValuePair(CRM_GROUP, group));
            }
            for (String group : mCategory) {
                params.add(new BasicNameValuePair(CATEGORY, group));
            }
            for (String cat : mInterestZoneCat) {
                params.add(new BasicNameValuePair(INTEREST_ZONE_CAT, cat));
            }

        }
        return params;
    }

    /**
     * A status of 0 fills every field, and any missing required key throws. A status of 1 reads
     * only the interval. Any other status returns an object with just mStatus set.
     */
    @SneakyThrows
    private static HKTVPromotion parseJSON(String jsonString) {
        HKTVPromotion promotion = new HKTVPromotion();
        final IndiaJSONObject jsonObject = new IndiaJSONObject(jsonString);
        int status = jsonObject.getInt(JSON_PROMOTION_STATUS);
        promotion.mStatus = status;
        if (status == 0) {
            promotion.mInterval = jsonObject.getInt(JSON_PROMOTION_INTERVAL);
            promotion.mAdLink = jsonObject.getString(JSON_PROMOTION_PAGE);
            promotion.mAdId = jsonObject.getInt(JSON_PROMOTION_AD_ID);
            promotion.mMabsRefId = jsonObject.getString(JSON_PROMOTION_MABS_REF_ID);
            promotion.mAdName = jsonObject.getString(JSON_PROMOTION_AD_NAME);
            promotion.mCloseCountDownInSecond = jsonObject.getInt(JSON_PROMOTION_CLOSE_COUNT_DOWN);
            try {
                // valueOf is case-sensitive and throws for names outside the enum or for a missing
                // key; either case becomes UNKNOWN instead of failing the whole parse.
                promotion.mAdType = HKTVPromotion.AdType.valueOf(jsonObject.getString(JSON_PROMOTION_AD_TYPE));
            } catch (Exception e) {
                promotion.mAdType = HKTVPromotion.AdType.UNKNOWN;
            }
            try {
                promotion.mAdSubType = HKTVPromotion.AdSubType.valueOf(jsonObject.getString(JSON_PROMOTION_AD_SUB_TYPE));
            } catch (Exception e) {
                promotion.mAdSubType = HKTVPromotion.AdSubType.UNKNOWN;
            }
        } else if (status == 1) {
            promotion.mInterval = jsonObject.getInt(JSON_PROMOTION_INTERVAL);
        }
        return promotion;
    }
}
