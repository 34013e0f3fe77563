/*
 * Holds a store's display details: name, logo, an object ID, affiliate words, store links and
 * rebate percentages. The rebate percentages are fixed at construction in a public final field,
 * while the other fields start null and are filled through setters.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.talterio.android.hktvlib.bg.objects.algolia.AffiliateWord;
import com.talterio.android.hktvlib.bg.objects.algolia.RebatePercentages;
import com.talterio.android.hktvlib.bg.objects.algolia.StoreLink;

import java.util.List;

public class StoreDisplay {
    private String storeName;
    private String storeLogo;
    private String objectID;

    private List<AffiliateWord> affiliateWordList;
    private List<StoreLink> storeLinks;

    public final RebatePercentages rebatePercentages;

    /**
     * The only constructor, so every instance needs a RebatePercentages argument, which may be
     * null; the field cannot change afterwards.
     */
    public StoreDisplay(RebatePercentages rebatePercentages) {
        this.rebatePercentages = rebatePercentages;
    }

    /**
     * Returns the list held, not a copy, so changes made through it show in this object.
     */
    public List<AffiliateWord> getAffiliateWordList() {
        return affiliateWordList;
    }

    public String getObjectID() {
        return objectID;
    }

    public List<StoreLink> getStoreLinks() {
        return storeLinks;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setAffiliateWordList(List<AffiliateWord> affiliateWordList) {
        this.affiliateWordList = affiliateWordList;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public void setStoreLinks(List<StoreLink> storeLinks) {
        this.storeLinks = storeLinks;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
