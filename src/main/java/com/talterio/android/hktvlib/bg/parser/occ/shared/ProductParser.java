/*
 * Builds an OCCProduct from one product JSON object returned by the OCC service. The single parse
 * method fills the basic fields first. It then checks each optional key in turn and hands that
 * key's value to the matching helper inherited from OCCProductParseHelper, which writes into the
 * same product instance. Absent keys are skipped, so the product keeps whatever the earlier steps
 * or its constructor left in place. Service-deal options are read last from the whole object, and
 * the filled product is returned.
 */
package com.talterio.android.hktvlib.bg.parser.occ.shared;

import com.talterio.android.hktvlib.bg.api.helper.OCCProductParseHelper;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.parser.occ.ServiceDealParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

/**
 * Subclasses OCCProductParseHelper so its static parse helpers can be called unqualified; it
 * declares no fields of its own.
 */
public class ProductParser extends OCCProductParseHelper {

    /**
     * Each call builds a new OCCProduct rather than reusing one. A present key is passed straight
     * to its typed getter, so that getter decides what happens when the value has an unexpected
     * type; only deliveryFeeMessage has its type checked first.
     */
    public static OCCProduct parse(IndiaJSONObject object) {
        OCCProduct occProduct = new OCCProduct();
        // Runs before every key check, so the basic fields are filled even when none of the
        // optional keys below exist.
        parseProductBrief(object, occProduct);

        if (object.has("pricePercentage")) {
            parsePercentage(object.optDouble("pricePercentage", -1), occProduct);
        }

        // Only priceList is checked here; price and promotionPrice are read alongside it with no
        // key check, so the parser relies on both accompanying the list.
        if (object.has("priceList")) {
            parsePriceList(object.getJSONArray("priceList"), object.getJSONObject("price"), object.getJSONObject("promotionPrice"), occProduct);
        }

        // Mirrors the priceList step for mainland prices and reuses the same promotionPrice
        // object, so both price lists are parsed against one promotion price.
        if (object.has("mainlandPriceList")) {
            parseMainlandPriceList(object.getJSONArray("mainlandPriceList"), object.getJSONObject("mainlandPrice"), object.getJSONObject("promotionPrice"), occProduct);
        }

        if (object.has("labels")) {
            parseLabels(object.getJSONArray("labels"), occProduct);
        }

        if (object.has("photosTabImages")) {
            parsePhotoTabImages(object.getJSONArray("photosTabImages"), occProduct);
        }

        if (object.has("recommendedPrice")) {
            parseRecommendedPrice(object.getJSONObject("recommendedPrice"), occProduct);
        }

        if (object.has("variantOptions")) {
            parseVariantOptions(object.getJSONArray("variantOptions"), occProduct);
        }

        if (object.has("images")) {
            parseImages(object.getJSONArray("images"), occProduct);
        }

        // Unlike images, videos is read as a single string and left to parseVideos to interpret.
        if (object.has("videos")) {
            parseVideos(object.getString("videos"), occProduct);
        }

        if (object.has("baseOptions")) {
            parseBaseOptions(object.getJSONArray("baseOptions"), occProduct);
        }

        if (object.has("classifications")) {
            parseClassification(object.getJSONArray("classifications"), occProduct);
        }

        if (object.has("stock")) {
            parseProductStockInfo(object.getJSONObject("stock"), occProduct);
        }

        if (object.has("productVideoUrls")) {
            parseProductVideos(object.getJSONObject("productVideoUrls"), occProduct);
        }

        if (object.has("potentialPromotions")) {
            parsePotentialPromotions(object.getJSONArray("potentialPromotions"), occProduct);
        }

        if (object.has("thresholdPromotion")) {
            parseThresholdPromotion(object.getJSONObject("thresholdPromotion"), occProduct);
        }

        if (object.has("thresholdPromotionList")) {
            parseThresholdPromotionList(object.getJSONArray("thresholdPromotionList"), occProduct);
        }

        if (object.has("bundlePromotion")) {
            parseBundlePromotion(object.getJSONObject("bundlePromotion"), occProduct);
        }

        if (object.has("bundlePromotionList")) {
            parseBundlePromotionList(object.getJSONArray("bundlePromotionList"), occProduct);
        }

        if (object.has("perfectPartnerPromotion")) {
            parsePerfectPartnerPromotion(object.getJSONObject("perfectPartnerPromotion"), occProduct);
        }

        if (object.has("perfectPartnerPromotionList")) {
            parsePerfectPartnerPromotionList(object.getJSONArray("perfectPartnerPromotionList"), occProduct);
        }

        if (object.has("buyMoreSaveMore")) {
            parseBulkyPromotionList(object.getJSONObject("buyMoreSaveMore"), occProduct);
        }

        if (object.has("storeLogos")) {
            parseStoreLogos(object.getJSONObject("storeLogos"), occProduct);
        }

        if (object.has("store")) {
            parseStore(object.getJSONObject("store"), occProduct);
        }

        if (object.has("promotionBanners")) {
            parsePromotionBanners(object.getJSONArray("promotionBanners"), occProduct);
        }

        // The four recommendation blocks each pair a list key with a separate name key read
        // through getString. Each passes its own fixed number, from 100 to 103, to
        // parseRecommendationList. Only the list key is checked, not the name key.
        if (object.has("recommendation")) {
            parseRecommendationList(100, object.getString("recommendationName"), object.getJSONArray("recommendation"), occProduct);
        }

        if (object.has("categoryLevelRecommendation")) {
            parseRecommendationList(101, object.getString("categoryLevelRecommendationName"), object.getJSONArray("categoryLevelRecommendation"), occProduct);
        }

        if (object.has("skuLevelRecommendation")) {
            parseRecommendationList(102, object.getString("skuLevelRecommendationName"), object.getJSONArray("skuLevelRecommendation"), occProduct);
        }

        if (object.has("subCatRecommendation")) {
            parseRecommendationList(103, object.getString("subCatRecommendationName"), object.getJSONArray("subCatRecommendation"), occProduct);
        }

        if (object.has("deliveryFeeLabel")) {
            parseDeliveryFeelLabel(object.getJSONObject("deliveryFeeLabel"), occProduct);
        }

        if (object.has("deliveryFeeLabelVIP")) {
            parseVIPDeliveryLabel(object.getJSONObject("deliveryFeeLabelVIP"), occProduct);
        }

        // Stored as the raw string with no date parsing.
        if (object.has("lastPurchasedDate")) {
            occProduct.setLastPurchasedDate(object.getString("lastPurchasedDate"));
        }

        if (object.has("deliveryLabelCode")) {
            parseDeliveryLabelCode(object.getString("deliveryLabelCode"), occProduct);
        }

        // The instanceof check means a deliveryFeeMessage that is a number or a nested object is
        // ignored, and the field keeps its prior value; the empty-string fallback applies only
        // inside optString.
        if (object.has("deliveryFeeMessage") && object.opt("deliveryFeeMessage") instanceof String) {
            occProduct.setDeliveryFeeMessage(object.optString("deliveryFeeMessage", ""));
        }

        if (object.has("deliveryLabelScheduleCode")) {
            parseDeliveryLabelScheduleCode(object.getJSONArray("deliveryLabelScheduleCode"), occProduct);
        }

        if (object.has("eCoinsRebateSchedule")) {
            parseECoinsSchedule(object.getJSONArray("eCoinsRebateSchedule"), occProduct);
        }

        if (object.has("storeTags")) {
            parseStoreTypeList(object.getJSONArray("storeTags"), occProduct);
        }

        if (object.has("marketingLabelUids")) {
            parseMarketingLabelHash(object.getJSONArray("marketingLabelUids"), occProduct);
        }

        if (object.has("marketingLabels")) {
            parseMarketingLabelDetails(object.getJSONArray("marketingLabels"), occProduct);
        }

        if (object.has("pickLabelUids")) {
            parseHKTVPickLabelHash(object.getJSONArray("pickLabelUids"), occProduct);
        }

        if (object.has("pickLabelList")) {
            parseHKTVPickLabelDetails(object.getJSONArray("pickLabelList"), occProduct);
        }

        if (object.has("overseasRegionCodes")) {
            parseOverseasRegionCodes(object.getJSONArray("overseasRegionCodes"), occProduct);
        }

        if (object.has("insuranceRemark")) {
            occProduct.setInsuranceRemark(object.getString("insuranceRemark"));
        }

        if (object.has("leaderboard")) {
            parseLeaderboards(object.getJSONArray("leaderboard"), occProduct);
        }

        // Runs with no key check and gets the whole object, so ServiceDealParser picks its own
        // keys; it runs after every helper above.
        ServiceDealParser.parseServiceDealOption(object, occProduct);

        return occProduct;
    }

}
