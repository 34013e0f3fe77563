/*
 * Collects account e-coupons from one or more stored "get-account-ecoupon" JSON pages into a map
 * keyed by coupon code, kept in insertion order. It also records the total result count from each
 * page's pagination block. parseAll clears the map and re-parses every stored page, while
 * parseLast adds only the newest page to what is already held. Parsing runs on a new thread under
 * mLock, and the Handler created with the parser posts the full list or the failure back to the
 * constructing thread. clear resets the total, the map and the stored responses together.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.Ecoupon;
import com.talterio.android.hktvlib.bg.parser.HKTVPaginationParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.HashMapUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GetAccountEcouponParser extends HKTVPaginationParser {
    private Callback mCallback;
    /**
     * Guards mList across the parsing thread, the posted success callback, parseAll and clear.
     */
    private Object mLock = new Object();
    private Handler mInternalHandler = new Handler();
    /**
     * Keyed by coupon code: a repeated code replaces the earlier coupon but keeps its first
     * position, so codes never appear twice in the delivered list.
     */
    protected LinkedHashMap<String, Ecoupon> mList = new LinkedHashMap<>();

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            List<String> response = getAllResponse(bundle, "get-account-ecoupon");
            // Clearing before the thread starts means a successful run delivers only coupons from
            // the pages passed in here.
            synchronized (mLock) {
                mList.clear();
            }
            Parser parser = new Parser(response);
            new Thread(parser).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            // No clear here: the newest page is merged into earlier results, so two pages with 20
            // distinct codes each give 40 entries.
            String response = getLastResponse(bundle, "get-account-ecoupon");
            Parser parser = new Parser(response);
            new Thread(parser).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void clear(Bundle bundle) {
        // Resets the total first, then the parsed coupons, then the stored pages, so a later
        // parseAll starts from nothing.
        setTotal(0);
        synchronized (mLock) {
            mList.clear();
        }
        clearAllResponse(bundle, "get-account-ecoupon");
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    protected class Parser implements Runnable{
        private Exception mException;
        private List<String> mResponses;
        private String mCurrent;

        public Parser(List<String> responses) {
            mResponses = responses;
        }

        public Parser(String response) {
            // Wraps the single response in a one-element list so run can use the same loop for
            // both constructors.
            mResponses = new ArrayList<String>(){{
                add(response);
            }};
        }

        @Override
        public void run() {
            try {

                // Pages are parsed in list order, and mCurrent tracks the page being parsed so a
                // failure can be checked against that page's raw text.
                for (String s : mResponses) {
                    mCurrent = s;

                    parseJSON(s);
                }

                // Success is posted only once every page has parsed, and it delivers the whole
                // map, including coupons from earlier parseLast calls.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mLock){
                            if (mCallback != null)
                               mCallback.onSuccess(HashMapUtils.getList(mList));
                        }
                    }
                });

            } catch (Exception e) {
                // mCurrent is the page that failed; coupons already added from earlier pages stay
                // in mList and are not delivered by this run.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mCurrent)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mCurrent));
                } else {
                    mException = e;
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null){
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }

        private void parseJSON(String string){
            // Holding the lock for the whole page keeps clear and a posted success from seeing a
            // partly added page.
            synchronized (mLock){
                IndiaJSONObject root = new IndiaJSONObject(string);

                IndiaJSONArray products = root.getJSONArray("ecoupon");
                parseEcoupon(products);
                // Each page overwrites the total, so after several pages the value from the last
                // one parsed wins.
                parsePagination(root.getJSONObject("pagination"));
            }
        }

        private void parseEcoupon(IndiaJSONArray array){
            for(int i = 0; i < array.length(); i++) {
                // Every listed field is read for each coupon, so the whole entry, including its
                // product, is parsed by ProductParser before it is added.
                IndiaJSONObject e = array.getJSONObject(i);

                Ecoupon ecoupon = new Ecoupon();

                ecoupon.code = e.getString("code");
                ecoupon.redeemCode = e.getString("redeemCode");
                ecoupon.entryPrice = e.getString("entryPrice");
                ecoupon.expired = e.getBoolean("expired");
                ecoupon.expiryDate = e.getString("expiryDate");
                ecoupon.reservable = e.getBoolean("reservable");
                ecoupon.reserved = e.getBoolean("reserved");
                ecoupon.redeemed = e.getBoolean("redeemed");
                ecoupon.product = ProductParser.parse(e.getJSONObject("product"));
                ecoupon.cancelled = e.getBoolean("cancelled");

                // Keyed by code, so the same coupon seen on two pages ends up as one entry holding
                // the later values.
                mList.put(ecoupon.code, ecoupon);
            }
        }

        private void parsePagination(IndiaJSONObject object){
            // The total is the count reported by the server, not mList.size(); getCount returns
            // the number of coupons actually held.
            int total = object.getInt("totalResults");
            setTotal(total);
        }
    }

    public interface Callback {

        void onSuccess(List<Ecoupon> list);

        void onFailure(Exception e);

    }
}
