/*
 * Parses the stored category-directory response into a tree of CategoryDirectoryItem on a
 * background thread and hands the top-level list to Callback. parseAll takes the last response
 * stored under "get-category-directory" and starts Parser on a new Thread. Parser posts onSuccess
 * or onFailure to mInternalHandler, so callbacks run on the Looper of the thread that built this
 * parser. parseLast just calls parseAll.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryDirectoryItem;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

public class GetCategoryDirectoryParser extends HKTVParser {

    private Object mLock = new Object();
    private Callback mCallback;
    private Handler mInternalHandler = new Handler();

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // BundleKeyNotFoundException means no response is stored; false is returned and no
            // thread or callback follows.
            String json = getLastResponse(bundle, "get-category-directory");
            new Thread(new Parser(json)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    private class Parser implements Runnable {

        private String mResponse;

        private Exception mException;
        /**
         * Written under mLock in the worker thread and read later by the posted success runnable.
         */
        private List<CategoryDirectoryItem> mCategoryDirectoryItems;

        public Parser(String response) {
            mResponse = response;
        }

        /**
         * Recurses into "subcats" for each kept entry, so the tree depth matches the JSON nesting.
         * For example, Food with one subcat Fruit, whose subcats is empty, yields one item holding
         * one child with an empty list.
         */
        private List<CategoryDirectoryItem> parseCategories(IndiaJSONArray json) {
            List<CategoryDirectoryItem> list = new ArrayList<>();

            for (int i = 0; i < json.length(); i++) {
                IndiaJSONObject object = json.getJSONObject(i);
                // Entries without "name" are dropped together with their whole subtree; code,
                // query, count and subcats are read only for kept entries.
                if(object.has("name")) {
                    CategoryDirectoryItem cdi = new CategoryDirectoryItem();
                    cdi.name = object.getString("name");
                    cdi.code = object.getString("code");
                    cdi.query = object.getString("query");
                    cdi.count = object.getInt("count");
                    cdi.subcats = parseCategories(object.getJSONArray("subcats"));
                    list.add(cdi);
                }
            }
            return list;
        }

        private void parseJSON(String json) {
            IndiaJSONObject jsonObject = new IndiaJSONObject(json);
            synchronized (mLock) {
                mCategoryDirectoryItems = parseCategories(jsonObject.getJSONArray("categories"));
            }
        }

        @Override
        public void run() {
            try {
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mCategoryDirectoryItems);
                        }
                    }
                });
            } catch (Exception e) {
                // If the response is the maintenance payload, callers get
                // HybrisMaintenanceException instead of the raw parse error.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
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

    public interface Callback {
        void onSuccess(List<CategoryDirectoryItem> categoryDirectoryItems);

        void onFailure(Exception e);
    }
}
