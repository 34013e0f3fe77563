/*
 * Holds a name, code and int quantity as public fields.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OCCCartQuantityUpdate {
	public String name;
	public String code;
	public int quantity;

	public OCCCartQuantityUpdate() {
	}
}
