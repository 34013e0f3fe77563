/*
 * Parses sale list items from responses stored under the same "get-sale-landing" key into banners,
 * filter options, a best-deals image and a result total, on a background thread, and posts the
 * outcome back through a Handler. Unlike the landing parser, parseLast empties the list first, so
 * each call yields only the newest page's banners, and each banner also carries its bannerUid.
 * parseAll replays every stored page into an emptied list. mLock keeps the worker's writes and the
 * callback's read of the shared list apart; clear resets total, list and stored responses.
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

public class GetSaleListItemParser extends HKTVPaginationParser {

    /**
     * Shared between the worker thread filling mList and the Handler thread passing it to the
     * callback.
     */
    private Object mLock = new Object();

    private List<SaleLandingComponent> mList = new ArrayList<SaleLandingComponent>();

    private Callback mCallback;

    /**
     * Binds to the Looper of the thread that constructs the parser, so both callbacks run there.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {
        void onSuccess(List<SaleLandingComponent> list, List<ResultSimpleFilter.Option> options, ImageComponent imageComponent);

        void onFailure(Exception exception);
    }

    /**
     * Still rebuilds the list from every stored response, after emptying it first.
     */
    @Deprecated
    @Override
    public boolean parseAll(Bundle response) {
        try {
            List<String> list = getAllResponse(response, "get-sale-landing");
            synchronized (mLock) {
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
            // Clearing here means the callback shows one page at a time: with 20 banners held and
            // a new page holding 8 entries with images, the list ends with 8.
            synchronized (mLock) {
                mList.clear();
            }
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
        // Removes stored responses as well, so a later parseAll finds none to replay.
        clearAllResponse(response, "get-sale-landing");
    }


    @Override
    public int getCount() {
        // Banner count in memory, independent of the total read from pagination.
        return mList.size();
    }

    private class Parser implements Runnable {

        private List<String> mResponses;
        private Exception mException;
        private List<ResultSimpleFilter.Option> mFilters;
        private ImageComponent mSalesBestDeals;

        /**
         * Tracks which response is in progress so a failure tests that text for a maintenance
         * page.
         */
        private String mCurrent;

        public Parser(List<String> responses) {
            mResponses = responses;
        }

        public Parser(String response) {
            // A single response wrapped as a one-element list, letting run use one loop for both
            // constructors.
            mResponses = new ArrayList<String>() {{
                add(response);
            }};
        }


        @Override
        public void run() {
            try {
                // Later responses overwrite filters, best deals and total; only banners accumulate
                // across the loop.
                for (String response : mResponses) {
                    mCurrent = response;
                    parseJSON(response);
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mLock) {
                            if (mCallback != null) {
                                // Passes the live mList under the lock, so the worker cannot
                                // modify it while the callback runs.
                                mCallback.onSuccess(mList, mFilters, mSalesBestDeals);
                            }
                        }
                    }
                });

            } catch (final Exception e) {

                // A failure part way through leaves banners from responses already parsed in
                // mList.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mCurrent)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mCurrent));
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

        private void parseJSON(String response) {
            IndiaJSONObject root = new IndiaJSONObject(response);
            // One lock hold per response, so the callback, which takes the same lock, cannot run
            // in the middle of applying a response.
            synchronized (mLock) {
                parseSaleLandingComponents(root.getJSONArray("promotionBanners"));
                parseFilters(root.getJSONArray("filter"));
                parsePagination(root.getJSONObject("pagination"));
                mSalesBestDeals = parseImageComponent(root.getJSONObject("bestDeals"));
            }
        }

        /**
         * Null when bestDeals or its image is absent; url and altText are read from the image,
         * clickThroughUrl from the outer object.
         */
        private ImageComponent parseImageComponent(IndiaJSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }

            IndiaJSONObject image = jsonObject.getJSONObject("image");
            if (image == null) {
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
            for (int i = 0; i < jsonSales.length(); i++) {
                jsonObject = jsonSales.getJSONObject(i);
                // Entries without an image are skipped, so not every array element becomes a
                // banner.
                if (jsonObject.has("image")) {
                    IndiaJSONObject jsonImage = jsonObject.getJSONObject("image");
                    SaleLandingComponent slc = new SaleLandingComponent();
                    slc.product = ProductParser.parse(jsonObject.getJSONObject("product"));
                    slc.appTitle = jsonObject.getString("appTitle");
                    slc.desktop = jsonObject.getBoolean("isDesktop");
                    slc.zone = jsonObject.getString("zone");
                    slc.showUpLabel = jsonObject.getBoolean("showUpLabel");
                    slc.clickThroughUrl = jsonObject.getString("clickThroughUrl");
                    // Read here but not by GetSaleLandingParser, so only banners from this parser
                    // carry a bannerUid.
                    slc.bannerUid = jsonObject.getString("bannerUid");
                    slc.altText = jsonImage.getString("altText");
                    slc.url = jsonImage.getString("url");
                    mList.add(slc);
                }
            }

        }

        private void parseFilters(IndiaJSONArray jsonOptions) {
            List<ResultSimpleFilter.Option> result = new ArrayList<ResultSimpleFilter.Option>();
            for (int i = 0; i < jsonOptions.length(); i++) {
                IndiaJSONObject jsonOption = jsonOptions.getJSONObject(i);
                // Options without a code are dropped; the result replaces earlier filters rather
                // than merging with them.
                if (jsonOption.has("code")) {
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
            // The total goes to the pagination base class through setTotal.
            int totalResult = jsonPagination.getInt("totalResults");
            setTotal(totalResult);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }


}
