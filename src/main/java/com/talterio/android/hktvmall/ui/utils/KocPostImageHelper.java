/*
 * Uploads one image file and reports the outcome against its path. upload hands the file name,
 * path and content type to KocPostImageCaller, which calls back onSuccess or onFailure here. On
 * success KocPostImageParser parses the result, and its callback forwards urlId and urlDetail to
 * the caller's Callback.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.KocPostImageCaller;
import com.talterio.android.hktvlib.bg.parser.occ.KocPostImageParser;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class KocPostImageHelper implements HKTVCaller.CallerCallback {

    private KocPostImageCaller mKocPostImageCaller;
    private KocPostImageParser mKocPostImageParser;
    /**
     * The same Bundle is given to the caller at construction and to parseLast on success.
     */
    private Bundle mBundle;
    private Callback mCallback;
    private String mFileName = "image";
    private String mContentType = "image/jpeg";
    private String mPath;


    public KocPostImageHelper(String path, Callback callback) {
        mPath = path;
        mCallback = callback;

        mBundle = new Bundle();

        mKocPostImageCaller = new KocPostImageCaller(mBundle);
        mKocPostImageCaller.setCallerCallback(this);
        mKocPostImageParser = new KocPostImageParser();
        // A parse that reports isSuccess false is handled like a failure, so the Callback sees the
        // image path with either the urls or onException.
        mKocPostImageParser.setCallback(new KocPostImageParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                if (mCallback != null) {
                    mCallback.onException(mPath);
                }
            }

            @Override
            public void onSuccess(boolean isSuccess, String urlId, String urlDetail) {
                if (mCallback != null) {
                    if (isSuccess) {
                        mCallback.onSuccess(mPath, urlId, urlDetail);
                    } else {
                        mCallback.onException(mPath);
                    }
                }
            }
        });
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        mCallback.onException(mPath);
    }

    @Override
    public void onSuccess(HKTVCaller caller) {

        mKocPostImageParser.parseLast(mBundle);
    }

    /**
     * The setters take effect only if called before upload, which reads mFileName and mContentType
     * at fetch time.
     */
    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void upload() {
        // When HKTVLibHostConfig.isAllowKOCWithCSGroup() is false, nothing is fetched and no
        // callback is invoked.
        if (!HKTVLibHostConfig.isAllowKOCWithCSGroup()){
            return;
        }
        mKocPostImageCaller.fetch(mFileName, mPath, mContentType);
    }

    public interface Callback {

        void onException(String path);

        void onSuccess(String path, String urlId, String urlDetail);
    }
}
