/*
 * Gson target for a response whose snake_case keys personalized_skus and purchased_skus map to a
 * list of PersonalizedSkuData and a single PurchasedSkuData. Instances can also be copied with
 * clone.
 */
package com.talterio.android.hktvlib.bg.dto.recommendations;

import com.talterio.android.hktvlib.bg.objects.recommendations.PersonalizedSkuData;
import com.talterio.android.hktvlib.bg.objects.recommendations.PurchasedSkuData;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPersonalizedResponseDto implements Cloneable {

    @Expose
    @SerializedName(value = "personalized_skus")
    private List<PersonalizedSkuData> personalizedSkus;

    @Expose
    @SerializedName(value = "purchased_skus")
    private PurchasedSkuData purchasedSkus;

    /**
     * super.clone makes a shallow copy, so the clone shares the same personalizedSkus list and
     * purchasedSkus object, and an edit inside either one shows through both. Replacing a field
     * with a setter on one copy leaves the other unchanged. Because the class implements
     * Cloneable, the declared exception is not thrown here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public List<PersonalizedSkuData> getPersonalizedSkus() {
        return personalizedSkus;
    }

    public PurchasedSkuData getPurchasedSkus() {
        return purchasedSkus;
    }

    public void setPersonalizedSkus(List<PersonalizedSkuData> personalizedSkus) {
        this.personalizedSkus = personalizedSkus;
    }

    public void setPurchasedSkus(PurchasedSkuData purchasedSkus) {
        this.purchasedSkus = purchasedSkus;
    }

    @Override
    public String toString() {
        return "GetPersonalizedResponseDto{" +
                "personalizedSkus=" + personalizedSkus +
                ", purchasedSkus=" + purchasedSkus +
                '}';
    }
}
