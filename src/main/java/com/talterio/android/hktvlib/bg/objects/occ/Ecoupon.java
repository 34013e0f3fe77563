/*
 * Holds one e-coupon's status flags, its code, expiry date, redeem code and entry price as
 * strings, plus the linked OCCProduct, all as plain public fields.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

public class Ecoupon {
    public boolean cancelled;
    public boolean reservable;
    public boolean reserved;
    public boolean redeemed;
    public boolean expired;

    public String code;
    public String expiryDate;
    public String redeemCode;
    public String entryPrice;

    public OCCProduct product;
}
