/*
 * Turns the stored food-delivery order-status JSON response into an ExpressOrderStatus whose data
 * is a FoodDeliveryOrderStatusData, working on a new thread and reporting through a Callback.
 * parseAll reads the response from the Bundle under the same key GetExpressOrderStatusParser uses
 * and starts a Parser thread. That thread builds the status, order data, store, customer address,
 * status history, products with nested options, optional courier data, refunds and cancel reasons,
 * then posts onSuccess or onFailure through a Handler created with the parser. Product options can
 * nest and are parsed recursively. Timestamps arrive as seconds and are multiplied by 1000 before
 * conversion.
 */
package com.talterio.android.hktvlib.bg.parser.express;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatus;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatusDetailProcess;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatusGeoloc;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatusStatus;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatusZeekData;
import com.talterio.android.hktvlib.bg.objects.express.foodDelivery.FoodDeliveryOrderStatusData;
import com.talterio.android.hktvlib.bg.objects.express.foodDelivery.FoodDeliveryProduct;
import com.talterio.android.hktvlib.bg.objects.express.foodDelivery.FoodDeliveryProductOption;
import com.talterio.android.hktvlib.bg.objects.express.foodDelivery.FoodDeliveryRefundData;
import com.talterio.android.hktvlib.bg.objects.express.foodDelivery.FoodDeliveryStoreData;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvmall.ui.utils.system.DateUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GetFoodDeliveryOrderStatusParser extends HKTVParser {

    /**
     * Both methods are invoked on the thread whose Looper backs mInternalHandler.
     */
    public interface Callback {
        void onSuccess(ExpressOrderStatus orderStatus);
        void onFailure(Exception e);
    }

    /**
     * Checked only when the posted result runs, so it may be set after parseAll as long as that
     * happens before delivery.
     */
    private Callback mCallback;
    /**
     * Held while mOrderStatus is assigned in parseJSON and shared by every Parser this instance
     * starts.
     */
    private Object mLock = new Object();
    /**
     * Binds to the Looper of the constructing thread, which therefore needs one, and that thread
     * receives the callbacks.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {

        try {

            // A missing key ends in the catch below with false, and no thread is started.
            String lastResponse = getLastResponse(bundle, "get-express-order-status");
            // Every call spawns a separate thread and Parser, so each call yields its own
            // callback.
            new Thread(new Parser(lastResponse)).start();
            // true only means parsing began; the result comes later through the Callback.
            return true;

        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // Delegates so that both entry points behave identically.
        return parseAll(bundle);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Runs on the worker thread and keeps the response, the parsed result and any failure, so the
     * posted runnables can read them afterwards.
     */
    private class Parser implements Runnable {

        private String mResponse;
        private ExpressOrderStatus mOrderStatus;
        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        private void parseJSON(String json) throws JSONException {

            IndiaJSONObject rawData = new IndiaJSONObject(json);

            synchronized (mLock) {
                mOrderStatus = parseOrderStatus(rawData);
            }
        }

        /**
         * Recursive: an option that has its own optionList is parsed by calling this method again,
         * so an option tree nested three levels deep produces three levels of lists. Options
         * without that key get no nested list. Order follows the JSON array.
         */
        private List<FoodDeliveryProductOption> parseOptionList(IndiaJSONArray optionArray) {

            List<FoodDeliveryProductOption> optionList = new ArrayList<>();

            for(int i = 0; i < optionArray.length(); i++) {

                FoodDeliveryProductOption option = new FoodDeliveryProductOption();
                IndiaJSONObject optionObject = optionArray.getJSONObject(i);

                option.setName(optionObject.getString("name"));
                option.setQuantity(optionObject.getDouble("quantity"));
                option.setPrice(optionObject.getDouble("price"));
                option.setFormattedPrice(optionObject.getString("formattedPrice"));
                option.setSubTotal(optionObject.getDouble("subTotal"));
                option.setFormattedSubTotal(optionObject.getString("formattedSubTotal"));
                // orderEntryId is read as a long and stored as its decimal string, so 42 becomes
                // "42".
                option.setOrderEntryId(String.valueOf(optionObject.getLong("orderEntryId")));

                if(optionObject.has("optionList")) {

                    IndiaJSONArray nestedOptionArray = optionObject.getJSONArray("optionList");
                    List<FoodDeliveryProductOption> nestedOptionList = parseOptionList(nestedOptionArray);

                    option.setOptionList(nestedOptionList);
                }

                optionList.add(option);
            }

            return optionList;
        }

        /**
         * Unlike the express parser, this history reads the plain timestamp key rather than
         * timestampV2. The value is in seconds and is scaled to milliseconds.
         */
        private List<ExpressOrderStatusDetailProcess> parseOrderDetailProcess(IndiaJSONArray jsonArray) {

            List<ExpressOrderStatusDetailProcess> list = new ArrayList<>();
            // One Calendar is reused for every entry's conversion.
            Calendar calendar = Calendar.getInstance();

            for (int i = 0; i < jsonArray.length(); i++) {
                ExpressOrderStatusDetailProcess process = new ExpressOrderStatusDetailProcess();
                IndiaJSONObject jsonObject = jsonArray.getJSONObject(i);

                process.setNewStatus(jsonObject.getString("newStatus"));
                process.setTimestamp(DateUtils.millisToDate(jsonObject.getLong("timestamp") * 1000, calendar));

                list.add(process);
            }

            return list;
        }

        /**
         * Fills a fresh object graph field by field. Any exception thrown while reading aborts the
         * whole parse, and run() reports it through onFailure; no partial result is delivered.
         */
        private ExpressOrderStatus parseOrderStatus(IndiaJSONObject jsonObject) throws JSONException {

            ExpressOrderStatus orderStatus = new ExpressOrderStatus();
            FoodDeliveryOrderStatusData orderStatusData = new FoodDeliveryOrderStatusData();
            ExpressOrderStatusStatus status = new ExpressOrderStatusStatus();
            FoodDeliveryStoreData storeData = new FoodDeliveryStoreData();
            ExpressOrderStatusGeoloc storeGeoloc = new ExpressOrderStatusGeoloc();
            ExpressOrderStatusGeoloc customerGeoloc = new ExpressOrderStatusGeoloc();
            ExpressOrderStatusZeekData zeekData = new ExpressOrderStatusZeekData();
            List<String> cancelReason = new ArrayList<>();

            Calendar calendar = Calendar.getInstance();

            // The status code is read from the top-level object, outside data.
            status.setCode(jsonObject.getJSONObject("status").getString("code"));
            orderStatus.setStatus(status);

            IndiaJSONObject dataObject = jsonObject.getJSONObject("data");

            // The order status key here is foodOrderStatusCode rather than orderStatusCode.
            orderStatusData.setFoodOrderStatusCode(dataObject.getString("foodOrderStatusCode"));
            orderStatusData.setCustomerOrderStatusCode(dataObject.getString("customerOrderStatusCode"));
            orderStatusData.setOrderCode(dataObject.getString("orderCode"));

            // serviceType is read only by this parser, not by the express one.
            orderStatusData.setServiceType(dataObject.getString("serviceType"));

            orderStatusData.setTotalPrice(dataObject.getDouble("totalPrice"));
            orderStatusData.setNetPrice(dataObject.getDouble("netPrice"));
            orderStatusData.setDiscount(dataObject.getDouble("discount"));
            orderStatusData.setDeliveryFee(dataObject.getDouble("deliveryFee"));
            orderStatusData.setMallDollar(dataObject.getDouble("mallDollar"));
            orderStatusData.setNetPrice(dataObject.getDouble("netPrice"));
            orderStatusData.setTotalRefundAmount(dataObject.getDouble("totalRefundAmount"));
            orderStatusData.setTotalRefundMallDollar(dataObject.getDouble("totalRefundMallDollar"));
            orderStatusData.setAdministrativeFee(dataObject.getDouble("administrativeFee"));

            // The food status update time is in seconds and is scaled by 1000 like every other
            // timestamp here.
            orderStatusData.setFoodStatusUpdateTime(DateUtils.millisToDate(dataObject.getLong("foodStatusUpdateTime") * 1000, calendar));

            orderStatusData.setCustomerStatusUpdateTime(DateUtils.millisToDate(dataObject.getLong("customerStatusUpdateTime") * 1000, calendar));
            orderStatusData.setDeliveryStart(DateUtils.millisToDate(dataObject.getLong("deliveryStart") * 1000, calendar));
            orderStatusData.setDeliveryEnd(DateUtils.millisToDate(dataObject.getLong("deliveryEnd") * 1000, calendar));
            orderStatusData.setInstant(dataObject.getBoolean("instant"));

            orderStatusData.setDiscount(dataObject.getDouble("totalPromotionDiscount"));

            // The data object is attached now and filled in further below; the reference is
            // shared, so later setters still reach the returned result.
            orderStatus.setData(orderStatusData);

            IndiaJSONObject jsonStoreData = dataObject.getJSONObject("storeData");

            storeData.setId(jsonStoreData.getInt("id"));
            storeData.setStoreCode(jsonStoreData.getString("storeCode"));
            storeData.setName(jsonStoreData.getString("name"));
            storeData.setAddress(jsonStoreData.getString("address"));

            // The key is spelled imageURL here, and JSON keys are case-sensitive, so imageUrl
            // would not match.
            storeData.setImageUrl(jsonStoreData.getString("imageURL"));
            storeData.setContactNumber(jsonStoreData.getString("contactNumber"));

            // The store's coordinates come from a nested _geoloc object, while the customer's lat
            // and lng sit directly in customerAddress.
            IndiaJSONObject jsonGeoloc = jsonStoreData.getJSONObject("_geoloc");
            storeGeoloc.setLat(jsonGeoloc.getDouble("lat"));
            storeGeoloc.setLng(jsonGeoloc.getDouble("lng"));

            storeData.setGeoloc(storeGeoloc);

            // Stored through setFoodStoreData because the store type is FoodDeliveryStoreData.
            orderStatusData.setFoodStoreData(storeData);

            IndiaJSONObject jsonCustomerAddress = dataObject.getJSONObject("customerAddress");

            customerGeoloc.setLat(jsonCustomerAddress.getDouble("lat"));
            customerGeoloc.setLng(jsonCustomerAddress.getDouble("lng"));
            customerGeoloc.setFullAddress(jsonCustomerAddress.getString("fullAddress"));

            orderStatusData.setCustomerAddress(customerGeoloc);

            orderStatusData.setOrderDetailProcess(parseOrderDetailProcess(dataObject.getJSONArray("orderDetailProcess")));
            // Products go through the food parseProduct, which returns FoodDeliveryProduct objects
            // with their option trees.
            orderStatusData.setFoodProducts(parseProduct(dataObject.getJSONArray("products")));

            // Courier data is optional; without the key, setZeekData is never called.
            if (dataObject.has("zeekData")) {

                IndiaJSONObject jsonZeekData = dataObject.getJSONObject("zeekData");

                // A zero prediction leaves the start time unset instead of converting zero into a
                // date.
                if (jsonZeekData.getLong("predictDeliveryTimeStart") != 0L) {
                    zeekData.setStartTime(DateUtils.millisToDate(jsonZeekData.getLong("predictDeliveryTimeStart") * 1000, calendar));
                }

                // The same zero check applies to the predicted end time.
                if (jsonZeekData.getLong("predictDeliveryTimeEnd") != 0L) {
                    zeekData.setEndTime(DateUtils.millisToDate(jsonZeekData.getLong("predictDeliveryTimeEnd") * 1000, calendar));
                }

                zeekData.setPartnerPhoneNumber(jsonZeekData.getInt("partnerPhoneNumber"));
                zeekData.setPartnerMobileNumber(jsonZeekData.getString("partnerMobileNumber"));

                orderStatusData.setZeekData(zeekData);
            }

            // Refunds are an order-level array here, read with no has() check, while the express
            // parser reads them per product.
            orderStatusData.setRefundData(parseRefundData(dataObject.getJSONArray("refundData")));

            // cancelReason is read without a has() check, and an empty array gives an empty list.
            JSONArray jsonCancelReason = dataObject.getJSONArray("cancelReason");

            for (int i = 0; i < jsonCancelReason.length(); i++) {
                cancelReason.add(jsonCancelReason.getString(i));
            }

            orderStatusData.setCancelReason(cancelReason);

            return orderStatus;
        }

        /**
         * Copies each product in array order. An option tree is attached only when optionList is
         * present; otherwise setOptionList is skipped.
         */
        private List<FoodDeliveryProduct> parseProduct(IndiaJSONArray jsonArray) {

            List<FoodDeliveryProduct> products = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {

                IndiaJSONObject jsonProduct = jsonArray.getJSONObject(i);

                FoodDeliveryProduct product = new FoodDeliveryProduct();

                product.setName(jsonProduct.getString("name"));
                product.setQuantity(jsonProduct.getInt("quantity"));
                product.setPrice(jsonProduct.getDouble("price"));
                product.setFormattedPrice(jsonProduct.getString("formattedPrice"));

                product.setRemark(jsonProduct.getString("remark"));

                product.setSubTotal(jsonProduct.getDouble("subTotal"));
                product.setFormattedSubTotal(jsonProduct.getString("formattedSubTotal"));

                // Stored as a decimal string, the same form used for option and refund
                // orderEntryId values.
                product.setOrderEntryId(String.valueOf(jsonProduct.getLong("orderEntryId")));

                if(jsonProduct.has("optionList")) {

                    IndiaJSONArray optionArray = jsonProduct.getJSONArray("optionList");
                    List<FoodDeliveryProductOption> optionList = parseOptionList(optionArray);

                    product.setOptionList(optionList);
                }

                products.add(product);
            }

            return products;
        }

        /**
         * Builds one refund entry per array element, in order, and an empty array yields an empty
         * list. refundTime is read as seconds and scaled to milliseconds.
         */
        private List<FoodDeliveryRefundData> parseRefundData(IndiaJSONArray refundDataArray) {

            List<FoodDeliveryRefundData> refundDataList = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();

            for(int i = 0; i < refundDataArray.length(); i++) {

                FoodDeliveryRefundData refundData = new FoodDeliveryRefundData();
                IndiaJSONObject refundDataObject = refundDataArray.getJSONObject(i);

                refundData.setOrderEntryId(String.valueOf(refundDataObject.getLong("orderEntryId")));
                // The JSON key is productName, while the value is stored through setName.
                refundData.setName(refundDataObject.getString("productName"));
                refundData.setQuantity(refundDataObject.getInt("quantity"));
                refundData.setRefundTime(DateUtils.millisToDate(refundDataObject.getLong("refundTime") * 1000, calendar));

                refundDataList.add(refundData);
            }

            return refundDataList;
        }

        @Override
        public void run() {
            try {
                // Success is posted to mInternalHandler so the callback runs on that handler's
                // thread, not on this worker thread.
                parseJSON(mResponse);

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback at delivery time drops the result silently.
                        if (mCallback != null) {
                            mCallback.onSuccess(mOrderStatus);
                        }
                    }
                });
            } catch (Exception e) {

                // The raw response is checked for a maintenance payload first. On a match, the
                // caller gets a HybrisMaintenanceException built from it instead of the parsing
                // error.
                if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                }
                else {
                    mException = e;
                }

                // Failure is posted the same way, so onFailure also runs on the handler's thread.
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
