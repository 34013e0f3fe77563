/*
 * Three roles; User keeps its role as a String, not as this type.
 */
package com.talterio.android.hktvlib.bg.objects.community;

public enum Role {
    CUSTOMER,
    HKTVMALL,
    MERCHANT
    ;
}
