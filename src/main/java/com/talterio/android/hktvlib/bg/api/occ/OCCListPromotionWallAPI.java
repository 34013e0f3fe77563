/*
 * Requests the promotion wall banners from the OCC service and delivers them to a Listener as
 * OCCImageSliderObject items. get creates a Caller, which runs at once when the OCC token is ready
 * and is queued with TokenUtils otherwise. The Caller sends an OCCHttpRequest carrying the
 * language parameter and routes the body to mParser. The parser turns each promotionBanners entry
 * into an item with an image URL, a title and a click-through URL, and runUi picks the success or
 * failure callback. setReturn and doReturn hold that callback while the API is paused and post it
 * on mInternalHandler after onResume.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPI;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntity;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OCCImageSliderObject;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

public class OCCListPromotionWallAPI extends HKTVAPI {
    private static final String TAG = "OCCListPromotionWallAPI";

    /**
     * While mPausing is set, results wait. mReturned stops the same pending runnable from being
     * posted twice across repeated onResume calls.
     */
    private boolean mPausing = false;
    private boolean mReturned = false;
    private Listener mListener;
    private Caller mCaller;
    private Runnable mReturnRunnable = null;

    /**
     * Tied to the looper of the constructing thread, because no looper is passed.
     */
    private Handler mInternalHandler = new Handler();

    public interface Listener {
        void onSuccess(List<OCCImageSliderObject> promotions);
        void onException(final Exception ex);
    }

    public OCCListPromotionWallAPI() {

    }

    /**
     * Nothing is posted until a result exists, and a held result is posted only once.
     */
    private void doReturn() {
        if ((!mPausing) && (!mReturned)) {
            if (mReturnRunnable == null) return;
            mInternalHandler.post(mReturnRunnable);
            mReturned = true;
        }
    }

    /**
     * A newer result overwrites one still waiting during a pause, so resume delivers only the
     * latest one.
     */
    private void setReturn(Runnable r) {
        mReturnRunnable = r;
        mReturned = false;
        doReturn();
    }

    /**
     * Each call creates a new Caller and replaces mCaller, so onStop cancels only the most recent
     * request.
     */
    public void get() {
        mCaller = new Caller();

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
        mPausing = false;
        doReturn();
    }

    @Override
    public void onStop() {
        // Cancelling leaves any result already waiting in mReturnRunnable in place.
        if (mCaller != null) {
            mCaller.cancel();
        }

    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        public Caller() {

        }

        @Override
        public void cancel() {
            if (mRequest != null) mRequest.cancel();
        }

        @Override
        public void run() {
            // Only the language code is sent; this request has no offset or limit.
            final String querystring = OCCUtils.convertToQueryString(ParamUtils.getPromotionWallParams(LanguageCodeUtils.getOCCLangCode()));
            final String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_LIST_PROMOTION_WALL), querystring);

            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {
                @Override
                public void onParseSuccess() {

                }

                @Override
                public void onParseFail() {

                }

                @Override
                public void onException(final Exception ex, ResponseNetworkEntity entity) {

                    // Errors the exception handler does not take over go to the listener as the
                    // raw exception, delayed while paused.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) mListener.onException(ex);
                            }
                        });
                    }
                }
            });
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }

    /**
     * List handed directly to the listener; each successful parse replaces it with a new
     * instance.
     */
    private List<OCCImageSliderObject> mPromotions = new ArrayList<OCCImageSliderObject>();
    private Exception mException = null;
    private ResponseParser mParser = new ResponseParser() {

        @Override
        public boolean run(ResponseEntity entity) {
            try {
                String content = ResponseEntityHelper.getStringFromEntity(entity);
                // An empty body becomes an exception, so it is reported through mException like
                // any parse failure.
                if (StringUtils.isNullOrEmpty(content)) throw new NullPointerException("No string content in return entity");
                parseJSON(content);
                return true;
            } catch (Exception ex) {
                // A maintenance response replaces the parse error with a
                // HybrisMaintenanceException; unlike the collection API, the error is not logged
                // here.
                if(OCCExceptionHandler.isHybrisMaintenanceException(entity)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));
                } else{
                    mException = ex;
                }

                return false;
            }
        }

        private void parseJSON(String jsonString) throws Exception {
            IndiaJSONObject obj = new IndiaJSONObject(jsonString);

            IndiaJSONArray products = obj.getJSONArray("promotionBanners");

            // Replaced only after the banner array is found and fully read, so a response missing
            // it or failing partway through keeps the previous banners.
            List<OCCImageSliderObject> promotions = new ArrayList<OCCImageSliderObject>();

            for (int i = 0; i < products.length(); i++) {
                IndiaJSONObject entry = products.getJSONObject(i);

                OCCImageSliderObject item = new OCCImageSliderObject();
                IndiaJSONObject image = entry.getJSONObject("image");
                // An entry without an image object keeps the item's default URI, while appTitle
                // and clickThroughUrl are read with getString.
                if (image != null) item.setUri(image.getString("url"));
                item.setName(entry.getString("appTitle"));
                item.setClickThroughUrl(entry.getString("clickThroughUrl"));

                promotions.add(item);
            }
            mPromotions = promotions;
        }

        @Override
        public void runUi(boolean success, boolean aBoolean2, boolean aBoolean3) {
            // On success the listener receives mPromotions itself, not a copy.
            if (success) {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onSuccess(mPromotions);
                    }
                });
            } else {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onException(mException);
                    }
                });
            }
        }
    };

    /**
     * The listener is read when the posted runnable runs, so it can be set or changed until
     * delivery.
     */
    public void setListener(Listener l) {
        mListener = l;
    }
}
