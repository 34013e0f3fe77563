package com.talterio.android.hktvmall.bg.object.kafka;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * App info section of a KafkaObject payload: the package id, the app version and the app config version.
 */
public class AppInfo{

	@Expose
	@SerializedName("id")
	private String id;

	@Expose
	@SerializedName("version")
	private String version;

	@Expose
	@SerializedName("app_config_version")
	private String appConfigVersion;

	public void setId(String id){
		this.id = id;
	}

	public void setVersion(String version){
		this.version = version;
	}

	public void setAppConfigVersion(String appConfigVersion){
		this.appConfigVersion = appConfigVersion;
	}
}
