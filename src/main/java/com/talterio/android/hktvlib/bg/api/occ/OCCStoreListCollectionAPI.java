/*
 * Fetches a street's store collections in the current OCC language with one signed request; each
 * collection has a code, a name and a list of store codes. get() starts a Caller at once or queues
 * it until the OCC token is ready. The Caller sends the request through the single mParser field,
 * which rebuilds mList and reports success or the caught exception. Both outcomes and unhandled
 * network errors go through setReturn/doReturn, which keep the latest result while paused and post
 * it once on mInternalHandler after onResume.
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
import com.talterio.android.hktvlib.bg.objects.OCCStoreCollection;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class OCCStoreListCollectionAPI extends HKTVAPI
{
    private static final String TAG = "OCCStoreListCollectionAPI";

    // Parse category ID from JSON object
    protected static final String JSON_CAT_ID = "code"; // category id
    private static final String JSON_NAME = "name"; // name
    private static final String JSON_STORE_CODES = "storeCodes"; // store codes
    
    /**
     * While true, doReturn keeps the pending result instead of posting it.
     */
    private boolean mPausing = false;
    /**
     * Marks the current mReturnRunnable as already posted, so onResume does not deliver it twice.
     */
    private boolean mReturned = false;
    private Runnable mReturnRunnable = null;
    
    /**
     * Rebuilt by mParser on each response. It is passed to the listener as is, so the listener
     * holds the same object that the next response clears and refills.
     */
    private List<OCCStoreCollection> mList;
    private Listener mListener;
    private Caller mCaller;
    private String mStreetId;
    private Handler mInternalHandler;
    
    /**
     * One parser is shared by every Caller this object creates; its mException keeps the last
     * failure for runUi.
     */
    private ResponseParser mParser = new ResponseParser() {

        private Exception mException = null;

        private void parseJSON(String json) throws JSONException
        {
            // Clear all record
            mList.clear();
            
            // The top level is an array of collection objects, each with code, name and
            // storeCodes.
            IndiaJSONArray jsonArray = new IndiaJSONArray(json);     
            parseStoreCollectionList(jsonArray);
        }

        private void parseStoreCollectionList(IndiaJSONArray jsonArray) throws JSONException
        {
            
            for (int i = 0; i < jsonArray.length(); i++)
            {
                IndiaJSONObject jsonObject = jsonArray.getJSONObject(i);
                
                // Null entries are skipped and add nothing to mList.
                if (jsonObject != null)
                {
                    OCCStoreCollection storeColloection = new OCCStoreCollection();
                    storeColloection.setCatId(jsonObject.getString(JSON_CAT_ID));
                    storeColloection.setName(jsonObject.getString(JSON_NAME));
                    
                    JSONArray stores = jsonObject.getJSONArray(JSON_STORE_CODES);
                    
                    // Without a storeCodes array, setStoreIdList is not called for this
                    // collection.
                    if (stores != null)
                    {
                        List<String> storesList = new ArrayList<String>();
                        for (int j = 0; j < stores.length(); j++)
                        {
                            String storeCode = stores.getString(j);
                            // Null or empty codes are dropped; for example, ["S1", "", "S2"] gives
                            // [S1, S2].
                            if (StringUtils.isNullOrEmpty(storeCode) == false)
                            {
                                storesList.add(storeCode);
                            }
                        }
                        
                        storeColloection.setStoreIdList(storesList);
                    }
                    
                    mList.add(storeColloection);
                }
            }
        }

        // ================================================================================
        // ResponseParser interface implementation
        // ================================================================================
        @Override
        public boolean run(ResponseEntity responseEntity)
        {
            try
            {
                String response = ResponseEntityHelper.getStringFromEntity(responseEntity);

                // An empty body becomes an exception, so run returns false and runUi reports it as
                // a failure.
                if (StringUtils.isNullOrEmpty(response))
                    throw new NullPointerException("No string content in return entity");
                else
                    parseJSON(response);

                return true;
            }
            catch (Exception e)
            {
                mException = e;
                return false;
            }
        }

        @Override
        public void runUi(boolean success, boolean refresh, boolean isLoadMore)
        {
            // Both outcomes go through setReturn, so they wait while paused and only the latest is
            // posted.
            if (success)
            {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null)
                        {
                            mListener.onSuccess(mList);
                        }
                    }
                });
            }
            else
            {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null)
                        {
                            mListener.onException(mException);
                        }
                    }
                });
            }
        }
    };

    public OCCStoreListCollectionAPI()
    {
        mList = new ArrayList<OCCStoreCollection>();
        // The Handler binds to the constructing thread's Looper; listener callbacks run on that
        // thread.
        mInternalHandler = new Handler();
    }
    
    // ================================================================================
    // Public setting methods
    // ================================================================================
    
    public void setListener(Listener listener)
    {
        mListener = listener;
    }

    // ================================================================================
    // HKTVAPI Lifecycle methods
    // ================================================================================

    @Override
    public void onPause()
    {
        mPausing = true;
    }

    @Override
    public void onResume()
    {
        mPausing = false;
        doReturn();
    }

    @Override
    public void onStop()
    {
        // Cancels the current request; a later get() creates a fresh Caller.
        if (mCaller != null)
        {
            mCaller.cancel();
        }
    }
    
    // ================================================================================
    // HKTVAPI callback handler
    // ================================================================================
    
    public void get(String streetId)
    {
        this.mStreetId = streetId;
        
        // The previous request is cancelled first, so only the new Caller's response is expected.
        if (mCaller != null)
            mCaller.cancel();

        mCaller = new Caller();

        // With a ready token the request is sent at once on the calling thread; otherwise
        // TokenUtils keeps the Caller as a waiting task.
        if (TokenUtils.getInstance().isOCCTokenReady())
            mCaller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
    }
    
    /**
     * mList is set in the constructor and parseJSON clears it before filling, so this is the count
     * from the latest parse, or 0 before any.
     */
    public int getCount()
    {
        if (mList == null)
        {
            return 0;
        }
        else
        {
            return mList.size();
        }
    }
    
    // ================================================================================
    // Callback methods
    // ================================================================================

    public interface Listener
    {
        public void onSuccess(List<OCCStoreCollection> list);
        public void onException(Exception e);
    }

    // ================================================================================
    // Return methods
    // ================================================================================
    
    private void doReturn()
    {
        // Posts only when not paused, not yet posted and a result is pending; onResume calls this
        // again to deliver a result held during a pause.
        if (mPausing == false && mReturned == false && mReturnRunnable != null)
        {
            mInternalHandler.post(mReturnRunnable);
            mReturned = true;
        }
    }

    private void setReturn(Runnable runnable)
    {
        // Replaces any undelivered result and clears mReturned so the new one can be posted.
        this.mReturnRunnable = runnable;
        mReturned = false;
        doReturn();
    }
    
    // ================================================================================
    // Inner classes
    // ================================================================================
    
    private class Caller implements Runnable, HKTVAPICancellable
    {
        private OCCHttpRequest mRequest;

        @Override
        public void cancel()
        {
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run()
        {   
            String host = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_LIST_STORES_COLLECTION);
            List<NameValuePair> params = ParamUtils.getStoreListCollectionParams(mStreetId, LanguageCodeUtils.getOCCLangCode());
            String url = String.format("%s?%s",
                    host,
                    OCCUtils.convertToQueryString(params));
            // The sign uses the OCC_LIST_STORES index with the same params as the query string.
            String sign = OCCUtils.generateHashKey(HKTVLibHostConfig.OCC_LIST_STORES, params);
            LogUtils.d(TAG, url);

            // The parse callbacks are empty because mParser.runUi delivers both success and
            // failure.
            mRequest = new OCCHttpRequest(sign, mParser, true, true, new HttpRequest.ParseListener() {

                @Override
                public void onParseSuccess()
                {}

                @Override
                public void onParseFail()
                {}

                // Network errors that the OCC handler does not take (it returns false) are sent
                // through setReturn, so they also wait while paused.
                @Override
                public void onException(Exception e, ResponseNetworkEntity responseEntity)
                {
                    // OCC Common Exception Handling
                    if (OCCExceptionHandler.handleOCCHttpException(responseEntity, OCCStoreListCollectionAPI.Caller.this, true) == false)
                    {
                        // Common Exception
                        setReturn(new Runnable() {
                            @Override
                            public void run()
                            {
                                if (mListener != null)
                                {
                                    mListener.onException(e);
                                }
                            }
                        });
                    }
                }
            });

            // The app token is added before get(url) sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
