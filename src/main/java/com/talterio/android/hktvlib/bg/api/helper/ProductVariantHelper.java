/*
 * Looks up an OCCProduct's variant options, either by qualifier name and value pairs or by option
 * id. getOption does the matching and prefers an in-stock option, falling back to a matching
 * option that is out of stock. isOptionExist reuses getOption, and getOptionsGroupByTargetVariant
 * collects every option that carries one given qualifier.
 */
package com.talterio.android.hktvlib.bg.api.helper;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductVariantHelper {
    /**
     * An option matches when the number of its qualifiers (deduplicated by name, with the last one
     * kept) that equal some search qualifier reaches qualifiers.size(), so extra option qualifiers
     * don't block a match and an empty collection matches every option. The first match that
     * OCCProductDisplayHelper.isInStock accepts is returned at once. Otherwise the last
     * out-of-stock match is returned, or null if nothing matched. Example: search {size=M}, A
     * {color=red,size=M} out of stock, B {color=blue,size=M} in stock: A is kept as the fallback,
     * then B is returned.
     */
    public static OCCProduct.Option getOption(OCCProduct product , Collection<OCCProduct.Qualifier> qualifiers) {
        OCCProduct.Option matchSizeButOtOnStockOption = null;
        for (OCCProduct.Option option: product.getOptions()) {
            Map<String,OCCProduct.Qualifier> optionQualifiersMap = new HashMap<>();
            for (OCCProduct.Qualifier optionQualifer: option.getQualifiers()) {
                optionQualifiersMap.put(optionQualifer.getName(), optionQualifer);
            }
            int correctQualifierCount = 0;
            for (OCCProduct.Qualifier optionQualifer: optionQualifiersMap.values()) {
                for (OCCProduct.Qualifier searchQualifier : qualifiers) {
                    if (optionQualifer.getName().equals(searchQualifier.getName()) && optionQualifer.getValue().equals(searchQualifier.getValue())) {
                        correctQualifierCount++;
                    }
                }
            }
            if (correctQualifierCount == qualifiers.size()) {
                if (OCCProductDisplayHelper.isInStock(option.getStockCode())) {
                    return option;
                } else {
                    matchSizeButOtOnStockOption = option;
                }
            }
        }
        return matchSizeButOtOnStockOption;
    }

    public static OCCProduct.Option getOptionByCode(OCCProduct product ,String code){
        // A null or empty code returns null without scanning; otherwise the result is the first
        // option whose id equals the code.
        if(TextUtils.isEmpty(code)) return null;
        for (OCCProduct.Option option: product.getOptions()) {
            if(code.equals(option.getId())){
                return option;
            }
        }
        return null;
    }
    public static List<OCCProduct.Option> getOptionsGroupByTargetVariant(OCCProduct product , OCCProduct.Qualifier qualifiers) {
        List<OCCProduct.Option> result = new ArrayList<>();
        for (OCCProduct.Option option: product.getOptions()) {
            for (OCCProduct.Qualifier optionQualifer: option.getQualifiers()) {
                if (optionQualifer.getName().equals(qualifiers.getName()) && optionQualifer.getValue().equals(qualifiers.getValue())){
                    result.add(option);
                    // Stopping at the first matching qualifier adds each option at most once; the
                    // result keeps product order and is empty, not null, when nothing matches.
                    break;
                }
            }
        }
        return result;
    }
    public static boolean isOptionExist(OCCProduct product, Collection<OCCProduct.Qualifier> qualifiers){
        // Also true when only an out-of-stock option matches, because getOption returns that
        // fallback.
        return getOption(product, qualifiers) != null;
    }
}
