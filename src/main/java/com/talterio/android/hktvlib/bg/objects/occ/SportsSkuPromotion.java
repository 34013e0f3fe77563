/*
 * Adds a name, description, promotion count and link to the inherited landing SKU list.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

@SuppressWarnings("serial")
public class SportsSkuPromotion extends LandingCommonSkuList{

	public String name;
	public String description;
	public int totalNumOfPromotion;
	public String url;
}
