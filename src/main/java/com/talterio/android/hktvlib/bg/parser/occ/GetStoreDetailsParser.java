/*
 * Decodes the store details API response into a StoreDetail on a worker thread and hands it back
 * through Callback on the thread that built the parser. parseAll and parseLast both take the last
 * response stored under the store details key, wrap it in a Parser and start it. run calls
 * parseJSON, which fills the StoreDetail fields under mLock and passes each nested array to its
 * own helper. It then posts onSuccess or onFailure through mInternalHandler. Apart from the store
 * tag list, any field that cannot be read aborts the whole parse and becomes onFailure.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.StoreDetail;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses response of Get Store Details API
 */
public class GetStoreDetailsParser extends HKTVParser {

    /**
     * Callback
     */
    public interface Callback {
        void onSuccess(StoreDetail storeDetail);

        void onFailure(Exception e);
    }

    private Callback mCallback;

    private Object mLock = new Object();

    /**
     * Bound to the looper of the constructing thread, which is where both callbacks run.
     */
    private Handler mInternalHandler = new Handler();

    /**
     * Constructor
     */
    public GetStoreDetailsParser() {
        super();
    }

    /**
     * Parses all responses
     *
     * @param data to parse
     * @return true if success, false otherwise
     */
    @Override
    public boolean parseAll(Bundle data) {
        try {
            // Only a missing bundle key returns false; a present but malformed response still
            // returns true and fails later through onFailure.
            String response = getLastResponse(data, "get-store-details");
            Parser parser = new Parser(response);
            new Thread(parser).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    /**
     * Parses last response
     *
     * @param data to parse
     * @return true if success, false otherwise
     */
    @Override
    public boolean parseLast(Bundle data) {
        // Both entry points share one path because only the last response is used.
        return parseAll(data);
    }

    /**
     * Sets callback
     *
     * @param callback object
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable {

        private String mResponse;
        private StoreDetail mStoreDetail;
        private Exception mException;

        /**
         * Constructor
         *
         * @param response to parse
         */
        public Parser(String response) {
            mResponse = response;
        }

        /**
         * Each entry must carry name and url; categories keep array order.
         */
        private List<StoreDetail.Category> parseCategories(IndiaJSONArray array) {
            List<StoreDetail.Category> result = new ArrayList<StoreDetail.Category>();
            for (int i = 0; i < array.length(); i++) {
                IndiaJSONObject tmp = array.getJSONObject(i);
                StoreDetail.Category category = new StoreDetail.Category();
                category.name = tmp.getString("name");
                category.url = tmp.getString("url");
                result.add(category);
            }
            return result;
        }

        private List<ImageComponent> parseImageComponent(IndiaJSONArray array) {
            List<ImageComponent> result = new ArrayList<ImageComponent>();
            for (int i = 0; i < array.length(); i++) {
                IndiaJSONObject temp = array.getJSONObject(i);
                IndiaJSONObject imageJson = temp.getJSONObject("image");
                // Entries flagged isDesktop are left out, so only the remaining entries become
                // ImageComponents and the result can be shorter than the array.
                boolean isLogoType = temp.optBoolean("isDesktop");

                if (!isLogoType) {
                    ImageComponent response = new ImageComponent();
                    response.url = imageJson.getString("url");
                    response.altText = imageJson.getString("altText");
                    response.clickThroughUrl = temp.getString("clickThroughUrl");
                    // A non-empty headline overrides the image alt text: altText "Sale" with
                    // headline "Summer Sale" yields "Summer Sale", while an empty headline keeps
                    // "Sale".
                    String headline = temp.optString("headline");
                    if (!TextUtils.isEmpty(headline)) {
                        response.altText = headline;
                    }
                    result.add(response);
                }

            }
            return result;
        }

        private void parseJSON(String response) throws JSONException {
            IndiaJSONObject responseJSON = new IndiaJSONObject(response);
            // The three nested objects are read before the lock is taken, so a response missing
            // one of them fails before any StoreDetail is created.
            IndiaJSONObject logoJSON = responseJSON.getJSONObject("storeLogos");
            IndiaJSONObject coverJSON = responseJSON.getJSONObject("coverPhoto");
            JSONObject paginationJSON = responseJSON.getJSONObject("pagination");
            synchronized (mLock) {
                mStoreDetail = new StoreDetail();
                mStoreDetail.storeCode = responseJSON.getString("storeCode");
                mStoreDetail.storeName = responseJSON.getString("storeName");
                mStoreDetail.productRemark = responseJSON.getString("productRemark");
                mStoreDetail.storeVideoUrl = responseJSON.getString("storeVideoUrl");

                mStoreDetail.description = responseJSON.getString("description");
                mStoreDetail.storeImageUrl = responseJSON.getString("storeImageUrl");
                mStoreDetail.deliveryOrReturnPolicy = responseJSON.getString("deliveryOrReturnPolicy");
                mStoreDetail.storeTC = responseJSON.getString("storeTC");
                mStoreDetail.zone = responseJSON.getString("zone");
                // An absent rating is stored as -1 rather than failing the parse.
                mStoreDetail.storeRating = responseJSON.has("storeRating") ? responseJSON.getDouble("storeRating") : -1;
                mStoreDetail.storeTypeDisplay = responseJSON.getString("storeTypeDisplay");
                mStoreDetail.storeType = responseJSON.getString("storeType");
                mStoreDetail.enableShopInShop = responseJSON.optBoolean("enableShopInShop");
                mStoreDetail.storeLogo = logoJSON.getString("logo_url");
                mStoreDetail.storeBanner = logoJSON.getString("banner_url");
                mStoreDetail.storeCover = coverJSON.getString("imageUrl");
                mStoreDetail.storeCoverBackground = coverJSON.getString("bgColor");
                // A next page exists while the zero-based current page is before the last; a missing
                // "totalPages" reads as 0, which means no next page.
                mStoreDetail.hasNextPage = paginationJSON.optInt("currentPage") + 1 < paginationJSON.optInt("totalPages");
                mStoreDetail.currentPage = paginationJSON.optInt("currentPage");

                // The three image lists share parseImageComponent, so the isDesktop filter and the
                // headline override apply to each of them.
                mStoreDetail.imageSliders = parseImageComponent(responseJSON.getJSONArray("imageSlider"));
                mStoreDetail.eventAndPromotions = parseImageComponent(responseJSON.getJSONArray("eventAndPromotion"));
                mStoreDetail.optionalBanners = parseImageComponent(responseJSON.getJSONArray("optionalBanners"));
                mStoreDetail.categories = parseCategories(responseJSON.getJSONArray("categories"));
                mStoreDetail.products = parseProducts(responseJSON.getJSONArray("products"));
                mStoreDetail.storeLinks = parseStoreLinks(responseJSON.getJSONArray("storeLink"));
                mStoreDetail.storeAddresses = parseStoreAddress(responseJSON.getJSONArray("storeAddress"));
                mStoreDetail.storeBrandImages = parseStoreBrandImages(responseJSON.getJSONArray("storeBrandImage"));
                mStoreDetail.storePickList = parseStorePicks(responseJSON.getJSONArray("storePickList"));
                // Unlike the other lists, store tags tolerate bad entries instead of failing the
                // parse.
                mStoreDetail.storeTags = parseStoreTypeList(responseJSON.getJSONArray("storeTags"));
                mStoreDetail.enableChat = responseJSON.getBoolean("enableChat");
                // Only a non-null string value is kept; null, a number or an object under
                // shopInShopUrl all leave an empty string, so the field is never null after a
                // successful parse.
                if (!responseJSON.isNull("shopInShopUrl") && responseJSON.opt("shopInShopUrl") instanceof String) {
                    mStoreDetail.shopInShopUrl = responseJSON.optString("shopInShopUrl", "");
                } else {
                    mStoreDetail.shopInShopUrl = "";
                }
            }
        }


        /**
         * Shared by the top-level product list and by each store pick; every entry goes through
         * ProductParser in array order.
         */
        private List<OCCProduct> parseProducts(IndiaJSONArray array) {
            List<OCCProduct> result = new ArrayList<OCCProduct>();
            for (int i = 0; i < array.length(); i++) {
                result.add(ProductParser.parse(array.getJSONObject(i)));
            }
            return result;
        }

        /**
         * Addresses are plain strings, kept in array order.
         */
        private List<String> parseStoreAddress(IndiaJSONArray array) throws JSONException {
            List<String> result = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                result.add(array.getString(i));
            }
            return result;
        }

        /**
         * Brand entries map brandName to altText and imageUrl to url; the link key here is
         * clickthroughUrl with a lowercase t, unlike clickThroughUrl in parseImageComponent.
         */
        private List<ImageComponent> parseStoreBrandImages(IndiaJSONArray array) {
            List<ImageComponent> result = new ArrayList<ImageComponent>();
            for (int i = 0; i < array.length(); i++) {
                IndiaJSONObject temp = array.getJSONObject(i);
                ImageComponent item = new ImageComponent();
                item.altText = temp.getString("brandName");
                item.url = temp.getString("imageUrl");
                item.clickThroughUrl = temp.getString("clickthroughUrl");
                result.add(item);
            }
            return result;
        }

        private List<StoreDetail.StoreLink> parseStoreLinks(IndiaJSONArray array) {
            List<StoreDetail.StoreLink> result = new ArrayList<StoreDetail.StoreLink>();
            for (int i = 0; i < array.length(); i++) {
                IndiaJSONObject temp = array.getJSONObject(i);
                StoreDetail.StoreLink tmp = new StoreDetail.StoreLink();
                tmp.link = temp.getString("link");
                tmp.text = temp.getString("text");
                result.add(tmp);
            }
            return result;
        }

        /**
         * A null array or a null entry is skipped rather than failing, giving an empty or shorter
         * list; each kept pick carries its own product list parsed through parseProducts.
         */
        private List<StoreDetail.StorePick> parseStorePicks(IndiaJSONArray array) {
            List<StoreDetail.StorePick> listStorePacks = new ArrayList<>();
            if (array != null) {
                int l = array.length();
                for (int i = 0; i < l; i++) {
                    IndiaJSONObject item = array.getJSONObject(i);

                    if (item != null) {
                        StoreDetail.StorePick pack = new StoreDetail.StorePick();
                        pack.name = item.getString("name");
                        pack.query = item.getString("query");
                        pack.products = parseProducts(item.getJSONArray("products"));
                        listStorePacks.add(pack);
                    }
                }
            }
            return listStorePacks;
        }


        /**
         * Each entry is parsed inside its own try, so one malformed tag is logged and skipped
         * instead of failing the store. Entries are converted with Gson from their JSON text and
         * dropped when storeType or name is empty.
         */
        public List<StoreTypes> parseStoreTypeList(IndiaJSONArray array) {
            List<StoreTypes> result = new ArrayList<>();
            if (array == null) return result;
            int l = array.length();
            for(int i = 0; i < l; i++) {
                try {
                    IndiaJSONObject temp = array.getJSONObject(i);
                    if (temp == null) {
                        continue;
                    }
                    StoreTypes item = GsonUtils.get().fromJson(temp.toString(), StoreTypes.class);
                    if (item == null || TextUtils.isEmpty(item.storeType) || TextUtils.isEmpty(item.name)) {
                        continue;
                    }
                    result.add(item);
                } catch (Exception e) {
                    LogUtils.e("GetStoreDetailsParser", "store type label parse error:" + e.getMessage());
                }
            }
            return result;
        }

        @Override
        public void run() {
            try {
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is looked up when the posted task runs on the handler
                        // thread, not when parsing finishes.
                        if (mCallback != null) {
                            mCallback.onSuccess(mStoreDetail);
                        }
                    }
                });
            } catch (Exception e) {
                // The raw response, not the exception, decides whether the failure is reported as
                // a maintenance error.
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

}
