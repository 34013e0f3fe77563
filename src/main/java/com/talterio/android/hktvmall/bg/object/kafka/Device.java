package com.talterio.android.hktvmall.bg.object.kafka;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

public class Device{
	@SerializationFlags
	@FieldAlias("category")
	private String category;

	@SerializationFlags
	@FieldAlias("network_type")
	private String networkType;

	@SerializationFlags
	@FieldAlias("operating_system_version")
	private String operatingSystemVersion;

	@SerializationFlags
	@FieldAlias("manufacturer")
	private String manufacturer;

	@SerializationFlags
	@FieldAlias("device")
	private String device;

	@SerializationFlags
	@FieldAlias("operating_system")
	private String operatingSystem;

	@SerializationFlags
	@FieldAlias("mobile_brand_name")
	private String mobileBrandName;

	@SerializationFlags
	@FieldAlias("language")
	private String language;

	@SerializationFlags
	@FieldAlias("mobile_model_name")
	private String mobileModelName;

	@SerializationFlags
	@FieldAlias("board")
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
