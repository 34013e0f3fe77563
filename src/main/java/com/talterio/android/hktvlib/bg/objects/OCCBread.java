/*
 * Holds one category listing: products keyed by id in insertion order, category id and name, a
 * product total, an event name and six OCCTabInfo tab slots. Products arrive either one at a time
 * through addProduct or as a whole map through setProductList.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.LinkedHashMap;

public class OCCBread {
	/**
	 * Null until addProduct or setProductList is called, and getProductList returns this same map
	 * instead of a copy.
	 */
	private LinkedHashMap<String, OCCProduct> mProductList;
	private String catId;
	private String catName;
	/**
	 * Set on its own and never derived from the map's size, so it can differ from the number of
	 * stored products.
	 */
	private int totalNumOfProducts;
	private String eventName;
	private OCCTabInfo HotPicks;
	private OCCTabInfo currentWeek;
	private OCCTabInfo currentMonth;
	private OCCTabInfo newArrivals;
	private OCCTabInfo today;
	private OCCTabInfo promotions;

	public OCCBread() {
	}

	public void addProduct(OCCProduct product) {
		if (mProductList == null) {
			mProductList = new LinkedHashMap<String, OCCProduct>();
		}
		// A repeated product id overwrites the stored product while keeping the map position of
		// the first insertion.
		mProductList.put(product.getId(), product);
	}

	public String getCatId() {
		return catId;
	}

	public String getCatName() {
		return catName;
	}

	public OCCTabInfo getCurrentMonth() {
		return currentMonth;
	}

	public OCCTabInfo getCurrentWeek() {
		return currentWeek;
	}

	public String getEventName() {
		return eventName;
	}

	public OCCTabInfo getHotPicks() {
		return HotPicks;
	}

	public OCCTabInfo getNewArrivals() {
		return newArrivals;
	}

	public LinkedHashMap<String, OCCProduct> getProductList() {
		return mProductList;
	}

	public OCCTabInfo getPromotions() {
		return promotions;
	}

	public OCCTabInfo getToday() {
		return today;
	}

	public int getTotalNumOfProducts() {
		return totalNumOfProducts;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public void setCurrentMonth(OCCTabInfo currentMonth) {
		this.currentMonth = currentMonth;
	}

	public void setCurrentWeek(OCCTabInfo currentWeek) {
		this.currentWeek = currentWeek;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public void setHotPicks(OCCTabInfo hotPicks) {
		HotPicks = hotPicks;
	}

	public void setNewArrivals(OCCTabInfo newArrivals) {
		this.newArrivals = newArrivals;
	}

	/**
	 * Adopts the caller's map, so later addProduct calls write into that same map.
	 */
	public void setProductList(LinkedHashMap<String, OCCProduct> mLinkedHashMap) {
		mProductList = mLinkedHashMap;
	}

	public void setPromotions(OCCTabInfo promotions) {
		this.promotions = promotions;
	}

	public void setToday(OCCTabInfo today) {
		this.today = today;
	}

	public void setTotalNumOfProducts(int totalNumOfProducts) {
		this.totalNumOfProducts = totalNumOfProducts;
	}

	@Override
	public String toString() {
		// Prints the whole product map and labels the tab fields with an m prefix, for example
		// mHotPicks.
		return "OCCBread [catId=" + catId + ", catName=" + catName + ", totalNumOfProducts=" + totalNumOfProducts
				+ ", eventName=" + eventName + ", mProductList=" + mProductList + ", mHotPicks=" + HotPicks
				+ ", mCurrentWeek=" + currentWeek + ", mCurrentMonth=" + currentMonth + ", mNewArrivals=" + newArrivals
				+ ", mToday=" + today + ", mPromotions=" + promotions + "]";
	}

}
