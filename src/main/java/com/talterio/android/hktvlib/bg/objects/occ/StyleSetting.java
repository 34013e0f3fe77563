/*
 * Plain bean carrying chat display settings: colour strings for the chat background, header bar,
 * bubbles, user bubbles, links, postback buttons, quick reply buttons and search results, plus two
 * border flags. Every field has @Expose with default arguments. A Gson instance that excludes
 * unexposed fields therefore still reads and writes each of the sixteen fields. The fields are
 * private and reached through getter and setter pairs that do no validation or conversion.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Chat colour and border settings, bound by SerializedName to JSON keys of the same names. The colours
 * are kept as raw strings and are not parsed here.
 */
public class StyleSetting {
	
	/**
	 * The quickReplyButton font, background and border colours are separate fields with no
	 * defaults. Each stays null until deserialization or its setter supplies a value.
	 */
	@Expose
	@SerializedName("quickReplyButtonFontColor")
	private String quickReplyButtonFontColor;
	
	/**
	 * This is a primitive boolean, so JSON that omits bubbleBorder leaves it false rather than
	 * null. The same holds for userBubbleBorder.
	 */
	@Expose
	@SerializedName("bubbleBorder")
	private boolean bubbleBorder;
	
	@Expose
	@SerializedName("chatBgColor")
	private String chatBgColor;
	
	/**
	 * headerBarBgColor pairs with headerBarFontColor, which is declared last.
	 */
	@Expose
	@SerializedName("headerBarBgColor")
	private String headerBarBgColor;
	
	@Expose
	@SerializedName("bubbleBgColor")
	private String bubbleBgColor;
	
	@Expose
	@SerializedName("linkColor")
	private String linkColor;
	
	/**
	 * postbackBgColor pairs with postbackFontColor. Neither setter checks the other, so one can be
	 * set while the other stays null.
	 */
	@Expose
	@SerializedName("postbackBgColor")
	private String postbackBgColor;
	
	/**
	 * Only a font colour is stored for search results; there is no matching background field.
	 */
	@Expose
	@SerializedName("searchResultFontColor")
	private String searchResultFontColor;
	
	@Expose
	@SerializedName("postbackFontColor")
	private String postbackFontColor;
	
	/**
	 * The userBubble fields mirror the bubble fields: a font colour, a background colour and a
	 * border flag, each stored apart from its bubble counterpart.
	 */
	@Expose
	@SerializedName("userBubbleFontColor")
	private String userBubbleFontColor;
	
	@Expose
	@SerializedName("quickReplyButtonBgColor")
	private String quickReplyButtonBgColor;
	
	@Expose
	@SerializedName("bubbleFontColor")
	private String bubbleFontColor;
	
	@Expose
	@SerializedName("quickReplyButtonBorderColor")
	private String quickReplyButtonBorderColor;
	
	@Expose
	@SerializedName("userBubbleBgColor")
	private String userBubbleBgColor;
	
	@Expose
	@SerializedName("userBubbleBorder")
	private boolean userBubbleBorder;
	
	@Expose
	@SerializedName("headerBarFontColor")
	private String headerBarFontColor;
	
	public String getQuickReplyButtonFontColor(){
		return quickReplyButtonFontColor;
	}
	
	/**
	 * Boolean fields use is-prefixed getters, as Java bean conventions expect, while their setters
	 * keep the set prefix.
	 */
	public boolean isBubbleBorder(){
		return bubbleBorder;
	}
	
	public String getChatBgColor(){
		return chatBgColor;
	}
	
	public String getHeaderBarBgColor(){
		return headerBarBgColor;
	}
	
	public String getBubbleBgColor(){
		return bubbleBgColor;
	}
	
	public String getLinkColor(){
		return linkColor;
	}
	
	public String getPostbackBgColor(){
		return postbackBgColor;
	}
	
	public String getSearchResultFontColor(){
		return searchResultFontColor;
	}
	
	public String getPostbackFontColor(){
		return postbackFontColor;
	}
	
	public String getUserBubbleFontColor(){
		return userBubbleFontColor;
	}
	
	public String getQuickReplyButtonBgColor(){
		return quickReplyButtonBgColor;
	}
	
	public String getBubbleFontColor(){
		return bubbleFontColor;
	}
	
	public String getQuickReplyButtonBorderColor(){
		return quickReplyButtonBorderColor;
	}
	
	public String getUserBubbleBgColor(){
		return userBubbleBgColor;
	}
	
	public boolean isUserBubbleBorder(){
		return userBubbleBorder;
	}
	
	public String getHeaderBarFontColor(){
		return headerBarFontColor;
	}
	
	/**
	 * Setters assign values as given, so they can store null or an empty string just as
	 * deserialization can.
	 */
	public void setQuickReplyButtonFontColor(String quickReplyButtonFontColor){
		this.quickReplyButtonFontColor = quickReplyButtonFontColor;
	}
	
	public void setBubbleBorder(boolean bubbleBorder){
		this.bubbleBorder = bubbleBorder;
	}
	
	public void setChatBgColor(String chatBgColor){
		this.chatBgColor = chatBgColor;
	}
	
	public void setHeaderBarBgColor(String headerBarBgColor){
		this.headerBarBgColor = headerBarBgColor;
	}
	
	public void setBubbleBgColor(String bubbleBgColor){
		this.bubbleBgColor = bubbleBgColor;
	}
	
	public void setLinkColor(String linkColor){
		this.linkColor = linkColor;
	}
	
	public void setPostbackBgColor(String postbackBgColor){
		this.postbackBgColor = postbackBgColor;
	}
	
	public void setSearchResultFontColor(String searchResultFontColor){
		this.searchResultFontColor = searchResultFontColor;
	}
	
	public void setPostbackFontColor(String postbackFontColor){
		this.postbackFontColor = postbackFontColor;
	}
	
	public void setUserBubbleFontColor(String userBubbleFontColor){
		this.userBubbleFontColor = userBubbleFontColor;
	}
	
	public void setQuickReplyButtonBgColor(String quickReplyButtonBgColor){
		this.quickReplyButtonBgColor = quickReplyButtonBgColor;
	}
	
	public void setBubbleFontColor(String bubbleFontColor){
		this.bubbleFontColor = bubbleFontColor;
	}
	
	public void setQuickReplyButtonBorderColor(String quickReplyButtonBorderColor){
		this.quickReplyButtonBorderColor = quickReplyButtonBorderColor;
	}
	
	public void setUserBubbleBgColor(String userBubbleBgColor){
		this.userBubbleBgColor = userBubbleBgColor;
	}
	
	public void setUserBubbleBorder(boolean userBubbleBorder){
		this.userBubbleBorder = userBubbleBorder;
	}
	
	public void setHeaderBarFontColor(String headerBarFontColor){
		this.headerBarFontColor = headerBarFontColor;
	}
	
	/**
	 * Joins name = 'value' pairs in declaration order with a bare comma between them, for example
	 * ",linkColor = 'null'" when linkColor is unset. Booleans print as 'true' or 'false' inside
	 * the same quotes.
	 */
	@Override
	public String toString(){
		return
				"StyleSetting{" +
						"quickReplyButtonFontColor = '" + quickReplyButtonFontColor + '\'' +
						",bubbleBorder = '" + bubbleBorder + '\'' +
						",chatBgColor = '" + chatBgColor + '\'' +
						",headerBarBgColor = '" + headerBarBgColor + '\'' +
						",bubbleBgColor = '" + bubbleBgColor + '\'' +
						",linkColor = '" + linkColor + '\'' +
						",postbackBgColor = '" + postbackBgColor + '\'' +
						",searchResultFontColor = '" + searchResultFontColor + '\'' +
						",postbackFontColor = '" + postbackFontColor + '\'' +
						",userBubbleFontColor = '" + userBubbleFontColor + '\'' +
						",quickReplyButtonBgColor = '" + quickReplyButtonBgColor + '\'' +
						",bubbleFontColor = '" + bubbleFontColor + '\'' +
						",quickReplyButtonBorderColor = '" + quickReplyButtonBorderColor + '\'' +
						",userBubbleBgColor = '" + userBubbleBgColor + '\'' +
						",userBubbleBorder = '" + userBubbleBorder + '\'' +
						"}";
	}
}
