/*
 * Holds lazily created Algolia search clients and builds Algolia filter strings. Three static
 * initializers each cache one instance whose constructor fills only the client matching its enum,
 * and each returns null while its OCCSystemConfig switch is off. Filters flow from a facet map:
 * addFilterToMap collects codes per facet name, buildFilter turns each entry into an OR group or a
 * price range through or() and range(), and and() joins the groups. createInsightsInstance
 * registers Insights only when a token package with an advertising key exists.
 */
package com.talterio.android.hktvlib.bg.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.enums.AlgoliaClientEnum;
import com.talterio.android.hktvlib.bg.objects.algolia.PriceFacetDisplay;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import com.algolia.instantsearch.insights.Insights;

import com.algolia.search.saas.Client;

public class AlgoliaUtils {

    private static final String TAG = "AlgoliaUtils";

    private static final String ALGOLIA_APP_ID = HKTVLibConfig.isDebug ? "YOUR_DEBUG_ALGOLIA_APP_ID" : "YOUR_ALGOLIA_APP_ID";
    private static final String ALGOLIA_API_KEY = HKTVLibConfig.isDebug ? "YOUR_DEBUG_ALGOLIA_API_KEY" : "YOUR_ALGOLIA_API_KEY";

    // Zone 0 category codes
    public static final List<String> CATEGORY_ZONE_0_CODE = Arrays.asList("supermarket", "beautynhealth", "personalcarenhealth", "mothernbaby", "pets", "gadgetsandelectronics", "homenfamily", "housewares", "deals", "sportsntravel", "toysnbooks", "fashion", "finance", "thirteenlandmarks");
    /**
     * Unlike CATEGORY_ZONE_0_CODE, which is a fixed-size Arrays.asList view, this is a resizable
     * ArrayList copy, so codes can be added to or removed from it.
     */
    public static final List<String> sZone0Code = new ArrayList<>(Arrays.asList("supermarket", "beautynhealth", "fashion", "homenfamily", "deals"));

    // Facet Name - Filter
    public static final String FACET_FILTER_CATEGORY = "category";
    public static final String FACET_PRIOR_SKU = "isPriorSKU";
    public static final String FACET_THIRD_PARTY_LOGISTICS_WAREHOUSE = "isThirdPartyLogisticsWarehouse";
    public static final String VALUE_THIRD_PARTY_LOGISTICS_WAREHOUSE = "true";
    public static final String FACET_FILTER_CODE = "code";
    public static final String FACET_FILTER_BRAND = "brand";
    public static final String FACET_FILTER_COLOR = "color";
    /**
     * buildFilter sends this key through range() instead of or(), and range() reads only the first
     * value of its list.
     */
    public static final String FACET_FILTER_PRICE = "sellingPrice";                     // a range of code
    public static final String FACET_FILTER_IS_MAINLAND_SAME_PRICE = "isMainlandSamePrice";
    public static final String FACET_FILTER_DELIVERABLE_REGION = "deliverableRegions.deliverableRegion";
    public static final String FACET_FILTER_COUNTRY = "countryOfOrigin";
    public static final String FACET_FILTER_DELIVERY = "deliveryLabel";
    public static final String FACET_FILTER_STANDARD_SAME_DAY_HOUR = "standardSameDayHour";
    public static final String FACET_FILTER_DELIVERY_METHOD = "deliveryMethod";

    public static final String FOR_YOU_PRODUCT = "forYouProduct";
    public static final String PURCHASED_PRODUCT = "purchasedProduct";
    public static final String THIRD_PARTY_PRODUCT = "thirdPartyProduct";

    // Facet Name - Display
    public static final String FACET_DISPLAY_CATEGORY = "categoryStructureDisplay";
    public static final String FACET_DISPLAY_CATEGORY_LVL1 = "categoryStructureLevel1Display";
    public static final String FACET_DISPLAY_BRAND = "brandDisplay";
    public static final String FACET_DISPLAY_COLOR = "colorDisplay";
    public static final String FACET_DISPLAY_PRICE_RANGE = "sellingPriceRange";
    public static final String FACET_DISPLAY_COUNTRY = "countryOfOriginDisplay";
    public static final String FACET_DISPLAY_DELIVERABLE_REGION = "deliverableRegions.deliverableRegionDisplay";

    /**
     * Each cached instance carries only one non-null client: getClient on sAlgoliaUtils,
     * getSHOPSClient on sShopsUtils, getMABSHotFeaturedClient on sMABSHotFeaturedUtils.
     */
    private static AlgoliaUtils sAlgoliaUtils;
    private static AlgoliaUtils sShopsUtils;
    private static AlgoliaUtils sMABSHotFeaturedUtils;

    private Client mEESEClient;
    private Client mClient;
    private Client SHOPSClient;
    private Client MABSHotFeaturedClient;
    private Client mTakeawayClient;

    /**
     * Singleton Algolia instance
     * @return
     */
    public static AlgoliaUtils initialize(){
        // Built on the first call while enabled; once cached, the instance is returned even if
        // ALGOLIA_ENABLED later turns false, until reset() clears it.
        if(sAlgoliaUtils == null && OCCSystemConfig.ALGOLIA_ENABLED) {
            sAlgoliaUtils = new AlgoliaUtils(OCCSystemConfig.ALGOLIA_APP_ID, OCCSystemConfig.ALGOLIA_APP_SEARCH_KEY, AlgoliaClientEnum.ALGOLIA_CLIENT);
        }
        return sAlgoliaUtils;
    }

    public static AlgoliaUtils shopsInitialize(){
        if(sShopsUtils == null && OCCSystemConfig.SHOPS_ENABLED) {
            sShopsUtils = new AlgoliaUtils(OCCSystemConfig.SHOPS_APP_ID, OCCSystemConfig.SHOPS_APP_SEARCH_KEY, AlgoliaClientEnum.SHOPS_CLIENT);
        }
        return sShopsUtils;
    }

    public static AlgoliaUtils mabsHotFeaturedListInitialize() {
        if(sMABSHotFeaturedUtils == null && OCCSystemConfig.MABS_HOT_FEATURED_LIST_ENABLE)
            sMABSHotFeaturedUtils  = new AlgoliaUtils(OCCSystemConfig.MABS_HOT_FEATURED_LIST_APP_ID, OCCSystemConfig.MABS_HOT_FEATURED_LIST_APP_SEARCH_KEY, AlgoliaClientEnum.MABS_HOT_FEATURED_LIST_CLIENT);
        return sMABSHotFeaturedUtils;
    }

    /**
     * Only the main and shops instances are cleared, so the next initialize() or shopsInitialize()
     * rebuilds them from the current config; sMABSHotFeaturedUtils is left as it is.
     */
    public static void reset() {
        if (sAlgoliaUtils != null) {
            sAlgoliaUtils = null;
        }
        if (sShopsUtils != null) {
            sShopsUtils = null;
        }
    }

    public static Insights createInsightsInstance(Context context, String multiRegionUserToken) {

        // Returns null while Algolia is disabled; callers must handle a null Insights.
        if (!OCCSystemConfig.ALGOLIA_ENABLED)
            return null;

        // Also returns null before a token package exists or while its advertising key is empty.
        if (TokenUtils.getInstance().getOCCTokenPackage() == null ||
                StringUtils.isNullOrEmpty(TokenUtils.getInstance().getOCCTokenPackage().getAdvertisingKey())) {
            return null;
        }

        String advertisingKey = TokenUtils.getInstance().getOCCTokenPackage().getAdvertisingKey();
        // The two 5000 values (connect and read timeouts, ms) are passed together with the advertising key as the user token.
        return Insights.register(context, OCCSystemConfig.ALGOLIA_APP_ID, OCCSystemConfig.ALGOLIA_APP_SEARCH_KEY, multiRegionUserToken, new Insights.Configuration(5000, 5000, advertisingKey));

    }

    /**
     * Creates the search client selected by clientEnum
     * @param appId
     * @param apiKey
     * @param clientEnum
     */
    private AlgoliaUtils(String appId, String apiKey, AlgoliaClientEnum clientEnum) {
        // With an empty id or key every client stays null, yet the initializers still cache this
        // instance, so its getters return null until reset().
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(apiKey))
            return;
        // Only the client matching clientEnum is created; the other client fields of this instance
        // stay null.
        switch (clientEnum) {
            case ALGOLIA_CLIENT:
                mClient = new Client(appId, apiKey);
                break;
            case SHOPS_CLIENT:
                SHOPSClient = new Client(appId, apiKey);
                break;
            case MABS_HOT_FEATURED_LIST_CLIENT:
                MABSHotFeaturedClient = new Client(appId, apiKey);
        }
    }

    /**
     * Add filter to map for API
     *
     * @param facetFilterMap
     * @param facetName
     * @param facetCodes
     * @return
     */
    public static Map<String, List<String>> addFilterToMap(Map<String, List<String>> facetFilterMap, String facetName, String... facetCodes) {
        // A null map is replaced by a new HashMap, so callers must use the returned map instead of
        // assuming their argument was filled.
        if(facetFilterMap == null){
            facetFilterMap = new HashMap<>();
        }
        if (!TextUtils.isEmpty(facetName)) {
            // Codes for an existing facet name are appended to its list, so repeated calls
            // accumulate values and keep duplicates; an empty facetName adds nothing.
            List<String> list = facetFilterMap.get(facetName);
            if(list == null){
                list = new ArrayList<>();
                facetFilterMap.put(facetName, list);
            }
            list.addAll(Arrays.asList(facetCodes));
        }
        return facetFilterMap;
    }

    /**
     * Build filter excluding the given object IDs
     *
     * @param filters
     * @return
     */
    public static String buildAndFilter(String excepts, HashSet<String> filters) {
        List<String> parts = new ArrayList<>();
        // Each id becomes its own negated clause; for ids a and b the result is "NOT objectID:a
        // AND NOT objectID:b", in HashSet iteration order, and excepts only appears in the log.
        for (String objectId: filters) {
            String encodeObjectId = "NOT objectID:" + objectId;
            parts.add(and(encodeObjectId));
        }
        String output = and(parts.toArray(new String[0]));
        LogUtils.w(TAG, "buildAndFilter excepts:" + excepts + "|filters: " + output);

        return output;
    }

    /**
     * Build share filter
     *
     * @param filters
     * @return
     */
    public static String buildFilter(String excepts, Map<String, List<String>> filters) {
        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : filters.entrySet()) {
            // Skips entries with an empty name or an empty or null list, and the facet whose name
            // matches excepts ignoring case, so that facet's own selection leaves the filter out.
            if(!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty() && !entry.getKey().equalsIgnoreCase(excepts)){
                String orFilter = "";
                if(entry.getKey().equals(AlgoliaUtils.FACET_FILTER_PRICE)){
                    orFilter = range(entry.getKey(), entry.getValue().toArray(new String[0]));
                }else{
                    orFilter = or(entry.getKey(), entry.getValue().toArray(new String[0]));
                }
                // range() returns null when no bound applies, and TextUtils.isEmpty treats null as
                // empty, so such a price entry adds no clause.
                if(!TextUtils.isEmpty(orFilter))
                    parts.add(orFilter);
            }
        }
        // Joins the groups with AND; for brand [A] and color [red, blue] the result contains
        // brand:"A" and (color:"blue" OR color:"red"), in map iteration order.
        String output = and(parts.toArray(new String[0]));
        LogUtils.w(TAG, "excepts:" + excepts + "|filters: " + output);

        return output;
    }

    /**
     * or condition
     * @param condition
     * @return
     */
    public static String or(String condition, String... values) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(condition)) {
            // Walks values from last to first, so or("brand", "A", "B") yields (brand:"B" OR
            // brand:"A"); blank values are skipped and each value goes through
            // StringUtils.escapeString inside the quotes.
            for (int i=values.length; i>0; i--) {
                if (TextUtils.isEmpty(values[i-1].trim()))
                    continue;
                list.add(condition +":\"" + StringUtils.escapeString(values[i-1]) + "\"");
            }
        }
        // A single clause is returned without parentheses so a one-value filter stays a plain
        // facet:"value" term.
        if (list.size() == 1){
            return list.get(0);
        }
        return "(" + TextUtils.join(" OR ", list) + ")";
    }

    public static String and(String... conditions) {
        String result = TextUtils.join(" AND ", conditions);
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return result;
    }

    /**
     * The API for range format, if no range, null will be returned
     * @param facetName
     * @param values
     * @return
     */
    public static String range(String facetName, String... values) {
        if(values == null)
            return null;
        if(values.length == 0)
            return null;

        // Only values[0] is read; a negative bound from PriceFacetDisplay is treated as absent.
        int startRange = PriceFacetDisplay.getMinValue(values[0]);
        int endRange = PriceFacetDisplay.getMaxValue(values[0]);
        // With bounds 100 and 200 this gives "sellingPrice:100 TO 200"; with only min 100 it gives
        // "sellingPrice >= 100"; with only max 200 it gives "sellingPrice <= 200"; with neither it
        // returns null.
        if(startRange < 0 && endRange < 0)
            return null;
        else if(startRange >= 0 && endRange >= 0)
            return facetName +":"+ startRange + " TO " + endRange;
        else if(endRange < 0)
            return facetName + " >= " + startRange;
        else
            return facetName + " <= " + endRange;
    }

    public Client getClient() {
        return mClient;
    }

    public Client getSHOPSClient(){return SHOPSClient;}

    public Client getMABSHotFeaturedClient() { return MABSHotFeaturedClient; }

    /**
     * Client of the takeaway app id, built on first use after the takeaway config has set it;
     * null until then.
     */
    public Client getTakeawayClient() {
        // Created once per instance, only after TAKEAWAY_ALGOLIA_APP_ID is non-empty; the search
        // key is not checked before use.
        if (mTakeawayClient == null && !StringUtils.isNullOrEmpty(OCCSystemConfig.TAKEAWAY_ALGOLIA_APP_ID)) {
            mTakeawayClient = new Client(OCCSystemConfig.TAKEAWAY_ALGOLIA_APP_ID, OCCSystemConfig.TAKEAWAY_ALGOLIA_APP_SEARCH_KEY);
        }
        return mTakeawayClient;
    }

}
