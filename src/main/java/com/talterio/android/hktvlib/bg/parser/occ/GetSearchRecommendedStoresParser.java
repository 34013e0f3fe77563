/*
 * Parses a recommended-stores response on a background thread and hands the resulting store list
 * to a registered callback. parseAll and parseLast each build a Finder for the
 * "get-search-recommended-stores" key from the result Bundle and start a Parser thread. The Parser
 * reads the response and turns up to MAX_BRAND_SIZE entries of its "stores" array into
 * HKTVStoreObject instances. It then posts onSuccess through mInternalHandler, or posts onFailure
 * on any exception, using a HybrisMaintenanceException instead when the raw response is recognised
 * as a maintenance reply. mCallback is read only when the posted runnable runs, so it can be set
 * any time before then.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.HKTVStoreLogo;
import com.talterio.android.hktvlib.bg.objects.occ.HKTVStoreObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetSearchRecommendedStoresParser extends HKTVParser {

    /**
     * Guards the parse step, so Parser threads started by the same parser instance do not run
     * their parse steps at the same time.
     */
    private Object mLock = new Object();
    private Callback mCallback;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this parser, so
     * both callbacks run on that thread; that thread must have a Looper.
     */
    private Handler mInternalHandler = new Handler();
    /**
     * Caps the number of array entries examined, not the number kept: with 150 entries only
     * indexes 0 to 107 are read, and entries skipped for empty fields still count, so the list can
     * hold fewer than 108.
     */
    private final int MAX_BRAND_SIZE = 108;

    @Override
    public boolean parseAll(Bundle pResult) {
        try {
            // Only failures while creating the Finder or starting the thread return false; every
            // parsing error after that reaches the caller only through the callback.
            Finder f = new Finder(pResult, "get-search-recommended-stores", true);
            new Thread(new Parser(f)).start();
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public boolean parseLast(Bundle pResult) {
        // Behaves exactly like parseAll here, with the same key and the same Finder flag.
        return parseAll(pResult);
    }

    /*
     *  Setter
     */
    public void setCallback(Callback cb) {
        this.mCallback = cb;
    }

    /*
     * Inner Interface
     */
    public interface Callback {

        public void onSuccess(List<HKTVStoreObject> brandsList);

        public void onFailure(Exception e);
    }

    /*
     * Inner Class
     */
    private class Parser implements Runnable {

        private Finder mFinder;
        /**
         * Stays null when the stores array passed in is null, and in that case onSuccess receives
         * null rather than an empty list.
         */
        private List<HKTVStoreObject> mHKTVStoreObjectsList;
        private Exception mException;

        public Parser(Finder finder) {
            this.mFinder = finder;
        }

        private void parseJSON(String response) {
            IndiaJSONObject jsonObj = null;
            try {
                jsonObj = new IndiaJSONObject(response);
                synchronized (mLock) {

                    parseRecommendStoreJSON(jsonObj.getJSONArray("stores"));
                }
            } catch (Throwable th) {
                throw th;
            }
        }

        private void parseRecommendStoreJSON(IndiaJSONArray brands) {
            if (null != brands) {
                try {
                    if (null == mHKTVStoreObjectsList) {
                        mHKTVStoreObjectsList = new ArrayList<HKTVStoreObject>();
                    }

                    // Math.min keeps the index inside the array when it is shorter than the cap.
                    for (int i = 0, size = Math.min(brands.length(), MAX_BRAND_SIZE); i < size; i++) {
                        IndiaJSONObject jsonObj = brands.getJSONObject(i);

                        if (null != jsonObj) {
                            HKTVStoreObject hktvStoreObject = new HKTVStoreObject();
                            // storeLogos is read before the emptiness check below, so a missing
                            // logo object raises an exception here. That exception lands in the
                            // catch at the end and stops the loop, but the entries already added
                            // are kept and onSuccess is still posted.
                            IndiaJSONObject hktvStoreLogoImageObj = jsonObj.getJSONObject("storeLogos");
                            HKTVStoreLogo hktvStoreLogo = new HKTVStoreLogo();
                            hktvStoreLogo.setLogoUrl(hktvStoreLogoImageObj.getString("logo_url"));
                            hktvStoreObject.setHKTVStoreLogo(hktvStoreLogo);

                            // An entry is kept only when storeCode, clickThrough and the logo URL
                            // are all non-empty; otherwise the built object is dropped.
                            if (TextUtils.isEmpty(jsonObj.getString("storeCode")) || TextUtils.isEmpty(jsonObj.getString("clickThrough")) || TextUtils.isEmpty(hktvStoreLogoImageObj.getString("logo_url"))) {
                                //ignore
                            } else {
                                //update store object
                                hktvStoreObject.setStoreCode(jsonObj.getString("storeCode"));
                                hktvStoreObject.setStoreClickThrough(jsonObj.getString("clickThrough"));
                                hktvStoreObject.setStoreName(jsonObj.getString("storeName"));
                                hktvStoreObject.setmMabsRefId(jsonObj.getString("mabsRefId"));
                                mHKTVStoreObjectsList.add(hktvStoreObject);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void run() {
            String res = "";
            try {
                res = mFinder.getResponse();
                parseJSON(res);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mHKTVStoreObjectsList);
                        }
                    }
                });
            } catch (Exception e) {
                // The check runs on the raw response text, so a maintenance reply that also broke
                // JSON parsing is reported as a HybrisMaintenanceException instead of the parse
                // error.
                if (OCCExceptionHandler.isHybrisMaintenanceException(res)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(res));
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
}
