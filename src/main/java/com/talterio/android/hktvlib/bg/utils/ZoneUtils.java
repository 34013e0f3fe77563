/*
 * Keeps the process-wide current zone in static fields, together with the constants around it:
 * string zone keys, integer zone IDs, a display order, and two theme enums. setCurrentZone first
 * notifies the registered listeners and then updates the current zone, its ID and the last-seen
 * zone, which the getters read back. getSortedZone orders any list of BaseZone items by where each
 * item's ID appears in zoneOrder. The listener list is created on the first registration and set
 * back to null when the last listener leaves.
 */
package com.talterio.android.hktvlib.bg.utils;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

@SuppressWarnings("unused")
public class ZoneUtils {
    @SuppressWarnings("WeakerAccess")
    public static final String SUPERMARKET = "supermarket";
    @SuppressWarnings("WeakerAccess")
    public static final String BEAUTYNHEALTH = "beautynhealth";
    @SuppressWarnings("WeakerAccess")
    public static final String HOMENFAMILY = "homenfamily";
    @SuppressWarnings("WeakerAccess")
    public static final String FASHION = "fashion";
    @SuppressWarnings("WeakerAccess")
    public static final String CASHBACK = "cashback";
    @SuppressWarnings("WeakerAccess")
    public static final String FINANCE = "finance";

    /**
     * DEFAULT holds the same string as SUPERMARKET, so a value compares equal to either one.
     */
    public static final String DEFAULT = SUPERMARKET;

    /**
     * BEAUTY and ELECTRICAL share their values with BEAUTYNHEALTH and HOMENFAMILY, so a string
     * check cannot tell them apart.
     */
    @SuppressWarnings("ToBeReviewed")
    public static final String BEAUTY = BEAUTYNHEALTH;
    @SuppressWarnings("ToBeReviewed")
    public static final String ELECTRICAL = HOMENFAMILY;
    @SuppressWarnings("ToBeReviewed")
    public static final String HEALTH = "personalcarenhealth";
    @SuppressWarnings("ToBeReviewed")
    public static final String MOTHER = "mothernbaby";
    @SuppressWarnings("ToBeReviewed")
    public static final String SPORTS = "sportsntravel";
    @SuppressWarnings("ToBeReviewed")
    public static final String TOYS = "toysnbooks";
    @SuppressWarnings("ToBeReviewed")
    public static final String DEALS = "deals";
    @SuppressWarnings("ToBeReviewed")
    public static final String HOUSEWARES = "housewares";
    @SuppressWarnings("ToBeReviewed")
    public static final String PETCARE = "pets";
    @SuppressWarnings("ToBeReviewed")
    public static final String GADGETS = "gadgetsandelectronics";
    @SuppressWarnings("ToBeReviewed")
    public static final String MACAU = "macau";
    @SuppressWarnings("ToBeReviewed")
    public static final String LIVE_STREET = "live";
    @SuppressWarnings("ToBeReviewed")
    public static final String LANDMARKS = "thirteenlandmarks";

    public static final String SALE = "sale";

    /**
     * getLastSeenZone returns this when no last-seen zone is stored or the stored one is empty.
     */
    public static final String LAST_SEEN_DEFAULT = "default";

    /**
     * An ID's position in this array is its sort rank in getSortedZone: 15 ranks first and 0
     * second. IDs not listed here, such as 18 or -1, get an indexOf of -1 and sort ahead of every
     * listed ID.
     */
    private static final Integer[] zoneOrder = {15, 0, 12, 1, 2, 17, 6, 8, 16, 3, 5, 7, 9, 13, 4};

    /**
     * These start as SUPERMARKET, an empty ID and LAST_SEEN_DEFAULT, and keep those values until
     * setCurrentZone is called.
     */
    private static String mCurrentZone = SUPERMARKET;
    private static String mCurrentZoneId = "";
    private static String mLastSeenZone = LAST_SEEN_DEFAULT;

    /**
     * UNKNOWN_ID and GENERAL_ID are both -1, so they compare equal.
     */
    public static final int UNKNOWN_ID = -1;

    /**
     * The IDs are not contiguous: 10, 11 and 14 are not declared here.
     */
    public static final int LANDMARKS_ID = 15;
    public static final int SUPERMARKET_ID = 0;
    public static final int BEAUTYNHEALTH_ID = 1;
    public static final int FASHION_ID = 2;
    public static final int HOMENFAMILY_ID = 3;
    public static final int DEALS_SALE_ID = 4;
    public static final int HOUSEWARES_ID = 5;
    public static final int PETCARE_ID = 6;
    public static final int SPORTS_ID = 7;
    public static final int MOTHER_ID = 8;
    public static final int TOYS_ID = 9;
    public static final int HEALTH_ID = 12;
    public static final int FINANCE_ID = 13; // the `Insurance` entry point
    public static final int GADGETS_ID = 16;
    public static final int MACAU_ID = 17;
    public static final int LIVE_STREET_ID = 18;
    public static final int GENERAL_ID = -1;

    /**
     * This is null whenever no listener is registered.
     */
    private static List<OnZoneChangedListener> mZoneChangedListeners;

    /**
     * Each constant holds four colour strings, in constructor order: current border, normal
     * border, normal circle, current circle. The normal circle colour comes before the current
     * one.
     */
    public enum LandingIndicatorTheme {

        Landmarks("#FFFFFF", "#FFFFFF", "#222222", "#807d7d"),
        EESE("#FFFFFF", "#FFFFFF", "#D29D6F", "#67380F"),
        Supermarket("#FFFFFF", "#FFFFFF", "#145B52", "#C0D946"),
        PersonalCareAndHealth("#FFFFFF", "#FFFFFF", "#F57F17", "#FFD592"),
        Beauty("#FFFFFF", "#FFFFFF", "#DB4D6D", "#F8C3CD"),
        Mother("#FFFFFF", "#FFFFFF", "#3D9FAA", "#94DEE3"),
        Pets("#FFFFFF", "#FFFFFF", "#E2591A", "#FF9E75"),
        Gadgets("#FFFFFF", "#FFFFFF", "#E0E0E0", "#0172CE"),
        Electrical("#FFFFFF", "#FFFFFF", "#3D9FAA", "#94DEE3"),
        Housewares("#FFFFFF", "#FFFFFF", "#40251F", "#FEB841"),
        Deals("#FFFFFF", "#FFFFFF", "#b22f3f", "#eea8b0"),
        Sports("#FFFFFF", "#FFFFFF", "#33691e", "#8bc34a"),
        Toys("#FFFFFF", "#FFFFFF", "#0e4e94", "#00b2ff"),
        Fashion("#FFFFFF", "#FFFFFF", "#222222", "#807d7d"),
        Finance("#FFFFFF", "#FFFFFF", "#51090e", "#8f171f"),
        Macau("#FFFFFF", "#FFFFFF", "#8A6F1C", "#FFEDB2"),
        Disney("#FFFFFF", "#FFFFFF", "#6A3D9A", "#E5D7F3");

        private final String mCurrentBorderColor, mNormalBorderColor, mNormalCircleColor, mCurrentCircleColor;

        LandingIndicatorTheme(String mCurrentBorderColor, String mNormalBorderColor,
                              String mNormalCircleColor, String mCurrentCircleColor) {
            this.mCurrentBorderColor = mCurrentBorderColor;
            this.mNormalBorderColor = mNormalBorderColor;
            this.mNormalCircleColor = mNormalCircleColor;
            this.mCurrentCircleColor = mCurrentCircleColor;
        }

        public String getCurrentBorderColor() {
            return mCurrentBorderColor;
        }

        public String getNormalBorderColor() {
            return mNormalBorderColor;
        }

        public String getNormalIndicatorColor() {
            return mNormalCircleColor;
        }

        public String getCurrentIndicatorColor() {
            return mCurrentCircleColor;
        }

    }


    /**
     * Each getter puts the landing name into its pattern, so BEAUTY.getBackgroundColor() gives
     * "top_category_skincare_background". The landing names do not always match the zone keys:
     * DEALS uses "dining" and FINANCE uses "insurance".
     */
    public enum TopCategoriesTheme {
        LANDMARKS("landmarks"),
        SUPERMARKET("supermarket"),
        PERSONAL_CARE_AND_HEALTH("personal_care"),
        BEAUTY("skincare"),
        MOTHER("mother"),
        PETS("pets"),
        GADGETS("gadgets"),
        ELECTRICAL("electrical"),
        HOUSEWARES("houseware"),
        DEALS("dining"),
        SPORTS("sports"),
        TOYS("toys"),
        FASHION("fashion"),
        FINANCE("insurance"),
        MACAU("macau");

        private String indicatorColor;
        private String backgroundColor;
        private String itemBackgroundColor;
        private String showItemsBackgroundColor;
        private String showItemsTextColor;
        private final String landingName;

        /**
         * The five patterns are the same for every constant; only landingName differs between
         * them.
         */
        TopCategoriesTheme(String landingName) {
            this.landingName = landingName;
            this.indicatorColor = "top_category_%s_indicator";
            this.backgroundColor = "top_category_%s_background";
            this.itemBackgroundColor = "top_category_%s_item_background";
            this.showItemsBackgroundColor = "top_category_%s_show_all";
            this.showItemsTextColor = "top_category_%s_show_all_text";
        }

        public String getIndicatorColor() {
            return String.format(indicatorColor, getLandingName());
        }

        public String getBackgroundColor() {
            return String.format(backgroundColor, getLandingName());
        }

        public String getItemBackgroundColor() {
            return String.format(itemBackgroundColor, getLandingName());
        }

        public String getShowItemsBackgroundColor() {
            return String.format(showItemsBackgroundColor, getLandingName());
        }

        public String getShowItemsTextColor() {
            return String.format(showItemsTextColor, getLandingName());
        }

        public String getLandingName() {
            return landingName;
        }
    }

    public interface OnZoneChangedListener {
        /**
         * Callback for when {@link ZoneUtils} changes its current {@link Zone}.
         *
         * @param newZone New zone
         */
        void onZoneChanged(@Zone String newZone);
    }

    /**
     * The annotation has source retention and no members, so it only marks zone strings in the
     * source and is gone at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Zone {
    }

    /**
     * getSortedZone looks up the ID this returns in zoneOrder.
     */
    public interface BaseZone {
        int getBaseZoneID();
    }

    /**
     * The listeners run before the fields change, so a listener that calls getCurrentZone or
     * getCurrentZoneId still sees the previous values.
     */
    public static void setCurrentZone(@Zone final String zone, final String zoneID) {
        // Looping over a copy lets a listener register or unregister during its callback without
        // disturbing this loop. Null entries, which registration accepts, are skipped.
        if (mZoneChangedListeners != null) for (OnZoneChangedListener onZoneChangedListener : new ArrayList<OnZoneChangedListener>(mZoneChangedListeners)) {
            if (onZoneChangedListener != null) onZoneChangedListener.onZoneChanged(zone);
        }
        mCurrentZone = zone;
        mCurrentZoneId = zoneID;
        mLastSeenZone = zone;
    }

    public static @Zone
    String getCurrentZone() {
        return mCurrentZone;
    }

    public static String getCurrentZoneId() {
        return mCurrentZoneId;
    }

    @Zone
    public static String getLastSeenZone() {
        // A null or empty stored value falls back to "default".
        return TextUtils.isEmpty(mLastSeenZone) ? LAST_SEEN_DEFAULT : mLastSeenZone;
    }

    /**
     * Only the last-seen zone is reset; the current zone and its ID keep their values.
     */
    public static void setLastSeenToDefault() {
        mLastSeenZone = LAST_SEEN_DEFAULT;
    }

    /**
     * Sorts the given list in place and returns that same list; a null list returns null. For IDs
     * 0 and 15 the comparator gives indexOf 1 minus indexOf 0, which is 1, so 15 comes first.
     * Collections.sort is stable, so items with the same rank keep their input order. The
     * comparator rebuilds the order list on every comparison.
     */
    public static <T extends BaseZone> List<T> getSortedZone(List<T> zoneList) {
        if (zoneList != null) {
            Collections.sort(zoneList, new Comparator<BaseZone>() {
                @Override
                public int compare(BaseZone o1, BaseZone o2) {
                    List<Integer> orderList = Arrays.asList(getZoneOrder());
                    return orderList.indexOf(o1.getBaseZoneID()) - orderList.indexOf(o2.getBaseZoneID());
                }
            });
        }
        // Both branches of this expression return zoneList itself.
        return zoneList != null ? zoneList : null;
    }


    /**
     * Neither null nor duplicate listeners are rejected; a listener registered twice is notified
     * twice per change.
     */
    public static void registerOnZoneChangedListener(OnZoneChangedListener onZoneChangedListener) {
        if (mZoneChangedListeners == null) mZoneChangedListeners = new ArrayList<>();
        mZoneChangedListeners.add(onZoneChangedListener);
    }

    /**
     * Removes only the first entry that is the same instance, compared with ==, so a listener
     * registered twice stays registered once. When the list empties it is set to null, and the
     * next registration creates a new one.
     */
    public static void unregisterOnZoneChangedListener(OnZoneChangedListener onZoneChangedListener) {
        if (mZoneChangedListeners == null) return;
        for (Iterator<OnZoneChangedListener> iterator = mZoneChangedListeners.iterator(); iterator.hasNext(); ) {
            if (iterator.next() == onZoneChangedListener) {
                iterator.remove();
                break;
            }
        }
        if (mZoneChangedListeners.isEmpty()) mZoneChangedListeners = null;
    }


    /**
     * Returns the array field itself, so changing its elements changes the order getSortedZone
     * uses from then on.
     */
    public static Integer[] getZoneOrder() {
        return zoneOrder;
    }

    /**
     * Returns a new random UUID string on every call; it does not read or change the zone state.
     */
    public static String genRandomZoomId() {
        return UUID.randomUUID().toString();
    }


}
