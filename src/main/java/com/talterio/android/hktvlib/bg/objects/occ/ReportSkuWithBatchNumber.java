/*
 * Pairs a ReportSku with its batch number, its delivery time and a bundle-child marker.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class ReportSkuWithBatchNumber {
    public ReportSku reportSkuObj = new ReportSku();
    public String batchNumber, deliveryTime;
    public boolean isBundleChildSet = false;
}
