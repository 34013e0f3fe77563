/*
 * A node in a nested category tree of facet options. It holds its own typed childValues list
 * alongside the childList inherited from OCCFacetValueChild.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class OCCFacetValueCategoryChild extends OCCFacetValueChild {
    private List<OCCFacetValueCategoryChild> childValues = new ArrayList<OCCFacetValueCategoryChild>();
    private String code;
    private String name;

    private String query;

    private int count;

    /**
     * Gson reads the JSON key "selected" into this field. This class has no setter for it.
     */
    @SerializedName("selected")
    private boolean isSelected;

    public OCCFacetValueCategoryChild() {
        // Default constructor.
    }

    /**
     * Builds a node from code, name and count. query stays null and isSelected stays false, and
     * super() gives the node an empty inherited childList.
     */
    public OCCFacetValueCategoryChild(String code, String name, int count) {
        super();
        this.code = code;
        this.name = name;
        this.count = count;
    }

    public List<OCCFacetValueCategoryChild> getChildValues() {
        return childValues;
    }

    @Override
    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String getName() {
        return StringUtils.getValue(name);
    }

    /**
     * Returns the raw query, which stays null unless it is assigned. getName, by contrast, passes
     * its value through StringUtils.getValue.
     */
    @Override
    public String getQuery() {
        return query;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public void setChildValues(List<OCCFacetValueCategoryChild> childValues) {
        this.childValues = childValues;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public void setName(String name) {
        this.name = name;
    }
}
