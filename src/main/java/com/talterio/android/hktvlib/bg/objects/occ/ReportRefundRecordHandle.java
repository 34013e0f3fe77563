package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Record of how a report was handled, split into delivery, product and refund sections, with flags
 * for which kinds of sku it holds.
 */
public class ReportRefundRecordHandle {

    @SerializationFlags
    @FieldAlias("hasOutOfStockSku")
    private boolean mHasOutOfStockSku = false;

    @SerializationFlags
    @FieldAlias("hasReturnSku")
    private boolean mHasReturnSku;

    @SerializationFlags
    @FieldAlias("hasExchangeSku")
    private boolean mHasExchangeSku;

    @SerializationFlags
    @FieldAlias("hasRefundSku")
    private boolean mHasRefundSku;

    @SerializationFlags
    @FieldAlias("outOfStockSkus")
    private List<OutOfStockContent> mOutOfStockContents;

    @SerializationFlags
    @FieldAlias("deliverySection")
    private DeliveryProductSection mDeliveryProductSection;

    @SerializationFlags
    @FieldAlias("productSection")
    private ReportProductSection mReportProductSections;

    @SerializationFlags
    @FieldAlias("refundSection")
    private ReportRefundSection mReportRefundSections;

    @SerializationFlags
    @FieldAlias("completeNumber")
    private String mCompleteNumber;

    @SerializationFlags
    @FieldAlias("requestNumber")
    private String mRequestNumber;

    @SerializationFlags
    @FieldAlias("requestTitle")
    private String mRequestTitle;

    @SerializationFlags
    @FieldAlias("meesage")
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
     * Non-static inner class, so each instance holds a reference to an enclosing
     * ReportRefundRecordHandle. Whether the serializer can build it depends on how that library
     * handles inner classes.
     */
    public class ReportRefundSection {

        @FieldAlias("refundTitle")
        @SerializationFlags
        private String mRefundTitle;

        @FieldAlias("chosenRefundMethod")
        @SerializationFlags
        private String mChosenRefundMethod;

        @FieldAlias("refundRemark")
        @SerializationFlags
        private String mRefundRemark;

        @FieldAlias("refundMethod")
        @SerializationFlags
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
     * One line of a refund breakdown: a title, a formatted amount, a raw value and a colouring
     * flag.
     */
    public class RefundDetail{

        @FieldAlias("amountFormatted")
        @SerializationFlags
        private String mAmountFormatted;

        @FieldAlias("title")
        @SerializationFlags
        private String mRefundDetailTitle;

        /**
         * mIsColored only affects display; mValue holds the numeric amount separate from the
         * preformatted text.
         */
        @FieldAlias("isColored")
        @SerializationFlags
        private boolean mIsColored;

        public boolean isColored() {
            return mIsColored;
        }

        @FieldAlias("value")
        @SerializationFlags
        private double mValue;


        /**
         * Same field as the amountFormatted alias despite the Total in the name; it is used for
         * both detail rows and total rows.
         */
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
     * A refund method entry. mIsSelected carries no alias or flag, so it holds only local UI
     * choice and starts false on every new instance.
     */
    public class RefundMethod {

        @FieldAlias("code")
        @SerializationFlags
        private String mCode;

        @FieldAlias("details")
        @SerializationFlags
        private RefundDetailList mRefundDetailList;

        @FieldAlias("title")
        @SerializationFlags
        private String mTitle;

        public String getCode() {
            return mCode;
        }

        private boolean mIsSelected = false;


        public RefundDetailList getRefundDetailObject() {
            return mRefundDetailList;
        }

        /**
         * getSelected and isSelected return the same field.
         */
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
         * Nested two levels deep, so each instance is tied to a RefundMethod instance as well.
         */
        public class RefundDetailList {

            /**
             * Detail rows and total rows use the same RefundDetail type, held in separate lists
             * that both start empty.
             */
            @FieldAlias("refundDetail")
            @SerializationFlags
            private List<RefundDetail> mRefundDetails = new ArrayList<>();

            @FieldAlias("refundTotal")
            @SerializationFlags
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
