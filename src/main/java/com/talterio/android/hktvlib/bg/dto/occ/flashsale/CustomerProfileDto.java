/*
 * Holds three string lists that Gson reads from keys matching the field names, because no
 * @SerializedName is given. No constructor fills them, so each getter returns null when its key is
 * absent.
 */
package com.talterio.android.hktvlib.bg.dto.occ.flashsale;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;

public class CustomerProfileDto {

    @Expose
    private ArrayList<String> category;

    @Expose
    private ArrayList<String> crmGroup;

    @Expose
    ArrayList<String> interestZoneCat;

    public ArrayList<String> getCategory() {
        return category;
    }

    public ArrayList<String> getCrmGroup() {
        return crmGroup;
    }

    public ArrayList<String> getInterestZoneCat() {
        return interestZoneCat;
    }

    public void setCategory(ArrayList<String> category) {
        this.category = category;
    }

    public void setCrmGroup(ArrayList<String> crmGroup) {
        this.crmGroup = crmGroup;
    }

    /**
     * Each setter stores the caller's list reference without copying it, so later edits to that
     * list show through the getter.
     */
    public void setInterestZoneCat(ArrayList<String> interestZoneCat) {
        this.interestZoneCat = interestZoneCat;
    }
}
