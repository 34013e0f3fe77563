/*
 * Fetches the promotions for one street from an OCC endpoint and splits the JSON reply into three
 * ordered lists: editor picks, image-slider banners and supermarket picks. get() builds a Caller,
 * which runs at once if the OCC token is ready and is otherwise queued with TokenUtils. The Caller
 * clears the lists, sends the GET and hands the body to mParser, which fills the shared maps.
 * runUi then posts onUpdate or onException to the listener through setReturn. Delivery is held
 * while the host is paused and released in onResume, after which callers read the lists through
 * the getters.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OCCListStreetPromoAPI extends HKTVAPI {

    /**
     * JSON keys read from each promotion entry; altText feeds both the name and the alt text, and
     * entries whose isDesktop is true are dropped from the editor and slider lists.
     */
    public static final String JSON_OCC_IMAGE_TEXT  = "altText";
    public static final String JSON_OCC_IMAGE_URL = "url";
    public static final String JSON_OCC_IMAGE                = "image";
    public static final String JSON_OCC_CLICK_THRU_URL      = "clickThroughUrl";
    public static final String JSON_OCC_IS_DESKTOP       = "isDesktop";

    /**
     * Top-level array keys in the reply; the supermarket pick key is written inline in parseJSON.
     */
    public static final String JSON_OCC_EDITOR_PICK          = "editorPick";
    public static final String JSON_OCC_IMAGE_SLIDER         = "imageSlider";

    private static final String TAG = "OCCListStreetPromoAPI";
    private Listener          mListener;
    private Caller            mCaller;
    /**
     * Return gating: mPausing holds delivery back, mReturned stops the same pending result being
     * posted twice, and mReturnRunnable keeps only the latest result, so a newer setReturn while
     * paused replaces an older one.
     */
    private boolean           mPausing           = false;
    private boolean           mReturned          = false;
    private Runnable          mReturnRunnable    = null;
    /**
     * run parses the body and reports success or failure, and that flag is what runUi later
     * receives to choose the callback.
     */
    private ResponseParser    mParser            = new ResponseParser() {
        // Failure kept by run so the failure Runnable in runUi can pass it to the listener.
        private Exception mException = null;
        
        // Reads the three arrays in turn; an exception from building the JSON object propagates to
        // run, which turns it into a failed result.
        private void parseJSON(String rawJSON) throws Exception {
            
            IndiaJSONObject json = new IndiaJSONObject(rawJSON);


            //parse editor slider
            IndiaJSONArray sliderJsonArray = json.getJSONArray(JSON_OCC_EDITOR_PICK);
            parseEditorPickedJSON(sliderJsonArray);

            //parse image slider
            sliderJsonArray = json.getJSONArray(JSON_OCC_IMAGE_SLIDER);
            parseSliderJSON(sliderJsonArray);

            //parse supermarket pick
            IndiaJSONArray jsonArray = json.getJSONArray("supermarketPick");
            parseSupermarketPickJSON(jsonArray);
        }

        // Stores each non-desktop editor pick keyed by its index in the array, so keys can have
        // gaps: with three entries where entry 1 is desktop-only, the map holds keys 0 and 2 and
        // getPickedList returns those two in array order.
        private void parseEditorPickedJSON(IndiaJSONArray array) {
            if (array == null) return;

            for (int i = 0; i < array.length(); i++) {
                IndiaJSONObject jsonObject = array.getJSONObject(i);
                OCCImageSliderObject object = new OCCImageSliderObject();
                // A null array element still yields a fresh object, whose default desktop flag
                // then decides whether it is stored.
                if (jsonObject != null) {
                    IndiaJSONObject jsonImage = jsonObject.getJSONObject(JSON_OCC_IMAGE);
                    if (jsonImage != null) {
                        object.setName(jsonImage.getString(JSON_OCC_IMAGE_TEXT));
                        object.setUri(jsonImage.getString(JSON_OCC_IMAGE_URL));
                        object.setAltText(jsonImage.optString(JSON_OCC_IMAGE_TEXT));
                    }
                    object.setClickThroughUrl(jsonObject.getString(JSON_OCC_CLICK_THRU_URL));
                    object.setDesktop(jsonObject.getBoolean(JSON_OCC_IS_DESKTOP));
                }

                if (!object.isDesktop()) {
                    mPickedList.put(i, object);
                }
            }
        }
        
        // Same mapping and desktop filter as the editor picks, written into the slider map.
        private void parseSliderJSON(IndiaJSONArray array) {
            if (array == null) return;
            
            for (int i = 0; i < array.length(); i++) {
                IndiaJSONObject jsonObject = array.getJSONObject(i);
                OCCImageSliderObject object = new OCCImageSliderObject();
                if (jsonObject != null) {
                    IndiaJSONObject jsonImage = jsonObject.getJSONObject(JSON_OCC_IMAGE);
                    if(jsonImage != null) {
                        object.setName(jsonImage.getString(JSON_OCC_IMAGE_TEXT));
                        object.setUri(jsonImage.getString(JSON_OCC_IMAGE_URL));
                        object.setAltText(jsonImage.optString(JSON_OCC_IMAGE_TEXT));
                    }
                    object.setClickThroughUrl(jsonObject.getString(JSON_OCC_CLICK_THRU_URL));
                    object.setDesktop(jsonObject.getBoolean(JSON_OCC_IS_DESKTOP));
                }

                if (!object.isDesktop()) {
                    mSliderList.put(i, object);
                }
            }
        }

        // No desktop filter and no name here; every index gets an entry, including an empty object
        // when the array element is null.
        private void parseSupermarketPickJSON(IndiaJSONArray array) {
            if (array == null) return;

            for (int i = 0; i < array.length(); i++) {
                IndiaJSONObject jsonObject = array.getJSONObject(i);
                OCCImageSliderObject object = new OCCImageSliderObject();
                if (jsonObject != null) {
                    IndiaJSONObject jsonImage = jsonObject.getJSONObject(JSON_OCC_IMAGE);
                    if( jsonImage != null) {
                        object.setUri(jsonImage.getString(JSON_OCC_IMAGE_URL));
                        object.setAltText(jsonImage.optString(JSON_OCC_IMAGE_TEXT));
                    }
                    object.setClickThroughUrl(jsonObject.getString(JSON_OCC_CLICK_THRU_URL));
                }
                mSupermarketPickList.put(i, object);
            }
        }
        
        @Override
        public boolean run(ResponseEntity entity) {
            try {
                final String rawJSON = ResponseEntityHelper.getStringFromEntity(entity);
                // An empty body is turned into an exception so it follows the same failure path as
                // a parse error.
                if (StringUtils.isNullOrEmpty(rawJSON)) {
                    throw new NullPointerException("No string content in return entity");
                } else
                    parseJSON(rawJSON);
                return true;
            } catch (Exception e) {
                // When the entity carries the maintenance signal, the listener gets a
                // HybrisMaintenanceException built from it instead of the raw parse exception.
                if(OCCExceptionHandler.isHybrisMaintenanceException(entity)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));
                }
                else
                    mException = e;
                return false;
            }
        }

        // The outcome is wrapped in a Runnable and handed to setReturn, so the listener call runs
        // on the handler's thread and waits while paused.
        @Override
        public void runUi(boolean success, boolean ping, boolean handled) {
            if (success) {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onUpdate();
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
     * Keyed by array index; LinkedHashMap keeps insertion order, which follows the JSON array. All
     * three are created in the constructor, so the getters iterate them without a null check.
     */
    private LinkedHashMap<Integer, OCCImageSliderObject> mPickedList;
    private LinkedHashMap<Integer, OCCImageSliderObject> mSliderList;
    private LinkedHashMap<Integer, OCCImageSliderObject> mSupermarketPickList;
    /**
     * Street whose promotions are requested; written both by setStreetId and by each new Caller.
     */
    private String                                       mStreetId;
    private int                                          mTotals;
    public int                                           mTotalPage;
    public int                                           mCurrentPage;
    public int                                           mPageSize;
    public String                                        mSort;
    
    /**
     * Created in the constructor with no Looper argument, so result Runnables run on the thread
     * that built this object, which must have a Looper.
     */
    private Handler           mInternalHandler;
    
    /**
     * One request run, either started directly by get or queued until the OCC token is ready, and
     * cancellable through its OCCHttpRequest.
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        
        /**
         * Writes the outer field, so the most recently created Caller decides which street the
         * next request uses.
         */
        public Caller(String streetId) {
            mStreetId = streetId;
        }
        
        @Override
        public void run() {
            // Clearing first means the getters return empty lists until the new reply is parsed,
            // and entries whose indexes are missing from the new reply do not survive.
            if (mPickedList != null) {
                mPickedList.clear();
            }
            if (mSliderList != null) {
                mSliderList.clear();
            }
            if (mSupermarketPickList != null) {
                mSupermarketPickList.clear();
            }
            String list_street_promo_api = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_LIST_STREET_PROMOTIONS);
            String list_street_promo_param = OCCUtils.convertToQueryString(ParamUtils.getStreetPromoParams(mStreetId, LanguageCodeUtils.getOCCLangCode()));
            // Joins the configured endpoint and the encoded street and language parameters with a
            // question mark.
            final String url = String.format("%s?%s", list_street_promo_api, list_street_promo_param);
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {
                @Override
                public void onParseSuccess() {
                    
                }
                
                @Override
                public void onParseFail() {
                    
                }
                
                @Override
                public void onException(final Exception e, ResponseNetworkEntity httpResponse) {
                    // Errors the OCC handler takes over, given this Caller, produce no callback
                    // here; only when it returns false is the exception posted to the listener.
                    if (!OCCExceptionHandler.handleOCCHttpException(httpResponse, Caller.this, true)) {
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) mListener.onException(e);
                            }
                        });
                    }
                }
            });
            // The app token is attached before get(url) sends the request.
            mRequest.addOCCAPIAppToken(TAG);
            mRequest.get(url);
        }
        
        /**
         * Cancels only the request this Caller started; does nothing if run has not been called
         * yet.
         */
        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
    }
    
    public OCCListStreetPromoAPI() {
        mInternalHandler = new Handler();
        
        mPickedList = new LinkedHashMap<Integer, OCCImageSliderObject>();
        mSliderList = new LinkedHashMap<Integer, OCCImageSliderObject>();
        mSupermarketPickList = new LinkedHashMap<Integer, OCCImageSliderObject>();
    }
    
    public void setListener(Listener listener) {
        mListener = listener;
    }
    
    public void setStreetId(String streetId) {
        mStreetId = streetId;
    }
    
    /**
     * Replaces any pending result and clears mReturned so the new one can be posted, then tries to
     * post it at once.
     */
    private void setReturn(Runnable rr) {
        mReturnRunnable = rr;
        mReturned       = false;
        doReturn();
    }
    
    /**
     * Posts the pending result only when not paused, not already posted and one exists; onResume
     * calls this again to release a result held back during a pause.
     */
    private void doReturn() {
        if (!mPausing && !mReturned && (mReturnRunnable != null)) {
            mInternalHandler.post(mReturnRunnable);
            mReturned = true;
        }
    }
    
    /**
     * Runs the request on the calling thread when the token is ready; otherwise TokenUtils keeps
     * the Caller until it can run.
     */
    public void get(String streetId) {
        Caller caller = new Caller(streetId);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }
    
    /**
     * Only sets the flag; a request in flight carries on and its result waits in mReturnRunnable.
     */
    @Override
    public void onPause() {
        mPausing = true;
    }
    
    @Override
    public void onResume() {
        mPausing = false;
        doReturn();
    }
    
    /**
     * Cancels the request of the Caller held in mCaller, when one is set.
     */
    @Override
    public void onStop() {
        if (mCaller != null) {
            mCaller.cancel();
        }
    }
    
    /**
     * Copies the values into a new list in insertion order, so callers can change the list without
     * touching the map; the objects themselves are shared.
     */
    public List<OCCImageSliderObject> getPickedList() {
        List<OCCImageSliderObject> returnList = new ArrayList<OCCImageSliderObject>();
        
        for (Map.Entry<Integer, OCCImageSliderObject> entry : mPickedList.entrySet()) {
            returnList.add(entry.getValue());
        }
        
        return returnList;
    }
    
    public List<OCCImageSliderObject> getSliderList() {
        List<OCCImageSliderObject> returnList = new ArrayList<OCCImageSliderObject>();
        
        for (Map.Entry<Integer, OCCImageSliderObject> entry : mSliderList.entrySet()) {
            returnList.add(entry.getValue());
        }
        
        return returnList;
    }

    public List<OCCImageSliderObject> getSupermarketPickList() {
        List<OCCImageSliderObject> returnList = new ArrayList<OCCImageSliderObject>();

        for (Map.Entry<Integer, OCCImageSliderObject> entry : mSupermarketPickList.entrySet()) {
            returnList.add(entry.getValue());
        }

        return returnList;
    }

    public int getTotals() {
        return mTotals;
    }
    
    /**
     * onUpdate means the three lists are ready to read through the getters; onException carries
     * the parse, maintenance or network failure.
     */
    public interface Listener {
        public void onUpdate();
        
        public void onException(Exception e);
    }
}
