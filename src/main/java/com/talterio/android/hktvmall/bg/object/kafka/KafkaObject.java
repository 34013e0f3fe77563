/*
 * Top-level event record that bundles an event name, user and device ids, platform, a list of
 * items and nested objects for app info, traffic source, event parameters, user properties,
 * ecommerce totals and device details. Callers build it through setters only, as there are no
 * getters, and Gson turns it into one JSON object whose keys come from the @SerializedName values,
 * with each nested object becoming a nested JSON object.
 */
package com.talterio.android.hktvmall.bg.object.kafka;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class KafkaObject {
	@Expose
	@SerializedName("app_info")
	private AppInfo appInfo;

	@Expose
	@SerializedName("event_name")
	private String eventName;

	@Expose
	@SerializedName("user_id")
	private String userId;

	@Expose
	@SerializedName("items")
	private List<ItemsItem> items;

	@Expose
	@SerializedName("traffic_source")
	private TrafficSource trafficSource;

	@Expose
	@SerializedName("event_params")
	private EventParams eventParams;

	@Expose
	@SerializedName("platform")
	private String platform;

	@Expose
	@SerializedName("user_properties")
	private UserProperties userProperties;

	/**
	 * A device_id key also exists in UserProperties, so the id can appear at two levels and each
	 * must be set separately.
	 */
	@Expose
	@SerializedName("device_id")
	private String deviceId;

	@Expose
	@SerializedName("ecommerce")
	private Ecommerce ecommerce;

	@Expose
	@SerializedName("device")
	private Device device;

	public void setAppInfo(AppInfo appInfo){
		this.appInfo = appInfo;
	}

	public void setEventName(String eventName){
		this.eventName = eventName;
	}

	public void setUserId(String userId){
		this.userId = userId;
	}

	public void setItems(List<ItemsItem> items){
		this.items = items;
	}

	public void setTrafficSource(TrafficSource trafficSource){
		this.trafficSource = trafficSource;
	}

	public void setEventParams(EventParams eventParams){
		this.eventParams = eventParams;
	}

	public void setPlatform(String platform){
		this.platform = platform;
	}

	public void setUserProperties(UserProperties userProperties){
		this.userProperties = userProperties;
	}

	public void setDeviceId(String deviceId){
		this.deviceId = deviceId;
	}

	public void setEcommerce(Ecommerce ecommerce){
		this.ecommerce = ecommerce;
	}

	public void setDevice(Device device){
		this.device = device;
	}
}
