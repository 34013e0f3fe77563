/*
 * Public-field holder for a cart threshold voucher: a code, a name, and a value whose amount,
 * currency and price type are strings.
 */
package com.talterio.android.hktvlib.bg.objects;

public class ThresholdVoucherInCart {
    public String code;
    public String name;
    public VoucherValue value;

    public static class VoucherValue {
        public String currencyIso;
        public String formattedValue;
        public String priceType;
        public String value;
    }
}
