/*
 * Groups store codes under one collection id and name. setStoreIdList stores the caller's list
 * itself, so changes to that list show through getStoreIdList, which returns null until a list is
 * set.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.List;

/**
 * A store category (collection) and the codes of the stores in it.
 */
public class OCCStoreCollection {
    private String catId;
    private String name;
    private List<String> storeIdList;

    public String getCatId() {
        return catId;
    }

    public String getName() {
        return name;
    }

    public List<String> getStoreIdList() {
        return storeIdList;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStoreIdList(List<String> storeIdList) {
        this.storeIdList = storeIdList;
    }
}
