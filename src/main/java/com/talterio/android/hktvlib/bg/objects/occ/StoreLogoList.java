package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Read-only store logo entry. The fields are filled only through their serialization aliases, and
 * there are no setters.
 */
public class StoreLogoList{
	
	@FieldAlias("alt")
	@SerializationFlags
	private String alt;
	@FieldAlias("clickThroughUrl")
	@SerializationFlags
	private String clickThroughUrl;
	@FieldAlias("imageUrl")
	@SerializationFlags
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
