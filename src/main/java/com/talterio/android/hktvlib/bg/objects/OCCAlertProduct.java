/*
 * Pairs an OCCProduct with a result message string in public fields.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OCCAlertProduct {
	public OCCProduct mProduct;
	public String mResultMsg;
	
	public OCCAlertProduct() {
	}
}
