/*
 * Builds a ThresholdPromotion from its JSON. parse fills the header fields first, then the
 * optional categories, products and qualifying threshold levels, each appended to a list on the
 * same promotion. Every threshold level gets its gift from parseGift. The private helpers return
 * silently on a null array, object or target, so a missing section leaves the promotion's lists as
 * they were.
 */
package com.talterio.android.hktvlib.bg.parser.occ.shared;

import com.talterio.android.hktvlib.bg.objects.OCCFreeGift;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import lombok.SneakyThrows;

public class ThresholdPromotionParser {

    /**
     * The header is always read, and its twelve fields have no key checks, unlike the three list
     * sections below.
     */
    public static ThresholdPromotion parse(IndiaJSONObject object) {
        ThresholdPromotion promotion = new ThresholdPromotion();
        parseHeader(object, promotion);

        if(object.has("categories")) {
            parseCategories(object.getJSONArray("categories"), promotion);
        }

        if(object.has("products")) {
            parseProducts(object.getJSONArray("products"), promotion);
        }

        if(object.has("qualifyThresholdLevel")) {
            parseQualifyThresholdLevel(object.getJSONArray("qualifyThresholdLevel"), promotion);
        }

        return promotion;
    }

    /**
     * SneakyThrows lets a checked exception from ary.getString escape without a throws clause. The
     * strings are appended to promotion.categories, so that list must already exist.
     */
    @SneakyThrows
    private static void parseCategories(IndiaJSONArray ary, ThresholdPromotion promotion) {
        if(ary == null || promotion == null) {
            return;
        }

        for(int i = 0; i < ary.length(); i++) {
            promotion.categories.add(ary.getString(i));
        }
    }

    /**
     * Takes the url of the first non-null image entry and stops, so images [{url: a}, {url: b}]
     * give a. With no usable entry, the gift image URL is never set.
     */
    private static void parseGift(IndiaJSONObject giftData, ThresholdPromotion.ThresholdLevel thresholdLevel) {
        if(giftData == null || thresholdLevel == null) {
            return;
        }

        OCCFreeGift gift = new OCCFreeGift();
        gift.setProductCode(giftData.getString("code"));
        gift.setProductName(giftData.getString("name"));
        gift.setSettlementPeriod(giftData.getString("deliveryPeriodMode"));
        gift.setSettlementPeriodName(giftData.getString("deliveryPeriodMsg"));

        IndiaJSONArray images = giftData.getJSONArray("images");
        for(int i = 0; i < images.length(); i++) {
            IndiaJSONObject image = images.getJSONObject(i);

            if(image != null) {
                gift.setImageUrl(image.getString("url"));
                break;
            }
        }

        thresholdLevel.gift = gift;
    }

    private static void parseHeader(IndiaJSONObject object, ThresholdPromotion promotion) {
        if(object == null || promotion == null) {
            return;
        }

        promotion.name = object.getString("name");
        promotion.label = object.getString("label");
        promotion.code = object.getString("code");
        promotion.query = object.getString("query");
        promotion.description = object.getString("description");
        promotion.shortDescription = object.getString("shortDescription");
        promotion.thresholdType = object.getString("thresholdType");
        promotion.discountType = object.getString("discountType");
        promotion.colorCode = object.getString("colorCode");
        // productCount, startTime and endTime are read as longs; the times are kept as raw numbers
        // with no conversion here.
        promotion.productCount = object.getLong("productCount");
        promotion.startTime = object.getLong("startTime");
        promotion.endTime = object.getLong("endTime");
    }

    /**
     * For each product, the image is the url of the first entry whose imageType is PRIMARY. For
     * example, [{imageType: GALLERY}, {imageType: PRIMARY, url: p}] gives p. With no PRIMARY
     * entry, image is left unset.
     */
    private static void parseProducts(IndiaJSONArray ary, ThresholdPromotion promotion) {
        if(ary == null || promotion == null) {
            return;
        }

        for(int i = 0; i < ary.length(); i++) {
            IndiaJSONObject productData = ary.getJSONObject(i);

            ThresholdPromotion.Product newProduct = new ThresholdPromotion.Product();
            newProduct.code = productData.getString("code");
            newProduct.quantity = productData.getInt("quantity");

            IndiaJSONArray images = productData.getJSONArray("images");
            for(int j = 0; j < images.length(); j++) {
                IndiaJSONObject image = images.getJSONObject(j);
                if(image != null && image.getString("imageType").equals("PRIMARY")) {
                    newProduct.image = image.getString("url");
                    break;
                }
            }

            promotion.products.add(newProduct);
        }
    }

    /**
     * Levels are appended in array order. threshold is read as a double, while discountValue stays
     * a string. giftProduct is fetched with no key check, and parseGift leaves gift unset when
     * that object is null.
     */
    private static void parseQualifyThresholdLevel(IndiaJSONArray ary, ThresholdPromotion promotion) {
        if(ary == null || promotion == null) {
            return;
        }

        for(int i = 0; i < ary.length(); i++) {
            IndiaJSONObject levelData = ary.getJSONObject(i);

            ThresholdPromotion.ThresholdLevel thresholdLevel = new ThresholdPromotion.ThresholdLevel();
            thresholdLevel.threshold = levelData.getDouble("threshold");
            thresholdLevel.discountValue = levelData.getString("discountValue");
            parseGift(levelData.getJSONObject("giftProduct"), thresholdLevel);

            promotion.qualifyThresholdLevel.add(thresholdLevel);
        }
    }

}
