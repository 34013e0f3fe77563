/*
 * Pulls the response stored under the constructor's bundle tag out of a Bundle, parses it with
 * Gson on a new thread into a PiPDPRecommendResp, and checks that the expected areas are covered
 * by the recommendation names. Both outcomes are posted to mInternalHandler, so Callback runs on
 * the thread that built the parser. Success needs a non-empty response, a non-null parse result
 * and every expected area matched; otherwise onFailure is called.
 */
package com.talterio.android.hktvlib.bg.parser.pi;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommendResp;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PiGetProductRecommendParser extends HKTVParser {

    private final String mBundleTag;
    private Callback mCallback;
    private Handler mInternalHandler;
    private String[] mExpectedArea;

    public interface Callback {
        void onSuccess(PiPDPRecommendResp pdpRecommend);

        void onFailure(Exception e);
    }

    public PiGetProductRecommendParser(String bundleTag, String... expectedArea) {
        mBundleTag = bundleTag;
        mInternalHandler = new Handler();
        // A null or empty array leaves nothing to match, so any non-null parse result counts as
        // success.
        mExpectedArea = expectedArea;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        return parseLast(bundle);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            final String response = this.getLastResponse(bundle, mBundleTag);
            // If getLastResponse throws, nothing starts and no callback fires, while parseLast
            // still returns true.
            new Thread(new Parser(response)).start();
        } catch (Exception e) {
            // do nothing
        }
        return true;
    }

    private class Parser implements Runnable {
        private final String mResponse;
        private PiPDPRecommendResp mPDPRecommends;
        private Exception mException;

        private Parser(String response) {
            mResponse = response;
        }

        private PiPDPRecommendResp parseJson(String response) {
            return com.talterio.android.hktvlib.bg.utils.commons.GsonUtils.get().fromJson(response, PiPDPRecommendResp.class);
        }


        @Override
        public void run() {
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mPDPRecommends = parseJson(mResponse);
                    if (mPDPRecommends != null) {
                        List<String> tmpExpectedAreas = new ArrayList<String>();
                        if (mExpectedArea != null) {
                            // Copied into an ArrayList because the list from Arrays.asList cannot
                            // shrink.
                            tmpExpectedAreas.addAll(Arrays.asList(mExpectedArea));

                            // succeed only when every expected area is present
                            for (PiPDPRecommend recommend : mPDPRecommends) {
                                // Each matching recommendation removes one occurrence, so
                                // duplicates need as many matches: expected {"a","a"} with names
                                // "a","b" leaves {"a"} and fails; names not expected are ignored.
                                tmpExpectedAreas.remove(recommend.name);
                            }
                        }

                        // With expected {"a","b"} and names "b","c","a" the list ends empty and
                        // onSuccess is posted.
                        if (tmpExpectedAreas.isEmpty()) {
                            mInternalHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCallback != null) {
                                        mCallback.onSuccess(mPDPRecommends);
                                    }
                                }
                            });
                            return;
                        }
                    }
                    // Reached for a null parse result or when some expected area was not found.
                    throw new IllegalArgumentException();
                } catch (Exception e) {
                    mException = e;
                }
            }
            mInternalHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        // mException is null here when the response was empty, since parsing never
                        // ran.
                        mCallback.onFailure(mException);
                    }
                }
            });
        }
    }
}
