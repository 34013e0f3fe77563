/*
 * Holds user-level values for an event record: two customer keys, a device id and a membership
 * string, serialized by Gson under snake_case keys.
 */
package com.talterio.android.hktvmall.bg.object.kafka;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class UserProperties{

	@Expose
	@SerializedName("customer_pk")
	private String customerPk;

	@Expose
	@SerializedName("device_id")
	private String deviceId;

	@Expose
	@SerializedName("membership")
	private String membership;

	@Expose
	@SerializedName("customer_pk2")
	private String customerPk2;

	/**
	 * The only getter, so callers can read back customerPk but none of the other fields.
	 */
	public String getCustomerPk() {
		return customerPk;
	}

	public void setCustomerPk(String customerPk){
		this.customerPk = customerPk;
	}

	public void setCustomerPk2(String customerPk2){
		this.customerPk2 = customerPk2;
	}

	public void setDeviceId(String deviceId){
		this.deviceId = deviceId;
	}

	public void setMembership(String membership){
		this.membership = membership;
	}
}
