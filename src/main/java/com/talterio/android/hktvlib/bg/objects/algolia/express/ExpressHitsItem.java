/*
 * Holds one express address search hit as Gson fills it: each annotated field takes the JSON key
 * named in its @SerializedName, and the underscore-prefixed _geoloc, _highlightResult and
 * _rankingInfo blocks become nested objects from this package. Every accessor only reads or writes
 * one field. Nothing is validated or derived here, and rawResponse and realDistance sit outside
 * the annotated mapping.
 */
package com.talterio.android.hktvlib.bg.objects.algolia.express;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpressHitsItem{

	@SerializedName("addressType")
	@Expose
	private String addressType;

	@SerializedName("area")
	@Expose
	private Area area;

	@SerializedName("district")
	@Expose
	private District district;

	@SerializedName("estateOrStreet")
	@Expose
	private EstateOrStreet estateOrStreet;

	@SerializedName("_geoloc")
	@Expose
	private Geoloc geoloc;

	/**
	 * Uses the same Area, District and EstateOrStreet types as the plain fields above, so
	 * highlighted and plain values share one shape; it is null when the key is absent.
	 */
	@SerializedName("_highlightResult")
	@Expose
	private HighlightResult highlightResult;

	@SerializedName("objectID")
	@Expose
	private String objectID;

	@SerializedName("_rankingInfo")
	@Expose
	private RankingInfo rankingInfo;

	@SerializedName("streetNumber")
	@Expose
	private StreetNumber streetNumber;

	private String rawResponse;

	/**
	 * Gson skips transient fields by default, so this reads 0.0 after parsing until
	 * setRealDistance stores a value; a 0.0 cannot tell an unset distance from a real zero.
	 */
	private transient double realDistance;

	public String getAddressType(){
		return addressType;
	}

	public Area getArea(){
		return area;
	}

	public District getDistrict(){
		return district;
	}

	public EstateOrStreet getEstateOrStreet(){
		return estateOrStreet;
	}

	public Geoloc getGeoloc(){
		return geoloc;
	}

	public HighlightResult getHighlightResult(){
		return highlightResult;
	}

	public String getObjectID(){
		return objectID;
	}

	public RankingInfo getRankingInfo(){
		return rankingInfo;
	}

	public String getRawResponse() {
		return rawResponse;
	}

	public double getRealDistance() {
		return realDistance;
	}

	public StreetNumber getStreetNumber(){
		return streetNumber;
	}

	public void setAddressType(String addressType){
		this.addressType = addressType;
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

	public void setGeoloc(Geoloc geoloc){
		this.geoloc = geoloc;
	}

	public void setHighlightResult(HighlightResult highlightResult){
		this.highlightResult = highlightResult;
	}

	public void setObjectID(String objectID){
		this.objectID = objectID;
	}

	public void setRankingInfo(RankingInfo rankingInfo){
		this.rankingInfo = rankingInfo;
	}

	public void setRawResponse(String rawResponse) {
		this.rawResponse = rawResponse;
	}

	public void setRealDistance(double realDistance) {
		this.realDistance = realDistance;
	}

	public void setStreetNumber(StreetNumber streetNumber){
		this.streetNumber = streetNumber;
	}
}
