/*
 * Mutable holder for one row of a search filter list: its row type, facet key, display name,
 * filter value, category zone, nesting level, hit count and two flags. Callers fill it through
 * setters and read the values back. getFacetKey is the only getter that transforms its value,
 * passing the stored key through StringUtils.getValue.
 */
package com.talterio.android.hktvmall.bg.object;

import com.talterio.android.hktvmall.ui.utils.StringUtils;

public class AlgoliaFilterItem {

    /**
     * Intended values for mType, but setType accepts any string without checking it against these.
     */
    public final static String FILTER_TYPE_HEADER = "header";
    public final static String FILTER_TYPE_CLEAR = "clear";
    public final static String FILTER_TYPE_ITEM = "item";
    public final static String FILTER_TYPE_DIVIDER = "divider";
    public final static String FILTER_TYPE_ZONE = "zone";

    private String mFilterConditionalExpression;
    private boolean mSelected;
    private String mType;
    private String mFacetKey;
    private String mDisplayName;
    private String mFilterValue;
    private String mCateZone;
    private int mLevel;
    /**
     * Shared by two accessor pairs, getnCount/setnCount and getCount/setCount, which read and
     * write this same field.
     */
    private int nCount;
    private String deliveryModeCodeString;
    private boolean isAll;


    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    /**
     * Returns the key through StringUtils.getValue instead of the raw field, while toString prints
     * the raw stored value.
     */
    public String getFacetKey() {
        return StringUtils.getValue(mFacetKey);
    }

    public void setFacetKey(String facetKey) {
        mFacetKey = facetKey;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {

        mDisplayName = displayName;

    }

    public String getFilterValue() {
        return mFilterValue;
    }

    public void setFilterValue(String filterValue) {
        mFilterValue = filterValue;
    }

    public String getCateZone() {
        return mCateZone;
    }

    public void setCateZone(String cateZone) {
        mCateZone = cateZone;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setFilterConditionalExpression(String filterConditionalExpression) {
        mFilterConditionalExpression = filterConditionalExpression;
    }

    public int getnCount() {
        return nCount;
    }

    public void setnCount(int nncount) {
        this.nCount = nncount;
    }

    public String getDeliveryModeCodeString() {
        return deliveryModeCodeString;
    }

    public void setDeliveryModeCodeString(String deliveryModeCodeString) {
        this.deliveryModeCodeString = deliveryModeCodeString;
    }

    @Override
    public String toString() {
        return "AlgoliaFilterItem{" +
                "mSelected=" + mSelected +
                ", mType='" + mType + '\'' +
                ", mFacetKey='" + mFacetKey + '\'' +
                ", mDisplayName='" + mDisplayName + '\'' +
                ", mFilterValue='" + mFilterValue + '\'' +
                ", mCateZone='" + mCateZone + '\'' +
                ", mLevel=" + mLevel +
                ", nCount=" + nCount +
                ", deliveryModeCodeString='" + deliveryModeCodeString + '\'' +
                ", isAll=" + isAll +
                '}';
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    /**
     * Same result as getnCount, because both read nCount.
     */
    public int getCount() {

        return nCount;
    }

    /**
     * Same effect as setnCount, and whichever setter runs last decides the count.
     */
    public void setCount(int nncount) {

        this.nCount = nncount;
    }

}
