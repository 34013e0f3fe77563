/*
 * Holds one address entry in public fields, including a selection flag, and declares a public
 * string constant next to them.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OCCAddress {
	public static final String CONSOLIDATOR_ADDRESS = "CONSOLIDATOR_ADDRESS";
	public String addressId;
	public String name;
	public String address;
	public String phone;
	public String addressType;
	public boolean isSelectedAddress;
    public String deliverableRegionLabel;

	public OCCAddress() {
	}
}
