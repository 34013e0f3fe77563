/*
 * Turns the stored express-order-status JSON response into an ExpressOrderStatus object away from
 * the calling thread and returns the result through a Callback. parseAll pulls the response text
 * out of the Bundle and starts a new thread running a Parser. That thread builds the object tree
 * (status, order data, store, customer address, status history, products, optional courier data,
 * cancel reasons) and posts onSuccess or onFailure through a Handler created together with the
 * parser. A callback must be set before that posted result runs, or the result is dropped. Every
 * timestamp in the payload is read as seconds and multiplied by 1000 before conversion.
 */
package com.talterio.android.hktvlib.bg.parser.express;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatus;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatusData;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatusDetailProcess;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatusGeoloc;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatusProduct;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatusRefundData;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatusStatus;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatusStoreData;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatusZeekData;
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

public class GetExpressOrderStatusParser extends HKTVParser {

    /**
     * Both methods are invoked on the thread whose Looper backs mInternalHandler, never on the
     * parsing thread.
     */
    public interface Callback {
        void onSuccess(ExpressOrderStatus orderStatus);
        void onFailure(Exception e);
    }

    /**
     * Read only when the posted result runs, so a callback set after parseAll but before delivery
     * still receives the result.
     */
    private Callback mCallback;
    /**
     * Guards the assignment of mOrderStatus in parseJSON and is shared by every Parser this
     * instance starts.
     */
    private Object mLock = new Object();
    /**
     * Handler() with no arguments binds to the Looper of the thread that constructs this parser,
     * so that thread needs a Looper, and results are delivered on it.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {

        try {

            // If the key is absent, the BundleKeyNotFoundException path returns false and no
            // thread is started.
            String lastResponse = getLastResponse(bundle, "get-express-order-status");
            // Each call starts its own thread and Parser, so repeated calls each deliver one
            // callback, in whatever order the threads finish.
            new Thread(new Parser(lastResponse)).start();
            // true only means parsing has begun; the outcome arrives later through the Callback.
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
     * Runs on the worker thread and keeps the response it was given, the parsed result and any
     * failure, so the posted runnables can read them afterwards.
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
         * Builds the status history in array order, and an empty array yields an empty list. Each
         * timestampV2 is read as seconds and scaled to milliseconds, so 1500 becomes 1,500,000
         * before conversion.
         */
        private List<ExpressOrderStatusDetailProcess> parseOrderDetailProcess(IndiaJSONArray jsonArray) {

            List<ExpressOrderStatusDetailProcess> list = new ArrayList<>();
            // One Calendar is reused for every conversion in the loop instead of one per entry.
            Calendar calendar = Calendar.getInstance();

            for (int i = 0; i < jsonArray.length(); i++) {
                ExpressOrderStatusDetailProcess process = new ExpressOrderStatusDetailProcess();
                IndiaJSONObject jsonObject = jsonArray.getJSONObject(i);

                process.setNewStatus(jsonObject.getString("newStatus"));
                process.setTimestamp(DateUtils.millisToDate(jsonObject.getLong("timestampV2") * 1000, calendar));

                list.add(process);
            }

            return list;
        }

        /**
         * Fills a fresh object graph field by field. Any exception thrown while reading a key
         * aborts the whole parse, and run() reports it through onFailure; no partial result is
         * delivered.
         */
        private ExpressOrderStatus parseOrderStatus(IndiaJSONObject jsonObject) throws JSONException {

            ExpressOrderStatus orderStatus = new ExpressOrderStatus();
            ExpressOrderStatusData orderStatusData = new ExpressOrderStatusData();
            ExpressOrderStatusStatus status = new ExpressOrderStatusStatus();
            ExpressOrderStatusStoreData storeData = new ExpressOrderStatusStoreData();
            ExpressOrderStatusGeoloc storeGeoloc = new ExpressOrderStatusGeoloc();
            ExpressOrderStatusGeoloc customerGeoloc = new ExpressOrderStatusGeoloc();
            ExpressOrderStatusZeekData zeekData = new ExpressOrderStatusZeekData();
            List<String> cancelReason = new ArrayList<>();

            Calendar calendar = Calendar.getInstance();

            // The status code comes from the top-level object, outside data.
            status.setCode(jsonObject.getJSONObject("status").getString("code"));
            orderStatus.setStatus(status);

            IndiaJSONObject dataObject = jsonObject.getJSONObject("data");

            orderStatusData.setOrderStatusCode(dataObject.getString("orderStatusCode"));
            orderStatusData.setCustomerOrderStatusCode(dataObject.getString("customerOrderStatusCode"));
            orderStatusData.setOrderCode(dataObject.getString("orderCode"));
            orderStatusData.setTotalPrice(dataObject.getDouble("totalPrice"));
            orderStatusData.setNetPrice(dataObject.getDouble("netPrice"));
            orderStatusData.setDiscount(dataObject.getDouble("discount"));
            orderStatusData.setDeliveryFee(dataObject.getDouble("deliveryFee"));
            orderStatusData.setMallDollar(dataObject.getDouble("mallDollar"));
            orderStatusData.setNetPrice(dataObject.getDouble("netPrice"));
            orderStatusData.setTotalRefundAmount(dataObject.getDouble("totalRefundAmount"));
            orderStatusData.setTotalRefundMallDollar(dataObject.getDouble("totalRefundMallDollar"));
            orderStatusData.setAdministrativeFee(dataObject.getDouble("administrativeFee"));
            // The status update time uses the V2 key, while the other times use plain keys; all of
            // them are seconds scaled by 1000.
            orderStatusData.setStatusUpdateTime(DateUtils.millisToDate(dataObject.getLong("statusUpdateTimeV2") * 1000, calendar));
            orderStatusData.setCustomerStatusUpdateTime(DateUtils.millisToDate(dataObject.getLong("customerStatusUpdateTime") * 1000, calendar));
            orderStatusData.setDeliveryStart(DateUtils.millisToDate(dataObject.getLong("deliveryStart") * 1000, calendar));
            orderStatusData.setDeliveryEnd(DateUtils.millisToDate(dataObject.getLong("deliveryEnd") * 1000, calendar));
            orderStatusData.setInstant(dataObject.getBoolean("instant"));
            orderStatusData.setDiscount(dataObject.getDouble("totalPromotionDiscount"));

            orderStatus.setData(orderStatusData);

            IndiaJSONObject jsonStoreData = dataObject.getJSONObject("storeData");

            storeData.setId(jsonStoreData.getInt("id"));
            storeData.setStoreCode(jsonStoreData.getString("storeCode"));
            storeData.setName(jsonStoreData.getString("name"));
            storeData.setAddress(jsonStoreData.getString("address"));
            storeData.setImageUrl(jsonStoreData.getString("imageUrl"));

            // The store's coordinates sit in a nested _geoloc object, whereas the customer's lat
            // and lng sit directly in customerAddress.
            IndiaJSONObject jsonGeoloc = jsonStoreData.getJSONObject("_geoloc");
            storeGeoloc.setLat(jsonGeoloc.getDouble("lat"));
            storeGeoloc.setLng(jsonGeoloc.getDouble("lng"));

            storeData.setGeoloc(storeGeoloc);

            orderStatusData.setStoreData(storeData);

            IndiaJSONObject jsonCustomerAddress = dataObject.getJSONObject("customerAddress");

            customerGeoloc.setLat(jsonCustomerAddress.getDouble("lat"));
            customerGeoloc.setLng(jsonCustomerAddress.getDouble("lng"));
            customerGeoloc.setFullAddress(jsonCustomerAddress.getString("fullAddress"));

            orderStatusData.setCustomerAddress(customerGeoloc);

            // Both helpers keep the JSON array order in the lists they return.
            orderStatusData.setOrderDetailProcess(parseOrderDetailProcess(dataObject.getJSONArray("orderDetailProcess")));
            orderStatusData.setProducts(parseProduct(dataObject.getJSONArray("products")));

            // zeekData is optional; when the key is absent, setZeekData is never called.
            if (dataObject.has("zeekData")) {

                IndiaJSONObject jsonZeekData = dataObject.getJSONObject("zeekData");

                // A zero value means no prediction, so the start time is left unset instead of
                // converting zero.
                if (jsonZeekData.getLong("predictDeliveryTimeStart") != 0L) {
                    zeekData.setStartTime(DateUtils.millisToDate(jsonZeekData.getLong("predictDeliveryTimeStart") * 1000, calendar));
                }

                if (jsonZeekData.getLong("predictDeliveryTimeEnd") != 0L) {
                    zeekData.setEndTime(DateUtils.millisToDate(jsonZeekData.getLong("predictDeliveryTimeEnd") * 1000, calendar));
                }

                zeekData.setPartnerPhoneNumber(jsonZeekData.getInt("partnerPhoneNumber"));
                zeekData.setPartnerMobileNumber(jsonZeekData.getString("partnerMobileNumber"));

                orderStatusData.setZeekData(zeekData);
            }

            // Unlike zeekData, this array is read with no has() check; an empty array gives an
            // empty list.
            JSONArray jsonCancelReason = dataObject.getJSONArray("cancelReason");

            for (int i = 0; i < jsonCancelReason.length(); i++) {
                cancelReason.add(jsonCancelReason.getString(i));
            }

            orderStatusData.setCancelReason(cancelReason);

            return orderStatus;
        }

        /**
         * Copies product fields in array order. refundData is attached only to products that carry
         * that key; for the others setRefundData is skipped.
         */
        private List<ExpressOrderStatusProduct> parseProduct(IndiaJSONArray jsonArray) throws JSONException {

            List<ExpressOrderStatusProduct> products = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();

            for (int i = 0; i < jsonArray.length(); i++) {

                IndiaJSONObject jsonProduct = jsonArray.getJSONObject(i);

                ExpressOrderStatusProduct product = new ExpressOrderStatusProduct();
                ExpressOrderStatusRefundData refundData = new ExpressOrderStatusRefundData();

                product.setProductName(jsonProduct.getString("productName"));
                product.setDescription(jsonProduct.getString("description"));
                product.setQuantity(jsonProduct.getInt("quantity"));
                product.setUnitPrice(jsonProduct.getDouble("unitPrice"));
                product.setUnitDiscountPrice(jsonProduct.getDouble("unitDiscountPrice"));
                product.setTotalPrice(jsonProduct.getDouble("totalPrice"));
                product.setSpecValue(jsonProduct.getDouble("specValue"));
                product.setSpecUnit(jsonProduct.getString("specUnit"));
                product.setRemark(jsonProduct.getString("remark"));

                if (jsonProduct.has("refundData")) {

                    IndiaJSONObject jsonRefundData = jsonProduct.getJSONObject("refundData");

                    refundData.setQuantity(jsonRefundData.getInt("quantity"));
                    refundData.setRefundAmount(jsonRefundData.getDouble("refundAmount"));
                    refundData.setRefundMallDollar(jsonRefundData.getDouble("refundMallDollar"));
                    // refundTimeV2 is read as seconds and scaled to milliseconds, like the other
                    // timestamps.
                    refundData.setRefundTime(DateUtils.millisToDate(jsonRefundData.getLong("refundTimeV2") * 1000, calendar));
                    refundData.setCancelReason(jsonRefundData.getString("cancelReason"));

                    product.setRefundData(refundData);
                }

                products.add(product);
            }

            return products;
        }

        @Override
        public void run() {
            try {
                // On success the result is posted, not called directly, so the callback runs on
                // the handler's thread.
                parseJSON(mResponse);

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked at delivery time, so a missing callback drops the result without
                        // error.
                        if (mCallback != null) {
                            mCallback.onSuccess(mOrderStatus);
                        }
                    }
                });
            } catch (Exception e) {

                // The raw response is checked for a maintenance payload first. If it matches, the
                // caller gets a HybrisMaintenanceException built from that response instead of the
                // parsing error.
                if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                }
                else {
                    mException = e;
                }

                // The failure is posted the same way as success, so onFailure also runs on the
                // handler's thread.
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
