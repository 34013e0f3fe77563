/*
 * Parses the cached voucher-list response on a background thread into a
 * VoucherDetailWithPagination. The result holds available and unavailable vouchers, each with
 * optional store and logo data, plus one pagination block per list. parseAll starts a new Thread
 * running Parser, which reads the response through a Finder, builds the result and then checks the
 * errors array. The outcome is posted through mInternalHandler, so the Callback runs on the thread
 * that Handler is bound to, not on the worker. An error entry, or an exception that escapes
 * parsing, becomes onFailure; a response that OCCExceptionHandler recognises as maintenance is
 * reported as HybrisMaintenanceException.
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

public class GetVoucherListParser extends HKTVParser {

    public interface Callback {
        void onSuccess(VoucherDetailWithPagination voucherDetailWithPagination);
        void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private HKTVParser.Finder mFinder;
        /**
         * Written on the worker thread and read later by the posted success runnable; it is null
         * when parseVoucherDetail caught an exception.
         */
        private VoucherDetailWithPagination mVoucherDetailWithPagination;
        /**
         * Set in run's catch block and read later by the posted failure runnable.
         */
        private Exception mException;

        public Parser(HKTVParser.Finder finder) {
            mFinder = finder;
        }

        /**
         * Throws IllegalStateException carrying the message of the first non-null entry, which
         * ends the loop and reaches run's catch as a failure. Any other exception from reading an
         * entry is swallowed and the loop moves to the next index. A null or empty array passes
         * silently. Example: errors [{"message":"X"}] gives onFailure with message X.
         */
        private void parseErrors(IndiaJSONArray errors) {
            if (errors != null) {
                for (int i = 0; i < errors.length(); i++) {
                    try {
                        IndiaJSONObject object = errors.getJSONObject(i);
                        if (object != null) {
                            throw new IllegalStateException(object.getString("message"));
                        }
                    } catch (IllegalStateException e) {
                        throw e;
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }
        }

        /**
         * The result is stored before the errors array is checked. A response that carries both
         * data and errors therefore still ends in onFailure, with mVoucherDetailWithPagination
         * left set.
         */
        private void parseJSON(String response) {
            IndiaJSONObject object = new IndiaJSONObject(response);
            // mLock belongs to the outer parser, so worker threads started by repeated parseAll
            // calls on one instance take turns through this block.
            synchronized (mLock) {
                mVoucherDetailWithPagination = new VoucherDetailWithPagination();
                mVoucherDetailWithPagination = parseVoucherDetail(object);

                IndiaJSONArray errors = object.getJSONArray("errors");
                parseErrors(errors);
            }
        }

        /**
         * Reads everutsJWT, both voucher lists and both pagination blocks from the top-level
         * object. It returns null when the object is null, and also when anything inside throws,
         * because the catch below only prints the stack trace. In that case run still posts
         * onSuccess with null, unless the errors array reports something.
         */
        private VoucherDetailWithPagination parseVoucherDetail(IndiaJSONObject voucherDetail){
            try {
                if (voucherDetail != null) {
                    VoucherDetailWithPagination mVoucherDetailWithPaginations = new VoucherDetailWithPagination();
                    mVoucherDetailWithPaginations.mEverutsJWT = voucherDetail.getString("everutsJWT");

                    IndiaJSONArray availableVouchers = voucherDetail.getJSONArray("availableVouchers");
                    ArrayList<MyAccountVoucherDetail> availableVoucherDetails = new ArrayList<>();
                    if (availableVouchers != null) {
                        for (int i = 0; i < availableVouchers.length(); i++) {
                            MyAccountVoucherDetail availableVoucher = new MyAccountVoucherDetail();
                            IndiaJSONObject singleVoucher = availableVouchers.getJSONObject(i);
                            if (singleVoucher != null) {
                                // Entries with an empty voucherCode are dropped by the continue
                                // below. A null entry skips this whole block but still adds a
                                // blank MyAccountVoucherDetail.
                                if (!TextUtils.isEmpty(singleVoucher.getString("voucherCode"))) {

                                    availableVoucher.mVoucherCode = singleVoucher.getString("voucherCode");
                                    availableVoucher.mVoucherDesc = singleVoucher.getString("voucherDesc");
                                    availableVoucher.mVoucherName = singleVoucher.getString("voucherName");
                                    availableVoucher.mVoucherValidDateFormatted = singleVoucher.getString("voucherValidDateFormatted");
                                    availableVoucher.mVoucherStatus = singleVoucher.getString("voucherStatus");
                                    availableVoucher.mVoucherTnc = singleVoucher.getString("voucherTnc");
                                    availableVoucher.mVoucherTncTerms = singleVoucher.getString("voucherTncTerms");
                                    availableVoucher.mVoucherTncTermsUrl = singleVoucher.getString("voucherTncTermsUrl");

                                    // store is optional, and so is storeLogos inside it; when
                                    // either is absent, mStore or mStoreLogos is simply left
                                    // unassigned.
                                    if (singleVoucher.has("store")) {
                                        MyAccountVoucherDetailStore myAccountVoucherDetailStore = new MyAccountVoucherDetailStore();
                                        IndiaJSONObject singleStore = singleVoucher.getJSONObject("store");
                                        myAccountVoucherDetailStore.mStoreCode = singleStore.getString("storeCode");
                                        myAccountVoucherDetailStore.mStoreName = singleStore.getString("storeName");
                                        myAccountVoucherDetailStore.mStoreClickThrough = singleStore.getString("storeClickThrough");

                                        if (singleStore.has("storeLogos")) {
                                            MyAccountVoucherStoreLogos myAccountVoucherStoreLogos = new MyAccountVoucherStoreLogos();
                                            IndiaJSONObject singleStoreLogos = singleStore.getJSONObject("storeLogos");
                                            myAccountVoucherStoreLogos.mBanner_url = singleStoreLogos.getString("banner_url");
                                            myAccountVoucherStoreLogos.mLogo_url = singleStoreLogos.getString("logo_url");

                                            myAccountVoucherDetailStore.mStoreLogos = myAccountVoucherStoreLogos;
                                        }

                                        availableVoucher.mStore = myAccountVoucherDetailStore;
                                    }
                                } else {
                                    continue;
                                }
                            }
                            availableVoucherDetails.add(availableVoucher);
                        }
                    }
                    mVoucherDetailWithPaginations.mMyAccountAvailableVoucherDetails = availableVoucherDetails;

                    // Handled the same way as the available list: an empty voucherCode is skipped,
                    // and a null entry is kept as a blank detail.
                    IndiaJSONArray unavailableVouchers = voucherDetail.getJSONArray("unavailableVouchers");
                    ArrayList<MyAccountVoucherDetail> unavailableVoucherDetails = new ArrayList<>();
                    if (unavailableVouchers != null) {
                        for (int i = 0; i < unavailableVouchers.length(); i++) {
                            MyAccountVoucherDetail unavailableVoucher = new MyAccountVoucherDetail();
                            IndiaJSONObject singleVoucher = unavailableVouchers.getJSONObject(i);
                            if (singleVoucher != null) {
                                if (!TextUtils.isEmpty(singleVoucher.getString("voucherCode"))) {

                                    unavailableVoucher.mVoucherCode = singleVoucher.getString("voucherCode");
                                    unavailableVoucher.mVoucherDesc = singleVoucher.getString("voucherDesc");
                                    unavailableVoucher.mVoucherName = singleVoucher.getString("voucherName");
                                    unavailableVoucher.mVoucherValidDateFormatted = singleVoucher.getString("voucherValidDateFormatted");
                                    unavailableVoucher.mVoucherStatus = singleVoucher.getString("voucherStatus");
                                    unavailableVoucher.mVoucherTnc = singleVoucher.getString("voucherTnc");
                                    unavailableVoucher.mVoucherTncTerms = singleVoucher.getString("voucherTncTerms");
                                    unavailableVoucher.mVoucherTncTermsUrl = singleVoucher.getString("voucherTncTermsUrl");

                                    if (singleVoucher.has("store")) {
                                        MyAccountVoucherDetailStore myAccountVoucherDetailStore = new MyAccountVoucherDetailStore();
                                        IndiaJSONObject singleStore = singleVoucher.getJSONObject("store");
                                        myAccountVoucherDetailStore.mStoreCode = singleStore.getString("storeCode");
                                        myAccountVoucherDetailStore.mStoreName = singleStore.getString("storeName");
                                        myAccountVoucherDetailStore.mStoreClickThrough = singleStore.getString("storeClickThrough");

                                        if (singleStore.has("storeLogos")) {
                                            MyAccountVoucherStoreLogos myAccountVoucherStoreLogos = new MyAccountVoucherStoreLogos();
                                            IndiaJSONObject singleStoreLogos = singleStore.getJSONObject("storeLogos");
                                            myAccountVoucherStoreLogos.mBanner_url = singleStoreLogos.getString("banner_url");
                                            myAccountVoucherStoreLogos.mLogo_url = singleStoreLogos.getString("logo_url");

                                            myAccountVoucherDetailStore.mStoreLogos = myAccountVoucherStoreLogos;
                                        }

                                        unavailableVoucher.mStore = myAccountVoucherDetailStore;
                                    }
                                } else {
                                    continue;
                                }
                            }
                            unavailableVoucherDetails.add(unavailableVoucher);
                        }
                    }
                    mVoucherDetailWithPaginations.mMyAccountUnAvailableVoucherDetails = unavailableVoucherDetails;

                    // Both pagination objects are attached even when their JSON block is missing.
                    // In that case their fields keep whatever HKTVPagination starts with, rather
                    // than the object being null.
                    HKTVPagination availableVoucherPagination = new HKTVPagination();
                    HKTVPagination unAvailableVoucherPagination = new HKTVPagination();

                    IndiaJSONObject mAvailableVoucherPagination = voucherDetail.getJSONObject("availableVoucherPagination");
                    IndiaJSONObject mUnavailableVoucherPagination = voucherDetail.getJSONObject("unavailableVoucherPagination");

                    if (mAvailableVoucherPagination != null) {
                        availableVoucherPagination.numberOfPages = mAvailableVoucherPagination.getInt("numberOfPages");
                        availableVoucherPagination.totalPages = mAvailableVoucherPagination.getInt("totalPages");
                        availableVoucherPagination.totalNumberOfResults = mAvailableVoucherPagination.getInt("totalNumberOfResults");
                        availableVoucherPagination.totalResults = mAvailableVoucherPagination.getInt("totalResults");
                        availableVoucherPagination.currentPage = mAvailableVoucherPagination.getInt("currentPage");
                        availableVoucherPagination.pageSize = mAvailableVoucherPagination.getInt("pageSize");
                    }

                    if (mUnavailableVoucherPagination != null) {
                        unAvailableVoucherPagination.numberOfPages = mUnavailableVoucherPagination.getInt("numberOfPages");
                        unAvailableVoucherPagination.totalPages = mUnavailableVoucherPagination.getInt("totalPages");
                        unAvailableVoucherPagination.totalNumberOfResults = mUnavailableVoucherPagination.getInt("totalNumberOfResults");
                        unAvailableVoucherPagination.totalResults = mUnavailableVoucherPagination.getInt("totalResults");
                        unAvailableVoucherPagination.currentPage = mUnavailableVoucherPagination.getInt("currentPage");
                        unAvailableVoucherPagination.pageSize = mUnavailableVoucherPagination.getInt("pageSize");
                    }


                    mVoucherDetailWithPaginations.mAvailableVoucherPagination = availableVoucherPagination;
                    mVoucherDetailWithPaginations.mUnAvailableVoucherPagination = unAvailableVoucherPagination;
                    return mVoucherDetailWithPaginations;
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void run() {
            // Starts as an empty string rather than null, so the maintenance check in the catch
            // block has text to inspect even when getResponse itself throws.
            String response = "";
            try {
                response = mFinder.getResponse();

                parseJSON(response);
                // Posting moves the callback off this worker thread. mCallback is read when the
                // runnable runs, so if it is null then the result is dropped.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mVoucherDetailWithPagination);
                        }
                    }
                });
            } catch (Exception e) {

                // Maintenance is detected from the raw response text, not from the exception type.
                // A maintenance page that fails to parse is therefore reported as
                // HybrisMaintenanceException instead of as the parse error.
                if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    mException = new HybrisMaintenanceException(
                            OCCExceptionHandler.onHybrisError(response)
                    );
                } else {
                    mException = e;
                }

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

    private Callback mCallback;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this parser, and
     * both callbacks run there. Constructing it on a thread without a Looper throws.
     */
    private Handler mInternalHandler = new Handler();
    private Object mLock = new Object();

    @Override
    public boolean parseAll(Bundle cache) {
        try {
            HKTVParser.Finder finder = new HKTVParser.Finder(cache, "get_voucher_list", true);
            Parser parser = new Parser(finder);
            (new Thread(parser)).start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle cache) {
        // Does the same work as parseAll, so each call starts another worker thread.
        return parseAll(cache);
    }

    /**
     * Must be set before the posted result runs, since the field is read at delivery time, not
     * when parsing starts.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
