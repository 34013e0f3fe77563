/*
 * Loads the wallet's device list on a background thread and delivers an AuthorizedDevices object
 * on the main thread. parseAll starts the inner Parser with a Finder keyed
 * "get-authorzied-devices". Parser fetches the text, builds the JSON object and maps it through
 * parseAuthorizedDevice, then posts the outcome to the callback. Exceptions from fetching or from
 * building the JSON object go to onFailure. Errors while mapping fields are caught inside
 * parseAuthorizedDevice, which then yields null, so in that case onSuccess receives null rather
 * than onFailure being called.
 */
package com.talterio.android.hktvlib.bg.parser.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.wallet.AuthorizedDevices;
import com.talterio.android.hktvlib.bg.objects.wallet.WalletDeviceDetail;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONException;

public class GetAuthorizedDevicesParser extends HKTVParser {

    public interface Callback {
        void onSuccess(AuthorizedDevices authorizedDevices);
        void onFailure(Exception exception);
    }

    private Callback mCallback;
    /**
     * Tied to the main Looper, so callbacks run on the UI thread regardless of which thread did
     * the parsing.
     */
    private Handler mInternalHandler = new Handler(Looper.getMainLooper());

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle args) {
        try {
            // Thread start is the last step; parseAll returns true as soon as the thread is
            // launched, before any response has been parsed.
            Finder finder = new Finder(args, "get-authorzied-devices", true);
            new Thread(new Parser(finder)).start();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean parseLast(Bundle args) {
        return parseAll(args);
    }

    private class Parser implements Runnable {

        private Finder mFinder;
        private AuthorizedDevices mAuthorizedDevices;
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        @Override
        public void run() {
            // Declared outside the try so the catch block can test the fetched text for a
            // maintenance reply; it stays empty if getResponse throws.
            String response = "";
            try {
                response = mFinder.getResponse();
                parseJson(response);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onSuccess(mAuthorizedDevices);
                    }
                });
            } catch (Exception e) {
                // A maintenance reply is reported as HybrisMaintenanceException built from the raw
                // text; every other exception from fetch or JSON construction is forwarded
                // unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                } else {
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onFailure(mException);
                    }
                });
            }
        }

        @SneakyThrows
        private synchronized void parseJson(String json) {
            mAuthorizedDevices = parseAuthorizedDevice(new IndiaJSONObject(json));
        }

        /**
         * Maps status, message and the data object's currentDevice, authorizedDevices and
         * unauthorizedDevices into one result, converting each device the same way; any exception
         * while reading is logged with TAG and the method returns null, discarding whatever was
         * already filled in.
         */
        private AuthorizedDevices parseAuthorizedDevice(IndiaJSONObject jsonObject) {
            if (jsonObject == null) return null;
            AuthorizedDevices response = null;
            try {
                response = new AuthorizedDevices();
                response.setStatus(GsonUtils.get().fromJson(jsonObject.getString("status"), AuthorizedDevices.Status.class));
                response.setMessage(jsonObject.getString("message"));
                // All three device sections are read from this data object, not from the top level
                // where status and message live.
                IndiaJSONObject dataObject = jsonObject.getJSONObject("data");
                IndiaJSONObject currentDeviceObject = dataObject.getJSONObject("currentDevice");
                // The current device is optional: when it is null, the result's current device is
                // simply left unset.
                if (currentDeviceObject != null) {
                    WalletDeviceDetail walletDeviceDetail = new WalletDeviceDetail();
                    // The JSON key is authorizedId and is stored as authorizationId, with 0 passed
                    // as the default.
                    walletDeviceDetail.setAuthorizationId(currentDeviceObject.getLong("authorizedId", 0));
                    walletDeviceDetail.setDeviceName(currentDeviceObject.getString("deviceName"));
                    walletDeviceDetail.setDeviceLastSeen(currentDeviceObject.getString("deviceLastAccessFormatted"));
                    walletDeviceDetail.setDeviceIP(currentDeviceObject.getString("deviceIP"));
                    walletDeviceDetail.setLastPurchaseMerchant(currentDeviceObject.getString("lastUsedMerchant"));
                    response.setCurrentDevice(walletDeviceDetail);
                }
                IndiaJSONArray authorizedDeviceArray = dataObject.getJSONArray("authorizedDevices");
                // Lists are set only when the array has at least one entry, so an empty or absent
                // array leaves the result's list unset instead of setting an empty list.
                if (authorizedDeviceArray != null && authorizedDeviceArray.length() > 0) {
                    List<WalletDeviceDetail> authorizedDevices = new ArrayList<>();
                    for (int i = 0; i < authorizedDeviceArray.length(); i++) {
                        IndiaJSONObject childObject = authorizedDeviceArray.getJSONObject(i);
                        // Null entries are skipped, so the list can be shorter than the array:
                        // three entries with a null middle one give a list of two devices.
                        if (childObject != null) {
                            WalletDeviceDetail walletDeviceDetail = new WalletDeviceDetail();
                            walletDeviceDetail.setAuthorizationId(childObject.getLong("authorizedId", 0));
                            walletDeviceDetail.setDeviceName(childObject.getString("deviceName"));
                            walletDeviceDetail.setDeviceLastSeen(childObject.getString("deviceLastAccessFormatted"));
                            walletDeviceDetail.setDeviceIP(childObject.getString("deviceIP"));
                            walletDeviceDetail.setLastPurchaseMerchant(childObject.getString("lastUsedMerchant"));
                            authorizedDevices.add(walletDeviceDetail);
                        }
                    }
                    // Set only after the loop finishes, so the result holds either the whole
                    // filtered list or nothing at all.
                    response.setAuthorizedDevices(authorizedDevices);
                }
                // Handled exactly like the authorized list: a section is set only when its array
                // is non-empty, and null entries are dropped.
                IndiaJSONArray unauthorizedDeviceArray = dataObject.getJSONArray("unauthorizedDevices");
                if (unauthorizedDeviceArray != null && unauthorizedDeviceArray.length() > 0) {
                    List<WalletDeviceDetail> unauthorizedDevices = new ArrayList<>();
                    for (int i = 0; i < unauthorizedDeviceArray.length(); i++) {
                        IndiaJSONObject childObject = unauthorizedDeviceArray.getJSONObject(i);
                        if (childObject != null) {
                            WalletDeviceDetail walletDeviceDetail = new WalletDeviceDetail();
                            walletDeviceDetail.setAuthorizationId(childObject.getLong("authorizedId", 0));
                            walletDeviceDetail.setDeviceName(childObject.getString("deviceName"));
                            walletDeviceDetail.setDeviceLastSeen(childObject.getString("deviceLastAccessFormatted"));
                            walletDeviceDetail.setDeviceIP(childObject.getString("deviceIP"));
                            walletDeviceDetail.setLastPurchaseMerchant(childObject.getString("lastUsedMerchant"));
                            unauthorizedDevices.add(walletDeviceDetail);
                        }
                    }
                    response.setUnauthorizedDevices(unauthorizedDevices);
                }
                return response;
            } catch (Exception e) {
                LogUtils.w(TAG, e.toString());
                return null;
            }
        }
    }
}
