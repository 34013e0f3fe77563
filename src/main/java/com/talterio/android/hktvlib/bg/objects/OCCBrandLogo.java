/*
 * Collects OCCBrand objects under a category id, keyed by brand name so that order of first
 * insertion is kept.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OCCBrandLogo {
	private String catId;
	private LinkedHashMap<String, OCCBrand> mBrandList;
	 
	/**
	 * The map is created on first use. A second brand with the same name replaces the earlier
	 * value but keeps that entry's original position.
	 */
	public void addBrand(OCCBrand brand) {
		if (mBrandList == null) {
			mBrandList = new LinkedHashMap<String, OCCBrand>();
		}
		mBrandList.put(brand.getName(), brand);
	}
	
	/**
	 * Returns an empty list if addBrand was never called, because the map is created lazily.
	 */
	public List<OCCBrand> getBrands(){
		// Returns a new list on each call, so changing it leaves the stored brands unchanged.
		List<OCCBrand> list = new ArrayList<OCCBrand>();
		if (mBrandList == null) {
			return list;
		}
		for (Map.Entry<String, OCCBrand> occBrand : mBrandList.entrySet()) {
			list.add(occBrand.getValue());
		}
		return list;
	}

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

}
