/*
 * Uploads one file as a review image and reports the image code from the response to a Listener.
 * get builds a Caller that runs at once if the OCC token is ready and is otherwise handed to
 * TokenUtils as a waiting task. The Caller posts to the image upload host when IMAGE_UPLOAD is
 * set, and to the OCC review image endpoint otherwise, and normal and HTTP 400 responses both go
 * through mParser. The parser's result becomes a Runnable that setReturn and doReturn post on
 * mInternalHandler, held back while paused and released in onResume.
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
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class OCCWriteReviewImageAPI extends HKTVAPI {

    private final static String TAG = "OCCWriteReviewImageAPI";

    /**
     * onSuccess receives the imageCode string from the response; every other outcome arrives as
     * onException.
     */
    public interface Listener {
        public void onSuccess(String key);
        public void onException(Exception e);
    }

    /**
     * mPausing holds results back, mReturned stops a pending Runnable from being posted twice, and
     * mReturnRunnable keeps the latest result until it can be posted.
     */
    private boolean mPausing = false;
    private boolean mReturned = false;
    private Runnable mReturnRunnable = null;
    /**
     * Built with the no-argument constructor, so results run on the Looper of the thread that
     * created this object.
     */
    private Handler mInternalHandler = new Handler();

    private Listener mListener;

    private Caller mCaller;

    /**
     * Posts the pending result only when not paused, not already posted and present; it is called
     * from setReturn and from onResume.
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
     * A newer result overwrites an unposted one, so after a pause only the last outcome is
     * delivered.
     */
    private void setReturn(Runnable returnRunnable) {
        mReturnRunnable = returnRunnable;
        mReturned = false;
        doReturn();
    }

    /**
     * Shared across requests. mImageCode keeps its last value when a later response has no
     * imageCode, but mResult is then false, so that stale value is not delivered.
     */
    private ResponseParser mParser = new ResponseParser() {

        private Exception mException = null;
        private boolean mResult = false;
        private String mImageCode = "";

        // Returns true only if the body is non-empty and parses; any exception, including the one
        // thrown for empty content, is kept in mException and gives false.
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

        // A true mResult sends the image code. A parsed body without imageCode reports an
        // unknown-error exception, and a failed run passes the stored exception.
        @Override
        public void runUi(boolean success, boolean isLogined, boolean isLogouted) {
            if (success) {
                // parse and check the result

                if (mResult) {

                    setReturn(new Runnable() {

                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onSuccess(mImageCode);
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

        // Success depends only on a root imageCode key; error fields in the body are not examined.
        private void parseJSON(String content) throws Exception {
            IndiaJSONObject rootObj = new IndiaJSONObject(content);

            // response parameter
            if (rootObj.has("imageCode")) {
                mResult = true;

                mImageCode = rootObj.getString("imageCode");
            } else {
                mResult = false;
            }
        }
    };

    /**
     * Function caller class
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Assigned only inside run, so cancel before then stops nothing.
         */
        private OCCHttpRequest mRequest;

        /**
         * Passed unchanged to OCCHttpRequest.post as the upload's name, file path and content
         * type.
         */
        private String mName;
        private String mPath;
        private String mContentType;

        public Caller(String name, String path, String contentType) {
            mName = name;
            mPath = path;
            mContentType = contentType;
        }

        // The implementation of HKTVAPICancellable
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        /**
         * Picks the host, attaches the app token header and posts the file, routing the response
         * through mParser.
         */
        public void run() {
            final String requestUrl;

            // use the image upload host first, if image_upload is set
            if(!StringUtils.isNullOrEmpty(HKTVLibHostConfig.IMAGE_UPLOAD)){
                requestUrl = HKTVLibHostConfig.getImageAPI(HKTVLibHostConfig.IMAGE_UPLOAD);
            } else {
                requestUrl = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_REVIEWS_IMAGE);
            }

            LogUtils.d(TAG, requestUrl);

            HttpRequest.Listener requestListener = new HttpRequest.Listener() {
                @Override
                public void onException(final ResponseNetworkEntity entity) {

                    // A 400 response is still parsed, so a body carrying imageCode counts as
                    // success and any other body becomes an unknown error.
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

            mRequest.post(requestUrl, mName, mPath, mContentType);
        }
    }

    /**
     * Cancels any earlier upload before replacing mCaller, so only the newest upload is tracked.
     */
    public void get(String name, String path, String contentType) {
        if (mCaller != null) {
            mCaller.cancel();
        }

        // Create the caller to get the data
        mCaller = new Caller(name, path, contentType);

        // Without a ready OCC token, the caller is queued with TokenUtils rather than run now.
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
        // Delivers a result that arrived while paused.
        mPausing = false;
        doReturn();
    }

    @Override
    public void onStop() {
        // Stops the network request only; a stored result still posts on the next resume.
        if (mCaller != null) {
            mCaller.cancel();
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
