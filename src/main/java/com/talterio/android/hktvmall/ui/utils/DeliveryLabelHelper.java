/*
 * Works out which delivery label to show by combining an item's own labels, the current server
 * time and lookup tables held in static OCCSystemLocalization lists. deliveryLabelFlowLogic picks
 * the first item label whose time window passes the ServerTimeUtils checks, fetches that mode's
 * display entry from DELIVERY_LABEL_INFO_LIST, and falls back to a mode the caller gives. Other
 * helpers look up entries by index, region code or delivery mode, read the first configured label
 * order, load label icons and decide on the same-day add-to-cart animation. The three table
 * lookups return the first exact match, or null when the key or the table is empty.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.text.TextUtils;
import android.widget.ImageView;


import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;


import java.sql.Timestamp;
import java.util.List;

import org.joda.time.DateTime;

public class DeliveryLabelHelper {

    /**
     * Example: if the first label in its time window has code X and X is in the table, the table
     * entry comes back carrying that label's earliest delivery timestamp. If X is not in the
     * table, or no label is in its window, the entry for aMustDisplayDeliveryMode is returned
     * instead, or null.
     */
    public static DeliveryLabel deliveryLabelFlowLogic( List<DeliveryLabel> aDeliveryLabelList, String aMustDisplayDeliveryMode ) {

        DeliveryLabel lDeliveryLabelObj = null;
        boolean lGotDeliveryLabelInfo = false;

        if( aDeliveryLabelList != null && aDeliveryLabelList.size() > 0 ){
            //0. Pick out current delivery label
            DeliveryLabel mCurrentDeliveryMode = findCurrentDeliveryLabelObject( aDeliveryLabelList );

            //1. Pick deliveryMode and check inside OCCSystemLocalization.DELIVERY_LABEL_INFO_LIST has or not
            if( mCurrentDeliveryMode != null && mCurrentDeliveryMode.getDeliveryModeCode() != null
                    && !mCurrentDeliveryMode.getDeliveryModeCode().isEmpty()) {
                lDeliveryLabelObj = getDetailFromTable(mCurrentDeliveryMode.getDeliveryModeCode());
                if (lDeliveryLabelObj != null) {
                    // getDetailFromTable returns the table object itself, not a copy, so this
                    // setter changes the entry in DELIVERY_LABEL_INFO_LIST for every later caller.
                    lDeliveryLabelObj.setEarliestDeliveryTimestamp(mCurrentDeliveryMode.getEarliestDeliveryTimestamp());
                    lGotDeliveryLabelInfo = true;
                }
            }
        }

        // The fallback runs only when the step above found no table entry, so a matching in-window
        // label always wins over aMustDisplayDeliveryMode.
        if( !TextUtils.isEmpty(aMustDisplayDeliveryMode) && !lGotDeliveryLabelInfo ) {
            lDeliveryLabelObj = getDetailFromTable(aMustDisplayDeliveryMode);
        }

        return lDeliveryLabelObj;
    }

    /**
     * Applies the same time-window test as findCurrentDeliveryLabelObject but returns only the
     * delivery mode code of the chosen label, or null.
     */
    public static String findCurrentDeliveryLabel( List<DeliveryLabel> aDeliveryLabelList) {

        String lValidDeliveryName = null;

        if( aDeliveryLabelList != null && !aDeliveryLabelList.isEmpty() ) {
            for (int i = 0; i < aDeliveryLabelList.size(); i++) {
                DeliveryLabel lItem = aDeliveryLabelList.get(i);
                if( lItem != null ) {
                    // A start or end of zero counts as unset, and the label is skipped instead of
                    // being treated as open-ended.
                    if( lItem.startTime != 0 && lItem.endTime != 0 ) {
                        // List order breaks ties: the first label that passes both checks is
                        // chosen, even if later ones also pass.
                        if (ServerTimeUtils.isBeforeServerTime( lItem.startTime ) && ServerTimeUtils.isAfterServerTime(lItem.endTime)) {
                            lValidDeliveryName = lItem.getDeliveryModeCode();
                            break;
                        }
                    }
                }
            }
        }

        return lValidDeliveryName;
    }

    public static DeliveryLabel findCurrentDeliveryLabelObject( List<DeliveryLabel> aDeliveryLabelList) {

        DeliveryLabel lValidDeliveryLabelObject = null;

        if( aDeliveryLabelList != null && aDeliveryLabelList.size() > 0) {
            for (int i = 0; i < aDeliveryLabelList.size(); i++) {
                DeliveryLabel lItem = aDeliveryLabelList.get(i);
                if( lItem != null ) {
                    if( lItem.startTime != 0 && lItem.endTime != 0 ) {
                        if (ServerTimeUtils.isBeforeServerTime(lItem.startTime) && ServerTimeUtils.isAfterServerTime(lItem.endTime)) {
                            lValidDeliveryLabelObject = lItem;
                            break;
                        }
                    }
                }
            }
        }

        return lValidDeliveryLabelObject;
    }

    /**
     * Reads only the first entry of the configured order list, and returns an empty string, not
     * null, when the list is missing or empty or that entry has no mode.
     */
    public static String getAppConfigDeliveryLabelOrderListFirstObjectDeliveryMode(){

        String lResult = "";

        if(HKTVmallHostConfig.DELIVERY_LABEL_ORDER_LIST_V2 != null){

            if(HKTVmallHostConfig.DELIVERY_LABEL_ORDER_LIST_V2.size() > 0
                    && HKTVmallHostConfig.DELIVERY_LABEL_ORDER_LIST_V2.get(0).getDeliveryMode() != null
                    && !HKTVmallHostConfig.DELIVERY_LABEL_ORDER_LIST_V2.get(0).getDeliveryMode().isEmpty()){
                lResult = HKTVmallHostConfig.DELIVERY_LABEL_ORDER_LIST_V2.get(0).getDeliveryMode();
            }

        }

        return lResult;
    }

    /**
     * Looks up DELIVERY_METHOD_INFO_LIST by index with an exact, case-sensitive equals.
     */
    public static DeliveryLabel getDeliveryMethodDetailFromTable(String aIndexId){

        DeliveryLabel lResult = null;

        if( !TextUtils.isEmpty( aIndexId) && OCCSystemLocalization.DELIVERY_METHOD_INFO_LIST != null
                && OCCSystemLocalization.DELIVERY_METHOD_INFO_LIST.size() > 0 ){
            for( DeliveryLabel item : OCCSystemLocalization.DELIVERY_METHOD_INFO_LIST ){
                if( item != null && item.getIndex() != null && item.getIndex().equals(aIndexId) ){
                    lResult = item;
                    break;
                }
            }
        }
        return lResult;
    }

    public static DeliveryLabel getDetailFromTable(String aMustDisplayDeliveryMode){

        DeliveryLabel lResult = null;

        if( !TextUtils.isEmpty( aMustDisplayDeliveryMode ) && OCCSystemLocalization.DELIVERY_LABEL_INFO_LIST != null
                && OCCSystemLocalization.DELIVERY_LABEL_INFO_LIST.size() > 0 ){
            for( DeliveryLabel item : OCCSystemLocalization.DELIVERY_LABEL_INFO_LIST ){
                if( item != null &&
                        item.getDeliveryModeCode() != null && item.getDeliveryModeCode().equals(aMustDisplayDeliveryMode) ){
                    lResult = item;
                    break;
                }
            }
        }
        return lResult;
    }

    /**
     * Matches the region code against DELIVERABLE_REGIONS_FILTER_LIST; a null or empty code
     * returns null without scanning.
     */
    public static DeliveryLabel getMultiDeliveryLabelDetailFromTable(String aRegionCode) {

        DeliveryLabel lResult = null;

        if( !TextUtils.isEmpty(aRegionCode) && OCCSystemLocalization.DELIVERABLE_REGIONS_FILTER_LIST != null
                && OCCSystemLocalization.DELIVERABLE_REGIONS_FILTER_LIST.size() > 0 ){
            for( DeliveryLabel item : OCCSystemLocalization.DELIVERABLE_REGIONS_FILTER_LIST){
                if( item != null && item.getRegionCode() != null && item.getRegionCode().equals(aRegionCode) ){
                    lResult = item;
                    break;
                }
            }
        }

        return lResult;
    }


    public static boolean isContainRegionCodeInRegionList( String aTargetRegionCode ){
        boolean lContain = false;

        if( !TextUtils.isEmpty(aTargetRegionCode) && OCCSystemLocalization.REGION_LIST != null
                && OCCSystemLocalization.REGION_LIST.size() > 0 ){
            // contains uses equals, so the match is exact and case-sensitive.
            lContain = OCCSystemLocalization.REGION_LIST.contains(aTargetRegionCode);
        }

        return lContain;
    }

    public static void loadIconImage(String url, ImageView imageView){
        // OCCUtils turns the raw value into a full image link before it is loaded into the view.
        String imageUrl = OCCUtils.getImageLink(url);
        HKTVImageUtils.loadImage(imageUrl, imageView);
    }

    /**
     * Determine whether display 8 hours label or not
     */
    public static boolean showEightHoursAddToCartAnimation(String startTimeStr, String endTimeStr) {

        // Returns true only when both times are given and parse, the start passes
        // isBeforeServerTime, and the end is less than a day ahead.
        boolean r = false;


        long timeTillEnd = 0, timeTillStart = 0;

        if( !TextUtils.isEmpty(endTimeStr) ){

            DateTime now_t = new DateTime(ServerTimeUtils.getCurrentTimestamp());
            org.joda.time.format.DateTimeFormatter endTimeParser = org.joda.time.format.DateTimeFormat.forPattern("HH:mm:ss");

            try {
                // The HH:mm:ss time is put on today's date taken from server time, so an end time
                // already past today is not moved to tomorrow and gives no positive countdown.
                // Example: with server time 21:00:00 and an end of 23:00:00, the countdown is
                // 7200, which is inside the window.
                DateTime time = DateTime.parse(endTimeStr, endTimeParser).withDate(now_t.getYear(), now_t.getMonthOfYear(), now_t.getDayOfMonth());

                timeTillEnd = PromotionUtils.getCountDownInterval(new Timestamp(time.getMillis()).getTime());
            } catch (Exception e){
                e.printStackTrace();
            }

            // An empty start time gives false even when the end time is valid.
            if( !TextUtils.isEmpty(startTimeStr) ){

                DateTime startNow_t = new DateTime(ServerTimeUtils.getCurrentTimestamp());
                org.joda.time.format.DateTimeFormatter startTimeParser = org.joda.time.format.DateTimeFormat.forPattern("HH:mm:ss");

                try{
                    DateTime time = DateTime.parse(startTimeStr, startTimeParser).withDate(startNow_t.getYear(), startNow_t.getMonthOfYear(), startNow_t.getDayOfMonth());

                    // This holds the start as an absolute millisecond timestamp, and that is the
                    // value isBeforeServerTime receives.
                    timeTillStart = new Timestamp(time.getMillis()).getTime();

                    // count down interval is in seconds, so this means less than one day left
                    if( ServerTimeUtils.isBeforeServerTime(timeTillStart) && timeTillEnd > 0 && timeTillEnd < 86400 ){
                        r = true;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        return r;
    }
}
