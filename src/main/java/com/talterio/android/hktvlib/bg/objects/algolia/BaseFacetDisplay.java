/*
 * Represents one search facet value with English and Chinese names, a code and a count, and can
 * hold child facets to form a tree. Two facets are equal when their codes match, ignoring case,
 * and appendChild and getChild rely on this through List.contains and indexOf to merge duplicates.
 * Sorting puts the largest getCompare magnitude first and breaks ties by the localized name. A
 * negative count means the count has not been worked out yet; getCount then adds up the children's
 * counts once and caches the total.
 */
package com.talterio.android.hktvlib.bg.objects.algolia;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseFacetDisplay implements Comparable<BaseFacetDisplay> {
    @SerializedName("nameEn")
    @Expose
    public String nameEn;
    @SerializedName("nameZh")
    @Expose
    public String nameZh;
    public boolean selected;
    @SerializedName("code")
    @Expose
    public String code;
    /**
     * -1 marks the count as not worked out. A count from the JSON replaces it; otherwise getCount
     * fills it from the children.
     */
    @SerializedName("count")
    @Expose
    protected Integer count = -1;
    private List<BaseFacetDisplay> childFacets;

    @Override
    public int compareTo(BaseFacetDisplay ab) {
        // getCompare returns a negated value, so ascending order puts larger counts first: counts
        // 5 and 2 compare as -5 and -2, and the 5 sorts first. getCompare reads the raw count
        // field, so an uncomputed -1 compares as 1 and sorts after any count of zero or more.
        int match = this.getCompare().compareTo(ab.getCompare());
        if (match == 0) {
            return this.getName().compareTo(ab.getName());
        }
        return match;
    }

    public void appendAllToChild(List<? extends BaseFacetDisplay> listFacet) {
        if (listFacet == null) return;
        if (childFacets == null) {
            childFacets = new ArrayList<>();
        }
        childFacets.addAll(listFacet);
    }

    /**
     * If a child with the same code is already stored, that child is returned and the argument is
     * dropped, so callers keep adding to a single node for each code.
     */
    public BaseFacetDisplay appendChild(BaseFacetDisplay baseFacetDisplay) {
        if (baseFacetDisplay == null) return null;

        if (childFacets == null) {
            childFacets = new ArrayList<>();
        }
        if (childFacets.contains(baseFacetDisplay)) {
            return childFacets.get(childFacets.indexOf(baseFacetDisplay));
        }

        childFacets.add(baseFacetDisplay);
        return baseFacetDisplay;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj == this) return true;
        if (!(obj instanceof BaseFacetDisplay)) return false;
        // A facet with no code is equal only to itself, through the identity check above.
        if (TextUtils.isEmpty(code)) return false;

        String targetCode = ((BaseFacetDisplay) obj).code;
        // equalsIgnoreCase returns false for a null target code, and the check then falls back to
        // Object.equals.
        if (code.equalsIgnoreCase(targetCode)) {
            return true;
        }

        return super.equals(obj);
    }

    public BaseFacetDisplay getChild(BaseFacetDisplay target) {
        if (childFacets == null) {
            return null;
        }
        // The search goes through equals, so target only needs a matching code.
        int position = childFacets.indexOf(target);
        if (position >= 0) {
            return childFacets.get(position);
        } else {
            return null;
        }
    }

    public List<BaseFacetDisplay> getChildFacets() {
        return childFacets;
    }

    public String getCode() {
        return code;
    }

    public Integer getCompare() {
        return -count;
    }

    /**
     * Example: for an uncomputed parent whose children count 3 and 4, this stores 7 and returns
     * it. After that the cached value is no longer negative, so children added later are not
     * counted.
     */
    public int getCount() {
        // Count not yet calculated
        if (count < 0) {
            count = 0;
            if (childFacets != null) {
                for (BaseFacetDisplay baseFacetDisplay : childFacets) {
                    count += baseFacetDisplay.getCount();
                }
            }
        }
        return count;
    }

    public String getName() {
        try {
            boolean isEnglish = LanguageCodeUtils.isEnglish();
            // URLDecoder turns + into a space and %XX escapes into characters. A null name or a
            // malformed escape ends in the catch, which returns an empty string.
            return URLDecoder.decode(isEnglish ? nameEn : nameZh, "utf-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int hashCode() {
        // The code is trimmed and lower-cased, so codes that differ only in case hash alike, which
        // matches equals.
        return StringUtils.getValue(code).trim().toLowerCase().hashCode();
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "BaseFacetDisplay{" +
                "nameEn='" + nameEn + '\'' +
                ", nameZh='" + nameZh + '\'' +
                ", selected=" + selected +
                ", code='" + code + '\'' +
                ", count=" + count +
                ", childFacets=" + childFacets +
                '}';
    }
}
