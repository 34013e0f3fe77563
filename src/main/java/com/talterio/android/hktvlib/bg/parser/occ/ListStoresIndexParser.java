/*
 * Parses a stored response, found under a configurable Bundle key, into StoresIndex groups on a
 * background thread. Each group holds a list of stores, each with its tag labels, and the result
 * goes to the registered Callback. parseAll and parseLast look up the last response, start a
 * Parser thread and return at once, or return false when the key is missing. Parser walks three
 * levels (groups, stores, store tags) and stores the result under the shared lock. It then posts
 * onSuccess or onFailure through the Handler on the Looper of the constructing thread.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvlib.bg.objects.occ.StoresIndex;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ListStoresIndexParser extends HKTVParser {

    private Callback mCallback;
    private Object mLock = new Object();
    /**
     * Bound to the constructing thread's Looper because no Looper is given, so callbacks run on
     * that thread.
     */
    private Handler mInternalHandler = new Handler();
    /**
     * The Bundle key for the response: the no-argument constructor uses "list-stores-index", and
     * the other constructor lets the same parsing run on another key's response.
     */
    private String mBundleTag;

    public ListStoresIndexParser() {
        mBundleTag = "list-stores-index";
    }

    public ListStoresIndexParser(String bundleTag) {
        mBundleTag = bundleTag;
    }

    @Override
    public boolean parseAll(Bundle data) {
        try {
            String response = getLastResponse(data, mBundleTag);
            Thread thread = new Thread(new Parser(response));
            thread.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle data) {
        return parseAll(data);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void onSuccess(List<StoresIndex> StoresIndex);

        void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private String mResponse;
        private List<StoresIndex> mStoresIndexs;
        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        private void parseJSON(String response) throws JSONException {
            IndiaJSONArray jsonArray = new IndiaJSONArray(response);

            synchronized (mLock) {
                mStoresIndexs = parseStoresIndexs(jsonArray);
            }
        }

        private List<StoresIndex> parseStoresIndexs(IndiaJSONArray jsonArray) {
            List<StoresIndex> list = new ArrayList<StoresIndex>();

            for(int i = 0; i < jsonArray.length(); ++i) {
                IndiaJSONObject jsonObject = jsonArray.getJSONObject(i);
                // Entries lacking "index" are skipped, but index stores the raw array position i,
                // not the position in the result; for example, if entry 0 lacks "index", the first
                // group gets index 1.
                if (jsonObject.has("index")) {
                    IndiaJSONArray storesJSONArray = jsonObject.getJSONArray("stores");

                    StoresIndex storesIndex = new StoresIndex();
                    storesIndex.index = i;
                    storesIndex.indexName = jsonObject.getString("index");
                    storesIndex.stores = parseStores(storesJSONArray);
                    list.add(storesIndex);
                }
            }
            return list;
        }

        private List<StoresIndex.Store> parseStores(IndiaJSONArray jsonArray) {
            List<StoresIndex.Store> list = new ArrayList<StoresIndex.Store>();
            for(int i = 0; i < jsonArray.length(); ++i) {
                IndiaJSONObject jsonObject = jsonArray.getJSONObject(i);
                if(jsonObject.has("code")) {
                    StoresIndex.Store store = new StoresIndex.Store();
                    // sequence is likewise the raw array position, so skipped entries leave gaps,
                    // for example 0, 2, 3.
                    store.sequence = i;
                    store.code = jsonObject.getString("code");
                    store.name = jsonObject.getString("name");
                    store.imageUrl = jsonObject.getString("imageUrl");
                    store.storeTags = parseStoreTypeList(jsonObject.getJSONArray("storeTags"));
                    list.add(store);
                }
            }
            return list;
        }

        /**
         * Unlike the outer levels, each tag is parsed inside its own try: a failure on one tag is
         * logged and that tag is skipped, so the rest of the response still parses.
         */
        public List<StoreTypes> parseStoreTypeList(IndiaJSONArray storeTags) {
            List<StoreTypes> mStoreTypesList = new ArrayList<>();
            // A null tag array yields an empty list rather than an error.
            if (storeTags == null) return mStoreTypesList;

            int size = storeTags.length();
            for (int i = 0; i < size; i++) {
                try {
                    IndiaJSONObject indiaJSONObject = storeTags.getJSONObject(i);
                    if (indiaJSONObject != null) {
                        // Each tag object is turned back into its JSON string and mapped onto
                        // StoreTypes by Gson.
                        StoreTypes storeTypes = GsonUtils.get().fromJson(indiaJSONObject.toString(), StoreTypes.class);
                        // Tags with an empty or null storeType or name are dropped; for example,
                        // storeType "" with name "X" is not added.
                        if (storeTypes != null && !TextUtils.isEmpty(storeTypes.storeType) && !TextUtils.isEmpty(storeTypes.name)) {
                            mStoreTypesList.add(storeTypes);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("GetStoreDetailsParser", "store type label parse error:" + e.getMessage());
                }
            }
            return mStoreTypesList;
        }

        @Override
        public void run() {
            try {
                parseJSON(mResponse);

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mStoresIndexs);
                        }
                    }
                });
            } catch (Exception e) {
                // A maintenance response becomes a HybrisMaintenanceException built from
                // onHybrisError; any other failure passes on the caught exception unchanged.
                if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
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
}
