/*
 * Records barcode-scanner history by forwarding each scanned item to BarcodeHistoryWorker under
 * the matching BarcodeHistory type. Website and native-link entries also pass the url held here,
 * which the constructor or overrideUrl sets. Keyword and barcode entries omit that url, and
 * product entries use the worker's Activity-based overload.
 */
package com.talterio.android.hktvmall.bg.object;

import android.app.Activity;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.bg.utils.barcode.BarcodeHistoryWorker;

public class BarcodeAddHistoryCallback {

    /**
     * Starts as an empty string when the no-argument constructor is used.
     */
    private String url = "";

    public BarcodeAddHistoryCallback() {
        // No passing url !
    }

    public BarcodeAddHistoryCallback(String url) {
        this.url = url;
    }

    public void overrideUrl(String url) {
        this.url = url;
    }

    public void addHistoryWebsite(String url) {
        BarcodeHistoryWorker.addHistory(BarcodeHistory.TYPE_WEBSITE, url, this.url);
    }

    public void addHistoryNativeLink(String nativeLink) {
        BarcodeHistoryWorker.addHistory(BarcodeHistory.TYPE_NATIVELINK, nativeLink, this.url);
    }

    public void addHistoryKeyword(String keyword) {
        BarcodeHistoryWorker.addHistory(BarcodeHistory.TYPE_KEYWORD, keyword);
    }

    public void addHistoryBarcode(String barcode) {
        BarcodeHistoryWorker.addHistory(BarcodeHistory.TYPE_BARCODE, barcode);
    }

    public void addHistoryProduct(Activity activity, OCCProduct product) {
        BarcodeHistoryWorker.addHistory(activity, product);
    }
}
