/*
 * Bridges analytics calls from page JavaScript into the app: each public method takes a JSON
 * string, reads fields or parallel arrays, builds OCCProduct or promotion values, and forwards
 * them to GTMUtils and KafkaUtils. The Context is held weakly and read again on each call, so once
 * it is gone the methods do nothing (dynamicPing logs it). Parse errors and bad numbers are caught
 * inside each method, so a broken payload drops that event instead of throwing into the WebView.
 * dynamicPing differs: it rewrites the first record of a raw payload with device and user data and
 * sends the JSON itself.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalysticJavascriptCaller
{
    /**
     * Weak so the bridge, once registered with a WebView, does not keep the Context alive; each
     * entry point re-reads it and skips its work when it has been cleared.
     */
    private final WeakReference<Context>    mContext;

    public AnalysticJavascriptCaller(Context context)
    {
        mContext = new WeakReference<>(context);
    }

    /**
     * Returns one string per element, so the list always has the array's length and indices line
     * up across the parallel arrays read together. A failing getString, a null result, or the text
     * "null" in any case becomes "", e.g. ["12", "NULL"] gives ["12", ""].
     */
    private List<String> copyJSONArray(JSONArray jArray)
    {
        List<String> rt = new ArrayList<String>();
        int len = jArray.length();
        for (int i=0;i<len;i++)
        {
            String tmp = null;
            try { tmp = jArray.getString(i); } catch (JSONException e) {}
            if (tmp == null || tmp.equalsIgnoreCase("null"))
                tmp = "";
            rt.add(tmp);
        }
        return rt;
    }

    /**
     * True only when both arguments are non-null, the key exists and its value is not JSON null;
     * dynamicPing uses it so it only overwrites fields the page already sent. The inputs and the
     * true result are logged on each call.
     */
    private boolean isHasNotNull(IndiaJSONObject jsonObj, String key) {
        if (jsonObj != null) {
            LogUtils.d("11111", "jsonObj=" + jsonObj.toString());
        }
        if (key != null) {
            LogUtils.d("11111", "key=" + key);
        }

        if (jsonObj != null && key != null && jsonObj.has(key) && ! jsonObj.isNull(key)) {
            LogUtils.d("11111", "return true");
            return true;
        }

        return false;
    }

    /**
     * Reads a flat object with opt* getters, so missing keys become "" or 0 instead of throwing,
     * and sends an add-to-cart ping to Kafka only. Malformed JSON throws in the constructor and is
     * dropped silently by the empty catch.
     */
    @JavascriptInterface
    public void analyticsAddToCart(String getJson){
        try {
            Context context = mContext.get();
            if (context != null) {
                JSONObject jsonObj = new IndiaJSONObject(getJson);

                String productId = jsonObj.optString("productId", "");
                String name = jsonObj.optString("name", "");
                String brand = jsonObj.optString("brand", "");
                String catId = jsonObj.optString("catId", "");
                String storeCode = jsonObj.optString("storeId", "");
                String storeCodeOriginal = jsonObj.optString("storeOriginalID", "");
                double price = jsonObj.optDouble("price", 0);
                int qty = jsonObj.optInt("quantity", 0);
                String recomSourceId = jsonObj.optString("recommendationSourceId", "");
                int position = jsonObj.optInt("position", 0);
                String listId = jsonObj.optString("listName", "");
                String mabsId = jsonObj.optString("mabsId", "");

                OCCProduct product = new OCCProduct();
                product.setId(productId);
                product.setName(name);
                product.setBrandName(brand);
                product.setPrimaryCatCode(catId);
                product.setStoreId(storeCode);
                product.setStoreCodeOriginal(storeCodeOriginal);
                product.setRecommendSourceId(recomSourceId);
                product.setMabsid(mabsId);

                // A single BUY price; a missing "price" key gives 0.
                OCCProduct.Price priceObj = new OCCProduct.Price();
                priceObj.setValue(price);
                priceObj.setType("BUY");
                product.setPriceList(Collections.singletonList(priceObj));

                // Quantity and position go to Kafka as arguments; the product's own quantity is
                // not set here.
                KafkaUtils.pingAddToCart(context, product, position, recomSourceId, qty, listId);


            }
        }catch (Exception e){
        }

    }

    /**
     * Expects each field as an array and uses only element 0 of each. getJSONArray is called for
     * every key before anything is sent, so if any of these arrays is absent the event is dropped
     * and only logged. A GTM product-click event is sent first, then a Kafka select-item ping.
     */
    @JavascriptInterface
    public void analyticsEEProductClick(String getJsonString){
        try {
            Context context = mContext.get();
            if (context != null) {

                IndiaJSONObject jsonObj = new IndiaJSONObject(getJsonString);

                List<String> productIdList = copyJSONArray(jsonObj.getJSONArray("sku_id"));
                List<String> productNameList = copyJSONArray(jsonObj.getJSONArray("sku_name"));
                List<String> brandList = copyJSONArray(jsonObj.getJSONArray("brand_name"));
                List<String> catIdList = copyJSONArray(jsonObj.getJSONArray("primary_cat_code"));
                List<String> storeCodeOriginalList = copyJSONArray(jsonObj.getJSONArray("virtual_store_id"));
                List<String> selectedPriceList = copyJSONArray(jsonObj.getJSONArray("price"));
                List<String> listIds = copyJSONArray(jsonObj.getJSONArray("list"));
                List<String> positions = copyJSONArray(jsonObj.getJSONArray("position"));
                List<String> selectedQtys = copyJSONArray(jsonObj.getJSONArray("quantity"));
                List<String> storeCodeList = copyJSONArray(jsonObj.getJSONArray("store_id"));

                List<String> recomSourceIdList = copyJSONArray(jsonObj.getJSONArray("recommended_source_id"));
                List<String> mabsRefIdList = copyJSONArray(jsonObj.getJSONArray("mabs_ref_id"));
                List<String> pageTypeList = copyJSONArray(jsonObj.getJSONArray("street_name"));
                List<String> moduleNameList = copyJSONArray(jsonObj.getJSONArray("module_name"));

                String productId = productIdList.isEmpty() ? "" : productIdList.get(0);
                String productName = productNameList.isEmpty() ? "" : productNameList.get(0);
                String brand = brandList.isEmpty() ? "" : brandList.get(0);
                String catId = catIdList.isEmpty() ? "" : catIdList.get(0);
                // Note the pairing: the array from "virtual_store_id" supplies storeCode for
                // setStoreId, while the one from "store_id" supplies storeCodeOriginal.
                String storeCode = storeCodeOriginalList.isEmpty() ? "" : storeCodeOriginalList.get(0);
                String selectedPrice = selectedPriceList.isEmpty() ? "" : selectedPriceList.get(0);
                String listId = listIds.isEmpty() ? "" : listIds.get(0);
                String position = positions.isEmpty() ? "" : positions.get(0);
                String selectedQty = selectedQtys.isEmpty() ? "" : selectedQtys.get(0);
                String storeCodeOriginal = storeCodeList.isEmpty() ? "" : storeCodeList.get(0);
                String recomSourceId = recomSourceIdList.isEmpty() ? "" : recomSourceIdList.get(0);
                String mabsRefId = mabsRefIdList.isEmpty() ? "" : mabsRefIdList.get(0);
                String pageType = pageTypeList.isEmpty() ? "" : pageTypeList.get(0);
                String moduleName = moduleNameList.isEmpty() ? "" : moduleNameList.get(0);

                OCCProduct product = new OCCProduct();
                product.setId(productId);
                product.setName(productName);
                product.setBrandName(brand);
                product.setPrimaryCatCode(catId);
                product.setStoreId(storeCode);
                product.setStoreCodeOriginal(storeCodeOriginal);
                // Integer.parseInt throws on non-numeric text; at this point nothing has been sent
                // yet, so the catch drops both pings.
                product.setQty(Integer.parseInt(StringUtils.getValue(selectedQty)));
                product.setMabsRefId(mabsRefId);

                List<OCCProduct.Price> priceList = new ArrayList<OCCProduct.Price>();
                OCCProduct.Price price = new OCCProduct.Price();
                price.setType("BUY");
                price.setValue(Double.parseDouble(StringUtils.getValue(selectedPrice)));
                priceList.add(price);
                product.setPriceList(priceList);

                // position is parsed without StringUtils.getValue before addProduct runs, so an
                // empty position (for example from an empty "position" array) throws before the
                // GTM ping.
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, listId)
                        .addProduct(product, Integer.parseInt(position))
                        .ping(context);

                // Quantity is parsed here without StringUtils.getValue; if this parse fails, the
                // GTM ping above has already been sent and only the Kafka ping is lost.
                KafkaUtils.pingSelectItem(context, product, Integer.parseInt(position),
                        recomSourceId, Integer.parseInt(selectedQty), listId, true, moduleName, pageType, "");

            }

        } catch (Exception e) {
            LogUtils.d("analyticsEEProductClick", "catch e=" + e.toString());
        }
    }

    /**
     * Builds one product per entry of "sku_id" and reads every other per-item array at the same
     * index, so each must be at least as long as "sku_id". Kafka gets one ping per product inside
     * the loop, and GTM gets one impression event for all of them after it. Example: 3 sku ids but
     * 2 prices sends Kafka pings for items 0 and 1, then i=2 throws, and GTM is never pinged.
     */
    @JavascriptInterface
    public void analyticsEEProductImpress(String getJsonString){
        try {
            Context context = mContext.get();
            if (context != null) {

                IndiaJSONObject jsonObj = new IndiaJSONObject(getJsonString);

                List<String> productIdList = copyJSONArray(jsonObj.getJSONArray("sku_id"));
                List<String> productNameList = copyJSONArray(jsonObj.getJSONArray("sku_name"));
                List<String> brandList = copyJSONArray(jsonObj.getJSONArray("brand_name"));
                List<String> catIdList = copyJSONArray(jsonObj.getJSONArray("primary_cat_code"));
                List<String> storeCodeOriginalList = copyJSONArray(jsonObj.getJSONArray("virtual_store_id"));
                List<String> selectedPriceList = copyJSONArray(jsonObj.getJSONArray("price"));
                List<String> listIds = copyJSONArray(jsonObj.getJSONArray("list"));
                List<String> positions = copyJSONArray(jsonObj.getJSONArray("position"));
                List<String> selectedQtys = copyJSONArray(jsonObj.getJSONArray("quantity"));
                List<String> storeCodeList = copyJSONArray(jsonObj.getJSONArray("store_id"));

                List<String> recomSourceIdList = copyJSONArray(jsonObj.getJSONArray("recommended_source_id"));
                List<String> mabsRefIdList = copyJSONArray(jsonObj.getJSONArray("mabs_ref_id"));
                List<String> pageTypeList = copyJSONArray(jsonObj.getJSONArray("street_name"));
                List<String> moduleNameList = copyJSONArray(jsonObj.getJSONArray("module_name"));

                List<OCCProduct> productList = new ArrayList<OCCProduct>();
                // The first "list" entry labels the batched GTM event; each Kafka ping uses its
                // own entry from listIds.
                String listId = listIds.isEmpty() ? "" : listIds.get(0);
                String pageType = pageTypeList.isEmpty() ? "" : pageTypeList.get(0);
                String moduleName = moduleNameList.isEmpty() ? "" : moduleNameList.get(0);

                // An empty "sku_id" array skips the loop, and an impression with no products is
                // still sent to GTM.
                for (int i = 0; i < productIdList.size(); i++) {
                    String productId = productIdList.get(i);
                    String productName = productNameList.get(i);
                    String brand = brandList.get(i);
                    String catId = catIdList.get(i);
                    String selectedPrice = selectedPriceList.get(i);
                    String storeCode = storeCodeOriginalList.get(i);
                    String storeCodeOriginal = storeCodeList.get(i);
                    String selectedQty = selectedQtys.get(i);
                    String mabsRefId = mabsRefIdList.get(i);
                    String position = positions.get(i);
                    String recomSourceId = recomSourceIdList.get(i);
                    String listIdString = listIds.get(i);

                    OCCProduct product = new OCCProduct();
                    product.setId(productId);
                    product.setName(productName);
                    product.setBrandName(brand);
                    product.setPrimaryCatCode(catId);
                    product.setStoreId(storeCode);
                    product.setStoreCodeOriginal(storeCodeOriginal);
                    product.setQty(Integer.parseInt(StringUtils.getValue(selectedQty)));
                    product.setMabsRefId(mabsRefId);

                    List<OCCProduct.Price> priceList = new ArrayList<OCCProduct.Price>();
                    OCCProduct.Price price = new OCCProduct.Price();
                    price.setType("BUY");
                    price.setValue(Double.parseDouble(StringUtils.getValue(selectedPrice)));
                    priceList.add(price);
                    product.setPriceList(priceList);

                    productList.add(product);

                    // Unlike the click handler, position is passed through StringUtils.getValue
                    // before parsing.
                    KafkaUtils.pingViewItemList(context, Collections.singletonList(product), Integer.parseInt(StringUtils.getValue(position)), false, recomSourceId,
                            moduleName, "", pageType, listIdString, true, "");


                }

                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, listId)
                        .addProducts(productList.toArray(new OCCProduct[0]))
                        .ping(context);


            }

        }catch (Exception e){
            LogUtils.d("analyticsEEProductArrayImpress", "catch e=" + e.toString());
        }
    }

    /**
     * Reads promo fields from element 0 of each array; a missing array key aborts before anything
     * is sent. GTM gets the CLICK promo action and Kafka gets pingPromotion with false.
     */
    @JavascriptInterface
    public void analyticsEEPromoClick(String getJsonString){
        try {
            Context context = mContext.get();
            if (context != null) {

                IndiaJSONObject jsonObj = new IndiaJSONObject(getJsonString);

                List<String> urlList = copyJSONArray(jsonObj.getJSONArray("url"));
                List<String> altTextList = copyJSONArray(jsonObj.getJSONArray("alt_text"));
                List<String> creativeList = copyJSONArray(jsonObj.getJSONArray("creative"));
                List<String> positionList = copyJSONArray(jsonObj.getJSONArray("position"));

                List<String> mabsRefId = copyJSONArray(jsonObj.getJSONArray("mabs_ref_id"));
                List<String> pageType = copyJSONArray(jsonObj.getJSONArray("street_name"));

                String url = !urlList.isEmpty() ? urlList.get(0) : "";
                String altText = !altTextList.isEmpty() ?  altTextList.get(0) : "";
                String creative = !creativeList.isEmpty() ? creativeList.get(0) : "";
                String position = !positionList.isEmpty() ? positionList.get(0) : "";

                String mabsRefIdString = !mabsRefId.isEmpty() ? mabsRefId.get(0) : "";
                String pageTypeString = !pageType.isEmpty() ? pageType.get(0) : "";

                // Each promotion field is passed with "NA" as its fallback, and the creative also
                // names the event.
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, creative)
                        .setCreativeScreenName("")
                        .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"), StringUtils.getFirstNonEmptyString(altText, "NA"), StringUtils.getFirstNonEmptyString(position, "NA"))
                        .ping(context);

                // position is parsed raw after the GTM ping, so an empty or non-numeric position
                // loses only the Kafka ping.
                KafkaUtils.pingPromotion(context, false, creative, pageTypeString,
                        KafkaUtils.getItemsForSingleItemPromotion(altText,Integer.parseInt(position),mabsRefIdString,url));
            }

        } catch (Exception e) {
            LogUtils.d("analyticsEEPromoClick", "catch e=" + e.toString());
        }
    }

    /**
     * Same reading as analyticsEEPromoClick, but sends the GTM VIEW action and calls pingPromotion
     * with true.
     */
    @JavascriptInterface
    public void analyticsEEPromoImpression(String getJsonString){
        try {
            Context context = mContext.get();
            if (context != null) {

                IndiaJSONObject jsonObj = new IndiaJSONObject(getJsonString);

                List<String> urlList = copyJSONArray(jsonObj.getJSONArray("url"));
                List<String> altTextList = copyJSONArray(jsonObj.getJSONArray("alt_text"));
                List<String> creativeList = copyJSONArray(jsonObj.getJSONArray("creative"));
                List<String> positionList = copyJSONArray(jsonObj.getJSONArray("position"));

                List<String> mabsRefId = copyJSONArray(jsonObj.getJSONArray("mabs_ref_id"));
                List<String> pageType = copyJSONArray(jsonObj.getJSONArray("street_name"));

                String url = !urlList.isEmpty() ? urlList.get(0) : "";
                String altText = !altTextList.isEmpty() ?  altTextList.get(0) : "";
                String creative = !creativeList.isEmpty() ? creativeList.get(0) : "";
                String position = !positionList.isEmpty() ? positionList.get(0) : "";

                String mabsRefIdString = !mabsRefId.isEmpty() ? mabsRefId.get(0) : "";
                String pageTypeString = !pageType.isEmpty() ? pageType.get(0) : "";

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, creative)
                        .setCreativeScreenName("")
                        .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"), StringUtils.getFirstNonEmptyString(altText, "NA"), StringUtils.getFirstNonEmptyString(position, "NA"))
                        .ping(context);

                // As in the click handler, a bad position fails here after GTM has already been
                // pinged.
                KafkaUtils.pingPromotion(context, true, creative, pageTypeString,
                        KafkaUtils.getItemsForSingleItemPromotion(altText,Integer.parseInt(position),mabsRefIdString,url));

            }

        } catch (Exception e) {
            LogUtils.d("analyticsEEPromoImpression", "catch e=" + e.toString());
        }
    }

    /**
     * Uses optString without defaults, so missing keys become "". optDouble gives NaN for a
     * missing "value", and Math.round(NaN) is 0, so the event is still sent with value 0; 2.5
     * rounds to 3. The fifth argument is always "".
     */
    @JavascriptInterface
    public void analyticsEvent(String getJsonString){
        try {
            Context context = mContext.get();
            if (context != null) {
                JSONObject jsonObj = new IndiaJSONObject(getJsonString);
                String category = jsonObj.optString("category");
                String action = jsonObj.optString("action");
                String label = jsonObj.optString("label");
                long value = Math.round(jsonObj.optDouble("value"));
                String zlsbi = jsonObj.optString("ZSLBI");

                GTMUtils.pingEvent(context,category,action,label,value,"", zlsbi);
            }

        }catch (Exception e){
        }
    }


    /**
     * Reads "name" and "ZSLBI" with getString rather than the optString calls used by
     * analyticsEvent. All exceptions are dropped silently.
     */
    @JavascriptInterface
    public void analyticsScreen(String getJsonString){
        try {
            Context context = mContext.get();
            if (context != null) {

                IndiaJSONObject jsonObj = new IndiaJSONObject(getJsonString);
                String name = jsonObj.getString("name");
                String zlsbi = jsonObj.getString("ZSLBI");
                GTMUtils.pingScreenName(context,name, zlsbi);

            }
        }catch (Exception e){
        }
    }

    /**
     * Forwards a Kafka payload built by the page, first filling in app-side data in records[0].
     * Only fields the page sent with non-null values are overwritten, except app_info, which is
     * always set. The whole object is then sent. It is also sent unchanged when "records" is
     * absent, null or empty.
     */
    @JavascriptInterface
    public void dynamicPing(String getJsonString){
        try {
            Context context = mContext.get();
            if (context != null) {

                IndiaJSONObject jsonObj = new IndiaJSONObject(getJsonString);

                if (isHasNotNull(jsonObj, "records")) {
                    IndiaJSONArray indiaJSONArray = jsonObj.getJSONArray("records");
                    if (indiaJSONArray.length() > 0 && indiaJSONArray.getJSONObject(0) != null) {
                        IndiaJSONObject indiaJSONObject = indiaJSONArray.getJSONObject(0);
                        // The page's key is replaced with this device's id; if the record has no
                        // key, none is added.
                        if (isHasNotNull(indiaJSONObject, "key")) {
                            indiaJSONObject.remove("key");
                            indiaJSONObject.put("key", CommonUtils.getDeviceId(context));
                        }

                        if (isHasNotNull(indiaJSONObject, "value")) {
                            // getJSONObject throws if "value" is not an object, so nothing is sent
                            // for that payload.
                            IndiaJSONObject value = indiaJSONObject.getJSONObject("value");
                            if (isHasNotNull(value, "platform")) {
                                value.put("platform", "android");
                            }
                            if (isHasNotNull(value, "device_id")) {
                                value.put("device_id", CommonUtils.getDeviceId(context));
                            }

                            if (isHasNotNull(value, "device")) {
                                // device and user_properties are serialised with Gson and parsed
                                // back into JSONObject so they nest as objects rather than as
                                // quoted strings.
                                String deviceJsonString = GsonUtils.get().toJson(KafkaUtils.getDevice(context));
                                if (! StringUtils.isNullOrEmpty(deviceJsonString)) {
                                    value.put("device", new JSONObject(deviceJsonString));
                                }
                            }

                            if (isHasNotNull(value, "user_properties")) {
                                String userPropertyJsonString = GsonUtils.get().toJson(KafkaUtils.getUserProperties(context));
                                if (! StringUtils.isNullOrEmpty(userPropertyJsonString)) {
                                    value.put("user_properties", new JSONObject(userPropertyJsonString));
                                }
                            }

                            // Added whether or not the page sent app_info, unlike the fields
                            // above.
                            String appInfoJsonString = GsonUtils.get().toJson(KafkaUtils.getAppInfo());
                            if (! StringUtils.isNullOrEmpty(appInfoJsonString)) {
                                value.put("app_info", new JSONObject(appInfoJsonString));
                            }

                            if (isHasNotNull(value, "user_id")) {
                                // If the customer pk is empty, the page's own user_id is kept.
                                String userId = KafkaUtils.getUserProperties(context).getCustomerPk();
                                if (! StringUtils.isNullOrEmpty(userId)) {
                                    value.put("user_id", userId);
                                }
                            }

                            indiaJSONObject.remove("value");
                            indiaJSONObject.put("value", value);
                        }

                        // remove(0) followed by put appends the edited record, so with several
                        // records it moves to the end. Example: [A, B] becomes [B, A'], while a
                        // single record stays in place.
                        indiaJSONArray.remove(0);
                        indiaJSONArray.put(indiaJSONObject);

                        jsonObj.remove("records");
                        jsonObj.put("records", indiaJSONArray);
                    }
                }


                // The boolean argument is passed as true on every call.
                KafkaUtils.KafkaPing(jsonObj.toString(), true);

            } else {
                LogUtils.d("dynamicPing", "missing context");
            }
        } catch (Exception e) {
            LogUtils.d("dynamicPing", "catch e=" + e.toString());
        }
    }
    /**
     * Returns null once the Context has been collected, so callers must check it as the bridge
     * methods do.
     */
    protected Context getContext() {
        return mContext.get();
    }
}
