package com.talterio.android.hktvmall.ui.utils;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talterio.android.hktvlib.bg.objects.OCCCart;
import com.talterio.android.hktvlib.bg.objects.OCCCartStore;
import com.talterio.android.hktvlib.bg.objects.OCCCartStoreProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromoProductsInCart;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotionProduct;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Marketing Cloud Util
 */
public class MarketingCloudUtils {

    private static final String TAG = "MarketingCloudUtils";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final String PAGE_REGISTRATION = "Registration";

    private static final String USER_INFO = "user_info";
    private static final String USER_INFO_DEVICE = "device";
    private static final String USER_INFO_EMAIL = "email";
    private static final String UNIQUE_ID = "unique_id";
    private static final String USER_ID = "user_id";
    private static final String SESSION_ID = "session_id";
    private static final String PAYLOAD = "payload";
    private static final String TITLE = "title";
    private static final String URL = "url";
    private static final String ITEM = "item";
    private static final String CART = "cart";
    private static final String SEARCH = "search";
    private static final String CATEGORY = "category";
    private static final String QUANTITY = "quantity";
    private static final String NAME = "name";
    private static final String ORDER_NUM = "order_number";
    private static final String AGE_RANGE = "Age_Range";
    private static final String HOUSEHOLD_INCOME = "Household_Income";
    private static final String GENDER = "Gender";
    private static final String DETAIL = "detail";
    private static final String VIEWED_THANKYOU = "VIEWED_THANKYOU";

    private static final String DEVICE_INFO_DEVICE_TYPE = "device_type";
    private static final String DEVICE_INFO_PLATFORM = "platform";
    private static final String DEVICE_INFO_VERSION = "platform_version";
    private static final String DEVICE_INFO_MANUFACTURE = "manufacture";
    private static final String ACTION_TRACK_CART = "track_cart";
    private static final String CLEAR_CART = "clear_cart";
    private static final String ACTION_PAGE_VIEW = "track_page_view";
    private static final String ACTION_CONVERSION = "track_conversion";

    private static final String COLLECT_URL = "https://%1$s.collect.igodigital.com/c2/%1$s/%2$s.json";

    private static final String APP_NAME = "app_name";

    private static String sUserId = null;
    private static String sSessionId = null;
    private static Gson sGson = null;
    private static OkHttpClient sOkHttpClient = null;

    private static Callback sCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (TextUtils.isEmpty(getUserId()) || TextUtils.isEmpty(getSessionId())) {
                String responseStr = null;
                try {
                    responseStr = response.body().string();
                    LogUtils.d(TAG, "response: " + responseStr);
                    JSONObject responseJSON = new JSONObject(responseStr);
                    if (TextUtils.isEmpty(getUserId())) {
                        setUserId(responseJSON.optString(USER_ID));
                    }
                    if (TextUtils.isEmpty(getSessionId())) {
                        setSessionId(responseJSON.optString(SESSION_ID));
                    }
                } catch (JSONException e) {
                }
            }

            response.close();
            LogUtils.d(TAG, "userId: " + getUserId() + "| session_id: " + getSessionId());
        }
    };

    private static Map<String, Object> addUserInfo(Map<String, Object> map) {
        if (map != null) {
            final Map<String, Object> uinMap = new HashMap<>();
            final long email = TokenUtils.getInstance().getOTTTokenPackage().getOTTMallUId();
            if (email != 0) {
                uinMap.put(USER_INFO_EMAIL, email + "");
            }

            uinMap.put(USER_INFO_DEVICE, getDeviceInfo());
            map.put(USER_INFO, uinMap);
        }
        return map;
    }

    private static void collectPayload(final String type, Map<String, Object> map) {
        if (!TextUtils.isEmpty(type) && map != null) {
            addUserInfo(map);

            final Map<String, Object> data = new HashMap<>();
            data.put(PAYLOAD, map);
            data.put(USER_ID, sUserId);
            data.put(SESSION_ID, sSessionId);
            postCollect(type, data);
        }
    }

    static String getUserId() {
        return sUserId;
    }

    static void setUserId(final String id) {
        sUserId = id;
    }

    static String getSessionId() {
        return sSessionId;
    }

    static void setSessionId(final String id) {
        sSessionId = id;
    }

    private static Map<String, Object> getCartItemMap(final OCCProduct product, final int quantity) {
        final Map<String, Object> itemMap = new HashMap<>();
        itemMap.put(ITEM, product.getBaseProductId());
        itemMap.put(UNIQUE_ID, product.getId());
        itemMap.put(QUANTITY, quantity);
        return itemMap;
    }

    private static Map<String, Object> getDeviceInfo() {
        final Map<String, Object> map = new HashMap<>();
        map.put(DEVICE_INFO_MANUFACTURE, Build.MANUFACTURER);
        map.put(DEVICE_INFO_PLATFORM, "Android");
        map.put(DEVICE_INFO_VERSION, Build.VERSION.RELEASE);
        map.put(DEVICE_INFO_DEVICE_TYPE, Build.MODEL);
        return map;
    }

    private static Gson getGson() {
        if (sGson == null) {
            sGson = new GsonBuilder().create();
        }
        return sGson;
    }

    private static OkHttpClient getHttpClient() {
        if (sOkHttpClient == null) {
            sOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }

        return sOkHttpClient;
    }

    private static String getUrl(final String type) {
        return String.format(COLLECT_URL, OCCSystemConfig.SALESFORCE_PI_ORG_ID, type);
    }

    private static void postCollect(final String api, final Map<String, Object> map) {
        if (HKTVmallHostConfig.SALESFORCE_PI && !TextUtils.isEmpty(OCCSystemConfig.SALESFORCE_PI_ORG_ID)) {
            final String url = getUrl(api);
            final String json = getGson().toJson(map);
            LogUtils.d(TAG, "url: [" + url + "] with data: " + json);

            RequestBody requestBody = RequestBody.create(JSON, json);
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();
            getHttpClient().newCall(request).enqueue(sCallback);
        }
    }

    public static void trackAddToCart(final OCCProduct product) {
        final Map<String, Object> map = new HashMap<>();
        final List<Map<String, Object>> items = new ArrayList<>();
        items.add(getCartItemMap(product, 1));
        map.put(CART, items);

        collectPayload(ACTION_TRACK_CART, map);
    }

    public static void trackCartView(final OCCCart cart) {
        final Map<String, Object> map = new HashMap<>();

        if (cart.oosProducts.size() <= 0 && cart.stores.size() <= 0 && cart.bundlePromotions.size() <= 0) {
            map.put(CLEAR_CART, "true");
        } else {
            final List<Map<String, Object>> items = new ArrayList<>();
            for (OCCProduct product : cart.oosProducts) {
                items.add(getCartItemMap(product, 1));
            }

            for (OCCCartStore store : cart.stores) {
                for (OCCCartStoreProduct productInStore : store.products) {
                    items.add(getCartItemMap(productInStore.product, productInStore.quantity));
                }
            }

            for (BundlePromoProductsInCart bundle : cart.bundlePromotions) {
                if (bundle != null && bundle.validProducts != null) {
                    for (List<BundlePromotionProduct> products : bundle.validProducts) {
                        if (products != null) {
                            for (BundlePromotionProduct product : products) {
                                items.add(getCartItemMap(product.product, product.totalQuantity));
                            }
                        }
                    }
                }
            }
            map.put(CART, items);
        }

        collectPayload(ACTION_TRACK_CART, map);
    }

    public static void trackConversion(String orderNum, String[] uniqueIds, String[] cates, String[] names, String[] qtys, String[] items) {
        trackPageView(VIEWED_THANKYOU);

        final Map<String, Object> map = new HashMap<>();
        map.put(TITLE, "checkout");
        map.put(ORDER_NUM, orderNum);

        final List<Map<String, Object>> cart = new ArrayList<>();
        for (int i = 0; i < uniqueIds.length
                && i < uniqueIds.length
                && i < cates.length
                && i < names.length
                && i < qtys.length; i++) {
            final Map<String, Object> itemMap = new HashMap<>();
            if (items.length > i) {
                itemMap.put(ITEM, items[i]);
            } else {
                itemMap.put(ITEM, uniqueIds[i]);
            }
            itemMap.put(UNIQUE_ID, uniqueIds[i]);
            itemMap.put(CATEGORY, cates[i]);
            itemMap.put(NAME, names[i]);
            itemMap.put(QUANTITY, qtys[i]);

            cart.add(itemMap);
        }
        map.put(CART, cart);

        collectPayload(ACTION_CONVERSION, map);
    }

    public static void trackPageView(final String title) {
        final Map<String, Object> map = new HashMap<>();
        map.put(APP_NAME, "HKTVmall");
        map.put(TITLE, title);
        map.put(URL, title);
        collectPayload(ACTION_PAGE_VIEW, map);
    }

    public static void trackProductView(final String title, final String uniqueId, final String itemId) {
        final Map<String, Object> map = new HashMap<>();
        map.put(ITEM, itemId);
        map.put(UNIQUE_ID, uniqueId);
        map.put(TITLE, title);
        map.put(URL, title);
        collectPayload(ACTION_PAGE_VIEW, map);
    }

    public static void trackRegister(final String gender, final String ageRange, final String incomeRange) {
        final Map<String, Object> map = new HashMap<>();
        final Map<String, Object> detail = new HashMap<>();
        detail.put(GENDER, gender);
        detail.put(AGE_RANGE, ageRange);
        detail.put(HOUSEHOLD_INCOME, incomeRange);

        map.put(DETAIL, detail);
        map.put(TITLE, PAGE_REGISTRATION);
        map.put(URL, PAGE_REGISTRATION);

        collectPayload(ACTION_PAGE_VIEW, map);
    }

    public static void trackSearchResult(String searchTitle, final String category, final String keyword) {
        final Map<String, Object> map = new HashMap<>();
        String keywordDesc = keyword;
        if (!TextUtils.isEmpty(category)) {
            keywordDesc = category + "-" + keyword;
            map.put(CATEGORY, category);
        }
        map.put(SEARCH, keywordDesc);
        map.put(TITLE, searchTitle);
        map.put(URL, searchTitle);

        collectPayload(ACTION_PAGE_VIEW, map);
    }
}
