/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class PosCustomer {
}
