/*
 * Fetches brand logos for a street from a web endpoint and hands them to a Listener as
 * WebBrandLogo groups, one per category. get waits for the OCC token through TokenUtils, then
 * Caller.run builds the URL and reads the response on a background thread. The anonymous
 * ResponseParser fills mList, the map that getList also reads, and runUi wraps the outcome in a
 * runnable. setReturn and doReturn post that runnable on mInternalHandler only while the API is
 * not paused, so a result that arrives after onPause is held and delivered by onResume.
 */
package com.talterio.android.hktvlib.bg.api.web;

import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPI;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.network.HttpClient;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntity;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.WebBrand;
import com.talterio.android.hktvlib.bg.objects.WebBrandLogo;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.CookiePolicy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WEBGetBrandLogoAPI extends HKTVAPI {
    private static final String TAG = "WEBGetBrandLogo";

    /**
     * mPausing holds results back while paused; mReturned marks that the current mReturnRunnable
     * has already been posted, so each stored result is delivered at most once.
     */
    private boolean mPausing = false;
    private boolean mReturned = false;
    private Runnable mReturnRunnable = null;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * listener callbacks run on that thread.
     */
    private Handler mInternalHandler = new Handler();
    /**
     * Maps each category id to its logo group in the order categories were parsed; it is cleared
     * at the start of each request and read by getList.
     */
    private LinkedHashMap<String, WebBrandLogo> mList = new LinkedHashMap<>();

    /**
     * Keys read from each brand object inside a category's array.
     */
    protected final static String JSON_IMG_URL = "imageUrl";
    private final static String JSON_BRAND_NAME = "alt";
    protected final static String JSON_BRAND_CLICK_URL = "clickUrl";

    private String mStreetId;
    private Caller mCaller;
    private Listener mListener;

    public interface Listener {
        void onSuccess(List<WebBrandLogo> data);
        void onException(Exception ex);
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
        if (mCaller != null)
            mCaller.cancel();
    }

    /**
     * Example: a result that arrives while paused is stored by setReturn but not posted; the next
     * onResume posts it and sets mReturned, so a second onResume posts nothing.
     */
    private void doReturn() {
        if (!mPausing && !mReturned) {
            if (mReturnRunnable == null)
                return;

            mInternalHandler.post(mReturnRunnable);
            mReturned = true;
        }
    }

    /**
     * Clearing mReturned lets the new runnable be delivered; a stored runnable that was not yet
     * posted is overwritten, so only the latest result reaches the listener.
     */
    private void setReturn(Runnable r) {
        mReturnRunnable = r;
        mReturned = false;
        doReturn();
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private HttpRequest mRequest;

        /**
         * Writes the outer mStreetId, which run reads later, so a setStreetId call made before run
         * changes the request that is sent.
         */
        public Caller(String streetId) {
            mStreetId = streetId;
        }

        @Override
        public void cancel() {
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            // Clearing here, on the thread that calls run, drops the previous request's categories
            // before the worker thread starts filling mList again.
            if (mList != null)
                mList.clear();

            // The URL is the brand logo host path followed by '?' and the query string built from
            // the street id parameters.
            final String fUrl = String.format("%s?%s", HKTVLibHostConfig.WEB_BREAD_LOGO, OCCUtils.convertToQueryString(ParamUtils.getWebBrandLogoParams(mStreetId)));
            LogUtils.d(TAG, fUrl);
            // Reading and parsing happen on a new thread; only the listener call is moved to the
            // handler's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // While the stream is read the shared cookie manager accepts no cookies;
                        // ACCEPT_ALL is set again after a successful read and in the catch block.
                        HttpClient.cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_NONE);
                        URL url = new URL(fUrl);
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(url.openStream()));
                        StringBuilder entireSB = new StringBuilder();
                        String line;
                        // Lines are joined without separators, so the body is rebuilt without its
                        // line breaks.
                        while ((line = in.readLine()) != null)
                            entireSB.append(line);
                        in.close();
                        HttpClient.cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

                        ResponseNetworkEntity re = new ResponseNetworkEntity();
                        re.setString(entireSB.toString());
                        // run fills mList and returns false on empty content or any parse error;
                        // runUi then posts onSuccess or onException through setReturn, always
                        // reporting no network or timeout failure.
                        boolean success = mParser.run(re);
                        mParser.runUi(success, false, false);
                    }catch(Exception e){
                        // Restore the shared cookie policy even when the request failed
                        HttpClient.cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                        e.printStackTrace();
                        // Read, parse and format failures reach the listener through the same
                        // pause handling used for normal results.
                        final Exception fEx = e;
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if(mListener != null)
                                    mListener.onException(fEx);
                            }
                        });
                    }
                }
            }).start();

        }
    }

    private ResponseParser mParser = new ResponseParser() {
        // Holds the last error from run; the failure runnable reads it when it executes.
        private Exception mException = null;

        // The response is one JSON object whose keys are category ids and whose values are arrays
        // of brand objects. Each key becomes one WebBrandLogo; a key without an array still yields
        // a logo with no brands, and null array elements are skipped.
        private void parseJSON(String raw) {
            IndiaJSONObject jObj = new IndiaJSONObject(raw);
            Iterator<String> it = jObj.keys();
            while (it.hasNext()) {
                Object obj = it.next();
                if(obj != null && obj instanceof String) {
                    String catId = (String)obj;
                    WebBrandLogo logo = new WebBrandLogo();
                    logo.setCatId(catId);

                    IndiaJSONArray arr = jObj.getJSONArray(catId);
                    if (arr != null) {
                        for (int i = 0; i < arr.length(); ++i) {
                            IndiaJSONObject objBrand = arr.getJSONObject(i);
                            if(objBrand != null) {
                                WebBrand brand = new WebBrand();
                                String imgUrl = objBrand.getString(JSON_IMG_URL);
                                String brandName = objBrand.getString(JSON_BRAND_NAME);
                                String clickUrl = objBrand.getString(JSON_BRAND_CLICK_URL);

                                brand.setImageUrl(imgUrl);
                                brand.setName(brandName);
                                brand.setClickUrl(clickUrl);

                                logo.addBrand(brand);
                            }
                        }
                    }

                    // A repeated category id replaces the earlier logo but keeps its first
                    // position in the map.
                    mList.put(logo.getCatId(), logo);
                }

            }
        }

        @Override
        public boolean run(ResponseEntity re) {
            try{
                LogUtils.i(TAG, "A");
                String raw = ResponseEntityHelper.getStringFromEntity(re);
                // Null or empty content is turned into an exception so it takes the same path as a
                // parse failure: mException is set and false is returned.
                if(!StringUtils.isNullOrEmpty(raw)) {
                    LogUtils.i(TAG, "B");
                    parseJSON(raw);
                    LogUtils.i(TAG, "C");
                    return true;
                }
                throw new NullPointerException("No string content in return entity");
            }catch(Exception e){
                mException = e;
            }
            return false;
        }

        @Override
        public void runUi(boolean success, boolean failNetwork, boolean failTimeout) {
            if (success) {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if(mListener != null)
                            mListener.onSuccess(getList());
                    }
                });
            } else {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if(mListener != null)
                            mListener.onException(mException);
                    }
                });
            }
        }
    };

    /**
     * Runs the caller at once on this thread when the OCC token is ready, otherwise hands it to
     * TokenUtils to run once the token is available.
     */
    public void get(String streetId) {
        Caller caller = new Caller(streetId);
        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }

    /**
     * Copies the map values into a fresh list in category insertion order; an empty map gives an
     * empty list.
     */
    public List<WebBrandLogo> getList() {
        List<WebBrandLogo> list = new ArrayList<>();
        Iterator it = mList.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, WebBrandLogo> pair = (Map.Entry)it.next();
            list.add(pair.getValue());
        }
        return list;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Sets the street id that the next Caller.run reads; get overwrites it through the Caller
     * constructor.
     */
    public void setStreetId(String streetId) {
        this.mStreetId = streetId;
    }
}
