/*
 * Gson model of one product-recommendation section, holding a title, a section name, a priority
 * and PiProduct items. getItems caches a filtered view of the items, keeping only products with a
 * non-empty code and name, and canDisplay depends on that view. addItems grows the raw list, so it
 * must run before the first getItems for the new products to show. The title may contain English
 * and non-English parts separated by "|".
 */
package com.talterio.android.hktvlib.bg.objects.pi;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PiPDPRecommend {
    /**
     * Section names that PiPDPRecommendResp uses to decide whether all expected sections have
     * arrived.
     */
    public static final String RECOMMEND_MAY_LIKE = "igdrec_1";

    public static final String RECOMMEND_BUY_BUY = "igdrec_1_product_bb";
    public static final String RECOMMEND_VIEW_VIEW = "igdrec_1_product";
    public static final String RECOMMEND_SAME_SHOP = "igdrec_1_productstore";
    public static final String RECOMMEND_SHOP_POPULAR = "igdrec_1_productstore_popular";
    public static final String LANDING_YOU_MAY_ALSO_LIKE_1 = "ymal-1";

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("priority")
    public int priority;

    /**
     * Gson creates this object through its no-arg constructor, so when the JSON omits "items" this
     * empty list stays. A literal null in the JSON replaces it with null.
     */
    @Expose
    @SerializedName("items")
    private List<PiProduct> items = new ArrayList<>();

    /**
     * Null until the first getItems call, after which that result is returned unchanged.
     */
    private List<PiProduct> validItems = null;

    public boolean canDisplay() {
        if (getItems() != null && !getItems().isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Keeps only non-null products with a non-empty code and name, then caches the list. Items
     * with no code, or an empty name, are left out. When items is null nothing is cached and null
     * is returned.
     */
    public List<PiProduct> getItems() {
        if (validItems != null)
            return validItems;

        if (items != null) {
            validItems = new ArrayList<>();
            for(PiProduct item:items){
                if(item != null && !TextUtils.isEmpty(item.code) && !TextUtils.isEmpty(item.getName())){
                    validItems.add(item);
                }
            }
        }

        return validItems;
    }


    public void addItems(List<PiProduct> newItems) {
        if (newItems == null)
            return;
        if (items == null)
            items = new ArrayList<>();
        items.addAll(newItems);
    }

    /**
     * Inserts at the given position in the raw list, so an index above its current size makes
     * ArrayList throw IndexOutOfBoundsException.
     */
    public void addItems(int index, List<PiProduct> newItems) {
        if (newItems == null)
            return;
        if (items == null)
            items = new ArrayList<>();
        items.addAll(index, newItems);
    }

    public String getRawTitle() {
        return title;
    }

    /**
     * Picks the part before "|" for English and the part after it otherwise, splitting only at the
     * first bar. A title without a bar is returned whole, trimmed.
     */
    public String getTitle() {
        String result = title;
        if (!TextUtils.isEmpty(title) && title.contains("|")) {
            String[] splitTitles = title.split("\\|", 2);
            if (splitTitles.length >= 2)
                result = LanguageCodeUtils.isEnglish() ? splitTitles[0] : splitTitles[1];
        }

        return StringUtils.getValue(result).trim();
    }

    public void setRawTitle(String rawTitle) {
        this.title = rawTitle;
    }
}
