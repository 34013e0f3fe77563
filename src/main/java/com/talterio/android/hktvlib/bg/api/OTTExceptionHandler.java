/*
 * Classifies an OTT error response by the integer at error.code in its JSON. When appType is 100,
 * checkException sends token errors to TokenUtils and retries a retryable query up to three times.
 * Otherwise it maps the code to an OTTExceptionTypeEnum and reports the type and code through the
 * optional Callback. The JSON is parsed again on each code lookup.
 */
package com.talterio.android.hktvlib.bg.api;

import com.talterio.android.hktvlib.bg.api.ott.common.OTTRetryableRunnable;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;

import org.json.JSONObject;

/**
 * OTT异常处理
 */
@SuppressWarnings("unused")
public class OTTExceptionHandler {
    /**
     * Code used when the body cannot be read as {"error":{"code":n}}.
     */
    private static final int UNKNOW_EXCEPTION_CODE = -1;
    private static final int OTT_MAX_RETRY = 3;

    private Runnable mQuery;
    private String mJsonResult;
    private boolean mCanAutoRetry;
    private OTTExceptionTypeEnum mExceptionType;

    private Callback mCallback;

    public interface Callback {
        void onUnhandledException(OTTExceptionTypeEnum type, int code);
    }

    @SuppressWarnings("unused")
    public enum OTTExceptionTypeEnum {
        Unknow,
        General,
        TokenError,
        TokenLimitExceeded,
        PermissionDenied,
        UntargetableLocation,
        WatchingLimitExceeded,
        VideoNotFound,
        VideoRelatedError,
    }

    public OTTExceptionHandler(String jsonResult) {
        mJsonResult = jsonResult;
    }

    private int getExceptionCode() {
        int code;
        // Any failure, such as invalid JSON, a missing error object or a non-integer code, gives
        // -1, which classifies as Unknow.
        try {
            JSONObject ottJsonException = new JSONObject(mJsonResult);
            JSONObject errorInfo = ottJsonException.getJSONObject("error");
            code = errorInfo.getInt("code");
        } catch (Exception e) {
            code = UNKNOW_EXCEPTION_CODE;
        }
        return code;
    }

    public void checkException() {
        // Other app types skip this branch, so their token codes reach the callback as TokenError.
        if (isTokenError() && HKTVLibConfig.appType == 100) {
            TokenUtils.getInstance().handleOTTTokenError(null);
            if (mCanAutoRetry) {
                // The stored query must be an OTTRetryableRunnable here. It is requeued while
                // retried() is below 3, that is at counts 0, 1 and 2. At 3 nothing further is done
                // and no callback fires.
                OTTRetryableRunnable runnable = (OTTRetryableRunnable) mQuery;
                if (runnable.retried() < OTT_MAX_RETRY) {
                    runnable.retry();
                    TokenUtils.getInstance().addOTTTokenWaitingTask(runnable);
                }
            } else {
                mExceptionType = OTTExceptionTypeEnum.TokenError;
                // Without a callback, the error is classified but not reported.
                if (mCallback != null) {
                    mCallback.onUnhandledException(mExceptionType, getExceptionCode());
                }
            }
        } else {
            mExceptionType = determineOtherExceptionType();
            if (mCallback != null) {
                mCallback.onUnhandledException(mExceptionType, getExceptionCode());
            }
        }
    }

    public boolean isTokenError() {
        switch (getExceptionCode()) {
            // Codes 1050 to 1052 are token errors; every other code, including -1, is not.
            case 1050:
            case 1051:
            case 1052:
                return true;
        }
        return false;
    }

    private OTTExceptionTypeEnum determineOtherExceptionType() {
        switch (getExceptionCode()) {
            // Several code groups share General, and any code not listed, including -1, falls
            // through to Unknow. For example, 2012 gives VideoNotFound and 1055 gives
            // TokenLimitExceeded.
            case 1000:
            case 1001:
            case 1030:
                return OTTExceptionTypeEnum.General;
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014:
                return OTTExceptionTypeEnum.General;
            case 1020:
            case 1021:
            case 1022:
                return OTTExceptionTypeEnum.General;
            case 1040:
            case 1041:
                return OTTExceptionTypeEnum.General;
            case 1050:
            case 1051:
            case 1052:
                return OTTExceptionTypeEnum.TokenError;
            case 1055:
                return OTTExceptionTypeEnum.TokenLimitExceeded;
            case 1070:
                return OTTExceptionTypeEnum.PermissionDenied;
            case 1080:
                return OTTExceptionTypeEnum.UntargetableLocation;
            case 2002:
                return OTTExceptionTypeEnum.WatchingLimitExceeded;
            case 2010:
            case 2011:
            case 2012:
            case 2013:
                return OTTExceptionTypeEnum.VideoNotFound;
            case 2020:
            case 2030:
            case 2031:
            case 2032:
            case 2034:
                return OTTExceptionTypeEnum.VideoRelatedError;
        }
        return OTTExceptionTypeEnum.Unknow;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
