/*
 * Models one restaurant hit from a takeaway search as Gson fills it. The hit mixes names and an
 * image link, opening and closing times held both as ints and as separate display strings, cuisine
 * lists, rating figures, and the _geoloc and _rankingInfo blocks. The accessors only read or write
 * single fields and never parse the display texts or check the ints against each other. Primitive
 * fields read 0, 0.0 or false when their key is absent; String, list and object fields read null.
 * Unlike the two address hit classes, it has no realDistance field.
 */
package com.talterio.android.hktvlib.bg.objects.algolia.takeaway;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Only affects compiler and IDE warnings; Gson and runtime behaviour are the same without it.
 */
@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class RestaurantHitsItem {

	@SerializedName("closingTime")
    @Expose
	private int closingTime;

	@SerializedName("closingTimeDisplayText")
    @Expose
	private String closingTimeDisplayText;

	// The field name differs from its key: JSON cuisinesDisplay fills cuisines. Renaming the field
	// leaves parsing intact, but the annotation string must keep matching the response.
	@SerializedName("cuisinesDisplay")
    @Expose
	private List<CuisinesItem> cuisines;

	// Parsed from the cuisinesId integer array; nothing ties its length or order to cuisines, so
	// matching the two lists by index is not guaranteed.
	@SerializedName("cuisinesId")
    @Expose
	private List<Integer> cuisinesId;

	@SerializedName("dayOfWeek")
    @Expose
	private int dayOfWeek;

	@SerializedName("_geoloc")
    @Expose
	private Geoloc geoloc;

	@SerializedName("imageURL")
    @Expose
	private String imageURL;

	// Gson writes the field directly, so the isIsActive and setIsActive accessor names play no
	// part in mapping; only the isActive key does.
	@SerializedName("isActive")
    @Expose
	private boolean isActive;

	@SerializedName("lastIndexMode")
    @Expose
	private String lastIndexMode;

	@SerializedName("lastIndexTime")
    @Expose
	private String lastIndexTime;

	@SerializedName("mallDollarRebateRate")
    @Expose
	private double mallDollarRebateRate;

	@SerializedName("mealPreparationTime")
    @Expose
	private int mealPreparationTime;

	@SerializedName("nameEn")
    @Expose
	private String nameEn;

	@SerializedName("nameZh")
    @Expose
	private String nameZh;

	@SerializedName("objectID")
    @Expose
	private String objectID;

	// Stored as the int sent, with no unit or format applied here; openingTimeDisplayText is
	// filled independently, so the two values are never reconciled by this class.
	@SerializedName("openingTime")
    @Expose
	private int openingTime;

	@SerializedName("openingTimeDisplayText")
    @Expose
	private String openingTimeDisplayText;

	@SerializedName("_rankingInfo")
    @Expose
	private RankingInfo rankingInfo;

	@SerializedName("rating")
    @Expose
	private double rating;

	@SerializedName("reviewNumber")
    @Expose
	private int reviewNumber;

	@SerializedName("storeCode")
    @Expose
	private String storeCode;

    // No annotation: skipped when Gson requires @Expose, and otherwise bound to a JSON key named
    // rawResponse.
    private String rawResponse;

	public int getClosingTime(){
		return closingTime;
	}

	public String getClosingTimeDisplayText(){
		return closingTimeDisplayText;
	}

	public List<CuisinesItem> getCuisines(){
		return cuisines;
	}

	public List<Integer> getCuisinesId(){
		return cuisinesId;
	}

	public int getDayOfWeek(){
		return dayOfWeek;
	}

	public Geoloc getGeoloc(){
		return geoloc;
	}

	public String getImageURL(){
		return imageURL;
	}

	public String getLastIndexMode(){
		return lastIndexMode;
	}

	public String getLastIndexTime(){
		return lastIndexTime;
	}

	public double getMallDollarRebateRate(){
		return mallDollarRebateRate;
	}

	public int getMealPreparationTime(){
		return mealPreparationTime;
	}

	public String getNameEn(){
		return nameEn;
	}

	public String getNameZh(){
		return nameZh;
	}

	public String getObjectID(){
		return objectID;
	}

	public int getOpeningTime(){
		return openingTime;
	}

	public String getOpeningTimeDisplayText(){
		return openingTimeDisplayText;
	}

	public RankingInfo getRankingInfo(){
		return rankingInfo;
	}

	public double getRating(){
		return rating;
	}

	public String getRawResponse() {
		return rawResponse;
	}

	public int getReviewNumber(){
		return reviewNumber;
	}

	public String getStoreCode(){
		return storeCode;
	}

	public boolean isIsActive(){
		return isActive;
	}

	public void setClosingTime(int closingTime){
		this.closingTime = closingTime;
	}

	public void setClosingTimeDisplayText(String closingTimeDisplayText){
		this.closingTimeDisplayText = closingTimeDisplayText;
	}

	public void setCuisines(List<CuisinesItem> cuisines){
		this.cuisines = cuisines;
	}

	public void setCuisinesId(List<Integer> cuisinesId){
		this.cuisinesId = cuisinesId;
	}

	public void setDayOfWeek(int dayOfWeek){
		this.dayOfWeek = dayOfWeek;
	}

	public void setGeoloc(Geoloc geoloc){
		this.geoloc = geoloc;
	}

	public void setImageURL(String imageURL){
		this.imageURL = imageURL;
	}

	public void setIsActive(boolean isActive){
		this.isActive = isActive;
	}

	public void setLastIndexMode(String lastIndexMode){
		this.lastIndexMode = lastIndexMode;
	}

	public void setLastIndexTime(String lastIndexTime){
		this.lastIndexTime = lastIndexTime;
	}

	public void setMallDollarRebateRate(int mallDollarRebateRate){
		this.mallDollarRebateRate = mallDollarRebateRate;
	}

	public void setMealPreparationTime(int mealPreparationTime){
		this.mealPreparationTime = mealPreparationTime;
	}

	public void setNameEn(String nameEn){
		this.nameEn = nameEn;
	}

	public void setNameZh(String nameZh){
		this.nameZh = nameZh;
	}

	public void setObjectID(String objectID){
		this.objectID = objectID;
	}

	public void setOpeningTime(int openingTime){
		this.openingTime = openingTime;
	}

	public void setOpeningTimeDisplayText(String openingTimeDisplayText){
		this.openingTimeDisplayText = openingTimeDisplayText;
	}

	public void setRankingInfo(RankingInfo rankingInfo){
		this.rankingInfo = rankingInfo;
	}

	public void setRating(int rating){
		this.rating = rating;
	}

	public void setRawResponse(String rawResponse) {
		this.rawResponse = rawResponse;
	}

	public void setReviewNumber(int reviewNumber){
		this.reviewNumber = reviewNumber;
	}

	public void setStoreCode(String storeCode){
		this.storeCode = storeCode;
	}
}
