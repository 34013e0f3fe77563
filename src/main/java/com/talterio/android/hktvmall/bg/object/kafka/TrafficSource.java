package com.talterio.android.hktvmall.bg.object.kafka;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Traffic source section of a KafkaObject payload; every field is a String, keyed by the alias
 * shown.
 */
public class TrafficSource{

	@SerializationFlags
	@FieldAlias("dclid")
	private String dclid;

	@SerializationFlags
	@FieldAlias("source")
	private String source;

	@SerializationFlags
	@FieldAlias("medium")
	private String medium;

	@SerializationFlags
	@FieldAlias("gclid")
	private String gclid;

	@SerializationFlags
	@FieldAlias("content")
	private String content;

	@SerializationFlags
	@FieldAlias("term")
	private String term;

	@SerializationFlags
	@FieldAlias("url")
	private String url;


	@SerializationFlags
	@FieldAlias("campaign_id")
	private String campaignId;

	@SerializationFlags
	@FieldAlias("campaign_name")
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
