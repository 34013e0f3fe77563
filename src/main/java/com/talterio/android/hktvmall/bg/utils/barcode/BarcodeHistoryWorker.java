/*
 * Keeps a newest-first list of scanned barcode entries, capped at 30, stored as one JSON string
 * under the "BARCODE_HISTORY" preference. The public addHistory overloads build a BarcodeHistory
 * and pass it to the private addHistory. That method reads the list through getHistory, drops any
 * entry with the same type and keyword, trims the list, puts the new entry first and writes the
 * whole list back through saveHistory. removeHistory does the same read, filter and save without
 * adding anything.
 */
package com.talterio.android.hktvmall.bg.utils.barcode;

import android.content.Context;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvmall.bg.object.BarcodeHistory;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductHelper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Worker for barcode history
 */

public class BarcodeHistoryWorker {
    /**
     * Upper bound on stored entries; addHistory drops the last, oldest entry before inserting when
     * the list already holds this many.
     */
    private static final int MAX_RECORDS = 30;

    /**
     * Only type and keyword are set; every other field is saved with whatever value a new
     * BarcodeHistory holds.
     */
    public static void addHistory(String type, String keyword) {
        BarcodeHistory history = new BarcodeHistory();
        history.type = type;
        history.keyword = keyword;

        addHistory(history);
    }

    public static void addHistory(String type, String name, String keyword) {
        BarcodeHistory history = new BarcodeHistory();
        history.type = type;
        history.name = name;
        history.keyword = keyword;

        addHistory(history);
    }

    /**
     * Does nothing when either argument is null. Each text field is stored as "" when the product
     * value is null or empty, so the saved JSON has a string for every key.
     */
    public static void addHistory(Context ctx, OCCProduct product) {
        if (ctx != null && product != null) {
            BarcodeHistory history = new BarcodeHistory();
            history.type = "PRODUCT";
            history.keyword = StringUtils.isNullOrEmpty(product.getId()) ? "" : product.getId();
            history.imageUrl = StringUtils.isNullOrEmpty(product.getDefaultImage()) ? "" : product.getDefaultImage();
            history.brandName = StringUtils.isNullOrEmpty(product.getBrandName()) ? "" : product.getBrandName();
            history.name = StringUtils.isNullOrEmpty(product.getName()) ? "" : product.getName();
            history.packingSpec = StringUtils.isNullOrEmpty(product.getPackingSpec()) ? "" : product.getPackingSpec();
            history.primaryCatCode = StringUtils.isNullOrEmpty(product.getPrimaryCatCode()) ? "" : product.getPrimaryCatCode();
            history.externalAffiliateLink = !StringUtils.isNullOrEmpty(product.getExternalAffiliateRedirectLink()) ? product.getExternalAffiliateRedirectLink() : "";

            // Each selected option becomes a variant, with the entry key as its name and the entry
            // value as its value, in the order ProductHelper returns them.
            List<AbstractMap.SimpleEntry<String, String>> options = ProductHelper.getSelectedOptionsEntry(ctx, product);
            List<BarcodeHistory.ProductVariant> variants = new ArrayList<>();

            for (AbstractMap.SimpleEntry<String, String> option : options) {
                variants.add(new BarcodeHistory.ProductVariant(option.getKey(), option.getValue()));
            }

            history.variants = variants;

            addHistory(history);
        }
    }

    /**
     * A failed read starts from an empty list, so an unreadable stored value is replaced by a list
     * holding only the new entry. A failed save is printed and swallowed, so callers never see an
     * exception.
     */
    private static void addHistory(BarcodeHistory history) {
        List<BarcodeHistory> historyList;

        try {
            historyList = getHistory();
        } catch (Exception e) {
            historyList = new ArrayList<>();
        }

        // Remove same record
        for (int i = historyList.size() - 1; i >= 0; i--) {
            // Walking from the end means a removal never shifts an index still to be checked.
            // Every entry matching both type and keyword is dropped, so re-adding an item moves it
            // to the front rather than duplicating it.
            if (historyList.get(i).type.equals(history.type) &&
                    historyList.get(i).keyword.equals(history.keyword)) {
                historyList.remove(i);
            }
        }

        // Trim history
        if (historyList.size() >= MAX_RECORDS) {
            // Only one entry is removed, which holds a full list at 30: 30 entries with no
            // duplicate become 29, then 30 again with the new entry at index 0.
            historyList.remove(historyList.size() - 1);
        }

        // Add to front of list
        historyList.add(0, history);
        try {
            saveHistory(historyList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A JSONException from parsing reaches the caller; the private addHistory catches it, but
     * removeHistory passes it on.
     */
    public static List<BarcodeHistory> getHistory() throws JSONException {
        String jsonString = HKTVmallPreference.get("BARCODE_HISTORY", "");
        IndiaJSONArray array = new IndiaJSONArray(jsonString);

        return parseHistory(array);
    }

    /**
     * Output keeps the stored order, so index 0 is the newest entry. Only primaryCatCode and
     * externalAffiliateLink use optString; the other fields and the variants array use the strict
     * getters.
     */
    private static List<BarcodeHistory> parseHistory(IndiaJSONArray array) {
        List<BarcodeHistory> historyList = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            IndiaJSONObject product = array.getJSONObject(i);
            IndiaJSONArray variantArray = product.getJSONArray("variants");
            List<BarcodeHistory.ProductVariant> variants = new ArrayList<>();

            for (int j = 0; j < variantArray.length(); j++) {
                IndiaJSONObject variant = variantArray.getJSONObject(j);
                BarcodeHistory.ProductVariant productVariant = new BarcodeHistory.ProductVariant();

                productVariant.name = variant.getString("name");
                productVariant.value = variant.getString("value");

                variants.add(productVariant);
            }

            BarcodeHistory history = new BarcodeHistory();
            history.type = product.getString("type");
            history.keyword = product.getString("keyword");
            history.imageUrl = product.getString("imageUrl");
            history.brandName = product.getString("brandName");
            history.name = product.getString("name");
            history.packingSpec = product.getString("packingSpec");
            history.primaryCatCode = product.optString("primaryCatCode");
            history.variants = variants;
            history.externalAffiliateLink = product.optString("externalAffiliateLink");

            historyList.add(history);
        }

        return historyList;
    }

    /**
     * A read or save failure is thrown to the caller, and a failed read leaves the stored list
     * unchanged.
     */
    public static void removeHistory(String type, String keyword) throws JSONException {
        List<BarcodeHistory> historyList = getHistory();

        // Remove same record
        for (int i = historyList.size() - 1; i >= 0; i--) {
            if (historyList.get(i).type.equals(type) &&
                    historyList.get(i).keyword.equals(keyword)) {
                historyList.remove(i);
            }
        }

        saveHistory(historyList);
    }

    /**
     * Builds a fresh array from the whole list and commits it over the previous value, keeping the
     * list order. A null variants list is written as an empty array, so the "variants" key that
     * parseHistory reads is always present.
     */
    private static void saveHistory(List<BarcodeHistory> historyList) throws JSONException {
        JSONArray historyArray = new JSONArray();

        for (int i = 0; i < historyList.size(); i++) {
            BarcodeHistory history = historyList.get(i);

            JSONArray variantArray = new JSONArray();
            List<BarcodeHistory.ProductVariant> variants = history.variants;

            if (variants != null) {
                for (int j = 0; j < variants.size(); j++) {
                    JSONObject variant = new JSONObject();
                    variant.put("name", variants.get(j).name);
                    variant.put("value", variants.get(j).value);
                    variantArray.put(variant);
                }
            }

            JSONObject product = new JSONObject();
            product.put("type", history.type);
            product.put("keyword", history.keyword);
            product.put("imageUrl", history.imageUrl);
            product.put("brandName", history.brandName);
            product.put("name", history.name);
            product.put("packingSpec", history.packingSpec);
            product.put("primaryCatCode", history.primaryCatCode);
            product.put("variants", variantArray);
            product.put("externalAffiliateLink", history.externalAffiliateLink);

            historyArray.put(product);
        }

        HKTVmallPreference.setAndCommit("BARCODE_HISTORY", historyArray.toString());
    }
}
