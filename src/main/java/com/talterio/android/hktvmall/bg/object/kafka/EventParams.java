/*
 * Collects the free-form parameters of one event record, such as category, action, label, value,
 * screen and module names, checkout and payment details, address data, currency, language and
 * several index strings. Every field has a setter and no getter, so the object is filled by
 * setters and read only by Gson serialization under the key in each @SerializedName. Key styles
 * are mixed between snake_case, camelCase and upper case, and each is written exactly as given, so
 * renaming a field does not change its key but editing an annotation does.
 */
package com.talterio.android.hktvmall.bg.object.kafka;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class EventParams {

	@Expose
	@SerializedName("street_name")
	private String streetName;

	@Expose
	@SerializedName("event_value")
	private Long eventValue;

	@Expose
	@SerializedName("module_name")
	private String moduleName;

	@Expose
	@SerializedName("paymentGateway")
	private String paymentGateway;

	@Expose
	@SerializedName("addrType")
	private String addrType;

	@Expose
	@SerializedName("paidVoucherList")
	private String paidVoucherList;

	@Expose
	@SerializedName("event_label")
	private String eventLabel;

	@Expose
	@SerializedName("coupon")
	private String coupon;

	/**
	 * Key is the upper-case string "LBI"; the field and its setter setlBI keep a lower-case first
	 * letter.
	 */
	@Expose
	@SerializedName("LBI")
	private String lBI;

	@Expose
	@SerializedName("screenName")
	private String screenName;


	@Expose
	@SerializedName("ZSLBI")
	private String zslbi;


	@Expose
	@SerializedName("affiliation")
	private String affiliation;

	@Expose
	@SerializedName("event_action")
	private String eventAction;

	@Expose
	@SerializedName("checkout_progress")
	private String checkoutProgress;

	@Expose
	@SerializedName("creative_name")
	private String creativeName;

	@Expose
	@SerializedName("deliveryArea")
	private String deliveryArea;

	@Expose
	@SerializedName("event_category")
	private String eventCategory;

	@Expose
	@SerializedName("client_unix_timestamp")
	private long clientUnixTimestamp;

	@Expose
	@SerializedName("estateCode")
	private String estateCode;

	@Expose
	@SerializedName("currency")
	private String currency;

	@Expose
	@SerializedName("Language")
	private String language;

	@Expose
	@SerializedName("item_list_name")
	private String itemListName;

	@Expose
	@SerializedName("NLBI")
	private String nLBI;

	public void setStreetName(String streetName){
		this.streetName = streetName;
	}

	/**
	 * Takes a primitive long, which autoboxes into the Long field, so this setter cannot put null
	 * back.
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
	 * Stores into zslbi, which is written under the key "ZSLBI".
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
