/*
 * Builds the sale landing page's banner list, filter options, best-deals image and result total
 * from responses stored in a Bundle under "get-sale-landing". parseAll reparses every stored page
 * into an emptied list, while parseLast parses only the newest page and appends its banners to
 * those already held, which suits loading pages one after another. Parsing runs on a new thread;
 * the shared list is filled and handed out under mLock, and the result or failure is posted back
 * through a Handler. clear resets the total, the list and the stored responses together.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.SaleLandingComponent;
import com.talterio.android.hktvlib.bg.parser.HKTVPaginationParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

public class GetSaleLandingParser extends HKTVPaginationParser{

    /**
     * Guards mList, which the worker thread fills while the Handler thread passes it to the
     * callback.
     */
    private Object mLock = new Object();

    /**
     * Accumulates banners across parses; only parseAll and clear empty it, never parseLast.
     */
    private List<SaleLandingComponent> mList = new ArrayList<SaleLandingComponent>();

    private Callback mCallback;

    /**
     * Bound to the Looper of the thread that constructs the parser, so both callbacks run on that
     * thread.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {
        void onSuccess(List<SaleLandingComponent> list, List<ResultSimpleFilter.Option> options, ImageComponent imageComponent);
        void onFailure(Exception exception);
    }

    @Override
    public boolean parseAll(Bundle response) {
        try {
            List<String> list = getAllResponse(response, "get-sale-landing");
            synchronized (mLock) {
                // Emptied before the thread starts so replaying all stored pages does not
                // duplicate banners already held.
                mList.clear();
            }
            new Thread(new Parser(list)).start();
        } catch (BundleKeyNotFoundException ignored) {
            return false;
        }
        return true;
    }

    @Override
    public boolean parseLast(Bundle response) {
        try {
            final String lastString = getLastResponse(response, "get-sale-landing");
            // No clear here: the newest page's banners are added after earlier ones. With 20
            // banners held and a page carrying 10 entries that have images, the callback receives
            // 30.
            new Thread(new Parser(lastString)).start();
            return true;
        } catch (BundleKeyNotFoundException ignored) {
            return false;
        }
    }


    @Override
    public void clear(Bundle response) {
        setTotal(0);
        synchronized (mLock) {
            mList.clear();
        }
        // Stored responses are dropped too, so a later parseAll has no earlier pages to replay.
        clearAllResponse(response, "get-sale-landing");
    }


    @Override
    public int getCount() {
        // Counts banners held in memory, not the server total set through setTotal.
        return mList.size();
    }

    private class Parser implements Runnable {

        private List<String> mResponses;
        private Exception mException;
        private List<ResultSimpleFilter.Option> mFilters;
        private ImageComponent mSalesBestDeals;

        /**
         * Remembers the response being parsed so the failure path can test that exact text for a
         * maintenance page.
         */
        private String mCurrent;

        public Parser(List<String> responses) {
            mResponses = responses;
        }

        public Parser(String response) {
            // Wraps one response as a one-element list so both constructors share the loop in run.
            mResponses = new ArrayList<String>(){{add(response);}};
        }


        @Override
        public void run() {
            try {
                // Responses are parsed in stored order; filters, best deals and total are
                // overwritten each time, so the last response's values win. With three pages,
                // banners from all three are kept but the total comes from the third.
                for (String response: mResponses) {
                    mCurrent = response;
                    parseJSON(response);
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mLock) {
                            if (mCallback != null) {
                                // The callback receives mList itself, not a copy, and runs inside
                                // the lock so the worker cannot add to it meanwhile.
                                mCallback.onSuccess(mList, mFilters, mSalesBestDeals);
                            }
                        }
                    }
                });

            } catch (final Exception e) {

                // If a later response fails, banners from earlier responses in the loop are
                // already in mList.
                if(OCCExceptionHandler.isHybrisMaintenanceException(mCurrent)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mCurrent));
                }else{
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null) {
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }

        private void parseJSON(String response) {
            IndiaJSONObject root = new IndiaJSONObject(response);
            // All four steps run in one lock hold, so the callback, which takes the same lock,
            // cannot run while a response is being applied.
            synchronized (mLock) {
                parseSaleLandingComponents(root.getJSONArray("promotionBanners"));
                parseFilters(root.getJSONArray("filter"));
                parsePagination(root.getJSONObject("pagination"));
                mSalesBestDeals = parseImageComponent(root.getJSONObject("bestDeals"));
            }
        }

        /**
         * Returns null when there is no bestDeals object or it has no image; clickThroughUrl is
         * read from the outer object while url and altText come from the nested image.
         */
        private ImageComponent parseImageComponent(IndiaJSONObject jsonObject) {
            if(jsonObject == null) {
                return null;
            }

            IndiaJSONObject image = jsonObject.getJSONObject("image");
            if(image == null) {
                return null;
            }

            ImageComponent ret = new ImageComponent();
            ret.url = image.getString("url");
            ret.altText = image.getString("altText");
            ret.clickThroughUrl = jsonObject.getString("clickThroughUrl");

            return ret;
        }

        private void parseSaleLandingComponents(IndiaJSONArray jsonSales) {
            IndiaJSONObject jsonObject;
            for (int i = 0 ; i < jsonSales.length() ; i++ ) {
                jsonObject = jsonSales.getJSONObject(i);
                // Entries without an image are skipped, so the list can grow by less than the
                // array length.
                if(jsonObject.has("image")){
                    IndiaJSONObject jsonImage = jsonObject.getJSONObject("image");
                    SaleLandingComponent slc = new SaleLandingComponent();
                    slc.product = ProductParser.parse(jsonObject.getJSONObject("product"));
                    slc.appTitle = jsonObject.getString("appTitle");
                    slc.desktop = jsonObject.getBoolean("isDesktop");
                    slc.zone = jsonObject.getString("zone");
                    slc.showUpLabel = jsonObject.getBoolean("showUpLabel");
                    slc.clickThroughUrl = jsonObject.getString("clickThroughUrl");
                    slc.altText = jsonImage.getString("altText");
                    slc.url = jsonImage.getString("url");
                    mList.add(slc);
                }
            }

        }
        private void parseFilters(IndiaJSONArray jsonOptions) {
            List<ResultSimpleFilter.Option> result = new ArrayList<ResultSimpleFilter.Option>();
            for (int i = 0 ; i < jsonOptions.length() ; i++ ) {
                IndiaJSONObject jsonOption = jsonOptions.getJSONObject(i);
                // Options lacking a code are skipped, and the finished list replaces filters from
                // any earlier response rather than merging.
                if(jsonOption.has("code")){
                    ResultSimpleFilter.Option option = new ResultSimpleFilter.Option();

                    option.code = jsonOption.getString("code");
                    option.name = jsonOption.getString("name");
                    option.selected = jsonOption.getBoolean("selected");

                    result.add(option);
                }
            }
            mFilters = result;
        }


        private void parsePagination(IndiaJSONObject jsonPagination) {
            int totalResult = jsonPagination.getInt("totalResults");
            // The total is handed to the pagination base class through setTotal.
            setTotal(totalResult);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }


}
