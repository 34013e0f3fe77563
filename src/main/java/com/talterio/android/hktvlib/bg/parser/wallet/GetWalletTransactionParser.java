/*
 * Fetches the e-wallet transaction data on a background thread and hands the result back through a
 * Callback on the thread that built the parser. parseAll wraps the Bundle in a Finder, starts a
 * new thread running Parser, and returns at once. Parser reads the response from the Finder and
 * turns the JSON into an EwalletTransactionData holding store details, encryption key and card
 * list. It then posts onSuccess or onFailure to mInternalHandler. Every Parser started from one
 * instance shares mLock and mCallback, so setCallback must be called before the result is
 * delivered for it to be received.
 */
package com.talterio.android.hktvlib.bg.parser.wallet;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.EncryptionKeyFromServer;
import com.talterio.android.hktvlib.bg.objects.occ.EwalletPaymentCardObject;
import com.talterio.android.hktvlib.bg.objects.occ.EwalletTransactionData;
import com.talterio.android.hktvlib.bg.objects.occ.EwalletTransactionDataStore;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GetWalletTransactionParser extends HKTVParser {
    /**
     * Shared by every Parser thread this instance starts; guards the write of the parsed result.
     */
    private Object mLock;
    private Handler mInternalHandler;
    private Callback mCallback;

    public GetWalletTransactionParser() {
        mLock = new Object();
        // The no-argument Handler binds to the looper of the constructing thread, so the parser
        // must be built on a thread that has one, and both callbacks later run there.
        mInternalHandler = new Handler();
    }

    @Override
    public boolean parseAll(Bundle b) {
        // Each call starts a separate thread; true only means the thread was started, and the
        // parsed data comes through the Callback. If building the Finder or starting the thread
        // throws, the error is dropped and false is returned.
        try {
            Finder f = new Finder(b, "get-transaction-data", true);
            new Thread(new Parser(f)).start();
            return true;
        } catch (Exception e) { }
        return false;
    }

    @Override
    public boolean parseLast(Bundle b) {
        // Behaves exactly like parseAll, including starting a new thread.
        return parseAll(b);
    }

    /**
     * The callback is read when the result is delivered, not when parsing starts, so setting it to
     * null before then drops the result.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onSuccess(EwalletTransactionData data);
        void onFailure(Exception e);
    }

    /**
     * Runs one request: fetch the response, parse it into mEwalletTransactionData, then post
     * onSuccess or, if anything in the try block throws, onFailure.
     */
    private class Parser implements Runnable {
        private Finder mFinder;
        private Exception mException;
        private EwalletTransactionData mEwalletTransactionData;

        public Parser(Finder f) {
            mFinder = f;
        }

        private void parseJSON(String body) throws Exception {
            // Only a failure to build the JSON object from the body escapes here and leads to
            // onFailure; field errors are absorbed by parseTransactionData.
            IndiaJSONObject json = new IndiaJSONObject(body);
            synchronized (mLock) {
                mEwalletTransactionData = parseTransactionData(json);
            }
        }

        /**
         * Builds the result field by field; any exception from a getter or the status mapping
         * discards everything read so far and returns null, which run still passes to onSuccess.
         */
        private EwalletTransactionData parseTransactionData(IndiaJSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }

            EwalletTransactionData ewalletTransactionData = new EwalletTransactionData();
            List<EwalletPaymentCardObject> ewalletPaymentCardObjectList = null;

            String status = null;
            String message = null;
                try {
                    status = jsonObject.getString("status");
                    message = jsonObject.getString("message");

                    // The raw status text is given to Gson as JSON so it maps onto the
                    // EwalletTransactionData.Status enum.
                    ewalletTransactionData.setStatus(GsonUtils.get().fromJson(status, EwalletTransactionData.Status.class));
                    ewalletTransactionData.setMessage(message);

                    IndiaJSONObject transactionJson = jsonObject.getJSONObject("transaction");

                    EwalletTransactionDataStore dataStore = new EwalletTransactionDataStore();
                    // Without a transaction object the result still carries an empty
                    // EwalletTransactionDataStore, never a null one.
                    if (transactionJson != null) {
                        dataStore.setStoreName(transactionJson.getString("storeName"));
                        dataStore.setStoreUrl(transactionJson.getString("store_url"));
                        dataStore.setAmountFormatted(transactionJson.getString("amountFormatted"));
                        dataStore.setAmountValue(transactionJson.getDouble("amountValue"));
                        dataStore.setTransactionId(transactionJson.getLong("transactionId"));
                        dataStore.setTransacionAmountMax(transactionJson.getDouble("transactionAmountMax"));
                        dataStore.setTransactionCode(transactionJson.getString("transactionCode"));
                        dataStore.setTerminalId(transactionJson.getLong("terminalId"));
                        dataStore.setFlowType(transactionJson.getString("flowType"));
                    }

                    ewalletTransactionData.setEwalletTransactionDataStore(dataStore);

                    IndiaJSONObject encryptionJson = jsonObject.getJSONObject("encryption");
                    // The encryption key is set only when that object is present; otherwise
                    // setEncryptionKey is not called at all.
                    if(encryptionJson != null) {
                        EncryptionKeyFromServer encryptionKeyFromServer = new EncryptionKeyFromServer();
                        encryptionKeyFromServer.setEncodedPublicKeyString(encryptionJson.getString("publicKey"));
                        encryptionKeyFromServer.setEncryptionPk(encryptionJson.getString("encryptionPk"));
                        ewalletTransactionData.setEncryptionKey(encryptionKeyFromServer);
                    }

                    // The list is created before the lookup, so a missing cardLists array gives an
                    // empty list rather than null.
                    ewalletPaymentCardObjectList = new ArrayList<>();
                    IndiaJSONArray cardLists = jsonObject.getJSONArray("cardLists");
                    if (cardLists != null) {
                        for (int i = 0; i < cardLists.length(); i++) {
                            IndiaJSONObject cardJson = cardLists.getJSONObject(i);
                            EwalletPaymentCardObject object = new EwalletPaymentCardObject();
                            // A null entry still adds a blank card object, so list positions match
                            // the array: an array of three with the second entry null yields three
                            // cards, the second one empty.
                            if (cardJson != null) {
                                object.setCardId(cardJson.getString("cardId"));
                                object.setCardNumberFormatted(cardJson.getString("cardNumberFormatted"));
                                object.setCardHolder(cardJson.getString("cardHolder"));
                                object.setCardType(cardJson.getString("cardType"));
                                object.setSelected(cardJson.getBoolean("selected"));
                            }

                            ewalletPaymentCardObjectList.add(object);
                        }
                    }
                    ewalletTransactionData.setEwalletPaymentCardLists(ewalletPaymentCardObjectList);
                    return ewalletTransactionData;
                } catch (Exception e) {
                    return null;
                }
        }

        @Override
        public void run() {
            // Starts as an empty string so the catch block has a value to test even when
            // getResponse itself throws before assigning.
            String response = "";
            try {
                response = mFinder.getResponse();
                parseJSON(response);
                // mEwalletTransactionData may be null here when parseTransactionData gave up, so
                // the callback must handle a null success value.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mEwalletTransactionData);
                        }
                    }
                });
            } catch (final Exception e) {
                // A failure is reported as HybrisMaintenanceException, built from the response
                // body, when that body is recognised as a maintenance reply; otherwise the
                // original exception is passed on.
                if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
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
