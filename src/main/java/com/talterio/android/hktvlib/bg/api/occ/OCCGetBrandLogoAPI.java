/*
 * Fetches brand logos grouped by category for a street id and hands them to a Listener as
 * OCCBrandLogo objects, each holding the OCCBrand entries of one category. get(streetId) builds a
 * Caller, which stores the street id on this object, and runs it now or queues it until the OCC
 * token is ready. Caller.run clears the shared map mList, builds the URL and sends an
 * OCCHttpRequest whose parser fills that map. runUi hands success or failure to setReturn, which
 * with doReturn posts one result Runnable to the handler and holds it back while paused. The
 * success Runnable reads the map through getList only when it runs.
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
import com.talterio.android.hktvlib.bg.objects.OCCBrand;
import com.talterio.android.hktvlib.bg.objects.OCCBrandLogo;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class OCCGetBrandLogoAPI extends HKTVAPI {
    private static final String TAG = "OCCGetBrandLogoAPI";

    public interface Listener {
        void onSuccess(List<OCCBrandLogo> list);
        void onException(Exception e);
    }

    private static final String JSON_OCC_CATEGORY_CODE = "categoryCode";
    private static final String JSON_OCC_LOGOS = "Logos";
    private static final String JSON_OCC_BRAND_NAME = "alt";
    protected static final String JSON_OCC_IMG_URL = "imageUrl";
    protected static final String JSON_OCC_BRAND_CLICK_URL = "clickUrl";

    private Caller mCaller;
    private Listener mListener;

    private boolean mPausing = false;
    private boolean mReturned = false;
    private Runnable mReturnRunnable = null;
    private Handler mInternalHandler;
    /**
     * Keyed by category code in first-insertion order; the parser, Caller.run and getList all
     * share it, so a new call clears what an earlier one filled.
     */
    private LinkedHashMap<String, OCCBrandLogo> mList;
    private ResponseParser mParser;
    private String mStreetId;

    public OCCGetBrandLogoAPI() {
        mList = new LinkedHashMap<>();
        // The no-argument Handler binds to the calling thread's Looper, so results are posted back
        // to the thread that built this object.
        mInternalHandler = new Handler();
        mParser = new ResponseParser() {
            // Kept across calls and replaced only by a later failure.
            private Exception mException = null;

            private void parseJSON(final String json) throws JSONException {

                // Nothing is cleared here; Caller.run clears mList before each request, so a parse
                // adds to whatever the map holds at that moment.
                IndiaJSONArray arrayJson = new IndiaJSONArray(json);
                for(int i=0; i < arrayJson.length(); i++)
                {

                    OCCBrandLogo occBrandLogo = new OCCBrandLogo();

                    IndiaJSONObject objJson = arrayJson.getJSONObject(i);
                    occBrandLogo.setCatId(objJson.getString(JSON_OCC_CATEGORY_CODE));

                    IndiaJSONArray brandJsonArr = objJson.getJSONArray(JSON_OCC_LOGOS);

                    // When no Logos array comes back, or an entry in it is null, that part is
                    // skipped and the category is still added to the map, possibly with no brands.
                    if(brandJsonArr!=null)
                    {
                        // loop array
                        for(int j=0; j<brandJsonArr.length(); j++)
                        {
                            IndiaJSONObject brandJson = brandJsonArr.getJSONObject(j);
                            if(brandJson!=null)
                            {
                                String imgUrl = brandJson.getString(JSON_OCC_IMG_URL);
                                String alt = brandJson.getString(JSON_OCC_BRAND_NAME);
                                String brandUrl = brandJson.getString(JSON_OCC_BRAND_CLICK_URL);

                                OCCBrand occBrand = new OCCBrand();
                                occBrand.setImageUrl(imgUrl);
                                occBrand.setName(alt);

                                occBrand.setClickUrl(brandUrl);

                                occBrandLogo.addBrand(occBrand);

                            }
                        }
                    }

                    // A repeated category code replaces the earlier group but keeps its first
                    // position, as LinkedHashMap does on re-insertion: codes A, B, A give two
                    // entries, the second A first, then B.
                    mList.put(occBrandLogo.getCatId(), occBrandLogo);
                }

            }


            @Override
            public boolean run(ResponseEntity entity) {
                try {
                    // A, B and C mark reaching the start, passing the empty check and finishing
                    // the parse, so the log shows how far a failing response got.
                    LogUtils.i(TAG, "A");
                    String content = ResponseEntityHelper.getStringFromEntity(entity);
                    // A null or empty body is turned into an exception so it follows the same
                    // failure path as malformed JSON.
                    if (StringUtils.isNullOrEmpty(content))
                        throw new NullPointerException("No string content in return entity");

                    LogUtils.i(TAG, "B");


                    parseJSON(content);
                    LogUtils.i(TAG, "C");




                    return true;
                } catch (Exception e) {
                    // On any failure the response is checked for maintenance first; if so the
                    // listener gets a HybrisMaintenanceException built from the server error,
                    // otherwise the original exception.
                    if (OCCExceptionHandler.isHybrisMaintenanceException(entity)) {
                        mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));
                    } else {
                        mException = e;
                    }
                    return false;
                }
            }
            @Override
            public void runUi(boolean isParseSuccess, boolean isSnackbarShowing, boolean isLogined) {
                if (isParseSuccess) {
                    // getList is called inside the Runnable, so the list reflects mList when the
                    // Runnable runs; a get that starts in between, for example while paused,
                    // clears the map first.
                    setReturn(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null)
                                mListener.onSuccess(getList());
                        }
                    });
                } else {
                    setReturn(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null)
                                mListener.onException(mException);
                        }
                    });
                }

            }
        };
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * The constructor writes the outer mStreetId rather than a Caller field, so all Callers
         * share one value and run uses whichever street id was written last by get or setStreetId.
         */
        public Caller(String streetId){
            mStreetId = streetId;
        }

        @Override
        public void run() {
            // Clearing at run time rather than in get leaves the previous results readable while a
            // Caller waits for the token.
            if(mList!=null)
            {
                mList.clear();
            }

            // The URL is the brand logo endpoint from the host config, a question mark, and the
            // query string built from the street id and OCC language code.
            String getBrandLogoURL = String.format("%s?%s",
            HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_BRAND_LOGO),
            OCCUtils.convertToQueryString(ParamUtils.getBrandLogoParams(mStreetId, LanguageCodeUtils.getOCCLangCode())));

            LogUtils.d(TAG, getBrandLogoURL);


            mRequest = new OCCHttpRequest(
                    "",
                    mParser,
                    false,
                    false,
                    new HttpRequest.ParseListener() {
                        @Override public void onParseFail() {}
                        @Override public void onParseSuccess() {}
                        @Override
                        public void onException(final Exception e, ResponseNetworkEntity responseNetworkEntity) {
                            // When handleOCCHttpException returns true the error is left to it and
                            // nothing is delivered here; otherwise the listener receives the raw
                            // exception.
                            if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                                setReturn(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mListener != null)
                                            mListener.onException(e);
                                    }
                                });
                            }
                        }
                    }
            ).addOCCAPIAppToken();
            mRequest.get(getBrandLogoURL);
        }

        @Override
        public void cancel() {
            // Only the request is cancelled; a Caller still waiting for the token has no request
            // yet, so this has no effect on it.
            if (mRequest != null)
                mRequest.cancel();
        }
    }

    private void doReturn() {
        // Example: a result arrives while paused, so setReturn stores it and this returns early;
        // onResume then posts it, and mReturned keeps a second onResume from posting it again.
        if (mPausing || mReturned || mReturnRunnable == null)
            return;

        mInternalHandler.post(mReturnRunnable);
        mReturned = true;
    }

    private void setReturn(Runnable runnable) {
        // Only the latest outcome is kept; a second result arriving while paused replaces the
        // first, which is never delivered.
        mReturnRunnable = runnable;
        mReturned = false;
        doReturn();
    }

    // flow of caller
    public void get(String streetId) {
        // The street id is written to mStreetId as soon as the Caller is built, even when the
        // Caller is queued rather than run.
        Caller caller = new Caller(streetId);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    public List<OCCBrandLogo> getList(){
        // Builds a new ArrayList on every call in the map's insertion order; the OCCBrandLogo
        // objects in it are the same instances held in mList.
        List<OCCBrandLogo> list = new ArrayList<OCCBrandLogo>();

        Set<Map.Entry<String,OCCBrandLogo>> set = mList.entrySet();
        for (Map.Entry<String,OCCBrandLogo> me : set) {
            list.add(me.getValue());
        }



        return list;
    }

    @Override
    public void onPause() {
        // While set, doReturn holds any result until onResume.
        mPausing = true;
    }

    @Override
    public void onResume() {
        mPausing = false;
        // Posts a result that arrived during the pause, if it has not been posted yet.
        doReturn();
    }

    @Override
    public void onStop() {
        if (mCaller != null)
            mCaller.cancel();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    // optional
    public void setStreetId(String streetId){
        // get overwrites this through the Caller constructor, so a value set here changes the
        // request only if it is set after get queues a Caller and before that Caller runs.
        mStreetId = streetId;
    }

}
