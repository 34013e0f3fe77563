package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response Object for Thankful Game.
 *
 */
public class ThankfulGameStoreList {
    //region Class Members
    @Expose
    @SerializedName(value = "stores")
    protected List<ThankfulGameStoreDetails> mStoresList;
    //#endregion

    /**
     * Getter - List of {@link ThankfulGameStoreDetails} Objects.
     * @return {@link #mStoresList}
     */
    public List<ThankfulGameStoreDetails> getStoresList() {
        // Returns null when the response had no "stores" key, since the field has no initial
        // value.
        return mStoresList;
    }

    /**
     * Setter - List of {@link ThankfulGameStoreDetails} Objects.
     * @param pStoreList {@link #mStoresList}
     */
    public void setStoresList(List<ThankfulGameStoreDetails> pStoreList) {
        // Stores the given reference directly; null is allowed.
        mStoresList = pStoreList;
    }

}
