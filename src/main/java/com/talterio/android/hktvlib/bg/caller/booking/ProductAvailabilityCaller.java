/*
 * Fetches the availability of one product with an authenticated GET and stores the raw response
 * text in the caller's bundle. fetch builds a Caller and either runs it at once, when the OCC
 * token is ready, or queues it with TokenUtils to run later. Caller.run builds the query URL,
 * creates the request with a listener, attaches the app token and sends it. On success the
 * listener stores the body under "booking-get-product-availability" and signals success; on error
 * it lets OCCExceptionHandler try first and reports failure only if that handler declines.
 */
package com.talterio.android.hktvlib.bg.caller.booking;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProductAvailabilityCaller extends HKTVCaller {

    public ProductAvailabilityCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * Overrides the base-class flag with true, as ReserveCaller and AddReviewCaller do; the
     * community reply and private-message callers return false.
     */
    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String productId) {
        final Caller caller = new Caller(productId);

        // The request needs the OCC token, so when the token is not ready the whole Caller is
        // queued and run happens later instead of during this call.
        if(TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    /**
     * Serves both as the Runnable queued for the token and as the cancellable handle given to
     * OCCExceptionHandler.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        private String mProductId;

        /**
         * Stays null until run creates the request, so cancel before then does nothing.
         */
        private OCCHttpRequest mRequest;

        public Caller(final String productId) {
            mProductId = productId;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.BOOKING_GET_PRODUCT_AVAILABILITY,
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                         // The query carries the product id plus the current OCC language code,
                         // joined after the endpoint with "?".
                         add(new BasicNameValuePair("productId", mProductId));
                         add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                     }}));

            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // Caller.this lets the handler act on this call; only an error it reports as
                    // unhandled reaches failureCallback.
                    boolean handled = OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true);
                    if (!handled) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {

                    String bookingAvailabilityString = response.getString();

                    // The body is stored as an unparsed string before successCallback, so
                    // listeners find it in the bundle when notified.
                    addResponseToBundle(bookingAvailabilityString, "booking-get-product-availability");

                    successCallback();
                }
            }, false);
            // The token is attached before get sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
