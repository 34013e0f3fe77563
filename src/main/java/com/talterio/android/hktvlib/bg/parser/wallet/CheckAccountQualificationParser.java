/*
 * Fetches the "account-qualification" response through a Finder on a background thread and builds
 * a CheckAccountQualificationDto. The dto holds the status, message, wallet reference, a checklist
 * of items each with its terms, and a disclaimer. Errors before the disclaimer are only logged and
 * leave the dto partly filled, while a missing disclaimer fails the whole parse. The disclaimer is
 * also kept in the static disclaimerTextCache, and results reach the Callback on the main thread
 * through mInternalHandler.
 */
package com.talterio.android.hktvlib.bg.parser.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.wallet.CheckAccountQualificationDto;
import com.talterio.android.hktvlib.bg.objects.wallet.QualificationCheckListItem;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CheckAccountQualificationParser extends HKTVParser {
    private Callback mCallback;
    private Handler mInternalHandler;
    /**
     * Static and public, so every instance and other classes see the disclaimer from the most
     * recent successful read. It stays null until one succeeds and is written from the worker
     * thread.
     */
    public static String disclaimerTextCache = null;

    public CheckAccountQualificationParser() {
        super();
        // Main looper, so callbacks run on the main thread.
        mInternalHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean parseAll(Bundle bundledata) {
        try {
            Finder finder = new Finder(bundledata, "account-qualification", true);
            Thread parserThread = new Thread(new Parser(finder));
            parserThread.start();
        } catch (Exception ex){
            return false;
        }
        return true;
    }

    @Override
    public boolean parseLast(Bundle bundledata) {
        return parseAll(bundledata);
    }

    private class Parser implements Runnable{

        private Finder mFinder;
        private Exception mException;

        private CheckAccountQualificationDto mResponse;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        private CheckAccountQualificationDto parseData(IndiaJSONObject json) throws JSONException {
            if(json == null) {
                return null;
            }

            CheckAccountQualificationDto dto = new CheckAccountQualificationDto();

            // Any exception from here on, such as a missing key, an undecodable status or a
            // malformed item, is only logged. Parsing then goes on with whatever fields were set
            // before the failure.
            try {
                dto.setStatus(GsonUtils.get().fromJson(json.getString("status"), CheckAccountQualificationDto.Status.class));
                dto.setMessage(json.getString("message"));
                dto.setWalletRef(json.getString("walletRef"));

                IndiaJSONArray qualificationCheckListEncoded = json.getJSONArray("qualification_checklist");
                List<QualificationCheckListItem> qualificationCheckList = new ArrayList<>();
                // Each item must carry name, action_name, action_clickThrough, valid and a tnc
                // object with title and content. Example: if the third of five items lacks "tnc",
                // the loop stops and the dto keeps status, message and walletRef but no checklist
                // at all.
                for (int i = 0; i < qualificationCheckListEncoded.length(); i++) {
                    IndiaJSONObject qualificationCheckListItemEncoded = qualificationCheckListEncoded.getJSONObject(i);
                    QualificationCheckListItem qualificationCheckListItem = new QualificationCheckListItem();
                    qualificationCheckListItem.setName(qualificationCheckListItemEncoded.getString("name"));
                    qualificationCheckListItem.setActionName(qualificationCheckListItemEncoded.getString("action_name"));
                    qualificationCheckListItem.setActionClickThrough(qualificationCheckListItemEncoded.getString("action_clickThrough"));
                    qualificationCheckListItem.setValid(qualificationCheckListItemEncoded.getBoolean("valid"));

                    IndiaJSONObject tncEncoded = qualificationCheckListItemEncoded.getJSONObject("tnc");
                    QualificationCheckListItem.Tnc tnc = new QualificationCheckListItem.Tnc();
                    tnc.setTitle(tncEncoded.getString("title"));
                    tnc.setContent(tncEncoded.getString("content"));
                    qualificationCheckListItem.setTnc(tnc);

                    qualificationCheckList.add(qualificationCheckListItem);
                }

                // Runs only after every item has parsed, so a failure in the loop never leaves a
                // partial checklist.
                dto.setQualificationCheckList(qualificationCheckList);
            } catch (Exception e) {
                LogUtils.w(TAG, e.toString());
            }

            // Outside the try, so a missing "disclaimer" throws JSONException to run and ends in
            // onFailure. In that case the assignment never happens and the cache keeps its
            // previous value.
            disclaimerTextCache = json.getString("disclaimer");
            dto.setDisclaimerText(disclaimerTextCache);
            return dto;
        }

        /**
         * Locks on this per-call Parser, so it does not order parses from separate parseAll calls.
         */
        private synchronized void parseJson(String jsonRawData) throws JSONException {
            IndiaJSONObject jsonObj;
            jsonObj = new IndiaJSONObject(jsonRawData);
            mResponse = parseData(jsonObj);
        }

        @Override
        public void run() {
            // Starts empty so the maintenance check has a string even when getResponse throws.
            String jsonString = "";
            try {
                jsonString = mFinder.getResponse();
                parseJson(jsonString);

                Runnable callbackRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mResponse);
                        }
                    }
                };

                mInternalHandler.post(callbackRunnable);

            } catch (Exception ex){
                // A maintenance reply becomes HybrisMaintenanceException, and any other exception
                // is reported unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(jsonString)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(jsonString));
                } else {
                    mException = ex;
                }

                Runnable callbackRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onFailure(mException);
                        }
                    }
                };

                mInternalHandler.post(callbackRunnable);
            }
        }
    }

    public interface Callback {
        void onSuccess(CheckAccountQualificationDto response);

        void onFailure(Exception e);
    }

    /**
     * mCallback is read when the posted task runs, so setting it after parseAll still receives the
     * result if delivery has not yet happened.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
