/*
 * Fetches one Little Mall shop for a store code from an OCC endpoint, parses the reply's data
 * object into an OCCLittleMallShops, and hands it or an exception to a Listener. get cancels the
 * previous Caller, records the store code and runs a new Caller, either at once or after
 * TokenUtils reports the OCC token ready. Results pass through setReturn and doReturn, which post
 * one stored runnable to mInternalHandler only while not paused. A result that arrives after
 * onPause is therefore delivered by onResume.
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
import com.talterio.android.hktvlib.bg.objects.OCCLittleMallShops;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class OCCGetLittleMallShopsAPI extends HKTVAPI{

    protected static final String TAG = "OCCLittleMallShopsAPI";
    private Listener mListener;
    private boolean mPausing = false;
    private boolean mReturned = false;
    private com.talterio.android.hktvlib.bg.api.occ.OCCGetLittleMallShopsAPI.Caller mCaller;
    private Runnable mReturnRunnable = null;
    private Handler mInternalHandler = new Handler();
    /**
     * Read by Caller.run when the URL is built, not when the Caller is created, so a Caller that
     * waits for the token uses whatever value is stored when it finally runs.
     */
    private String storeCode;

    private ResponseParser mParser = new ResponseParser() {
        private Exception mException = null;
        private OCCLittleMallShops littleMallShops;


        // Null or empty body text counts as a failure. Any exception is stored as it is, with no
        // maintenance-response check, and false sends runUi down the failure path.
        @Override
        public boolean run(ResponseEntity entity) {
            try {
                String str = ResponseEntityHelper.getStringFromEntity(entity);
                if (StringUtils.isNullOrEmpty(str)) {
                    throw new NullPointerException("No string content in return entity");
                }

                parseJSON(str);
                return true;

            } catch (Exception e) {
                mException = e;
                return false;
            }
        }

        private void parseJSON(String JSON) {
            try {
                IndiaJSONObject occlittleMallShopsObject = new IndiaJSONObject(JSON);
                parseLittleMallShopsData(occlittleMallShopsObject);

            } catch (Throwable th) {
                // Passes any Throwable from parsing up unchanged, so the catch in run can record
                // it.
                throw sneakyThrow(th);
            }
        }

        // Reads code, handle, icon and nameZh as strings and isActive as a boolean from the data
        // object. littleMallShops is assigned only after all five reads succeed, so it never holds
        // a partly filled object.
        private void parseLittleMallShopsData(IndiaJSONObject occlittleMallShopsObject) {
            IndiaJSONObject occlittleMallShopsDataObject = occlittleMallShopsObject.getJSONObject("data");

            String code = occlittleMallShopsDataObject.getString("code");
            String handle = occlittleMallShopsDataObject.getString("handle");
            String icon = occlittleMallShopsDataObject.getString("icon");
            String nameZh = occlittleMallShopsDataObject.getString("nameZh");
            boolean isActive = occlittleMallShopsDataObject.getBoolean("isActive");

            OCCLittleMallShops createdLittleMallShops = new OCCLittleMallShops();
            createdLittleMallShops.code = code;
            createdLittleMallShops.handle = handle;
            createdLittleMallShops.icon = icon;
            createdLittleMallShops.nameZh = nameZh;
            createdLittleMallShops.isActive = isActive;
            littleMallShops = createdLittleMallShops;
        }


        // The choice of callback rests on parseSuccess alone; mListener is read when the posted
        // runnable runs.
        @Override
        public void runUi(boolean parseSuccess, boolean UIError, final boolean serverError) {
            if (parseSuccess) {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onSuccess(littleMallShops);
                        }
                    }
                });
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
    };


    /**
     * Posts the stored runnable at most once per setReturn; it returns early while paused, after
     * posting, or when no result exists yet.
     */
    private void doReturn() {
        if (mPausing || mReturned || mReturnRunnable == null) {
            return;
        }

        mInternalHandler.post(mReturnRunnable);
        mReturned = true;
    }


    /**
     * Replaces any result not yet delivered and clears mReturned so the new one can be posted.
     */
    private void setReturn(Runnable r) {
        mReturnRunnable = r;
        mReturned = false;
        doReturn();
    }

    /**
     * Throws a checked Throwable without declaring it by casting to the type parameter; the
     * RuntimeException return type only lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        //noinspection unchecked
        throw (T) t;
    }

    /**
     * Cancelling first stops the previous Caller's request, if it has one, before the store code
     * is replaced.
     */
    public void get(String store) {
        if (mCaller != null) {
            mCaller.cancel();
        }
        storeCode = store;
        mCaller = new com.talterio.android.hktvlib.bg.api.occ.OCCGetLittleMallShopsAPI.Caller();
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        }else{
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }



    @Override
    public void onPause() {
        mPausing = true;
    }

    /**
     * Delivers a result that arrived while paused, unless it was already posted.
     */
    @Override
    public void onResume() {
        mPausing = false;
        doReturn();
    }

    /**
     * Stops the current request; a result that is already stored is not discarded.
     */
    @Override
    public void onStop() {
        if (mCaller != null) {
            mCaller.cancel();
        }
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    public interface Listener {
        void onSuccess(OCCLittleMallShops littleMallShops);

        void onException(Exception e);
    }

    /**
     * Sends the request and is also the task handed to the OCC exception handler when the request
     * fails.
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;


        @Override
        public void run() {

            // The whole URL, store code included, comes from HKTVLibHostConfig; no query
            // parameters are added here.
            String url = HKTVLibHostConfig.getOccLittleMallShopsAPI(storeCode);


            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {
                @Override
                public void onParseSuccess() {
                }

                @Override
                public void onParseFail() {
                }

                @Override
                public void onException(final Exception e, ResponseNetworkEntity entity) {
                    // If the handler takes over the error by returning true, nothing is delivered;
                    // otherwise the exception goes to the Listener through setReturn.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, com.talterio.android.hktvlib.bg.api.occ.OCCGetLittleMallShopsAPI.Caller.this, true)) {
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onException(e);
                                }
                            }
                        });
                    }
                }
            });
            // The app token must be attached before get sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
    }
}
