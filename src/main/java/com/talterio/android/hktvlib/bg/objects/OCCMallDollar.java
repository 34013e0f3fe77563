/*
 * Holds mall-credit and mall-dollar amounts as strings, plus whole days left before expiry.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OCCMallDollar {

    public String totalMallCredit;
    public String totalMallDollar;
    public String amountToExpire;
    public String totalLoyalCredit;
    public int daysBeforeExpiry;


}
