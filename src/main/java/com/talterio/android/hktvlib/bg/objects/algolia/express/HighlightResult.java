/*
 * Holds the _highlightResult block of an express hit, mapping the area, district and
 * estateOrStreet keys onto the types the hit itself uses; any key missing from the JSON leaves its
 * field null.
 */
package com.talterio.android.hktvlib.bg.objects.algolia.express;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HighlightResult{

	@SerializedName("area")
	@Expose
	private Area area;

	@SerializedName("district")
	@Expose
	private District district;

	@SerializedName("estateOrStreet")
	@Expose
	private EstateOrStreet estateOrStreet;

	public Area getArea(){
		return area;
	}

	public District getDistrict(){
		return district;
	}

	public EstateOrStreet getEstateOrStreet(){
		return estateOrStreet;
	}

	public void setArea(Area area){
		this.area = area;
	}

	public void setDistrict(District district){
		this.district = district;
	}

	public void setEstateOrStreet(EstateOrStreet estateOrStreet){
		this.estateOrStreet = estateOrStreet;
	}
}
