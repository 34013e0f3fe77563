/*
 * Gson model of a refund request record. It holds flags for the kinds of SKU involved, the
 * out-of-stock SKUs, delivery, product and refund sections, and request identifiers and text. The
 * inner classes model the refund section: a ReportRefundSection lists RefundMethods, each
 * RefundMethod holds one RefundDetailList, and that list holds two lists of RefundDetail lines.
 * All the inner classes are non-static, so creating one in code needs an enclosing instance
 * (outer.new Inner()), and a RefundDetailList needs a RefundMethod.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportRefundRecordHandle {

    /**
     * Has no setter here, unlike the other three flags, so only deserialization changes it.
     */
    @Expose
    @SerializedName("hasOutOfStockSku")
    private boolean mHasOutOfStockSku = false;

    @Expose
    @SerializedName("hasReturnSku")
    private boolean mHasReturnSku;

    @Expose
    @SerializedName("hasExchangeSku")
    private boolean mHasExchangeSku;

    @Expose
    @SerializedName("hasRefundSku")
    private boolean mHasRefundSku;

    @Expose
    @SerializedName("outOfStockSkus")
    private List<OutOfStockContent> mOutOfStockContents;

    @Expose
    @SerializedName("deliverySection")
    private DeliveryProductSection mDeliveryProductSection;

    /**
     * Reuses the shared ReportProductSection model, so its action list is never null unless the
     * JSON sets it to null.
     */
    @Expose
    @SerializedName("productSection")
    private ReportProductSection mReportProductSections;

    @Expose
    @SerializedName("refundSection")
    private ReportRefundSection mReportRefundSections;

    @Expose
    @SerializedName("completeNumber")
    private String mCompleteNumber;

    @Expose
    @SerializedName("requestNumber")
    private String mRequestNumber;

    @Expose
    @SerializedName("requestTitle")
    private String mRequestTitle;

    @Expose
    @SerializedName("meesage")
    private String mMessage;


    public String getCompleteNumber() {
        return mCompleteNumber;
    }

    public DeliveryProductSection getDeliveryProductSection() {
        return mDeliveryProductSection;
    }

    public String getMessage() {
        return mMessage;
    }

    public List<OutOfStockContent> getOutOfStockContents() {
        return mOutOfStockContents;
    }

    public ReportProductSection getReportProductSections() {
        return mReportProductSections;
    }

    public ReportRefundSection getReportRefundSections() {
        return mReportRefundSections;
    }

    public String getRequestNumber() {
        return mRequestNumber;
    }

    public String getRequestTitle() {
        return mRequestTitle;
    }

    public boolean isHasExchangeSku() {
        return mHasExchangeSku;
    }

    public boolean isHasOutOfStockSku() {
        return mHasOutOfStockSku;
    }

    public boolean isHasRefundSku() {
        return mHasRefundSku;
    }

    public boolean isHasReturnSku() {
        return mHasReturnSku;
    }

    public void setCompleteNumber(String completeNumber) {
        this.mCompleteNumber = completeNumber;
    }

    public void setDeliveryProductSection(DeliveryProductSection deliveryProductSection) {
        this.mDeliveryProductSection = deliveryProductSection;
    }

    public void setHasExchangeSku(boolean mHasExchangeSku) {
        this.mHasExchangeSku = mHasExchangeSku;
    }

    public void setHasRefundSku(boolean mHasRefundSku) {
        this.mHasRefundSku = mHasRefundSku;
    }

    public void setHasReturnSku(boolean mHasReturnSku) {
        this.mHasReturnSku = mHasReturnSku;
    }

    public void setReportProductSections(ReportProductSection mReportProductSections) {
        this.mReportProductSections = mReportProductSections;
    }

    public void setReportRefundSections(ReportRefundSection mReportRefundSections) {
        this.mReportRefundSections = mReportRefundSections;
    }

    public void setRequestNumber(String requestNumber) {
        this.mRequestNumber = requestNumber;
    }

    public void setRequestTitle(String requestTitle) {
        this.mRequestTitle = requestTitle;
    }

    /**
     * The refund part of a record: a title, a remark, the chosen method and the available methods.
     */
    public class ReportRefundSection {

        @SerializedName("refundTitle")
        @Expose
        private String mRefundTitle;

        /**
         * Kept as a plain string. Nothing here links it to the entries of mRefundMethodList or to
         * their mIsSelected flags, so a caller must keep the two in step.
         */
        @SerializedName("chosenRefundMethod")
        @Expose
        private String mChosenRefundMethod;

        @SerializedName("refundRemark")
        @Expose
        private String mRefundRemark;

        /**
         * Holds this file's inner RefundMethod type, not RefundRecordListResp.RefundMethod. The
         * list starts empty and the setter replaces it as a whole.
         */
        @SerializedName("refundMethod")
        @Expose
        private List<RefundMethod> mRefundMethodList = new ArrayList<>();

        public String getChosenRefundMethod() {
            return mChosenRefundMethod;
        }

        public List<RefundMethod> getRefundMethodList() {
            return mRefundMethodList;
        }

        public String getRefundRemark() {
            return mRefundRemark;
        }

        public String getRefundTitle() {
            return mRefundTitle;
        }

        public void setChosenRefundMethod(String chosenRefundMethod) {
            this.mChosenRefundMethod = chosenRefundMethod;
        }

        public void setRefundMethodList(List<RefundMethod> refundMethodList) {
            this.mRefundMethodList = refundMethodList;
        }

        public void setRefundRemark(String refundRemark) {
            this.mRefundRemark = refundRemark;
        }

        public void setRefundTitle(String refundTitle) {
            this.mRefundTitle = refundTitle;
        }
    }

    /**
     * One line of a refund breakdown: a title, a preformatted amount, a raw numeric value and a
     * colour flag. The formatted string and mValue are parsed separately and nothing here checks
     * that they match.
     */
    public class RefundDetail{

        @SerializedName("amountFormatted")
        @Expose
        private String mAmountFormatted;

        @SerializedName("title")
        @Expose
        private String mRefundDetailTitle;

        @SerializedName("isColored")
        @Expose
        private boolean mIsColored;

        public boolean isColored() {
            return mIsColored;
        }

        /**
         * Raw amount as a double, which is usable for arithmetic, unlike the display string in
         * mAmountFormatted.
         */
        @SerializedName("value")
        @Expose
        private double mValue;


        public String getRefundTotalAmountFormatted() {
            return mAmountFormatted;
        }

        public String getRefundTotalTitle() {
            return mRefundDetailTitle;
        }

        public double getValue() {
            return mValue;
        }


        public void setColored(boolean colored) {
            mIsColored = colored;
        }

        public void setRefundTotalAmountFormatted(String refundTotalAmountFormatted) {
            this.mAmountFormatted = refundTotalAmountFormatted;
        }

        public void setRefundTotalTitle(String refundTotalTitle) {
            this.mRefundDetailTitle = refundTotalTitle;
        }

        public void setValue(double value) {
            this.mValue = value;
        }
    }

    /**
     * One refund method with a code, a title and its breakdown under "details".
     */
    public class RefundMethod {

        @SerializedName("code")
        @Expose
        private String mCode;

        @SerializedName("details")
        @Expose
        private RefundDetailList mRefundDetailList;

        @SerializedName("title")
        @Expose
        private String mTitle;

        public String getCode() {
            return mCode;
        }

        private boolean mIsSelected = false;


        public RefundDetailList getRefundDetailObject() {
            return mRefundDetailList;
        }

        public boolean getSelected() {
            return mIsSelected;
        }

        public String getTitle() {
            return mTitle;
        }


        public boolean isSelected() {
            return mIsSelected;
        }

        public void setCode(String code) {
            this.mCode = code;
        }

        public void setRefundDetailObject(RefundDetailList refundDetailObject) {
            this.mRefundDetailList = refundDetailObject;
        }

        public void setSelected(boolean selected) {
            mIsSelected = selected;
        }

        public void setTitle(String title) {
            this.mTitle = title;
        }

        /**
         * Breakdown of a refund method: the detail lines under "refundDetail" and the total lines
         * under "refundTotal". Both lists start empty, and their setters replace the whole list
         * without copying it.
         */
        public class RefundDetailList {

            @SerializedName("refundDetail")
            @Expose
            private List<RefundDetail> mRefundDetails = new ArrayList<>();

            @SerializedName("refundTotal")
            @Expose
            private List<RefundDetail> mRefundTotalList = new ArrayList<>();


            public List<RefundDetail> getRefundDetails() {
                return mRefundDetails;
            }

            public List<RefundDetail> getRefundTotalList() {
                return mRefundTotalList;
            }

            public void setRefundDetails(List<RefundDetail> refundDetails) {
                this.mRefundDetails = refundDetails;
            }

            public void setRefundTotalList(List<RefundDetail> refundTotalList) {
                this.mRefundTotalList = refundTotalList;
            }
        }
    }
}
