/*
 * Reads the "get-product-review-cate-category" response through a Finder, deserializes it into a
 * ProductReviewCateFilter on a worker thread, and reports the result on mInternalHandler's thread.
 * parseLast delegates to parseAll, which builds the Finder and starts a Parser. Parser.run fetches
 * the response, runs parseJSON, and posts onSuccess or onFailure. parseJSON maps the whole
 * document with Gson and also reads its errors array; any non-null error entry turns the result
 * into a failure carrying that entry's message. OCCExceptionHandler recognises maintenance
 * payloads, which are reported as HybrisMaintenanceException.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.community.ProductReviewCateFilter;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import org.json.JSONException;

public class GetProductReviewCategoryParser extends HKTVParser {

    /**
     * One lock per parser instance is shared by every Parser it starts, so overlapping parseAll
     * calls run parseJSON one at a time.
     */
    private Object mLock = new Object();
    private Callback mCallback;
    private Handler mInternalHandler;

    public GetProductReviewCategoryParser() {
        super();

        // The Handler is created here, so callbacks are delivered on the Looper of the thread that
        // built this parser.
        mInternalHandler = new Handler();
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public boolean parseAll(Bundle data) {
        try {
            Finder find = new Finder(data, "get-product-review-cate-category", true);
            Parser parser = new Parser(find);
            new Thread(parser).start();

            return true;
        } catch (Exception e) {
            // Returns false only if building the Finder, the Parser or the thread throws, and no
            // callback is posted then.
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle data) {
        return parseAll(data);
    }

    public interface Callback {

        public void onSuccess(ProductReviewCateFilter resultDto);
        public void onFailure(Exception e);

    }

    private class Parser implements Runnable {

        private Finder mFinder;
        private ProductReviewCateFilter mProductReviewCateFilter;
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        @Override
        public void run() {
            // Starts empty so the maintenance check in the catch block still gets a non-null
            // string when getResponse itself throws.
            String response = "";
            try {
                response = mFinder.getResponse();
                parseJSON(response);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mProductReviewCateFilter);
                        }
                    }
                });

            } catch (Exception e) {
                // The raw response is tested, not the exception, so a maintenance payload is
                // reported as HybrisMaintenanceException whichever step failed.
                if(OCCExceptionHandler.isHybrisMaintenanceException(response)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                }else{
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

        private void parseJSON(String content) throws JSONException {
            IndiaJSONObject js = new IndiaJSONObject(content);

            synchronized (mLock) {
                // The Gson mapping runs before the errors array is read, so a payload with errors
                // still builds a filter object, but parseErrors then throws and onSuccess is never
                // posted.
                mProductReviewCateFilter = parseProductReviewCateFilter(content);
                IndiaJSONArray errors = js.getJSONArray("errors");
                parseErrors(errors);
            }
        }

        private ProductReviewCateFilter parseProductReviewCateFilter(String json) {
            return GsonUtils.get().fromJson(json, ProductReviewCateFilter.class);
        }

        /**
         * A null array means no errors and leaves the parse successful.
         */
        private void parseErrors(IndiaJSONArray errors) {
            if (errors != null) {
                int itemCount = errors.length();
                for (int i = 0; i < itemCount; i++) {
                    try {
                        IndiaJSONObject error = errors.getJSONObject(i);
                        if (error != null) {
                            // The first readable entry stops the loop; with two error entries,
                            // only the first message reaches onFailure.
                            throw new IllegalStateException(error.getString("message"));
                        }
                    } catch (IllegalStateException e) {
                        // Rethrown so the message escapes to run(); otherwise the broader catch
                        // below would swallow it.
                        throw e;
                    } catch (Exception e) {
                        // malformed error entries are skipped
                    }
                }
            }
        }

    }
}
