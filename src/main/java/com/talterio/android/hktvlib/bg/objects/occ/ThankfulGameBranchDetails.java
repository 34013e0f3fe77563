/*
 * Holds one branch's location, identity, store name, address, phone and opening hours text, plus
 * display extras. Each Gson-bound field is protected, so subclasses can reach it directly. Each is
 * paired with a getter and setter that store or return the value unchanged, with no checks or
 * conversion.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Branch details. Only the m-prefixed fields have SerializedName bindings. clickThroughUrl,
 * branchImage, branchDesc and masterStoreId have no annotations and are set through their setters.
 */
public class ThankfulGameBranchDetails{
	
	/**
	 * Latitude and longitude are primitive doubles, so JSON without them reads as 0.0 and 0.0
	 * rather than null. A missing coordinate and a real zero therefore look the same here.
	 */
	@SerializedName("branchLocationLat")
	@Expose
	protected double mLocationLat;
	
	@SerializedName("branchLocationLong")
	@Expose
	protected double mLocationLong;
	
	
	@SerializedName("branchId")
	@Expose
	protected String mBranchId;
	public String getBranchId(){
		return mBranchId;
	}
	
	public void setBranchId(String pBrandId){
		mBranchId = pBrandId;
	}
	
	@SerializedName("branchName")
	@Expose
	protected String mBranchName;
	public String getBranchName(){
		return mBranchName;
	}
	
	public void setBranchName(String pBranchName){
		mBranchName = pBranchName;
	}
	
	@SerializedName("storeName")
	@Expose
	protected String mStoreName;
	public String getStoreName(){
		return mStoreName;
	}
	
	public void setStoreName(String pStoreName){
		mStoreName = pStoreName;
	}
	
	@SerializedName("branchAddress")
	@Expose
	protected String mBranchAddress;
	public String getBranchAddress(){
		return mBranchAddress;
	}
	
	public void setBranchAddress(String pBranchAddress){
		mBranchAddress = pBranchAddress;
	}
	
	@SerializedName("branchPhone")
	@Expose
	protected String mBranchPhone;
	public String getBranchPhone(){
		return mBranchPhone;
	}
	
	public void setBranchPhone(String pBranchPhone){
		mBranchPhone = pBranchPhone;
	}
	
	/**
	 * Held as a ready-formatted string from the JSON; nothing here parses it into times.
	 */
	@SerializedName("branchOperationTimeFormatted")
	@Expose
	protected String mBranchOperationTimeFormatted;
	public String getBranchOperationTimeFormatted(){
		return mBranchOperationTimeFormatted;
	}
	
	public void setBranchOperationTimeFormatted(String pBranchOperationTimeFormatted){
		mBranchOperationTimeFormatted = pBranchOperationTimeFormatted;
	}
	
	/**
	 * These coordinate accessors sit apart from their fields but read and write the same
	 * mLocationLat and mLocationLong.
	 */
	public double getLocationLat(){
		return mLocationLat;
	}
	
	public void setLocationLat(double pLocationLat){
		mLocationLat = pLocationLat;
	}
	
	public double getLocationLong(){
		return mLocationLong;
	}
	
	public void setLocationLong(double pLocationLong){
		mLocationLong = pLocationLong;
	}
	
	
	
	private String clickThroughUrl;
	
	public String getClickThroughUrl(){
		return clickThroughUrl;
	}
	
	public void setClickThroughUrl(String clickThroughUrl){
		this.clickThroughUrl = clickThroughUrl;
	}
	
	private String branchImage;
	
	public String getBranchImage(){
		return branchImage;
	}
	
	public void setBranchImage(String branchImage){
		this.branchImage = branchImage;
	}

	private String branchDesc;

	public String getBranchDesc(){
		return branchDesc;
	}

	public void setBranchDesc(String branchDesc){
		this.branchDesc = branchDesc;
	}


	private String masterStoreId;

	public String getMasterStoreId(){
		return masterStoreId;
	}

	public void setMasterStoreId(String masterStoreId){
		this.masterStoreId = masterStoreId;
	}
}
