/*
 * Parses editor-picked community date-filter responses stored in a Bundle into a list of DateBean
 * and hands it to a Callback on the looper thread that built this object. parseAll or parseLast
 * fetch the JSON stored under the construction tag and start a Parser thread. For each response,
 * the parser reads the whole object into a DateFilterBean with GsonUtils, prepares its dates and
 * checks its errors array. Any error entry turns the run into onFailure.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.community.DateBean;
import com.talterio.android.hktvlib.bg.objects.community.DateFilterBean;
import com.talterio.android.hktvlib.bg.parser.HKTVPaginationParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class GetCommunityEditorPickedDateFilterParser extends HKTVPaginationParser {

    private           Object                 mLock            = new Object();
    private           Callback               mCallback;
    private           Handler                mInternalHandler = new Handler();
    private           String                 mBundleTag;
    private           List<DateFilterBean>   mList            = new ArrayList<>();

    public interface Callback {

        void onSuccess(List<DateBean> editorPicked);

        void onFailure(Exception e);
    }

    public GetCommunityEditorPickedDateFilterParser(String tagName) {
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
     * Returns false without starting a thread when nothing is stored under the tag. A true result
     * only means parsing has begun.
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
     * Like parseAll, but parses only the newest stored response.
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
        /**
         * Starts empty, so if no response is parsed onSuccess receives an empty list rather than
         * null.
         */
        private List<DateBean> mResultSimpleFilters = new ArrayList<>();

        public Parser(List<String> responses) {
            mResponses = responses;
        }

        public Parser(String response) {
            mResponses = new ArrayList<String>() {

                {
                    add(response);
                }
            };
        }

        private void parseJSON(String jsonData) {

            synchronized (mLock) {

                 IndiaJSONObject jsonObject = new IndiaJSONObject(jsonData);

                DateFilterBean     getEditorPickedDateFilterBean = GsonUtils.get().fromJson(jsonObject.toString(), DateFilterBean.class);

                // Passes true only for the first date; for example, three dates get true, false,
                // false.
                for (int i = 0; i < getEditorPickedDateFilterBean.getDate().size(); i++)
                    getEditorPickedDateFilterBean.getDate().get(i).preSetNameCodeSelectData((i == 0));

                // Each response replaces the list, so only the dates of the last parsed response
                // are delivered.
                mResultSimpleFilters = getEditorPickedDateFilterBean.getDate();

                // Checked after the result is stored. If an error entry is found, the failure path
                // runs and onSuccess is never posted.
                parseErrors(jsonObject.getJSONArray("errors"));
            }
        }

        /**
         * A null array means no errors. The first non-null entry raises IllegalStateException
         * carrying its message, which is rethrown to run(). Other exceptions while reading an
         * entry skip only that entry.
         */
        private void parseErrors(IndiaJSONArray errors) {
            if (errors != null) {
                int limit = errors.length();

                for (int i = 0; i < limit; i++) {
                    try {
                        IndiaJSONObject error = errors.getJSONObject(i);
                        if (error != null) {
                            throw new IllegalStateException(error.getString("message"));
                        }
                    } catch (IllegalStateException e) {
                        throw e;
                    } catch (Exception ignore) {
                    }
                }
            }
        }

        @Override
        public void run() {

            try {
                Iterator<String> itr = mResponses.iterator();

                while (itr.hasNext()) {
                    // Kept so the catch block can check the response that failed.
                    mCurrent = itr.next();
                    parseJSON(mCurrent);
                }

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
                // A response that OCCExceptionHandler flags as a maintenance reply becomes the
                // maintenance exception built from it. Anything else is reported unchanged.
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
