/*
 * Public-field holder for an isVip flag, a membershipLevel string and an expiry string.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OCCVIP {
    public boolean isVip;
    public String membershipLevel;
    public String expiry;
}
