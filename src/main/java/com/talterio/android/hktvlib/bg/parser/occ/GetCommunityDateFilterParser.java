/*
 * Turns the community date-filter responses stored in a Bundle into one ResultSimpleFilter named
 * "period" and hands it to a Callback. parseAll or parseLast fetch the stored JSON under the tag
 * given at construction and start a thread running Parser, which reads each response's "date"
 * array in turn. The result is posted through a Handler, so the Callback runs on the looper thread
 * that built this object, not on the parsing thread.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.parser.HKTVPaginationParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class GetCommunityDateFilterParser extends HKTVPaginationParser {

    /**
     * Held while a response is parsed and while onSuccess runs, so delivery cannot overlap with
     * parsing.
     */
    private           Object                 mLock            = new Object();
    private           Callback               mCallback;
    /**
     * A no-argument Handler binds to the looper of the constructing thread; building this parser
     * on a thread without a looper throws.
     */
    private           Handler                mInternalHandler = new Handler();
    private           String                 mBundleTag;
    private           List<CommunityBaseData.Datum> mList            = new ArrayList<>();

    public interface Callback {

        void onSuccess(ResultSimpleFilter listFilterBean);

        void onFailure(Exception e);
    }

    public GetCommunityDateFilterParser(String tagName) {
        super();
        mBundleTag = tagName;
    }

    @Override
    public void clear(Bundle savedInstanceState) {
        setTotal(0);
        mList.clear();
        clearAllResponse(savedInstanceState, mBundleTag);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * A true result only means a parse has started, and the result comes later through the
     * Callback. If nothing is stored under the tag, this returns false and neither a thread nor a
     * callback runs.
     */
    @Override
    public boolean parseAll(Bundle savedInstanceState) {
        try {
            List<String> parsedReviewResponse = getAllResponse(savedInstanceState, mBundleTag);

            mList.clear();

            // thread
            new Thread(new Parser(parsedReviewResponse)).start();
        } catch (BundleKeyNotFoundException ignore) {
            return false;
        }

        return true;
    }

    /**
     * Same flow as parseAll, but only the newest stored response is parsed.
     */
    @Override
    public boolean parseLast(Bundle savedInstanceState) {
        try {
            String parsedReviewResponse = getLastResponse(savedInstanceState, mBundleTag);

            // thread
            new Thread(new Parser(parsedReviewResponse)).start();
        } catch (BundleKeyNotFoundException ignore) {
            return false;
        }

        return true;
    }

    public void setCallback(Callback c) {
        mCallback = c;
    }

    private class Parser implements Runnable {

        private List<String> mResponses;

        private String mCurrent;
        private Exception mException;
        private ResultSimpleFilter mResultSimpleFilters;

        public Parser(List<String> responses) {
            mResponses = responses;
        }

        /**
         * Wraps the single response in a one-element list so run() treats both constructors alike.
         */
        public Parser(String response) {
            mResponses = new ArrayList<String>() {

                {
                    add(response);
                }
            };
        }

        private void parsePagination(IndiaJSONObject jsonObject) {
            setTotal(jsonObject.getInt("total"));
        }

        /**
         * Each option Gson read from the array is rebuilt from its selected, name and code, with 0
         * as the first constructor argument.
         */
        private void parsePeriodCollections(IndiaJSONArray jsonArray) {

            ResultSimpleFilter  resultSimpleFilter;

            // using Gson to transfer JSONArray to List
            Gson       gson = new Gson();
            List<ResultSimpleFilter.Option> temp = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<ResultSimpleFilter.Option>>(){}.getType());

            resultSimpleFilter = new ResultSimpleFilter();

            resultSimpleFilter.name = "period";

            List<ResultSimpleFilter.Option>  newOptions = new ArrayList<>();
            for(int i = 0; i < temp.size(); i++)
            {
                ResultSimpleFilter.Option    newOption = new ResultSimpleFilter.Option(0, temp.get(i).selected, temp.get(i).name, temp.get(i).code);

                newOptions.add(newOption);
            }
            resultSimpleFilter.options = newOptions;

            // Replaces any earlier result, so with responses A then B only B's dates reach
            // onSuccess.
            mResultSimpleFilters = resultSimpleFilter;
        }

        private void parseJSON(String jsonData) {

            synchronized (mLock) {
                IndiaJSONObject jsonObject = new IndiaJSONObject(jsonData);

                parsePeriodCollections(jsonObject.getJSONArray("date"));
            }
        }

        private void parseErrors(IndiaJSONArray errors) {
            if (errors != null) {
                int limit = errors.length();

                for (int i = 0; i < limit; i++) {
                    try {
                        IndiaJSONObject error = errors.getJSONObject(i);
                        if (error != null) {
                            throw new IllegalStateException(error.getString("message"));
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        }

        @Override
        public void run() {

            // Any exception while parsing skips the remaining responses and goes to onFailure
            // instead of onSuccess.
            try {
                Iterator<String> itr = mResponses.iterator();

                while (itr.hasNext()) {
                    // Kept on the Parser so the catch block can inspect the response that failed.
                    mCurrent = itr.next();
                    parseJSON(mCurrent);
                }

                // With an empty response list the loop is skipped and onSuccess receives null,
                // because no result was ever set.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mLock) {
                            if (mCallback != null) {
                                mCallback.onSuccess(mResultSimpleFilters);
                            }
                        }
                    }
                });
            } catch (final Exception ex) {
                // A response that OCCExceptionHandler recognises as a maintenance reply is
                // reported as the maintenance exception built from it. Any other failure is passed
                // on unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mCurrent)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mCurrent));
                } else {
                    mException = ex;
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
