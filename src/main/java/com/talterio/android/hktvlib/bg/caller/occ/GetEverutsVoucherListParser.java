/*
 * Turns a voucher-list response into a VoucherDetailWithPagination on a worker thread and reports
 * the outcome through a Callback. parseAll wraps the bundle in a Finder and starts a Parser on a
 * new Thread. The Parser takes the response string, copies the available vouchers and their
 * pagination, and then fails if the response's errors array holds an entry. Success and failure
 * are both posted through mInternalHandler, so callbacks run on the thread that created this
 * parser. mLock is shared by every Parser of one instance.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.HKTVPagination;
import com.talterio.android.hktvlib.bg.objects.MyAccountVoucherDetail;
import com.talterio.android.hktvlib.bg.objects.MyAccountVoucherDetailStore;
import com.talterio.android.hktvlib.bg.objects.MyAccountVoucherStoreLogos;
import com.talterio.android.hktvlib.bg.objects.VoucherDetailWithPagination;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;

import org.json.JSONException;

public class GetEverutsVoucherListParser extends HKTVParser {

    /**
     * Only parseJSON takes this lock, so Parsers started by overlapping parseAll calls on one
     * instance build their results one at a time.
     */
    private Object mLock = new Object();
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this parser, so
     * construction needs a thread that has a Looper. Every result is delivered on that thread.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        // Only an exception while building the Finder or Parser or starting the thread gives
        // false. Parse failures come later through onFailure, so true means only that the work has
        // started.
        try {
            Finder finder = new Finder(bundle, "get_everuts_voucher_list", true);
            Parser parser = new Parser(finder);
            new Thread(parser).start();
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // A last-page parse does the same full parse as parseAll.
        return parseAll(bundle);
    }

    /**
     * This field is read only when a posted runnable runs. If it is still null then, the result or
     * error is dropped.
     */
    private Callback mCallback;

    public interface Callback {
        void onSuccess(VoucherDetailWithPagination voucherDetailWithPagination);

        void onFailure(Exception e);
    }

    public void setCallback(final Callback callback) {
        mCallback = callback;
    }

    /**
     * Holds the parsed result or the exception on the worker thread until a runnable posted to the
     * handler reads it.
     */
    private class Parser implements Runnable {
        private Finder mFinder;
        private VoucherDetailWithPagination mVoucherDetailWithPagination;
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        private void parseJSON(String response) {
            try {
                // Malformed JSON throws here, the exception reaches run, and it is reported
                // through onFailure.
                IndiaJSONObject mainJSON = new IndiaJSONObject(response);
                synchronized (mLock) {
                    mVoucherDetailWithPagination = new VoucherDetailWithPagination();
                    // parseVoucherDetail returns null instead of throwing when a field cannot be
                    // read, so onSuccess can receive null.
                    mVoucherDetailWithPagination = parseVoucherDetail(mainJSON);
                    // The error check runs after the vouchers are parsed. A response that has both
                    // vouchers and an error entry still ends in onFailure.
                    parseErrors(mainJSON.getJSONArray("errors"));
                }
            } finally {

            }
        }

        /**
         * The first non-null entry throws an IllegalStateException carrying its message, and no
         * later entry is read. For example, errors [{"message":"X"}] ends in onFailure with
         * message X. Any other exception while reading an entry is ignored and the next entry is
         * tried. A null array does nothing.
         */
        private void parseErrors(IndiaJSONArray jsonArray) {
            if (jsonArray != null) {
                for (int i = 0, max = jsonArray.length(); i < max; i++) {
                    try {
                        IndiaJSONObject errorJson = jsonArray.getJSONObject(i);

                        if (errorJson != null) {
                            throw new IllegalStateException(errorJson.getString("message"));
                        }
                    } catch (IllegalStateException e) {
                        // The rethrow is needed because the general catch below would otherwise
                        // swallow the error signal.
                        throw e;
                    } catch (Exception e) {
                        // do nothing
                    }
                }
            }
        }

        /**
         * A null input, or any exception while reading, gives null, and the exception's stack
         * trace is printed. The caller cannot tell the two cases apart.
         */
        private VoucherDetailWithPagination parseVoucherDetail(IndiaJSONObject mainJSON) {
            if (mainJSON != null) {
                try {
                    VoucherDetailWithPagination results = new VoucherDetailWithPagination();
                    //Get available voucher details
                    IndiaJSONArray availableVouchers = mainJSON.getJSONArray("availableVouchers");
                    results.mMyAccountAvailableVoucherDetails = new ArrayList<MyAccountVoucherDetail>();
                    if (availableVouchers != null) {
                        for (int i = 0; i < availableVouchers.length(); i++) {
                            MyAccountVoucherDetail availableVoucherDetail = new MyAccountVoucherDetail();
                            IndiaJSONObject curVoucher = availableVouchers.getJSONObject(i);
                            // A null entry skips the copy but still reaches the add below, so the
                            // list gets an empty MyAccountVoucherDetail in its place.
                            if (curVoucher != null) {
                                // All four of code, name, description and click-through URL must
                                // be non-empty, or the voucher is skipped. The remaining fields
                                // are copied without any check.
                                if (!TextUtils.isEmpty(curVoucher.getString("voucherCode")) && !TextUtils.isEmpty(curVoucher.getString("voucherName"))
                                        && !TextUtils.isEmpty(curVoucher.getString("voucherDesc")) && !TextUtils.isEmpty(curVoucher.getString("clickThroughUrl"))) {
                                    availableVoucherDetail.mVoucherCode = curVoucher.getString("voucherCode");
                                    availableVoucherDetail.mVoucherDesc = curVoucher.getString("voucherDesc");
                                    availableVoucherDetail.mVoucherName = curVoucher.getString("voucherName");
                                    availableVoucherDetail.mVoucherRemain = curVoucher.getInt("voucherRemain");
                                    availableVoucherDetail.mVoucherTotal = curVoucher.getInt("voucherTotal");
                                    availableVoucherDetail.mClickThroughUrl = curVoucher.getString("clickThroughUrl");
                                    availableVoucherDetail.mVoucherValidDateFormatted = curVoucher.getString("voucherValidDateFormatted");
                                    availableVoucherDetail.mVoucherStatus = curVoucher.getString("voucherStatus");
                                    availableVoucherDetail.mVoucherTnc = curVoucher.getString("voucherTnc");
                                    availableVoucherDetail.mVoucherTncTerms = curVoucher.getString("voucherTncTerms");
                                    availableVoucherDetail.mVoucherTncTermsUrl = curVoucher.getString("voucherTncTermsUrl");

                                    //Get detailed store object from voucher
                                    if (curVoucher.has("store")) {
                                        MyAccountVoucherDetailStore curVoucherStore = new MyAccountVoucherDetailStore();
                                        IndiaJSONObject curVoucherStoreJson = curVoucher.getJSONObject("store");
                                        curVoucherStore.mStoreCode = curVoucherStoreJson.getString("storeCode");
                                        curVoucherStore.mStoreName = curVoucherStoreJson.getString("storeName");
                                        curVoucherStore.mStoreClickThrough = curVoucherStoreJson.getString("storeClickThrough");
                                        if (curVoucherStoreJson.has("storeLogos")) {
                                            MyAccountVoucherStoreLogos curVoucherStoreLogos = new MyAccountVoucherStoreLogos();
                                            IndiaJSONObject storeLogosJson = curVoucherStoreJson.getJSONObject("storeLogos");
                                            curVoucherStoreLogos.mBanner_url = storeLogosJson.getString("banner_url");
                                            curVoucherStoreLogos.mLogo_url = storeLogosJson.getString("logo_url");
                                            curVoucherStore.mStoreLogos = curVoucherStoreLogos;
                                        }
                                        availableVoucherDetail.mStore = curVoucherStore;
                                    }
                                } else {
                                    continue; //skipping voucher without name, code, desc or clickThrough
                                }
                            }
                            results.mMyAccountAvailableVoucherDetails.add(availableVoucherDetail);
                        }
                    }

                    //Get available voucher pagination object
                    results.mAvailableVoucherPagination = new HKTVPagination();
                    // The pagination object is always created, so when this JSON is null its
                    // fields keep their default values.
                    IndiaJSONObject availableVouchersPaginationJSON = mainJSON.getJSONObject("availableVoucherPagination");
                    if (availableVouchersPaginationJSON != null) {
                        results.mAvailableVoucherPagination.numberOfPages = availableVouchersPaginationJSON.getInt("numberOfPages");
                        results.mAvailableVoucherPagination.totalPages = availableVouchersPaginationJSON.getInt("totalPages");
                        results.mAvailableVoucherPagination.totalNumberOfResults = availableVouchersPaginationJSON.getInt("totalNumberOfResults");
                        results.mAvailableVoucherPagination.totalResults = availableVouchersPaginationJSON.getInt("totalResults");
                        results.mAvailableVoucherPagination.currentPage = availableVouchersPaginationJSON.getInt("currentPage");
                        results.mAvailableVoucherPagination.pageSize = availableVouchersPaginationJSON.getInt("pageSize");
                    }
                    return results;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }

        @Override
        public void run() {
            // The response starts as an empty string, so if getResponse itself throws, the
            // maintenance check below tests an empty string.
            String response = "";
            try {
                response = mFinder.getResponse();
                parseJSON(response);
                // On success, onSuccess is posted to the handler thread. The return keeps the
                // failure post below from also running.
                mInternalHandler
                        .post(new Runnable() {

                            @Override
                            public void run() {
                                if (mCallback != null) {
                                    mCallback.onSuccess(mVoucherDetailWithPagination);
                                }
                            }
                        });
                return;
            } catch (Exception e) {
                // A raw response recognised as a maintenance response is reported as a
                // HybrisMaintenanceException carrying the message from onHybrisError. Any other
                // failure passes the original exception, including the IllegalStateException from
                // parseErrors.
                if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    String errorMsg = OCCExceptionHandler
                                              .onHybrisError(response);
                    mException = new HybrisMaintenanceException(errorMsg);
                } else {
                    mException = e;
                }
            }

            // The failure is delivered on the same handler thread as success, reading mException
            // once it has been set above.
            mInternalHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onFailure(mException);
                    }
                }
            });
        }
    }
}
