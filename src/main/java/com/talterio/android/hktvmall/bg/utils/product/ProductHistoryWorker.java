/*
 * Keeps a list of recently viewed products, at most 100 entries, newest first, stored as a JSON
 * array under the PRODUCT_HISTORY preference and mirrored in a static in-memory cache. getHistory
 * loads and parses the stored array once, and later calls return the same cached list. addHistory
 * and removeHistory edit that list and pass it to saveHistory, which replaces the cache and writes
 * the whole array back.
 */
package com.talterio.android.hktvmall.bg.utils.product;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvmall.bg.object.ProductHistory;
import com.talterio.android.hktvmall.main.HKTVmallPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductHistoryWorker {

    /**
     * Upper bound on entries; addHistory drops the oldest entry once the list has reached it.
     */
    private static final int MAX_RECORDS = 100;

    /**
     * Null until first loaded; getHistory hands out this list object itself, so edits made by
     * callers change the cache directly.
     */
    private static List<ProductHistory> CACHE = null;

    public static void addHistory(OCCProduct product) {
        ProductHistory history = new ProductHistory();
        history.id = product.getId();
        history.imageUrl = product.getDefaultImage();
        history.brandName = product.getBrandName();
        history.name = product.getName();
        history.primaryCateCode = product.getPrimaryCatCode();

        addHistory(history);
    }

    /**
     * Removes any entry with the same id, trims the tail if the list is still at the limit, then
     * inserts at index 0, so a product viewed again moves to the front instead of appearing twice.
     * Example: with 100 entries and a new id, the entry at index 99 is dropped and the list stays
     * at 100.
     */
    private static void addHistory(ProductHistory history) {
        List<ProductHistory> historyList;
        try {
            historyList = getHistory();
        }
        catch (Exception e) {
            historyList = new ArrayList<>();
        }

        // Walking backward keeps the indices of entries not yet visited valid while removing.
        for (int i=historyList.size()-1; i>=0; i--) {
            if (historyList.get(i).id.equals(history.id)) {
                historyList.remove(i);
            }
        }

        if (historyList.size()>=MAX_RECORDS) {
            historyList.remove(historyList.size()-1);
        }

        historyList.add(0, history);

        try {
            saveHistory(historyList);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void clearHistory() {

    }

    public static List<ProductHistory> getHistory() throws JSONException {
        if (CACHE==null) {
            String history = HKTVmallPreference.get("PRODUCT_HISTORY", "");
            IndiaJSONArray data = new IndiaJSONArray(history);
            List<ProductHistory> cacheList = parseHistory(data);
            CACHE = cacheList;
        }

        return CACHE;
    }

    private static List<ProductHistory> parseHistory(IndiaJSONArray jsonArray) {
        List<ProductHistory> historyList = new ArrayList<>();

        for (int i=0; i<jsonArray.length(); i++) {
            // The five keys read here must match the ones written in saveHistory.
            IndiaJSONObject product = jsonArray.getJSONObject(i);
            ProductHistory history = new ProductHistory();

            history.id = product.getString("id");
            history.imageUrl = product.getString("imageUrl");
            history.brandName = product.getString("brandName");
            history.name = product.getString("name");
            history.primaryCateCode = product.getString("primaryCateCode");

            historyList.add(history);
        }

        return historyList;
    }

    public static void removeHistory(String id) throws JSONException {
        List<ProductHistory> historyList =  getHistory();

        for (int i=historyList.size()-1; i>=0; i--) {
            if (historyList.get(i).id.equals(id)) {
                historyList.remove(i);
            }
        }

        saveHistory(historyList);
    }

    private static void saveHistory(List<ProductHistory> historyList) throws JSONException {
        CACHE = historyList;

        JSONArray jsonArray = new JSONArray();

        for (int i=0; i<historyList.size(); i++) {
            ProductHistory history = historyList.get(i);
            JSONObject product = new JSONObject();

            product.put("id", history.id);
            product.put("imageUrl", history.imageUrl);
            product.put("brandName", history.brandName);
            product.put("name", history.name);
            product.put("primaryCateCode", history.primaryCateCode);

            jsonArray.put(product);
        }

        HKTVmallPreference.setAndCommit("PRODUCT_HISTORY", jsonArray.toString());
    }
}
