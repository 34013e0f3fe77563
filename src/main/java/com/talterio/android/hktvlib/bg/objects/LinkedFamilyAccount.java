package com.talterio.android.hktvlib.bg.objects;

import java.util.ArrayList;
import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

public class LinkedFamilyAccount {

    /**
     * Starts as an empty list, but deserialization or setLinkedAccounts(null) can replace it with
     * null.
     */
    @SerializationFlags
    @FieldAlias(value = "linkedAccounts")
    private List<LinkedAccount> mLinkedAccounts = new ArrayList<>();

    public List<LinkedAccount> getLinkedAccounts() {
        return mLinkedAccounts;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getLinkedAccounts.
     */
    public void setLinkedAccounts(List<LinkedAccount> linkedAccounts) {
        mLinkedAccounts = linkedAccounts;
    }
}
