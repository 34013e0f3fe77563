/*
 * Downloads a file from a given URL and writes it to mPath/mName, then reports the outcome on the
 * thread that called fetch. fetch builds a Caller and runs it at once, with no OCC token check.
 * The request returns a stream, and onSuccess copies it to disk in 4 KB chunks. Both outcomes are
 * posted through a Handler, so the callbacks run on that Handler's thread.
 */
package com.talterio.android.hktvlib.bg.downloader.occ;

import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.downloader.HKTVDownloader;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class APKDownloader extends HKTVDownloader {

    public APKDownloader(String path, String name) {
        super(path, name);
    }

    public void fetch(String url) {
        Caller caller = new Caller(url);
        // Runs at once; unlike the other downloaders it does not check isOCCTokenReady first.
        caller.run();
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * new Handler() binds to the Looper of the thread that builds the Caller, which is the
         * thread calling fetch; that thread must have a Looper or construction throws.
         */
        private Handler mHandler = new Handler();
        /**
         * The URL from fetch is requested as is, with no query parameters added.
         */
        private String url = "";

        public Caller(String url) {
            this.url = url;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(final ResponseNetworkEntity responseNetworkEntity) {
                    // Only failures that OCCExceptionHandler does not handle reach
                    // failureCallback, and they do so through the Handler.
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
                        // The file is opened in overwrite mode, so an existing file at the same path
                        // is replaced by the new bytes.
                        FileOutputStream fileOutputStream = new FileOutputStream(file, false);
                        // Each read fills at most 4096 bytes; for example, a 10,000-byte body
                        // needs at least three writes, such as 4096, 4096 and 1808.
                        byte[] buffer = new byte[1024 * 4];
                        int len = 0;
                        // read returns -1 only at end of stream, so every byte is copied; len
                        // marks how much of the buffer holds valid data.
                        while (-1 != (len = inputStream.read(buffer))) {
                           fileOutputStream.write(buffer, 0, len);
                        }
                        fileOutputStream.close();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                successCallback();
                            }
                        });
                    } catch (final Exception e) {
                        // Any failure while opening, reading or writing is posted as a failure, so
                        // success is never posted for that download.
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
            // Asks for the body as a stream, to match the getStream read in onSuccess.
            mRequest.setReturnFileStream(true);
            mRequest.get(url);
        }
    }
}
