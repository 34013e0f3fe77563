/*
 * Stand-in for org.matomo.sdk.extra.EcommerceItems (Matomo Android SDK, not served by the registry): the
 * items of an e-commerce order.
 */
package org.matomo.sdk.extra;

import org.json.JSONArray;

import java.util.LinkedHashMap;
import java.util.Map;

public class EcommerceItems {

    private final Map<String, Item> mItems = new LinkedHashMap<>();

    /** Adds the item; an item with the same SKU replaces the earlier one. */
    public void addItem(Item item) {
        mItems.put(item.mSku, item);
    }

    public void remove(String sku) {
        mItems.remove(sku);
    }

    public void clear() {
        mItems.clear();
    }

    /** The items as Matomo's ec_items value: [[sku, name, category, price, quantity], ...]. */
    public String toJson() {
        JSONArray json = new JSONArray();
        for (Item item : mItems.values()) {
            json.put(item.toJson());
        }
        return json.toString();
    }

    public static class Item {
        private final String mSku;
        private String mName;
        private String mCategory;
        private Integer mPrice;
        private Integer mQuantity;

        public Item(String sku) {
            mSku = sku;
        }

        public Item name(String name) {
            mName = name;
            return this;
        }

        public Item category(String category) {
            mCategory = category;
            return this;
        }

        /** The price in cents. */
        public Item price(int price) {
            mPrice = price;
            return this;
        }

        public Item quantity(int quantity) {
            mQuantity = quantity;
            return this;
        }

        JSONArray toJson() {
            JSONArray json = new JSONArray();
            json.put(mSku);
            json.put(mName == null ? "" : mName);
            json.put(mCategory == null ? "" : mCategory);
            json.put(String.valueOf(mPrice == null ? 0 : mPrice / 100.0d));
            json.put(mQuantity == null ? 1 : mQuantity);
            return json;
        }
    }
}
