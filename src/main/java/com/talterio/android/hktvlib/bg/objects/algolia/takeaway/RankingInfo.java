/*
 * Parses a takeaway hit's _rankingInfo block with the same keys and field types as the express
 * package's RankingInfo. It is a separate class that the takeaway hits reference, but it borrows
 * MatchedGeoLocation from the express package, so a change to that type reaches both. Integer
 * counters read 0 when their key is missing, and a fractional or out-of-range number makes Gson
 * fail the parse.
 */
package com.talterio.android.hktvlib.bg.objects.algolia.takeaway;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talterio.android.hktvlib.bg.objects.algolia.express.MatchedGeoLocation;

public class RankingInfo{

	@SerializedName("filters")
	@Expose
	private int filters;

	@SerializedName("firstMatchedWord")
	@Expose
	private int firstMatchedWord;

	/**
	 * Stored as the int sent; the hit classes keep their separate realDistance double, so this
	 * value and that one are never linked.
	 */
	@SerializedName("geoDistance")
	@Expose
	private int geoDistance;

	@SerializedName("geoPrecision")
	@Expose
	private int geoPrecision;

	/**
	 * Null when the JSON omits matchedGeoLocation; every other field here is a primitive and
	 * cannot be null.
	 */
	@SerializedName("matchedGeoLocation")
	@Expose
	private MatchedGeoLocation matchedGeoLocation;

	@SerializedName("nbExactWords")
	@Expose
	private int nbExactWords;

	@SerializedName("nbTypos")
	@Expose
	private int nbTypos;

	@SerializedName("proximityDistance")
	@Expose
	private int proximityDistance;

	@SerializedName("userScore")
	@Expose
	private int userScore;

	@SerializedName("words")
	@Expose
	private int words;

	public int getFilters(){
		return filters;
	}

	public int getFirstMatchedWord(){
		return firstMatchedWord;
	}

	public int getGeoDistance(){
		return geoDistance;
	}

	public int getGeoPrecision(){
		return geoPrecision;
	}

	public MatchedGeoLocation getMatchedGeoLocation(){
		return matchedGeoLocation;
	}

	public int getNbExactWords(){
		return nbExactWords;
	}

	public int getNbTypos(){
		return nbTypos;
	}

	public int getProximityDistance(){
		return proximityDistance;
	}

	public int getUserScore(){
		return userScore;
	}

	public int getWords(){
		return words;
	}

	public void setFilters(int filters){
		this.filters = filters;
	}

	public void setFirstMatchedWord(int firstMatchedWord){
		this.firstMatchedWord = firstMatchedWord;
	}

	public void setGeoDistance(int geoDistance){
		this.geoDistance = geoDistance;
	}

	public void setGeoPrecision(int geoPrecision){
		this.geoPrecision = geoPrecision;
	}

	public void setMatchedGeoLocation(MatchedGeoLocation matchedGeoLocation){
		this.matchedGeoLocation = matchedGeoLocation;
	}

	public void setNbExactWords(int nbExactWords){
		this.nbExactWords = nbExactWords;
	}

	public void setNbTypos(int nbTypos){
		this.nbTypos = nbTypos;
	}

	public void setProximityDistance(int proximityDistance){
		this.proximityDistance = proximityDistance;
	}

	public void setUserScore(int userScore){
		this.userScore = userScore;
	}

	public void setWords(int words){
		this.words = words;
	}
}
