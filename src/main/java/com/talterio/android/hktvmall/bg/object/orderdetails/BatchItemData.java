/*
 * Holds one group of ordered products shown under an order's delivery batch. Each group is tagged
 * with an integer breakdown kind, the source batch, its localized type text and an image URL, all
 * fixed at construction. Products are added later through addEntry or addEntryList, which create
 * the list on first use, or replaced outright through setEntryList. The status group is also set
 * later and stays null until then.
 */
package com.talterio.android.hktvmall.bg.object.orderdetails;

import androidx.annotation.IntDef;

import com.talterio.android.hktvlib.bg.objects.OrderDetailsBatchStatusGroup;
import com.talterio.android.hktvlib.bg.objects.OrderDetailsBatchTypeLocalization;
import com.talterio.android.hktvlib.bg.objects.occ.OrderBase;
import com.talterio.android.hktvlib.bg.objects.occ.OrderWithBatches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class BatchItemData {

    /**
     * SOURCE retention means only lint and compile-time tooling check this annotation; at runtime
     * the breakdown kind is a plain int, so any int can still reach the constructor.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
        BATCH_BREAKDOWN_TYPE_CANCEL_REFUND,
        BATCH_BREAKDOWN_TYPE_CANCEL_NO_REFUND,
        BATCH_BREAKDOWN_TYPE_RESCHEDULED,
        BATCH_BREAKDOWN_TYPE_FAIL_TO_DELIVER,
        BATCH_BREAKDOWN_TYPE_CS_PROCESSING,
        BATCH_BREAKDOWN_TYPE_NORMAL,
        BATCH_BREAKDOWN_TYPE_UNKNOWN_STATUS,
        BATCH_BREAKDOWN_TYPE_UNKNOWN_BATCH_TYPE
    })

    public @interface BatchBreakdownType{}
    /**
     * The values run from 1 to 8 with no 0, so an int field left at its default never matches a
     * valid kind.
     */
    public static final int BATCH_BREAKDOWN_TYPE_CANCEL_REFUND = 1;
    public static final int BATCH_BREAKDOWN_TYPE_CANCEL_NO_REFUND = 2;
    public static final int BATCH_BREAKDOWN_TYPE_RESCHEDULED = 3;
    public static final int BATCH_BREAKDOWN_TYPE_FAIL_TO_DELIVER = 4;
    public static final int BATCH_BREAKDOWN_TYPE_CS_PROCESSING = 5;
    public static final int BATCH_BREAKDOWN_TYPE_NORMAL = 6;
    public static final int BATCH_BREAKDOWN_TYPE_UNKNOWN_STATUS = 7;
    public static final int BATCH_BREAKDOWN_TYPE_UNKNOWN_BATCH_TYPE = 8;

    private final @BatchBreakdownType
    int mBreakdownType;
    private final OrderWithBatches.DeliveryBatch mOriginalBatch;
    private final OrderDetailsBatchTypeLocalization mLocalization;
    private List<OrderBase.OrderProduct> mEntryList;
    private OrderDetailsBatchStatusGroup mLocalizationStatusGroup;
    private final String replacementShippingImageUrl;

    public BatchItemData(@BatchBreakdownType final int breakdownType, OrderWithBatches.DeliveryBatch originBatch, OrderDetailsBatchTypeLocalization localization, String replacementShippingImageUrl) {
        this.mBreakdownType = breakdownType;
        this.mOriginalBatch = originBatch;
        this.mLocalization = localization;
        this.replacementShippingImageUrl = replacementShippingImageUrl;
    }

    public void addEntry(OrderBase.OrderProduct entry) {
        // The list is created on demand, so getEntryList returns null until one of the add methods
        // or setEntryList runs.
        if(mEntryList == null){
            mEntryList = new ArrayList<>();
        }
        mEntryList.add(entry);
    }

    public void addEntryList(List<OrderBase.OrderProduct> entryList) {
        if(mEntryList == null){
            mEntryList = new ArrayList<>();
        }
        // ArrayList.addAll throws NullPointerException when entryList is null; an empty argument
        // leaves mEntryList empty but non-null.
        mEntryList.addAll(entryList);
    }

    public @BatchBreakdownType
    int getBreakdownType() {
        return mBreakdownType;
    }

    public List<OrderBase.OrderProduct> getEntryList() {
        return mEntryList;
    }

    public OrderDetailsBatchTypeLocalization getLocalization() {
        return mLocalization;
    }

    public OrderDetailsBatchStatusGroup getLocalizationStatusGroup() {
        return mLocalizationStatusGroup;
    }

    public OrderWithBatches.DeliveryBatch getOriginalBatch() {
        return mOriginalBatch;
    }

    public String getReplacementShippingImageUrl() {
        return replacementShippingImageUrl;
    }

    public void setEntryList(List<OrderBase.OrderProduct> entryList) {
        // The caller's list object itself is stored, so later addEntry calls append into that same
        // list; passing null returns the object to the lazy, list-less state.
        this.mEntryList = entryList;
    }

    public void setLocalizationStatusGroup(OrderDetailsBatchStatusGroup localizationStatusGroup) {
        this.mLocalizationStatusGroup = localizationStatusGroup;
    }

}
