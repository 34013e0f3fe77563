/*
 * Summary of one order for order lists: number, date, price, address, product images, transaction
 * status, and flags that control which buttons are shown. The nested ReAddCartButton holds the
 * label, remark and status of one button. OrderPagination carries the paging counts for a page of
 * these summaries.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.talterio.android.hktvlib.bg.objects.occ.OrderReceivalInformation;
import com.talterio.android.hktvlib.bg.objects.occ.OrderWithBatches;

import java.util.List;

public class OCCOrderIndex {

    /**
     * Codes to compare transactionStatusCode against. Nothing in this class reads them.
     */
    public static final String TRANSACTION_STATUS_CODE_FAIL = "failed";
    public static final String TRANSACTION_STATUS_CODE_IN_PROGRESS = "inprogress";
    public static final String TRANSACTION_STATUS_CODE_SUCCESS = "success";

    public static final String TRANSACTION_STATUS_CODE_REPLACEMENT = "replacement";

    public String date;
    public String orderNumber;
    public String priceType;
    public double priceValue;
    public String priceCurrency;
    public String priceValueFormatted;
    public String addressAddress;
    public String addressAddressId;
    public OrderWithBatches.AddressType addressType;
    public String addressName;
    public String addressDeliverableRegionLabel;
    public String addressPhone;
    /**
     * Has no default list, so it is null until assigned.
     */
    public List<String> productImageUrls;
    public boolean orderCompleted;
    public boolean showInvoiceBtn;
    public String transactionStatus;
    public String transactionDescription;
    public String transactionStatusCode;
    public String countryCode;
    public OrderReceivalInformation receivalInformation;
    public boolean showMoreProduct;
    /**
     * These flags default to false. The explicit initialisers match Java's default for boolean
     * fields.
     */
    public boolean showReAddCartBtn = false;

    public boolean isShop;
    public String shopName;
    public String shopRemarks;

    public boolean isLiveShowOrder = false;

    public boolean isReplacementOrder = false;



    /**
     * Null until assigned. showReAddCartBtn is a separate flag, and nothing here links the two.
     */
    public ReAddCartButton mReAddCartButton;

    /**
     * Paging counters as plain ints, all zero by default. This class does not relate totalPages to
     * pageSize or to the result totals.
     */
    public static class OrderPagination {
        public int currentPage;
        public int totalPages;
        public int numberOfPages;
        public int pageSize;
        public int totalNumberOfResults;
        public int totalResults;
    }


    public static class ReAddCartButton {

        private String mButtonStatus;

        private String mButtonLabel;

        private String mButtonRemark;

        public String getButtonLabel() {
            return mButtonLabel;
        }


        public String getButtonRemark() {
            return mButtonRemark;
        }

        public String getButtonStatus() {
            return mButtonStatus;
        }

        /**
         * Each of the three setters stores an empty string in place of null, so after a set the
         * matching getter never returns null. Before any set, the getters return null.
         */
        public void setButtonLabel(String label) {
            if (label == null) {
                label = "";
            }
            mButtonLabel = label;
        }

        public void setButtonRemark(String remark) {
            if (remark == null) {
                remark = "";
            }
            mButtonRemark = remark;
        }

        public void setButtonStatus(String status) {
            if (status == null) {
                status = "";
            }
            mButtonStatus = status;
        }


    }

}
