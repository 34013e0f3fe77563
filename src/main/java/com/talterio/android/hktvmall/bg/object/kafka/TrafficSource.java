/*
 * Holds where a visit came from: source, medium, term, content, url, campaign id and name, and two
 * click ids, dclid and gclid, all as strings. Setters fill it, Gson writes it as the
 * traffic_source object of KafkaObject, and any field left unset stays null.
 */
package com.talterio.android.hktvmall.bg.object.kafka;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class TrafficSource{

	@Expose
	@SerializedName("dclid")
	private String dclid;

	@Expose
	@SerializedName("source")
	private String source;

	@Expose
	@SerializedName("medium")
	private String medium;

	@Expose
	@SerializedName("gclid")
	private String gclid;

	@Expose
	@SerializedName("content")
	private String content;

	@Expose
	@SerializedName("term")
	private String term;

	@Expose
	@SerializedName("url")
	private String url;


	@Expose
	@SerializedName("campaign_id")
	private String campaignId;

	@Expose
	@SerializedName("campaign_name")
	private String campaignName;

	public void setDclid(String dclid){
		this.dclid = dclid;
	}

	public void setSource(String source){
		this.source = source;
	}

	public void setMedium(String medium){
		this.medium = medium;
	}

	/**
	 * Click ids are passed through as opaque strings; nothing here checks their format.
	 */
	public void setGclid(String gclid){
		this.gclid = gclid;
	}

	public void setContent(String content){
		this.content = content;
	}

	public void setTerm(String term){
		this.term = term;
	}

	public void setUrl(String url){
		this.url = url;
	}

	public void setCampaignId(String campaignId){
		this.campaignId = campaignId;
	}

	public void setCampaignName(String campaignName){
		this.campaignName = campaignName;
	}
}
