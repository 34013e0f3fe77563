/*
 * Turns the stored account edm response into an AccountEdm on a background thread and hands it
 * back through Callback. parseAll and parseLast both look up the "get-account-edm" response in the
 * bundle, start a new thread running Parser, and return at once; the boolean only tells whether
 * the response was found. Parser builds the result into its own fields under mLock, then posts
 * onSuccess or onFailure to mInternalHandler. The callback is read when the posted task runs, not
 * when parsing starts.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.AccountEdm;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

import lombok.Lombok;

/**
 * Parse and return edm detail
 */
public class GetAccountEdmParser extends HKTVParser {

    /**
     * Read on the handler's thread inside each posted task; when null, the outcome is dropped.
     */
    private Callback mCallback;

    /**
     * One lock per parser instance, shared by every Parser thread it starts, so two runs never
     * build their results at the same time.
     */
    private Object mLock = new Object();
    /**
     * The no-argument constructor binds this handler to the looper of the thread that constructs
     * the parser, so that thread needs a looper and every callback is delivered on it.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {
        void onSuccess(AccountEdm accountEdm);
        void onFailure(Exception exception);
    }

    @Override
    public boolean parseAll(Bundle extras) {
        try {
            // A missing key throws BundleKeyNotFoundException before the thread starts, so the
            // call returns false and no callback ever fires.
            String jsonString = getLastResponse(extras, "get-account-edm");

            // No parsing happens here; true is returned as soon as the thread starts, before any
            // result exists.
            Thread mParserThread = new Thread(new Parser(jsonString));
            mParserThread.start();
        } catch (BundleKeyNotFoundException e) {
            return false;
        }

        return true;
    }

    @Override
    public boolean parseLast(Bundle extras) {
        // Delegates wholly to parseAll, so both entry points look up the same key and behave the
        // same.
        return parseAll(extras);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Runs on its own thread and keeps the result or error in fields so the posted tasks can read
     * them later.
     */
    private class Parser implements Runnable {

        private AccountEdm mAccountEdm;
        private Exception mException;

        private String mResponse;
        public Parser(String response) {
            mResponse = response;
        }

        /**
         * Both arrays are read before the lock is taken, so an exception from reading them leaves
         * mAccountEdm as it was.
         */
        private void parseJSON(String response) {
            try {
                IndiaJSONObject responseJson = new IndiaJSONObject(response);
                IndiaJSONArray subscriptionChannelArray = responseJson.getJSONArray("subscriptionChannel");
                IndiaJSONArray languageArray = responseJson.getJSONArray("language");

                synchronized (mLock) {
                    // A fresh object for each call; on success this is the instance onSuccess
                    // receives.
                    mAccountEdm = new AccountEdm();

                    mAccountEdm.subscribed = responseJson.optBoolean("subscribedToNewsLetterStatus");
                    mAccountEdm.channels = parseSubscriptionChannel(subscriptionChannelArray);
                    mAccountEdm.languages = parseLanguage(languageArray);

                }
            } catch (Throwable throwable) {
                // sneakyThrow rethrows the original throwable without wrapping or declaring it, so
                // run's catch sees the parser's own exception.
                throw Lombok.sneakyThrow(throwable);
            }
        }

        /**
         * Builds one Language per element in array order, e.g. a two-element array gives a
         * two-item list and an empty array an empty list. Nothing here catches, so an exception
         * from any element aborts the whole parse.
         */
        private List<AccountEdm.Language> parseLanguage(IndiaJSONArray languageArray) {

            List<AccountEdm.Language> languages = new ArrayList<>();

            for(int i = 0; i < languageArray.length(); i++) {
                IndiaJSONObject language = languageArray.getJSONObject(i);
                AccountEdm.Language tmp = new AccountEdm.Language();
                tmp.selected = language.getBoolean("selected");
                tmp.name = language.getString("name");
                tmp.type = language.getString("type");
                languages.add(tmp);
            }

            return languages;
        }

        /**
         * Same pattern for channels: seven fields are copied per element, the list order matches
         * the array, and one failing element aborts the whole parse.
         */
        private List<AccountEdm.SubscriptionChannel> parseSubscriptionChannel(IndiaJSONArray subscriptionChannelArray) {

            List<AccountEdm.SubscriptionChannel> subscriptionChannels = new ArrayList<>();

            for(int i = 0 ; i < subscriptionChannelArray.length() ; i++) {
                IndiaJSONObject channelNode = subscriptionChannelArray.getJSONObject(i);
                AccountEdm.SubscriptionChannel channel = new AccountEdm.SubscriptionChannel();
                channel.selected = channelNode.getBoolean("selected");
                channel.description = channelNode.getString("description");
                channel.detail = channelNode.getString("detail");
                channel.name = channelNode.getString("name");
                channel.textColorCode = channelNode.getString("textColorCode");
                channel.barColorCode = channelNode.getString("barColorCode");
                channel.type = channelNode.getString("type");
                subscriptionChannels.add(channel);
            }

            return subscriptionChannels;

        }

        @Override
        public void run() {

            try {
                // Must complete before the post, because the success task reads the mAccountEdm
                // set during parsing.
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null) {
                            mCallback.onSuccess(mAccountEdm);
                        }
                    }
                });
            } catch (Exception e) {
                // The raw response is inspected, not the exception: if OCCExceptionHandler
                // recognizes it as a maintenance reply, the error becomes a
                // HybrisMaintenanceException built from that response.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
                }

                // Failure is posted the same way as success, so each run posts at most one of
                // onSuccess or onFailure.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null) {
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }

        }
    }
}
