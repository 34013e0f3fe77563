/*
 * Writes single search-history entries as small JSON strings and reads a set of them back as
 * OCCSearchHistory objects. The key constants are shared by the writers and getDataSet, so a key
 * must stay in step on both sides. getDataSet keeps one entry per id, preferring the larger
 * numeric time, and returns them newest first. The type constants and the isXType predicates
 * classify the type field of an entry.
 */
package com.talterio.android.hktvmall.ui.utils.occ;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.OCCSearchHistory;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchHistoryUtils {

    public static final String TAG = "SearchHistoryUtils";

    public static final String SEARCH_HISTORY_ID = "id";
    public static final String SEARCH_HISTORY_NAME = "name";
    public static final String SEARCH_HISTORY_TIME = "time";
    public static final String SEARCH_HISTORY_TYPE = "type";
    public static final String SEARCH_HISTORY_TERM = "term";
    public static final String SEARCH_HISTORY_CATECODE = "catecode";
    public static final String SEARCH_HISTORY_BACKUP_CATECODE = "backupCateCode";

    public static final String SEARCH_HISTORY_TYPE_PRODUCT = "product";
    public static final String SEARCH_HISTORY_TYPE_BRAND = "brand";
    public static final String SEARCH_HISTORY_TYPE_ADVANCE = "advance";
    public static final String SEARCH_HISTORY_TYPE_KEYWORD = "keyword";
    public static final String SEARCH_HISTORY_TYPE_STORE = "store";

    /**
     * Builds the JSON by string concatenation, so values go in verbatim between quotes, and a null
     * argument appears as the text "null". Only the first term is stored, and no term gives "".
     * The category keys are left out.
     */
    public static final String createHistory(String type, String time, String id, String name, String... terms) {
        LogUtils.d(TAG,"type: " + type
                + " time: " + time
                + " id: " + id
                + " name: " + name
                + " terms: " + (terms != null && terms.length > 0 ? terms[0] : ""));
        return "{ \"" + SEARCH_HISTORY_TYPE + "\":\"" + type + "\", \"" +
                SEARCH_HISTORY_TIME + "\":\"" + time + "\", \"" +
                SEARCH_HISTORY_ID + "\":\"" + id + "\", \"" +
                SEARCH_HISTORY_NAME + "\":\"" + name + "\", \"" +
                SEARCH_HISTORY_TERM + "\":\"" + (terms != null && terms.length > 0 ? terms[0] : "") + "\" }";
    }

    /**
     * Same layout as createHistory, plus the catecode and backupCateCode keys, which getDataSet
     * copies into the banner category fields.
     */
    public static final String createCategoryCodeHistory(String type, String time, String id, String name, String catecode, String backCatecode, String... terms) {
        String history = "{ \"" + SEARCH_HISTORY_TYPE + "\":\"" + type + "\", \"" +
                SEARCH_HISTORY_TIME + "\":\"" + time + "\", \"" +
                SEARCH_HISTORY_ID + "\":\"" + id + "\", \"" +
                SEARCH_HISTORY_NAME + "\":\"" + name + "\", \"" +
                SEARCH_HISTORY_CATECODE + "\":\"" + catecode + "\", \"" +
                SEARCH_HISTORY_BACKUP_CATECODE + "\":\"" +backCatecode  + "\", \"" +
                SEARCH_HISTORY_TERM + "\":\"" + (terms != null && terms.length > 0 ? terms[0] : "") + "\" }";

        LogUtils.d(TAG,"create category code history: " + history);

        return history;
    }

    /**
     * Extract search history set into OCCSearchHistory object list
     * sort data set by history time descending order
     * Remove duplicate history by history id
     * @param mSearchProductSet search history set
     * @return list of OCCSearchHistory
     */
    public static List<OCCSearchHistory> getDataSet(Set<String> mSearchProductSet) {
        // A null or empty set gives a new empty list, never null.
        if (mSearchProductSet != null && mSearchProductSet.size() > 0) {

            // Remove duplicate history by history id
            Hashtable<String, OCCSearchHistory> historyHashtable = new Hashtable<>();

            for(String json : mSearchProductSet){
                try {
                    OCCSearchHistory history = new OCCSearchHistory();
                    IndiaJSONObject jObj = new IndiaJSONObject(json);
                    history.setName(jObj.getString(SEARCH_HISTORY_NAME));
                    history.setId(jObj.getString(SEARCH_HISTORY_ID));
                    history.setTerm(jObj.getString(SEARCH_HISTORY_TERM));
                    history.setTime(jObj.getString(SEARCH_HISTORY_TIME));
                    history.setType(jObj.getString(SEARCH_HISTORY_TYPE));
                    // Empty category codes are not copied, so those fields keep their default on
                    // the history object.
                    if (!StringUtils.isNullOrEmpty(jObj.getString(SEARCH_HISTORY_CATECODE))) {
                        history.setBannerCategory(jObj.getString(SEARCH_HISTORY_CATECODE));
                    }

                    if (!StringUtils.isNullOrEmpty(jObj.getString(SEARCH_HISTORY_BACKUP_CATECODE))) {
                        history.setBackupBannerCategory(jObj.getString(SEARCH_HISTORY_BACKUP_CATECODE));
                    }

                    // For a duplicate id the stored entry is kept only if its time is strictly
                    // larger. An equal or larger new time, or an empty stored time, replaces it.
                    // Example: stored "200" and new "150" keeps the stored one. A time that fails
                    // to parse here throws, and that entry is dropped in the catch below.
                    if (historyHashtable.containsKey(history.getId())) {
                        if (!TextUtils.isEmpty(historyHashtable.get(history.getId()).getTime())) {
                            if (Integer.parseInt(historyHashtable.get(history.getId()).getTime()) > Integer.parseInt(history.getTime())) {
                                continue;
                            }
                        }
                    }
                    historyHashtable.put(history.getId(), history);

                } catch (Exception e){
                    LogUtils.e(TAG, "occ search history error");
                }
            }

            // Sort by history created date, newest history on top
            List<OCCSearchHistory> dataList = new ArrayList<>();

            // Hashtable iteration order is unspecified, so the sort below is what fixes the order
            // of the result.
            for (Map.Entry<String, OCCSearchHistory> entry : historyHashtable.entrySet()) {
                dataList.add(entry.getValue());
            }

            if (dataList.size() > 0) {
                Collections.sort(dataList, new Comparator<OCCSearchHistory>() {
                    @Override
                    public int compare(OCCSearchHistory o1, OCCSearchHistory o2) {
                        // Sorts by time, descending. A time that does not parse as an int sorts
                        // last.
                        return Integer.compare(parseTimeOrMin(o2.getTime()), parseTimeOrMin(o1.getTime()));
                    }
                });
            }

            return dataList;
        }

        return new ArrayList<>();
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
     * both map to the minimum and sort last in descending order.
     */
    private static int parseTimeOrMin(String time) {
        try {
            return Integer.parseInt(time);
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Constant-first equals, so a null type gives false rather than an exception.
     */
    public static final Boolean isProductType(String type) {
        return SEARCH_HISTORY_TYPE_PRODUCT.equals(type);
    }

    public static final Boolean isKeywordType(String type) {
        return SEARCH_HISTORY_TYPE_KEYWORD.equals(type);
    }

    public static final Boolean isBrandType(String type) {
        return SEARCH_HISTORY_TYPE_BRAND.equals(type);
    }

    public static final Boolean isAdvanceType(String type) {
        return SEARCH_HISTORY_TYPE_ADVANCE.equals(type);
    }

    public static final Boolean isStoreType(String type) {
        return SEARCH_HISTORY_TYPE_STORE.equals(type);
    }
}
