/*
 * Accumulates EESE category banner components from stored responses into a list that persists
 * between parses, along with filter options, a category divider and the pagination total, and
 * reports them on the Handler's thread. parseLast clears the list and parses only the latest
 * response; the deprecated parseAll clears it and parses every stored response in order. Each
 * response appends its banners, while filters, divider and total are overwritten, so the last
 * response decides them. clear resets the total and list and removes stored responses.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.common.EESECategoriesComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.parser.HKTVPaginationParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetEESECategoriesParser extends HKTVPaginationParser {

    public interface Callback { 
        void onSuccess(List<EESECategoriesComponent> list, List<ResultSimpleFilter.Option> filters, String categoryDivider);
        void onFailure(Exception e);
    }

    private Object mLock = new Object();
    private Callback mCallback;
    /**
     * Bound to the constructing thread's Looper; both callbacks run there.
     */
    private Handler mInternalHandler = new Handler();

    /**
     * Parser threads append to this under mLock; getCount reports its size directly.
     */
    private List<EESECategoriesComponent> mList = new ArrayList<>();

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
        mList.clear();
        // Removes stored responses so a later parseAll has nothing from before the clear to
        // replay.
        clearAllResponse(bundle, "get-eese-categories");
    }

    @Deprecated
    @Override
    public boolean parseAll(Bundle bundle) {
        try{
            List<String> response = getAllResponse(bundle, "get-eese-categories");
            // Cleared before the thread starts so only this call's responses end up in the list.
            synchronized(mLock){
                mList.clear();
            }
            new Thread(new Parser(response)).start();
            return true;
        }catch(BundleKeyNotFoundException ignored){
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try{
            String response = getLastResponse(bundle, "get-eese-categories");
            mList.clear();
            new Thread(new Parser(response)).start();
            return true;
        }catch(BundleKeyNotFoundException ignored){
            return false;
        }
    }

    private class Parser implements Runnable {

        private List<String> mResponses;
        private String mCurrent;
        private List<ResultSimpleFilter.Option> mFilters;
        private String categoryDivider;
        private Exception mException;

        public Parser(List<String> responses) {
            mResponses = responses;
        }

        public Parser(String response) {
            // Wraps the single response in a one-element list so run loops the same way for both
            // constructors.
            mResponses = new ArrayList<String>(){{
                add(response);
            }};
        }

        private void parseCategoryDivider(String category) {
            categoryDivider = category;
        }

        private void parseFilters(IndiaJSONArray array) {
            List<ResultSimpleFilter.Option> list = new ArrayList<>();
            for(int i=0; i<array.length(); i++){
                IndiaJSONObject object = array.getJSONObject(i);
                // Entries without a code are skipped, so the filter list can be shorter than the
                // array.
                if(object.has("code")) {
                    ResultSimpleFilter.Option item = new ResultSimpleFilter.Option();
                    item.code = object.getString("code");
                    item.name = object.getString("name");
                    item.selected = object.getBoolean("selected");
                    list.add(item);
                }
            }
            // Replaces, rather than merges, filters from earlier responses.
            mFilters = list;
        }

        private void parseJSON(String text) throws JSONException { 
            IndiaJSONObject root = new IndiaJSONObject(text);

            // Banners are appended first, so if reading filter, pagination or divider throws
            // afterwards, those banners stay in mList while onFailure is reported.
            synchronized(mLock){
                parseSaleLandingComponents(root.getJSONArray("promotionBanners"));                                                  
                parseFilters(root.getJSONArray("filter"));  
                parsePagination(root.getJSONObject("pagination"));                                                
                parseCategoryDivider(root.getString("categoryDivider"));
            }
        }

        private void parsePagination(IndiaJSONObject object) {
            // Each response sets the total; pages reporting 40 then 42 leave 42.
            setTotal(object.getInt("totalResults"));
        }

        private void parseSaleLandingComponents(IndiaJSONArray array) {
            for(int i=0; i<array.length(); i++){
                JSONObject object = array.getJSONObject(i);
                // Each element is serialised back to a string so Gson can map it onto
                // EESECategoriesComponent.
                EESECategoriesComponent component = GsonUtils.get().fromJson(object.toString(), EESECategoriesComponent.class);
                mList.add(component);
            }
        }

        @Override
        public void run() {
            try {
                // Two responses holding 3 and 2 banners leave 5 components in mList, with filters
                // and divider taken from the second.
                for(String text : mResponses) {
                    // mCurrent records the response in progress so the catch checks the one that
                    // failed for a maintenance reply.
                    mCurrent = text;
                    parseJSON(text);
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback receives mList itself, not a copy, and runs while holding
                        // mLock, so no parser thread can append during it.
                        synchronized(mLock){
                            if(mCallback != null)
                                mCallback.onSuccess(mList, mFilters, categoryDivider);
                        }
                    }
                });
            } catch (Exception e) {
                if (OCCExceptionHandler.isHybrisMaintenanceException(mCurrent))
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mCurrent));
                else
                    mException = e;
                // mException is stored on the Parser so the posted runnable can read it later.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null)
                            mCallback.onFailure(mException);
                    }
                });
            }
        }
    }
}
