/*
 * Top-level settings for the order details page. It holds a map from OrderDetailsBatchType to that
 * type's localization, plus unknownBatchTypePlaceholder and unknownStatusPlaceholder, two single
 * values whose names mark them as placeholders for unknown batch types and statuses. The class
 * only stores and returns these values; nothing here chooses between a map entry and a
 * placeholder. All three fields are @Expose fields read by Gson.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.Map;

import com.google.gson.annotations.Expose;

public class OrderDetailsPageLocalization {

    /**
     * A batch type with no key in the JSON object has no entry here, so a get on that type returns
     * null.
     */
    @Expose private Map<OrderDetailsBatchType,OrderDetailsBatchTypeLocalization> batchTypeMapping;
    @Expose private OrderDetailsUnknownBatchTypeLocalization unknownBatchTypePlaceholder;
    @Expose private OrderDetailsBatchStatusGroup unknownStatusPlaceholder;

    public Map<OrderDetailsBatchType, OrderDetailsBatchTypeLocalization> getBatchTypeMapping() {
        return batchTypeMapping;
    }

    public OrderDetailsUnknownBatchTypeLocalization getUnknownBatchTypePlaceholder() {
        return unknownBatchTypePlaceholder;
    }

    public OrderDetailsBatchStatusGroup getUnknownStatusPlaceholder() {
        return unknownStatusPlaceholder;
    }

    public void setBatchTypeMapping(Map<OrderDetailsBatchType, OrderDetailsBatchTypeLocalization> batchTypeMapping) {
        this.batchTypeMapping = batchTypeMapping;
    }

    public void setUnknownBatchTypePlaceholder(OrderDetailsUnknownBatchTypeLocalization unknownBatchTypePlaceholder) {
        this.unknownBatchTypePlaceholder = unknownBatchTypePlaceholder;
    }

    public void setUnknownStatusPlaceholder(OrderDetailsBatchStatusGroup unknownStatusPlaceholder) {
        this.unknownStatusPlaceholder = unknownStatusPlaceholder;
    }
}
