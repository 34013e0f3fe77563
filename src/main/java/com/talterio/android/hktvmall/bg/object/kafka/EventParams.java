package com.talterio.android.hktvmall.bg.object.kafka;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Event parameter section of a KafkaObject payload. Aliases mix snake_case with camelCase and
 * upper-case keys such as "LBI", "ZSLBI", "NLBI" and "Language"; each must stay exactly as written
 * to match the key expected downstream.
 */
public class EventParams {

	@SerializationFlags
	@FieldAlias("street_name")
	private String streetName;

	/**
	 * Boxed Long, so the value stays null until setEventValue is called, unlike
	 * clientUnixTimestamp, which defaults to 0.
	 */
	@SerializationFlags
	@FieldAlias("event_value")
	private Long eventValue;

	@SerializationFlags
	@FieldAlias("module_name")
	private String moduleName;

	@SerializationFlags
	@FieldAlias("paymentGateway")
	private String paymentGateway;

	@SerializationFlags
	@FieldAlias("addrType")
	private String addrType;

	@SerializationFlags
	@FieldAlias("paidVoucherList")
	private String paidVoucherList;

	@SerializationFlags
	@FieldAlias("event_label")
	private String eventLabel;

	@SerializationFlags
	@FieldAlias("coupon")
	private String coupon;

	@SerializationFlags
	@FieldAlias("LBI")
	private String lBI;

	@SerializationFlags
	@FieldAlias("screenName")
	private String screenName;


	@SerializationFlags
	@FieldAlias("ZSLBI")
	private String zslbi;


	@SerializationFlags
	@FieldAlias("affiliation")
	private String affiliation;

	@SerializationFlags
	@FieldAlias("event_action")
	private String eventAction;

	@SerializationFlags
	@FieldAlias("checkout_progress")
	private String checkoutProgress;

	@SerializationFlags
	@FieldAlias("creative_name")
	private String creativeName;

	@SerializationFlags
	@FieldAlias("deliveryArea")
	private String deliveryArea;

	@SerializationFlags
	@FieldAlias("event_category")
	private String eventCategory;

	@SerializationFlags
	@FieldAlias("client_unix_timestamp")
	private long clientUnixTimestamp;

	@SerializationFlags
	@FieldAlias("estateCode")
	private String estateCode;

	@SerializationFlags
	@FieldAlias("currency")
	private String currency;

	@SerializationFlags
	@FieldAlias("Language")
	private String language;

	@SerializationFlags
	@FieldAlias("item_list_name")
	private String itemListName;

	@SerializationFlags
	@FieldAlias("NLBI")
	private String nLBI;

	public void setStreetName(String streetName){
		this.streetName = streetName;
	}

	/**
	 * Takes a primitive long, so once this is called the value can no longer be set back to null.
	 */
	public void setEventValue(long eventValue){
		this.eventValue = eventValue;
	}

	public void setModuleName(String moduleName){
		this.moduleName = moduleName;
	}

	public void setPaymentGateway(String paymentGateway){
		this.paymentGateway = paymentGateway;
	}

	public void setAddrType(String addrType){
		this.addrType = addrType;
	}

	public void setPaidVoucherList(String paidVoucherList){
		this.paidVoucherList = paidVoucherList;
	}

	public void setEventLabel(String eventLabel){
		this.eventLabel = eventLabel;
	}

	public void setCoupon(String coupon){
		this.coupon = coupon;
	}

	public void setlBI(String lBI){
		this.lBI = lBI;
	}

	public void setScreenName(String screenName){
		this.screenName = screenName;
	}


	/**
	 * Setter name and parameter name differ from the field; it writes to zslbi, serialized as
	 * "ZSLBI".
	 */
	public void setZSLBI(String lbi){
		this.zslbi = lbi;
	}


	public void setAffiliation(String affiliation){
		this.affiliation = affiliation;
	}

	public void setEventAction(String eventAction){
		this.eventAction = eventAction;
	}

	public void setCheckoutProgress(String checkoutProgress){
		this.checkoutProgress = checkoutProgress;
	}

	public void setCreativeName(String creativeName){
		this.creativeName = creativeName;
	}

	public void setDeliveryArea(String deliveryArea){
		this.deliveryArea = deliveryArea;
	}

	public void setEventCategory(String eventCategory){
		this.eventCategory = eventCategory;
	}

	public void setClientUnixTimestamp(long clientUnixTimestamp){
		this.clientUnixTimestamp = clientUnixTimestamp;
	}

	public void setEstateCode(String estateCode){
		this.estateCode = estateCode;
	}

	public void setCurrency(String currency){
		this.currency = currency;
	}

	public void setLanguage(String language){
		this.language = language;
	}

	public void setItemListName(String itemListName){
		this.itemListName = itemListName;
	}

	public void setnLBI(String nLBI){
		this.nLBI = nLBI;
	}
}
