/*
 * Builds a flat list of entries for reporting on a delivery batch's SKUs. Any SKU whose
 * consignment entry appears in the rejected list is left out. Items can only be created by
 * getList, because the constructor is private. A bundle set becomes a non-reportable header
 * followed by its reportable children, while a plain SKU becomes one reportable entry. The
 * selection flag starts false and changes later through setSelected.
 */
package com.talterio.android.hktvmall.bg.object;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.DeliveryBatchSku;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryBatchSkuChild;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSku;

import java.util.ArrayList;
import java.util.List;

public class DeliveryBatchReportableItem {

    /**
     * Fixed at creation, while the three flags can still change.
     */
    private final ReportSku mReportSku;
    private boolean mSelected;
    private boolean mIsChildSku;
    private boolean mReportable;

    private DeliveryBatchReportableItem(ReportSku reportSku) {
        mReportSku = reportSku;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    public void setReportable(boolean reportable) {
        mReportable = reportable;
    }

    public boolean isReportable() {
        return mReportable;
    }

    public ReportSku getReportSku() {
        return mReportSku;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public boolean isChildSku() {
        return mIsChildSku;
    }

    public void setChildSku(boolean childSku) {
        mIsChildSku = childSku;
    }

    /**
     * Returns null when deliveryBatchSkuList is null, otherwise a list that may be empty. Example:
     * bundle B with children c1 (entry E1) and c2 (entry E2), with E2 rejected, gives [B, c1]; if
     * both entries were rejected, B is dropped too.
     */
    public static List<DeliveryBatchReportableItem> getList(List<DeliveryBatchSku> deliveryBatchSkuList, List<ReportSku> rejectedReportSkus) {
        List<String> rejectConsignmentEntryList = new ArrayList<>();
        if (rejectedReportSkus != null){
            for (ReportSku reportSku : rejectedReportSkus){
                // Null, bundle-set and entry-less rejected SKUs add nothing, so a rejected bundle
                // set excludes nothing by itself.
                if (reportSku == null || reportSku.isBundleSet() || TextUtils.isEmpty(reportSku.getConsignmentEntry())) continue;
                rejectConsignmentEntryList.add(reportSku.getConsignmentEntry());
            }
        }

        List<DeliveryBatchReportableItem> itemList = null;
        if (deliveryBatchSkuList != null) {
            itemList= new ArrayList<>();
            for (DeliveryBatchSku deliveryBatchSku : deliveryBatchSkuList) {
                if (deliveryBatchSku == null) continue;
                ReportSku parentReportSku = ReportSku.from(deliveryBatchSku);
                // A batch SKU that ReportSku.from cannot convert is dropped together with any
                // children it has.
                if (parentReportSku == null)          continue;
                DeliveryBatchReportableItem item = new DeliveryBatchReportableItem(parentReportSku);
                // Bundle sets are listed but are not reportable themselves.
                item.setReportable(!deliveryBatchSku.isBundleSet());

                item.setChildSku(false);

                // A bundle set with a null child list skips this branch and falls to the else-if,
                // so it is added as a non-reportable entry unless its own entry was rejected.
                if (deliveryBatchSku.isBundleSet() && deliveryBatchSku.getBundleSkuChilds() != null){
                    List<DeliveryBatchReportableItem> childSkuList = new ArrayList<>();
                    for (DeliveryBatchSkuChild child : deliveryBatchSku.getBundleSkuChilds()){

                        ReportSku childReportSku = ReportSku.from(deliveryBatchSku, child);
                        if (childReportSku == null)   continue;
                        // Children without a consignment entry are skipped and never listed.
                        if (TextUtils.isEmpty(childReportSku.getConsignmentEntry())) continue;
                        if (rejectConsignmentEntryList.contains(childReportSku.getConsignmentEntry()))   continue;

                        DeliveryBatchReportableItem childSkuItem = new DeliveryBatchReportableItem(childReportSku);
                        childSkuItem.setChildSku(true);
                        childSkuItem.setReportable(true);

                        childSkuList.add(childSkuItem);
                    }
                    // The header is added only when at least one child survives, and it goes
                    // directly before its children to keep parent-child order.
                    if (!childSkuList.isEmpty()){
                        itemList.add(item);
                        itemList.addAll(childSkuList);
                    }
                }else if (!rejectConsignmentEntryList.contains(parentReportSku.getConsignmentEntry())){
                    itemList.add(item);
                }
            }
        }
        return itemList;
    }


}
