package com.talterio.android.hktvmall.bg.object.kafka;

import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Top-level event record that nests the app info, items, traffic source, event params, user
 * properties, ecommerce and device sections under snake_case keys. Unset nested sections stay
 * null.
 */
public class KafkaObject {
	@SerializationFlags
	@FieldAlias("app_info")
	private AppInfo appInfo;

	@SerializationFlags
	@FieldAlias("event_name")
	private String eventName;

	@SerializationFlags
	@FieldAlias("user_id")
	private String userId;

	@SerializationFlags
	@FieldAlias("items")
	private List<ItemsItem> items;

	@SerializationFlags
	@FieldAlias("traffic_source")
	private TrafficSource trafficSource;

	@SerializationFlags
	@FieldAlias("event_params")
	private EventParams eventParams;

	@SerializationFlags
	@FieldAlias("platform")
	private String platform;

	@SerializationFlags
	@FieldAlias("user_properties")
	private UserProperties userProperties;

	/**
	 * Also present in UserProperties under the same "device_id" alias; the two are set separately
	 * and nothing here keeps them equal.
	 */
	@SerializationFlags
	@FieldAlias("device_id")
	private String deviceId;

	@SerializationFlags
	@FieldAlias("ecommerce")
	private Ecommerce ecommerce;

	@SerializationFlags
	@FieldAlias("device")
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
