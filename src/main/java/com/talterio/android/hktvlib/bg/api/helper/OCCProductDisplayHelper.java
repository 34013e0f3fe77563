/*
 * Static helpers that turn an OCCProduct's price lists, labels, promotions, qualifier maps and
 * options into display values: formatted prices, numeric prices with -1.0 when absent, rebate
 * amounts and percentages, selectable colour and size qualifiers, and stock and variant flags.
 * Price lookups build a per-membership-level type array {"", level, DISCOUNT, BUY} and scan part
 * of it from a start index. They fall back to the BUY/FROM original price only when some potential
 * promotion has a zero percentage. The mainland methods repeat this on the mainland price list,
 * with null guards added. Rebate lookups match labels whose type is the level name followed by
 * REBATE, and take the percentage from the label's loyalty point or from the digits just before a
 * '%' in its name. The class keeps no state, but the qualifier methods change the product's own
 * Qualifier objects by marking them selectable.
 */
package com.talterio.android.hktvlib.bg.api.helper;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct.Label;
import com.talterio.android.hktvlib.bg.objects.OCCProduct.Option;
import com.talterio.android.hktvlib.bg.objects.OCCProduct.PotentialPromotion;
import com.talterio.android.hktvlib.bg.objects.OCCProduct.Price;
import com.talterio.android.hktvlib.bg.objects.OCCProduct.Qualifier;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OCCProductDisplayHelper {
    /**
     * Qualifier map keys, in English and Chinese, accepted by getSizeQualifiers and
     * getColorQualifiers; keys are compared exactly, so case and spelling must match.
     */
    private static final String QUALIFIER_SIZE = "Size";
    private static final String QUALIFIER_SIZE_ZH = "尺碼";
    private static final String QUALIFIER_COLOR = "Color";
    private static final String QUALIFIER_COLOR_ZH = "顏色";

    private static final String PRICE_VIP = "VIP";
    private static final String GOLDVIP = "GOLDVIPREBATE";
    private static final String PRICE_DISCOUNT = "DISCOUNT";
    /**
     * Price types treated as the original price, compared ignoring case; the type arrays hold BUY
     * only in their last slot, which the scanning loops never reach.
     */
    private static final String[] PRICE_ORIGINAL = new String[]{"BUY", "FROM"};

    /**
     * getNormalRebateLabel reads this only at index REBATE_NORMAL, which gives the key REBATE.
     */
    private static final String[] rebateTypeOld = {"GOLDVIPREBATE", "VIPREBATE", "REBATE"};

    /**
     * REBATE_VIP and REBATE_NORMAL are start indexes into the type arrays: 1 begins at the
     * membership slot, and 2 skips it and starts at the DISCOUNT or REBATE slot.
     */
    private static final int REBATE_VIP = 1;
    private static final int REBATE_NORMAL = 2;
    private static final int DISCOUNT_PRICE = 2;
    private static final int REBATE_GOLDVIP = 0;

    /**
     * @return double; amount of rebate
     */
    public static final double getRebateAmount(OCCProduct product) {
        // An empty level builds the label type REBATE, so this is the normal member's rebate
        // amount, or 0 when no such label exists.
        return getMembershipLevelRebateAmount("", product);
    }

    public static final String getRebatePercentage(OCCProduct product) {
        // An empty level gives the normal member's percentage, or "" when no REBATE label exists.
        return getMembershipLevelRebatePercentage("", product);
    }

    public static final double getRebateAmount(String membershipLevel, OCCProduct product) {
        // Returns 0 when the level's loyalty point equals the normal member's. That includes an
        // empty level and the case where neither label exists, since both lookups then give "".
        if (isSameRebateLoyaltyPoint(membershipLevel, product)) {
            return 0;
        }
        return getMembershipLevelRebateAmount(membershipLevel, product);
    }

    /**
     * @return empty string if the rebate is the same as the normal member's rebate
     */
    public static final String getRebatePercentage(String membershipLevel, OCCProduct product) {
        // Same gate as getRebateAmount: an empty level, or a level with no rebate label while the
        // normal label is also missing, gives "".
        if (isSameRebateLoyaltyPoint(membershipLevel, product)) {
            return "";
        }
        return getMembershipLevelRebatePercentage(membershipLevel, product);
    }

    /**
     * @return List of OCCProduct.Qualifier
     */
    public static List<Qualifier> getColorQualifiers(OCCProduct product) {
        // Collects the qualifiers from the colour maps in map order, then marks a qualifier
        // selectable when any option carries a qualifier with an equal value.
        List<Qualifier> colorQualifiers = new ArrayList<>();

        // gather qualifiers based on qualifier types
        for (Map.Entry<String, LinkedHashMap<String, Qualifier>> entrySet : product.getQualifierMaps().entrySet()) {
            if (entrySet == null) {
                continue;
            }
            // Only the map keys Color or 顏色 are taken; other qualifier types such as size are
            // skipped.
            if (!entrySet.getKey().equals(QUALIFIER_COLOR) && !entrySet.getKey().equals(QUALIFIER_COLOR_ZH)) {
                continue;
            }
            LinkedHashMap<String, Qualifier> linkedHashMaps = entrySet.getValue();
            if (linkedHashMaps == null) {
                continue;
            }

            for (Map.Entry<String, Qualifier> qualifierMap : linkedHashMaps.entrySet()) {
                if (qualifierMap == null) {
                    continue;
                }
                colorQualifiers.add(qualifierMap.getValue());
            }
        }
        // Values are compared across all of an option's qualifiers, whatever their type.
        // setSelectable is only ever set to true, so a flag set by an earlier call stays. The list
        // holds the same objects stored in the product's maps, so the product itself is changed.
        for (Qualifier qualifier : colorQualifiers) {
            for (Option option : product.getOptions()) {
                for (Qualifier optionQualifier : option.getQualifiers()) {
                    if (qualifier.getValue().equals(optionQualifier.getValue())) {
                        qualifier.setSelectable(true);
                    }
                }
            }
        }

        return colorQualifiers;
    }

    public static String getDiscountFormattedPrice(String membershipLevel, OCCProduct product) {
        OCCProduct.Price price = getDiscountPrice(membershipLevel, product);
        // Gives "" rather than null when no discount or fallback price is found.
        return price == null ? "" : price.getFormattedValue();
    }

    /**
     * Priority: Membership Level Price >
     *           Discount Price
     *
     *           If neither is found, get product original price if
     *           any promo percentage is 0
     *
     * @return if found <b>product promo with 0% off</b>, return original price
     * @return null if no matching price is found
     * */
    public static OCCProduct.Price getDiscountPrice(String membershipLevel, OCCProduct product){
        // Example: level "VIP" gives {"", "VIP", "DISCOUNT", "BUY"}; indexOf finds "VIP" at 1, so
        // the loop checks VIP and then DISCOUNT. Level "vip" maps to the same array, but the
        // case-sensitive indexOf fails, so the scan starts at 2 and checks only DISCOUNT. The loop
        // stops before the last slot, so BUY is never returned here. The product and its price
        // reference map must be non-null.
        String[] membershipPriceType = getPriceTypeByMembershipLevel(membershipLevel);
        int startPosition =  !TextUtils.isEmpty(membershipLevel) &&
                Arrays.asList(membershipPriceType).indexOf(membershipLevel) != -1 ? REBATE_VIP : REBATE_NORMAL;
        for (int i = startPosition; i < membershipPriceType.length - 1; i++) {
            if (product.getPriceListReference().containsKey(membershipPriceType[i].toUpperCase())) {
                return product.getPriceListReference().get(membershipPriceType[i].toUpperCase());
            }
        }

        // When no membership or discount price exists, a promotion with 0 percent makes the
        // original price the displayed discount price; with no promotions, or none at 0, the
        // result is null.
        boolean hasPromoAndNoDiscount = false;
        List<PotentialPromotion> potentialPromotions = product.getPotentialPromotions();
        if(potentialPromotions != null) {
            for (OCCProduct.PotentialPromotion potentialPromotion : potentialPromotions) {
                if (potentialPromotion.getPercentage() == 0) //promo available but not discounted
                    hasPromoAndNoDiscount = true;
            }
        }

        if(hasPromoAndNoDiscount)
            return getOriginalPrice(product);
        else
            return null;
    }

    /**
     * @return double; price value (-1.0 if not found)
     */
    public static double getDiscountPriceValue(String membershipLevel, OCCProduct product) {
        OCCProduct.Price price = getDiscountPrice(membershipLevel, product);
        // -1.0 marks "no price"; isNoPriceTag compares against exactly this value.
        return price == null? -1.0 : price.getValue();
    }


    /**
     * Gives "" for a null product or when no mainland discount is found.
     */
    public static String getMainlandDiscountFormattedPrice(String membershipLevel, OCCProduct product) {
        if(product == null)
            return "";

        OCCProduct.Price price = getMainlandDiscountPrice(membershipLevel, product);
        return price == null ? "" : price.getFormattedValue();
    }
    /**
     * Same scan and start index as getDiscountPrice, applied to the mainland price reference map.
     * A null product gives null, and a null mainland map skips every slot.
     */
    public static OCCProduct.Price getMainlandDiscountPrice(String membershipLevel, OCCProduct product){
        if(product == null)
            return null;

        String[] typeByMembershipLevel = getPriceTypeByMembershipLevel(membershipLevel);
        int startPosition =  !TextUtils.isEmpty(membershipLevel) &&
                Arrays.asList(typeByMembershipLevel).indexOf(membershipLevel) != -1 ? REBATE_VIP : REBATE_NORMAL;
        for (int i = startPosition; i < typeByMembershipLevel.length - 1; i++) {
            if(typeByMembershipLevel[i] == null
                    || product.getMainlandPriceListReference() == null)
                continue;

            if (product.getMainlandPriceListReference().containsKey(typeByMembershipLevel[i].toUpperCase())) {
                return product.getMainlandPriceListReference().get(typeByMembershipLevel[i].toUpperCase());
            }
        }

        boolean hasPromoAndNoDiscount = false;
        // Null promotion entries are skipped. The fallback is the mainland original price, not the
        // main-list one.
        List<PotentialPromotion> potentialPromotions = product.getPotentialPromotions();
        if(potentialPromotions != null) {
            for (OCCProduct.PotentialPromotion potentialPromotion : potentialPromotions) {
                if(potentialPromotion == null)
                    continue;

                if (potentialPromotion.getPercentage() == 0) //promo available but not discounted
                    hasPromoAndNoDiscount = true;
            }
        }

        if(hasPromoAndNoDiscount)
            return getMainlandOriginalPrice(product);
        else
            return null;
    }

    public static String getMainlandOriginalFormattedPrice(OCCProduct product) {
        if(product == null)
            return "";

        OCCProduct.Price price = getMainlandOriginalPrice(product);
        return price == null ? "" : price.getFormattedValue();
    }
    /**
     * Returns the first price in mainland list order whose type equals BUY or FROM ignoring case,
     * skipping null entries and null types; gives null when the product, the list or a match is
     * missing.
     */
    public static OCCProduct.Price getMainlandOriginalPrice(OCCProduct product){
        if(product == null)
            return null;

        List<OCCProduct.Price> priceList = product.getMainlandPriceList();
        if(priceList == null)
            return null;

        for (OCCProduct.Price price : priceList) {
            for (String type : PRICE_ORIGINAL) {
                if (price == null || price.getType() == null)
                    continue;

                if (price.getType().toUpperCase().equals(type.toUpperCase()))
                    return price;
            }
        }
        return null;
    }
    /**
     * Gives "" when the product is null or the mainland list has no PLUS price.
     */
    public static String getMainlandPlusMembershipFormattedPrice(OCCProduct product) {
        if(product == null)
            return "";

        OCCProduct.Price price = getMainlandPlusPrice(product);
        return price == null ? "" : price.getFormattedValue();
    }
    public static OCCProduct.Price getMainlandPlusPrice(OCCProduct product){
        if(product == null)
            return null;

        // Looks up the exact key PLUS; a missing map or key gives null.
        if (product.getMainlandPriceListReference() != null && product.getMainlandPriceListReference().containsKey("PLUS"))
            return product.getMainlandPriceListReference().get("PLUS");
        else
            return null;
    }


    /**
     * Example: level "goldvip" builds GOLDVIPREBATE, and "" builds REBATE. A null level is
     * formatted as "null", giving NULLREBATE. Label types are compared ignoring case, and the
     * first match's amount is returned. Labels must have a non-null type.
     */
    private static final double getMembershipLevelRebateAmount(String membershipLevel, OCCProduct product) {

        String rebateType = String.format("%s%s", membershipLevel, "REBATE").toUpperCase();

        if (product != null) {
            List<Label> labelList = product.getLabelList();
            if (labelList != null) {
                for (Label label : labelList) {
                    if (label.getType().equalsIgnoreCase(rebateType)) {
                        return label.getAmount();
                    }
                }
            }
        }

        // Not found any corresponding promotion
        return 0;
    }

    /**
     * Always returns a new Label, so the result is never null; its fields stay unset when nothing
     * matches. The first matching label's name, amount and type are copied, and its loyalty point
     * is replaced by the parsed percentage.
     */
    public static final Label getMembershipLevelRebateLabel(String membershipLevel, OCCProduct product) {
        Label outputRebateLabel = new Label();
        String rebateType = String.format("%s%s", membershipLevel, "REBATE").toUpperCase();

        if (product != null) {
            List<Label> labelList = product.getLabelList();
            if (labelList != null) {
                for (Label label : labelList) {
                    if (label.getType().equalsIgnoreCase(rebateType)) {
                        outputRebateLabel.setName(label.getName());

                        String rebatePercentage = parseRebatPercentage(label);
                        outputRebateLabel.setLoyaltyPoint(rebatePercentage);

                        outputRebateLabel.setAmount(label.getAmount());
                        outputRebateLabel.setType(label.getType());
                        break;
                    }
                }
            }
        }

        return outputRebateLabel;
    }

    /**
     * Returns the first matching label's raw loyalty point, or "" when the product, the list or a
     * match is missing; isSameRebateLoyaltyPoint compares these results.
     */
    private static final String getMembershipLevelRebateLoyaltyPoint(String membershipLevel, OCCProduct product) {
        String rebateType = String.format("%s%s", membershipLevel, "REBATE").toUpperCase();

        if (product != null) {
            List<Label> labelList = product.getLabelList();
            if (labelList != null) {
                for (Label label : labelList) {
                    if (label.getType().equalsIgnoreCase(rebateType)) {
                        return label.getLoyaltyPoint();
                    }
                }
            }
        }
        // Not found any corresponding promotion
        return "";
    }

    /**
     * Unlike the sibling lookups, the type here is compared with equals, so a label type must
     * already be upper case to match the upper-cased rebate type.
     */
    private static final String getMembershipLevelRebatePercentage(String membershipLevel, OCCProduct product) {
        String percentage = "";

        String rebateType = String.format("%s%s", membershipLevel, "REBATE").toUpperCase();

        if (product != null) {
            List<Label> labelList = product.getLabelList();
            if (labelList != null) {
                for (Label label : labelList) {
                    if (label.getType().equals(rebateType)) {
                        // A non-empty loyalty point is used as is; the name is parsed only when
                        // the loyalty point is null or empty.
                        if (!StringUtils.isNullOrEmpty(label.getLoyaltyPoint())) {
                            percentage = label.getLoyaltyPoint();
                        } else if (!StringUtils.isNullOrEmpty(label.getName())) {
                            String name = label.getName();
                            int pointer = name.indexOf("%");
                            // A '%' at index 0, or no '%' at all, leaves the percentage as "".
                            if (pointer > 0) {
                                name = name.substring(0, pointer);
                                pointer = name.length() - 1;

                                // Scans backward from just before the '%' and keeps digits and
                                // dots. Example: "Extra 2.5% rebate" is cut to "Extra 2.5"; the
                                // scan reads 5, '.', 2, then the space throws, giving "2.5".
                                while (pointer >= 0) {
                                    String val = name.substring(pointer, pointer + 1);

                                    try {
                                        if (val.equals(".")) {
                                            percentage = val + percentage;
                                        } else {
                                            // throws for non-digit characters, ending the scan
                                            Integer.parseInt(val);
                                            percentage = val + percentage;
                                        }

                                        pointer--;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                }

                            }
                        }

                        // Normalises the text: "5.0" becomes "5", "2.50" becomes "2.5" and "0.00"
                        // becomes "0". Text that cannot be parsed, including "", is returned
                        // unchanged.
                        try {
                            float percentageF = Float.parseFloat(percentage);
                            if (percentageF == 0f) {
                                percentage = String.valueOf(0);
                            } else {
                                int percentageI = (int) percentageF;
                                if (percentageF - percentageI != 0) {
                                    percentage = String.valueOf(percentageF);
                                } else {
                                    percentage = String.valueOf(percentageI);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        // Only the first label with a matching type is used, even when it yields
                        // "".
                        break;
                    }
                }
            }
        }

        return percentage;
    }

    /**
     * Looks up the key REBATE in the product's label reference map, which must be non-null. It
     * copies name, amount and type, and sets the loyalty point to the parsed percentage; without
     * the key it returns an empty Label.
     */
    public static final Label getNormalRebateLabel(OCCProduct product) {
        Label label = new Label();
        if (product != null) {
            Map<String, Label> labelRef = product.getLabelReference();
            if (labelRef.containsKey(rebateTypeOld[REBATE_NORMAL])) {
                label.setName(product.getLabelReference().get(rebateTypeOld[REBATE_NORMAL]).getName());
                label.setAmount(product.getLabelReference().get(rebateTypeOld[REBATE_NORMAL]).getAmount());
                label.setType(product.getLabelReference().get(rebateTypeOld[REBATE_NORMAL]).getType());
                String rebatePercentage = parseRebatPercentage(product.getLabelReference().get(rebateTypeOld[REBATE_NORMAL]));
                label.setLoyaltyPoint(rebatePercentage);
            }
        }
        return label;
    }

    /**
     * @return original price of this product
     * @return empty string if not found
     */
    public static String getOriginalFormattedPrice(OCCProduct product) {
        OCCProduct.Price price = getOriginalPrice(product);
        return price == null ? "" : price.getFormattedValue();
    }
    /**
     * The product and its price list must be non-null. Returns the first price in list order whose
     * type equals BUY or FROM ignoring case; prices with a null type are skipped.
     */
    public static OCCProduct.Price getOriginalPrice(OCCProduct product){
        for(OCCProduct.Price price: product.getPriceList()) {
            for (String type : PRICE_ORIGINAL) {
                if (price.getType() != null) {
                    if (price.getType().toUpperCase().equals(type.toUpperCase())) {
                        return price;
                    }
                }
            }
        }
        return null;
    }
    /**
     * @return original price of this product
     * @return -1.0 if not found
     */
    public static double getOriginalPriceValue(OCCProduct product) {
        OCCProduct.Price price = getOriginalPrice(product);
        return price == null? -1.0 : price.getValue();
    }

    /**
     * @return Plus member exclusive price of this product
     * @return empty string if not found
     */
    public static String getPlusMembershipFormattedPrice(OCCProduct product) {
        Price price = getPlusPrice(product);
        return price == null ? "" : price.getFormattedValue();
    }
    /**
     * @return Plus member exclusive price of this product
     * @return -1.0 if not found
     */
    public static double getPlusMembershipPriceValue(OCCProduct product) {
        Price price = getPlusPrice(product);
        return price == null? -1.0 : price.getValue();
    }
    public static Price getPlusPrice(OCCProduct product){
        // Reads the exact key PLUS from the main price reference map, which must be non-null.
        if(product.getPriceListReference().containsKey("PLUS"))
            return product.getPriceListReference().get("PLUS");
        else
            return null;
    }

    /**
     * Returns a fresh four-slot array; levels match ignoring case. An unknown or null level gets
     * "" in the membership slot. Slot 0 is never read by the loops, since they start at 1 or 2.
     */
    private static String[] getPriceTypeByMembershipLevel(String membershipLevel) {

        if(PRICE_VIP.equalsIgnoreCase(membershipLevel)) {
            return new String[] {"", "VIP", PRICE_DISCOUNT, PRICE_ORIGINAL[0]};
        } else if("GOLDVIP".equalsIgnoreCase(membershipLevel)) {
            return new String[] {"", "GOLDVIP", PRICE_DISCOUNT, PRICE_ORIGINAL[0]};
        } else if("DIAMONDVIP".equalsIgnoreCase(membershipLevel)) {
            return new String[] {"", "DIAMONDVIP", PRICE_DISCOUNT, PRICE_ORIGINAL[0]};
        } else {
            return new String[] {"", "", PRICE_DISCOUNT, PRICE_ORIGINAL[0]};
        }
    }

    /**
     * Three slots: unused slot 0, the level's rebate type, and REBATE; getVIPLevelRebateLabel
     * reads only slot 1.
     */
    private static String[] getRebateTypeByMembershipLevel(String membershipLevel) {

        if(PRICE_VIP.equalsIgnoreCase(membershipLevel)) {
            return new String[]{"", "VIPREBATE", "REBATE"};
        } else if("GOLDVIP".equalsIgnoreCase(membershipLevel)) {
            return new String[]{"", "GOLDVIPREBATE", "REBATE"};
        } else if("DIAMONDVIP".equalsIgnoreCase(membershipLevel)) {
            return new String[]{"", "DIAMONDVIPREBATE", "REBATE"};
        } else {
            return new String[]{"", "", "REBATE"};
        }
    }

    /**
     * Same gathering as getColorQualifiers for the Size and 尺碼 maps. An option makes a matching
     * qualifier selectable only when its stock code passes isInStock.
     */
    public static List<Qualifier> getSizeQualifiers(OCCProduct product) {
        List<Qualifier> sizeQualifiers = new ArrayList<>();

        // gather qualifiers based on qualifier types
        for (Map.Entry<String, LinkedHashMap<String, Qualifier>> entrySet : product.getQualifierMaps().entrySet()) {
            if (entrySet == null) {
                continue;
            }
            if (!entrySet.getKey().equals(QUALIFIER_SIZE) && !entrySet.getKey().equals(QUALIFIER_SIZE_ZH)) {
                continue;
            }
            LinkedHashMap<String, Qualifier> linkedHashMaps = entrySet.getValue();
            if (linkedHashMaps == null) {
                continue;
            }

            for (Map.Entry<String, Qualifier> qualifierMap : linkedHashMaps.entrySet()) {
                if (qualifierMap == null) {
                    continue;
                }
                sizeQualifiers.add(qualifierMap.getValue());
            }
        }

        for (Qualifier qualifier : sizeQualifiers) {
            for (Option option : product.getOptions()) {
                for (Qualifier optionQualifier : option.getQualifiers()) {
                    String stockCode = option.getStockCode();
                    if(isInStock(stockCode) && qualifier.getValue().equals(optionQualifier.getValue())) {
                        qualifier.setSelectable(true);
                    }
                }
            }
        }

        return sizeQualifiers;
    }

    /**
     * The loop runs from 1 while i < size - 1, and size is 3, so only slot 1 is checked and the
     * normal REBATE slot is never used. Example: "diamondvip" looks up the key DIAMONDVIPREBATE. A
     * plain or unknown level leaves "" in slot 1, fails the type check and returns an empty Label.
     */
    public static final Label getVIPLevelRebateLabel(String membershipLevel, OCCProduct product) {
        membershipLevel = membershipLevel == null ? "" : membershipLevel;

        String[] rebateTypes = getRebateTypeByMembershipLevel(membershipLevel);

        Label label = new Label();
        int size = rebateTypes.length;
        if (product != null) {
            for (int i = REBATE_VIP; i < size - 1; i++) {
                if ("DIAMONDVIPREBATE".equalsIgnoreCase(rebateTypes[i])
                        || "GOLDVIPREBATE".equalsIgnoreCase(rebateTypes[i])
                        || "VIPREBATE".equalsIgnoreCase(rebateTypes[i])) {

                    // The key lookup is case-sensitive, using the upper-case constant from
                    // getRebateTypeByMembershipLevel; the label reference map must be non-null.
                    if (product.getLabelReference().containsKey(rebateTypes[i])) {
                        label.setName(product.getLabelReference().get(rebateTypes[i]).getName());
                        label.setAmount(product.getLabelReference().get(rebateTypes[i]).getAmount());
                        label.setType(product.getLabelReference().get(rebateTypes[i]).getType());

                        String rebatePercentage = parseRebatPercentage(product.getLabelReference().get(rebateTypes[i]));
                        label.setLoyaltyPoint(rebatePercentage);

                        if (!label.getLoyaltyPoint().equalsIgnoreCase("0")) {
                            break;
                        }
                    }
                }
            }

        }

        return label;
    }

    /**
     * True only when the product, its service deal option and its component list are all non-null
     * and the list has at least one element.
     */
    public static boolean hasServiceDealOptions(OCCProduct product) {
        if (product == null) {
            return false;
        }
        if (product.getServiceDealOption() == null) {
            return false;
        }
        if (product.getServiceDealOption().getComponents() == null) {
            return false;
        }
        if (product.getServiceDealOption().getComponents().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Example without a variant count: options present and maps {Color: {Red}, Size: {S, M}} give
     * true, because Size has two entries; with every map holding one entry the result is false.
     */
    public static boolean hasVariant(OCCProduct product) {
        // Without a number of variants, fall back to the options and qualifier maps
        if (product.hasNumberOfVariants()) {
            // more than one number of variant
            return product.getNumberOfVariants() > 1;
        } else {
            if (product.getOptions() != null && product.getOptions().size() > 0) {
                boolean qualifierHasVariant = false;
                if (product.getQualifierMaps() != null) {
                    for (LinkedHashMap<String, OCCProduct.Qualifier> qualifierMap : product.getQualifierMaps().values()) {
                        qualifierHasVariant |= qualifierMap != null && qualifierMap.size() > 1;
                    }
                }
                return qualifierHasVariant;
            } else {
                // A product with null or empty options is treated as having variants.
                return true;
            }
        }
    }

    public static boolean isInStock(String stockCode) {
        // Because && binds tighter than ||, a null or empty code counts as in stock; any other
        // code is in stock unless it is exactly outOfStock or stockNotifiable, case-sensitive.
        return StringUtils.isNullOrEmpty(stockCode)
                || !"outOfStock".equals(stockCode)
                && !"stockNotifiable".equals(stockCode);
    }

    /**
     * True only when the membership slot is visited and the price map holds that level's key.
     * DISCOUNT never counts. A lowercase "vip" starts at slot 2 and so always gives false. The
     * product must be non-null.
     */
    public static boolean isMembershipLevelPriceAvailable(String membershipLevel, OCCProduct product) {
        String[] membershipPriceType = getPriceTypeByMembershipLevel(membershipLevel);
        int startPosition =  !TextUtils.isEmpty(membershipLevel) &&
                Arrays.asList(membershipPriceType).indexOf(membershipLevel) != -1 ? REBATE_VIP : REBATE_NORMAL;
        for (int i = startPosition; i < membershipPriceType.length - 1; i++) {
            if("VIP".equalsIgnoreCase(membershipPriceType[i])
                    || "GOLDVIP".equalsIgnoreCase(membershipPriceType[i])
                    || "DIAMONDVIP".equalsIgnoreCase(membershipPriceType[i])) {

                if (product.getPriceListReference().containsKey(membershipPriceType[i].toUpperCase())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Mainland counterpart of isMembershipLevelPriceAvailable; a null product or null mainland map
     * gives false.
     */
    public static boolean isMembershipLevelPriceAvailableMainland(String membershipLevel, OCCProduct product) {
        if(product == null)
            return false;

        String[] typeByMembershipLevel = getPriceTypeByMembershipLevel(membershipLevel);
        int startPosition =  !TextUtils.isEmpty(membershipLevel) &&
                Arrays.asList(typeByMembershipLevel).indexOf(membershipLevel) != -1 ? REBATE_VIP : REBATE_NORMAL;
        for (int i = startPosition; i < typeByMembershipLevel.length - 1; i++) {
            boolean isValidType = "VIP".equalsIgnoreCase(typeByMembershipLevel[i])
                    || "GOLDVIP".equalsIgnoreCase(typeByMembershipLevel[i])
                    || "DIAMONDVIP".equalsIgnoreCase(typeByMembershipLevel[i]);

            if(isValidType
                    && typeByMembershipLevel[i] != null
                    && product.getMainlandPriceListReference() != null
                    && product.getMainlandPriceListReference().containsKey(typeByMembershipLevel[i].toUpperCase())) {
                return true;
            }
        }

        return false;
    }

    public static boolean isNoPriceTag(String membershipLevel, OCCProduct product) {
        // True when neither an original price nor a discount or fallback price exists, both
        // reported through the -1.0 marker.
        return getOriginalPriceValue(product) == -1.0 && getDiscountPriceValue(membershipLevel, product) == -1.0;
    }

    /**
     * Compare loyalty points between current membership level and normal member.
     * @param membershipLevel
     * @return true if the normal member's loyalty point equals the membership level's, false otherwise.
     */
    public static final boolean isSameRebateLoyaltyPoint(String membershipLevel, OCCProduct product) {
        // When neither label exists, both lookups give "" and the result is true.
        String rebateB = getMembershipLevelRebateLoyaltyPoint("", product);
        String rebateA = getMembershipLevelRebateLoyaltyPoint(membershipLevel, product);

        return rebateB.equals(rebateA);
    }

    /**
     * Same algorithm as the parsing inside getMembershipLevelRebatePercentage: a non-empty loyalty
     * point wins; otherwise the digits and dots just before the first '%' in the name are used,
     * and the result is then normalised. The label must be non-null.
     */
    private static final String parseRebatPercentage(Label label) {
        String rebatePercentage = "";

        if (!StringUtils.isNullOrEmpty(label.getLoyaltyPoint())) {
            rebatePercentage = label.getLoyaltyPoint();
        } else {
            if (!StringUtils.isNullOrEmpty(label.getName())) {
                String name = label.getName();
                int pointer = name.indexOf("%");
                if (pointer > 0) {
                    name = name.substring(0, pointer);
                    pointer = name.length() - 1;

                    while (pointer >= 0) {
                        String val = name.substring(pointer, pointer + 1);

                        try {
                            if (val.equals(".")) {
                                rebatePercentage = val + rebatePercentage;
                            } else {
                                // throws for non-digit characters, ending the scan
                                Integer.parseInt(val);
                                rebatePercentage = val + rebatePercentage;
                            }

                            pointer--;

                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }

                }
            }
        }

        try {
            float percentageF = Float.parseFloat(rebatePercentage);
            if (percentageF == 0f) {
                rebatePercentage = String.valueOf(0);
            } else {
                int percentageI = (int) percentageF;
                if (percentageF - percentageI != 0) {
                    rebatePercentage = String.valueOf(percentageF);
                } else {
                    rebatePercentage = String.valueOf(percentageI);
                }
            }
        } catch (Exception ignored) {
        }

        return rebatePercentage;
    }

    /**
     * Copies only the stock code, purchasable flag, purchase option and stock-notified flag; every
     * other field of displayProduct is left as it was. Both products must be non-null.
     */
    public static void replaceStockRelatedInfoForDisplay(OCCProduct displayProduct, OCCProduct srcProduct) {
        displayProduct.setStockCode(srcProduct.getStockCode());
        displayProduct.setPurchasable(srcProduct.isPurchasable());
        displayProduct.setPurchaseOption(srcProduct.getPurchaseOption());
        displayProduct.setStockNotified(srcProduct.isStockNotified());
    }
}
