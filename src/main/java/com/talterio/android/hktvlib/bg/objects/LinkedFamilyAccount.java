/*
 * Wraps the list of linked accounts that a family account payload carries under linkedAccounts.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class LinkedFamilyAccount {

    /**
     * Starts as an empty list. The getter hands out this same list, and the setter stores whatever
     * list it is given, null included.
     */
    @Expose
    @SerializedName(value = "linkedAccounts")
    private List<LinkedAccount> mLinkedAccounts = new ArrayList<>();

    public List<LinkedAccount> getLinkedAccounts() {
        return mLinkedAccounts;
    }

    public void setLinkedAccounts(List<LinkedAccount> linkedAccounts) {
        mLinkedAccounts = linkedAccounts;
    }
}
