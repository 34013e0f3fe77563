/*
 * Holds one community entry, such as a question, answer or review, as read by Gson, together with
 * its author, statistics, images and nested answers. Three client-side flags (liked, blocked,
 * hidden UGC) have no @Expose or @SerializedName. They start false on every new instance and
 * change only through their setters. toString prints the JSON-mapped fields and leaves those flags
 * out.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class DataItem{
	@Expose
	@SerializedName("date")
	private String date;

	/**
	 * This is a primitive int, so a missing "answerTotalCount" reads as 0 and cannot be told apart
	 * from a real zero.
	 */
	@Expose
	@SerializedName("answerTotalCount")
	private int answerTotalCount;

	/**
	 * The nested answers list is null when the key is absent, and the list can be independent of
	 * answerTotalCount, which comes from a separate key.
	 */
	@Expose
	@SerializedName("answers")
	private List<AnswersItem> answers;

	@Expose
	@SerializedName("_id")
	private String id;

	@Expose
	@SerializedName("user")
	private CommunityUserStruct user;

	/**
	 * The text is accepted under either "answer" or "content", so question and answer payloads
	 * share the field. "answer" is the name used when serializing. If both keys appear, Gson keeps
	 * the last one it reads.
	 */
	@Expose
	@SerializedName(value = "answer", alternate = "content")
	private String content;

	@Expose
	@SerializedName("statistics")
	private CommunityReviewStatistics statistics;

	@Expose
	@SerializedName("images")
	private List<CommunityImage> images;

	@Expose
	@SerializedName("answererStatus")
	private String answererStatus;

	/**
	 * The three flags below are set by the client after parsing. Nothing in the JSON mapping
	 * writes them, so they reset to false whenever an entry is rebuilt from a response.
	 */
	private boolean reviewLiked = false;

	private boolean blocked = false;

	private boolean isHiddenUGC = false;

	public boolean isHiddenUGC() {
		return isHiddenUGC;
	}

	public void setHiddenUGC(boolean hiddenUGC) {
		isHiddenUGC = hiddenUGC;
	}

	public boolean isReviewLiked() {
		return reviewLiked;
	}

	public void setReviewLiked(boolean reviewLiked) {
		this.reviewLiked = reviewLiked;
	}

	public boolean isBlocked() {
		return blocked;
	}

	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	public void setDate(String date){
		this.date = date;
	}

	public String getDate(){
		return date;
	}

	public void setAnswerTotalCount(int answerTotalCount){
		this.answerTotalCount = answerTotalCount;
	}

	public int getAnswerTotalCount(){
		return answerTotalCount;
	}

	public void setAnswers(List<AnswersItem> answers){
		this.answers = answers;
	}

	public List<AnswersItem> getAnswers(){
		return answers;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	public void setUser(CommunityUserStruct user){
		this.user = user;
	}

	public CommunityUserStruct getUser(){
		return user;
	}

	public void setContent(String content){
		this.content = content;
	}

	public String getContent(){
		return content;
	}

	public void setStatistics(CommunityReviewStatistics statistics){
		this.statistics = statistics;
	}

	public CommunityReviewStatistics getStatistics(){
		return statistics;
	}

	public void setImages(List<CommunityImage> images){
		this.images = images;
	}

	public List<CommunityImage> getImages(){
		return images;
	}

	public void setAnswererStatus(String answererStatus){
		this.answererStatus = answererStatus;
	}

	public String getAnswererStatus(){
		return answererStatus;
	}

	/**
	 * The id is printed under its JSON name "_id". Every value is wrapped in quotes, including
	 * nulls, which show as 'null'.
	 */
	@Override
 	public String toString(){
		return 
			"DataItem{" + 
			"date = '" + date + '\'' + 
			",answerTotalCount = '" + answerTotalCount + '\'' + 
			",answers = '" + answers + '\'' + 
			",_id = '" + id + '\'' + 
			",user = '" + user + '\'' + 
			",content = '" + content + '\'' + 
			",statistics = '" + statistics + '\'' + 
			",images = '" + images + '\'' + 
			",answererStatus = '" + answererStatus + '\'' + 
			"}";
		}
}
