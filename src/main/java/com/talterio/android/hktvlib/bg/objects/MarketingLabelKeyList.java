/*
 * Empty class that declares no fields or methods.
 */
package com.talterio.android.hktvlib.bg.objects;

public class MarketingLabelKeyList {
}
