/*
 * Collects products from one or more paged JSON responses into an ordered, de-duplicated
 * collection and hands the result to a Callback on the thread that created the parser. parseAll
 * clears the collection and re-reads every stored response for the tag, while parseLast adds just
 * the newest page on top of what is already held. clear resets the total, the collection and the
 * stored responses together. Each run happens on a new worker thread, and mLock guards mList
 * between that thread's writes and the copy taken on the Handler's thread when success is
 * reported.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.parser.HKTVPaginationParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.HashMapUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GetProductListParser extends HKTVPaginationParser {

    public interface Callback {
        void onSuccess(List<OCCProduct> list);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    private String mBundleTag;

    private Handler mInternalHandler;
    /**
     * Keyed by product id, so a repeated id replaces the stored product but keeps its first
     * position. For pages with ids A, B and then B, C, the result is A, B, C, with B taken from
     * the second page.
     */
    private LinkedHashMap<String, OCCProduct> mList;


    private Object mLock = new Object();

    public GetProductListParser() {
        mBundleTag = "get-product";
        mList = new LinkedHashMap<>();
        mInternalHandler = new Handler();
    }

    /**
     * The tag chooses which stored responses in the bundle are read and cleared; the no-argument
     * constructor uses "get-product".
     */
    public GetProductListParser(String bundleTag) {
        mBundleTag = bundleTag;
        mList = new LinkedHashMap<>();
        mInternalHandler = new Handler();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public void clear(Bundle bundle) {
        setTotal(0);
        synchronized (mLock) {
            mList.clear();
        }
        clearAllResponse(bundle, mBundleTag);
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            List<String> response = getAllResponse(bundle, mBundleTag);
            synchronized (mLock) {
                // Clearing before re-reading keeps products from being added twice when every page
                // is parsed again.
                mList.clear();
            }
            Thread t = new Thread(new Parser(response));
            t.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            String response;
            // Unlike parseAll, the map is not cleared here, so the newest page is merged into the
            // pages already parsed.
            response = getLastResponse(bundle, mBundleTag);
            Thread t = new Thread(new Parser(response));
            t.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    private class Parser implements Runnable {
        private List<String> mResponses;
        private String mCurrent;
        private Exception mException;

        public Parser(List<String> responses) {
            mResponses = responses;
        }

        public Parser(final String response) {
            // Wraps a single response in a one-element list so run handles both constructors with
            // the same loop.
            mResponses = new ArrayList<String>() {{
                add(response);
            }};
        }

        @Override
        public void run() {
            try {
                for (String s : mResponses) {
                    // Remembering the response being parsed lets the failure path check the exact
                    // page that threw for a maintenance payload.
                    mCurrent = s;
                    parseJSON(s);
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mLock) {
                            if (mCallback != null) {
                                // The list is copied from the map under the lock, so a parse
                                // running at the same time cannot change the map during the copy.
                                mCallback.onSuccess(HashMapUtils.getList(mList));
                            }
                        }

                    }
                });

            } catch (Exception e) {
                // On failure, products from pages parsed before the bad one stay in mList, and no
                // success is posted for this run.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mCurrent)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mCurrent));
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

        private void parseJSON(String s) throws Exception {
            // The whole page is parsed while holding the lock, so a reader never sees a page only
            // partly added.
            synchronized (mLock) {
                IndiaJSONObject rootObj = new IndiaJSONObject(s);
                // Each response must be a JSON object with a "products" array; ProductParser turns
                // each element into an OCCProduct.
                IndiaJSONArray products = rootObj.getJSONArray("products");
                parseProducts(products);
            }
        }

        private void parseProducts(IndiaJSONArray products) {
            for (int i = 0; i < products.length(); i++) {
                IndiaJSONObject productObj = products.getJSONObject(i);
                OCCProduct product = ProductParser.parse(productObj);
                mList.put(product.getId(), product);
            }
        }
    }

}
