package com.talterio.android.hktvlib.bg.api;

/**
 * 接口HKTVAPICancellable，取消
 */
public interface HKTVAPICancellable {

    /**
     * 重写取消
     */
    void cancel();
}
