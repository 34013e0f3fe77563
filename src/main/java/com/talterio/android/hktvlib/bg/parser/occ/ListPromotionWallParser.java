/*
 * Parses the stored "list-promotion-wall" response into promotion banner image components and
 * filter options on a background thread, then reports them to one registered Callback. parseAll
 * reads the last response from the Bundle, starts a new Thread running Parser and returns at once,
 * and parseLast does the same. Parser builds both lists under the shared lock and then posts
 * onSuccess or onFailure through the Handler. As a result, the callback runs on the Looper of the
 * thread that created this parser. Set the callback before that posted task runs, because a null
 * callback means the result is dropped.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.common.PromotionWallImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ListPromotionWallParser extends HKTVParser {

    private Callback                                    mCallback;
    /**
     * Held while Parser assigns its result lists, which the posted callback task reads afterwards.
     */
    private Object                                      mLock               = new Object();
    /**
     * Built with no Looper argument, so it binds to the Looper of the constructing thread, and
     * this parser must be created on a thread that has one.
     */
    private Handler                                     mInternalHandler    = new Handler();

    @Override
    public boolean parseAll(Bundle data) {
        try {
            // If the key is absent, BundleKeyNotFoundException skips the thread start and false is
            // returned to the caller.
            String response = getLastResponse(data, "list-promotion-wall");
            // Each call starts its own thread, so calling twice parses twice and delivers two
            // callbacks.
            Thread thread = new Thread(new Parser(response));
            thread.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle data) {
        return parseAll(data);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void onSuccess(List<PromotionWallImageComponent> list, List<ResultSimpleFilter.Option> filter);
        void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private String                      mResponse;
        private List<PromotionWallImageComponent> mPromotionWallImageComponents;
        private List<ResultSimpleFilter.Option> mFilters;
        private Exception                   mException;

        public Parser(String response) {
            mResponse = response;
        }

        /**
         * Keeps only entries that have a "code" key, in array order; for example, three objects
         * where one lacks "code" yield two options.
         */
        private List<ResultSimpleFilter.Option> parseFilters(IndiaJSONArray jsonArray) {
            List<ResultSimpleFilter.Option> filtersList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                IndiaJSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("code")) {
                    ResultSimpleFilter.Option option = new ResultSimpleFilter.Option();
                    option.code = jsonObject.getString("code");
                    option.name = jsonObject.getString("name");
                    option.selected = jsonObject.getBoolean("selected");
                    filtersList.add(option);
                }
            }
            return filtersList;
        }

        private List<PromotionWallImageComponent> parseImageComponents(IndiaJSONArray jsonArray) {
            List<PromotionWallImageComponent> list = new ArrayList<PromotionWallImageComponent>();
            for(int i = 0; i < jsonArray.length(); ++i) {
                IndiaJSONObject jsonObject = jsonArray.getJSONObject(i);
                // Entries without an "image" key are skipped; appTitle, isDesktop, zone and
                // clickThroughUrl come from the entry itself, while altText and url come from the
                // nested image object.
                if (jsonObject.has("image")) {
                    IndiaJSONObject imageJSONObject = jsonObject.getJSONObject("image");
                    PromotionWallImageComponent configurationComponent = new PromotionWallImageComponent();
                    configurationComponent.appTitle = jsonObject.getString("appTitle");
                    configurationComponent.desktop = jsonObject.getBoolean("isDesktop");
                    configurationComponent.zone = jsonObject.getString("zone");
                    configurationComponent.clickThroughUrl = jsonObject.getString("clickThroughUrl");
                    configurationComponent.altText = imageJSONObject.getString("altText");
                    configurationComponent.url = imageJSONObject.getString("url");
                    list.add(configurationComponent);
                }
            }
            return list;
        }

        private void parseJSON(String response) throws JSONException {
            IndiaJSONObject root = new IndiaJSONObject(response);

            synchronized (mLock) {
                // The banners are read before the filters, and an exception from either array
                // reaches run's catch block, so onSuccess is never posted with a half-built
                // result.
                mPromotionWallImageComponents = parseImageComponents(root.getJSONArray("promotionBanners"));
                mFilters = parseFilters(root.getJSONArray("filter"));
            }
        }

        @Override
        public void run() {
            try {
                parseJSON(mResponse);

                // Posted only after parseJSON returns, so the callback receives both lists fully
                // built.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mPromotionWallImageComponents, mFilters);
                        }
                    }
                });
            } catch (Exception e) {
                // On any exception the raw response text is checked: a maintenance response is
                // reported as a HybrisMaintenanceException built from
                // OCCExceptionHandler.onHybrisError, and any other failure passes on the original
                // exception.
                if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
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

    }
}
