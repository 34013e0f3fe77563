/*
 * Turns a stored get-marketing-label response into a MarketingLabelHashDetails and hands it back
 * asynchronously. parseAll and parseLast each build a Finder over the bundle, differing only in
 * the boolean passed to it, and start a new Parser thread. That thread reads one response, checks
 * it is a JSON object, maps it with Gson under mLock, and posts either the result or the error to
 * mInternalHandler, where the current callback receives it.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.MarketingLabelHashDetails;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

public class GetMarketingLabelDetailsParser extends HKTVParser{
    private Callback mCallback;
    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that built the parser; callbacks run on that thread, and constructing the parser on a thread
     * without a Looper fails.
     */
    private Handler mInternalHandler;
    private Object mLock = new Object();

    public GetMarketingLabelDetailsParser() {
        mInternalHandler = new Handler();
    }

    public interface Callback {

        void onSuccess(MarketingLabelHashDetails content);

        void onFailure(Exception e);

    }

    /**
     * Returns false only when building the Finder or starting the thread throws; true means the
     * worker started, not that parsing succeeded, since parse errors arrive later through
     * onFailure.
     */
    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            Finder finder = new Finder(bundle, "get-marketing-label", true);
            Parser parser = new Parser(finder);
            new Thread(parser).start();
        } catch (Exception e) {
            return false;
        }

        return true;
    }


    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            Finder finder = new Finder(bundle, "get-marketing-label", false);
            Parser parser = new Parser(finder);
            new Thread(parser).start();
        } catch (Exception e) {
            return false;
        }

        return true;
    }




    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable {

        private Finder mFinder;
        private Exception mException;
        private MarketingLabelHashDetails mMarketingLabelHashDetails;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        private void parseJSON(String responseBody) throws Exception {
            // Validates that the response is a JSON object before mapping it
            new IndiaJSONObject(responseBody);

            synchronized (mLock) {
                mMarketingLabelHashDetails = parseMarketingLabel(responseBody);
            }
        }



        private MarketingLabelHashDetails parseMarketingLabel(String responseBody) {
            MarketingLabelHashDetails marketingLabelHashDetails = GsonUtils.get().fromJson(responseBody, MarketingLabelHashDetails.class);
            return marketingLabelHashDetails;
        }



        @Override
        public void run() {
            String content = null;
            try {
                // If getResponse throws, content is still null, and that null is what the
                // maintenance check below receives.
                content = mFinder.getResponse();
                parseJSON(content);

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mMarketingLabelHashDetails);
                        }
                    }
                });
            } catch (Exception e) {
                // A response recognised as a maintenance page replaces the original exception, so
                // callers see HybrisMaintenanceException rather than the parse error.
                if (OCCExceptionHandler.isHybrisMaintenanceException(content)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(content));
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
