/*
 * Builds an Order from the raw get-order response on a worker thread and hands it to a Callback on
 * the handler's thread. parseAll fetches the response and starts Parser, and parseLast simply
 * delegates to it. Parser.parseJSON reads address, payment, four price blocks, products,
 * promotions and vouchers into a fresh Order under the shared mLock, then stores it in mOrder. run
 * then posts onSuccess, or for any exception posts onFailure, first swapping in a
 * HybrisMaintenanceException when the raw response is recognised as a maintenance reply.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.Order;
import com.talterio.android.hktvlib.bg.objects.occ.OrderBase;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class GetOrderParser extends HKTVParser {

    public interface Callback {
        void onSuccess(Order order);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    /**
     * Shared by every Parser started from this instance, so two parses never build orders at the
     * same time.
     */
    private Object mLock = new Object();
    /**
     * Bound to the Looper of the thread that constructs the parser; both outcomes are delivered on
     * that thread.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle b) {
        try {
            String s = getLastResponse(b, "get-order");
            new Thread(new Parser(s)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle b) {
        return parseAll(b);
    }

    private class Parser implements Runnable {
        private String mResponse;
        private Order mOrder;
        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        /**
         * Any exception raised while reading fields propagates to run, which reports it through
         * onFailure. A half-filled Order is then dropped, because mOrder is only assigned at the
         * end.
         */
        private void parseJSON(String raw) throws JSONException {
            IndiaJSONObject json = new IndiaJSONObject(raw);
            synchronized (mLock) {
                // The nine nested blocks are fetched with get* accessors, while the loose
                // top-level fields further down use opt* with defaults.
                IndiaJSONObject jAddress = json.getJSONObject("address");
                IndiaJSONObject jPayment = json.getJSONObject("payment");
                IndiaJSONObject jNetPrice = json.getJSONObject("netPrice");
                IndiaJSONObject jMallDollar = json.getJSONObject("mallDollarUsed");
                IndiaJSONObject jDeliveryFee = json.getJSONObject("deliveryFee");
                IndiaJSONObject jTotalPrice = json.getJSONObject("totalPrice");
                IndiaJSONArray jProducts = json.getJSONArray("products");
                IndiaJSONArray jPromotions = json.getJSONArray("appliedPromotions");
                IndiaJSONArray jVouchers = json.getJSONArray("voucher");
                Order order = new Order();
                order.orderNumber = json.optString("orderNumber");
                order.date = json.optString("date");
                order.addressPhone = jAddress.getString("phone");
                order.addressAddress = jAddress.getString("address");
                order.addressAddressId = jAddress.getString("address_id");
                order.addressName = jAddress.getString("name");
                order.paymentCardId = jPayment.getString("card_id");
                order.paymentName = jPayment.getString("name");
                order.paymentNumber = jPayment.getString("number");
                order.paymentType = jPayment.getString("type");
                order.paymentDetail = jPayment.getString("paymentDetail");
                order.netPriceCurrency = jNetPrice.getString("currencyIso");
                order.netPriceType = jNetPrice.getString("priceType");
                order.netPriceValue = jNetPrice.getDouble("value");
                order.netPriceValueFormatted = jNetPrice.getString("formattedValue");
                order.mallDollarCurrency = jMallDollar.getString("currencyIso");
                order.mallDollarType = jMallDollar.getString("priceType");
                order.mallDollarValue = jMallDollar.getDouble("value");
                order.mallDollarValueFormatted = jMallDollar.getString("formattedValue");
                order.deliveryFeeCurrency = jDeliveryFee.getString("currencyIso");
                order.deliveryFeeType = jDeliveryFee.getString("priceType");
                order.deliveryFeeValue = jDeliveryFee.getDouble("value");
                order.deliveryFeeValueFormatted = jDeliveryFee.getString("formattedValue");
                order.totalPriceCurrency = jTotalPrice.getString("currencyIso");
                order.totalPriceType = jTotalPrice.getString("priceType");
                order.totalPriceValue = jTotalPrice.getDouble("value");
                order.totalPriceValueFormatted = jTotalPrice.getString("formattedValue");
                order.discount = json.optString("discount");
                order.rateDelivery = json.optString("deliveryRatingCode");
                // When changeDelivery is absent, amendDelivery defaults to true, unlike
                // paymentFail, which falls back to false.
                order.amendDelivery = json.optBoolean("changeDelivery", true);
                order.paymentFail = json.optBoolean("paymentFail");
                // Each product entry needs a nested product object, which ProductParser turns into
                // the product model; the other entry fields are read with opt*.
                for (int i = 0; i < jProducts.length(); i++) {
                    IndiaJSONObject jProduct = jProducts.getJSONObject(i);
                    IndiaJSONObject jProductInfo = jProduct.getJSONObject("product");
                    OrderBase.OrderProduct orderProduct = new OrderBase.OrderProduct();
                    orderProduct.product = ProductParser.parse(jProductInfo);
                    orderProduct.deliveryTime = jProduct.optString("deliveryTime");
                    // reviewableStatus wins when present, otherwise reviewStatus is used. For
                    // example, an entry with only reviewStatus "DONE" yields "DONE", and an entry
                    // with neither yields the empty default.
                    orderProduct.reviewStatus = jProduct.optString("reviewableStatus", jProduct.optString("reviewStatus"));
                    orderProduct.status = jProduct.optString("status");
                    orderProduct.statusDate = jProduct.optString("statusUpdateDateTime");
                    orderProduct.quantity = jProduct.optInt("quantity");
                    orderProduct.entryPrice = jProduct.optString("entryPrice");
                    orderProduct.returnDate = jProduct.optString("returnDate");
                    order.products.add(orderProduct);
                }
                for (int i = 0; i < jPromotions.length(); i++) {
                    OrderBase.OrderPromotion orderPromotion = new OrderBase.OrderPromotion();
                    // Each promotion element is fetched once per field; name and price are both
                    // kept as strings.
                    orderPromotion.name = jPromotions.getJSONObject(i).optString("name");
                    orderPromotion.price = jPromotions.getJSONObject(i).optString("price");
                    order.promotions.add(orderPromotion);
                }
                for (int i = 0; i < jVouchers.length(); i++) {
                    IndiaJSONObject jVoucher = jVouchers.getJSONObject(i);
                    // The price object is fetched with a get* accessor, while every field inside
                    // it is read with opt*.
                    JSONObject jPriceObj = jVoucher.getJSONObject("price");
                    OrderBase.OrderVoucher orderVoucher = new OrderBase.OrderVoucher();
                    orderVoucher.code = jVoucher.optString("code");
                    orderVoucher.priceCurrency = jPriceObj.optString("currencyIso");
                    orderVoucher.priceType = jPriceObj.optString("priceType");
                    orderVoucher.priceValue = jPriceObj.optInt("value");
                    orderVoucher.priceValueFormatted = jPriceObj.optString("formattedValue");
                    order.vouchers.add(orderVoucher);
                }
                // Assigning only after all three loops finish means onSuccess never receives a
                // partly built order.
                mOrder = order;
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
                            // mCallback is read when the posted task runs, so a callback set after
                            // parsing started still receives the result.
                            mCallback.onSuccess(mOrder);
                        }
                    }
                });
            } catch (Exception e) {
                // The check inspects the raw response rather than the exception, so a maintenance
                // reply that fails to parse surfaces as a HybrisMaintenanceException built from
                // OCCExceptionHandler.onHybrisError.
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

    /**
     * May be called before or after parseAll; while it is null, posted results are dropped without
     * notice.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
