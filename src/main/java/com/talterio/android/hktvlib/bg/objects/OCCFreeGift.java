/*
 * Mutable holder for one gift line, filled and read only through setters and getters, with no
 * checks and no derived values. Every field except the flag starts as null, so readers must handle
 * null. The two list setters store the caller's own list, so later changes the caller makes to
 * that list show through the getters.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel;

import java.util.List;

/**
 * A free gift of a cart or threshold promotion: the promotion that gives it, the gift product,
 * its delivery labels, and whether it counts as an unlimited add-on of the main order.
 */
public class OCCFreeGift {
    private String promoCode;
    private String promoName;
    private String promoDescription;
    private String promoMsg;
    private String productCode;
    private String productName;
    /**
     * productQty is a String, not a number, so a caller that needs arithmetic must parse it and
     * handle a null or malformed value.
     */
    private String productQty;
    private String imageUrl;
    private String settlementPeriod;
    private String settlementPeriodName;
    private String deliveryLabelCode;
    /**
     * Despite the name ending in "Code", this field holds DeliveryLabel objects. The single label
     * code is kept in deliveryLabelCode.
     */
    private List<DeliveryLabel> deliveryLabelScheduleCode;
    /**
     * The setter stores whatever it is given, so a null list and an empty list stay distinct here.
     */
    private List<String> overseasRegionCodes;
    /**
     * Starts false, so a gift counts as an unlimited add-on only after
     * setIsUnlimitedAddOnProduct(true) is called.
     */
    private boolean isUnlimitedAddOnProduct = false;

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getPromoName() {
        return promoName;
    }

    public void setPromoName(String promoName) {
        this.promoName = promoName;
    }

    public String getPromoDescription() {
        return promoDescription;
    }

    public void setPromoDescription(String promoDescription) {
        this.promoDescription = promoDescription;
    }

    public String getPromoMsg() {
        return promoMsg;
    }

    public void setPromoMsg(String promoMsg) {
        this.promoMsg = promoMsg;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductQty() {
        return productQty;
    }

    public void setProductQty(String productQty) {
        this.productQty = productQty;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSettlementPeriod() {
        return settlementPeriod;
    }

    public void setSettlementPeriod(String settlementPeriod) {
        this.settlementPeriod = settlementPeriod;
    }

    public String getSettlementPeriodName() {
        return settlementPeriodName;
    }

    public void setSettlementPeriodName(String settlementPeriodName) {
        this.settlementPeriodName = settlementPeriodName;
    }

    public String getDeliveryLabelCode() {
        return deliveryLabelCode;
    }

    public void setDeliveryLabelCode(String deliveryLabelCode) {
        this.deliveryLabelCode = deliveryLabelCode;
    }

    public List<DeliveryLabel> getDeliveryLabelScheduleCode() {
        return deliveryLabelScheduleCode;
    }

    public void setDeliveryLabelScheduleCode(List<DeliveryLabel> deliveryLabelScheduleCode) {
        this.deliveryLabelScheduleCode = deliveryLabelScheduleCode;
    }

    public List<String> getOverseasRegionCodes() {
        return overseasRegionCodes;
    }

    public void setOverseasRegionCodes(List<String> overseasRegionCodes) {
        this.overseasRegionCodes = overseasRegionCodes;
    }

    public boolean isUnlimitedAddOnProduct() {
        return isUnlimitedAddOnProduct;
    }

    public void setIsUnlimitedAddOnProduct(boolean isUnlimitedAddOnProduct) {
        this.isUnlimitedAddOnProduct = isUnlimitedAddOnProduct;
    }
}
