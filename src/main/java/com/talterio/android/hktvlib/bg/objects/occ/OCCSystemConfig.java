/*
 * Holds app-wide settings as mutable public static fields that code elsewhere fills in and any
 * part of the app reads. The nested types parse pieces of JSON config: sorting options for search
 * indices, GPS collection windows with an interval, and installed-app entries.
 * getDefaultProductIndex and getSolrSortingCode both read PRODUCT_SEARCH_SORTING_CONFIG. The first
 * also caches its pick in ALGOLIA_KEYWORD_INDICES, so the list should be loaded before it is
 * called. Marketing labels come in through setMarketingLabel and are read back as a map keyed by
 * code through getMarketingLabelMap.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.DynamicCustomerFeatures;
import com.talterio.android.hktvlib.bg.objects.MarketingLabelHashDetails;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.hss.MessageCategory;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class OCCSystemConfig {

    public static String ECOINS_REBATE_DISPLAY_LOYALTY_POINT_THRESHOLD = "";
    public static String REBATE_DISPLAY_LOYALTY_POINT_THRESHOLD = "";

    // CAC
    public static final int LIVE_CHAT_BUTTON_USER = 0;
    public static final int LIVE_CHAT_BUTTON_VIP = 1;
    public static String LIVE_CHAT_ORG_ID = "", LIVE_CHAT_DEPLOY_ID = "", LIVE_CHAT_AGENT_POD = "", LIVE_CHAT_ACCOUNT_RECORD_TYPE_ID = "";
    /**
     * Each LIVE_CHAT_* array has three slots, all empty strings until assigned.
     */
    public static String[] LIVE_CHAT_REFUND = {"", "", ""}, LIVE_CHAT_OTHER = {"", "", ""}, LIVE_CHAT_MISSING = {"", "", ""}, LIVE_CHAT_PRODUCT = {"", "", ""}, LIVE_CHAT_DELIVERY = {"", "", ""}, LIVE_CHAT_PROMOTION = {"", "", ""}, LIVE_CHAT_PURCHASE_N_PAYMENT = {"", "", ""}, LIVE_CHAT_3R = {"", "", ""}, LIVE_CHAT_O2O = {"", "", ""}, LIVE_CHAT_INSURANCE = {"", "", ""}, LIVE_CHAT_ADHOC1 = {"", "", ""}, LIVE_CHAT_ADHOC2 = {"", "", ""}, LIVE_CHAT_DIRECT_LINE = {"", "", ""};
    public static String LIVE_CHAT_SERVICE_START_TIME = "";
    public static String LIVE_CHAT_SERVICE_END_TIME = "";
    // System broadcast from CASE
    public static String CASE_PUB_COMM_URL = "", CASE_PUB_ACTION = "";
    public static MessageCategory messageCategory;
    /**
     * Stays null until setMarketingLabel receives a non-null argument.
     */
    private static LinkedHashMap<String,ProductPromoDetail> mMarketingLabelMap;

    //From API
    public static String WV_QUICK_START_GUIDE_URL = "";

    //Algolia
    public static boolean ALGOLIA_ENABLED = false;
    public static String ALGOLIA_APP_ID = "";
    public static String ALGOLIA_APP_SEARCH_KEY = "";
    public static String ALGOLIA_STORE_INDICES = "";
    public static String ALGOLIA_BUSINESS_STORE_INDICES = "hktvBusinessDirectory";
    public static String ALGOLIA_PROMO_BANNER_INDICES = "hktvPromotionBanners";
    public static String ALGOLIA_CATEGORY_BANNER_B_INDICES = "hktvCategoryBannerB";
    public static String ALGOLIA_PURCHASED_INDICES = "hktvProductRecommendationReplica";
    public static String ALGOLIA_RECENTLY_INDICES = "hktvProductRecommendationReplica";
    public static String ALGOLIA_THIRD_INDICES = "hktvProduct3PLReplica";
    public static String KWS_KEYWORD_SUGGESTIONS_INDICES = "hktvproduct-query-suggestions";
    public static String ALGOLIA_KEYWORD_INDICES = "";
    public static String ALGOLIA_REDIRECT_INDICES = "";
    public static String ALGOLIA_KEYWORD_QUERY_SUGGESTION_INDICES = "";
    public static List<ProductSearchSortingConfig> PRODUCT_SEARCH_SORTING_CONFIG = new ArrayList();
    public static class ProductSearchSortingConfig {
        public final String ALGOLIA_INDEX_NAME, SORTING_NAME, SOLR_SORT_CODE;
        public final boolean IS_DEFAULT;
        /**
         * The display name key is chosen by the language at construction time, displayNameEn for
         * English and displayNameZh otherwise, so a later language switch does not change
         * SORTING_NAME on an existing instance.
         */
        public ProductSearchSortingConfig(IndiaJSONObject record, boolean isDefault) {
            ALGOLIA_INDEX_NAME = record.getString("indexName");
            SORTING_NAME = record.getString("displayName" + (LanguageCodeUtils.isEnglish() ? "En" : "Zh"));
            SOLR_SORT_CODE = record.getString("sortCode");
            IS_DEFAULT = isDefault;
        }
    }
    /**
     * Returns ALGOLIA_KEYWORD_INDICES when it is already non-empty. Otherwise it scans the sorting
     * configs, and because the loop never breaks, the last entry flagged default wins and is
     * cached. Example: with [A, B default, C default] it caches and returns C's index. With no
     * default entry, the first entry's index is returned without caching, and an empty list gives
     * an empty string.
     */
    public static String getDefaultProductIndex() {
        if (!TextUtils.isEmpty(OCCSystemConfig.ALGOLIA_KEYWORD_INDICES)) {
            return OCCSystemConfig.ALGOLIA_KEYWORD_INDICES;
        }
        for (ProductSearchSortingConfig config : OCCSystemConfig.PRODUCT_SEARCH_SORTING_CONFIG) {
            if (config.IS_DEFAULT) {
                OCCSystemConfig.ALGOLIA_KEYWORD_INDICES = config.ALGOLIA_INDEX_NAME;
            }
        }
        if (!TextUtils.isEmpty(OCCSystemConfig.ALGOLIA_KEYWORD_INDICES)) {
            return OCCSystemConfig.ALGOLIA_KEYWORD_INDICES;
        }
        return OCCSystemConfig.PRODUCT_SEARCH_SORTING_CONFIG.isEmpty()?"":OCCSystemConfig.PRODUCT_SEARCH_SORTING_CONFIG.get(0).ALGOLIA_INDEX_NAME;
    }

    // GPS Tracing Waypoints
    public static boolean ENABLE_RECEIVING_QR_CODE_FOR_HOME_DELIVERY = false;
    public static boolean ENABLE_RECEIVING_QR_CODE_FOR_O2O_DELIVERY = false ;
    public static GpsData COLLECT_GPS_DATA_CONFIG;
    public static long SERVER_TIMESTAMP = -1;
    /**
     * A daily window given as HH:mm start and end strings; ordering by end time sorts
     * earlier-ending windows first and unparseable ones last.
     */
    public static class GpsTimeSlot implements  Comparable<GpsTimeSlot>{

        private static final DateFormat CONFIG_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        private static final DateFormat CONFIG_TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

        public String mStartTime;
        public String mEndTime;

        /**
         * True when the end time is earlier than the start, meaning the window crosses midnight,
         * as in 22:00 to 02:00; the end date is then moved to the next day.
         */
        private boolean mOverDate;

        public GpsTimeSlot(String startTime, String endTime) {
            mStartTime = startTime;
            mEndTime = endTime;
            // isValid runs while mOverDate is still false, so both times are built on the same
            // day, and comparing them then decides whether the window wraps past midnight.
            if (isValid()){
                Date startDateTime = getStartDateTime(null);
                Date endDateTime = getEndDateTime(null);
                mOverDate = endDateTime.before(startDateTime);
            }
        }

        /**
         * Parses time as HH:mm onto the epoch day in the default zone, copies the year and day of
         * year from refCal when one is given, then adds a day when nextDay is set. Returns null if
         * the string does not parse, because both date and calFinal stay null.
         */
        private Date getDateTime(Calendar refCal, String time, boolean nextDay){
            Date date = null;
            Calendar calFinal = null;
            try {
                date = CONFIG_TIME_FORMAT.parse(time);
                calFinal = Calendar.getInstance();
                calFinal.clear();
                calFinal.setTime(date);
                if (refCal != null){
                    // Moves the parsed hour and minute onto refCal's date.
                    calFinal.set(Calendar.DAY_OF_YEAR,refCal.get(Calendar.DAY_OF_YEAR));
                    calFinal.set(Calendar.YEAR,refCal.get(Calendar.YEAR));
                }

                if(nextDay){
                    calFinal.add(Calendar.DAY_OF_YEAR,1);
                }
            } catch (ParseException e) {

            }
            return calFinal != null ? calFinal.getTime() : date;
        }

        /**
         * Passes mOverDate as nextDay, so for an overnight window the end falls one day after the
         * start.
         */
        public Date getEndDateTime(Calendar refCal) {
            return getDateTime(refCal,mEndTime,mOverDate);
        }

        public Date getStartDateTime(Calendar refCal) {
            return getDateTime(refCal,mStartTime,false);
        }

        /**
         * True only when both strings parse. It is called before mOverDate is set, and again by
         * GpsData to drop bad entries.
         */
        public boolean isValid(){
            return getStartDateTime(null) != null && getEndDateTime(null) != null;
        }

        @Override
        public int compareTo(GpsTimeSlot gpsTimeSlot) {
            if(!isValid()) return 1;
            if(gpsTimeSlot == null || !gpsTimeSlot.isValid()) return -1;

            Date endDateTime1 = getEndDateTime(null);
            Date endDateTime2 = gpsTimeSlot.getEndDateTime(null);
            return endDateTime1.compareTo(endDateTime2);
        }
    }
    /**
     * Parses the GPS collection interval and the daily windows, keeps only windows longer than the
     * interval, and sorts them by end time.
     */
    public static class GpsData {

        private int mInterval;
        private List<GpsTimeSlot> mTimeslots = new ArrayList<>();

        public GpsData(IndiaJSONObject obj) {
            // The interval is multiplied by 60 * 1000 below, so it is treated as minutes.
            mInterval = obj.getInt("interval");
            JSONArray timeslotArray =   obj.optJSONArray("dailyTimeslots");
            // When dailyTimeslots is absent, the initial empty list is kept.
            if(timeslotArray != null) {
                mTimeslots = new ArrayList<>();
                for (int i = 0; i < timeslotArray.length(); i++) {
                    JSONObject timeslot = timeslotArray.optJSONObject(i);
                    if(timeslot == null) continue;
                    String startHour = timeslot.optString("startHour");
                    String endHour = timeslot.optString("endHour");
                    // Entries that are not objects, or that lack either hour, are skipped
                    // silently.
                    if(TextUtils.isEmpty(startHour) || TextUtils.isEmpty(endHour)) continue;

                    GpsTimeSlot time = new GpsTimeSlot(startHour,endHour);
                    if(!time.isValid()) continue;

                    long startDate = time.getStartDateTime(null).getTime();
                    long endDate = time.getEndDateTime(null).getTime();
                    long periodInMillis = endDate - startDate;
                    // Keeps a window only when it is strictly longer than the interval. Example:
                    // an interval of 30 gives 1,800,000 ms, so 09:00-09:20 (1,200,000 ms) is
                    // dropped and 09:00-10:00 is kept. Overnight windows use the next-day end, so
                    // 22:00-02:00 counts as four hours.
                    if(periodInMillis > mInterval * 60 * 1000) mTimeslots.add(time);
                }
                // Uses GpsTimeSlot.compareTo, which orders by end time.
                Collections.sort(mTimeslots);
            }
        }

        public int getInterval() {
            return mInterval;
        }

        /**
         * Returns the internal list, so changes made by callers affect this object.
         */
        public List<GpsTimeSlot> getTimeslots() {
            return mTimeslots;
        }

        /**
         * Changing the interval later does not re-filter timeslots already kept.
         */
        public void setInterval(int interval) {
            this.mInterval = interval;
        }

    }

    //AI Chatbot Settings
    public static boolean CHAT_BOT_CLARE_ENABLE = false;
    public static String CHAT_BOT_CLARE_APP_ID;
    public static String CHAT_BOT_CLARE_APP_HOST;

    //Entrance
    public static boolean SHOULD_HIDE_EXPRESS_ENTRANCE = false;

    //Takeaway: set from the takeaway system variables
    public static String TAKEAWAY_ALGOLIA_APP_ID = "";
    public static String TAKEAWAY_ALGOLIA_APP_SEARCH_KEY = "";
    public static String TAKEAWAY_DELIVERY_ADDRESS_INDEX = "";
    public static String TAKEAWAY_RESTAURANT_INDEX = "";
    public static String EXPRESS_ADDRESS_INDEX = "";

    //Shop
    public static boolean SHOPS_ENABLED = false;
    public static String SHOPS_APP_ID = "";
    public static String SHOPS_APP_SEARCH_KEY = "";
    public static List<ProductSearchSortingConfig> SHOPS_PRODUCT_SEARCH_SORTING_CONFIG = new ArrayList();

    //MABS Hot & Featured List
    public static boolean MABS_HOT_FEATURED_LIST_ENABLE = false;
    public static String MABS_HOT_FEATURED_LIST_APP_ID = "";
    public static String MABS_HOT_FEATURED_LIST_APP_SEARCH_KEY = "";
    public static List<ProductSearchSortingConfig> MABS_HOT_FEATURED_LIST_PRODUCT_SEARCH_SORTING_CONFIG = new ArrayList();

    //KWS
    public static boolean KWS_ENABLE = false;
    public static String KWS_APP_SEARCH_KEY_LOGIN = "";
    public static String KWS_APP_SEARCH_KEY_ANONYMOUS = "";

    public static String SALESFORCE_PI_ORG_ID = "";
    public static List<InstalledApp> INSTALLED_APP_LIST = new ArrayList<>();

    //Group Chat
    public static JSONObject GROUP_CHAT_SETTING;
    public static boolean GROUP_CHAT_ENABLE;
    public static String GC_HOST;


    //Customer Chat
    public static JSONObject CHAT_SETTING;
    public static String CC_HOST;
    public static String CHAT_USERPROFILE = "userProfile";

    public static String CHAT_OCCTOKEN = "occToken";

    public static class InstalledApp{
        public final String AppName;
        public final String PackageName;

        public InstalledApp(IndiaJSONObject object){
            AppName = object.optString("appName");
            PackageName = object.optString("packageName");
        }
    }

    /*IMAGE SEARCH SETTING*/
    public static JSONObject IMAGE_SEARCH_SETTING;
    public static boolean IS_IMAGE_SEARCH_ENABLE;
    public static JSONObject IMAGE_SEARCH_KEY;
    public static String IMAGE_SEARCH_KEY_APP_ANONYMOUS;
    public static String IMAGE_SEARCH_KEY_APP;

    /*Version control for HouseWares*/
    public static boolean HOUSEWARES_2017 = true;

    /*REFERRAL*/
    public static boolean REFERRAL_COUPON_CODE = false;
    public static boolean REFERRAL_DH_PROMO = false;
    public static String REFERRAL_COUPON_CODE_NAME = "";
    public static boolean REMOVE_CART_ENABLE = false;
    public static boolean POS_PAYMENT_ENABLED = false;

    /*Dynamic Features*/
    private static ArrayList<DynamicCustomerFeatures> mDynamicCustomerFeatures = new ArrayList<>();

    public static boolean IS_CUSTOMER_CHAT_ENABLE;
    public static boolean IS_GROUP_CHAT_ENABLE;

    /**
     * Matches the Algolia index name case-insensitively and returns the first match. Returns an
     * empty string when nothing matches or the list is empty.
     */
    public static String getSolrSortingCode(String algoliaIndex) {
        for(ProductSearchSortingConfig config:PRODUCT_SEARCH_SORTING_CONFIG) {
            if(config.ALGOLIA_INDEX_NAME.equalsIgnoreCase(algoliaIndex)) {
                return config.SOLR_SORT_CODE;
            }
        }
        return "";
    }

    public static ArrayList<DynamicCustomerFeatures> getDynamicCustomerFeatures() {
        return mDynamicCustomerFeatures;
    }

    public static void setDynamicCustomerFeatures(ArrayList<DynamicCustomerFeatures> dynamicCustomerFeatures) {
        OCCSystemConfig.mDynamicCustomerFeatures = dynamicCustomerFeatures;
    }

    /**
     * A null argument leaves the previous map in place; any other argument rebuilds the map from
     * scratch.
     */
    public static void setMarketingLabel(MarketingLabelHashDetails marketingLabel){
        convertMarketingLabelToHashTable(marketingLabel);
    }

    public static LinkedHashMap<String, ProductPromoDetail> getMarketingLabelMap() {
        return mMarketingLabelMap;
    }

    /**
     * Builds a fresh LinkedHashMap from the label's promo details, skipping null details and
     * details with an empty code. A repeated code overwrites the earlier value but keeps the
     * earlier insertion position. The new map is assigned before it is filled, so a non-null label
     * with no details leaves an empty map rather than null.
     */
    private static void convertMarketingLabelToHashTable(MarketingLabelHashDetails marketingLabel){
        if(marketingLabel != null ) {
            mMarketingLabelMap = new LinkedHashMap<>();

            if(marketingLabel.getProductPromoDetails() != null) {

                List<ProductPromoDetail> productPromoDetails = marketingLabel.getProductPromoDetails();
                if (productPromoDetails != null && productPromoDetails.size() > 0) {
                    for (ProductPromoDetail detail : productPromoDetails) {
                        if(detail != null && !TextUtils.isEmpty(detail.getCode())){
                            mMarketingLabelMap.put(detail.getCode(), detail);
                        }
                    }
                }
            }
        }
    }
}
