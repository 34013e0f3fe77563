/*
 * Holds one analytics item for Gson to write: each field carries @Expose and a snake_case
 * @SerializedName key, and is filled through its setter. Product and promotion fields sit side by
 * side in the one class, and only the four promotion fields can be read back.
 */
package com.talterio.android.hktvmall.bg.object.kafka;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * One entry of the items list of a KafkaObject payload: a product (id, name, brand, category, stores, price, quantity, list index) or an internal promotion (name, slot, MABS reference, link), keyed by snake_case aliases.
 */
public class ItemsItem{

	/**
	 * String fields left unset stay null, and Gson skips null fields by default, so keys that are
	 * never set do not appear in the payload.
	 */
	@Expose
	@SerializedName("item_id")
	private String itemId;

	@Expose
	@SerializedName("item_name")
	private String itemName;

	@Expose
	@SerializedName("item_brand")
	private String itemBrand;

	@Expose
	@SerializedName("item_category")
	private String itemCategory;

	@Expose
	@SerializedName("virtual_store_id")
	private String virtualStoreId;

	@Expose
	@SerializedName("store_id")
	private String storeId;

	/**
	 * Primitive, so an unset quantity is still written as 0 rather than left out.
	 */
	@Expose
	@SerializedName("quantity")
	private int quantity;

	/**
	 * Primitive double: an unset price goes out as 0.0, the same as a real zero price.
	 */
	@Expose
	@SerializedName("price")
	private double price;

	/**
	 * An unset index is written as 0, the same as the first position.
	 */
	@Expose
	@SerializedName("index")
	private int index;

	@Expose
	@SerializedName("recommendation_source_id")
	private String recommendationSourceId;

	@Expose
	@SerializedName("sku_koc_post_id")
	private String skuKocPostId;

	@Expose
	@SerializedName("promotion_name")
	private String promotionName;

	/**
	 * Primitive like the product numbers, so an entry that never sets it still writes
	 * creative_slot as 0.
	 */
	@Expose
	@SerializedName("creative_slot")
	private int creativeSlot;

	@Expose
	@SerializedName("mabs_ref_id")
	private String mabsRefId;

	@Expose
	@SerializedName("click_through_link")
	private String clickThroughLink;

	public void setItemId(String itemId){
		this.itemId = itemId;
	}

	public void setItemName(String itemName){
		this.itemName = itemName;
	}

	public void setItemBrand(String itemBrand){
		this.itemBrand = itemBrand;
	}

	public void setItemCategory(String itemCategory){
		this.itemCategory = itemCategory;
	}

	public void setVirtualStoreId(String virtualStoreId){
		this.virtualStoreId = virtualStoreId;
	}

	public void setStoreId(String storeId){
		this.storeId = storeId;
	}

	public void setQuantity(int quantity){
		this.quantity = quantity;
	}

	public void setPrice(double price){
		this.price = price;
	}

	public void setIndex(int index){
		this.index = index;
	}

	public void setRecommendationSourceId(String recommendationSourceId){
		this.recommendationSourceId = recommendationSourceId;
	}

	public void setSkuKocPostId(String skuKocPostId){
		this.skuKocPostId = skuKocPostId;
	}

	public void setPromotionName(String promotionName){
		this.promotionName = promotionName;
	}

	/**
	 * Getters exist only for the promotion fields; product values can be set but not read back.
	 */
	public String getPromotionName(){
		return promotionName;
	}

	public void setCreativeSlot(int creativeSlot){
		this.creativeSlot = creativeSlot;
	}

	public int getCreativeSlot(){
		return creativeSlot;
	}

	public void setMabsRefId(String mabsRefId){
		this.mabsRefId = mabsRefId;
	}

	public String getMabsRefId(){
		return mabsRefId;
	}

	public void setClickThroughLink(String clickThroughLink){
		this.clickThroughLink = clickThroughLink;
	}

	public String getClickThroughLink(){
		return clickThroughLink;
	}
}
