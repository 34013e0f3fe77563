/*
 * Turns the stored category-brands response into a CategoryBrandItem off the calling thread and
 * reports back through Callback. parseAll reads the last response stored under
 * "get-category_brands", then starts a new Thread running Parser. Parser builds the brand and
 * promotion lists and posts onSuccess or onFailure to mInternalHandler. That Handler is made with
 * the no-argument constructor, so callbacks run on the Looper of the thread that created this
 * parser. parseLast behaves exactly like parseAll.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCBrand;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryBrandItem;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryDirectoryItem;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetCategoryBrandsParser extends HKTVParser {

    /**
     * Guards building the result; every Parser started by this instance shares it, so overlapping
     * runs build their items one at a time.
     */
    private Object mLock = new Object();
    /**
     * Read only when the posted result runs, so a callback set after parsing has begun still
     * receives that result; a null callback drops the result silently.
     */
    private GetCategoryBrandsParser.Callback mCallback;
    private Handler mInternalHandler = new Handler();

    public void setCallback(GetCategoryBrandsParser.Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // A missing key throws BundleKeyNotFoundException before any thread starts, so the
            // method returns false and no callback is ever fired.
            String json = getLastResponse(bundle, "get-category_brands");
            new Thread(new GetCategoryBrandsParser.Parser(json)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    private class Parser implements Runnable {

        private String mResponse;

        private Exception mException;
        /**
         * Built in the worker thread, then read by the posted success runnable; each Parser has
         * its own, so overlapping runs do not share results.
         */
        private CategoryBrandItem mCategoryBrandItem;

        public Parser(String response) {
            mResponse = response;
        }

        private List<OCCBrand> parseBrands(IndiaJSONArray json) {
            List<OCCBrand> list = new ArrayList<>();

            for (int i = 0; i < json.length(); i++) {
                JSONObject object = json.getJSONObject(i);
                // Entries without "alt" are skipped; the rest are turned back into JSON text and
                // mapped onto OCCBrand by the shared Gson instance.
                if(object.has("alt")){
                    list.add(GsonUtils.get().fromJson(object.toString(), OCCBrand.class));
                }
            }
            return list;
        }

        private List<CategoryDirectoryItem> parsePromotions(IndiaJSONArray json) {
            List<CategoryDirectoryItem> list = new ArrayList<>();

            for (int i = 0; i < json.length(); i++) {
                IndiaJSONObject object = json.getJSONObject(i);
                // An entry is kept if it has either label, and "alt" wins when both exist. For
                // {"name":"Sale","clickThroughUrl":"/s"} the item gets name "Sale" and both code
                // and query "/s".
                if(object.has("alt") || object.has("name")){
                    CategoryDirectoryItem cdi = new CategoryDirectoryItem();
                    if(object.has("alt"))
                        cdi.name = object.getString("alt");
                    else
                        cdi.name = object.getString("name");

                    cdi.query = cdi.code = object.getString("clickThroughUrl");
                    list.add(cdi);
                }
            }
            return list;
        }

        private void parseJSON(String json) {
            IndiaJSONObject jsonObject = new IndiaJSONObject(json);
            synchronized (mLock) {
                // Each run makes a fresh item, filling brands first and then promotions; an
                // exception from either array sends the run to the failure path.
                mCategoryBrandItem = new CategoryBrandItem();
                mCategoryBrandItem.brands = parseBrands(jsonObject.getJSONArray("brands"));
                mCategoryBrandItem.promotions = parsePromotions(jsonObject.getJSONArray("promotionList"));
            }
        }

        @Override
        public void run() {
            try {
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mCategoryBrandItem);
                        }
                    }
                });
            } catch (Exception e) {
                // When the raw response is the backend maintenance payload, the parse error is
                // replaced by a HybrisMaintenanceException built from it; otherwise the original
                // exception is reported.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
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

    public interface Callback {
        void onSuccess(CategoryBrandItem categoryBrandItem);

        void onFailure(Exception e);
    }
}
