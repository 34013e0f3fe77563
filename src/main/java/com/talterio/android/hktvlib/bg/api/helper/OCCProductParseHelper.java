/*
 * Static helpers that copy sections of a product JSON response into an OCCProduct, one method per
 * section: brief fields, images, price lists, variant options, promotions, labels, videos and
 * recommendations. Most methods take a JSON fragment plus the target product, return at once when
 * either is null, and replace the matching product field wholesale. The schedule, store-type and
 * delivery-label parsers instead return what they parsed and write it to the product only when one
 * is supplied. parseBaseOptions stores the selected option before calling parseVariantOptions,
 * which reads it back, so the selected option must be in place first. parseRecommendationList
 * builds each recommended product by running several of the other helpers on a fresh OCCProduct.
 */
package com.talterio.android.hktvlib.bg.api.helper;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.talterio.android.hktvlib.bg.objects.ExtendedWarrantyProductContainer;
import com.talterio.android.hktvlib.bg.objects.HKTVPickLabelPromoDetail;
import com.talterio.android.hktvlib.bg.objects.KAPrice.KAPrice;
import com.talterio.android.hktvlib.bg.objects.OCCCartStoreDeliveryInfoIconType;
import com.talterio.android.hktvlib.bg.objects.OCCClassification;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProductVideos;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.leaderboard.Leaderboard;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryFeeLabel;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel;
import com.talterio.android.hktvlib.bg.objects.occ.ECoins;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvlib.bg.objects.occ.VIPDeliveryLabel;
import com.talterio.android.hktvlib.bg.parser.occ.shared.BulkyPurchasePromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.BundlePromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.PerfectPartnerPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ThresholdPromotionParser;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import lombok.SneakyThrows;

/**
 * Holds no instance state; every member is static, and the only shared state is the OCCProduct
 * passed in, whose fields and collections the methods overwrite or clear in place.
 */
public class OCCProductParseHelper {
    private static final String TAG = "OCCProductParseHelper";
    /**
     * Price type that marks an entry as the discount price. Types read from the response are
     * upper-cased before comparison, so "discount" or "Discount" also count.
     */
    private static final String PRICE_DISCOUNT = "DISCOUNT";
    /**
     * Price types that count as the original price. Both sides are upper-cased before comparison,
     * so a list entry of type "buy" or "From" suppresses the fallback original price.
     */
    private static final String[] PRICE_ORIGINAL = {"BUY","FROM"};

    private static final int BULKY_PURCHASE_PROMOTION_MAX_SIZE = 3;

    /**
     * Codes for the recommendation slot that parseRecommendationList fills. Any value other than
     * 101, 102 or 103 is treated the same as 100 and goes to the standard slot.
     */
    public static final int RECOMMENDATION_STANDARD = 100;
    public static final int RECOMMENDATION_CATEGORY = 101;
    public static final int RECOMMENDATION_SKU = 102;
    public static final int RECOMMENDATION_SUBCAT = 103;

    /**
     * For each entry, builds the selected option from its "selected" object, then fills display
     * names and the variant list from the same entry. With more than one entry, each later entry
     * overwrites the selected option and the option list, so the last entry wins.
     */
    public static void parseBaseOptions(IndiaJSONArray list, OCCProduct occProduct) {
        if ((list == null) || (occProduct == null))
            return;
        IndiaJSONObject obj;
        IndiaJSONObject selected;
        IndiaJSONArray qualifiers;
        OCCProduct.Qualifier q;
        OCCProduct.Option o;
        for (int i = 0; i < list.length(); i++) {
            obj = list.getJSONObject(i);
            if (obj != null) {
                selected = obj.getJSONObject("selected");
                if (selected != null) {
                    qualifiers = selected.getJSONArray("variantOptionQualifiers");
                    // A fresh Option is built even when the qualifier array is absent; it then has
                    // no qualifier list, and parseVariantOptions would get no qualifiers from it.
                    o = new OCCProduct.Option();
                    if (qualifiers != null) {
                        List<OCCProduct.Qualifier> qlist = new ArrayList<>();
                        for (int j = 0; j < qualifiers.length(); j++) {
                            IndiaJSONObject o2 = qualifiers.getJSONObject(j);
                            if (o2 != null) {
                                q = new OCCProduct.Qualifier();
                                q.setName(o2.getString("name"));
                                q.setValue(o2.getString("value"));
                                q.setType(o2.getString("type"));
                                q.setQualifier(o2.getString("qualifier"));
                                IndiaJSONObject img = o2.getJSONObject("image");
                                if (img != null) {
                                    q.setImageUrl(img.getString("url"));
                                }
                                qlist.add(q);
                            }
                        }
                        // Sorting uses Qualifier's natural ordering. parseVariantOptions sorts
                        // each variant's qualifiers the same way and compares them with this list
                        // by index, so both lists must be sorted before that comparison.
                        Collections.sort(qlist);
                        o.setQualifiers(qlist);
                    }
                    // The stock object and its nested stockLevelStatus are read without null
                    // checks, unlike the qualifier array above.
                    IndiaJSONObject statusInfo = selected.getJSONObject("stock");
                    o.setWarehouseLocation(statusInfo.getString("warehouseLocation"));
                    o.setStockCode(statusInfo.getJSONObject("stockLevelStatus").getString("code"));
                    o.setId(selected.getString("code"));
                    o.setUrl(selected.getString("url"));
                    // The selected option must be stored here before the parseVariantOptions call
                    // below, because that method reads getSelectedOption to build the qualifier
                    // groups and the selection flags.
                    occProduct.setSelectedOption(o);
                }
                // Refreshes the qualifier-to-display-name map for this entry. It runs whether or
                // not "selected" was present.
                parseVariantOptionsQualifierNames(obj.getJSONArray("qualifierNames"), occProduct);
                // Uses the selected option stored above. If this entry had no "selected" object,
                // it uses whatever selected option the product already held.
                parseVariantOptions(obj.getJSONArray("options"), occProduct);
            }
        }
    }

    /**
     * Hands the whole object to BulkyPurchasePromotionParser. Any exception is swallowed, so a
     * failed parse leaves the product's previous bulky purchase promotion in place.
     */
    public static void parseBulkyPromotionList(IndiaJSONObject obj, OCCProduct occProduct) {
        if(obj == null || occProduct == null)
            return;

        try {
            occProduct.setBulkyPurchasePromotion(BulkyPurchasePromotionParser.parse(obj));
        }catch(Exception e){}
    }

    /**
     * Stores the result of BundlePromotionParser. There is no try block, so exceptions thrown by
     * the parser reach the caller.
     */
    public static void parseBundlePromotion(IndiaJSONObject obj, OCCProduct occProduct) {
        if(obj == null || occProduct == null)
            return;
        occProduct.setBundlePromotion(BundlePromotionParser.parse(obj));
    }

    /**
     * Replaces the product's bundle promotion list with one parsed entry per array element,
     * keeping array order.
     */
    public static void parseBundlePromotionList(IndiaJSONArray list, OCCProduct occProduct) {
        if(list == null || occProduct == null)
            return;
        occProduct.getBundlePromotionList().clear();

        // Walks from the last index down and inserts each result at position 0, which rebuilds
        // array order. For [A, B, C]: i=3 gives [C], i=2 gives [B, C], i=1 gives [A, B, C].
        for(int i = list.length(); i > 0; i--){
            IndiaJSONObject obj = list.getJSONObject(0 + (i - 1));
            occProduct.addBundlePromotion(0, BundlePromotionParser.parse(obj));
        }
    }

    /**
     * Flattens the "features" of every classification group into one list, one OCCClassification
     * per feature, in response order. The product's list is replaced even when nothing is found.
     */
    public static void parseClassification(IndiaJSONArray list, OCCProduct occProduct) {
        if(list == null || occProduct == null)
            return;
        List<OCCClassification> classifications = new ArrayList<OCCClassification>();

        for(int i = 0; i < list.length(); i++) {
            IndiaJSONObject obj = list.getJSONObject(i);
            if(obj != null) {
                IndiaJSONArray infos = obj.getJSONArray("features");
                if (infos != null) {
                    for (int j = 0; j < infos.length(); j++) {
                        IndiaJSONObject info = infos.getJSONObject(j);
                        if (info != null) {
                            OCCClassification classification = new OCCClassification();
                            classification.setName(info.getString("name"));
                            IndiaJSONArray values = info.getJSONArray("featureValues");
                            // Takes only the first non-empty value. For featureValues ["", "Red",
                            // "Blue"] the classification gets "Red". If every value is empty or
                            // null, the value setter is never called.
                            for (int k = 0; k < values.length(); k++) {
                                String val = values.getJSONObject(k).getString("value");
                                if (!StringUtils.isNullOrEmpty(val)) {
                                    classification.setValue(val);
                                    break;
                                }
                            }
                            classifications.add(classification);
                        }

                    }
                }

            }
        }
        occProduct.setClassification(classifications);
    }

    /**
     * Maps the object with the shared Gson instance and accepts it only when deliveryMode is
     * present and bgColor, name and deliveryMessage are non-empty. The label is stored on the
     * product only on success, so a rejected label leaves any earlier label in place. It is
     * returned whether or not a product was passed.
     */
    public static DeliveryFeeLabel parseDeliveryFeelLabel(IndiaJSONObject obj, OCCProduct occProduct) {
        if(obj == null)
            return null;
        DeliveryFeeLabel deliveryFeeLabel = null;
        try {
            deliveryFeeLabel = GsonUtils.get().fromJson(obj.toString(), DeliveryFeeLabel.class);
            if (deliveryFeeLabel == null || deliveryFeeLabel.deliveryMode == null || 
                TextUtils.isEmpty(deliveryFeeLabel.bgColor) || 
                TextUtils.isEmpty(deliveryFeeLabel.name) || 
                TextUtils.isEmpty(deliveryFeeLabel.deliveryMessage)) {
                return null;
            }

            try{
                // The parsed colour is discarded; the call is only a check. Color.parseColor
                // throws IllegalArgumentException for strings it cannot read, such as "blue-ish"
                // or "#12", and such labels are rejected.
                Color.parseColor(deliveryFeeLabel.bgColor);
            }catch(Exception colorFormat){
                //not a valid color format
                return null;
            }

            if(occProduct != null){
                occProduct.setDeliveryFeeLabel(deliveryFeeLabel);
            }
        }catch(Exception e){
            // The outer catch turns any Gson mapping failure into a null result instead of an
            // exception.
            return null;
        }
        return deliveryFeeLabel;
    }

    /**
     *
     * @param key api response key
     * @return Nullable enum
     */
    public static OCCCartStoreDeliveryInfoIconType parseDeliveryInfoIconType(String key) {
        OCCCartStoreDeliveryInfoIconType result = null;
        try{
            // The key is upper-cased with the default locale before the enum lookup, so the match
            // ignores the case of the response value. Unknown names return null. A null key is not
            // guarded and throws before the catch.
            result = OCCCartStoreDeliveryInfoIconType.valueOf(key.toUpperCase());
        }catch(IllegalArgumentException e) {
            return null;
        }
        return result;

    }

    /**
     * Returns the code unchanged and stores it on the product when it is non-empty. Null or empty
     * input returns null and leaves the product's existing code alone.
     */
    public static String parseDeliveryLabelCode (String str, OCCProduct occProduct){
        if(str == null)
            return null;
        String result;
        try{
            if(!TextUtils.isEmpty(str)){
                result = str;
                if(occProduct != null){
                    occProduct.setDeliveryLabelCode(str);
                }
            }else{
                return null;
            }
        }catch(Exception e){
            return null;
        }
        return result;
    }

    /**
     * Maps each array element to a DeliveryLabel and keeps only those with a delivery mode code
     * and non-zero startTime and endTime.
     */
    public static List<DeliveryLabel> parseDeliveryLabelScheduleCode(IndiaJSONArray data, OCCProduct occProduct){
        List<DeliveryLabel> result = new ArrayList<>();
        if(data != null){
            int length = data.length();
            for(int i = 0; i < length; i++){
                IndiaJSONObject o = null;
                try{
                    o = data.getJSONObject(i);
                    if(o == null){
                        continue;
                    }
                    DeliveryLabel r = GsonUtils.get().fromJson(o.toString(), DeliveryLabel.class);
                    // Zero times are treated as missing. An entry with startTime 1700 but endTime
                    // 0 is dropped instead of being kept with an open end.
                    if(r == null || TextUtils.isEmpty(r.getDeliveryModeCode()) || r.startTime == 0L || r.endTime == 0L){
                        continue;
                    }
                    result.add(r);
                }catch (Exception e){
                    //cannot parse
                    LogUtils.e(TAG, "delivery label schedule code parse error:" + e.getMessage());
                }
            }
            // The product field is written only when an array was given. In that case even an
            // empty result replaces the old schedule. A null array returns an empty list and
            // leaves the product untouched.
            if(occProduct != null){
                occProduct.setDeliveryLabelScheduleCode(result);
            }
        }
        return result;
    }

    /**
     * Same per-element pattern as the delivery label schedule: Gson mapping, validation, logging
     * and skipping of bad entries, and the product is written only when the array is non-null.
     */
    public static List<ECoins> parseECoinsSchedule(IndiaJSONArray data, OCCProduct occProduct){
        List<ECoins> result = new ArrayList<>();
        if(data != null){
            int length = data.length();
            for(int i = 0; i < length; i++){
                IndiaJSONObject o = null;
                try{
                    o = data.getJSONObject(i);
                    if(o == null){
                        continue;
                    }
                    ECoins r = GsonUtils.get().fromJson(o.toString(), ECoins.class);
                    // An entry is kept only with non-zero startTime and endTime, a non-negative
                    // rebatePercentage and a non-empty name. A rebate of 0 passes; -1 is dropped.
                    if(r == null || r.startTime == 0L || r.endTime == 0L || r.rebatePercentage < 0 || StringUtils.isNullOrEmpty(r.name)){
                        continue;
                    }
                    result.add(r);
                }catch (Exception e){
                    //cannot parse
                    LogUtils.e(TAG, "ecoins schedule code parse error:" + e.getMessage());
                }
            }
            if(occProduct != null){
                occProduct.setEcoinsRebateSchedule(result);
            }
        }
        return result;
    }

    @SneakyThrows
    public static List<ExtendedWarrantyProductContainer> parseExtendedWarrantyProductList(IndiaJSONArray arr){
        if(arr == null){
            // A null array yields an empty list. parseProductBrief relies on this, so the
            // product's extended warranty list is never set to null from here.
            return new ArrayList<ExtendedWarrantyProductContainer>();
        }
        List<ExtendedWarrantyProductContainer> result = new ArrayList<>();
        for(int i = 0; i < arr.length(); i++){
            result.add(
                new Gson()
                    .fromJson(
                        arr.get(i)
                            .toString(),
                        ExtendedWarrantyProductContainer.class
                    )
            );
        }
        return result;
    }

    /**
     * Copies six string fields from each non-null element. optString returns an empty string for a
     * missing key, so absent fields become "" rather than null. A null array returns before the
     * product list is touched.
     */
    public static void parseHKTVPickLabelDetails(IndiaJSONArray array, OCCProduct data){
        if(array == null){
            return;
        }
        List<HKTVPickLabelPromoDetail> result = new ArrayList<>();
        for(int i = 0; i < array.length(); i++){
            JSONObject r = array.getJSONObject(i);
            if(r == null){
                continue;
            }
            HKTVPickLabelPromoDetail promoDetail = new HKTVPickLabelPromoDetail();
            promoDetail.setName(r.optString("name"));
            promoDetail.setCode(r.optString("code"));
            promoDetail.setDesc(r.optString("description"));
            promoDetail.setClickThroughUrl(r.optString("clickThroughUrl"));
            promoDetail.setIconUrl(r.optString("iconUrl"));
            promoDetail.setUid(r.optString("uid"));
            result.add(promoDetail);
        }
        data.setHKTVPickPromoDetails(result);
    }

    /**
     * Copies the array's strings in order into a new list and replaces the product's list. A null
     * array leaves the existing list unchanged.
     */
    @SneakyThrows
    public static void parseHKTVPickLabelHash(IndiaJSONArray array, OCCProduct data){
        if(array != null){
            ArrayList<String> logos = new ArrayList<>();
            for(int j = 0; j < array.length(); j++){
                logos.add(array.getString(j));
            }
            data.setHKTVPickLabelHash(logos);
        }
    }

    /**
     * Appends image URLs to four per-format lists on the product: zoom, product, thumbnail and
     * super zoom. Each list is created only when null. The lists are appended to, not replaced, so
     * a second call with the same array duplicates every URL.
     */
    public static void parseImages(IndiaJSONArray iaray, OCCProduct occProduct) {

        if((iaray == null) || (occProduct == null))
            return;
        // Set only when a GALLERY image has one of the four known formats. Once set, PRIMARY
        // images are ignored entirely. For [PRIMARY/zoom, GALLERY/product], only the gallery URL
        // is kept.
        boolean isFromGallery = false;
        for (int i = 0; i < iaray.length(); i++) {

            IndiaJSONObject photo = iaray.getJSONObject(i);


            if (photo != null) {
                String format = photo.getString("format");
                String imageType = photo.getString("imageType");
                if (imageType.equals("GALLERY")) { //Prevent loading images twices: having gallery photos means using gallery photos only
                    if (format.equals("zoom")) {
                        if (occProduct.getZoomImage() == null)
                            occProduct.setZoomImage(new ArrayList<String>());
                        occProduct.getZoomImage().add(photo.getString("url"));
                    } else if (format.equals("product")) {
                        if (occProduct.getProductImage() == null)
                            occProduct.setProductImage(new ArrayList<String>());
                        occProduct.getProductImage().add(photo.getString("url"));
                    } else if (format.equals("thumbnail")) {
                        if (occProduct.getThumbnail() == null)
                            occProduct.setThumbnail(new ArrayList<String>());
                        occProduct.getThumbnail().add(photo.getString("url"));
                    } else if (format.equals("superZoom")) {
                        if (occProduct.getSuperZoomImage() == null)
                            occProduct.setSuperZoomImage(new ArrayList<String>());
                        occProduct.getSuperZoomImage().add(photo.getString("url"));
                    } else {
                        // A GALLERY entry with an unknown format skips the flag. For
                        // [GALLERY/original, PRIMARY/zoom] the flag stays false, so the primary
                        // zoom image is still used.
                        continue;
                    }
                    isFromGallery = true;
                }
            }
        }

        // The fallback pass reads only PRIMARY images, with the same format mapping. Unknown
        // formats are ignored, and images of other types are never read in either pass.
        if(!isFromGallery) {
            for (int i = 0; i < iaray.length(); i++) {

                IndiaJSONObject photo = iaray.getJSONObject(i);

                if (photo != null) {
                    String format = photo.getString("format");
                    String imageType = photo.getString("imageType");
                    if (imageType.equals("PRIMARY")) {
                        if (format.equals("zoom")) {
                            if (occProduct.getZoomImage() == null)
                                occProduct.setZoomImage(new ArrayList<>());
                            occProduct.getZoomImage().add(photo.getString("url"));
                        } else if (format.equals("product")) {
                            if (occProduct.getProductImage() == null)
                                occProduct.setProductImage(new ArrayList<>());
                            occProduct.getProductImage().add(photo.getString("url"));
                        } else if (format.equals("thumbnail")) {
                            if (occProduct.getThumbnail() == null)
                                occProduct.setThumbnail(new ArrayList<String>());
                            occProduct.getThumbnail().add(photo.getString("url"));
                        } else if (format.equals("superZoom")) {
                            if (occProduct.getSuperZoomImage() == null)
                                occProduct.setSuperZoomImage(new ArrayList<>());
                            occProduct.getSuperZoomImage().add(photo.getString("url"));
                        }
                    }
                }
            }
        }
    }

    /**
     * Same mapping pattern as parseExtendedWarrantyProductList: a new Gson per element, no
     * filtering, and an empty list for a null array.
     */
    @SneakyThrows
    public static List<KAPrice> parseKAPriceList(IndiaJSONArray arr){
        if(arr == null){
            return new ArrayList<KAPrice>();
        }
        List<KAPrice> result = new ArrayList<>();
        for(int i = 0; i < arr.length(); i++){
            result.add(
                new Gson()
                    .fromJson(
                        arr.get(i).toString(),
                        KAPrice.class
                    )
            );
        }
        return result;
    }

    /**
     * Builds one Label per non-null element and replaces the product's label list. loyaltyPoint
     * becomes "" when absent, and amount becomes 0.0 when absent or not numeric.
     */
    public static void parseLabels(IndiaJSONArray iaray, OCCProduct occProduct) {
        if((iaray == null) || (occProduct == null))
            return;
        List<OCCProduct.Label> lst = new ArrayList<OCCProduct.Label>();

        for (int i = 0; i < iaray.length(); i++) {
            IndiaJSONObject labelObj = iaray.getJSONObject(i);

            if (labelObj != null) {
                OCCProduct.Label label = new OCCProduct.Label();
                label.setName(labelObj.getString("name"));
                label.setType(labelObj.getString("type"));
                label.setLoyaltyPoint(labelObj.optString("loyaltyPoint"));
                label.setAmount(labelObj.optDouble("amount", 0.0));
                lst.add(label);
            }
        }
        occProduct.setLabelList(lst);
    }

    /**
     * Same mapping pattern as parseExtendedWarrantyProductList. parseProductBrief uses it for the
     * "leaderboard" array, so a missing array gives an empty list.
     */
    @SneakyThrows
    public static List<Leaderboard> parseLeaderboardList(IndiaJSONArray arr){
        if(arr == null){
            return new ArrayList<Leaderboard>();
        }
        List<Leaderboard> result = new ArrayList<>();
        for(int i = 0; i < arr.length(); i++){
            result.add(
                new Gson()
                    .fromJson(
                        arr.get(i)
                            .toString(),
                        Leaderboard.class
                    )
            );
        }
        return result;
    }

    /**
     * Unlike parseLeaderboardList, uses the shared Gson instance and drops null elements and null
     * mapping results. It writes the same product field, so whichever of the two runs last decides
     * the leaderboard list.
     */
    public static void parseLeaderboards(IndiaJSONArray leaderboards, OCCProduct occProduct){
        List<Leaderboard> leaderboardList = new ArrayList<>();
        for(int i = 0; i < leaderboards.length(); i++){
            IndiaJSONObject o = leaderboards.getJSONObject(i);
            if(o != null){
                Leaderboard leaderboard = GsonUtils.get().fromJson(o.toString(), Leaderboard.class);
                if(leaderboard != null){
                    leaderboardList.add(leaderboard);
                }
            }
        }
        if(occProduct != null){
            occProduct.setLeaderboardList(leaderboardList);
        }
    }

    /**
     * Builds the mainland price list. Entries from the list come first; the standalone price and
     * promotion price are appended afterwards only when the list lacks an original or a discount
     * entry. Unlike parsePriceList, it does not read mainlandValue.
     */
    public static void parseMainlandPriceList(IndiaJSONArray list, JSONObject price, JSONObject promotionPrice, OCCProduct occProduct) {
        if((list == null) || (occProduct == null))
            return;
        boolean originalOK = false;
        boolean discountOK = false;
        List<OCCProduct.Price> lst = new ArrayList<OCCProduct.Price>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject obj = list.getJSONObject(i);
            if (obj != null) {
                OCCProduct.Price p = new OCCProduct.Price();
                p.setCurrencyIso(obj.optString("currencyIso"));
                p.setType(obj.optString("priceType"));
                // A missing or non-numeric value becomes 0.0 rather than skipping the entry, so
                // such entries still appear in the list.
                double val = obj.optDouble("value", 0.0);
                p.setValue(val);
                String fmt = obj.optString("formattedValue");
                p.setFormattedValue(fmt);
                p.setMembershipLevel(obj.optString("membershipLevel"));
                lst.add(p);

                //already got discount price
                if (p.getType() != null && p.getType().toUpperCase().equals(PRICE_DISCOUNT)) {
                    discountOK = true;
                }

                for (String type : PRICE_ORIGINAL) {
                    if (p.getType() != null && p.getType().toUpperCase().equals(type.toUpperCase())) {
                        originalOK = true;
                    }
                }
            }
        }
        // Fallback original price. It is added only when no list entry was BUY or FROM and the
        // price object has a "value" key. Its own priceType is copied as given, without checking
        // what it is.
        if (!originalOK) {
            if (price != null && price.has("value")) {
                OCCProduct.Price p = new OCCProduct.Price();
                p.setCurrencyIso(price.optString("currencyIso"));
                p.setType(price.optString("priceType"));
                double val = price.optDouble("value", 0.0);
                p.setValue(val);
                String fmt = price.optString("formattedValue");
                p.setFormattedValue(fmt);
                p.setMembershipLevel(price.optString("membershipLevel"));
                lst.add(p);
            }
        }
        // Fallback discount price, under the same conditions as the original fallback. For a list
        // holding only a DISCOUNT entry, the price object is appended and promotionPrice is
        // ignored, giving [DISCOUNT, price].
        if(!discountOK){
            if (promotionPrice != null && promotionPrice.has("value")) {
                OCCProduct.Price p = new OCCProduct.Price();
                p.setCurrencyIso(promotionPrice.optString("currencyIso"));
                p.setType(promotionPrice.optString("priceType"));
                double val = promotionPrice.optDouble("value", 0.0);
                p.setValue(val);
                String fmt = promotionPrice.optString("formattedValue");
                p.setFormattedValue(fmt);
                p.setMembershipLevel(promotionPrice.optString("membershipLevel"));
                lst.add(p);
            }
        }
        occProduct.setMainlandPriceList(lst);
    }

    /**
     * Copies each non-null element into a ProductPromoDetail and replaces the product's list.
     * Colour strings are stored as given, without the parseColor check the delivery labels use.
     * Missing times become 0 through optLong.
     */
    public static void parseMarketingLabelDetails(IndiaJSONArray array, OCCProduct data){
        if(array == null){
            return;
        }
        List<ProductPromoDetail> result = new ArrayList<>();
        for(int i = 0; i < array.length(); i++){
            JSONObject r = array.getJSONObject(i);
            if(r == null){
                continue;
            }
            ProductPromoDetail promoDetail = new ProductPromoDetail();
            promoDetail.setName(r.optString("name"));
            promoDetail.setCode(r.optString("code"));
            promoDetail.setColorCode(r.optString("colorCode"));
            promoDetail.setBgColor(r.optString("bgColor"));
            promoDetail.setBorderColor(r.optString("borderColor"));
            promoDetail.setDesc(r.optString("description"));
            promoDetail.setStartTime(r.optLong("startTime"));
            promoDetail.setEndTime(r.optLong("endTime"));
            promoDetail.setClickThroughUrl(r.optString("clickThroughUrl"));
            promoDetail.setCustomerGroupId(r.optString("customerGroupId"));
            result.add(promoDetail);
        }
        data.setProductPromoDetails(result);
    }

    /**
     * Same as parseHKTVPickLabelHash but fills the marketing label list. parseRecommendationList
     * calls it for each recommended product's "marketingLabelUids".
     */
    @SneakyThrows
    public static void parseMarketingLabelHash(IndiaJSONArray array, OCCProduct data){
        if(array != null){
            ArrayList<String> logos = new ArrayList<>();
            for(int j = 0; j < array.length(); j++){
                logos.add(array.getString(j));
            }
            data.setMarketingLabelHash(logos);
        }
    }

    /**
     * Returns the codes in array order and an empty list for a null array. The product is written
     * only when both the array and the product are non-null.
     */
    @SneakyThrows
    public static List<String> parseOverseasRegionCodes(IndiaJSONArray arr, OCCProduct data){
        ArrayList<String> result = new ArrayList<>();
        if(arr != null){
            for(int i = 0; i < arr.length(); i++){
                result.add(arr.getString(i));
            }
            if(data != null){
                data.setOverseasRegionCodes(result);
            }
        }
        return result;
    }

    /**
     * Stores the percentage unchanged; nothing is rounded or range-checked here.
     */
    public static void parsePercentage(double percentage, OCCProduct occProduct) {
        if(occProduct == null)
            return;
        occProduct.setPricePercentage(percentage);
    }

    /**
     * Same shape as parseBundlePromotion, using PerfectPartnerPromotionParser. Parser exceptions
     * reach the caller.
     */
    public static void parsePerfectPartnerPromotion(IndiaJSONObject obj, OCCProduct occProduct) {
        if(obj == null || occProduct == null)
            return;
        occProduct.setPerfectPartnerPromotion(PerfectPartnerPromotionParser.parse(obj));
    }

    /**
     * Same reverse walk as parseBundlePromotionList: clears the list, then inserts from the last
     * element at index 0, so the final order matches the array.
     */
    public static void parsePerfectPartnerPromotionList(IndiaJSONArray list, OCCProduct occProduct) {
        if(list == null || occProduct == null)
            return;
        occProduct.getPerfectPartnerPromotionList().clear();

        for(int i = list.length(); i > 0; i--){
            IndiaJSONObject obj = list.getJSONObject(0 + (i - 1));
            occProduct.addPerfectPartnerPromotion(0, PerfectPartnerPromotionParser.parse(obj));
        }
    }

    /**
     * Keeps only entries with a non-empty url, in order, and replaces the product's street image
     * list. An array with no usable URLs clears it to an empty list.
     */
    public static void parsePhotoTabImages(IndiaJSONArray shopperPhotos, OCCProduct occProduct) {
        if(shopperPhotos == null || occProduct == null)
            return;
        List<String> pLst = new ArrayList<>();
        for (int i = 0; i < shopperPhotos.length(); i++) {
            IndiaJSONObject image = shopperPhotos.getJSONObject(i);
            if(image != null && !StringUtils.isNullOrEmpty(image.getString("url"))){
                pLst.add(image.getString("url"));
            }
        }
        occProduct.setStreetImage(pLst);
    }

    /**
     * Reads five fields from each non-null entry with the strict getters, and replaces the
     * product's potential promotion list even when it ends up empty.
     */
    public static void parsePotentialPromotions(IndiaJSONArray list, OCCProduct occProduct) {
        if(list == null || occProduct == null)
            return;
        IndiaJSONObject promo;
        List<OCCProduct.PotentialPromotion> promoList = new ArrayList<OCCProduct.PotentialPromotion>();

        for(int i = 0; i < list.length(); i++) {
            promo = list.getJSONObject(i);
            if(promo != null) {
                OCCProduct.PotentialPromotion promotion = new OCCProduct.PotentialPromotion();
                promotion.setPromotionType(promo.getString("promotionType"));
                promotion.setPercentage(promo.getDouble("percentage"));
                promotion.setEndDate(promo.getString("endDate"));
                promotion.setCode(promo.getString("code"));
                promotion.setDescription(promo.getString("description"));
                promoList.add(promotion);
            }
        }
        occProduct.setPotentialPromotions(promoList);
    }

    /**
     * Same fallback rules as parseMainlandPriceList, but every entry also carries mainlandValue.
     * For list [BUY 100] and promotionPrice {DISCOUNT, 80}: originalOK becomes true and discountOK
     * stays false, giving [BUY 100, DISCOUNT 80]. An empty list with both fallbacks present gives
     * [price, promotionPrice].
     */
    public static void parsePriceList(IndiaJSONArray list, JSONObject price, JSONObject promotionPrice, OCCProduct occProduct) {
        if((list == null) || (occProduct == null))
            return;
        boolean originalOK = false;
        boolean discountOK = false;
        List<OCCProduct.Price> lst = new ArrayList<OCCProduct.Price>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject obj = list.getJSONObject(i);
            if (obj != null) {
                OCCProduct.Price p = new OCCProduct.Price();
                p.setCurrencyIso(obj.optString("currencyIso"));
                p.setType(obj.optString("priceType"));
                double val = obj.optDouble("value", 0.0);
                p.setValue(val);
                String fmt = obj.optString("formattedValue");
                p.setFormattedValue(fmt);
                p.setMembershipLevel(obj.optString("membershipLevel"));
                p.setMainlandValue(obj.optString("mainlandValue"));
                lst.add(p);

                //already got discount price
                if (p.getType() != null && p.getType().toUpperCase().equals(PRICE_DISCOUNT)) {
                    discountOK = true;
                }

                // The loop does not stop at the first match. Any of BUY or FROM sets the flag, and
                // a later non-matching type never clears it.
                for (String type : PRICE_ORIGINAL) {
                    if (p.getType() != null && p.getType().toUpperCase().equals(type.toUpperCase())) {
                        originalOK = true;
                    }
                }
            }
        }
        if (!originalOK) {
            if (price != null && price.has("value")) {
                OCCProduct.Price p = new OCCProduct.Price();
                p.setCurrencyIso(price.optString("currencyIso"));
                p.setType(price.optString("priceType"));
                double val = price.optDouble("value", 0.0);
                p.setValue(val);
                String fmt = price.optString("formattedValue");
                p.setFormattedValue(fmt);
                p.setMembershipLevel(price.optString("membershipLevel"));
                p.setMainlandValue(price.optString("mainlandValue"));
                lst.add(p);
            }
        }
        if(!discountOK){
            if (promotionPrice != null && promotionPrice.has("value")) {
                OCCProduct.Price p = new OCCProduct.Price();
                p.setCurrencyIso(promotionPrice.optString("currencyIso"));
                p.setType(promotionPrice.optString("priceType"));
                double val = promotionPrice.optDouble("value", 0.0);
                p.setValue(val);
                String fmt = promotionPrice.optString("formattedValue");
                p.setFormattedValue(fmt);
                p.setMembershipLevel(promotionPrice.optString("membershipLevel"));
                p.setMainlandValue(promotionPrice.optString("mainlandValue"));
                lst.add(p);
            }
        }
        occProduct.setPriceList(lst);
    }

    /**
     * Copies flat product fields from the brief object, plus three nested arrays that are turned
     * into lists through the list helpers. There is no per-field try, so an exception from any
     * getter stops the copy partway and leaves earlier fields set.
     */
    public static void parseProductBrief(IndiaJSONObject pbObj, OCCProduct occProduct) {
        if((pbObj == null) || (occProduct == null))
            return;


        occProduct.setSummary(pbObj.getString("summary"));
        occProduct.setBrandName(pbObj.getString("brandName"));
        occProduct.setDescription(pbObj.getString("description"));
        occProduct.setTncDetail(pbObj.getString("termsAndConditions"));
        occProduct.setId(pbObj.getString("code"));
        occProduct.setClosedMessageTitle(pbObj.getString("closedMessageTitle"));
        occProduct.setClosedMessageDesc(pbObj.getString("closedMessageDesc"));
        occProduct.setWebLink(pbObj.getString("url"));
        occProduct.setPackingSpec(pbObj.getString("packingSpec"));
        occProduct.setCountryOfOrigin(pbObj.getString("countryOfOrigin"));
        occProduct.setDeliveryRemarkFullMsg(pbObj.getString("deliveryRemarkFullMsg"));
        occProduct.setEarliestDeliveryDateMsg(pbObj.getString("earliestDeliveryDateMsg"));
        occProduct.setEarliestDeliveryDetailMsg(pbObj.getString("earliestDeliveryDetailMsg"));
        occProduct.setSoldBy(pbObj.getString("soldBy"));
        occProduct.setSummaryTitle(pbObj.getString("summaryTitle"));
        occProduct.setDescriptionTitle(pbObj.getString("descriptionTitle"));
        occProduct.setTncDetailTitle(pbObj.getString("termsAndConditionsTitle"));
        occProduct.setDeliveryTitle(pbObj.getString("deliveryTitle"));
        occProduct.setDeliveryDetails(pbObj.getString("deliveryDetails"));
        occProduct.setNumberOfReviews(pbObj.getInt("numberOfReviews"));
        occProduct.setStoreId(pbObj.getString("storeCode"));
        occProduct.setStoreCodeOriginal(pbObj.getString("storeCodeOriginal"));
        occProduct.setStoreName(pbObj.getString("storeName"));
        occProduct.setStoreDescription(pbObj.getString("storeDescription"));
        occProduct.setPurchasable(pbObj.getBoolean("purchasable"));
        //cuz only present in some products
        occProduct.setPurchaseOption(pbObj.optInt("purchaseOption", -1));
        // The presence flag is stored separately, so a caller can tell an explicit purchaseOption
        // from the -1 default set above.
        occProduct.setHasPurchaseOption(pbObj.has("purchaseOption"));
        occProduct.setName(pbObj.getString("name"));
        occProduct.setReviewable(pbObj.getBoolean("reviewable"));
        occProduct.setReviewWritable(pbObj.getBoolean("isReviewWritable"));
        occProduct.setFlashSale(pbObj.getBoolean("isFlashSale"));
        occProduct.setStockNotified(pbObj.getBoolean("isStockNotified"));
        occProduct.setEcoupon(pbObj.getBoolean("isEcoupon"));
        occProduct.setInsurance(pbObj.getBoolean("isInsurance"));
        occProduct.setReadyPickupDays(pbObj.getInt("readyPickupDays"));
        occProduct.setDeliveryModeCode(pbObj.getString("deliveryModeCode"));
        occProduct.setReturnDays(pbObj.getInt("returnDays"));
        occProduct.setVideoUrl(pbObj.getString("videoURL"));
        occProduct.setDeliveryText(pbObj.getString("deliveryOrReturnPolicy"));
        occProduct.setStoreTC(pbObj.getString("storeTC"));
        occProduct.setReserveTC(pbObj.getString("reserveTC"));
        occProduct.setNumberOfColor(pbObj.getInt("numberOfColors"));
        occProduct.setInvisible(pbObj.getBoolean("invisible"));
        occProduct.setExpressDelivery(pbObj.getBoolean("expressDelivery"));
        occProduct.setPriceUpdatedDate(pbObj.getString("priceUpdatedDate"));
        occProduct.setProductKeyword(pbObj.getString("productKeyword"));
        occProduct.setPrimaryCatCode(pbObj.getString("primaryCatCode"));
        occProduct.setAverageRating(pbObj.getDouble("averageRating"));
        occProduct.setCountRecommended(pbObj.getInt("countRecommended"));
        occProduct.setTotalRecommendation(pbObj.getInt("totalRecommendation"));
        occProduct.setRecommendPercent(pbObj.getInt("recommendPercent"));
        occProduct.setPromotionText(pbObj.getString("promotionText"));
        occProduct.setPromotionTextStyle(pbObj.getString("promotionStyle"));
        occProduct.setNumberOfVariants(pbObj.getInt("numberOfVariants"));
        // Whether numberOfVariants existed is recorded apart from the count itself, which is read
        // with getInt on the line above.
        occProduct.setHasNumberOfVariants(pbObj.has("numberOfVariants"));
        occProduct.setBaseProductId(pbObj.getString("baseProduct"));
        occProduct.setSettlementPeriod(pbObj.getString("deliveryPeriodMode"));
        occProduct.setSettlementPeriodName(pbObj.getString("deliveryPeriodMsg"));
        occProduct.setDeliveryPeriodText(pbObj.getString("deliveryPeriodText"));
        occProduct.setSettlementPeriodColor(pbObj.getString("deliveryPeriodColor"));
        occProduct.setUserMax(pbObj.getString("userMax"));
        occProduct.setUserMaxMessage(pbObj.getString("userMaxMessage"));
        occProduct.setHideGalleryPhotos(pbObj.getBoolean("hideGalleryPhotos"));
        occProduct.setRemovalService(pbObj.getBoolean("includeRemovalService"));
        occProduct.setRemovalStatus(pbObj.getString("requireRemovalService"));
        occProduct.setmStoreType(pbObj.getString("storeType"));
        occProduct.setmStoreTypeDisplay(pbObj.getString("storeTypeDisplay"));
        occProduct.setmWarrantyDesc(pbObj.getString("warrantyText"));
        occProduct.setSalesNumberString(pbObj.getString("salesNumberString"));
        occProduct.setPrimaryCatName(pbObj.getString("primaryCatName"));
        occProduct.setLowStock(pbObj.getBoolean("isLowStock"));
        occProduct.setPriceChartUrl(pbObj.getString("priceChartUrl"));
        occProduct.setSpecialAddCartFlowLink(pbObj.getString("specialAddCartFlowLink"));
        occProduct.setInStorePickUpCheckoutLink(pbObj.getString("inStorePickUpCheckoutLink"));
        occProduct.setExternalAffiliateRedirectLink(pbObj.getString("externalAffiliateRedirectLink"));
        occProduct.setDisplayStoreSquareLogoUrl(pbObj.getString("displayStoreSquareLogoUrl"));
        occProduct.setOfficialWebsiteAffiliateUrl(pbObj.getString("officialWebsiteAffiliateUrl"));
        // parseExtendedWarrantyProductList returns an empty list for a missing array, so this
        // field is never null after this call. Its @SneakyThrows also lets mapping errors escape
        // from here.
        occProduct.setExtendedWarrantyProductList(parseExtendedWarrantyProductList(pbObj.getJSONArray("extendedWarrantyProductList")));
        occProduct.setPdpReviewComment(pbObj.getString("pdpReviewComment"));
        occProduct.setPdpReviewClickThroughUrl(pbObj.getString("pdpReviewClickThroughUrl"));
        occProduct.setPdpReviewRating(pbObj.getDouble("pdpReviewRating"));
        occProduct.setSharehubReviewTitle(pbObj.getString("sharehubReviewTitle"));
        occProduct.setSharehubReviewClickThroughUrl(pbObj.getString("sharehubReviewClickThroughUrl"));
        occProduct.setSalesVolume(pbObj.getInt("salesVolume"));
        occProduct.setIsMainlandSamePrice(pbObj.getBoolean("isMainlandSamePrice"));
        // Overwrites any leaderboard list set earlier, for example by parseLeaderboards.
        occProduct.setLeaderboardList(parseLeaderboardList(pbObj.getJSONArray("leaderboard")));
        occProduct.setWarehouseState(pbObj.getString("warehouseState"));
        occProduct.setWarehouseCity(pbObj.getString("warehouseCity"));
        occProduct.setSalesNumber(pbObj.getString("salesNumber"));
        occProduct.setSalesNumberFormattedString(pbObj.getString("salesNumberFormattedString"));
        occProduct.setIsGreenLab(pbObj.getBoolean("isGreenLab"));
        occProduct.setExpiryDateTs(pbObj.getLong("expiryDateTs"));
        occProduct.setExpiryDate(pbObj.getString("expiryDate"));
        occProduct.setGreenLabMessage(pbObj.getString("greenLabMessage"));
        // Same empty-list guarantee as the extended warranty list, through parseKAPriceList.
        occProduct.setKaPriceList(parseKAPriceList(pbObj.getJSONArray("kaPriceList")));
        occProduct.setSimilarProductQuery(pbObj.getString("similarProductQuery"));
        // -1.0 stands for an absent store rating. The value is read only when the key exists.
        occProduct.setmStoreRating(pbObj.has("storeRating") ? pbObj.getDouble("storeRating") : -1.0);
    }

    /**
     * Copies the warehouse location and the nested stockLevelStatus.code onto the product itself,
     * as opposed to onto an Option as parseBaseOptions does.
     */
    public static void parseProductStockInfo(IndiaJSONObject statusInfo, OCCProduct occProduct) {
        if((statusInfo == null) || (occProduct == null))
            return;
        occProduct.setWarehouseLocation(statusInfo.getString("warehouseLocation"));
        occProduct.setStockCode(statusInfo.getJSONObject("stockLevelStatus").getString("code"));
    }

    /**
     * Builds name/url pairs from the "playlist" array and always replaces the product's video
     * list; a missing playlist gives an empty list. The videos object itself is not null-checked
     * here, unlike most helpers.
     */
    public static void parseProductVideos(IndiaJSONObject videos, OCCProduct occProduct) {
        IndiaJSONArray videosArray = videos.getJSONArray("playlist");
        List<OCCProduct.ProductVideo> vid = new ArrayList<OCCProduct.ProductVideo>();

        if (videosArray != null) {

            for (int i = 0; i < videosArray.length(); i++) {
                IndiaJSONObject video = videosArray.getJSONObject(i);
                OCCProduct.ProductVideo video1= new OCCProduct.ProductVideo();
                video1.setName(video.getString("name"));
                video1.setUrl(video.getString("url"));
                vid.add(video1);
            }
        }
        occProduct.setProductVideos(vid);
    }

    /**
     * Maps every element to a CategoryPromotionBanner, using setters for alt and mabsRefId and
     * direct field writes for the rest. The response key "TandCLink" fills tcLink. The product's
     * banner list is replaced.
     */
    public static void parsePromotionBanners(IndiaJSONArray promotionBanners, OCCProduct occProduct) {
        if((promotionBanners == null) || (occProduct == null))
            return;
        List<CategoryPromotionBanner> promotionBannerList = new ArrayList<CategoryPromotionBanner>();
        for (int i = 0; i < promotionBanners.length(); i++) {
            CategoryPromotionBanner b = new CategoryPromotionBanner();
            IndiaJSONObject bannerObject = promotionBanners.getJSONObject(i);
            b.setAlt(bannerObject.getString("alt"));
            b.imageUrl = bannerObject.getString("imageUrl");
            b.iconUrl = bannerObject.getString("iconUrl");
            b.category = bannerObject.getString("category");
            b.backgroundColor = bannerObject.getString("backgroundColor");
            b.promoTitle = bannerObject.getString("promoTitle");
            b.promoDetails = bannerObject.getString("promoDetails");
            b.tcLink = bannerObject.getString("TandCLink");
            b.bannerUrl = bannerObject.getString("bannerUrl");
            b.setMabsRefId(bannerObject.getString("mabsRefId"));

            promotionBannerList.add(b);
        }
        occProduct.setCategoryPromotionBanners(promotionBannerList);
    }

    public static void parsePromotionMessages(IndiaJSONArray messages, OCCProduct occProduct) {

        if((messages == null) || (occProduct == null))
            return;

        List<OCCProduct.PromoAlertMessage> messageList = new ArrayList<OCCProduct.PromoAlertMessage>();
        for (int i = 0; i < messages.length(); i++) {
            IndiaJSONObject data = messages.getJSONObject(i);
            if(data != null ) {
                // optString yields "" for a missing key, so this test drops entries whose url or
                // message is absent as well as empty. promotionType is then read with the strict
                // getter.
                if(!TextUtils.isEmpty(data.optString("url")) && !TextUtils.isEmpty(data.optString("message"))){
                    //skip messages without url or text
                    OCCProduct.PromoAlertMessage promoAlertMessage = new OCCProduct.PromoAlertMessage();
                    promoAlertMessage.setPromotionType(data.getString("promotionType"));
                    promoAlertMessage.setUrl(data.optString("url"));
                    promoAlertMessage.setMessage(data.optString("message"));
                    messageList.add(promoAlertMessage);
                }
            }
        }
        occProduct.setPromoAlertMessages(messageList);
    }

    /**
     * Maps the whole object into an OCCProduct with the shared Gson, then overwrites eight text
     * fields with their language-suffixed versions. A null object returns a new empty OCCProduct.
     */
    public static OCCProduct parseRecommOCCProductWithLang(JsonObject object) {
        OCCProduct occProduct = new OCCProduct();
        JsonElement element;

        if ((object != null)) {

            //Zh - Traditional Chinese  //En - English

            String lang;

            // The suffix follows the current app language. In Traditional Chinese "nameZh" is
            // read; in any other language "nameEn" is read.
            if (LanguageCodeUtils.isTraditionalChinese()) {
                lang = "Zh";
            } else {
                lang = "En";
            }

            occProduct = GsonUtils.get().fromJson(object, OCCProduct.class);

            if (occProduct != null) {
                element = object.get("countryOfOrigin" + lang);
                // A missing suffixed key sets the field to null, replacing whatever Gson mapped
                // from an unsuffixed key of the same name.
                occProduct.setCountryOfOrigin(element != null ? element.getAsString() : null);

                element = object.get("brand" + lang);
                occProduct.setBrandName(element != null ? element.getAsString() : null);

                element = object.get("name" + lang);
                occProduct.setName(element != null ? element.getAsString() : null);

                element = object.get("packingSpec" + lang);
                occProduct.setPackingSpec(element != null ? element.getAsString() : null);

                element = object.get("storeName" + lang);
                occProduct.setStoreName(element != null ? element.getAsString() : null);

                element = object.get("summary" + lang);
                occProduct.setSummary(element != null ? element.getAsString() : null);

                element = object.get("salesNumberString" + lang);
                occProduct.setSalesNumberString(element != null ? element.getAsString() : null);

                element = object.get("promotionText" + lang);
                occProduct.setPromotionText(element != null ? element.getAsString() : null);

                Iterable<JsonElement> zoneArray = object.getAsJsonArray("zone");

                ArrayList<String> zoneList = new ArrayList<String>();

                // A missing "zone" key or a non-string item throws inside the try. The error is
                // only logged, and the product gets whatever was collected so far, which may be an
                // empty list.
                try {
                    zoneArray.forEach(
                        e -> zoneList.add(e.getAsString())
                    );
                } catch (Exception e) {
                    LogUtils.e(TAG, "Error parsing zone list: " + e.getMessage());
                }

                occProduct.setZoneList(zoneList);
            }
        }
        return occProduct;
    }

    /**
     * Builds one OCCProduct per element using the brief, image, price, mainland price and
     * marketing label helpers, then stores the list and its title in the slot chosen by
     * recommendType. A null or empty title is stored as "".
     */
    public static void parseRecommendationList(int recommendType, String title,IndiaJSONArray list, OCCProduct occProduct) {
        if((list == null) || (occProduct == null))
            return;

        List<OCCProduct> productArray = new ArrayList<OCCProduct>();
        for (int i = 0; i < list.length(); i++) {
            IndiaJSONObject recomProd = list.getJSONObject(i);
            OCCProduct occRecProduct = new OCCProduct();
            //Get all basic info for different recommendation
            OCCProductParseHelper.parseProductBrief(recomProd, occRecProduct);
            //Get all images for different recommendation
            OCCProductParseHelper.parseImages(recomProd.getJSONArray("images"), occRecProduct);
            //Get all price for different recommendation
            OCCProductParseHelper.parsePriceList(recomProd.getJSONArray("priceList"), recomProd.optJSONObject("price"), recomProd.optJSONObject("promotionPrice"), occRecProduct);
            //Get all mainland price for different recommendation
            OCCProductParseHelper.parseMainlandPriceList(recomProd.getJSONArray("mainlandPriceList"), recomProd.optJSONObject("mainlandPrice"), recomProd.optJSONObject("promotionPrice"), occRecProduct);
            //Get all marketing label for different recommendation
            OCCProductParseHelper.parseMarketingLabelHash(recomProd.getJSONArray("marketingLabelUids"), occRecProduct);

            productArray.add(occRecProduct);
        }

        String finalTitle = StringUtils.isNullOrEmpty(title) ? "" : title;

        // Each call replaces one slot's list and name. Calling with RECOMMENDATION_SKU and then
        // with 999 fills the SKU slot and the standard slot, because unknown codes fall to
        // default.
        switch (recommendType) {
            case RECOMMENDATION_CATEGORY:
                occProduct.setRecommendationLevelCategoryList(productArray);
                occProduct.setRecommendationLevelCategoryName(finalTitle);

                break;
            case RECOMMENDATION_SKU:
                occProduct.setRecommendationLevelSkuList(productArray);
                occProduct.setRecommendationLevelSkuName(finalTitle);

                break;
            case RECOMMENDATION_SUBCAT:
                occProduct.setRecommendationLevelSubCatList(productArray);
                occProduct.setRecommendationLevelSubCatName(finalTitle);

                break;
            case RECOMMENDATION_STANDARD:
            default:
                occProduct.setRecommendationLevelStandardList(productArray);
                occProduct.setRecommendationLevelStandardName(finalTitle);

                break;
        }

    }

    /**
     * The three text fields become "" when absent. hasStrikeThrough uses the strict getter, so it
     * must be present for this to succeed.
     */
    public static void parseRecommendedPrice(IndiaJSONObject recommendPrice, OCCProduct occProduct) {
        if((recommendPrice == null) || (occProduct == null))
            return;
        OCCProduct.RecommendedPrice recommendedPrice = new OCCProduct.RecommendedPrice();
        recommendedPrice.setName(recommendPrice.optString("name"));
        recommendedPrice.setFontColor(recommendPrice.optString("fontColor"));
        recommendedPrice.setFontBgColor(recommendPrice.optString("fontBgColor"));
        recommendedPrice.setHasStrikeThrough(recommendPrice.getBoolean("hasStrikeThrough"));

        occProduct.setRecommendedPrice(recommendedPrice);
    }

    /**
     * Only the chat flag is taken from the store result; other store fields are not read here.
     */
    public static void parseStore(IndiaJSONObject result, OCCProduct occProduct) {
        if((result == null) || (occProduct == null))
            return;
        occProduct.setEnableChat(result.getBoolean("enableChat"));
    }

    /**
     * The snake_case and camelCase keys are stored in separate product fields, so both forms of
     * banner and logo URL are kept side by side.
     */
    public static void parseStoreLogos(IndiaJSONObject data, OCCProduct occProduct){
        if((data == null) || (occProduct == null))
            return;
        occProduct.setStoreBannerUrl(data.getString("banner_url"));
        occProduct.setStoreLogoUrl(data.getString("logo_url"));
        occProduct.setStoreBannerUrlMapi(data.getString("bannerUrl"));
        occProduct.setStoreLogoUrlMapi(data.getString("logoUrl"));
    }

    /**
     * Same per-element pattern as parseDeliveryLabelScheduleCode: Gson mapping, logging of
     * failures, and writing to the product only when the array is non-null. An entry needs a
     * non-empty storeType and name to be kept.
     */
    public static List<StoreTypes> parseStoreTypeList(IndiaJSONArray arr, OCCProduct data){
        List<StoreTypes> result = new ArrayList<>();
        if(arr != null){
            int length = arr.length();
            for(int i = 0; i < length; i++){
                IndiaJSONObject o = null;
                try{
                    o = arr.getJSONObject(i);
                    if(o == null){
                        continue;
                    }
                    StoreTypes r = GsonUtils.get().fromJson(o.toString(), StoreTypes.class);
                    if(r == null || TextUtils.isEmpty(r.storeType) || TextUtils.isEmpty(r.name)){
                        continue;
                    }
                    result.add(r);
                }catch (Exception e){
                    LogUtils.e(TAG, "store type label parse error:" + e.getMessage());
                }
            }
            if(data != null){
                data.setStoreTags(result);
            }
        }
        return result;
    }

    /**
     * Same shape as parseBundlePromotion, using ThresholdPromotionParser.
     */
    public static void parseThresholdPromotion(IndiaJSONObject obj, OCCProduct occProduct) {
        if(obj == null || occProduct == null)
            return;
        occProduct.setThresholdPromotion(ThresholdPromotionParser.parse(obj));
    }

    /**
     * Same reverse-insert rebuild as parseBundlePromotionList, so the threshold promotion list
     * ends in array order.
     */
    public static void parseThresholdPromotionList(IndiaJSONArray list, OCCProduct occProduct) {
        if(list == null || occProduct == null)
            return;
        occProduct.getThresholdPromotionList().clear();

        for(int i = list.length(); i > 0; i--){
            IndiaJSONObject obj = list.getJSONObject(0 + (i - 1));
            occProduct.addThresholdPromotion(0, ThresholdPromotionParser.parse(obj));
        }
    }

    /**
     * Same validation as parseDeliveryFeelLabel, but with vipDeliveryMessage as the required
     * message. A bgColor that Color.parseColor rejects returns null and leaves the product's VIP
     * label unchanged.
     */
    public static VIPDeliveryLabel parseVIPDeliveryLabel(IndiaJSONObject data, OCCProduct data1){
        if(data == null){
            return null;
        }
        VIPDeliveryLabel result = null;
        try{
            result = GsonUtils.get().fromJson(data.toString(), VIPDeliveryLabel.class);
            if(result == null || result.deliveryMode == null || TextUtils.isEmpty(result.bgColor) || TextUtils.isEmpty(result.name) || TextUtils.isEmpty(result.vipDeliveryMessage)){
                return null;
            }
            try{
                Color.parseColor(result.bgColor);
            }catch(Exception e){
                //not a valid color format
                return null;
            }
            if(data1 != null){
                data1.setVIPDeliveryLabel(result);
            }
        }catch(Exception e){
            return null;
        }
        return result;
    }

    /**
     * Builds the variant option list and, per qualifier type, a map from value to a shared
     * Qualifier. That Qualifier records whether the value can be selected, which variant code and
     * stock code it leads to, and whether it belongs to the selected option. It needs
     * parseBaseOptions to have stored the selected option first.
     */
    public static void parseVariantOptions(IndiaJSONArray list, OCCProduct occProduct) {
        IndiaJSONObject d;
        if((list == null) || (occProduct == null))
            return;

        OCCProduct.Option b = occProduct.getSelectedOption();
        List<OCCProduct.Qualifier> bq = new ArrayList<OCCProduct.Qualifier>(); //type + value
        List<String> qualifiers = new ArrayList<String>(); //only value

        // The qualifier maps are cleared only when a selected option exists. Without one, maps
        // left from an earlier call stay, and bq stays empty.
        if (b != null) {
            bq = b.getQualifiers();
            occProduct.getQualifierMaps()
                    .clear();

            // pre-build all qualifier types based on default selection
            for (OCCProduct.Qualifier q: bq) {
                if (q != null) {
                    qualifiers.add(q.getValue());
                }
                // Pre-creates an empty group for each qualifier type of the selected option.
                // Groups for types that only variants have are added later in the loop.
                occProduct.getQualifierMaps()
                        .put(q.getQualifierType(), new LinkedHashMap<String, OCCProduct.Qualifier>()); // empty
            }
        }

        List<OCCProduct.Option> l = new ArrayList<OCCProduct.Option>(); //variants

        for (int i = 0; i < list.length(); i++) {

            d = list.getJSONObject(i);
            OCCProduct.Option o = new OCCProduct.Option();
            // The stock object is required. A missing stockLevelStatus only leaves the variant's
            // stock code unset, which is then copied to any qualifier this variant makes
            // selectable.
            IndiaJSONObject statusInfo = d.getJSONObject("stock");
            o.setWarehouseLocation(statusInfo.getString("warehouseLocation"));

            IndiaJSONObject q = statusInfo.getJSONObject("stockLevelStatus");
            if(q != null){
                o.setStockCode(q.getString("code"));
            }
            o.setId(d.getString("code"));
            o.setUrl(d.getString("url"));

            IndiaJSONArray qualifiers2 = d.getJSONArray("variantOptionQualifiers");
            List<OCCProduct.Qualifier> sortedQualifiers = new ArrayList<OCCProduct.Qualifier>();
            for (int k = 0; k < qualifiers2.length(); k++) {
                IndiaJSONObject q2 = qualifiers2.getJSONObject(k);
                OCCProduct.Qualifier q3 = new OCCProduct.Qualifier();
                q3.setName(q2.getString("name"));
                q3.setValue(q2.getString("value"));
                q3.setType(q2.getString("type"));
                q3.setQualifier(q2.getString("qualifier"));
                IndiaJSONObject img = q2.getJSONObject("image");

                if(img != null) {
                    q3.setImageUrl(img.getString("url"));
                }
                sortedQualifiers.add(q3);
            }
            // Sorted with the same natural ordering as the default qualifiers so positions line up.
            Collections.sort(sortedQualifiers);
            List<OCCProduct.Qualifier> ql = new ArrayList<OCCProduct.Qualifier>(); //variant's option qualifiers
            boolean partial = true; // indicate if default qualifier matches variant
            // The walk stops at the number of default qualifiers as well as the variant's own
            // count. Extra variant qualifiers beyond the default's length are left out, and
            // with no selected option (bq empty) every variant gets an empty qualifier list.
            for (int j = 0; j < sortedQualifiers.size() && j < bq.size(); j++) {
                OCCProduct.Qualifier q3 = sortedQualifiers.get(j);

                //If imageUrl not null, it must have image
                if(!StringUtils.isNullOrEmpty(q3.getImageUrl())){
                    q3.setImageType(true);
                }

                // The key is the qualifier type, so values of one type from all variants collect
                // in one LinkedHashMap, in the order they are first seen.
                LinkedHashMap<String, OCCProduct.Qualifier> qmap = occProduct.getQualifierMaps().get(q3.getQualifierType());

                if (qmap == null) {
                    qmap = new LinkedHashMap<String, OCCProduct.Qualifier>(); //init empty
                    occProduct.getQualifierMaps().put(q3.getQualifierType(), qmap);
                }

                // Only the first Qualifier with a given value is kept. Later variants reuse that
                // same object in their own qualifier lists, so its selectable, code and selected
                // flags are shared across options.
                if (!qmap.containsKey(q3.getValue())) {
                    qmap.put(q3.getValue(), q3);
                } else {
                    q3 = qmap.get(q3.getValue());
                }

                // there can be multiple Qualifiers of same value / type / image!
                // combined into single Qualifier

                // group by type - only first one will be selectable
                // first qualifier which doesn't match will trigger the group availability & code
                if (!q3.isSelectable() && partial && bq.get(j).getQualifierType().equalsIgnoreCase(q3.getQualifierType())) {
                    q3.setSelectable(true);
                    q3.setCode(o.getId());
                    q3.setStockCode(o.getStockCode());
                }

                // Marked selected when the value equals, ignoring case, any value of the selected
                // option at any position, not only the same position.
                for (String val : qualifiers) {
                    if (!StringUtils.isNullOrEmpty(val) && !StringUtils.isNullOrEmpty(q3.getValue())) {
                        if (val.equalsIgnoreCase(q3.getValue())) {
                            q3.setSelected(true);
                        }
                    }
                }

                ql.add(q3);
                // Once one position differs, partial stays false for the rest of this variant.
                // This comparison is case-sensitive, unlike the selected check above.
                partial = (partial & bq.get(j).getValue().equals(q3.getValue()));
            }
            o.setQualifiers(ql);
            l.add(o);
        }
        // Replaces the product's options with every variant in response order, including those
        // whose qualifiers were all cut off by the length limit.
        occProduct.setOptions(l);
    }

    /**
     * Clears the map returned by getOptionDisplayName and refills it with qualifier-to-name pairs.
     * Entries with an empty qualifier or name, or that throw while being read, are skipped. A
     * repeated qualifier keeps the last name seen.
     */
    private static void parseVariantOptionsQualifierNames(IndiaJSONArray list, OCCProduct occProduct) {
        if ((list == null) || (occProduct == null)) {
            return;
        }

        Map<String, String> optionQualifierDisplayNameMap = occProduct.getOptionDisplayName();
        optionQualifierDisplayNameMap.clear();
        JSONObject json;
        int count = list.length();
        for (int index = 0; index < count; index++) {
            try {
                json = list.getJSONObject(index);
                String qualifier = json.getString("qualifier");
                String name = json.getString("name");

                if (TextUtils.isEmpty(qualifier) || TextUtils.isEmpty(name)) {
                    continue;
                }

                optionQualifierDisplayNameMap.put(qualifier, name);

            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * Maps the raw JSON string straight to OCCProductVideos with the shared Gson. Only
     * JsonSyntaxException is caught and logged, leaving the product's videos unchanged; other
     * exceptions reach the caller.
     */
    public static void parseVideos(String jsonString, OCCProduct occProduct) {
        if (jsonString == null || occProduct == null) {
            return;
        }

        try {
            occProduct.setVideos(GsonUtils.get().fromJson(jsonString, OCCProductVideos.class));
        } catch (JsonSyntaxException e){
            LogUtils.e(TAG, e.toString());
        }
    }


}
