/*
 * Posts a product review (product id, headline, comment, rating and image codes) as form
 * parameters to the OCC reviews endpoint and reports one of five outcomes to a Listener. get
 * builds a Caller, which runs at once if the OCC token is ready and is otherwise handed to
 * TokenUtils as a waiting task. A normal response and an HTTP 400 response both go through the
 * shared mParser: run reads and classifies the JSON body, and runUi turns the resulting flags into
 * a Runnable. setReturn and doReturn then post that Runnable on mInternalHandler, holding it back
 * while paused and releasing it from onResume.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPI;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntity;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.List;

import org.apache.http.NameValuePair;

public class OCCWriteReviewAPI extends HKTVAPI {

    private final static String TAG = "OCCWriteReviewAPI";

    /**
     * Keys and values matched against the response: a root errors array marks failure and a root
     * comment key marks success, while the remaining strings are matched against each error
     * entry's type or message.
     */
    private final static String JSON_OCC_REVIEWS_ERRORS = "errors";
    private final static String JSON_OCC_REVIEWS_ERROR_TYPE = "type";
    private final static String JSON_OCC_REVIEWS_ERROR_DUPLICATED = "ProductReviewError";
    private final static String JSON_OCC_REVIEWS_COMMENT = "comment";
    private final static String JSON_OCC_REVIEWS_ERROR_MESSAGE = "message";
    /**
     * An invalid-input error needs both conditions: the type must equal this value and the message
     * must contain the keyword below.
     */
    private final static String JSON_OCC_REVIEWS_ERROR_INVALIDINPUT_TYPE = "JaloSystemError";
    private final static String JSON_OCC_REVIEWS_ERROR_INVALIDINPUT_KEYWORD = "Incorrect string value";
    /**
     * Matched as a substring of any error entry's message, whatever that entry's type is.
     */
    private final static String JSON_OCC_REVIEWS_ERROR_COMMENTTOOLONG = "com.mysql.jdbc.MysqlDataTruncation: Data truncation: Data too long for column";

    /**
     * Each delivered result calls one of these methods, chosen by runUi; nothing is called if no
     * listener is set when the result runs.
     */
    public interface Listener {
        public void onSuccess();
        public void onDuplicated();
        public void onInvalidInput();
        public void onCommentTooLong();
        public void onException(Exception e);
    }

    /**
     * mPausing holds results back, mReturned stops the same pending Runnable from being posted
     * twice, and mReturnRunnable keeps the latest result until it can be posted.
     */
    private boolean mPausing = false;
    private boolean mReturned = false;
    private Runnable mReturnRunnable = null;
    /**
     * Built with the no-argument constructor, so results are posted to the Looper of the thread
     * that created this object.
     */
    private Handler mInternalHandler = new Handler();

    private Listener mListener;
    private Caller mCaller;

    /**
     * Posts the pending result only when not paused, not already posted and actually present; it
     * is called from setReturn for a new result and from onResume.
     */
    private void doReturn() {
        if (mPausing) {
            return;
        }

        if (mReturned) {
            return;
        }

        if (mReturnRunnable == null) {
            return;
        }

        mInternalHandler.post(mReturnRunnable);
        mReturned = true;
    }

    /**
     * A new result replaces any unposted one, so if several arrive while paused, only the last
     * reaches the listener after onResume.
     */
    private void setReturn(Runnable returnRunnable) {
        mReturnRunnable = returnRunnable;
        mReturned = false;
        doReturn();
    }

    /**
     * Shared by every Caller of this object, so its flags carry over between requests and change
     * only in the branches of parseJSON.
     */
    private ResponseParser mParser = new ResponseParser() {

        private Exception mException = null;
        private boolean mResult = false;
        private boolean mDuplicated = false; // user post more than one comment on the same product
        private boolean mInvalidInput = false;
        private boolean mCommentTooLong = false;

        // Returns true only if the body is non-empty and parses; any exception, including the one
        // thrown for empty content, is stored for runUi and gives false.
        @Override
        public boolean run(final ResponseEntity ne) {

            try {

                String content = ResponseEntityHelper.getStringFromEntity(ne);

                if (StringUtils.isNullOrEmpty(content)) {
                    throw new NullPointerException("No string content in return entity");
                }

                LogUtils.d(TAG, content);

                // Parse the data
                parseJSON(content);

                return true;

            } catch (Exception e) {
                mException = e;
            }

            return false;
        }

        // Flags are checked in a fixed order, so a response that sets several reports only the
        // first of success, duplicated, invalid input and comment too long, and otherwise reports
        // an unknown error. For example, an errors array holding both a ProductReviewError and a
        // too-long message gives onDuplicated. isLogined and isLogouted are ignored.
        @Override
        public void runUi(boolean success, boolean isLogined, boolean isLogouted) {
            if (success) {
                // parse and check the result

                if (mResult) {

                    setReturn(new Runnable() {

                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onSuccess();
                            }
                        }
                    });
                } else if (mDuplicated) {

                    setReturn(new Runnable() {

                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onDuplicated();
                            }
                        }
                    });
                } else if (mInvalidInput) {

                    setReturn(new Runnable() {

                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onInvalidInput();
                            }
                        }
                    });
                } else if (mCommentTooLong) {

                    setReturn(new Runnable() {

                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onCommentTooLong();
                            }
                        }
                    });
                } else {

                    setReturn(new Runnable() {

                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onException(new Exception("Unknow error"));
                            }
                        }
                    });

                }
            } else {

                // run failed, so the exception stored while reading or parsing is passed on.
                setReturn(new Runnable() {

                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onException(mException);
                        }
                    }
                });

            }
        }

        // An errors array clears all flags and then sets each flag whose match appears in any
        // entry. A root comment key means success. Any other body clears all flags, which runUi
        // reports as an unknown error.
        private void parseJSON(String content) throws Exception {
            IndiaJSONObject rootObj = new IndiaJSONObject(content);
            if (rootObj.has(JSON_OCC_REVIEWS_ERRORS)) {
                mResult = false;
                mDuplicated = false;
                mInvalidInput = false;
                mCommentTooLong = false;

                IndiaJSONArray arcartEntries = rootObj.getJSONArray(JSON_OCC_REVIEWS_ERRORS);

                // Each entry is tested against all three conditions, so one entry can set more
                // than one flag.
                for (int i = 0; i < arcartEntries.length(); i++) {
                    IndiaJSONObject entryObj = arcartEntries.getJSONObject(i);

                    if (entryObj.has(JSON_OCC_REVIEWS_ERROR_TYPE) && entryObj.get(JSON_OCC_REVIEWS_ERROR_TYPE).equals(JSON_OCC_REVIEWS_ERROR_DUPLICATED)) {
                        mDuplicated = true;
                    }

                    if (entryObj.has(JSON_OCC_REVIEWS_ERROR_TYPE) && entryObj.get(JSON_OCC_REVIEWS_ERROR_TYPE).equals(JSON_OCC_REVIEWS_ERROR_INVALIDINPUT_TYPE)) {
                        if (entryObj.getString(JSON_OCC_REVIEWS_ERROR_MESSAGE).contains(JSON_OCC_REVIEWS_ERROR_INVALIDINPUT_KEYWORD)) {
                            mInvalidInput = true;
                        }
                    }

                    // toString lets a message that is not a string still get the substring test.
                    if (entryObj.has(JSON_OCC_REVIEWS_ERROR_MESSAGE) &&
                            entryObj.get(JSON_OCC_REVIEWS_ERROR_MESSAGE).toString().contains(JSON_OCC_REVIEWS_ERROR_COMMENTTOOLONG)) {
                        mCommentTooLong = true;
                    }

                }

            } else if (rootObj.has(JSON_OCC_REVIEWS_COMMENT)) {
                mResult = true;
                mDuplicated = false;
            } else {
                mResult = false;
                mDuplicated = false;
                mInvalidInput = false;
                mCommentTooLong = false;
            }
        }
    };

    /**
     * Function caller class
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        private String mProductId;
        private String mHeadline;
        private String mComment;
        private String mRating;
        private List<String> mImageCodes;

        /**
         * Assigned only when run starts, so cancel before then has no request to stop.
         */
        private OCCHttpRequest mRequest;

        public Caller(String productId, String headLine, String comment, String rating, List<String> imageCodes) {
            mProductId = productId;
            mHeadline = headLine;
            mComment = comment;
            mRating = rating;
            mImageCodes = imageCodes;
        }

        // The implementation of HKTVAPICancellable
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        /**
         * Builds the form parameters with ParamUtils, posts them url-encoded with the app token
         * header, and routes the response back through mParser.
         */
        public void run() {
            final String requestUrl = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_REVIEWS);
            List<NameValuePair> postParameters = ParamUtils.getWriteReviewParams(mProductId, mHeadline, mComment, mRating, mImageCodes);

            LogUtils.d(TAG, requestUrl);

            HttpRequest.Listener requestListener = new HttpRequest.Listener() {
                @Override
                public void onException(final ResponseNetworkEntity entity) {

                    // A 400 response carries the JSON errors body, so it is parsed like a success
                    // to find duplicate, invalid-input or too-long errors.
                    if (entity.getHttpStatusCode() == 400) {
                        final boolean success = mParser.run(entity);
                        mParser.runUi(success, false, false);
                    } else if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        setReturn(new Runnable() {

                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onException(entity.getException());
                                }
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    final boolean success = mParser.run(entity);
                    mParser.runUi(success, false, false);
                }
            };

            mRequest = new OCCHttpRequest(requestListener, true);

            // Add the app token in to header
            mRequest.addOCCAPIAppToken();
            mRequest.post(requestUrl, postParameters, "application/x-www-form-urlencoded; charset=utf-8");
        }
    }

    /**
     * Cancels the previous request, if any, before replacing mCaller, so only the newest
     * submission is tracked by onStop and later calls to get.
     */
    public void get(String productId, String headLine, String comment, String rating, List<String> imageCodes) {
        if (mCaller != null) {
            mCaller.cancel();
        }

        // Create the caller to get the data
        mCaller = new Caller(productId, headLine, comment, rating, imageCodes);

        // Without a ready OCC token, the caller is queued with TokenUtils instead of running now.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    @Override
    public void onPause() {
        mPausing = true;
    }

    @Override
    public void onResume() {
        // Releases a result that arrived while paused.
        mPausing = false;
        doReturn();
    }

    @Override
    public void onStop() {
        // Cancels only the network request; a result already stored in mReturnRunnable stays
        // pending.
        if (mCaller != null) {
            mCaller.cancel();
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
