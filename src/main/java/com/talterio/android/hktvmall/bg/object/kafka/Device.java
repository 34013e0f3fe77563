/*
 * Describes the device in an event record: category, network type, OS and its version, maker,
 * brand, model, board and language, all as strings. Each field is private with a setter and no
 * getter, so values leave the object only through Gson, which writes each under the snake_case key
 * in its @SerializedName. @Expose only matters when the Gson instance is built to exclude fields
 * without it.
 */
package com.talterio.android.hktvmall.bg.object.kafka;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class Device{
	@Expose
	@SerializedName("category")
	private String category;

	@Expose
	@SerializedName("network_type")
	private String networkType;

	@Expose
	@SerializedName("operating_system_version")
	private String operatingSystemVersion;

	@Expose
	@SerializedName("manufacturer")
	private String manufacturer;

	/**
	 * The JSON key "device" here sits inside the object that KafkaObject itself writes under
	 * "device", so the output nests device inside device.
	 */
	@Expose
	@SerializedName("device")
	private String device;

	@Expose
	@SerializedName("operating_system")
	private String operatingSystem;

	@Expose
	@SerializedName("mobile_brand_name")
	private String mobileBrandName;

	@Expose
	@SerializedName("language")
	private String language;

	@Expose
	@SerializedName("mobile_model_name")
	private String mobileModelName;

	@Expose
	@SerializedName("board")
	private String board;

	public void setCategory(String category){
		this.category = category;
	}

	public void setNetworkType(String networkType){
		this.networkType = networkType;
	}

	public void setOperatingSystemVersion(String operatingSystemVersion){
		this.operatingSystemVersion = operatingSystemVersion;
	}

	public void setManufacturer(String manufacturer){
		this.manufacturer = manufacturer;
	}

	public void setDevice(String device){
		this.device = device;
	}

	public void setOperatingSystem(String operatingSystem){
		this.operatingSystem = operatingSystem;
	}

	public void setMobileBrandName(String mobileBrandName){
		this.mobileBrandName = mobileBrandName;
	}

	public void setLanguage(String language){
		this.language = language;
	}

	public void setMobileModelName(String mobileModelName){
		this.mobileModelName = mobileModelName;
	}

	public void setBoard(String board){
		this.board = board;
	}
}
