package com.talterio.android.hktvmall.bg.object.kafka;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * User properties section of a KafkaObject payload; customerPk is the only field with a getter.
 */
public class UserProperties{

	@SerializationFlags
	@FieldAlias("customer_pk")
	private String customerPk;

	@SerializationFlags
	@FieldAlias("device_id")
	private String deviceId;

	@SerializationFlags
	@FieldAlias("membership")
	private String membership;

	@SerializationFlags
	@FieldAlias("customer_pk2")
	private String customerPk2;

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
