/*
 * Gathers products and display options through chained setters, then build turns them into
 * analytics events. Each event combines common user data with up to MAX_DATA_COUNT_IN_BATCH
 * product maps, so a long product list becomes several events. Price, name, brand, category and
 * custom dimensions are taken from each product unless an override was set. getListName picks the
 * list label from a reference id, the product's own id, or the screen and component names.
 * EcommProduct pairs each product with the position it is reported at.
 */
package com.talterio.android.hktvmall.ui.utils.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.tagmanager.DataLayer;
import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EcommProductEventBuilder extends EventBuilder {
    private static final String TAG = "EcommProductEventBuilder";
    private final GTMUtils.EcommAction mAction;
    /**
     * Stays null until one of the add methods runs, and build treats null as nothing to send.
     */
    private List<EcommProduct> mProducts;
    private String mProductListMabsRefId;
    private String mProductListNameScreenName;
    private String mProductListNameComponentName;
    private boolean removePosition;
    private boolean removePrice;
    /**
     * The enable flags are separate from the values, so setting a dimension to null still sends
     * it, as "NA".
     */
    private boolean mEnableCustomDimension57;
    private String mCustomDimension57;
    private boolean mEnableCustomDimension61;
    private String mCustomDimension61;
    /**
     * The override fields are null unless set. A non-null override replaces the product's own
     * value even when the override is empty.
     */
    private String mOverrideDimension2;
    private String mOverrideCategory;
    private String mOverrideProductBrand;
    private String mOverrideProductName;
    /**
     * This is the chunk size for build. A value of zero or less never equals the chunk's size
     * after an add, so all products then go into a single event at the end.
     */
    private int MAX_DATA_COUNT_IN_BATCH = 10;

    public EcommProductEventBuilder(GTMUtils.EcommAction action, String productListNameComponentName) {
        mAction = action;
        mProductListNameComponentName = productListNameComponentName;
    }

    public EcommProductEventBuilder removePrice(boolean removePrice) {
        this.removePrice = removePrice;
        return this;
    }

    public EcommProductEventBuilder removePosition(boolean removePosition) {
        this.removePosition = removePosition;
        return this;
    }

    /**
     * Enables dimension57 for every product. An empty or null value is sent as "NA" instead of the
     * product's recommend source id.
     */
    public EcommProductEventBuilder setCustomDimension57(String value) {
        this.mEnableCustomDimension57 = true;
        this.mCustomDimension57 = value;
        return this;
    }

    /**
     * Enables dimension61 for every product, sending "NA" when the value is empty or null.
     */
    public EcommProductEventBuilder setCustomDimension61(String value) {
        this.mEnableCustomDimension61 = true;
        this.mCustomDimension61 = value;
        return this;
    }

    public EcommProductEventBuilder overrideDimension2(String value) {
        this.mOverrideDimension2 = value;
        return this;
    }

    public EcommProductEventBuilder overrideCategory(String value) {
        this.mOverrideCategory = value;
        return this;
    }


    public EcommProductEventBuilder overrideBrand(String value) {
        this.mOverrideProductBrand = value;
        return this;
    }


    public EcommProductEventBuilder overrideName(String value) {
        this.mOverrideProductName = value;
        return this;
    }


    /**
     * Replaces any earlier products with this one. A null product leaves an empty list, and build
     * then returns a batch with no events.
     */
    public EcommProductEventBuilder addProduct(OCCProduct product, int position) {
        mProducts = new ArrayList<>();
        if (product != null) {
            this.mProducts.add(new EcommProduct(product, position));
        }
        return this;
    }

    /**
     * Keeps existing products and adds one more. The batch handler relies on this to accumulate
     * impressions.
     */
    public EcommProductEventBuilder appendProduct(OCCProduct product, int position) {
        if (mProducts == null) {
            mProducts = new ArrayList<>();
        }
        if (product != null) {
            this.mProducts.add(new EcommProduct(product, position));
        }
        return this;
    }

    /**
     * A null array leaves the current products untouched; otherwise they are replaced. Positions
     * are array indexes counted before nulls are skipped, so (a, null, b) yields positions 0 and
     * 2.
     */
    public EcommProductEventBuilder addProducts(OCCProduct... products) {
        if (products == null) {
            return this;
        }
        mProducts = new ArrayList<>();
        for (int index = 0; index < products.length; index++) {
            if (products[index] != null) {
                this.mProducts.add(new EcommProduct(products[index], index));
            }
        }
        return this;
    }

    public EcommProductEventBuilder setProductListMabsRefId(String mProductListMabsRefId) {
        this.mProductListMabsRefId = mProductListMabsRefId;
        return this;
    }

    public EcommProductEventBuilder setProductListNameScreenName(String mProductListNameScreenName) {
        this.mProductListNameScreenName = mProductListNameScreenName;
        return this;
    }

    /**
     * Sets how many product maps go into one event; see the field for values of zero or less.
     */
    public EcommProductEventBuilder setMaxDataCountInBatch(int count) {
        this.MAX_DATA_COUNT_IN_BATCH = count;
        return this;
    }

    @Override
    public EventBatch build(Context context) {
        // A null product list or a null context both yield an empty batch instead of throwing.
        if (mProducts == null || context == null) {
            LogUtils.w(TAG, "no product to ping");
            return new EventBatch(null);
        }
        // The action's GA type key is mapped to its action name, and common user fields are then
        // merged into the same map.
        Map<String, Object> baseDataMap = DataLayer.mapOf(mAction.gaType, mAction.actionName);
        baseDataMap.putAll(GTMUtils.getCommonUserData(context));

        Map<String, Object> ecommerceMap = null;
        // Only click and view actions carry a "list" entry, taken from the first product's list
        // name. Other actions pass a null map to buildEcommBaseMap.
        if (GTMUtils.EcommAction.ProductClick == mAction
                || GTMUtils.EcommAction.ProductView == mAction) {
            EcommProduct product = mProducts.stream().findFirst().orElse(null);
            String listName = getListName(product == null ? null : EcommProduct.readProduct(product));
            if (!StringUtils.isNullOrEmpty(listName)) {
                ecommerceMap = DataLayer.mapOf("list", listName);
            }
        }
        final TokenUtils.OCCTokenPackage occTokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
        // The VIP level selects a member discount price. It is empty when no token package exists.
        String vipLevel = occTokenPackage == null ? "" : occTokenPackage.getOCCVipMembershipLevel();

        List<Map<String, Object>> dataMapList = new ArrayList<>();
        List<Event> eventList = new ArrayList<>();

        for (int i = 0; i < mProducts.size(); i++) {
            EcommProduct productWrapper = mProducts.get(i);
            if (productWrapper == null) {
                continue;
            }
            OCCProduct product = EcommProduct.readProduct(productWrapper);
            // A discount price is preferred, then the original price; with neither, the price text
            // becomes "0".
            OCCProduct.Price price = OCCProductDisplayHelper.getDiscountPrice(vipLevel, product);
            if (price == null) {
                price = OCCProductDisplayHelper.getOriginalPrice(product);
            }
            String rawPrice = price == null ? "0" : StringUtils.getValue(price.getFormattedValue());
            // Keeps only digits and dots, so "$1,299.50" becomes "1299.50".
            String rawPriceValue = rawPrice.replaceAll("[^\\d.]", "");
            // Fall back to "0" when the digits are empty or contain more than one decimal point
            String priceValue = "0";
            // "1.2.3" has its first dot at index 1 and its last at index 3, so it falls back to
            // "0". Text with no dot gives -1 for both and is accepted.
            if (!TextUtils.isEmpty(rawPriceValue) && rawPriceValue.lastIndexOf('.') == rawPriceValue.indexOf('.')) {
                priceValue = rawPriceValue;
            }
            String listName = getListName(product);
            // Most fields are sent under two keys, such as id and item_id, name and item_name.
            // Position is sent both as a string and as an Integer index. A missing id becomes
            // "undefined_S_", and a missing store id "undefined_store" unless dimension2 is
            // overridden.
            Map<String, Object> productMap = DataLayer.mapOf(
                    "id", StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    "item_id", StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    "list", StringUtils.getValue(listName),
                    "variant", "",
                    "position", String.valueOf(EcommProduct.readPosition(productWrapper)),
                    "index", EcommProduct.readPosition(productWrapper),
                    "currency", "HKD",
                    // The second "price" entry replaces the first one
                    "price", StringUtils.getFirstNonEmptyString(priceValue, "NA"),
                    "price", GTMUtils.roundDouble(priceValue, 2),
                    "coupon", "",
                    "dimension2", mOverrideDimension2 == null ? StringUtils.getFirstNonEmptyString(product.getStoreId(), "undefined_store") : mOverrideDimension2

            );

            int qty = product.mQty;
            // Quantity is added only when positive, so zero or negative quantities are left out.
            if (qty > 0) {
                productMap.put("quantity", qty);
                productMap.put("quantity", product.mQty);
            }
            // The virtual store id and the original store code go under different keys, and each
            // only when it is non-empty.
            if (!StringUtils.isNullOrEmpty(product.getStoreId())) {
                productMap.put("virtual_store_id", product.getStoreId());
            }

            if (!StringUtils.isNullOrEmpty(product.getStoreCodeOriginal())) {
                productMap.put("store_id", product.getStoreCodeOriginal());
            }
            // An override set to an empty string leaves out both name keys, because the override
            // wins and then fails the empty check. Brand and category below follow the same rule.
            String productName = mOverrideProductName == null ? StringUtils.getValue(product.getName()) : mOverrideProductName;
            if(!StringUtils.isNullOrEmpty(productName)) {
                productMap.put("name", productName);
                productMap.put("item_name", productName);
            }

            String productBrand = mOverrideProductBrand == null ? StringUtils.getValue(product.getBrandName()) : mOverrideProductBrand;
            if (!StringUtils.isNullOrEmpty(productBrand)) {
                productMap.put("brand", productBrand);
                productMap.put("item_brand", productBrand);
            }
            String productCategory = mOverrideCategory == null ? StringUtils.getValue(product.getPrimaryCatCode()) : mOverrideCategory;
            if (!StringUtils.isNullOrEmpty(productCategory)) {
                productMap.put("category", productCategory);
                productMap.put("item_category", productCategory);
            }

            String customDimension;
            // When enabled, the custom value is used, or "NA" if it is empty. Otherwise the
            // product's recommend source id is used and is left out when empty.
            if (mEnableCustomDimension57) {
                customDimension = StringUtils.getFirstNonEmptyString(mCustomDimension57, "NA");
            } else {
                customDimension = StringUtils.getValue(product.getRecommendSourceId());
            }
            if (!StringUtils.isNullOrEmpty(customDimension)) {
                productMap.put("dimension57", customDimension);
            }
            if (mEnableCustomDimension61) {
                productMap.put("dimension61", StringUtils.getFirstNonEmptyString(mCustomDimension61, "NA"));
            }

            dataMapList.add(productMap);
            // A chunk is flushed when it is full or at the last product. With 23 products and a
            // size of 10, chunks of 10, 10 and 3 give three events.
            if (i == mProducts.size() - 1 || dataMapList.size() == MAX_DATA_COUNT_IN_BATCH) {
                Map<String, Object> batchEcommerceMap = GTMUtils.buildEcommBaseMap(mAction,
                        ecommerceMap,
                        dataMapList.toArray());
                // An empty ecommerce map ends build with an empty batch, discarding events from
                // earlier chunks as well.
                if (batchEcommerceMap.isEmpty()) {
                    //No ecommerce data is present;
                    return new EventBatch(null);
                }
                // listName here belongs to the last product in the chunk.
                if (!StringUtils.isNullOrEmpty(listName)) {
                    batchEcommerceMap.put("item_list_name", listName);
                    batchEcommerceMap.put("item_list_id", listName);
                }
                // baseDataMap is reused across chunks, so each chunk's keys overwrite the previous
                // ones. item_list_name from an earlier chunk remains when the current listName is
                // empty.
                baseDataMap.putAll(batchEcommerceMap);
                eventList.add(new Event(mAction.ecommType, GTMUtils.map2Bundle(baseDataMap)));
                // Clearing starts the next chunk empty; the maps were already passed into the
                // event.
                dataMapList.clear();
            }
        }


        // The batch holds null rather than an empty list when no event was produced, for example
        // when the product list was empty.
        return new EventBatch(eventList.isEmpty() ? null : eventList);
    }

    public GTMUtils.EcommAction getAction() {
        return mAction;
    }

    /**
     * A non-empty reference id wins for every product, even a null one. Otherwise the product's
     * mabsid is used, or else the screen and component names joined with an underscore. A null
     * product with no reference id gives null.
     */
    public String getListName(OCCProduct product) {
        if (!StringUtils.isNullOrEmpty(mProductListMabsRefId)) {
            return StringUtils.getFirstNonEmptyString(mProductListMabsRefId, StringUtils.join("_", mProductListNameScreenName, mProductListNameComponentName));
        }
        return product == null ? null
                : StringUtils.getFirstNonEmptyString(
                product.getMabsid(),
                StringUtils.join("_", mProductListNameScreenName, mProductListNameComponentName)
        );
    }

    public String getProductListMabsRefId() {
        return mProductListMabsRefId;
    }

    public String getProductListNameComponentName() {
        return mProductListNameComponentName;
    }

    public List<EcommProduct> getProducts() {
        return mProducts;
    }

    /**
     * The constructor is private, so only this builder creates instances. The static readers give
     * build direct access to the fields.
     */
    public static class EcommProduct {
        private OCCProduct mProduct;
        private Integer mPosition;

        private EcommProduct(OCCProduct product, Integer position) {
            this.mProduct = product;
            this.mPosition = position;
        }

        public Integer getPosition() {
            return this.mPosition;
        }

        public OCCProduct getProduct() {
            return this.mProduct;
        }

        static Integer readPosition(EcommProduct product) {
            return product.mPosition;
        }

        static OCCProduct readProduct(EcommProduct product) {
            return product.mProduct;
        }
    }
}
