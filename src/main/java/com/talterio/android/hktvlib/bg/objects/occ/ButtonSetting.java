/*
 * Customer-service button settings that Gson reads from JSON through the exposed fields. Callers
 * read them back through plain getters, and setters let code build or change an instance. No
 * accessor checks, trims or transforms its value, so what Gson parsed is exactly what callers
 * receive.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Holds one string per customer-service button, each mapped to the JSON key of the same name
 * through SerializedName. Every field is nullable because nothing enforces a value.
 */
public class ButtonSetting {

    @Expose
    @SerializedName("buttonDirectLine")
    private String buttonDirectLine;
    @Expose
    @SerializedName("button3R")
    private String button3R;
    @Expose
    @SerializedName("buttonPurchaseNPayment")
    private String buttonPurchaseNPayment;
    @Expose
    @SerializedName("buttonRefund")
    private String buttonRefund;
    @Expose
    @SerializedName("buttonProduct")
    private String buttonProduct;
    @Expose
    @SerializedName("buttonO2O")
    private String buttonO2O;
    @Expose
    @SerializedName("buttonMissing")
    private String buttonMissing;
    @Expose
    @SerializedName("buttonPromotion")
    private String buttonPromotion;
    @Expose
    @SerializedName("buttonInsurance")
    private String buttonInsurance;
    /**
     * The two ad hoc keys are separate fields; each SerializedName value must match the JSON key
     * exactly, including case and digits, or the field stays null.
     */
    @Expose
    @SerializedName("buttonAdhoc1")
    private String buttonAdhoc1;
    @Expose
    @SerializedName("buttonAdhoc2")
    private String buttonAdhoc2;
    @Expose
    @SerializedName("buttonDelivery")
    private String buttonDelivery;
    @Expose
    @SerializedName("buttonOther")
    private String buttonOther;

    /**
     * Getters return the stored reference as is, so callers see null for any button the JSON left
     * out and must handle it.
     */
    public String getButtonDirectLine() {
        return buttonDirectLine;
    }

    public String getButton3R() {
        return button3R;
    }

    public String getButtonPurchaseNPayment() {
        return buttonPurchaseNPayment;
    }

    public String getButtonRefund() {
        return buttonRefund;
    }

    public String getButtonProduct() {
        return buttonProduct;
    }

    public String getButtonO2O() {
        return buttonO2O;
    }

    public String getButtonMissing() {
        return buttonMissing;
    }

    public String getButtonPromotion() {
        return buttonPromotion;
    }

    public String getButtonInsurance() {
        return buttonInsurance;
    }

    public String getButtonAdhoc1() {
        return buttonAdhoc1;
    }

    public String getButtonAdhoc2() {
        return buttonAdhoc2;
    }

    public String getButtonDelivery() {
        return buttonDelivery;
    }

    public String getButtonOther() {
        return buttonOther;
    }

    /**
     * Setters replace the value without any check, so null or an empty string is accepted and
     * later returned unchanged by the getter.
     */
    public void setButtonDirectLine(String buttonDirectLine) {
        this.buttonDirectLine = buttonDirectLine;
    }

    public void setButton3R(String button3R) {
        this.button3R = button3R;
    }

    public void setButtonPurchaseNPayment(String buttonPurchaseNPayment) {
        this.buttonPurchaseNPayment = buttonPurchaseNPayment;
    }

    public void setButtonRefund(String buttonRefund) {
        this.buttonRefund = buttonRefund;
    }

    public void setButtonProduct(String buttonProduct) {
        this.buttonProduct = buttonProduct;
    }

    public void setButtonO2O(String buttonO2O) {
        this.buttonO2O = buttonO2O;
    }

    public void setButtonMissing(String buttonMissing) {
        this.buttonMissing = buttonMissing;
    }

    public void setButtonPromotion(String buttonPromotion) {
        this.buttonPromotion = buttonPromotion;
    }

    public void setButtonInsurance(String buttonInsurance) {
        this.buttonInsurance = buttonInsurance;
    }

    public void setButtonAdhoc1(String buttonAdhoc1) {
        this.buttonAdhoc1 = buttonAdhoc1;
    }

    public void setButtonAdhoc2(String buttonAdhoc2) {
        this.buttonAdhoc2 = buttonAdhoc2;
    }

    public void setButtonDelivery(String buttonDelivery) {
        this.buttonDelivery = buttonDelivery;
    }

    public void setButtonOther(String buttonOther) {
        this.buttonOther = buttonOther;
    }

    @Override
    public String toString() {
        // Joins every field as name = 'value', separated by bare commas with no spaces; a null
        // field prints as 'null' inside the quotes, for example buttonRefund = 'null'.
        // buttonAdhoc2 is listed before buttonAdhoc1 here, so the output does not follow
        // declaration order at that point.
        return
                "ButtonSetting{" +
                        "buttonDirectLine = '" + buttonDirectLine + '\'' +
                        "," +
                        "button3R = '" + button3R + '\'' +
                        "," +
                        "buttonPurchaseNPayment = '" + buttonPurchaseNPayment + '\'' +
                        "," +
                        "buttonRefund = '" + buttonRefund + '\'' +
                        "," +
                        "buttonProduct = '" + buttonProduct + '\'' +
                        "," +
                        "buttonO2O = '" + buttonO2O + '\'' +
                        "," +
                        "buttonMissing = '" + buttonMissing + '\'' +
                        "," +
                        "buttonPromotion = '" + buttonPromotion + '\'' +
                        "," +
                        "buttonInsurance = '" + buttonInsurance + '\'' +
                        "," +
                        "buttonAdhoc2 = '" + buttonAdhoc2 + '\'' +
                        "," +
                        "buttonAdhoc1 = '" + buttonAdhoc1 + '\'' +
                        "," +
                        "buttonDelivery = '" + buttonDelivery + '\'' +
                        "," +
                        "buttonOther = '" + buttonOther + '\'' +
                        "}";
    }
}
