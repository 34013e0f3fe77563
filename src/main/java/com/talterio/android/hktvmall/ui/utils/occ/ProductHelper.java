/*
 * Builds display strings for an OCCProduct on product detail screens: delivery time text,
 * returnable and sold-by lines, an insurance remark, selected option labels, and a capped list of
 * bulk promotion levels. Every method is static and keeps no state, reading only the product's
 * getters and string resources through the given Context. Delivery text follows a precedence: the
 * earliest delivery message for mode A, then a full delivery remark, then a day range computed
 * from ready pickup days. Optional prefixes come from resources, and a case with nothing to show
 * yields an empty string.
 */
package com.talterio.android.hktvmall.ui.utils.occ;

import android.content.Context;

import com.talterio.android.hktvlib.bg.objects.BulkyPurchasePromotion;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class ProductHelper {

    /**
     * Delivery mode codes compared with getDeliveryModeCode(); A, B and D share the HKTV wording,
     * while C uses wording that includes the store name and is the code isMerchantDelivery checks.
     */
    private static final String JSON_OCC_VALUE_DELIVER_MODE_A = "hktv-standard-delivery";
    private static final String JSON_OCC_VALUE_DELIVER_MODE_B = "hktv-non-standard-delivery";
    private static final String JSON_OCC_VALUE_DELIVER_MODE_C = "merchant-delivery";
    private static final String JSON_OCC_VALUE_DELIVER_MODE_D = "overseas-delivery";

    /**
     * Delegates with includePrefix set to true, as does the two-argument returnable overload
     * below.
     */
    public static final String getDeliveryModeString(Context context, OCCProduct product) {
        return getDeliveryModeString(context, product, true);
    }

    public static final String getReturnableString(Context context, OCCProduct product) {
        return getReturnableString(context, product, true);
    }

    /**
     * The product and its mode code must be non-null, because the mode A check runs before the try
     * block, so a NullPointerException there reaches the caller. A code that matches none of the
     * four constants returns an empty string.
     */
    public static final String getDeliveryModeString(Context context, OCCProduct product, boolean includePrefix) {
        String result = "";

        // an A type product with an earliest delivery date message shows that message as is
        if (product.getDeliveryModeCode().equals(JSON_OCC_VALUE_DELIVER_MODE_A)
                && !StringUtils.isNullOrEmpty(product.getEarliestDeliveryDateMsg())) {
            // With includePrefix false, result is still empty here, so the message stands alone.
            return (includePrefix ? context.getResources().getString(R.string.product_detail_delivery_mode_prefix) : result)
                    + product.getEarliestDeliveryDateMsg();
        }

        if (!StringUtils.isNullOrEmpty(product.getDeliveryRemarkFullMsg())) {
            return (includePrefix ? context.getResources().getString(R.string.product_detail_delivery_mode_prefix) : result)
                    + product.getDeliveryRemarkFullMsg();
        }

        // Exceptions from resource lookup or String.format are printed and swallowed, and the
        // method then returns whatever result held, which may be the empty string.
        try {

            if (product.getDeliveryModeCode().equals(JSON_OCC_VALUE_DELIVER_MODE_A)
                    || product.getDeliveryModeCode().equals(JSON_OCC_VALUE_DELIVER_MODE_B)
                    || product.getDeliveryModeCode().equals(JSON_OCC_VALUE_DELIVER_MODE_D)) {

                int readyPickupDays = product.getReadyPickupDays();
                // Zero or negative days are shown with the hour template filled with 24.
                if (readyPickupDays < 1) {
                    result = (includePrefix ? context.getResources().getString(R.string.product_detail_delivery_mode_prefix) : "")
                            + String.format(context.getResources().getString(R.string.product_detail_delivery_mode_hktv_hour), "24");
                } else {
                    // The range runs from readyPickupDays to readyPickupDays + 3, so 2 days
                    // produces the arguments "2" and "5".
                    result = (includePrefix ? context.getResources().getString(R.string.product_detail_delivery_mode_prefix) : "")
                            + String.format(context.getResources().getString(R.string.product_detail_delivery_mode_hktv_days),
                            "" + (readyPickupDays),
                            "" + (3 + readyPickupDays));

                }

            } else if (product.getDeliveryModeCode().equals(JSON_OCC_VALUE_DELIVER_MODE_C)) {

                int readyPickupDays = product.getReadyPickupDays();
                if (readyPickupDays < 1) {
                    // Same rules as the HKTV branch, but the store name is the first format
                    // argument, ahead of the hours or days.
                    result = (includePrefix ? context.getResources().getString(R.string.product_detail_delivery_mode_prefix) : "")
                            + String.format(context.getResources().getString(R.string.product_detail_delivery_mode_store_hour), product.getStoreName(), "24");

                } else {
                    result = (includePrefix ? context.getResources().getString(R.string.product_detail_delivery_mode_prefix) : "")
                            + String.format(context.getResources().getString(R.string.product_detail_delivery_mode_store_days), product.getStoreName(),
                            "" + (readyPickupDays),
                            "" + (3 + readyPickupDays));

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static final String getReturnableString(Context context, OCCProduct product, boolean includePrefix) {
        String result = "";

        // A null product resolves to the "no" string, and the null checks below let it fall
        // through to the prefixed "no" line.
        String returnableString = context.getString(product != null && product.isReturnable()
                ?
                R.string.product_detail_delivery_returnable_yes :
                R.string.product_detail_delivery_returnable_no);

        // Insured products get no returnable line at all, whatever their returnable flag says.
        if (product != null && product.isInsurance()) {
            result = "";
        } else {
            result = (includePrefix ? context.getResources().getString(R.string.product_detail_delivery_returnable_prefix) : result)
                    + returnableString;
        }

        return result;
    }

    /**
     * Returns the detail text only under the same mode A condition that makes
     * getDeliveryModeString show the earliest delivery message, and only if the detail text is
     * also present. The product and its mode code must be non-null.
     */
    public static final String getDeliveryDetailMessage(OCCProduct product) {

        if (product.getDeliveryModeCode().equals(JSON_OCC_VALUE_DELIVER_MODE_A)
                && !StringUtils.isNullOrEmpty(product.getEarliestDeliveryDateMsg())
                && !StringUtils.isNullOrEmpty(product.getEarliestDeliveryDetailMsg())) {
            return product.getEarliestDeliveryDetailMsg();
        }

        return "";
    }

    /**
     * Always prepends the delivery mode prefix; there is no flag to leave it out.
     */
    public static final String getInsuranceRemark(Context context, OCCProduct product) {
        String result = "";

        if (!StringUtils.isNullOrEmpty(product.getInsuranceRemark())) {
            result = (context.getResources().getString(R.string.product_detail_delivery_mode_prefix)
                    + product.getInsuranceRemark());
        }

        return result;
    }

    /**
     * Returns a new list holding the first size elements in their original order. A shorter input
     * list is copied whole, and a size of zero or less yields an empty list. For example, five
     * levels with size 3 give the first three.
     */
    public static List<BulkyPurchasePromotion.LevelDetail> getMaxSizeLevelDetails(List<BulkyPurchasePromotion.LevelDetail> levelDetailList, int size) {
        List<BulkyPurchasePromotion.LevelDetail> result = new ArrayList<>();
        for (int i = 0; i < levelDetailList.size(); i++) {
            if (result.size() < size) {
                result.add(levelDetailList.get(i));
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * Produces one entry per qualifier, in qualifier order, keyed by the display label and valued
     * with the qualifier's value. A missing option or qualifier list yields an empty list.
     */
    public static List<AbstractMap.SimpleEntry<String, String>> getSelectedOptionsEntry(Context context, OCCProduct product) {
        List<AbstractMap.SimpleEntry<String, String>> result = new ArrayList<>();

        if (product.getSelectedOption() != null && product.getSelectedOption().getQualifiers() != null) {
            for (OCCProduct.Qualifier q : product.getSelectedOption().getQualifiers()) {
                int qualifierTypeStringId = 0;

                // The first match wins. Date and e-coupon labels apply only when the qualifier is
                // also a size qualifier, and the lens checks come before color. A qualifier that
                // matches none of these keeps ID 0 and falls back to its own name.
                if (q.isSizeQualifier() && q.isDateQualifier()) {
                    qualifierTypeStringId = R.string.product_qualifier_type_date;
                } else if (q.isSizeQualifier() && q.isEcouponQualifier()) {
                    qualifierTypeStringId = R.string.product_qualifier_type_ecoupon;
                } else if (q.isLensPowerQualifier()) {
                    qualifierTypeStringId = R.string.product_qualifier_type_lens_power;
                } else if (q.isLensAxisQualifier()) {
                    qualifierTypeStringId = R.string.product_qualifier_type_lens_axis;
                } else if (q.isLensCYLQualifier()) {
                    qualifierTypeStringId = R.string.product_qualifier_type_lens_cyl;
                } else if (q.isColorQualifier()) {
                    qualifierTypeStringId = R.string.product_qualifier_type_color;
                }
                String qualifierName = qualifierTypeStringId != 0 ? context.getResources().getString(qualifierTypeStringId) : q.getName();

                // The product chooses the final label, given the qualifier and the resolved name.
                String displayName = product.getOptionDisplayName(q, qualifierName);

                result.add(new AbstractMap.SimpleEntry<String, String>(displayName, q.getValue()));
            }
        }
        return result;
    }

    /**
     * Uses the same label mapping as getSelectedOptionsEntry, but joins "label: value" lines into
     * one HTML string separated by <br /> tags.
     */
    public static String getSelectedOptionsString(Context context, OCCProduct product) {
        StringBuilder sb = new StringBuilder();
        if (product.getSelectedOption() != null && product.getSelectedOption().getQualifiers() != null) {
            for (OCCProduct.Qualifier q : product.getSelectedOption().getQualifiers()) {

                // Testing the builder's content puts the separator before every line except the
                // first.
                if (!sb.toString().equals("")) {
                    sb.append("<br />");
                }

                int qualifierTypeStringId = 0;

                if (q.isSizeQualifier() && q.isDateQualifier()) {
                    qualifierTypeStringId = R.string.product_qualifier_type_date;
                } else if (q.isSizeQualifier() && q.isEcouponQualifier()) {
                    qualifierTypeStringId = R.string.product_qualifier_type_ecoupon;
                } else if (q.isLensPowerQualifier()) {
                    qualifierTypeStringId = R.string.product_qualifier_type_lens_power;
                } else if (q.isLensAxisQualifier()) {
                    qualifierTypeStringId = R.string.product_qualifier_type_lens_axis;
                } else if (q.isLensCYLQualifier()) {
                    qualifierTypeStringId = R.string.product_qualifier_type_lens_cyl;
                } else if (q.isColorQualifier()) {
                    qualifierTypeStringId = R.string.product_qualifier_type_color;
                }
                String qualifierName = qualifierTypeStringId != 0 ? context.getResources().getString(qualifierTypeStringId) : q.getName();

                sb.append(String.format("%s: %s", product.getOptionDisplayName(q, qualifierName), q.getValue()));
            }
        }
        return sb.toString();
    }

    /**
     * Delegates with the prefix included to the overload whose name is spelled with a lowercase b.
     */
    public static final String getSoldByString(Context context, OCCProduct product) {
        return getSoldbyString(context, product, true);
    }

    public static final String getSoldbyString(Context context, OCCProduct product, boolean includePrefix){
        String result = "";

        if(product != null && !StringUtils.isNullOrEmpty(product.getSoldBy()))
        {
            // Reuses the returnable prefix resource, not the delivery one, ahead of the sold-by
            // format. A null product or empty seller leaves the result empty.
            result = (includePrefix ? context.getResources().getString(R.string.product_detail_delivery_returnable_prefix) : result)
                    +String.format(context.getString(R.string.product_detail_soldby), product.getSoldBy());
        }
        return result;
    }

    /**
     * Calling equals on the constant means a null product or a null mode code returns false
     * without throwing.
     */
    public static boolean isMerchantDelivery(OCCProduct product) {
        return product != null && JSON_OCC_VALUE_DELIVER_MODE_C.equals(product.getDeliveryModeCode());
    }
}
