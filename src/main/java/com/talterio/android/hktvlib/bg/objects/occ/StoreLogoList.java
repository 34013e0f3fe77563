/*
 * Read-only holder for a logo's alt text, click-through URL and image URL, bound by
 * SerializedName. It has no setters, so values arrive only through reflection, such as Gson's.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class StoreLogoList{
	
	@SerializedName("alt")
	@Expose
	private String alt;
	@SerializedName("clickThroughUrl")
	@Expose
	private String clickThroughUrl;
	@SerializedName("imageUrl")
	@Expose
	private String imageUrl;
	
	public String getAlt(){
		return alt;
	}
	
	public String getClickThroughUrl(){
		return clickThroughUrl;
	}
	
	public String getImageUrl(){
		return imageUrl;
	}
	
}
