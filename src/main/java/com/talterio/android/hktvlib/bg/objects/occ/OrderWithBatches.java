/*
 * Extends the order base with a delivery batch breakdown: each DeliveryBatch groups OrderProduct
 * entries with its date, time slot, courier tracking and contact text. Order-level banners,
 * address type and transaction status sit alongside the batches. AddressType is the only
 * Parcelable part; it writes its constant name and reads it back by name.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.os.Parcel;
import android.os.Parcelable;

import com.talterio.android.hktvlib.bg.objects.OrderDetailsBatchType;

import java.util.ArrayList;
import java.util.List;

public class OrderWithBatches extends OrderBase {
    private OrderDeliveryRemark orderDeliveryRemark;


    public enum AddressType implements Parcelable {
        HOME_ADDRESS, O2O_SHOP_ADDRESS, ELOCKER_ADDRESS,CONSOLIDATOR_ADDRESS;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the constant name is written, so a parcel stays readable if the constants are
            // reordered; createFromParcel must read exactly that one string.
            dest.writeString(name());
        }

        public static final Creator<AddressType> CREATOR = new Creator<AddressType>() {
            @Override
            public AddressType createFromParcel(Parcel source) {
                // valueOf throws IllegalArgumentException when the string matches no constant,
                // such as a renamed one, and NullPointerException when the string read is null.
                return AddressType.valueOf(source.readString());
            }

            @Override
            public AddressType[] newArray(int size) {
                return new AddressType[size];
            }
        };
    }

    /**
     * Plain String, not an enum, so a value outside the four constants below is stored as-is;
     * compare it with equals.
     */
    public String transactionStatusCode; // should be "failed", "replacement", "inprogress", or "success"
    public static final String TRANSACTION_STATUS_CODE_FAIL = "failed";
    public static final String TRANSACTION_STATUS_CODE_REPLACEMENT = "replacement";
    public static final String TRANSACTION_STATUS_CODE_IN_PROGRESS = "inprogress";
    public static final String TRANSACTION_STATUS_CODE_SUCCESS = "success";
    public boolean showRecyclePackaging;
    public boolean hasRealDeliveryBatch;
    public boolean orderCompleted;
    public List<DeliveryBatch> deliveryBatches = new ArrayList<>();
    public String addressDeliverableRegionLabel;
    public boolean showAppInvoiceBtn;
    public AddressType addressType;
    public String reAddRemarks;
    public List<Banner> bannerList = new ArrayList<>();
    public String orderDateTimeText;

    public static class Banner {
        public String bannerType;
        public String imageUrl;
    }

    public static class DeliveryBatch {
        public boolean isDeliveryRatingWritable;
        public boolean isDeliveryRatingPosted;
        public OrderDetailsBatchType batchType;
        public String batchDisplayName;
        public int batchNumber;
        public String deliveryDate;
        public String deliveryDateText;
        public String deliveryDayOfWeekText;
        public String deliveryTimeSlot;
        public String deliveryTimeSlotText;
        public String deliveryBy;
        public String deliveredByMsg;
        public String contactDetailsMsg;
        public String merchantContactDetail;
        public List<CourierTrackingDetails> courierTrackingList = new ArrayList<>();
        public List<OrderBase.OrderProduct> entries = new ArrayList<>();

        /**
         * Primitive long, so an unset batch timestamp reads 0 instead of null.
         */
        public long deliveryDateTimestamp;
    }

    /**
     * orderDeliveryRemark is private, unlike the other fields, and is reached only through this
     * getter and its setter.
     */
    public OrderDeliveryRemark getOrderDeliveryRemark() {
        return orderDeliveryRemark;
    }

    public void setOrderDeliveryRemark(OrderDeliveryRemark orderDeliveryRemark) {
        this.orderDeliveryRemark = orderDeliveryRemark;
    }
}
