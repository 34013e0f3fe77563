/*
 * Gson model of a landing-page banner section, holding a title, a section name, a priority and its
 * PiBanner items. The section name picks which banner field each item must have to count as valid.
 * The valid items are cached on first request, while getImageItems re-filters the items on every
 * call. The title may hold an English and a non-English part separated by "|".
 */
package com.talterio.android.hktvlib.bg.objects.pi;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PiLandingBanner {
    /**
     * Section names compared against name. Only slider-b, top-category and subcat-seq impose a
     * per-item rule, so sections named brand, bread or anything else accept every item.
     */
    public static final String RECOMMEND_BRAND = "brand";
    public static final String RECOMMEND_SLIDER_B = "sliderb";
    public static final String RECOMMEND_BREAD = "bread";
    public static final String RECOMMEND_SUBCAT_SEQ = "subcat-seq";
    public static final String RECOMMEND_TOP_CATEGORY = "topcat";

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("priority")
    public int priority;

    @Expose
    @SerializedName("items")
    public List<PiBanner> items;

    /**
     * Public cache filled by getValidItems. While it is non-null it is returned as is, so it must
     * be set back to null for changes to items or name to take effect.
     */
    public List<PiBanner> validItems;

    public boolean canDisplay() {
        return getValidItems() != null && !getValidItems().isEmpty();
    }


    /**
     * For a sliderb section an item needs an image URL, for topcat a non-empty decoded title, and
     * for subcat-seq a category code. An empty or null section name skips the switch, and every
     * item counts as valid.
     */
    private boolean isValidBanner(PiBanner _item){
        if (!TextUtils.isEmpty(name)) {
            switch (name) {
                case RECOMMEND_SLIDER_B:
                    return !TextUtils.isEmpty(_item.imageUrl);
                case RECOMMEND_TOP_CATEGORY:
                    return !TextUtils.isEmpty(_item.getName());
                case RECOMMEND_SUBCAT_SEQ:
                    return !TextUtils.isEmpty(_item.code);
            }
        }
        return true;
    }
    /**
     * Returns null when items is null. Otherwise the filtered list is built once and reused, and
     * an empty result still counts as cached, so canDisplay stays false on later calls.
     */
    public List<PiBanner> getValidItems() {
        if (validItems != null)
            return validItems;

        if (items != null) {
            validItems = new ArrayList<>();
            for (PiBanner item: items)
            {
                if(isValidBanner(item))
                    validItems.add(item);
            }
        } else
            return null;
        return validItems;
    }


    public String getRawTitle() {
        return title;
    }

    /**
     * For "Shoes|Xie" the English locale returns "Shoes" and any other locale returns "Xie". The
     * limit of 2 makes "A|B|C" split into "A" and "B|C", and "A|" gives "A" and an empty second
     * part. The result passes through StringUtils.getValue and is then trimmed.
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

    /**
     * Applies the same validity rule as getValidItems but ignores its cache and builds a new list
     * each time, returning null only when items is null.
     */
    public List<ImageComponent> getImageItems() {
        if (items == null) {
            return null;
        } else {
            List<ImageComponent> newList = new ArrayList<>();
            for (PiBanner item : items) {
                if(isValidBanner(item))
                    newList.add(item.getImageComponent());
            }
            return newList;
        }
    }
}
