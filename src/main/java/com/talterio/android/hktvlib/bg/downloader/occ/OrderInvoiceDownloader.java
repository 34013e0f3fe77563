/*
 * Downloads the invoice for an order number to mPath/mName. fetch runs a Caller at once when the
 * OCC token is ready, and otherwise queues it with TokenUtils. run builds a GET URL on the new OCC
 * API invoice endpoint with lang and orderCode. It sends the request with the app token in
 * file-stream mode. onSuccess copies the stream to disk in 4 KB chunks. Success and failure are
 * posted to a Handler bound to the thread that created the Caller.
 */
package com.talterio.android.hktvlib.bg.downloader.occ;

import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.downloader.HKTVDownloader;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderInvoiceDownloader extends HKTVDownloader {

    public OrderInvoiceDownloader(String path, String name) {
        super(path, name);
    }

    public void fetch(String orderNumber) {
        Caller caller = new Caller(orderNumber);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            // A queued Caller keeps the Handler made here, so callbacks still return to the fetch
            // thread once run executes later.
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * Bound to the Looper of the thread calling fetch; without a Looper, building the Caller
         * fails.
         */
        private Handler mHandler = new Handler();
        /**
         * Sent as orderCode; it is not checked for null or empty here.
         */
        private String mOrderNumber;

        public Caller(String orderNumber) {
            this.mOrderNumber = orderNumber;
        }


        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        public void run() {
            // Pairs go in the order lang, then orderCode; no user id parameter is added to this
            // URL.
            final String url = String.format("%s?%s",
                    HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_DOWNLOAD_ORDER_INVOICE),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                        add(new BasicNameValuePair("orderCode", mOrderNumber));
                    }}
                    ));

            LogUtils.d(TAG, url);

            // mRequest is set here, before the token is added and get runs, so cancel has effect
            // only from this point on.
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(final ResponseNetworkEntity responseNetworkEntity) {
                    // Failures that OCCExceptionHandler handles produce no callback; the rest are
                    // posted to the Handler.
                    if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                failureCallback(responseNetworkEntity.getException());
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(final ResponseNetworkEntity responseNetworkEntity) {
                    try {
                        InputStream inputStream = responseNetworkEntity.getStream();
                        File file = new File(mPath, mName);
                        // Overwrite mode: an existing file at the same path is replaced by the new
                        // bytes.
                        FileOutputStream fileOutputStream = new FileOutputStream(file, false);
                        // Each read fills at most 4096 bytes; for example, a 5,000-byte invoice is
                        // written as at least two chunks, such as 4096 and 904.
                        byte[] buffer = new byte[1024 * 4];
                        int len = 0;
                        // read returns -1 only at end of stream, so the loop copies the whole
                        // body.
                        while (-1 != (len = inputStream.read(buffer))) {
                            fileOutputStream.write(buffer, 0, len);
                        }
                        // The stream is closed before success is posted, so the file is complete
                        // when listeners open it.
                        fileOutputStream.close();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                successCallback();
                            }
                        });
                    } catch (final Exception e) {
                        // Any exception from opening, reading or writing is posted as a failure
                        // instead of success.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                failureCallback(e);
                            }
                        });
                    }
                }
            }, true);

            mRequest.addOCCAPIAppToken();
            // Stream mode matches the getStream read in onSuccess.
            mRequest.setReturnFileStream(true);
            mRequest.get(url);
        }
    }
}
