/*
 * Maps a saved payment method to its wallet logo drawable, and returns 0 for a null method, a
 * missing type or an unknown type.
 */
package com.talterio.android.hktvmall.ui.utils;

import com.talterio.android.hktvlib.bg.objects.OCCPaymentMethod;
import com.talterio.android.hktvmall.R;

public class PaymentMethodUtils {
    public static final String PAYMENT_VISA = "VISA";
    public static final String PAYMENT_AE = "AMEX";
    public static final String PAYMENT_MASTER = "Master";
    public static final String PAYMENT_JCB = "JCB";
    public static final String PAYMENT_PAYPAL = "Paypal";

    public static int getCardLogo(OCCPaymentMethod occPaymentMethod) {
        if (occPaymentMethod == null) {
            return 0;
        } else if (occPaymentMethod.isCitiCobrandCard) {
            return R.drawable.ic_wallet_payment_citi_cobrand;
        } else if (occPaymentMethod.type != null) {
            // Matching is exact and case-sensitive, so for example "MASTER" or "visa" falls
            // through to 0.
            switch (occPaymentMethod.type) {
                case PAYMENT_VISA:
                    return R.drawable.ic_wallet_payment_visa;
                case PAYMENT_AE:
                    return R.drawable.ic_wallet_payment_ae;
                case PAYMENT_MASTER:
                    return R.drawable.ic_wallet_payment_master;
                case PAYMENT_JCB:
                    return R.drawable.ic_wallet_payment_jcb;
                case PAYMENT_PAYPAL:
                    return R.drawable.ic_wallet_payment_paypal;
            }
            return 0;
        } else {
            return 0;
        }
    }
}
