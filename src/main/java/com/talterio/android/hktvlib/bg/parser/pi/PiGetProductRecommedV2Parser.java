/*
 * Reads the response stored under the bundle tag given to the constructor, parses it with Gson on
 * a background thread into a PiPDPRecommendResp, and checks the recommendation names against the
 * expected areas. Results go through mInternalHandler to Callback together with the bundle tag, so
 * one callback can tell several parsers apart. Success needs a non-empty response, a non-null
 * parse result and at least one recommendation whose name is among the expected areas; every other
 * case reports onFailure.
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

public class PiGetProductRecommedV2Parser extends HKTVParser {

    private final String mBundleTag;
    private Callback mCallback;
    private Handler mInternalHandler;
    private String[] mExpectedArea;

    public interface Callback {
        void onSuccess(PiPDPRecommendResp pdpRecommend, String bundleTag);

        void onFailure(Exception e, String bundleTag);
    }

    public PiGetProductRecommedV2Parser(String bundleTag, String... expectedArea) {
        mBundleTag = bundleTag;
        // The Handler binds to the constructing thread's Looper, which is where both callbacks
        // run.
        mInternalHandler = new Handler();
        // With no areas passed this is an empty array, so no name can match and the parse fails;
        // passing null explicitly fails too.
        mExpectedArea = expectedArea;
    }

    public String getBundleTag() {
        return mBundleTag;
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
            // The lookup key is the constructor's tag, so one class serves responses stored under
            // different tags.
            final String response = this.getLastResponse(bundle, mBundleTag);
            new Thread(new Parser(response)).start();
        } catch (Exception e) {
            // do nothing
        }
        // Returns true even when reading the response threw and no thread was started.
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
            // An empty or null response reports onFailure with mException still null.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mPDPRecommends = parseJson(mResponse);
                    if (mPDPRecommends != null) {
                        List<String> tmpExpectedAreas = new ArrayList<String>();
                        if (mExpectedArea != null) {
                            // Copied into an ArrayList because the fixed-size list from
                            // Arrays.asList does not support remove.
                            tmpExpectedAreas.addAll(Arrays.asList(mExpectedArea));

                            // succeed as soon as any expected area is present
                            for (PiPDPRecommend recommend : mPDPRecommends) {
                                // remove returns true when the name is in the list: with expected
                                // {"a","b"} and names "c","b", "c" misses, "b" hits, and the whole
                                // response, not just that entry, goes to onSuccess.
                                if (tmpExpectedAreas.remove(recommend.name)) {
                                    mInternalHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mCallback != null) {
                                                mCallback.onSuccess(mPDPRecommends, getBundleTag());
                                            }
                                        }
                                    });

                                    return;
                                }
                            }
                        }
                    }
                    // Reached for a null parse result, a null mExpectedArea or no matching name;
                    // throwing routes all three into the failure post.
                    throw new IllegalArgumentException();
                } catch (Exception e) {
                    mException = e;
                }
            }
            mInternalHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        // The bundle tag is passed on failure as well, so the receiver knows which
                        // request failed.
                        mCallback.onFailure(mException, getBundleTag());
                    }
                }
            });
        }
    }
}
