/*
 * Builds analytics payloads for screens, events, promotions, ecommerce actions and transactions,
 * and sends them to Firebase Analytics, with PiwikUtils and KafkaUtils called alongside. Most
 * senders build a DataLayer map from product or promotion objects (ecommProduct,
 * ecommRecommendProduct, GaPromotion, buildEcommBaseMap) and merge in getCommonUserData. They then
 * call ping twice: once with the map, whose overload has no body, and once with the Bundle that
 * map2Bundle makes from it. The Bundle ping lazily creates one shared FirebaseAnalytics instance
 * and forwards "Event" and "screen_view" hits to KafkaUtils. It then copies user fields into
 * Firebase user properties, logs the event and may log a second TriggerCustomPing event that
 * carries a JSON copy of the data. That ping is synchronized on the class, so the shared instance
 * is created under the lock.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.objects.OCCCart;
import com.talterio.android.hktvlib.bg.objects.OCCCartStore;
import com.talterio.android.hktvlib.bg.objects.OCCCartStoreProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromoProductsInCart;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotionProduct;
import com.talterio.android.hktvlib.bg.objects.occ.common.GaPromoObject;
import com.talterio.android.hktvlib.bg.objects.occ.common.ZoneNameWrapper;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommProductEventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.ScreenViewEventBuilder;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.matomo.sdk.extra.EcommerceItems;

public class GTMUtils {

    /**
     * Format pattern whose %s is filled with the label in pingDebugWebview; label "a" gives
     * "debugwebview/a/", and the screen name is appended after it.
     */
    public static final String DEBUGWEBVIEW_PREFIX = "debugwebview/%s/";

    /**
     * Put in front of the label in pingInAppWebview before the result is sent as a screen name, so
     * label "faq" is tracked as "inappwebview/faq".
     */
    public static final String INAPPWEBVIEW_PREFIX = "inappwebview/";
    /**
     * Log tag for every debug and error line here: the class name followed by "_GAv4".
     */
    private static final String TAG = GTMUtils.class.getName() + "_GAv4";
    /**
     * Prepended to the creative and position strings of a promotion when the promotion object has
     * a non-empty creative prefix or the item is flagged as an advance box item.
     */
    private final static String CREATIVE_PREFIX = "Ad";
    /**
     * Keys that copyToFirebaseUserProperty looks for in each outgoing Bundle and copies into
     * Firebase user properties; getCommonUserData supplies all of them once the token is ready.
     */
    private static final String[] GA4_USER_PROPERTY_FIELD = new String[]{
            "customer_pk", "customer_pk2", "deviceId", "device_id", "membership"
    };
    /**
     * Created on the first Bundle ping from that call's context and reused afterwards; it is only
     * read and written inside the synchronized ping, so two threads cannot each create one.
     */
    private static FirebaseAnalytics mFirebaseAnalytics = null;

    /**
     * Empty on purpose as far as this code goes: nothing has to be set up before pinging, because
     * the Firebase instance is made on demand.
     */
    public static void initial() {

    }

    /**
     * Wraps the promotion list as ecommerce → promoView or promoClick → promotions, and stores the
     * label under the action's field key; for VIEW with label "X" that gives
     * {"screenName":"X","ecommerce":{"promoView":{"promotions":[...]}},"items":[...]}. Nothing is
     * sent when data or action is null.
     */
    @Deprecated
    private static void pingPromotion(Context context, String gaLabelName, PromoAction action, List<Object> data) {
        if (data != null && action != null) {
            LogUtils.d(TAG, "Ga Promotion " + action.mGaAction + " hit tracker;" + "|field:" + gaLabelName);
            Map<String, Object> eventData = DataLayer.mapOf(
                    action.mGaField,
                    gaLabelName,
                    "ecommerce",
                    DataLayer.mapOf(action.mGaDataName, DataLayer.mapOf("promotions", data))
            );
            // The same list is put again at the top level, so map2Bundle turns each promotion map
            // into a nested Bundle under "items" as well as inside "ecommerce".
            eventData.put("items", data);
            eventData.putAll(getCommonUserData(context));

            // Only the Bundle call on the next line reaches Firebase and KafkaUtils; the Map
            // overload of ping has an empty body.
            ping(context, action.mGaAction, eventData);
            ping(context, action.mGaAction, map2Bundle(eventData));
        }
    }

    /**
     * make single line ecomm object of product*
     *
     * @param id                product id
     * @param name              product name
     * @param brand             brand
     * @param category          category
     * @param quantity          quantity
     * @param storeId           virtual store id
     * @param price             formatted price
     * @param storeCodeOriginal product's original store code
     * @return ecomm object
     */
    public static Object ecommProduct(String id, String name, String brand, String category, int quantity, String storeId,
                                      String price, String storeCodeOriginal) {
        // Keeps only digits and dots, so a formatted price such as "$1,299.50" becomes "1299.50";
        // price must not be null, because replaceAll is called on it directly.
        String strPrice = price.replaceAll("[^\\d.]", "");
        // Falls back to "0" when nothing is left or when there is more than one dot; for "1.2.3"
        // the first dot is at index 1 and the last at 3, so the indexes differ and "0" is used.
        String filteredPrice = TextUtils.isEmpty(strPrice) || strPrice.lastIndexOf('.') != strPrice.indexOf('.') ? "0" : strPrice;

        // Every field goes out under its older name and again under its item_ name, the store id
        // as dimension2 and virtual_store_id, and the original store code as dimension14 and
        // store_id. Currency is always HKD, and price is given both as the filtered string and as
        // the value rounded by roundDouble to two places.
        return DataLayer.mapOf(
                //old
                "id", StringUtils.getValue(id), // product id     product id
                "name", StringUtils.getValue(name),// product name  product name
                "brand", brand, // brand       brand
                "category", category, // category    category
                //new
                "item_id", StringUtils.getValue(id), // product id
                "item_name", StringUtils.getValue(name),// product name
                "item_brand", brand, // brand
                "item_category", category, // category
                //
                "dimension2", storeId,       //  storeId
                "virtual_store_id", storeId,       //  storeId
                "quantity", quantity, // quantity    quantity
                "currency", "HKD",
                "quantity", quantity, // quantity    quantity
                //
                "price", filteredPrice,
                "price", roundDouble(filteredPrice, 2),
                "dimension14", storeCodeOriginal,// product's original store code
                "store_id", storeCodeOriginal// product's original store code
        );
    }

    /** The discount price for the signed-in member's VIP level; null without a token package. */
    private static OCCProduct.Price memberDiscountPrice(OCCProduct product) {
        // Returns null as soon as there is no token package, so a guest with no package falls
        // through to the original price in the callers.
        TokenUtils.OCCTokenPackage tokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
        return tokenPackage == null ? null : OCCProductDisplayHelper.getDiscountPrice(tokenPackage.getOCCVipMembershipLevel(), product);
    }

    /**
     * Picks the price in this order: the member discount price, then the original price, then "0"
     * when neither exists. For example, with no discount and an original formatted as "$88.0", the
     * product object gets price "88.0" after the filtering in the full overload.
     */
    public static Object ecommProduct(String id, OCCProduct product, int quantity) {
        OCCProduct.Price price = memberDiscountPrice(product);
        if (price == null)
            price = OCCProductDisplayHelper.getOriginalPrice(product);
        return ecommProduct(id, product, quantity, price == null ? "0" : price.getFormattedValue());
    }

    /**
     * Takes name, brand, primary category code, store id and original store code from the product,
     * while the id comes from the caller and not from the product.
     */
    public static Object ecommProduct(String id, OCCProduct product, int quantity, String price) {
        return ecommProduct(id,
                product.getName(),
                product.getBrandName(),
                product.getPrimaryCatCode(),
                quantity,
                product.getStoreId(),
                price,
                product.getStoreCodeOriginal());
    }

    /**
     * make single line ecomm object of product as recommended products
     *
     * @param sourceId list name
     * @param position position in the list
     * @param id       product id
     * @param name     product name
     * @param brand    brand
     * @param category category
     * @param price    formatted price
     * @return ecomm object
     */
    public static Object ecommRecommendProduct(String sourceId, int position, String id, String name, String brand,
                                               String category, String price) {
        // Same price filtering as in ecommProduct: only digits and dots survive, and an empty
        // result or one with several dots becomes "0".
        String strPrice = price.replaceAll("[^\\d.]", "");
        String filteredPrice = TextUtils.isEmpty(strPrice) || strPrice.lastIndexOf('.') != strPrice.indexOf('.') ? "0" : strPrice;

        // Recommendation shape: the list name, the position as a string under both "position" and
        // "index", an empty variant and coupon, and quantity "0"; the category, unlike in
        // ecommProduct, is passed through StringUtils.getValue.
        return DataLayer.mapOf(
                //old
                "id", StringUtils.getValue(id), // product id     product id
                "item_id", StringUtils.getValue(id), // product id     product id
                "name", StringUtils.getValue(name),// product name  product name
                "item_name", StringUtils.getValue(name),// product name  product name
                "list", sourceId,
                "brand", brand, // brand       brand
                "item_brand", brand, // brand       brand
                "category", StringUtils.getValue(category), // category    category
                "item_category", StringUtils.getValue(category), // category    category
                "variant", "",
                "position", "" + position,
                "index", "" + position,
                "price", filteredPrice,
                "price", roundDouble(filteredPrice, 2),
                "quantity", "0",// quantity    quantity
                "coupon", ""
        );
    }

    /**
     * Positions are array indexes from 0, and null products are skipped without renumbering, so
     * for [a, null, c] the objects carry positions 0 and 2. A null array gives an empty array.
     */
    public static Object[] ecommRecommendProduct(String sourceId, OCCProduct... product) {
        List<Object> listOfRecProducts = new ArrayList<>();
        if (product != null) {
            for (int i = 0; i < product.length; i++) {
                OCCProduct prod = product[i];
                if (prod != null)
                    listOfRecProducts.add(ecommRecommendProduct(sourceId, i, prod));
            }
        }
        return listOfRecProducts.toArray(new Object[0]);
    }

    /**
     * Same as the overload above, but positions are offset by startpos; with startpos 10, the
     * products at indexes 0 and 1 get positions 10 and 11.
     */
    public static Object[] ecommRecommendProduct(String sourceId, int startpos, OCCProduct... product) {
        List<Object> listOfRecProducts = new ArrayList<>();
        if (product != null) {
            for (int i = 0; i < product.length; i++) {
                OCCProduct prod = product[i];
                if (prod != null)
                    listOfRecProducts.add(ecommRecommendProduct(sourceId, startpos+i, prod));
            }
        }
        return listOfRecProducts.toArray(new Object[0]);
    }

    /**
     * Uses the same price order as ecommProduct: member discount, then original, then "0".
     */
    public static Object ecommRecommendProduct(String sourceId, int position, OCCProduct product) {
        OCCProduct.Price price = memberDiscountPrice(product);
        if (price == null)
            price = OCCProductDisplayHelper.getOriginalPrice(product);
        return ecommRecommendProduct(sourceId, position, product.getId(),
                product.getName(),
                product.getBrandName(),
                product.getPrimaryCatCode(),
                price == null ? "0" : price.getFormattedValue());
    }

    /**
     * PiProduct version of the array builder; positions start at 0 and null entries are skipped
     * without renumbering.
     */
    public static Object[] ecommRecommendProduct(String sourceId, PiProduct... product) {

        List<Object> listOfRecProducts = new ArrayList<>();
        if (product != null) {
            for (int i = 0; i < product.length; i++) {
                PiProduct prod = product[i];
                if (prod != null) {
                    listOfRecProducts.add(ecommRecommendProduct(sourceId, i, prod));
                }
            }
        }
        return listOfRecProducts.toArray(new Object[0]);
    }

    /**
     * make single line ecomm object of product as recommended products
     *
     * @return ecomm object
     */
    public static Object ecommRecommendProduct(String sourceId, int position, PiProduct product) {
        // The price comes from the OCCProduct returned by getOccProductPrice, and the id from the
        // PiProduct's code field, not from that OCCProduct.
        OCCProduct occProduct = product.getOccProductPrice();
        OCCProduct.Price price = memberDiscountPrice(occProduct);
        if (price == null)
            price = OCCProductDisplayHelper.getOriginalPrice(occProduct);
        return ecommRecommendProduct(sourceId, position, product.code, product.getName(),
                product.getBrandName(),
                product.getPrimaryCatCode(),
                price == null ? "0" : price.getFormattedValue());
    }

    /**
     * Build the ecommerce data layer of an ecomm action
     *
     * @param actionField      ecomm action
     * @param actionFieldExtra extra action field values
     * @param products         array of ecommProduct
     * @return
     */
    public static Map<String, Object> buildEcommBaseMap(EcommAction actionField,
                                                        Map<String, Object> actionFieldExtra,
                                                        Object... products) {

        // A null varargs array is treated as no products, so listOf and the length check further
        // down still work.
        if (products == null) products = new Object[] {};

        Map<String, Object> extra = new HashMap<>();
        // The innermost layer is keyed by the action's dataName: "impressions" for ProductImpress
        // and "products" for every other action.
        Map<String, Object> ecommOuterLayer = DataLayer.mapOf(
                actionField.dataName, DataLayer.listOf(products)
        );

        // When extras are given they sit inside the inner layer as "actionField" and are also
        // copied to the top level further down.
        if (actionFieldExtra != null && !actionFieldExtra.isEmpty()) {
            ecommOuterLayer.put("actionField", actionFieldExtra);
        }

        // The layer is wrapped under the action field name when that name is non-empty; for
        // AddProduct the result is
        // {"add":{"products":[...],"actionField":{...}},"currencyCode":"HKD"}. ProductImpress has
        // an empty action field name, so it stays unwrapped.
        if (!TextUtils.isEmpty(actionField.actionField)) {
            ecommOuterLayer = DataLayer.mapOf(actionField.actionField, ecommOuterLayer);
        }

        // put currency code here
        ecommOuterLayer.put("currencyCode", "HKD");

        if (actionFieldExtra != null && !actionFieldExtra.isEmpty()) {
            extra.putAll(actionFieldExtra);
        }

        // Put after the extras, so an "ecommerce" key in actionFieldExtra is replaced by the built
        // layer.
        extra.put(
                "ecommerce",
                ecommOuterLayer
        );

        // List-type actions send every product under the top-level "items" key, even when there
        // are none.
        if (actionField == EcommAction.ProductImpress
                || actionField == EcommAction.Purchase
                || actionField == EcommAction.Checkout
                || actionField == EcommAction.BeginCheckout
                || actionField == EcommAction.ViewCart
        ) {
            extra.put(
                    "items",
                    DataLayer.listOf(products)
            );
        } else if (products.length > 0
                && (actionField == EcommAction.ProductView
                || actionField == EcommAction.ProductClick
                || actionField == EcommAction.AddProduct
                || actionField == EcommAction.RemoveProduct)) {
            // Single-item actions send only the first product object, and only when there is at
            // least one; with no products, these actions have no "items" key.
            extra.put(
                    "items",
                    products[0]
            );
        }

        // Written last, so a "currency" value in actionFieldExtra is always replaced with HKD.
        extra.put("currency", "HKD");

        // The returned map always holds "ecommerce" and "currency", so it is never empty and
        // pingEcommPdp's emptiness check always passes.
        return extra;
    }

    /**
     * Builds one promotion object per element and numbers positions upward from startPos by
     * passing the running index to getPositionSuffix. The string passed here as creativePrefix
     * goes into GaPromotion's suffixOfName slot, so it is appended to each name, while
     * CREATIVE_PREFIX, used when the object reports a creative prefix, is what leads the creative
     * and position strings.
     */
    private static void pingPromotion(Context context, ZoneNameWrapper namePrefix, PromoAction action, PromoType type, String creativePrefix,
                                      List<? extends GaPromoObject> gaPromoObjects, int startPos) {
        if (gaPromoObjects == null) return;
        List<Object> list = new ArrayList<>();
        //create ga object
        for (GaPromoObject promoObject : gaPromoObjects) {
            list.add(GaPromotion(promoObject.getUrl(),
                    promoObject.getName(namePrefix),
                    namePrefix,
                    PromoType.getGaString(type),
                    promoObject.getPositionSuffix(startPos),
                    creativePrefix,
                    TextUtils.isEmpty(promoObject.getCreativePrefix()) ? "" : CREATIVE_PREFIX));
            ++startPos;
        }
        // The label stored under the action's field key is the action's data name (promoView or
        // promoClick), not the zone name.
        pingPromotion(context, action.mGaDataName, action, list);
    }

    /**
     * Sends a single promotion whose creative is the raw street zone string and whose position is
     * positionSuffix, with no zone conversion or prefixing; the street zone is also the label.
     */
    public static void pingPromotion(Context context, PromoAction action, String streetZone, String url, String actionName, String positionSuffix) {
        pingPromotion(context, streetZone, action, DataLayer.listOf(GaPromotion(url, actionName, streetZone, positionSuffix)));
    }

    /**
     * Appends a suffix made of "PI" and the text "true" or "false", joined with "_", to each
     * promotion name; positions start at 0.
     */
    public static void pingPromotion(Context context, String streetZone, PromoAction action, PromoType banner, boolean isPromotionBoxPI, List<? extends GaPromoObject> gaPromoObjects) {
        pingPromotion(context, getZoneNameByConverter(streetZone), action, banner, StringUtils.join("_", "PI", isPromotionBoxPI + ""), gaPromoObjects);
    }

    /**
     * Same as the overload above without any name suffix, numbering positions from 0.
     */
    @Deprecated
    public static void pingPromotion(Context context, String streetZone, PromoAction action, PromoType banner, List<? extends GaPromoObject> gaPromoObjects) {
        pingPromotion(context, getZoneNameByConverter(streetZone), action, banner, "", gaPromoObjects);
    }

    /**
     * Same as the no-suffix overload, but position numbering starts at startPos, which lets a
     * caller continue numbering across several batches.
     */
    public static void pingPromotion(Context context, String streetZone, PromoAction action, PromoType banner, List<? extends GaPromoObject> gaPromoObjects, int startPos) {
        pingPromotion(context, getZoneNameByConverter(streetZone), action, banner, "", gaPromoObjects, startPos);
    }

    /**
     * Same loop as the startPos version, but each call numbers its promotions from 0.
     */
    private static void pingPromotion(Context context, ZoneNameWrapper namePrefix, PromoAction action, PromoType type, String creativePrefix, List<? extends GaPromoObject> gaPromoObjects) {
        if (gaPromoObjects == null) return;
        List<Object> list = new ArrayList<>();
        int startPos = 0;
        //create ga object
        for (GaPromoObject promoObject : gaPromoObjects) {
            list.add(GaPromotion(promoObject.getUrl(),
                    promoObject.getName(namePrefix),
                    namePrefix,
                    PromoType.getGaString(type),
                    promoObject.getPositionSuffix(startPos),
                    creativePrefix,
                    TextUtils.isEmpty(promoObject.getCreativePrefix()) ? "" : CREATIVE_PREFIX));
            ++startPos;
        }
        pingPromotion(context, action.mGaDataName, action, list);
    }

    /**
     * Emits each value under both the older promotion keys and the GA4 keys (promotion_id,
     * promotion_name, creative_name, creative_slot); callers pass the promotion URL as the id.
     */
    @Deprecated
    private static Object GaPromotion(String id, String name, String creative, String position) {
        return DataLayer.mapOf(
                //old
                "id",
                id,
                "name",
                name,
                "creative",
                creative,
                "position",
                position,
                //new
                "promotion_id",
                id,
                "promotion_name",
                name,
                "creative_name",
                creative,
                "creative_slot",
                position
        );
    }

    /**
     * Builds a promotion object whose creative and position are prefixed with the creative prefix, zone name and promo type.
     */
    @Deprecated
    private static Object GaPromotion(String id, String name, ZoneNameWrapper prefix, String gaPromoType, String positionSuffix,
                                      String suffixOfName, String creativePrefix) {
        // The position string joins the creative prefix, the zone's GA name, the promo type string
        // and the position suffix with "_", and the creative string is the same without the
        // suffix; for example "Ad", the zone name, "Banner" and "3" make a position ending in
        // "Banner_3".
        String gaProName = StringUtils.join("_", creativePrefix, prefix.getGaName(), gaPromoType, positionSuffix);
        String gaCreative = StringUtils.join("_", creativePrefix, prefix.getGaName(), gaPromoType);
        LogUtils.d(TAG, String.format("Ga Promotion id: %s |name:%s |creative:%s |position:%s", id, StringUtils.join("_", name, suffixOfName), gaCreative, gaProName));
        // The reported name is the given name joined with suffixOfName by "_".
        return GaPromotion(id, StringUtils.join("_", name, suffixOfName), gaCreative, gaProName);
    }

    /**
     * Note that if you intend to use this, please check the definition of Piwik
     *
     * @param fragment
     */
    @Deprecated
    public static void pingScreen(HKTVFragment fragment) {
        // Sends the fragment's screen with empty store codes and no extras.
        pingScreen(fragment, "", "");
    }

    /**
     * Note that if you intend to use this, please check the definition of Piwik
     *
     * @param fragment
     */
    @Deprecated
    public static void pingScreen(HKTVFragment fragment, String storeCode, String storeCodeOriginal) {
        // Same as the overload below, with no extra data layer fields.
        pingScreen(fragment, storeCode, storeCodeOriginal, null);
    }

    /**
     * Note that if you intend to use this, please check the definition of Piwik
     *
     * @param fragment
     */
    @Deprecated
    public static void pingScreen(HKTVFragment fragment, String storeCode, String storeCodeOriginal, Map<String, Object> extras) {
        // Does nothing when the fragment is null or not attached to an activity; the screen name
        // comes from the fragment's getGAScreenName.
        if (fragment != null && fragment.getActivity() != null) {
            pingScreenName(fragment.getActivity(), fragment.getGAScreenName(), storeCode, storeCodeOriginal, extras);
        }
    }

    /**
     * Sends only to PiwikUtils, not to Firebase or KafkaUtils; label "a" and screen "b" are
     * tracked as "screen/debugwebview/a/b" for both path and title.
     */
    public static void pingDebugWebview(Context context, String label, String screenName) {
        screenName = String.format(DEBUGWEBVIEW_PREFIX, label) + screenName;
        // Any screen whose path contains "/oauthlogin/", in any letter case, is not tracked.
        if (screenName.toLowerCase().contains("/oauthlogin/")) {
            return;
        }
        PiwikUtils.pingScreen(context, "screen/" + screenName, "screen/" + screenName, null);
    }

    /**
     * Note that this is only for Screentrack to be forwarded data to kafka
     *
     * @param context
     * @param screenname
     */
    @Deprecated
    public static void pingScreenName(Context context, String screenname) {
        // Same screen hit with empty store code and original store code.
        pingScreenName(context, screenname, "", "");
    }

    /**
     * Note that this is only for Screentrack to be forwarded data to kafka
     *
     * @param context
     * @param screenName
     * @param zslbi
     */
    @Deprecated
    public static void pingScreenName(Context context, String screenName, String zslbi) {
        // zslbi goes in as an extra; ping(Bundle) later reads it back from the screen_view Bundle
        // and passes it to KafkaUtils.pingScreenView.
        Map<String, Object> extras = DataLayer.mapOf(
                "zslbi",
                zslbi
        );
        pingScreenName(context, screenName, "", "", extras);
    }

    @Deprecated
    public static void pingScreenName(Context context, String screenName, String storeCode, String storeCodeOriginal) {
        pingScreenName(context, screenName, storeCode, storeCodeOriginal, null);
    }

    /**
     * Note that this is for all screen  to be forwarded data to kafka
     *
     * @param context
     * @param screenName
     * @param storeCode
     * @param storeCodeOriginal
     * @param extras
     */
    @Deprecated
    public static void pingScreenName(Context context, String screenName, String storeCode, String storeCodeOriginal, Map<String, Object> extras) {
        // Steps in order: return on a null context, skip oauthlogin screens, build the layer,
        // merge common user data and then extras, send to PiwikUtils, then to Firebase. A null
        // screen name passes the oauth check and is concatenated as the text "screen/null".
        if (context == null) {
            return;
        }
        if (screenName != null && screenName.toLowerCase().contains("/oauthlogin/")) {
            return;
        }

        LogUtils.d(TAG, "Screen hit tracker; Screen Name: " + screenName + "; storeCode: " + StringUtils.getValue(storeCode));

        Map<String, Object> layer = DataLayer.mapOf(
                "screenName", screenName,
                "screen_name", screenName,
                "storeCode", StringUtils.getValue(storeCode),
                "storeCodeOriginal", StringUtils.getValue(storeCodeOriginal)
        );
        layer.putAll(getCommonUserData(context));
        // Extras are merged after the common user data, so a caller can override a field such as
        // language for one hit.
        if (extras != null) {
            layer.putAll(extras);
        }

        // Only product_details screens that have a store code attach it as PiwikUtils custom
        // variable 7; every other screen is sent with no custom variables.
        if (!StringUtils.isNullOrEmpty(storeCode) && !TextUtils.isEmpty(screenName) && screenName.startsWith("product_details")) {
            SparseArray<String> customVariables = new SparseArray<>();
            customVariables.append(7, storeCode);
            PiwikUtils.pingScreen(context, "screen/" + screenName, "screen/" + screenName, customVariables);
        } else {
            PiwikUtils.pingScreen(context, "screen/" + screenName, "screen/" + screenName, null);
        }
        // Firebase and KafkaUtils both get the hit through the Bundle ping, because the name
        // "screen_view" triggers the KafkaUtils.pingScreenView branch there.
        ping(context, "screen_view", layer);
        ping(context, "screen_view", map2Bundle(layer));
    }

    /**
     * Reads the campaign parameters from the URL's query and, when any are present, reports them
     * to PiwikUtils, to Firebase as a "Campaign" event and to KafkaUtils.pingCampaign.
     */
    public static void pingSourceMedium(Context context, String url) {

        DeeplinkParser parser = DeeplinkParser.Parse(url);
        boolean utm_source_existed = parser.getQueryMaps().containsKey("utm_source");
        String utm_sourceStr = parser.getQueryMaps().get("utm_source");
        boolean utm_medium_existed = parser.getQueryMaps().containsKey("utm_medium");
        String utm_mediumStr = parser.getQueryMaps().get("utm_medium");
        boolean utm_campaign_existed = parser.getQueryMaps().containsKey("utm_campaign");
        String utm_campaignStr = parser.getQueryMaps().get("utm_campaign");
        boolean utm_term_existed = parser.getQueryMaps().containsKey("utm_term");
        String utm_termStr = parser.getQueryMaps().get("utm_term");
        boolean utm_content_existed = parser.getQueryMaps().containsKey("utm_content");
        String utm_contentStr = parser.getQueryMaps().get("utm_content");
        boolean utm_id_existed = parser.getQueryMaps().containsKey("utm_id");
        String utm_idStr = parser.getQueryMaps().get("utm_id");
        String gclidStr = parser.getQueryMaps().get("gclid");
        String dclidStr = parser.getQueryMaps().get("dclid");

        // The utm keys count when present even with an empty value, because containsKey is used,
        // while gclid and dclid must be non-empty; utm_id alone never triggers a hit.
        if (utm_source_existed || utm_medium_existed || utm_term_existed || utm_content_existed || utm_campaign_existed || !TextUtils.isEmpty(gclidStr) || !TextUtils.isEmpty(dclidStr)) {
            SparseArray<String> customVariables = new SparseArray<>();
            // A non-empty dclid is sent as PiwikUtils custom variable 13; no other parameter gets
            // a custom variable.
            if (!TextUtils.isEmpty(dclidStr)) {
                customVariables.append(13, dclidStr);
            }
            // PiwikUtils receives the full URL as the path with an empty title.
            PiwikUtils.pingScreen(context, url, "", customVariables);
            pingSourceMedium(context, utm_contentStr, utm_mediumStr, utm_campaignStr, utm_sourceStr, utm_termStr, utm_idStr, gclidStr, dclidStr);
            KafkaUtils.pingCampaign(context, utm_idStr, utm_campaignStr, utm_sourceStr, utm_mediumStr, utm_termStr, utm_contentStr, gclidStr, dclidStr, url);
        }
    }

    /**
     * The parameters come in the order content, medium, campaign, source, term, which differs from
     * the order KafkaUtils.pingCampaign takes, so each call has to match the named position. Each
     * value is mapped to a campaign key (utm_term becomes campaignKeyword, dclid becomes
     * doubleclick_id).
     */
    private static void pingSourceMedium(Context context, String utm_contentStr2, String utm_mediumStr2, String utm_campaignStr2, String utm_sourceStr2, String utm_termStr2, String utm_idStr, String gclidStr2, String dclidStr2) {
        if (context == null) {
            return;
        }
        //Firebase only
        LogUtils.d(TAG, "Source Medium hit tracker;" + "m:" + utm_mediumStr2 + "|c:" + utm_campaignStr2 + "|s:" + utm_sourceStr2 + "|t:" + utm_termStr2);
        Map<String, Object> layer = DataLayer.mapOf(
                "campaignContent", utm_contentStr2,
                "campaignMedium", utm_mediumStr2,
                "campaignName", utm_campaignStr2,
                "campaignSource", utm_sourceStr2,
                "campaignKeyword", utm_termStr2,
                "campaignId", utm_idStr,
                "GCLID", gclidStr2,
                "doubleclick_id", dclidStr2
        );
        layer.putAll(getCommonUserData(context));
        // Uses the event name "Campaign", which the Bundle ping treats as an ordinary event with
        // no KafkaUtils forwarding.
        ping(context, "Campaign", layer);
        ping(context, "Campaign", map2Bundle(layer));
    }

    /**
     * Sends the event to PiwikUtils and to Firebase as "Event". That name makes the Bundle ping
     * forward the hit to KafkaUtils.pingGenericEvent, with screenName and zslbi read as "" because
     * this overload puts neither.
     */
    @Deprecated
    public static void pingEvent(Context context, String category, String action, String labelOrNull, long value) {
        if (context == null) {
            return;
        }
        if (labelOrNull != null) {
            LogUtils.d(TAG, "Event hit; Category: " + category + "; Action: " + action + "; LabelId: " + labelOrNull);
        } else {
            LogUtils.d(TAG, "Event hit; Category: " + category + "; Action: " + action);
        }

        Map<String, Object> eventData = DataLayer.mapOf(
                "event_category", StringUtils.getValue(category),
                "event_action", StringUtils.getValue(action),
                "event_label", StringUtils.getValue(labelOrNull),
                "event_value", value
        );
        eventData.putAll(getCommonUserData(context));
        PiwikUtils.pingEvent(context, category, action, labelOrNull, value, null);
        ping(context, "Event", eventData);
        ping(context, "Event", map2Bundle(eventData));
    }

    /**
     * support event label and screen name
     *
     * @param context
     * @param category
     * @param action
     * @param labelOrNull
     * @param value
     * @param screenName
     * @param zslbi
     */
    public static void pingEvent(Context context, String category, String action, String labelOrNull, long value, String screenName, String zslbi) {
        // Same flow as the older pingEvent, plus screen name and zslbi. A null screenName is kept
        // raw in the map; map2Bundle then drops it, so the Bundle ping reads it back as "" for
        // KafkaUtils.
        if (context == null) {
            return;
        }
        if (labelOrNull != null) {
            LogUtils.d(TAG, "Event hit; Category: " + category + "; Action: " + action + "; LabelId: " + labelOrNull);
        } else {
            LogUtils.d(TAG, "Event hit; Category: " + category + "; Action: " + action);
        }

        if (screenName != null) {
            LogUtils.d(TAG, "Event hit; Category: " + category + "; Action: " + action + "; screenName:" + screenName);
        }


        Map<String, Object> eventData = DataLayer.mapOf(
                "event_category", StringUtils.getValue(category),
                "event_action", StringUtils.getValue(action),
                "event_label", StringUtils.getValue(labelOrNull),
                "screenName", screenName,
                "screen_name", screenName,
                "event_value", value,
                "zslbi", StringUtils.getValue(zslbi)
        );
        eventData.putAll(getCommonUserData(context));
        // PiwikUtils gets only category, action, label and value; the screen name and zslbi reach
        // Firebase and KafkaUtils only.
        PiwikUtils.pingEvent(context, category, action, labelOrNull, value, null);
        ping(context, "Event", eventData);
        ping(context, "Event", map2Bundle(eventData));
    }

    /**
     * Multiplies by 10^precision, rounds half up with Math.round and divides back; "19.999" at
     * precision 2 becomes 1999.9, rounds to 2000 and returns 20.0. Text that does not parse logs
     * an error and gives 0.
     */
    public static double roundDouble(String origin, int precision) {

        // Null or empty text returns 0 without attempting a parse.
        if (StringUtils.isNullOrEmpty(origin) || origin == null) {
            return 0;
        }
        double value = 0;
        int mutiVar = (int) Math.pow(10, precision);
        try {
            value = Double.parseDouble(origin);
            value = Math.round(value * mutiVar) / (mutiVar * 1.0);
        } catch (Exception e) {
            LogUtils.e("GTMUtils", "parse price error", e);
            value = 0;
        }
        return value;

    }

    /**
     * The list arrays are parallel and are indexed by skuLists, so names, categories, quantities
     * and prices must each be at least as long as skuLists. Each line becomes both a string map
     * for the data layer and a Matomo EcommerceItems item with its price in cents.
     */
    public static void pingTransaction(Context context, String trxId, String trxTotal
            , String trxSubtotals, String transactionType
            , String estateCode, String paidVoupher, String orderTag
            , String addrAreaDistrict, String addressType, String[] skuLists
            , String[] nameLists, String[] catLists, String[] qtyLists
            , String[] priceLists, Map<String, Object> extra) {
        LogUtils.d(TAG, "Transaction hit tracker;");

        List<Map<String, String>> trxProds = new ArrayList<>();
        EcommerceItems transaction = new EcommerceItems();

        for (int i = 0; i < skuLists.length; i++) {
            Map<String, String> data = new HashMap<>();
            data.put("sku", skuLists[i]);
            data.put("name", nameLists[i]);
            data.put("category", catLists[i]);
            data.put("quantity", qtyLists[i]);

            // A quantity that does not parse leaves 0 in the Matomo item, while the raw string is
            // still kept in the data layer map.
            int qty = 0;
            try {
                qty = Integer.parseInt(qtyLists[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            transaction.addItem(
                    new EcommerceItems.Item(skuLists[i])
                            .name(nameLists[i])
                            .category(catLists[i])
                            .quantity(qty)
                            .price(priceInCents(priceLists[i]))
            );

            trxProds.add(data);
        }

        // "Segment" reads the VIP status straight from the token package, so this method expects a
        // token package to exist; "value" is the total rounded to two decimals.
        Map<String, Object> eventData = DataLayer.mapOf("transactionId", trxId,
                "transaction_id", trxId,
                "transactionTotal", trxTotal,
                "value", roundDouble(trxTotal, 2),
                "transactionCurrency", "USD",
                "currency", "HKD",
                "transactionProducts", trxProds,
                "Segment", TokenUtils.getInstance().getOCCTokenPackage().getGAVipStatus(),
                "paymentGateway", transactionType,
                "paidVoucher", paidVoupher,
                "estateCode", estateCode,
                "addrAreaDistrict", addrAreaDistrict,
                "addrType", addressType);

        eventData.putAll(getCommonUserData(context));

        // Caller extras are merged last, so they override any built or common field with the same
        // key.
        if (extra != null && !extra.isEmpty()) {
            eventData.putAll(extra);
        }

        // PiwikUtils custom variables 3 to 6 carry the order tag, payment gateway, estate code and
        // paid voucher, and the total and subtotal go to PiwikUtils in cents.
        SparseArray<String> customVariables = new SparseArray<>();
        customVariables.append(3, orderTag);
        customVariables.append(4, transactionType);
        customVariables.append(5, estateCode);
        customVariables.append(6, paidVoupher);
        PiwikUtils.pingEcommOrder(context, trxId, priceInCents(trxTotal), priceInCents(trxSubtotals), transaction, customVariables);
        // The Map goes out as "Transaction" but the Bundle is logged as "purchase", and only the
        // Bundle call reaches Firebase.
        ping(context, "Transaction", eventData);

        ping(context, "purchase", map2Bundle(eventData));
    }

    /**
     * Rounds to the nearest cent, so "19.99" comes out as 1999 regardless of how the double is
     * stored; unparseable input gives 0.
     */
    private static int priceInCents(String priceString) {
        // A null string makes parseDouble throw, which the catch also turns into 0.
        try {
            double doublePrice = Double.parseDouble(priceString);
            return (int) Math.round(doublePrice * 100);
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * The label becomes the event category and GAUtils.kEventAction_NA becomes the event label.
     */
    public static void pingProductDetailEvent(Context context, String label, String action, long value) {
        GTMUtils.pingEvent(context, label, action, GAUtils.kEventAction_NA, value);
    }

    /**
     * Sends the event with an empty label rather than null.
     */
    @Deprecated
    public static void pingVideoEvent(Context context, String label, String actionName, long value) {
        GTMUtils.pingEvent(context, label, actionName, "", value);
    }

    /**
     * Maps lower-case zone keys to their StreetZone wrappers; "homenfamily" maps to Electric, and
     * Gadgets has no key. A null zone returns null; an unknown zone returns a fresh wrapper named
     * with the raw string.
     */
    @Deprecated
    public static ZoneNameWrapper getZoneNameByConverter(String zoneName) {
        if (zoneName == null)
            return null;
        switch (zoneName) {
            case "beautynhealth":
                return StreetZone.Beauty.ZoneName;
            case "macau":
                return StreetZone.Macau.ZoneName;
            case "fashion":
                return StreetZone.Fashion.ZoneName;
            case "homenfamily":
                return StreetZone.Electric.ZoneName;
            case "deals":
                return StreetZone.Deals.ZoneName;
            case "housewares":
                return StreetZone.Housewares.ZoneName;
            case "pets":
                return StreetZone.PetCare.ZoneName;
            case "sportsntravel":
                return StreetZone.Sports.ZoneName;
            case "mothernbaby":
                return StreetZone.Mother.ZoneName;
            case "toysnbooks":
                return StreetZone.Toys.ZoneName;
            case "finance":
                return StreetZone.Finance.ZoneName;
            case "supermarket":
                return StreetZone.Supermarket.ZoneName;
            case "personalcarenhealth":
                return StreetZone.Health.ZoneName;
            case "thirteenlandmarks":
                return StreetZone.Landmarks.ZoneName;
            default:
                // An anonymous subclass whose instance initializer sets name, so every unknown
                // zone gets a new wrapper object on each call.
                return new ZoneNameWrapper(){{ name = zoneName; }};
        }
    }

    /**
     * Each constant builds its wrapper once, at enum initialization, and every lookup of that zone
     * shares it.
     */
    @Deprecated
    public enum StreetZone {
        Supermarket("Supermarket") ,// 超市
        Beauty("BeautyAndHealth") , // 美麗護理
        Health("PersonalCareAndHealth") , // 個人護理
        Macau("macau_shipping") ,   // 澳門
        Fashion("Fashion") ,   // 時裝
        Electric("HomeAndFamily"),   // 日用家品
        Deals("Deals"),
        Housewares("Housewares"),
        PetCare("Pets"),
        Sports("SportAndTravel"),
        Mother("MotherAndBaby"),
        Toys("ToysAndBooks") ,  // 玩具
        Finance("InsuranceAndFinance") ,   // 保險
        Gadgets("GadgetAndElectronics") ,   // 顯示3C
        Landmarks("thirteenlandmarks") ;   // 甜蜜十三點

        public final ZoneNameWrapper ZoneName;
        StreetZone(String zoneName) {
            ZoneName = new ZoneNameWrapper(){{ name = zoneName; }};
        }
        public String getGaName() {
            return ZoneName.getGaName();
        }
    }

    /**
     * Each action carries the Firebase event name, the value stored under the gaType key, the
     * wrapper key and inner key used by buildEcommBaseMap, and the gaType key itself.
     * BeginCheckout and Checkout have the same values; ViewCart differs from them only in its
     * event name "view_cart".
     */
    public enum EcommAction {
        ProductImpress("view_item_list", "Product Impression", "" , "impressions", "screenName"),
        ProductClick("select_item", "Product Click", "click", "products", "eventAction"),
        ProductView("view_item", "ProductView", "detail", "products", "screenName"),
        AddProduct("add_to_cart", "Add to Cart", "add", "products", "eventAction"),
        RemoveProduct("remove_from_cart", "Remove from Cart", "remove", "products", "eventAction"),
        ViewCart("view_cart", "Checkout", "checkout", "products", "eventAction"),
        BeginCheckout("begin_checkout", "Checkout", "checkout", "products", "eventAction"),
        Checkout("begin_checkout", "Checkout", "checkout", "products", "eventAction"),
        Purchase("purchase", "Purchase", "purchase", "products", "eventAction");

        /**
         * ecommType is the Firebase event name, actionName is written under the gaType key by
         * pingEcommPdp, actionField wraps the ecommerce layer when non-empty, and dataName keys
         * the product list.
         */
        public final String ecommType;
        public final String actionName;
        public final String actionField;
        public final String dataName;
        public final String gaType;
        EcommAction(String type, String name, String actionField, String dataName, String gaType) {
            this.ecommType = type;
            this.actionName = name;
            this.actionField = actionField;
            this.dataName = dataName;
            this.gaType = gaType;
        }
    }

    /**
     * mGaAction is the Firebase event name, mGaDataName is the key inside "ecommerce" that holds
     * the promotions, and mGaField is the top-level key that holds the label.
     */
    public enum PromoAction {
        VIEW("view_promotion", "promoView", "screenName"),
        CLICK("select_promotion", "promoClick", "eventAction");

        public final String mGaAction;
        public final String mGaDataName;
        public final String mGaField;
        PromoAction(String gaAction, String promoToEcomm, String gaField) {
            this.mGaAction = gaAction;
            this.mGaDataName = promoToEcomm;
            this.mGaField = gaField;
        }
    }

    /**
     * Here the boolean only feeds the "PI" name suffix; the advance-box flag passed on is always
     * false. A negative startpos means no position.
     */
    public static void pingPromotion(Context context, String zoneName, PromoAction action, PromoType type, String url, String actionName, int startpos, boolean isAdvanceBox) {
        pingPromotion(context, getZoneNameByConverter(zoneName), action, type, url, actionName, startpos < 0 ? "" : "" + startpos, StringUtils.join("_", "PI", isAdvanceBox + ""), false);
    }

    /**
     * Separates the advance-box flag, which adds the "Ad" prefix, from the promotion-box flag,
     * which picks the "PI" name suffix.
     */
    public static void pingPromotion(Context context, String zoneName, PromoAction action, PromoType type, String url, String actionName, int startpos, boolean isAdvanceBoxItem, boolean isPromotionBoxPI) {
        pingPromotion(context, getZoneNameByConverter(zoneName), action, type, url, actionName, startpos < 0 ? "" : "" + startpos, StringUtils.join("_", "PI", isPromotionBoxPI + ""), isAdvanceBoxItem);
    }

    /**
     * The caller supplies the name suffix directly; a negative startpos again gives an empty
     * position.
     */
    public static void pingPromotion(Context context, String zoneName, PromoAction action, PromoType type, String url, String actionName, int startpos, String suffix, boolean isAdvanceBoxItem) {
        pingPromotion(context, getZoneNameByConverter(zoneName), action, type, url, actionName, startpos < 0 ? "" : "" + startpos, suffix, isAdvanceBoxItem);
    }

    /**
     * Sends with no name suffix and without the advance-box prefix.
     */
    public static void pingPromotion(Context context, String zoneName, PromoAction action, PromoType type, String url, String actionName, int startpos) {
        pingPromotion(context, getZoneNameByConverter(zoneName), action, type, url, actionName, startpos < 0 ? "" : "" + startpos, "", false);
    }

    /**
     * Takes the position as a ready-made string, so the caller decides its format.
     */
    public static void pingPromotion(Context context, String zoneName, PromoAction action, PromoType type, String url, String actionName, String position, String suffix) {
        pingPromotion(context, getZoneNameByConverter(zoneName), action, type, url, actionName, position, suffix, false);
    }

    /**
     * The label joins "Ad" (advance items only), the zone's GA name, the type string and the
     * position with "_". The same parts, without the position, make up the promotion's creative
     * inside GaPromotion.
     */
    private static void pingPromotion(Context context, ZoneNameWrapper prefixName, PromoAction action, PromoType type, String url, String actionName, String position, String suffix, boolean isAdvanceBoxItem) {
        String gaType = StringUtils.join("_", (isAdvanceBoxItem ? CREATIVE_PREFIX : ""), prefixName.getGaName(), PromoType.getGaString(type), position);
        pingPromotion(context, gaType, action, DataLayer.listOf(GaPromotion(url, actionName, prefixName, PromoType.getGaString(type), position, suffix, isAdvanceBoxItem ? CREATIVE_PREFIX : "")));

    }
    /**
     * The position is the object's suffix for index -1, and the advance prefix is used when the
     * object reports a non-empty creative prefix; nothing is sent for a null object.
     */
    public static void pingPromotion(Context context, String zoneName, PromoAction action, PromoType type, GaPromoObject gaPromoObjects) {

        if (gaPromoObjects == null) return;

        pingPromotion(context,
                getZoneNameByConverter(zoneName),
                action,
                type,
                gaPromoObjects.getUrl(),
                gaPromoObjects.getName(getZoneNameByConverter(zoneName)),
                TextUtils.isEmpty(gaPromoObjects.getPositionSuffix(-1)) ? "" : gaPromoObjects.getPositionSuffix(-1),
                "",
                !TextUtils.isEmpty(gaPromoObjects.getCreativePrefix()));

    }
    /**
     * Same as the overload above, except that a non-negative startpos is passed to
     * getPositionSuffix and a negative one gives an empty position.
     */
    public static void pingPromotion(Context context, String zoneName, PromoAction action, PromoType type, GaPromoObject gaPromoObjects, int startpos) {

        if (gaPromoObjects == null) return;

        pingPromotion(context,
                getZoneNameByConverter(zoneName),
                action,
                type,
                gaPromoObjects.getUrl(),
                gaPromoObjects.getName(getZoneNameByConverter(zoneName)),
                startpos < 0 ? "" : gaPromoObjects.getPositionSuffix(startpos),
                "",
                !TextUtils.isEmpty(gaPromoObjects.getCreativePrefix()));

    }

    /**
     * Goes through the String-zone overload that takes a position string, so zone conversion
     * happens there; the name suffix is "PI" joined with "true" or "false", and the advance flag
     * is false.
     */
    public static void pingPromotion(Context context, String zoneName, PromoAction action, PromoType type, GaPromoObject gaPromoObjects, int startpos, boolean isPromotionBoxPI) {

        if (gaPromoObjects == null) return;

        pingPromotion(context,
                zoneName,
                action,
                type,
                gaPromoObjects.getUrl(),
                gaPromoObjects.getName(getZoneNameByConverter(zoneName)),
                startpos < 0 ? "" : gaPromoObjects.getPositionSuffix(startpos),
                StringUtils.join("_", "PI", "" + isPromotionBoxPI));

    }

    /**
     * Starts the event with gaType → actionName (AddProduct gives "eventAction":"Add to Cart"),
     * then adds common user data and then the ecommerce map, so built keys win on clashes; the
     * event is logged under ecommType, here "add_to_cart".
     */
    public static void pingEcommPdp(Context context, EcommAction action, Map<String, Object> actionFieldExt, Object... data) {
        Map<String, Object> baseMap = GTMUtils.buildEcommBaseMap(action, actionFieldExt, data);

        if (baseMap != null && !baseMap.isEmpty()) {
            Map<String, Object> eventData = DataLayer.mapOf(action.gaType, action.actionName);
            eventData.putAll(GTMUtils.getCommonUserData(context));
            eventData.putAll(baseMap);

            ping(context, action.ecommType, eventData);
            ping(context, action.ecommType, map2Bundle(eventData));
        }
    }

    /**
     * Note that if you intend to use this, please check the definition of Piwik
     *
     * @param context
     */
    public static void pingInAppWebview(Context context, String label) {
        label = INAPPWEBVIEW_PREFIX + label;
        pingScreenName(context, label);
    }

    /**
     * Converts a data layer map into a Bundle for Firebase.
     *
     * @param eventData
     * @return
     */
    public static Bundle map2Bundle(Map<?, ?> eventData) {
        // Starts the conversion at the top level; nested maps are handled by the private overload.
        return map2Bundle(eventData, true);
    }

    /**
     * Keeps only String keys and stores each value by its runtime type, checked in the order
     * below, so String wins over CharSequence and String[] matches CharSequence[] before the
     * generic array branch. Null values and values of types not listed are left out, and a put
     * that throws skips only that key.
     */
    private static Bundle map2Bundle(Map<?, ?> eventData, boolean isTopLevel) {
        Bundle dst = new Bundle();

        if (eventData != null) {
            for (Map.Entry<?, ?> entry: eventData.entrySet()) {
                if (entry.getKey() instanceof String) {
                    String key = (String)entry.getKey();
                    Object value = entry.getValue();
                    try{
                        if (value instanceof String) {
                            dst.putString(key, (String)value);
                        } else if (value instanceof Boolean) {
                            dst.putBoolean(key, (Boolean)value);
                        } else if (value instanceof Byte) {
                            dst.putByte(key, (Byte)value);
                        } else if (value instanceof byte[]) {
                            dst.putByteArray(key, (byte[])value);
                        } else if (value instanceof Short) {
                            dst.putShort(key, (Short)value);
                        } else if (value instanceof Integer) {
                            dst.putInt(key, (Integer)value);
                        } else if (value instanceof int[]) {
                            dst.putIntArray(key, (int[])value);
                        } else if (value instanceof Float) {
                            dst.putFloat(key, (Float)value);
                        } else if (value instanceof float[]) {
                            dst.putFloatArray(key, (float[])value);
                        } else if (value instanceof Double) {
                            dst.putDouble(key, (Double)value);
                        } else if (value instanceof double[]) {
                            dst.putDoubleArray(key, (double[])value);
                        } else if (value instanceof Long) {
                            dst.putLong(key, (Long)value);
                        } else if (value instanceof long[]) {
                            dst.putLongArray(key, (long[])value);
                        } else if (value instanceof Character) {
                            dst.putChar(key, (Character)value);
                        } else if (value instanceof char[]) {
                            dst.putCharArray(key, (char[])value);
                        } else if (value instanceof CharSequence) {
                            dst.putCharSequence(key, (CharSequence)value);
                        } else if (value instanceof CharSequence[]) {
                            dst.putCharSequenceArray(key, (CharSequence[])value);
                        } else if (value != null && value.getClass().getComponentType() != null) {
                            int length = Array.getLength(value);
                            Parcelable[] parcelables = new Parcelable[length];
                            for (int i=0; i<length; i++) {
                                Object elem = Array.get(value, i);
                                if (elem instanceof Map) {
                                    parcelables[i] = map2Bundle((Map<?, ?>)elem, false);
                                } else if (elem instanceof Parcelable) {
                                    parcelables[i] = (Parcelable)elem;
                                }
                            }
                            dst.putParcelableArray(key, parcelables);
                        } else if (value instanceof SparseArray) {
                            SparseArray<?> array = (SparseArray<?>)value;
                            SparseArray<Parcelable> parcelables = new SparseArray<>();
                            for (int i=0; i<array.size(); i++) {
                                Object elem = array.valueAt(i);
                                Parcelable temp = null;
                                if (elem instanceof Map) {
                                    temp = map2Bundle((Map<?, ?>)elem, false);
                                } else if (elem instanceof Parcelable) {
                                    temp = (Parcelable)elem;
                                }
                                if (temp != null) {
                                    parcelables.append(array.keyAt(i), temp);
                                }
                            }

                            dst.putSparseParcelableArray(key, parcelables);
                        } else if (value instanceof List) {
                            List<?> list = (List<?>)value;
                            // The list is copied before the loop, so iteration does not run over
                            // the caller's list directly; non-Map, non-Parcelable elements such as
                            // plain strings are dropped.
                            List<Object> temp = new ArrayList<>(list);
                            ArrayList<Parcelable> parcelables = new ArrayList<>();
                            for (Object elem: temp) {
                                if (elem instanceof Map) {
                                    parcelables.add(map2Bundle((Map<?, ?>)elem, false));
                                } else if (elem instanceof Parcelable) {
                                    parcelables.add((Parcelable)elem);
                                }
                            }

                            dst.putParcelableArrayList(key, parcelables);
                        } else if (value instanceof Map) {
                            // Nested maps are converted recursively, so an "ecommerce" layer
                            // becomes a Bundle holding Bundles.
                            Map<?, ?> elem = (Map<?, ?>)value;
                            Bundle bundle = map2Bundle(elem, false);
                            dst.putBundle(key, bundle);
                        } else if (value instanceof Bundle) {
                            Bundle bundle = (Bundle)value;
                            dst.putBundle(key, bundle);
                        } else if (value instanceof Parcelable) {
                            Parcelable p = (Parcelable)value;
                            dst.putParcelable(key, p);
                        } else if (value instanceof IBinder) {
                            IBinder binder = (IBinder) value;
                            dst.putBinder(key, binder);
                        } else if (value instanceof Serializable) {
                            Serializable serializable = (Serializable)value;
                            dst.putSerializable(key, serializable);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }

        return dst;
    }

    /**
     * Returns the same keys, each mapped to an empty string; previous must not be null.
     */
    public static Map<String, Object> clearLayer(Map<String, Object> previous) {
        Map<String, Object> clearLayer = new HashMap<>();
        for (String key: previous.keySet()) {
            clearLayer.put(key, "");
        }

        return clearLayer;
    }

    /**
     * Legacy data layer ping; it no longer sends anything.
     */
    @Deprecated
    public static synchronized void ping(Context context, String eventname, Map<String, Object> eventData) {

    }


    /**
     * context is used only when the first call creates the Firebase instance. KafkaUtils
     * forwarding happens before Firebase logging, and user properties are copied before the event,
     * so they apply to it.
     */
    public static synchronized void ping(Context context, String eventName, Bundle eventData) {
        //piwik should be put at call place.
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }

        // special pingEvent
        if (eventName != null && eventName.equals("Event") && eventData != null) {
            // Missing keys fall back to defaults; event_value must be stored as a long, as
            // pingEvent does, or getLong gives 0.
            String eventCategory = eventData.getString("event_category", "");
            String eventAction = eventData.getString("event_action", "");
            String eventLabel = eventData.getString("event_label", "");
            long eventValue = eventData.getLong("event_value", 0L);
            String screenName = eventData.getString("screenName", "");
            String zslbi = eventData.getString("zslbi", "");
            KafkaUtils.pingGenericEvent(context,
                    eventCategory,
                    eventAction,
                    eventLabel,
                    eventValue,
                    screenName,
                    zslbi);
        }

        // special pingScreenView
        if (eventName != null && eventName.equals("screen_view") && eventData != null) {
            // screen_view hits go to KafkaUtils with the screen name and zslbi, or "" when either
            // is absent.
            String screenName = eventData.getString("screenName", "");
            String zslbi = eventData.getString("zslbi", "");
            KafkaUtils.pingScreenView(context, screenName, zslbi);
        }

        copyToFirebaseUserProperty(mFirebaseAnalytics, eventData);

        // to avoid crash
        try {
            mFirebaseAnalytics.logEvent(eventName, eventData);
            LogUtils.e(TAG, "HKTVmall-FA: firebase ping done:|" + eventName);
            // A copy is passed, so the keys triggerCustomPing adds never appear in the caller's
            // Bundle.
            triggerCustomPing(mFirebaseAnalytics, eventName, new Bundle(eventData));
        } catch (Exception e) {
            LogUtils.e(TAG, "firebase ping error", e);
        }
    }


    /**
     * Flushes only PiwikUtils' queued hits; Firebase is not flushed here.
     */
    public static synchronized void dispatch(Context context, boolean piwikOnly) {
        PiwikUtils.dispatch();
    }

    /**
     * Collects cart lines in three passes: out-of-stock products with quantity 1 and member or
     * original price, store lines with their cart quantity and line price, then valid bundle
     * products with their total quantity. Each store's product list is iterated without a null
     * check, so it must not be null.
     */
    public static Object[] ecommCart(OCCCart cart) {
        List<Object> products = new ArrayList<>();

        List<OCCProduct> oosList = cart.oosProducts;
        List<OCCCartStore> storeList = cart.stores;
        List<BundlePromoProductsInCart> bundleList = cart.bundlePromotions;

        if (oosList != null && !oosList.isEmpty()) {
            for (OCCProduct product : oosList) {
                products.add(ecommProduct(product.getId(), product, 1));
            }
        }

        if (storeList != null && !storeList.isEmpty()) {
            for (OCCCartStore cartStore : storeList) {
                List<OCCCartStoreProduct> storeProductList = cartStore.products;
                for (OCCCartStoreProduct product : storeProductList) {
                    if ( product == null || product.product == null )
                        continue;
                    products.add(ecommProduct(
                            product.product.getId(),
                            product.product,
                            product.quantity,
                            product.priceValueFormatted));
                }
            }
        }

        if (bundleList != null && !bundleList.isEmpty()) {
            for (BundlePromoProductsInCart bundleCart : bundleList) {
                if (bundleCart == null)
                    continue;
                List<List<BundlePromotionProduct>> bundleProdProfiles = bundleCart.validProducts;
                if (bundleProdProfiles != null) {
                    for (List<BundlePromotionProduct> bundleProdProfile : bundleProdProfiles) {
                        if (bundleProdProfile != null) {
                            for (BundlePromotionProduct bundleProduct : bundleProdProfile) {
                                if ( bundleProduct == null || bundleProduct.product == null )
                                    continue;
                                products.add(ecommProduct(
                                        bundleProduct.product.getId(),
                                        bundleProduct.product,
                                        bundleProduct.totalQuantity));
                            }
                        }
                    }
                }
            }
        }

        // An empty cart gives null rather than an empty array; buildEcommBaseMap treats null as no
        // products.
        if (products.isEmpty()) return null;
        return products.toArray(new Object[0]);
    }

    /**
     * Each factory returns a new builder from the analytics package for the given screen name,
     * action or source.
     */
    public static GAEventBuilder gaEventBuilder(String screenName) {
        return new GAEventBuilder(screenName);
    }

    public static ScreenViewEventBuilder screenViewEventBuilder(String screenName) {
        return new ScreenViewEventBuilder(screenName);
    }

    public static EcommProductEventBuilder ecommProductEventBuilder(EcommAction action, String sourceId) {
        return new EcommProductEventBuilder(action, sourceId);
    }

    public static EcommPromoEventBuilder ecommPromoEventBuilder(PromoAction action, String sourceId) {
        return new EcommPromoEventBuilder(action, sourceId);
    }

    /**
     * Takes alternating key and value arguments, e.g. ("a", 1, "b", 2), and passes them to
     * DataLayer.mapOf.
     */
    public static Map<String, Object> getDataLayerMap(Object... args) {
        return DataLayer.mapOf(args);
    }

    /**
     * Device id (under two keys), language, LBI, NLBI and a server-time timestamp are always
     * present. Customer keys are added only once the OCC token is ready: customer_pk2 is the
     * advertising key or "undefined", and uid and customer_pk hold getUid's result.
     */
    public static Map<String, Object> getCommonUserData(Context context) {
        Map<String, Object> map = DataLayer.mapOf(
                "deviceId", CommonUtils.getDeviceId(context),
                "device_id", CommonUtils.getDeviceId(context),
                "language", LanguageCodeUtils.getOCCLangCode(),
                "LBI", getLbi(),
                "NLBI", getNlbi(),
                "client_unix_timestamp", ServerTimeUtils.getCurrentTimestamp()
        );

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            if( !TextUtils.isEmpty(TokenUtils.getInstance().getOCCTokenPackage().getAdvertisingKey())) {
                map.put("customer_pk2", TokenUtils.getInstance().getOCCTokenPackage().getAdvertisingKey());
            } else {
                map.put("customer_pk2", "undefined");
            }
            map.put("uid", getUid());//aka. customer_pk
            map.put("customer_pk", getUid());
            map.put("membership", TokenUtils.getInstance().getOCCTokenPackage().getGAVipStatus());
        }

        return map;
    }


    private static String getLbi() {
        return UrlUtils.getLbi();
    }

    private static String getNlbi() {
        return UrlUtils.getNlbi();
    }

    private static String getUid() {
        TokenUtils.OCCTokenPackage package_ = TokenUtils.getInstance().getOCCTokenPackage();
        // Gives "" when the user is not logged in or there is no token package;
        // copyToFirebaseUserProperty then clears the Firebase user id.
        return HKTVLib.isLoggedIn() && package_ != null ? String.valueOf(package_.getOCCMallUId()) : "";
    }

    /**
     * Recursively turns Bundles into HashMaps and arrays and Lists into ArrayLists, and copies
     * SparseArrays, so Gson can serialize a logged Bundle; other values are returned unchanged.
     */
    private static final Object bundleToJsonWrap(Object rawData) {
        if (rawData == null) return null;

        if (rawData instanceof Bundle) {
            Bundle bundle = (Bundle)rawData;
            Set<String> key = bundle.keySet();
            Map<String, Object> map = null;
            if (key != null) {
                map = new HashMap<>();
                for (String each: key) {
                    map.put(each, bundleToJsonWrap(bundle.get(each)));
                }
            }

            return map;
        } else if (rawData.getClass().getComponentType() != null) {
            int length = Array.getLength(rawData);
            List<Object> copy = new ArrayList<>();
            for (int i=0; i<length; i++) {
                copy.add(bundleToJsonWrap(Array.get(rawData, i)));
            }
            return copy;
        } else if (rawData instanceof SparseArray) {
            SparseArray<Object> array = new SparseArray<>();
            SparseArray<?> temp = (SparseArray<?>)rawData;
            for (int i=0; i<temp.size(); i++) {
                int key = temp.keyAt(i);
                array.put(key, bundleToJsonWrap(temp.get(key)));
            }

            return array;
        } else if (rawData instanceof List) {
            List<Object> copy = new ArrayList<>();
            Object[] list = ((List<?>)rawData).toArray();
            for (int i=0, len = list.length; i<len; i++) {
                copy.add(bundleToJsonWrap(list[i]));
            }

            return copy;
        } else {
            return rawData;
        }
    }

    /**
     * Runs only when DATA_STREAMING_POST_DATA is non-empty. The JSON is computed before the two
     * added keys, so raw_data_string holds just the original event data, and the Bundle is logged
     * again as "TriggerCustomPing"; any exception is ignored.
     */
    private static final void triggerCustomPing(FirebaseAnalytics firebaseAnalytics, String eventName, Bundle data) {
        String address = HKTVLibHostConfig.DATA_STREAMING_POST_DATA;
        if (address != null && !TextUtils.isEmpty(address) && firebaseAnalytics != null && !TextUtils.isEmpty(eventName) && data != null) {
            try {
                data.putString("raw_data_string", GsonUtils.get().toJson(bundleToJsonWrap(data)));
                data.putString("custom_ping_event_name", eventName);
                firebaseAnalytics.logEvent("TriggerCustomPing", data);
            } catch (Exception e) {

            }
        }
    }


    /**
     * Copies each listed key whose value reads as a String, falling back to "undefined" through
     * getFirstNonEmptyString; a non-String value reads as null from Bundle.getString and is
     * skipped. An empty customer_pk clears the Firebase user id with null.
     */
    private static void copyToFirebaseUserProperty(FirebaseAnalytics fa, Bundle data) {
        String[] target = GA4_USER_PROPERTY_FIELD;

        if (target == null || fa == null || data == null) return;

        for (String key: target) {
            if (data.containsKey(key) && data.getString(key) != null) {
                fa.setUserProperty(key, StringUtils.getFirstNonEmptyString(data.getString(key), "undefined"));
            }
        }

        if (data.containsKey("customer_pk")) {
            String s = data.getString("customer_pk");
            fa.setUserId(TextUtils.isEmpty(s) ? null : s);
        }
    }

    /**
     * Each constant's string is the type part joined into promotion creative, position and label
     * strings.
     */
    public enum PromoType {
        BANNER("Banner"),
        BRAND("Brand"),
        TOP_CATEGORY("Top30"),
        MECHANIC_REVIEW("Mechanics_Review"),
        COUNT_DOWN_TIMER("Countdown_Timer"),
        LIVE_DATA("Live_Data"),
        O2O_BANNER("o2o_Banner"),
        SPLASH_AD("Splash_Ad"),
        SEARCH_RESULT_BANNER("Search_Result_Banner"),
        SEARCH_RECOMMEND_BRAND("Keyword_Search_Store_Logo"),
        SEARCH_RESULT_BANNER_B("Search_Result_BannerB"),
        RECOMMENDATION_ICON("recommendation_icon"),
        FAMOUS_BRAND("popular_brand"),
        RECOMMENDED_BRAND("recommended_brand_logo"),
        FLOATING_BUTTON("floating_button"),
        SUPERFOLLOW_BANNER("super_follow_store_banner"),
        KOL_FOLLOW_BANNER("super_follow_media_banner"),
        SUPERFOLLOW_BRAND_SLDER("super_follow_store_brand_slider"),
        BRAND_SECTION("brand_section"),
        FEATURED_CONTENT("featured_content"),
        SPOTLIGHT_CONTENT("spotlight_content"),
        ADVANCED_PROMOTION_BOX_SLIDER("advanced_promotion_box_slider"),
        STYLE_PROMOTION("style_promotion"),
        TOP_BANNER("top_banner"),
        BEST_DEALS_BANNER("best_deals"),
        KEYWORD_SEARCH("keyword_search"),

        OPEN_APP_SPLASH_IMAGE("open_app_image"),
        HOT_KEYWORD("hot_keyword"),
        HOT_CATEGORY_ICON("hot_category_icon"),

        CATEGORY_SPLASH("category_splash_ad")
        ;

        private final String mGaString;

        PromoType(String name) {
            mGaString = name;
        }

        /**
         * Package-private accessor used by the promotion builders; a null type throws.
         */
        static String getGaString(PromoType type) {
            return type.mGaString;
        }

    }
}
