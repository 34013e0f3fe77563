/*
 * Plain data for one saved payment method: card id, number, expiry, status, type, name and two
 * card flags.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OCCPaymentMethod {

    public String cardId;
    public String expiryDate;
    public String number;
    public String status;
    public String type;
    public String name;
    public boolean isCitiCobrandCard;
    public boolean isSupportRenewCard;

}
