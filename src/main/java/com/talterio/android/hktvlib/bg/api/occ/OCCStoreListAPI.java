/*
 * Fetches the stores of a street in both OCC languages and merges them into one list of
 * OCCStoreName, keyed by store code. get() starts a Caller, either at once or once the OCC token
 * is ready. The Caller sends a request in the current language and, from that request's
 * onParseSuccess, a second request in the other language. Each response goes through its own
 * Parser, which writes into the shared mList, and mListState counts finished responses so
 * onSuccess fires on the second. Errors of the first request go through setReturn/doReturn, which
 * hold a result while paused and post it once on resume.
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
import com.talterio.android.hktvlib.bg.objects.OCCStoreName;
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

import org.apache.http.NameValuePair;
import org.json.JSONException;

public class OCCStoreListAPI extends HKTVAPI
{
    private static final String TAG = "OCCStoreListUtils";
    
    private final static String JSON_STORES_LIST = "stores";			//stores array
    private final static String JSON_STORE_CODE = "code";
    private final static String JSON_STORE_NAME = "name";
    private final static String JSON_STORE_INDEX = "index";
    
    /**
     * Set by onPause and cleared by onResume; while it is true, doReturn keeps a pending result
     * instead of posting it.
     */
    private boolean mPausing = false;
    /**
     * Becomes true once the current mReturnRunnable has been posted, so a later onResume does not
     * deliver the same result twice.
     */
    private boolean mReturned = false;
    private Runnable mReturnRunnable = null;
    
    /**
     * Stores from both language responses, keyed by store code; the LinkedHashMap keeps the order
     * of first appearance, and getList keeps that order.
     */
    private LinkedHashMap<String, OCCStoreName> mList;
    private Listener mListener;
    private OCCStoreListAPI.Caller mCaller;
    /**
     * Counts non-load-more responses handled by Parser.runUi since the last Caller.run, which
     * resets it to 0; success is reported only when it reaches 2.
     */
    private int mListState;
    private String mStreetId;
    private Handler mInternalHandler;

    
    public OCCStoreListAPI()
    {
        mList = new LinkedHashMap<String, OCCStoreName>();
        mListState = 0;
        
        // new Handler() binds to the Looper of the thread running the constructor, so posted
        // results run on that thread, which must have a Looper.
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
        // Cancels both requests of the current Caller; a later get() creates a fresh Caller.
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
        // Kept in a field, not passed to Caller; the Caller reads it when it runs, which may be
        // later if it waits for the token.
        this.mStreetId = streetId;
        
        // Cancelling the previous Caller stops its requests before a new one starts filling mList.
        if (mCaller != null)
            mCaller.cancel();

        mCaller = new OCCStoreListAPI.Caller();

        // With a ready token the Caller runs right away on the calling thread; otherwise
        // TokenUtils holds it as a waiting task.
        if (TokenUtils.getInstance().isOCCTokenReady())
            mCaller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
    }

    // ================================================================================
    // Callback methods
    // ================================================================================

    public interface Listener
    {
        public void onSuccess(List<OCCStoreName> list);
        public void onException(Exception e);
    }

    // ================================================================================
    // Return methods
    // ================================================================================
    
    private List<OCCStoreName> getList()
    {
        // Copies the map values into a new list in insertion order, so the listener gets a list
        // separate from mList.
        List<OCCStoreName> list = new ArrayList<OCCStoreName>();
        
        for(Map.Entry<String, OCCStoreName> entry : mList.entrySet())
        {
            OCCStoreName obj = entry.getValue();
            list.add(obj);
        }
        return list;
    }

    private void doReturn()
    {
        // All three conditions must hold. Example: an error arrives while paused, so setReturn
        // stores it and nothing is posted; onResume clears mPausing and posts it, and mReturned
        // stops a second onResume from posting it again.
        if (mPausing == false && mReturned == false && mReturnRunnable != null)
        {
            mInternalHandler.post(mReturnRunnable);
            mReturned = true;
        }
    }

    private void setReturn(Runnable runnable)
    {
        // Replaces any result still pending, so only the latest one is delivered.
        this.mReturnRunnable = runnable;
        mReturned = false;
        doReturn();
    }
    
    // ================================================================================
    // Inner classes
    // ================================================================================
    
    private class Caller implements Runnable, HKTVAPICancellable
    {
        /**
         * Request in the current OCC language; mSecondRequest below is created only after this one
         * parses.
         */
        private OCCHttpRequest mFirstRequest;
        private OCCHttpRequest mSecondRequest;

        @Override
        public void cancel()
        {
            if (mFirstRequest != null)
                mFirstRequest.cancel();

            if (mSecondRequest != null)
                mSecondRequest.cancel();
        }

        @Override
        public void run()
        {
            String host = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_LIST_STORES_INDEX);
            List<NameValuePair> params = ParamUtils.getStoreListParams(mStreetId, "", LanguageCodeUtils.getOCCLangCode());
            // The sign is generated from the same params that form the query string, so both must
            // come from one params list.
            String sign = OCCUtils.generateHashKey(HKTVLibHostConfig.OCC_LIST_STORES_INDEX, params);
            String url = String.format("%s?%s",
                    host,
                    OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, url);
            
            // clear before call
            mList.clear();
            // Resetting the counter along with the map makes runUi count this call's two responses
            // from zero, and no stores from an earlier street carry over.
            mListState = 0;
            
            // The mode decides whether this response fills name_en/index_en or name_zh/index_zh;
            // it is chosen from the same language code used in the params.
            Parser parser = (LanguageCodeUtils.getOCCLangCode() == "en") ? new OCCStoreListAPI.Parser(OCCStoreListAPI.Parser.MODE_EN) : new OCCStoreListAPI.Parser(OCCStoreListAPI.Parser.MODE_ZH);
            mFirstRequest = new OCCHttpRequest(sign, parser, true, true, new HttpRequest.ParseListener() {
                
                // Errors that the OCC handler does not take (it returns false) reach the listener,
                // wrapped in setReturn so delivery waits while paused.
                @Override
                public void onException(final Exception e, ResponseNetworkEntity responseEntity)
                {
                    // OCC Common Exception Handling
                    if (OCCExceptionHandler.handleOCCHttpException(responseEntity, Caller.this, true) == false)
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

                @Override
                public void onParseSuccess()
                {
                    // 再處理一次另一種語言的call
                    String host = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_LIST_STORES_INDEX);
                    // Unlike the first request, this one uses getOccAPI for the host and the other
                    // language code; the street id and sign index are the same.
                    List<NameValuePair> params = ParamUtils.getStoreListParams(mStreetId, "", LanguageCodeUtils.getAnotherOCCLangCode());
                    String sign = OCCUtils.generateHashKey(HKTVLibHostConfig.OCC_LIST_STORES_INDEX, params);
                    String url = String.format("%s?%s",
                            host,
                            OCCUtils.convertToQueryString(params));
                    LogUtils.d(TAG, url);
                    // The mode here follows the other language code, so this response fills the
                    // other pair of name and index fields on the same OCCStoreName objects.
                    Parser parser = (LanguageCodeUtils.getAnotherOCCLangCode() == "en") ? new OCCStoreListAPI.Parser(OCCStoreListAPI.Parser.MODE_EN) : new OCCStoreListAPI.Parser(OCCStoreListAPI.Parser.MODE_ZH);
                    mSecondRequest = new OCCHttpRequest(sign, parser, true, true, new HttpRequest.ParseListener() {
                        // Errors of the second request go straight to the listener, not through
                        // setReturn.
                        @Override
                        public void onException(Exception e, ResponseNetworkEntity responseEntity)
                        {
                            //Here we don't do OCC common Exception since this will be executed after first "OK"
                            if (mListener != null)
                            {
                                mListener.onException(e);
                            }
                        }

                        @Override
                        public void onParseFail() {
                            //Do nothing, the parser reports the result
                        }

                        @Override
                        public void onParseSuccess()
                        {
                            //Do nothing, the parser reports the result
                        }
                    });
                    
                    // The app token is added before get(url) sends the request, the same order as
                    // for the first request.
                    mSecondRequest.addOCCAPIAppToken();
                    mSecondRequest.get(url);
                }

                @Override
                public void onParseFail() {
                    
                    // Only logs; a first response that fails to parse never triggers the second
                    // request.
                    LogUtils.d(TAG, "onParseFail");
                    
                }

            });
            
            mFirstRequest.addOCCAPIAppToken();
            mFirstRequest.get(url);
        }
    }

    /**
     * One instance per response. It parses into the shared mList and counts finished responses in
     * mListState.
     */
    private class Parser implements ResponseParser
    {
        public static final int MODE_EN = 1;
        public static final int MODE_ZH = 2;

        /**
         * Set by run when reading or parsing fails, and passed to the listener by runUi.
         */
        private Exception mException = null;
        private int mMode;

        public Parser(int mode)
        {
            mMode = mode;
        }
        
        private void parseJSON(String json) throws JSONException
        {
            // The top level is an array of group objects, each carrying an "index" value and a
            // "stores" array.
            IndiaJSONArray jsonArray = new IndiaJSONArray(json);     
            parseStoreList(jsonArray);
        }

        private void parseStoreList(IndiaJSONArray jsonArray)
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                IndiaJSONObject jsonObject = jsonArray.getJSONObject(i);
                // Groups without a stores array are skipped.
                IndiaJSONArray stores = jsonObject.getJSONArray(JSON_STORES_LIST);
                
                if (stores != null)
                {
                    for (int j = 0; j < stores.length(); j++)
                    {
                        IndiaJSONObject store = stores.getJSONObject(j);
                        // The index is read from the enclosing group object, so every store in one
                        // group gets the same index.
                        String index = jsonObject.getString(JSON_STORE_INDEX);
                        
                        if (store != null)
                        {
                            String code = store.getString(JSON_STORE_CODE);
                            String name = store.getString(JSON_STORE_NAME);

                            // Merges by store code. Example: the English response creates code A
                            // with name_en; the Chinese response finds A and only sets name_zh and
                            // index_zh on it.
                            if (mList.containsKey(code))
                            {
                                OCCStoreName storeName = mList.get(code);
                                if (mMode == OCCStoreListAPI.Parser.MODE_EN)
                                {
                                    storeName.name_en = name;
                                    storeName.index_en = index;
                                }
                                else if (mMode == OCCStoreListAPI.Parser.MODE_ZH)
                                {
                                    storeName.name_zh = name;
                                    storeName.index_zh = index;
                                }
                            }
                            else
                            {
                                OCCStoreName storeName = new OCCStoreName();
                                storeName.id = code;
                                if (mMode == OCCStoreListAPI.Parser.MODE_EN)
                                {
                                    storeName.name_en = name;
                                    storeName.index_en = index;
                                }
                                else if (mMode == OCCStoreListAPI.Parser.MODE_ZH)
                                {
                                    storeName.name_zh = name;
                                    storeName.index_zh = index;
                                }
                                // A code seen for the first time is appended, so codes found only
                                // in the second response come after those from the first.
                                mList.put(code, storeName);
                            }
                        }
                    }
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

                // An empty body is turned into an exception so it takes the same failure path: run
                // returns false and mException holds the cause.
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
            // Each non-load-more response counts once. The first makes the count 1, the second
            // makes it 2.
            if (isLoadMore == false)
                mListState++;
            
            // Only the second successful response sends onSuccess, with the merged snapshot; this
            // goes straight to the listener, not through setReturn.
            if (success)
            {
                // both language requests must have completed
                if (mListState == 2)
                {
                    if (mListener != null)
                    {
                        mListener.onSuccess(getList());
                    }
                }
            }
            else
            {
                // A failure of either response is reported at once with the exception captured in
                // run.
                if (mListener != null)
                {
                    mListener.onException(mException);
                }
            }
        }
    }
}
