/*
 * Fetches the list of passcode patterns the server rejects and delivers it as a DeniedPasscodeDto
 * on the main thread. parseAll launches the inner Parser on a new thread, using a Finder keyed
 * "get-trans-passcode-deny-list". Parser gets the text, builds the JSON object and maps status,
 * message and each denyList entry into DeniedPasscode objects. The outcome is posted through a
 * main-Looper Handler. Exceptions during fetch or JSON construction become onFailure, while
 * mapping errors are absorbed by parseData and surface as a null onSuccess value.
 */
package com.talterio.android.hktvlib.bg.parser.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.wallet.DeniedPasscode;
import com.talterio.android.hktvlib.bg.objects.wallet.DeniedPasscodeDto;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONException;

public class GetTransPasscodeDenyListParser extends HKTVParser {

    public interface Callback {
        void onSuccess(DeniedPasscodeDto response);
        void onFailure(Exception exception);
    }

    private Callback mCallback;
    /**
     * Posting through this Handler keeps every callback on the UI thread.
     */
    private Handler mInternalHandler = new Handler(Looper.getMainLooper());

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle args) {
        try {
            // If building the Finder or starting the thread throws, parseAll returns false and no
            // callback is ever invoked.
            Finder finder = new Finder(args, "get-trans-passcode-deny-list", true);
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
        private DeniedPasscodeDto mResponse;
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        @Override
        public void run() {
            // Kept in scope so the catch block can check the fetched text for a maintenance reply;
            // it stays empty when getResponse fails.
            String response = "";
            try {
                response = mFinder.getResponse();
                parseJson(response);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onSuccess(mResponse);
                    }
                });
            } catch (Exception e) {
                // Maintenance replies become a HybrisMaintenanceException built from the raw text;
                // other failures are passed to onFailure unchanged.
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
            mResponse = parseData(new IndiaJSONObject(json));
        }

        /**
         * Builds a DTO holding status, message and the full deny list; on any exception the error
         * is logged with TAG and null is returned, so a failure on one entry discards the entire
         * result.
         */
        private DeniedPasscodeDto parseData(IndiaJSONObject jsonObject) {
            if (jsonObject == null) return null;
            DeniedPasscodeDto response = null;
            try {
                response = new DeniedPasscodeDto();
                response.setStatus(GsonUtils.get().fromJson(jsonObject.getString("status"), DeniedPasscodeDto.Status.class));
                response.setMessage(jsonObject.getString("message"));
                List<DeniedPasscode> deniedPasscodeList = new ArrayList<>();
                // Unlike the device parser, neither the array nor its entries are null-checked, so
                // any exception here falls into the catch below.
                IndiaJSONArray deniedListArray = jsonObject.getJSONArray("denyList");
                for (int i = 0; i < deniedListArray.length(); i++) {
                    IndiaJSONObject deniedPasscodeObject = deniedListArray.getJSONObject(i);
                    // Each entry carries a pattern and its matching errorMessage, and entries are
                    // kept in array order.
                    DeniedPasscode deniedPasscode = new DeniedPasscode();
                    deniedPasscode.setPattern(deniedPasscodeObject.getString("pattern"));
                    deniedPasscode.setErrorMessage(deniedPasscodeObject.getString("errorMessage"));
                    deniedPasscodeList.add(deniedPasscode);
                }
                // The list is set even when it is empty, so a zero-length denyList gives an empty
                // list rather than an unset one.
                response.setDenyList(deniedPasscodeList);
                return response;
            } catch (Exception e) {
                LogUtils.w(TAG, e.toString());
                return null;
            }
        }
    }
}
