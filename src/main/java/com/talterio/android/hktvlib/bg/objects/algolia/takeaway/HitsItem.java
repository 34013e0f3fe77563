/*
 * Represents one element of TakeawayDeliveryAddress.hits: a takeaway address hit whose district
 * and estate-or-street names arrive as flat ...En and ...Zh strings rather than nested objects. It
 * also carries the _geoloc block and a RankingInfo from the takeaway package. Each accessor
 * touches a single field, and missing string or object keys leave null.
 */
package com.talterio.android.hktvlib.bg.objects.algolia.takeaway;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HitsItem{

	@SerializedName("districtNameEn")
	@Expose
	private String districtNameEn;

	@SerializedName("districtNameZh")
	@Expose
	private String districtNameZh;

	@SerializedName("estateOrStreetNameEn")
	@Expose
	private String estateOrStreetNameEn;

	@SerializedName("estateOrStreetNameZh")
	@Expose
	private String estateOrStreetNameZh;

	@SerializedName("_geoloc")
	@Expose
	private Geoloc geoloc;

	@SerializedName("objectID")
	@Expose
	private String objectID;

	@SerializedName("_rankingInfo")
	@Expose
	private RankingInfo rankingInfo;

	private String rawResponse;

	/**
	 * Transient, so Gson neither reads nor writes it by default; it stays 0.0 until
	 * setRealDistance is called, and a 0.0 may mean unset.
	 */
	private transient double realDistance;

	public String getDistrictNameEn(){
		return districtNameEn;
	}

	public String getDistrictNameZh(){
		return districtNameZh;
	}

	public String getEstateOrStreetNameEn(){
		return estateOrStreetNameEn;
	}

	public String getEstateOrStreetNameZh(){
		return estateOrStreetNameZh;
	}

	public Geoloc getGeoloc(){
		return geoloc;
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

	public void setDistrictNameEn(String districtNameEn){
		this.districtNameEn = districtNameEn;
	}

	public void setDistrictNameZh(String districtNameZh){
		this.districtNameZh = districtNameZh;
	}

	public void setEstateOrStreetNameEn(String estateOrStreetNameEn){
		this.estateOrStreetNameEn = estateOrStreetNameEn;
	}

	public void setEstateOrStreetNameZh(String estateOrStreetNameZh){
		this.estateOrStreetNameZh = estateOrStreetNameZh;
	}

	public void setGeoloc(Geoloc geoloc){
		this.geoloc = geoloc;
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
}
