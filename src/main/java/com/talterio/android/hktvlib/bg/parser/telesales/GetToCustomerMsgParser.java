/*
 * Fetches the "get-telesales" response through a Finder on a background thread and maps the
 * top-level JSON array with Gson into ToCustomerMsgResponseItemDto items. At most
 * HKTVLibHostConfig.OCC_GET_MAX_COUNT of them are wrapped in a ToCustomerMsgResponseDto. The
 * result or the failure reaches the Callback by posting onto mInternalHandler, which runs on the
 * looper of the thread that built this parser. parseAll returns as soon as the thread starts.
 */
package com.talterio.android.hktvlib.bg.parser.telesales;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.telesales.ToCustomerMsgResponseDto;
import com.talterio.android.hktvlib.bg.dto.telesales.ToCustomerMsgResponseItemDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GetToCustomerMsgParser extends HKTVParser {
    private Callback mCallback;
    private Object  mLock = new Object();
    /**
     * No looper is given, so this Handler needs the constructing thread to have a Looper and
     * delivers callbacks there.
     */
    private Handler mInternalHandler = new Handler();

    public GetToCustomerMsgParser() {
        super();
    }

    @Override
    public boolean parseAll(Bundle bundledata)
    {
        try
        {
            // Returns true once the thread starts, and false only if building the Finder or
            // starting the thread throws.
            Finder finder = new Finder(bundledata, "get-telesales", true);
            Thread parserThread = new Thread(new Parser(finder));
            parserThread.start();
        } catch (Exception ex){
            return false;
        }
        return true;
    }

    @Override
    public boolean parseLast(Bundle bundledata)
    {
        return parseAll(bundledata);
    }

    private class Parser implements Runnable{

        private Finder mFinder;
        private Exception mException;
        private ToCustomerMsgResponseDto mTelesalesToCustomerMsgResponseData;

        public Parser(Finder finder) {
            mFinder = finder;
        }


        /**
         * Returns null for a null input; a mapping error is thrown so that onFailure is called.
         */
        private ToCustomerMsgResponseDto parseTransactionData(String responseJSON)
        {
            // A limit of zero or less switches truncation off, and the whole parsed list is kept.
            int maxRecord = HKTVLibHostConfig.OCC_GET_MAX_COUNT;
            List<ToCustomerMsgResponseItemDto> responseItemList = new ArrayList<>();

            if(responseJSON == null)
                return null;

            ToCustomerMsgResponseDto response;
            try {
                response = new ToCustomerMsgResponseDto();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // ToCustomerMsgResponseItemDto objects. The body must therefore be a JSON array.
                Type objectType = new TypeToken<List<ToCustomerMsgResponseItemDto>>(){}.getType();
                List<ToCustomerMsgResponseItemDto> list = GsonUtils.get().fromJson(responseJSON, objectType);

                // Example: with a limit of 20 and 35 items, the else branch copies items 0 to 19.
                // With 12 items, the first loop copies all 12. With an empty list, setData is
                // never called and the dto keeps its default data.
                if(maxRecord > 0 && list.size() > 0){
                    if(maxRecord >= list.size()){
                        for(int i = 0; i < list.size(); i ++){
                            ToCustomerMsgResponseItemDto item = list.get(i);
                            responseItemList.add(item);
                        }
                    }
                    else {
                        for(int i = 0; i < maxRecord; i ++){
                            ToCustomerMsgResponseItemDto item = list.get(i);
                            responseItemList.add(item);
                        }
                    }
                    response.setData(responseItemList);
                }
                else
                {
                    // With the limit off, the parsed list itself is stored rather than a copy.
                    if (list.size() > 0)
                        response.setData(list);
                }
            } catch (Exception ex){
                // Wrapping the error in an unchecked exception lets run's catch treat mapping
                // errors like any other failure and report them through onFailure.
                throw new RuntimeException(ex);
            }

            return response;
        }

        @Override
        public void run() {
            // Starts empty so the maintenance check in the catch block has a string even when
            // getResponse throws.
            String jsonString = "";
            try {
                jsonString = mFinder.getResponse();
                // A null response makes this null, and onSuccess then receives null instead of
                // onFailure being called.
                mTelesalesToCustomerMsgResponseData = parseTransactionData(jsonString);

                Runnable callbackRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mTelesalesToCustomerMsgResponseData);
                        }
                    }
                };

                mInternalHandler.post(callbackRunnable);

            } catch (Exception ex){
                // A maintenance reply becomes HybrisMaintenanceException, and any other exception
                // is reported as it is.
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
        void onSuccess(ToCustomerMsgResponseDto toCustomerMsgResponseDto);

        void onFailure(Exception e);
    }

    /**
     * mCallback is read when each posted task runs, so setting it after parseAll still works as
     * long as delivery has not happened yet.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
